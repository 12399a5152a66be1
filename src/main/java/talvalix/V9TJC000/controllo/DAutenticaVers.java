/*
 * Asks for a 27-character IBAN in a modal dialog and writes it in place into the header record of
 * a document file. The caller sets the file name and document type, shows the dialog and reads
 * getRitorno once it hides. conferma looks up the start of header field 6 through
 * GestoreListaAutentica, checks the text and writes it at that byte offset. Every other way out
 * goes through chiudi, which only records the exit code and hides the dialog.
 */
package talvalix.V9TJC000.controllo;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.RandomAccessFile;

import talvalix.V9TJU000.utility.Help;

/**
 * Richiesta modale delle coordinate bancarie di addebito (IBAN, 27 caratteri) per un documento di
 * versamento con saldo a zero: "OK" le scrive nel record di testa del file indicato, nel campo 6
 * della tabella dei documenti autenticabili. getRitorno: 1 prosegue, 2 indietro, 3 annulla o
 * chiusura.
 */
public class DAutenticaVers extends Dialog
{
  private final TextField iban = new TextField(30);
  private final Label errore = new Label();
  private String nomeFile = "";
  private String tipoDocumento = "";
  /**
   * Exit code for the caller: 0 until a button or the window close sets it to 1, 2 or 3.
   */
  private int ritorno = 0;

  public DAutenticaVers(Frame owner)
  {
    super(owner, "Autentica", true);
    setLayout(new BorderLayout());
    Panel centro = new Panel(new GridLayout(4, 1));
    centro.add(new Label(" Il saldo del documento e' a zero: indicare le coordinate bancarie"));
    centro.add(new Label(" del conto su cui addebitare il versamento."));
    Panel campo = new Panel(new FlowLayout(FlowLayout.LEFT));
    campo.add(new Label("IBAN:"));
    campo.add(iban);
    centro.add(campo);
    centro.add(errore);
    add(centro, BorderLayout.CENTER);
    Panel bottoni = new Panel(new FlowLayout(FlowLayout.RIGHT));
    Button aiuto = new Button("?");
    aiuto.addActionListener(e -> Help.visualizza(System.getProperty("user.dir") + "/help/10.5.1"));
    bottoni.add(aiuto);
    Button indietro = new Button("<< Indietro");
    indietro.addActionListener(e -> chiudi(2));
    bottoni.add(indietro);
    Button ok = new Button("OK");
    ok.addActionListener(e -> conferma());
    bottoni.add(ok);
    Button annulla = new Button("Annulla");
    annulla.addActionListener(e -> chiudi(3));
    bottoni.add(annulla);
    add(bottoni, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        chiudi(3);
      }
    });
    setSize(500, 200);
    setLocationRelativeTo(null);
  }

  private void chiudi(int codice)
  {
    ritorno = codice;
    setVisible(false);
  }

  private void conferma()
  {
    // Surrounding spaces are dropped and letters are upper-cased before the check, so the pattern
    // and the write both see the stored form.
    String coordinate = iban.getText().trim().toUpperCase();
    int inizio = new GestoreListaAutentica().getStart(tipoDocumento, 6);
    // The pattern is 2 letters, 2 digits and 23 letters or digits, 27 characters in all. An offset
    // of -1 means the document type has no field 6 in the table, and that message is shown even
    // when the IBAN is also wrong.
    if (!coordinate.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]{23}") || inizio == -1)
    {
      errore.setText(inizio == -1 ? " Il documento non prevede le coordinate bancarie."
          : " L'IBAN deve avere 27 caratteri, solo lettere e numeri.");
      return;
    }
    try (RandomAccessFile file = new RandomAccessFile(nomeFile, "rw"))
    {
      // Writes exactly the 27 characters at the field start, overwriting the record in place.
      // writeBytes keeps only the low byte of each char, and the pattern already limits the text
      // to ASCII letters and digits.
      file.seek(inizio);
      file.writeBytes(coordinate);
      // The dialog closes with 1 only after a successful write. On an I/O failure it stays open
      // with the message, so the user can retry or leave.
      chiudi(1);
    }
    catch (Exception e)
    {
      errore.setText(" Coordinate non registrate: " + e.getMessage());
    }
  }

  public void setTitolo(String titolo) { setTitle(titolo); }
  public void setNomeFile(String nomeFile) { this.nomeFile = nomeFile; }
  public void setTipoDocumento(String tipoDocumento) { this.tipoDocumento = tipoDocumento; }
  public int getRitorno() { return ritorno; }
}
