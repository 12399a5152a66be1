/*
 * Riprova is registered with value 1 and Annulla with 0. getRiprova compares the reported value
 * with 1, so anything else means Annulla; the setters fill rows 0 to 2.
 */
package talvalix.V9TJU000.utility;

import java.awt.Frame;

/**
 * Errore modale sul supporto: "Riprova" (getRiprova true) o "Annulla"; la chiusura dalla cornice
 * vale "Annulla"
 */
public class DMessaggioFile extends DialogoRighe
{
  public DMessaggioFile(Frame owner)
  {
    super(owner, "Errore", 3, 0);
    aggiungiBottone("Riprova", 1);
    aggiungiBottone("Annulla", 0);
  }

  public void setRiga1(String testo) { setRiga(0, testo); }
  public void setRiga2(String testo) { setRiga(1, testo); }
  public void setRiga3(String testo) { setRiga(2, testo); }

  public boolean getRiprova()
  {
    return getRitorno() == 1;
  }
}
