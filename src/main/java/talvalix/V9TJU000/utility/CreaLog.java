/*
 * An instance only fixes the file name. Each scriviFileLog opens the file in append mode, writes
 * one line and closes it, so several instances with the same name add to the same file.
 */
package talvalix.V9TJU000.utility;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Un log dell'applicazione nella directory di lavoro: log/applicazione.log, o log/&lt;nome&gt;.log
 * per il log indicato (per esempio "faut", le autentiche)
 */
public class CreaLog
{
  private final File file;

  public CreaLog()
  {
    this("applicazione");
  }

  public CreaLog(String nome)
  {
    // The log folder is relative, so it lies under the working directory of the process.
    file = new File("log", nome + ".log");
  }

  /**
   * Aggiunge una riga al log
   * @return 0 quando la riga e' stata scritta
   */
  public int scriviFileLog(String riga) throws IOException
  {
    file.getParentFile().mkdirs();
    // FileWriter uses the platform default charset; any failure throws IOException, so the method
    // never returns anything but 0.
    try (Writer out = new FileWriter(file, true))
    {
      out.write(riga + System.lineSeparator());
    }
    return 0;
  }
}
