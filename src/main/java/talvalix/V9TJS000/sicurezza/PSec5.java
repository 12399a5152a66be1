/*
 * Wizard page for the backup folder. getCartellaCopia turns the typed text into a path ending with
 * the separator or into a marker value.
 */
package talvalix.V9TJS000.sicurezza;

import java.awt.TextField;
import java.io.File;

/**
 * Pagina della cartella in cui copiare l'ambiente di sicurezza
 */
public class PSec5 extends PannelloDati
{
  private final TextField cartella;

  public PSec5()
  {
    super("Copia ambiente (passo 1 di 2)");
    testo("Indicare la cartella (vuota) del secondo supporto dove si vuole",
        "effettuare la copia di sicurezza dell'ambiente.", "");
    cartella = campo("Cartella:", 30, false);
    testo("", "ATTENZIONE!",
        "Dopo aver effettuato la copia, custodire entrambi i supporti in",
        "un luogo sicuro; conservare la password ed il pincode di revoca",
        "in un luogo diverso ed altrettanto sicuro.");
  }

  /**
   * La cartella terminata dal separatore; il testo com'e' se ha meno di 2 caratteri (il solo
   * separatore indica di non copiare), "NONESISTE" se la cartella non esiste
   */
  public String getCartellaCopia()
  {
    String testo = cartella.getText().trim();
    // Empty or one-character input, such as "" or the separator alone, is returned as typed
    // without checking the folder.
    if (testo.length() < 2)
      return testo;
    if (!new File(testo).isDirectory())
      return "NONESISTE";
    // With "/" as separator, "/mnt/copia" becomes "/mnt/copia/", while "/mnt/copia/" is returned
    // unchanged.
    return testo.endsWith(File.separator) ? testo : testo + File.separator;
  }
}
