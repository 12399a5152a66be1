/*
 * Carries only its source, the object that reported the failed length check.
 */
package talvalix.V9TJU000.utility;

import java.util.EventObject;

/**
 * Controllo di ControllaLen non superato
 */
public class LenNoEvent extends EventObject
{
  public LenNoEvent(Object source)
  {
    super(source);
  }
}
