/*
 * Title Attenzione, four rows, and OK registered with value 0.
 */
package talvalix.V9TJU000.utility;

import java.awt.Frame;

/**
 * Avvertimento modale con il bottone OK
 */
public class DAttenzione1 extends DialogoRighe
{
  public DAttenzione1(Frame owner)
  {
    super(owner, "Attenzione", 4, 0);
    aggiungiBottone("  OK  ", 0);
  }
}
