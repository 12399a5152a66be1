/*
 * Only rows 3 and 4 have setters, so rows 1 and 2 stay empty. No window listener is installed,
 * which is why the close box does nothing. The caller shows the dialog on one thread and ends it
 * from the working one.
 */
package talvalix.V9TJU000.utility;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;

/**
 * Attesa modale durante un'elaborazione: quattro righe, nessun bottone, e la chiusura dalla
 * cornice non ha effetto. show() blocca finche' un altro thread non la chiude con dispose().
 */
public class DElaborazioneInCorso extends Dialog
{
  private final Label[] righe = new Label[4];

  public DElaborazioneInCorso(Frame owner)
  {
    super(owner, "Attendere ...", true);
    setLayout(new GridLayout(righe.length, 1));
    for (int i = 0; i < righe.length; i++)
      add(righe[i] = new Label("", Label.CENTER));
    setSize(320, 160);
    // With null, the dialog is centered on the screen.
    setLocationRelativeTo(null);
  }

  public void setLabel3Text(String testo) { righe[2].setText(testo); }
  public void setLabel4Text(String testo) { righe[3].setText(testo); }
}
