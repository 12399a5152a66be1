/*
 * The seven setters fill rows 0 to 6. setTesto and setHelp only store values that the buttons read
 * when pressed, so they can be called in any order. Dettagli opens a separate FVisual owned by the
 * same frame, showing the stored report with the same help.
 */
package talvalix.V9TJU000.utility;

import java.awt.Button;
import java.awt.Frame;

/**
 * Errore modale di una procedura di controllo: sette righe, "Dettagli" mostra il rapporto
 * dell'errore, "?" apre l'aiuto indicato, "Chiudi" chiude
 */
public class DErroreControllo extends DialogoRighe
{
  private String help = "";
  private String testo = "";

  public DErroreControllo(Frame owner)
  {
    super(owner, "Errore", 7, 0);
    aggiungi(new Button("?")).addActionListener(e -> Help.visualizza(help));
    aggiungi(new Button("Dettagli")).addActionListener(e -> {
      // The owner is cast to Frame, which holds because the constructor only accepts a Frame
      // owner.
      FVisual dettagli = new FVisual((Frame) getOwner());
      dettagli.setTitle("Dettagli dell'errore");
      dettagli.setTesto(testo);
      dettagli.setHelp(help);
      dettagli.setSize(600, 400);
      dettagli.centra(dettagli, 0, 0);
      dettagli.show();
    });
    aggiungiBottone("Chiudi", 0);
    // Overrides the size chosen by the base dialog.
    setSize(500, 260);
  }

  public void setTipoErrore(int tipo)
  {
    // Any type other than 0 gives the Attenzione title.
    setTitle(tipo == 0 ? "Errore" : "Attenzione");
  }

  public void setHelp(String help)
  {
    this.help = help;
  }

  public void setTesto(String testo)
  {
    this.testo = testo;
  }

  public void setRiga1Text(String testo) { setRiga(0, testo); }
  public void setRiga2Text(String testo) { setRiga(1, testo); }
  public void setRiga3Text(String testo) { setRiga(2, testo); }
  public void setRiga4Text(String testo) { setRiga(3, testo); }
  public void setRiga5Text(String testo) { setRiga(4, testo); }
  public void setRiga6Text(String testo) { setRiga(5, testo); }
  public void setRiga7Text(String testo) { setRiga(6, testo); }
}
