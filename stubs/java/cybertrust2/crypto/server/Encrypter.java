/*
 * Stand-in for the outside library's cybertrust2.crypto.server.Encrypter: CMS enveloped data for
 * one recipient certificate, made and opened by Bouncy Castle.
 */
package cybertrust2.crypto.server;

import cybertrust2.repository.Repository;
import cybertrust2.repository.RepositoryException;

import iaik.x509.X509Certificate;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;

public class Encrypter
{
  public Document encrypt(InputStream in, X509Certificate recipient)
      throws IOException, CMSException, java.security.cert.CertificateEncodingException
  {
    CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
    generator.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(recipient));
    CMSEnvelopedData data = generator.generate(new CMSProcessableByteArray(in.readAllBytes()),
        new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).build());
    return new Document(data.getEncoded());
  }

  /** Opens the data with the repository's key whose certificate it was encrypted for. */
  public byte[] decrypt(InputStream in, Repository repository) throws CMSException, RepositoryException
  {
    CMSEnvelopedData data = new CMSEnvelopedData(in);
    Enumeration aliases = repository.aliases();
    while (aliases.hasMoreElements())
    {
      byte[] alias = (byte[]) aliases.nextElement();
      RecipientInformation recipient =
          data.getRecipientInfos().get(new JceKeyTransRecipientId(repository.getX509Certificate(alias)));
      if (recipient != null)
        return recipient.getContent(new JceKeyTransEnvelopedRecipient(repository.getPrivateKey(alias)));
    }
    throw new CMSException("Il documento non e' cifrato per questo keystore");
  }
}
