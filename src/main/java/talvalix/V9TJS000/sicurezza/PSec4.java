/*
 * Wizard page that asks twice for the password protecting the security environment, with both
 * fields masked and capped at 20 characters. The getters return the raw text for the caller to
 * compare, and the setters let the caller replace the contents of either field.
 */
package talvalix.V9TJS000.sicurezza;

import java.awt.TextField;

/**
 * Pagina della password che protegge l'ambiente, da scrivere due volte
 */
public class PSec4 extends PannelloDati
{
  private final TextField password1;
  private final TextField password2;

  public PSec4()
  {
    super("Genera ambiente (passo 3 di 4)");
    testo("Inserire la password che protegge l'ambiente di sicurezza",
        "(da 8 a 20 caratteri, numeri e lettere non accentate, almeno",
        "una lettera ed un numero) e ripeterla per conferma.", "");
    password1 = campo("Password:", 20, true);
    password2 = campo("Conferma password:", 20, true);
    testo("", "Premere \"Avanti\" per generare l'ambiente sul supporto.");
  }

  public void focus() { password1.requestFocus(); }
  public String getPassword1() { return password1.getText(); }
  public String getPassword2() { return password2.getText(); }
  public void setPassword1(String testo) { password1.setText(testo); }
  public void setPassword2(String testo) { password2.setText(testo); }
}
