/*
 * Wraps one User, which Userinfo caches as the current profile.
 */
package talvalix.V9TJU000.utility;

/**
 * Il profilo dell'utente corrente
 */
public class UserProfils
{
  private final User user;

  public UserProfils(User user)
  {
    this.user = user;
  }

  public User getUser()
  {
    return user;
  }
}
