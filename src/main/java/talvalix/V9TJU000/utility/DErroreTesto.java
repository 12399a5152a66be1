/*
 * Spreads a multi-line text over six fixed rows, with OK registered with value 0 and a title
 * chosen by setTipoErrore.
 */
package talvalix.V9TJU000.utility;

import java.awt.Frame;

/**
 * Finestra modale con un testo libero su piu' righe (separate da \n): errore (tipo 0) o
 * avvertimento (tipo 1)
 */
public class DErroreTesto extends DialogoRighe
{
  private static final int RIGHE = 6;

  public DErroreTesto(Frame owner)
  {
    super(owner, "Errore", RIGHE, 0);
    aggiungiBottone("  OK  ", 0);
  }

  public void setTipoErrore(int tipo)
  {
    setTitle(tipo == 0 ? "Errore" : "Attenzione");
  }

  public void setTesto(String testo)
  {
    // Clearing first keeps rows of an earlier, longer text from showing under a shorter one.
    cancellaRighe();
    String[] righe = testo.split("\n");
    // Lines past the sixth are dropped; split also drops trailing empty lines, so "a\nb\n" fills
    // just rows 0 and 1.
    for (int i = 0; i < righe.length && i < RIGHE; i++)
      setRiga(i, righe[i]);
  }
}
