/*
 * Checked error from GestoreWeb that carries a numeric kind (1 connection or file, 2 invalid
 * response, 3 unauthorised) beside its message. getMessaggio returns the same text as getMessage.
 */
package talvalix.V9TJU000.utility;

/**
 * Errore nel colloquio con il servizio: 1 connessione non riuscita, 2 risposta non valida,
 * 3 accesso non autorizzato (chiave o password rifiutate)
 */
public class GestoreWebException extends Exception
{
  private final int errornum;

  public GestoreWebException(int errornum, String messaggio)
  {
    super(messaggio);
    this.errornum = errornum;
  }

  public int getErrornum()
  {
    return errornum;
  }

  public String getMessaggio()
  {
    return getMessage();
  }
}
