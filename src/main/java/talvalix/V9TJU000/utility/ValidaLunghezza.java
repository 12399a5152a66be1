/*
 * Listener that cuts a text component's content back to lunghezzaMassima characters whenever it
 * grows past that length.
 */
package talvalix.V9TJU000.utility;

import java.awt.TextComponent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Limita il testo del campo che genera l'evento a una lunghezza massima
 */
public class ValidaLunghezza implements TextListener
{
  private final int lunghezzaMassima;

  public ValidaLunghezza(int lunghezzaMassima)
  {
    this.lunghezzaMassima = lunghezzaMassima;
  }

  public void textValueChanged(TextEvent e)
  {
    // The listener must be registered on a TextComponent; any other event source fails this cast.
    TextComponent campo = (TextComponent) e.getSource();
    String testo = campo.getText();
    if (testo.length() > lunghezzaMassima)
    {
      // Keeps the leading characters and moves the caret to the end. If setText raises another
      // event, that call finds the text at the limit and does nothing.
      campo.setText(testo.substring(0, lunghezzaMassima));
      campo.setCaretPosition(lunghezzaMassima);
    }
  }
}
