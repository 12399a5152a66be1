/*
 * Immutable holder for the three login values, kept as given with no checks. Userinfo builds it
 * from the profile file and writes it back with modificaUser.
 */
package talvalix.V9TJU000.utility;

/**
 * Un utente del servizio: chiave e password di accesso, identificativo
 */
public class User
{
  private final String chiave;
  private final String password;
  private final String identificativo;

  public User(String chiave, String password, String identificativo)
  {
    this.chiave = chiave;
    this.password = password;
    this.identificativo = identificativo;
  }

  public String getChiave() { return chiave; }
  public String getPassword() { return password; }
  public String getIdentificativo() { return identificativo; }
}
