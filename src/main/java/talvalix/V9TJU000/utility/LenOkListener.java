/*
 * Single-method listener, usable as a lambda, that takes the success event.
 */
package talvalix.V9TJU000.utility;

import java.util.EventListener;

/**
 * Riceve l'esito positivo di un controllo di ControllaLen
 */
public interface LenOkListener extends EventListener
{
  void handleLenOk(LenOkEvent e);
}
