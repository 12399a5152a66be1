/*
 * setRiga1 to setRiga4 fill rows 0 to 3, and OK is registered with value 0; rows are set before
 * show, since the modal show blocks while the window is open.
 */
package talvalix.V9TJU000.utility;

import java.awt.Frame;

/**
 * Finestra modale di errore con quattro righe e il bottone OK
 */
public class DErrore extends DialogoRighe
{
  public DErrore(Frame owner)
  {
    super(owner, "Errore", 4, 0);
    aggiungiBottone("  OK  ", 0);
  }

  public void setRiga1(String testo) { setRiga(0, testo); }
  public void setRiga2(String testo) { setRiga(1, testo); }
  public void setRiga3(String testo) { setRiga(2, testo); }
  public void setRiga4(String testo) { setRiga(3, testo); }
}
