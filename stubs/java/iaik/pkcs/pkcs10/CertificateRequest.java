/*
 * Stand-in for the IAIK library's iaik.pkcs.pkcs10.CertificateRequest: a PKCS#10 request built,
 * signed, verified and written in DER by Bouncy Castle.
 */
package iaik.pkcs.pkcs10;

import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.asn1.structures.Name;

import java.io.IOException;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;

import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

public class CertificateRequest
{
  private final PublicKey publicKey;
  private final Name subject;
  private Attribute[] attributes = new Attribute[0];
  private PKCS10CertificationRequest request;

  public CertificateRequest(PublicKey publicKey, Name subject)
  {
    this.publicKey = publicKey;
    this.subject = subject;
  }

  public void setAttributes(Attribute[] attributes)
  {
    this.attributes = attributes;
  }

  public void sign(AlgorithmID algorithm, PrivateKey privateKey) throws SignatureException
  {
    PKCS10CertificationRequestBuilder builder =
        new JcaPKCS10CertificationRequestBuilder(subject.toX500Name(), publicKey);
    for (Attribute attribute : attributes)
      builder.addAttribute(attribute.getType().toASN1(), attribute.getValues());
    try
    {
      request = builder.build(new JcaContentSignerBuilder(algorithm.getJcaName()).build(privateKey));
    }
    catch (Exception e)
    {
      throw new SignatureException(e.getMessage(), e);
    }
  }

  public boolean verify() throws SignatureException
  {
    try
    {
      return request.isSignatureValid(new JcaContentVerifierProviderBuilder().build(publicKey));
    }
    catch (Exception e)
    {
      throw new SignatureException(e.getMessage(), e);
    }
  }

  public void writeTo(OutputStream out) throws IOException
  {
    out.write(request.getEncoded());
  }
}
