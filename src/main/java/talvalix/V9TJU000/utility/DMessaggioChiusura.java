/*
 * Si is registered with value 1 and No with 0. getOk compares the value reported by the base
 * dialog with 1, so every other value counts as No.
 */
package talvalix.V9TJU000.utility;

import java.awt.Frame;

/**
 * Conferma modale della chiusura: "Si" (getOk true) o "No"; la chiusura dalla cornice vale "No"
 */
public class DMessaggioChiusura extends DialogoRighe
{
  public DMessaggioChiusura(Frame owner)
  {
    super(owner, "Attenzione", 3, 0);
    aggiungiBottone("  Si  ", 1);
    aggiungiBottone("  No  ", 0);
  }

  public void setRiga1(String testo) { setRiga(0, testo); }
  public void setRiga2(String testo) { setRiga(1, testo); }
  public void setRiga3(String testo) { setRiga(2, testo); }

  public boolean getOk()
  {
    return getRitorno() == 1;
  }
}
