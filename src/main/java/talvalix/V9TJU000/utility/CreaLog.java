package talvalix.V9TJU000.utility;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Il log delle operazioni dell'applicazione: log/applicazione.log nella directory di lavoro
 */
public class CreaLog
{
  private final File file = new File("log", "applicazione.log");

  /**
   * Aggiunge una riga al log
   * @return 0 quando la riga e' stata scritta
   */
  public int scriviFileLog(String riga) throws IOException
  {
    file.getParentFile().mkdirs();
    try (Writer out = new FileWriter(file, true))
    {
      out.write(riga + System.lineSeparator());
    }
    return 0;
  }
}
