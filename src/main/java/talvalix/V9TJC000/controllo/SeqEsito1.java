/*
 * Shows the diagnostic text of a file check in the text window inherited from FVisual, with its
 * own help page and size.
 */
package talvalix.V9TJC000.controllo;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import talvalix.V9TJU000.utility.FVisual;

/**
 * Verifica controllo: mostra il file diagnostico (.dgn) prodotto dal controllo di un file
 */
public class SeqEsito1 extends FVisual
{
  public SeqEsito1(Frame owner)
  {
    super(owner);
    setHelp(System.getProperty("user.dir") + File.separator + "help" + File.separator + "documenti1.html");
    setSize(700, 450);
  }

  /** Mostra il diagnostico indicato senza chiedere il file */
  public void showDiretta(String dgn)
  {
    try
    {
      // The whole file is read into memory as ISO-8859-1. If it cannot be read, the window still
      // opens and shows an error line instead of the contents.
      setTesto(new String(Files.readAllBytes(new File(dgn).toPath()), StandardCharsets.ISO_8859_1));
    }
    catch (Exception e)
    {
      setTesto("Errore nella lettura del file diagnostico " + dgn);
    }
    setTitle("Verifica controllo - " + dgn);
    centra(this, 0, 0);
    show();
  }
}
