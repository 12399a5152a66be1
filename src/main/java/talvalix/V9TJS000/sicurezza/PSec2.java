/*
 * Wizard page that collects the pincode, its four check characters, the tax code and the
 * three-digit site number. PannelloDati.campo caps the length of each field. The getters return
 * the raw, untrimmed text, and focus puts the cursor on the first field.
 */
package talvalix.V9TJS000.sicurezza;

import java.awt.TextField;

/**
 * Pagina del pincode con i suoi caratteri di controllo, del codice fiscale e del progressivo sede
 */
public class PSec2 extends PannelloDati
{
  private final TextField pincode1;
  private final TextField pincode2;
  private final TextField codiceFiscale;
  private final TextField progressivoSede;

  public PSec2()
  {
    super("Genera ambiente (passo 1 di 4)");
    testo("Inserire il pincode riportato nella busta (16 caratteri) e i",
        "suoi caratteri di controllo (4 caratteri).", "");
    pincode1 = campo("Pincode:", 16, false);
    pincode2 = campo("Caratteri di controllo:", 4, false);
    testo("", "Inserire il codice fiscale (o la partita IVA) e il progressivo", "sede (3 cifre).");
    codiceFiscale = campo("Codice fiscale:", 16, false);
    progressivoSede = campo("Progressivo sede:", 3, false);
  }

  public void focus() { pincode1.requestFocus(); }
  public String getPincode1() { return pincode1.getText(); }
  public String getPincode2() { return pincode2.getText(); }
  public String getCodiceFiscale() { return codiceFiscale.getText(); }
  public String getProgressivoSede() { return progressivoSede.getText(); }
}
