package talvalix.V9TJU000.utility;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opzioni dell'utente, lette dal file options.cfg della directory di lavoro: una riga
 * "NOME: valore" per opzione. Un'opzione assente vale "".
 */
public class OptionManager
{
  private static final String FILE_OPZIONI = "options.cfg";

  private final Map<String, String> opzioni = new LinkedHashMap<>();

  public OptionManager()
  {
    try
    {
      for (String riga : Files.readAllLines(new File(FILE_OPZIONI).toPath(), StandardCharsets.ISO_8859_1))
      {
        int separatore = riga.indexOf(':');
        if (separatore > 0)
          opzioni.put(riga.substring(0, separatore).trim(), riga.substring(separatore + 1).trim());
      }
    }
    catch (IOException e)
    {
      LogError.getLogError().debug("Opzioni non lette: " + e);
    }
  }

  private String valore(String nome)
  {
    String valore = opzioni.get(nome);
    return valore == null ? "" : valore;
  }

  /** Il supporto di sicurezza come configurato (unita' o percorso) */
  public String getFloppy()
  {
    return valore("FLOPPY");
  }

  /** La cartella del supporto di sicurezza, terminata dal separatore */
  public String getFloppyJava()
  {
    String floppy = getFloppy();
    return floppy.endsWith(File.separator) ? floppy : floppy + File.separator;
  }

  /** L'etichetta del supporto, prefisso dei percorsi di getFloppyJava */
  public String getLabelFloppy()
  {
    return getFloppy();
  }

  /** Il comando del browser che visualizza l'aiuto */
  public String getBrowser()
  {
    return valore("BROWSER");
  }
}
