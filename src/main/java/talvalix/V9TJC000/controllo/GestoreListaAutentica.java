/*
 * Reads the table of document types that can be authenticated and answers lookups by supply code:
 * file-name length, the start and end of header fields 1 to 6, the record type, the list heading
 * and the text of a list row. Every public method rereads the whole file through riga, so no state
 * is kept between calls. Columns are counted from 0: column 0 is the code, 1 the name length, 2 to
 * 7 the six header fields, 8 the record type, 9 the heading and 10 the row fields.
 */
package talvalix.V9TJC000.controllo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import talvalix.V9TJU000.utility.LogError;

/**
 * La tabella dei tipi di documento che si possono autenticare, cfg/listaut.cfg: una riga per
 * codice di fornitura, con i campi separati da ";":
 * codice; lunghezza del nome dei file ("0": al massimo 8 caratteri, altrimenti 26);
 * i campi del record di testa, ognuno "inizio-fine" (posizioni da 0, fine esclusa; vuoto se il
 * tipo non ha il campo): 1 codice fiscale del fornitore, 2 versione del controllo (6 cifre
 * vvrrmm), 3 data del controllo (ggmmaaaa), 4 hash e 5 flag scritti dal controllo (il tipo ha
 * l'hash solo se ha il campo 5), 6 coordinate bancarie (IBAN);
 * tipo record dei documenti; intestazione della lista dei documenti; campi del record di un
 * documento mostrati nella lista, "inizio-fine" separati da ",".
 */
public class GestoreListaAutentica
{
  private static final String TABELLA = "cfg" + File.separator + "listaut.cfg";
  /**
   * Number of header-field columns. The record type, heading and row columns are found by
   * offsetting from it.
   */
  private static final int CAMPI = 6;

  /** I campi della riga del codice, null se il codice non c'e' */
  private String[] riga(String codice)
  {
    try
    {
      // Lines are read as ISO-8859-1, so every byte decodes. The first non-comment line whose
      // trimmed code matches wins, and later duplicates are ignored.
      for (String riga : Files.readAllLines(new File(TABELLA).toPath(), StandardCharsets.ISO_8859_1))
      {
        // Limit -1 keeps trailing empty columns, so a row ending in ";;" still has indices for
        // absent fields, and they read as empty.
        String[] campi = riga.split(";", -1);
        if (!riga.startsWith("#") && campi[0].trim().equals(codice.trim()))
          return campi;
      }
    }
    catch (Exception e)
    {
      // A missing or unreadable table is only logged, and callers then see the code as absent.
      LogError.getLogError().debug("Tabella dei documenti da autenticare non letta: " + e);
    }
    return null;
  }

  /** La colonna indicata della riga del codice, "" se il codice o la colonna non ci sono */
  private String colonna(String codice, int indice)
  {
    String[] campi = riga(codice);
    return campi == null || campi.length <= indice ? "" : campi[indice].trim();
  }

  /** Le posizioni "inizio-fine" del campo del record di testa, null se il campo non c'e' */
  private String[] posizioni(String codice, int campo)
  {
    // Field n is in column n+1, so field 6 is column 7. Field numbers outside 1..6 are treated as
    // absent.
    String posizioni = campo < 1 || campo > CAMPI ? "" : colonna(codice, 1 + campo);
    return posizioni.equals("") ? null : posizioni.split("-");
  }

  public String getLunghezzaNomeFile(String codice)
  {
    String[] campi = riga(codice);
    return campi == null ? "" : campi[1].trim();
  }

  /** @return l'inizio del campo del record di testa, -1 se il tipo non ha il campo */
  public int getStart(String codice, int campo)
  {
    String[] posizioni = posizioni(codice, campo);
    // For a column "120-147" this returns 120 and getEnd returns 147, an exclusive end that spans
    // 27 characters.
    return posizioni == null ? -1 : Integer.parseInt(posizioni[0].trim());
  }

  /** @return la fine (esclusa) del campo del record di testa, -1 se il tipo non ha il campo */
  public int getEnd(String codice, int campo)
  {
    String[] posizioni = posizioni(codice, campo);
    return posizioni == null ? -1 : Integer.parseInt(posizioni[1].trim());
  }

  /** @return il tipo record dei documenti, "" se il tipo non ne ha la lista */
  public String getTipoRecord(String codice)
  {
    return colonna(codice, 2 + CAMPI);
  }

  /** @return l'intestazione delle colonne della lista dei documenti */
  public String getTestata(String codice)
  {
    return colonna(codice, 3 + CAMPI);
  }

  /** @return la riga della lista per il record di un documento: i suoi campi separati da uno spazio */
  public String getDescrizione(String record, String codice)
  {
    StringBuffer descrizione = new StringBuffer();
    // With row fields "0-17,27-32" and a 40-character record, this appends characters 0 to 16, a
    // space, 27 to 31 and a space. Ends past the record are cut to its length, and a start past
    // the end yields an empty piece.
    for (String campo : colonna(codice, 4 + CAMPI).split(","))
    {
      String[] posizioni = campo.split("-");
      int fine = Math.min(record.length(), Integer.parseInt(posizioni[1].trim()));
      descrizione.append(record, Math.min(fine, Integer.parseInt(posizioni[0].trim())), fine).append(' ');
    }
    return descrizione.toString();
  }
}
