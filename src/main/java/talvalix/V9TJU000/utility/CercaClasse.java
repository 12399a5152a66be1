/*
 * Reads the whole table again on every getClasse call, with no caching, and returns the class
 * field of the first row whose code and section match. The fourth field of that row is kept for a
 * following getNomeGestoreClasse call. Every lookup resets that name, even a failed one, so
 * callers must read it right after the lookup it belongs to.
 */
package talvalix.V9TJU000.utility;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Trova la classe del modulo installato per un codice di fornitura e una sezione nella tabella
 * cfg/classi.cfg: una riga "codice;sezione;classe[;classe gestore]" per classe, a cui ogni
 * modulo installato aggiunge le sue. Righe vuote e che iniziano con # sono ignorate.
 */
public class CercaClasse
{
  /**
   * Relative path, so it is resolved against the working directory of the process.
   */
  private static final String TABELLA = "cfg" + File.separator + "classi.cfg";

  private String nomeGestoreClasse = "";

  /** @return la classe, "" se non c'e' */
  public String getClasse(String codice, String sezione)
  {
    nomeGestoreClasse = "";
    try
    {
      // ISO-8859-1 maps every byte to one character, so no byte in the table can make decoding
      // fail.
      List<String> righe = Files.readAllLines(new File(TABELLA).toPath(), StandardCharsets.ISO_8859_1);
      for (String riga : righe)
      {
        // An empty line splits into one field and is skipped by the length test, like any row with
        // fewer than three fields.
        String[] campi = riga.split(";");
        if (riga.startsWith("#") || campi.length < 3)
          continue;
        // The code is trimmed on both sides but the section is compared exactly as passed; the
        // first matching row wins, so duplicate rows after it are never seen.
        if (campi[0].trim().equals(codice.trim()) && campi[1].trim().equals(sezione))
        {
          nomeGestoreClasse = campi.length > 3 ? campi[3].trim() : "";
          return campi[2].trim();
        }
      }
    }
    catch (Exception e)
    {
      // A missing or unreadable table is only logged, and the lookup yields "".
      LogError.getLogError().debug("Tabella delle classi non letta: " + e);
    }
    return "";
  }

  /**
   * La classe di un modulo delle ricevute (sezioni RI, RIV, RR) per il codice del documento
   * @param file il file di ricevute da elaborare
   * @return la classe, "" se non c'e'
   */
  public String getClasseRicevute(String codice, String sezione, String file)
  {
    return getClasse(codice, sezione);
  }

  /** @return la classe gestore della riga trovata dall'ultima getClasse, "" se non c'e' */
  public String getNomeGestoreClasse()
  {
    return nomeGestoreClasse;
  }
}
