/*
 * Stand-in for the outside library's cybertrust2.repository.RepositoryException: a key store error
 * with its number.
 */
package cybertrust2.repository;

public class RepositoryException extends Exception
{
  public static final int NON_TROVATO = 1;
  public static final int PASSWORD_ERRATA = 2;
  public static final int ERRORE_CHIAVI = 3;
  public static final int NON_APERTO = 4;

  private final int errorCode;

  public RepositoryException(int errorCode, String message)
  {
    super(message);
    this.errorCode = errorCode;
  }

  public int getErrorCode()
  {
    return errorCode;
  }
}
