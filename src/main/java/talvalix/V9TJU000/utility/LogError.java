/*
 * Process-wide singleton that forwards debug messages to the talvalix java.util.logging logger at
 * FINE. The default INFO configuration does not print that level.
 */
package talvalix.V9TJU000.utility;

import java.util.logging.Logger;

/**
 * Log diagnostico dell'applicazione (java.util.logging, livello FINE)
 */
public class LogError
{
  private static final LogError logError = new LogError();
  private final Logger logger = Logger.getLogger("talvalix");

  public static LogError getLogError()
  {
    return logError;
  }

  public void debug(String messaggio)
  {
    logger.fine(messaggio);
  }
}
