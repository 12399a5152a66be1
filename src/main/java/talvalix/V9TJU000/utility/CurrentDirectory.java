/*
 * Returns the parent of the working directory: with user.dir /opt/app/prog the result is
 * /opt/app/. A working directory with no parent is returned itself, and a separator is always
 * appended if missing.
 */
package talvalix.V9TJU000.utility;

import java.io.File;

/**
 * La radice dell'applicazione: la cartella che contiene prog/, directory di lavoro dei programmi
 */
public class CurrentDirectory
{
  /** La radice, terminata dal separatore */
  public static String getRoot()
  {
    File prog = new File(System.getProperty("user.dir")).getAbsoluteFile();
    String radice = prog.getParent() == null ? prog.getPath() : prog.getParent();
    return radice.endsWith(File.separator) ? radice : radice + File.separator;
  }
}
