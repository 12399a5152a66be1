/*
 * Single-method listener, usable as a lambda, that takes the failure event.
 */
package talvalix.V9TJU000.utility;

import java.util.EventListener;

/**
 * Riceve l'esito negativo di un controllo di ControllaLen
 */
public interface LenNoListener extends EventListener
{
  void handleLenNo(LenNoEvent e);
}
