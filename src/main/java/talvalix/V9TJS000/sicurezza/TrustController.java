/*
 * Decides whether a certificate was signed directly by one of the trusted certificates in a
 * CertStore and whether it is within its validity period.
 */
package talvalix.V9TJS000.sicurezza;

import com.engiweb.certificate.repository.CertStore;

import iaik.x509.X509Certificate;

/**
 * Controlla che un certificato sia emesso da una CA presente nel certstore
 */
public class TrustController
{
  private final CertStore certStore;

  public TrustController(CertStore certStore)
  {
    this.certStore = certStore;
  }

  /**
   * @param certificate il certificato da controllare
   * @param usage l'uso richiesto del certificato (-1: qualsiasi)
   * @return 1 se il certificato e' emesso da una CA del certstore ed e' nel periodo di validita',
   *         0 se nessuna CA del certstore lo ha emesso, -1 se e' fuori dal periodo di validita'
   */
  public int getCertificateTrustInfo(X509Certificate certificate, int usage)
  {
    for (String nome : certStore.getCertificates(CertStore.TRUSTED, null))
    {
      try
      {
        X509Certificate ca = certStore.getX509(nome);
        // Only CA certificates whose subject equals the certificate's issuer are tried.
        // getBasicConstraints is negative for a certificate that is not a CA.
        if (ca.getBasicConstraints() < 0
            || !ca.getSubjectX500Principal().equals(certificate.getIssuerX500Principal()))
          continue;
        // A failed signature check, like any error while reading the entry, just moves on to the
        // next trusted certificate.
        certificate.verify(ca.getPublicKey());
      }
      catch (Exception e)
      {
        continue;
      }
      // The first CA whose key verifies the signature decides the result. Validity is checked
      // once, and the method returns 1 or -1 without trying other CAs.
      try
      {
        certificate.checkValidity();
        return 1;
      }
      catch (Exception e)
      {
        return -1;
      }
    }
    return 0;
  }
}
