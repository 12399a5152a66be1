/*
 * Supplies the application version joined to its release date as one string: the version first,
 * then the eight-digit date, with no separator.
 */
package talvalix.V9TJG000.generale;

/**
 * La versione dell'applicazione e la sua data
 */
public class VersioneApplicazione
{
  private static final String VERSIONE = "01.00";
  private static final String DATA = "01122026";

  /** @return la versione seguita dalla data (ggmmaaaa) */
  public static String getVersioneData()
  {
    return VERSIONE + DATA;
  }
}
