/*
 * show builds one text from the heading rows, the file rows and the whole file contents, hands it
 * to FVisual and waits for the window to close. The file is read completely into memory on every
 * show.
 */
package talvalix.V9TJU000.utility;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

/**
 * Visualizzazione modale di un file di testo anche grande, con le righe di intestazione indicate
 * sopra il testo. Si chiude tornando indietro: getRitorno vale allora 2.
 */
public class DFileGiganti extends FVisual
{
  private String nomeFile = "";
  private String funzione = "";
  private Vector intestazione = null;
  private Vector file = null;
  private int ritorno = 0;

  public DFileGiganti(Frame owner)
  {
    super(owner);
    setSize(700, 500);
    setLocationRelativeTo(null);
  }

  public void setNomeFile(String nomeFile) { this.nomeFile = nomeFile; }

  /** La funzione del chiamante ("rdo": sola lettura); il testo non e' mai modificabile */
  public void setFunzione(String funzione) { this.funzione = funzione; }

  /** Righe mostrate sopra il testo: quelle di intestazione e quelle dei file (null: nessuna) */
  public void setSubHeader(Vector intestazione, Vector file)
  {
    this.intestazione = intestazione;
    this.file = file;
  }

  public int getRitorno()
  {
    return ritorno;
  }

  /** Legge il file e lo mostra; ritorna quando la finestra e' chiusa */
  public void show()
  {
    StringBuffer testo = new StringBuffer();
    // Heading rows come before the file rows, each followed by a newline, and a null vector is
    // skipped.
    for (Vector righe : new Vector[] { intestazione, file })
      if (righe != null)
        for (Object riga : righe)
          testo.append(riga).append('\n');
    try
    {
      // ISO-8859-1 turns every byte into one character, so any file can be shown, though multibyte
      // text appears as separate characters.
      testo.append(new String(Files.readAllBytes(new File(nomeFile).toPath()), StandardCharsets.ISO_8859_1));
    }
    catch (Exception e)
    {
      // A missing or unreadable file still opens the window, with this message under the headings.
      testo.append("Il file ").append(nomeFile).append(" non e' leggibile.");
    }
    setTesto(testo.toString());
    // Resetting to 0 makes a repeated show report 0 again while the window is open; 2 is set once
    // the base show returns.
    ritorno = 0;
    super.show();
    ritorno = 2;
  }
}
