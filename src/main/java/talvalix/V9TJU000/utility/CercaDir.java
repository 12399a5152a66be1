/*
 * Walks the tree depth first and recurses into every subfolder, matching ones included. Nested
 * matches are found too, and each match comes before the matches found below it.
 */
package talvalix.V9TJU000.utility;

import java.io.File;
import java.util.Vector;

/**
 * Cerca le cartelle dei moduli installati
 */
public class CercaDir
{
  /**
   * @return i percorsi completi delle cartelle sotto cartella (a qualunque livello) che si
   *         chiamano nome
   */
  public Vector controllaDir(String cartella, String nome)
  {
    Vector trovate = new Vector();
    // listFiles gives null when the folder does not exist or cannot be read, which ends that
    // branch with no matches.
    File[] figli = new File(cartella).listFiles(File::isDirectory);
    if (figli != null)
      for (File figlio : figli)
      {
        if (figlio.getName().equals(nome))
          trovate.addElement(figlio.getPath());
        trovate.addAll(controllaDir(figlio.getPath(), nome));
      }
    return trovate;
  }
}
