/*
 * Properties with add as another name for setProperty, so a duplicate key replaces the earlier
 * value.
 */
package talvalix.V9TJU000.utility;

import java.util.Properties;

/**
 * Properties a cui si aggiunge una voce con add
 */
public class XProperties extends Properties
{
  public void add(String chiave, String valore)
  {
    setProperty(chiave, valore);
  }
}
