/*
 * Stand-in for the IAIK library's iaik.x509.X509Certificate: a certificate read from its DER
 * encoding by the JDK, with the subject and issuer given as iaik Names.
 */
package iaik.x509;

import iaik.asn1.structures.Name;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.Principal;
import java.util.Date;
import java.util.Set;

import org.bouncycastle.asn1.x500.X500Name;

public class X509Certificate extends java.security.cert.X509Certificate
{
  private final java.security.cert.X509Certificate certificate;

  /**
   * The only constructor here parses DER bytes; IAIK's class also has an empty constructor and
   * setters for building and signing a new certificate.
   */
  public X509Certificate(byte[] encoded) throws CertificateException
  {
    certificate = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509")
        .generateCertificate(new ByteArrayInputStream(encoded));
  }

  public Principal getSubjectDN()
  {
    return new Name(X500Name.getInstance(certificate.getSubjectX500Principal().getEncoded()));
  }

  public Principal getIssuerDN()
  {
    return new Name(X500Name.getInstance(certificate.getIssuerX500Principal().getEncoded()));
  }

  public void checkValidity() throws java.security.cert.CertificateExpiredException,
      java.security.cert.CertificateNotYetValidException
  {
    certificate.checkValidity();
  }

  public void checkValidity(Date date) throws java.security.cert.CertificateExpiredException,
      java.security.cert.CertificateNotYetValidException
  {
    certificate.checkValidity(date);
  }

  public int getVersion() { return certificate.getVersion(); }
  public BigInteger getSerialNumber() { return certificate.getSerialNumber(); }
  public Date getNotBefore() { return certificate.getNotBefore(); }
  public Date getNotAfter() { return certificate.getNotAfter(); }
  public byte[] getTBSCertificate() throws java.security.cert.CertificateEncodingException { return certificate.getTBSCertificate(); }
  public byte[] getSignature() { return certificate.getSignature(); }
  public String getSigAlgName() { return certificate.getSigAlgName(); }
  public String getSigAlgOID() { return certificate.getSigAlgOID(); }
  public byte[] getSigAlgParams() { return certificate.getSigAlgParams(); }
  public boolean[] getIssuerUniqueID() { return certificate.getIssuerUniqueID(); }
  public boolean[] getSubjectUniqueID() { return certificate.getSubjectUniqueID(); }
  public boolean[] getKeyUsage() { return certificate.getKeyUsage(); }
  public int getBasicConstraints() { return certificate.getBasicConstraints(); }
  public byte[] getEncoded() throws java.security.cert.CertificateEncodingException { return certificate.getEncoded(); }
  public PublicKey getPublicKey() { return certificate.getPublicKey(); }
  public boolean hasUnsupportedCriticalExtension() { return certificate.hasUnsupportedCriticalExtension(); }
  public Set<String> getCriticalExtensionOIDs() { return certificate.getCriticalExtensionOIDs(); }
  public Set<String> getNonCriticalExtensionOIDs() { return certificate.getNonCriticalExtensionOIDs(); }
  public byte[] getExtensionValue(String oid) { return certificate.getExtensionValue(oid); }
  public String toString() { return certificate.toString(); }

  public void verify(PublicKey key) throws CertificateException,
      java.security.NoSuchAlgorithmException, java.security.InvalidKeyException,
      java.security.NoSuchProviderException, java.security.SignatureException
  {
    certificate.verify(key);
  }

  public void verify(PublicKey key, String provider) throws CertificateException,
      java.security.NoSuchAlgorithmException, java.security.InvalidKeyException,
      java.security.NoSuchProviderException, java.security.SignatureException
  {
    certificate.verify(key, provider);
  }
}
