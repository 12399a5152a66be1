/*
 * Stand-in for the outside library's cybertrust2.repository.Repository: the user's keys and
 * certificates, kept in one password-protected PKCS#12 key store file (the JDK's KeyStore does the
 * work). Each key is stored under its alias with the key store's password.
 */
package cybertrust2.repository;

import iaik.x509.X509Certificate;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

public class Repository
{
  public static final String SIGNATURE_ALIAS = "firma";
  public static final String ENCRYPTION_ALIAS = "cifra";
  /** Prefix of the key pairs still waiting for their certificate. */
  protected static final String PENDING = "pending-";

  private final String path;
  protected KeyStore keyStore;
  protected char[] password;

  public Repository(String path)
  {
    this.path = path;
  }

  public void open(String password) throws RepositoryException
  {
    try (InputStream in = new FileInputStream(path))
    {
      KeyStore store = KeyStore.getInstance("PKCS12");
      store.load(in, password.toCharArray());
      this.keyStore = store;
      this.password = password.toCharArray();
    }
    catch (FileNotFoundException e)
    {
      throw new RepositoryException(RepositoryException.NON_TROVATO, "Keystore non trovato: " + path);
    }
    catch (Exception e)
    {
      throw new RepositoryException(RepositoryException.PASSWORD_ERRATA, "Password errata o keystore danneggiato");
    }
  }

  public void close()
  {
    keyStore = null;
    password = null;
  }

  protected void save() throws RepositoryException
  {
    try (OutputStream out = new FileOutputStream(path))
    {
      keyStore.store(out, password);
    }
    catch (Exception e)
    {
      throw new RepositoryException(RepositoryException.ERRORE_CHIAVI, "Scrittura del keystore: " + e.getMessage());
    }
  }

  protected KeyStore store() throws RepositoryException
  {
    if (keyStore == null)
      throw new RepositoryException(RepositoryException.NON_APERTO, "Keystore non aperto");
    return keyStore;
  }

  public void changePassword(String oldPassword, String newPassword) throws RepositoryException
  {
    open(oldPassword);
    try
    {
      for (String alias : Collections.list(keyStore.aliases()))
      {
        PrivateKey key = (PrivateKey) keyStore.getKey(alias, password);
        keyStore.setKeyEntry(alias, key, newPassword.toCharArray(), keyStore.getCertificateChain(alias));
      }
    }
    catch (Exception e)
    {
      throw new RepositoryException(RepositoryException.ERRORE_CHIAVI, "Cambio password: " + e.getMessage());
    }
    password = newPassword.toCharArray();
    save();
  }

  /** The aliases of the keys that have their certificate, as byte arrays. */
  public Enumeration aliases() throws RepositoryException
  {
    Vector aliases = new Vector();
    try
    {
      for (String alias : Collections.list(store().aliases()))
        if (!alias.startsWith(PENDING))
          aliases.addElement(alias.getBytes());
    }
    catch (java.security.KeyStoreException e)
    {
      throw new RepositoryException(RepositoryException.ERRORE_CHIAVI, e.getMessage());
    }
    return aliases.elements();
  }

  /** The certificate stored under the alias, or null when there is none. */
  public X509Certificate getX509Certificate(byte[] alias) throws RepositoryException
  {
    try
    {
      Certificate certificate = store().getCertificate(new String(alias));
      return certificate == null ? null : new X509Certificate(certificate.getEncoded());
    }
    catch (RepositoryException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new RepositoryException(RepositoryException.ERRORE_CHIAVI, e.getMessage());
    }
  }

  public PrivateKey getPrivateKey(byte[] alias) throws RepositoryException
  {
    try
    {
      return (PrivateKey) store().getKey(new String(alias), password);
    }
    catch (RepositoryException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new RepositoryException(RepositoryException.ERRORE_CHIAVI, e.getMessage());
    }
  }

  public PublicKey getPublicKey(byte[] alias) throws RepositoryException
  {
    X509Certificate certificate = getX509Certificate(alias);
    return certificate == null ? null : certificate.getPublicKey();
  }

  /** Writes the key and certificate chain of the alias as a PKCS#12 file protected by password. */
  public void exportPKCS12(byte[] alias, OutputStream out, String password) throws RepositoryException
  {
    try
    {
      String name = new String(alias);
      KeyStore export = KeyStore.getInstance("PKCS12");
      export.load(null, null);
      export.setKeyEntry(name, store().getKey(name, this.password), password.toCharArray(),
          keyStore.getCertificateChain(name));
      export.store(out, password.toCharArray());
    }
    catch (RepositoryException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new RepositoryException(RepositoryException.ERRORE_CHIAVI, "Export PKCS#12: " + e.getMessage());
    }
  }
}
