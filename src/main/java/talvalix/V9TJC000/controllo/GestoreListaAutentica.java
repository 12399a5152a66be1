package talvalix.V9TJC000.controllo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import talvalix.V9TJU000.utility.LogError;

/**
 * La tabella dei tipi di documento che si possono autenticare, cfg/listaut.cfg: una riga per
 * codice di fornitura, con i campi separati da ";":
 * codice; lunghezza del nome dei file ("0": al massimo 8 caratteri, altrimenti 26)
 */
public class GestoreListaAutentica
{
  private static final String TABELLA = "cfg" + File.separator + "listaut.cfg";

  /** I campi della riga del codice, null se il codice non c'e' */
  private String[] riga(String codice)
  {
    try
    {
      for (String riga : Files.readAllLines(new File(TABELLA).toPath(), StandardCharsets.ISO_8859_1))
      {
        String[] campi = riga.split(";", -1);
        if (!riga.startsWith("#") && campi[0].trim().equals(codice.trim()))
          return campi;
      }
    }
    catch (Exception e)
    {
      LogError.getLogError().debug("Tabella dei documenti da autenticare non letta: " + e);
    }
    return null;
  }

  public String getLunghezzaNomeFile(String codice)
  {
    String[] campi = riga(codice);
    return campi == null ? "" : campi[1].trim();
  }
}
