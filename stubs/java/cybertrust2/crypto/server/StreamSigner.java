/*
 * Stand-in for the outside library's cybertrust2.crypto.server.StreamSigner: CMS signed data with
 * the content inside and the signer's certificates, made and checked by Bouncy Castle.
 */
package cybertrust2.crypto.server;

import iaik.x509.X509Certificate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.util.Arrays;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

public class StreamSigner
{
  /** Signs the content with the key; certificates[0] is the signer's certificate. */
  public void sign(InputStream in, X509Certificate[] certificates, PrivateKey key, OutputStream out)
      throws Exception
  {
    CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
    generator.addSignerInfoGenerator(
        new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
            .build(new JcaContentSignerBuilder("SHA256withRSA").build(key), certificates[0]));
    generator.addCertificates(new JcaCertStore(Arrays.asList(certificates)));
    out.write(generator.generate(new CMSProcessableByteArray(in.readAllBytes()), true).getEncoded());
  }

  /**
   * Writes the signed content and returns the signer's certificate; null when the signature does
   * not verify. IOException when the input is not signed data.
   */
  public X509Certificate verify(InputStream in, OutputStream out) throws IOException
  {
    CMSSignedData signed;
    SignerInformation signer;
    X509CertificateHolder holder;
    try
    {
      signed = new CMSSignedData(in);
      signer = signed.getSignerInfos().getSigners().iterator().next();
      holder = (X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID()).iterator().next();
    }
    catch (Exception e)
    {
      throw new IOException("Il file non contiene dati firmati", e);
    }
    try
    {
      if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(holder)))
        return null;
      out.write((byte[]) signed.getSignedContent().getContent());
      return new X509Certificate(holder.getEncoded());
    }
    catch (IOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      return null;
    }
  }
}
