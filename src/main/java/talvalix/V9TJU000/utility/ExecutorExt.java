/*
 * Runs an external command line as a child process that shares this process's console streams. It
 * blocks until the process exits and returns its exit code, or -1 with a debug entry when starting
 * or waiting fails, including an interrupted wait.
 */
package talvalix.V9TJU000.utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Esegue un comando esterno e ne attende la fine. Gli argomenti tra doppi apici restano interi.
 */
public class ExecutorExt
{
  private final String commandLine;

  public ExecutorExt(String commandLine)
  {
    this.commandLine = commandLine;
  }

  /**
   * Esegue il comando
   * @return il codice di uscita del processo, -1 se non e' stato possibile eseguirlo
   */
  public int exec()
  {
    try
    {
      Process process = new ProcessBuilder(argomenti()).inheritIO().start();
      return process.waitFor();
    }
    catch (Exception e)
    {
      LogError.getLogError().debug("Comando non eseguito: " + commandLine + " " + e);
      return -1;
    }
  }

  /**
   * Splits on unquoted spaces, and a double quote toggles quoting and is dropped. Example: prog "a
   * b"  c gives [prog, a b, c]. A lone "" gives an empty argument, because the quote sets
   * presente.
   */
  private List<String> argomenti()
  {
    List<String> argomenti = new ArrayList<>();
    StringBuilder corrente = new StringBuilder();
    boolean traApici = false;
    boolean presente = false;
    for (char c : commandLine.toCharArray())
    {
      if (c == '"')
      {
        traApici = !traApici;
        presente = true;
      }
      else if (c == ' ' && !traApici)
      {
        if (presente)
          argomenti.add(corrente.toString());
        corrente.setLength(0);
        presente = false;
      }
      else
      {
        corrente.append(c);
        presente = true;
      }
    }
    if (presente)
      argomenti.add(corrente.toString());
    return argomenti;
  }
}
