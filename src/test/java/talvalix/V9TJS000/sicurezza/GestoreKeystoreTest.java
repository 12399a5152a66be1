/*
 * Checks what AmbienteUtente's constructor leaves behind: the encrypted request file, the imported
 * signature and encryption certificates, and their PKCS#12 exports. It also covers password change
 * and GestoreKeystore's error numbers. The shared environment keeps PASSWORD1 throughout; the test
 * that changes the password builds its own environment in a per-test temporary folder, so the
 * others are unaffected.
 */
package talvalix.V9TJS000.sicurezza;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import servizio.ServizioTelematico;

class GestoreKeystoreTest
{
  @TempDir
  static Path cartella;
  static AmbienteUtente ambiente;

  @BeforeAll
  static void creaAmbiente() throws Exception
  {
    ambiente = new AmbienteUtente(cartella, "PASSWORD1");
  }

  @Test
  void ilFileDelleRichiesteSiApreConLaChiaveDelServizio() throws Exception
  {
    byte[] richieste = ambiente.servizio.decifra(Files.readAllBytes(ambiente.richieste));
    // The requests open with the REVOCA1234567890 value passed to generateFileRequests, followed
    // by two PKCS#10 requests.
    assertTrue(new String(richieste, "US-ASCII").startsWith("REVOCA1234567890"));
    PKCS10CertificationRequest[] richiesta = ServizioTelematico.leggiRichieste(richieste);
    assertEquals(2, richiesta.length);
    for (PKCS10CertificationRequest r : richiesta)
    {
      // Each request is signed with the key it carries, so a signature that verifies shows the
      // private key matches the public key inside.
      assertTrue(r.isSignatureValid(new JcaContentVerifierProviderBuilder()
          .build(new JcaPKCS10CertificationRequest(r).getPublicKey())));
      // the size the certificate view states, as cfg/repository.properties sets it
      assertEquals(1024, ((RSAPublicKey) new JcaPKCS10CertificationRequest(r).getPublicKey()).getModulus().bitLength());
      // The subject CN is UTENTE, and the challengePassword attribute holds PIN as a
      // PrintableString, as given to generatePKCS10s.
      assertEquals(AmbienteUtente.UTENTE,
          IETFUtils.valueToString(r.getSubject().getRDNs(BCStyle.CN)[0].getFirst().getValue()));
      assertEquals(AmbienteUtente.PIN, ((DERPrintableString) r.getAttributes(
          PKCSObjectIdentifiers.pkcs_9_at_challengePassword)[0].getAttrValues().getObjectAt(0)).getString());
    }
  }

  @Test
  void iCertificatiImportatiSiLeggonoConGestoreCertificato() throws Exception
  {
    GestoreCertificato firma = new GestoreKeystore(ambiente.keystore, ambiente.password).getX509Firma();
    assertEquals(AmbienteUtente.UTENTE, firma.getCF());
    assertEquals("Ente Esempio", firma.getOrganization());
    assertEquals("IT", firma.getCountry());
    // Issuer, organization and country come from the certificate the service issued during the
    // environment's setup.
    assertEquals("CA Servizi Telematici", firma.getCA());
    assertEquals("Firma", firma.getKeyUsage());
    assertEquals(ValidityStatus.VALID, firma.getValidityStatus());
    GestoreCertificato cifra = new GestoreKeystore(ambiente.keystore, ambiente.password).getX509Cifra();
    assertEquals("Cifra", cifra.getKeyUsage());
    // The two certificates are distinct, each with its own serial number.
    assertNotEquals(firma.getSerialNo(), cifra.getSerialNo());
  }

  @Test
  void leChiaviEsportateInPKCS12SiApronoConLaPassword() throws Exception
  {
    String utef = cartella.resolve("UTEF.P12").toString();
    String utec = cartella.resolve("UTEC.P12").toString();
    // Writes both files under the key store password. The loop opens each with it and takes the
    // first alias, which needs at least one entry. It expects a key and a certificate whose
    // subject names UTENTE.
    new GestoreKeystore(ambiente.keystore, ambiente.password).writePKCS12(utef, utec);
    for (String file : new String[] { utef, utec })
    {
      KeyStore p12 = KeyStore.getInstance("PKCS12");
      try (InputStream in = new FileInputStream(file))
      {
        p12.load(in, ambiente.password.toCharArray());
      }
      String alias = p12.aliases().nextElement();
      assertNotNull(p12.getKey(alias, ambiente.password.toCharArray()));
      assertTrue(((X509Certificate) p12.getCertificate(alias)).getSubjectX500Principal().getName()
          .contains(AmbienteUtente.UTENTE));
    }
  }

  @Test
  void dopoLElencoDeiCertificatiDiFirmaLoStessoGestoreRiapreIlKeystore(@TempDir Path altra) throws Exception
  {
    GestoreKeystore gestore = new GestoreKeystore(ambiente.keystore, ambiente.password);
    GestoreCertificato firma = (GestoreCertificato) gestore.getAllX509Firma().elementAt(0);
    assertEquals(AmbienteUtente.UTENTE, firma.getCF());
    // getSerialNo is compared with the BigInteger serial in decimal form, looked up through the
    // alias that the listing returned.
    assertEquals(firma.getSerialNo(), gestore.getX509(firma.getAlias()).getSerialNumber().toString());
    // The same instance is used again after listing, for a second listing and a PKCS#12 export,
    // and it must still write a non-empty UTEC.P12.
    gestore.getAllX509Firma();
    gestore.writePKCS12(altra.resolve("UTEF.P12").toString(), altra.resolve("UTEC.P12").toString());
    assertTrue(Files.size(altra.resolve("UTEC.P12")) > 0);
  }

  @Test
  void dopoIlCambioPasswordValeSoloLaNuova(@TempDir Path altra) throws Exception
  {
    // A separate environment, since changing the shared one would break the other tests that open
    // it with PASSWORD1.
    AmbienteUtente proprio = new AmbienteUtente(altra, "VECCHIA12");
    new GestoreKeystore(proprio.keystore, "VECCHIA12").changePassword("NUOVA1234");
    GestoreKeyStoreException errore = assertThrows(GestoreKeyStoreException.class,
        () -> new GestoreKeystore(proprio.keystore, "VECCHIA12").getX509Firma());
    assertEquals(10, errore.getErrornum());
    assertEquals(AmbienteUtente.UTENTE, new GestoreKeystore(proprio.keystore, "NUOVA1234").getX509Cifra().getCF());
  }

  @Test
  void erroriDiAccessoAlKeystore(@TempDir Path altra) throws Exception
  {
    // createKeyStore on a path that already holds a key store fails with 1; a wrong password on
    // reading fails with 10.
    assertEquals(1, assertThrows(GestoreKeyStoreException.class,
        () -> new GestoreKeystore(ambiente.keystore, "ALTRA1234").createKeyStore()).getErrornum());
    assertEquals(10, assertThrows(GestoreKeyStoreException.class,
        () -> new GestoreKeystore(ambiente.keystore, "ERRATA123").getX509Cifra()).getErrornum());

    // key pairs generated, certificates not yet imported
    String senza = altra.resolve("UTENTE.KS").toString();
    GestoreKeystore gestore = new GestoreKeystore(senza, "PASSWORD1");
    gestore.createKeyStore();
    gestore.generateKeyPairs();
    // Error 15 is what the read gives in that state; AmbienteUtente avoids it by importing
    // certif.in.
    assertEquals(15, assertThrows(GestoreKeyStoreException.class,
        () -> new GestoreKeystore(senza, "PASSWORD1").getX509Cifra()).getErrornum());
  }
}
