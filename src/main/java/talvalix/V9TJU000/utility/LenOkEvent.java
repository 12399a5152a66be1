/*
 * Carries only its source, the object that reported the passed length check.
 */
package talvalix.V9TJU000.utility;

import java.util.EventObject;

/**
 * Controllo di ControllaLen superato
 */
public class LenOkEvent extends EventObject
{
  public LenOkEvent(Object source)
  {
    super(source);
  }
}
