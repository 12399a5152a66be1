/*
 * Copies one file's bytes to another path. It returns 0 on success, and -1 with a debug log entry
 * on any failure.
 */
package talvalix.V9TJU000.utility;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copia byte per byte di un file
 */
public class FileCopy
{
  private final String origine;

  public FileCopy(String origine)
  {
    this.origine = origine;
  }

  /**
   * Copia il file nella destinazione
   * @return 0 se la copia e' riuscita, -1 in caso di errore
   */
  public int copyInto(String destinazione)
  {
    // The source opens first, so a missing source leaves the destination untouched. Once opened,
    // the destination is created or truncated, and both streams close on every path.
    try (InputStream in = new FileInputStream(origine); OutputStream out = new FileOutputStream(destinazione))
    {
      in.transferTo(out);
      return 0;
    }
    catch (Exception e)
    {
      LogError.getLogError().debug("Copia non riuscita: " + origine + " " + e);
      return -1;
    }
  }
}
