/*
 * Opens a help page in the browser named by options.cfg without waiting for it. It tries the path
 * as given, then with .html appended.
 */
package talvalix.V9TJU000.utility;

import java.io.File;

/**
 * Visualizza una pagina dell'aiuto con il browser indicato dall'opzione BROWSER
 */
public class Help
{
  /**
   * @param pagina il percorso della pagina, con o senza l'estensione .html
   * @return 0 se la pagina e' stata passata al browser, 1 se la pagina non esiste,
   *         2 se il browser non e' stato avviato
   */
  public static int visualizza(String pagina)
  {
    File file = new File(pagina);
    if (!file.isFile())
      file = new File(pagina + ".html");
    if (!file.isFile())
      return 1;
    try
    {
      // The BROWSER value is used whole as the program name, not split into arguments. options.cfg
      // is read again on every call.
      new ProcessBuilder(new OptionManager().getBrowser(), file.toURI().toString()).inheritIO().start();
      return 0;
    }
    catch (Exception e)
    {
      LogError.getLogError().debug("Browser non avviato: " + e);
      return 2;
    }
  }
}
