/*
 * Gives the paths of the user's document folders and the current login values. The values are read
 * from cfg/utente.cfg on first use and cached in a static profile. setUserProfiles replaces that
 * cache, while modificaUser only writes the file, so a caller who wants the new values current
 * must call both.
 */
package talvalix.V9TJU000.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Le cartelle dei documenti dell'utente (sotto &lt;radice&gt;documenti/, terminate dal separatore)
 * e il profilo dell'utente corrente, conservato nel file cfg/utente.cfg della directory di lavoro.
 */
public class Userinfo
{
  private static final String FILE_UTENTE = "cfg" + File.separator + "utente.cfg";
  private static UserProfils profilo;

  private static String cartella(String nome)
  {
    // Plain concatenation, so the result always ends in the separator and a file name can be
    // appended directly.
    return CurrentDirectory.getRoot() + "documenti" + File.separator + nome + File.separator;
  }

  /** I file da inviare al servizio */
  public static String getInvio()
  {
    return cartella("invio");
  }

  /** I file ricevuti dal servizio */
  public static String getRicezione()
  {
    return cartella("ricezione");
  }

  /** I documenti controllati (.dcm), pronti per l'autentica */
  public static String getDocControllati()
  {
    return cartella("controllati");
  }

  /** I file di ricevute elaborati (.rel) */
  public static String getRicevute()
  {
    return cartella("ricElaborate");
  }

  /** I file di ricevute compressi, da elaborare (.rcc) */
  public static String getRicCompresse()
  {
    return cartella("ricCompresse");
  }

  /** I diagnostici dei controlli (.dgn) */
  public static String getDocEsito()
  {
    return cartella("esito");
  }

  private static User utente()
  {
    // Loaded once per process. Later edits to the file are not seen unless setUserProfiles
    // replaces the profile.
    if (profilo == null)
    {
      Properties p = new Properties();
      try (InputStream in = new FileInputStream(FILE_UTENTE))
      {
        p.load(in);
      }
      catch (Exception e)
      {
        // A missing or unreadable file is only logged. The getters then return empty strings, and
        // that empty profile stays cached.
        LogError.getLogError().debug("Profilo utente non letto: " + e);
      }
      profilo = new UserProfils(new User(p.getProperty("chiave", ""), p.getProperty("password", ""),
          p.getProperty("identificativo", "")));
    }
    return profilo.getUser();
  }

  public static String getUserName() { return utente().getChiave(); }
  public static String getPassword() { return utente().getPassword(); }
  public static String getIdentificativo() { return utente().getIdentificativo(); }

  /**
   * Registra l'utente nel file del profilo
   * @return 0 se registrato, -1 altrimenti
   */
  public static int modificaUser(User user)
  {
    // setProperty rejects a null value with a NullPointerException, which is thrown here, outside
    // the try, rather than turned into -1.
    Properties p = new Properties();
    p.setProperty("chiave", user.getChiave());
    p.setProperty("password", user.getPassword());
    p.setProperty("identificativo", user.getIdentificativo());
    // The path is relative to the working directory and the file is overwritten. A missing cfg
    // folder, or a failure while closing, also ends in the catch and returns -1.
    try (OutputStream out = new FileOutputStream(FILE_UTENTE))
    {
      p.store(out, "Profilo utente");
      return 0;
    }
    catch (Exception e)
    {
      LogError.getLogError().debug("Profilo utente non registrato: " + e);
      return -1;
    }
  }

  /** Rende corrente il profilo */
  public static void setUserProfiles(UserProfils profilo)
  {
    Userinfo.profilo = profilo;
  }
}
