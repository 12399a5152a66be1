/*
 * setRiga1, setLriga2 and setRiga3 fill rows 0, 1 and 2, and OK is registered with value 0.
 */
package talvalix.V9TJU000.utility;

import java.awt.Frame;

/**
 * Finestra modale di messaggio con tre righe e il bottone OK
 */
public class DMessaggio2 extends DialogoRighe
{
  public DMessaggio2(Frame owner)
  {
    super(owner, "Messaggio", 3, 0);
    aggiungiBottone("  OK  ", 0);
  }

  public void setRiga1(String testo) { setRiga(0, testo); }
  public void setLriga2(String testo) { setRiga(1, testo); }
  public void setRiga3(String testo) { setRiga(2, testo); }
}
