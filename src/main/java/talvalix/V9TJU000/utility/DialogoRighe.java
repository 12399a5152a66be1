/*
 * Base for modal AWT dialogs: a column of centred labels sits above a right-aligned row of
 * buttons. Subclasses fill the labels through setRiga and add buttons with aggiungiBottone.
 * Showing the dialog blocks the caller until a button or the close box calls chiudi. chiudi stores
 * a code and hides the window, after which getRitorno reports that code.
 */
package talvalix.V9TJU000.utility;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Finestra modale con righe di testo e una fila di bottoni: ogni bottone chiude la finestra e ne
 * lascia il codice in getRitorno. La chiusura dalla cornice vale come il codice indicato.
 */
abstract class DialogoRighe extends Dialog
{
  private final Label[] righe;
  private final Panel bottoni = new Panel(new FlowLayout(FlowLayout.RIGHT));
  /**
   * Stays 0 until the dialog is first closed. Every later close overwrites it, so read it after
   * each showing.
   */
  private int ritorno = 0;

  DialogoRighe(Frame owner, String titolo, int numeroRighe, final int ritornoChiusura)
  {
    super(owner, titolo, true);
    setLayout(new BorderLayout());
    // Each line gets an equal row. A count of 0 is accepted, because GridLayout treats zero rows
    // as unlimited when there is one column.
    Panel testo = new Panel(new GridLayout(numeroRighe, 1));
    righe = new Label[numeroRighe];
    for (int i = 0; i < numeroRighe; i++)
    {
      righe[i] = new Label("", Label.CENTER);
      testo.add(righe[i]);
    }
    add(testo, BorderLayout.CENTER);
    add(bottoni, BorderLayout.SOUTH);
    setSize(460, 220);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        chiudi(ritornoChiusura);
      }
    });
  }

  /** Aggiunge un bottone che chiude la finestra con il codice indicato */
  void aggiungiBottone(String etichetta, final int codice)
  {
    aggiungi(new Button(etichetta)).addActionListener(e -> chiudi(codice));
  }

  /** Aggiunge un bottone alla fila */
  Button aggiungi(Button bottone)
  {
    // The trimmed label becomes the component name, so a label " OK " gives the name "OK".
    bottone.setName(bottone.getLabel().trim());
    bottoni.add(bottone);
    return bottone;
  }

  void chiudi(int codice)
  {
    ritorno = codice;
    // Hiding, not disposing, releases the blocked modal setVisible(true) call and leaves the
    // dialog reusable.
    setVisible(false);
  }

  Label riga(int indice)
  {
    return righe[indice];
  }

  void setRiga(int indice, String testo)
  {
    righe[indice].setText(testo);
  }

  public void cancellaRighe()
  {
    for (Label riga : righe)
      riga.setText("");
  }

  public int getRitorno()
  {
    return ritorno;
  }
}
