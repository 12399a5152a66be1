/*
 * Stand-in for the outside library's cybertrust2.repository.FileRepository: creates the user's key
 * store file, generates the signing (1) and encryption (0) key pairs and, once the service has
 * issued them, stores their certificates. A key pair waiting for its certificate is kept under a
 * pending alias with a self-signed placeholder certificate, because a PKCS#12 key entry needs one.
 */
package cybertrust2.repository;

import iaik.x509.X509Certificate;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public class FileRepository extends Repository
{
  private final int keySize;

  public FileRepository(RepositoryProperties properties, String path)
  {
    super(path);
    keySize = Integer.parseInt(properties.getProperty("repository.keysize", "1024"));
  }

  public void openNew(String password) throws RepositoryException
  {
    try
    {
      keyStore = KeyStore.getInstance("PKCS12");
      keyStore.load(null, null);
    }
    catch (Exception e)
    {
      throw new RepositoryException(RepositoryException.ERRORE_CHIAVI, e.getMessage());
    }
    this.password = password.toCharArray();
    save();
  }

  private static String alias(int usage)
  {
    return (usage == 1 ? SIGNATURE_ALIAS : ENCRYPTION_ALIAS) + "0";
  }

  public KeyPair generateKeyPair(int usage) throws RepositoryException
  {
    try
    {
      KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
      generator.initialize(keySize);
      KeyPair keyPair = generator.generateKeyPair();
      X500Name name = new X500Name("CN=" + PENDING + alias(usage));
      Date now = new Date();
      Certificate placeholder = new JcaX509CertificateConverter().getCertificate(
          new JcaX509v3CertificateBuilder(name, BigInteger.ONE, now, now, name, keyPair.getPublic())
              .build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
      store().setKeyEntry(PENDING + alias(usage), keyPair.getPrivate(), password,
          new Certificate[] { placeholder });
      save();
      return keyPair;
    }
    catch (RepositoryException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new RepositoryException(RepositoryException.ERRORE_CHIAVI, "Generazione chiavi: " + e.getMessage());
    }
  }

  /** Stores the issued certificates with the pending key pair of that usage, whose public key they must hold. */
  public void updatePendingKeypair(int usage, X509Certificate[] certificates) throws RepositoryException
  {
    try
    {
      Key key = store().getKey(PENDING + alias(usage), password);
      if (key == null)
        throw new RepositoryException(RepositoryException.ERRORE_CHIAVI, "Nessuna coppia di chiavi in attesa");
      if (!certificates[0].getPublicKey().equals(keyStore.getCertificate(PENDING + alias(usage)).getPublicKey()))
        throw new RepositoryException(RepositoryException.ERRORE_CHIAVI, "Il certificato non corrisponde alla chiave");
      keyStore.setKeyEntry(alias(usage), key, password, certificates);
      keyStore.deleteEntry(PENDING + alias(usage));
      save();
    }
    catch (RepositoryException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new RepositoryException(RepositoryException.ERRORE_CHIAVI, "Aggiornamento certificati: " + e.getMessage());
    }
  }
}
