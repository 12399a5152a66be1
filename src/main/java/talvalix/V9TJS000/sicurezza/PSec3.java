/*
 * Wizard page for the revocation pin: a single visible field that limits input to 20 characters.
 * The minimum length and the allowed characters appear only in the page text, and getPincodeRevoca
 * returns the raw text.
 */
package talvalix.V9TJS000.sicurezza;

import java.awt.TextField;

/**
 * Pagina del pin di revoca
 */
public class PSec3 extends PannelloDati
{
  private final TextField pincodeRevoca;

  public PSec3()
  {
    super("Genera ambiente (passo 2 di 4)");
    testo("Inserire un testo a piacere (minimo 15, massimo 20 caratteri,",
        "solo numeri e lettere non accentate) da usare come pin di",
        "revoca per chiedere la revoca dei certificati.",
        "Il pin di revoca va conservato in luogo sicuro.", "");
    pincodeRevoca = campo("Pin di revoca:", 20, false);
  }

  public void focus() { pincodeRevoca.requestFocus(); }
  public String getPincodeRevoca() { return pincodeRevoca.getText(); }
}
