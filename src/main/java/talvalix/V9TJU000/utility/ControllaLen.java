/*
 * Each check computes one boolean and hands it to esito, which calls every listener of the
 * matching kind and gives each one its own new event. The checks return nothing, so listeners are
 * the only way a caller learns the outcome. Listeners can only be added.
 */
package talvalix.V9TJU000.utility;

import java.util.Vector;

/**
 * Controlli sulle password: ogni controllo notifica subito ai listener LenOkEvent se e' superato,
 * LenNoEvent altrimenti, con questo oggetto come sorgente.
 */
public class ControllaLen
{
  /** Lunghezza minima di una password */
  private static final int LUNGHEZZA_MINIMA = 8;

  private final Vector<LenOkListener> okListeners = new Vector<>();
  private final Vector<LenNoListener> noListeners = new Vector<>();

  public void addLenOkListener(LenOkListener listener)
  {
    okListeners.addElement(listener);
  }

  public void addLenNoListener(LenNoListener listener)
  {
    noListeners.addElement(listener);
  }

  private void esito(boolean superato)
  {
    // The loop runs over a copy, so a listener that registers another during notification does not
    // break it; the new listener is first called on the next check.
    if (superato)
      for (LenOkListener listener : new Vector<>(okListeners))
        listener.handleLenOk(new LenOkEvent(this));
    else
      for (LenNoListener listener : new Vector<>(noListeners))
        listener.handleLenNo(new LenNoEvent(this));
  }

  /** Superato se il testo ha da 8 a massimo caratteri */
  public void controllaMinoreUguale(String testo, int massimo)
  {
    // With massimo 12, a 7-character text fails and 8 to 12 characters pass; a massimo below 8
    // makes every text fail.
    esito(testo.length() >= LUNGHEZZA_MINIMA && testo.length() <= massimo);
  }

  /** Superato se i due testi sono diversi */
  public void controllaStringheDiverse(String primo, String secondo)
  {
    esito(!primo.equals(secondo));
  }

  /** Superato se i due testi sono uguali */
  public void controllaStringheUguali(String primo, String secondo)
  {
    esito(primo.equals(secondo));
  }
}
