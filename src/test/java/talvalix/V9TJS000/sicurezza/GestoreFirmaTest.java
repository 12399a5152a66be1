/*
 * Tests GestoreFirma against a user environment built once per class in a static temporary folder.
 * Signed and encrypted .ccf files are opened with the service's key, and receipts the service
 * encrypts for the user's CIFRA certificate are decrypted and verified. Several tests move
 * certstore or its CA file aside in the working directory and move them back in a finally block,
 * so later tests see the tree unchanged.
 */
package talvalix.V9TJS000.sicurezza;

import static org.junit.jupiter.api.Assertions.*;

import iaik.x509.X509Certificate;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GestoreFirmaTest
{
  /**
   * Compared byte for byte after each round trip, so the CR LF pairs must come back unchanged.
   */
  static final byte[] CONTENUTO = "A0000000000000ABC01 contenuto del documento\r\nZ\r\n".getBytes(StandardCharsets.US_ASCII);

  @TempDir
  static Path cartella;
  static AmbienteUtente ambiente;
  static Path documento;

  @BeforeAll
  static void creaAmbiente() throws Exception
  {
    ambiente = new AmbienteUtente(cartella, "PASSWORD1");
    documento = Files.write(cartella.resolve("documento.txt"), CONTENUTO);
  }

  @AfterAll
  static void pulisci() throws Exception
  {
    // These paths are relative to the working directory, outside the temporary folder; rimuovi
    // passes over any that are missing.
    AmbienteUtente.rimuovi("tmp.p7m", "ricevuta.rel", "smartcard");
  }

  private X509Certificate certificatoCifra() throws Exception
  {
    return new GestoreKeystore(ambiente.keystore, ambiente.password).getX509("CIFRA");
  }

  /**
   * Asks the service for a receipt of CONTENUTO encrypted for the CIFRA certificate and stores it
   * under the given name in the temporary folder.
   */
  private Path ricevuta(String nome) throws Exception
  {
    return Files.write(cartella.resolve(nome), ambiente.servizio.ricevuta(CONTENUTO, certificatoCifra()));
  }

  @Test
  void ilFileFirmatoSiApreConLaChiaveDelServizio() throws Exception
  {
    Path ccf = cartella.resolve("documento.ccf");
    GestoreFirma gestore = new GestoreFirma(".");
    gestore.setHeader("TESTATA01");
    gestore.makeSign(ambiente.keystore, ambiente.password, documento.toString(), ccf.toString(), true);

    byte[] cifrato = Files.readAllBytes(ccf);
    // The decrypted data begins with a big-endian int giving the header length, then the header
    // itself. For TESTATA01, getInt reads 9 and the next nine bytes spell it.
    ByteBuffer chiaro = ByteBuffer.wrap(ambiente.servizio.decifra(cifrato));
    byte[] testata = new byte[chiaro.getInt()];
    chiaro.get(testata);
    assertEquals("TESTATA01", new String(testata, StandardCharsets.US_ASCII));
    assertArrayEquals(CONTENUTO, ambiente.servizio.apriDocumento(cifrato));
  }

  @Test
  void laFirmaConPasswordErrataNonProduceIlFile() throws Exception
  {
    Path ccf = cartella.resolve("errato.ccf");
    GestoreKeyStoreException errore = assertThrows(GestoreKeyStoreException.class, () -> new GestoreFirma(".")
        .makeSign(ambiente.keystore, "ERRATA123", documento.toString(), ccf.toString(), true));
    // Error 10 is the same number GestoreKeystore gives for a wrong password, and no .ccf is left
    // behind.
    assertEquals(10, errore.getErrornum());
    assertFalse(Files.exists(ccf));
  }

  @Test
  void laRicevutaDelServizioSiDecifraEVerifica() throws Exception
  {
    Path aperta = cartella.resolve("ricevuta.txt");
    new GestoreFirma().makeVerify(ambiente.keystore, ambiente.password, ricevuta("ricevuta.rcc").toString(),
        aperta.toString());
    assertArrayEquals(CONTENUTO, Files.readAllBytes(aperta));
  }

  @Test
  void getFirmatoRiconosceUnFileFirmato() throws Exception
  {
    // makeVerify leaves the signed receipt in ricevuta.rel
    new GestoreFirma().makeVerify(ambiente.keystore, ambiente.password, ricevuta("firmata.rcc").toString(),
        cartella.resolve("firmata.txt").toString());
    Path estratto = cartella.resolve("estratto.txt");
    GestoreCertificato firmatario = new GestoreFirma().getFirmato("ricevuta.rel", estratto.toString());
    assertEquals("Servizio Telematico", firmatario.getCF());
    assertArrayEquals(CONTENUTO, Files.readAllBytes(estratto));

    // An unsigned text file yields null instead of an exception.
    assertNull(new GestoreFirma().getFirmato(documento.toString(), cartella.resolve("no.txt").toString()));
  }

  @Test
  void unFirmatarioNonEmessoDaUnaCAFidataERifiutato() throws Exception
  {
    Path rcc = ricevuta("nonfidata.rcc");
    File ca = new File("certstore/trusted/ca.cer");
    File parcheggio = new File("ca.cer.off");
    // Only the constructor runs without ca.cer. The file is back before makeVerify, so the
    // rejection comes from the trust state read at construction.
    Files.move(ca.toPath(), parcheggio.toPath());
    GestoreFirma gestore;
    try
    {
      gestore = new GestoreFirma();
    }
    finally
    {
      Files.move(parcheggio.toPath(), ca.toPath());
    }
    GestoreFirmaException errore = assertThrows(GestoreFirmaException.class, () -> gestore
        .makeVerify(ambiente.keystore, ambiente.password, rcc.toString(), cartella.resolve("nf.txt").toString()));
    assertEquals(GestoreFirmaException.TRUST_CERTIFICATO, errore.getErrornum());
  }

  @Test
  void senzaCertstoreLaFirmaNonParte() throws Exception
  {
    File certstore = new File("certstore");
    File parcheggio = new File("certstore.off");
    Files.move(certstore.toPath(), parcheggio.toPath());
    try
    {
      // The no-argument constructor already fails with APERTURA_CERTSTORE when the folder is
      // absent, before any signing.
      assertEquals(GestoreFirmaException.APERTURA_CERTSTORE,
          assertThrows(GestoreFirmaException.class, () -> new GestoreFirma()).getErrornum());
    }
    finally
    {
      Files.move(parcheggio.toPath(), certstore.toPath());
    }
  }

  @Test
  void laSmartcardFirmaConIlCertificatoScelto() throws Exception
  {
    // A GestoreKeystore built from the password alone finds this copy under smartcard in the
    // working directory; once the copy is gone it throws error 19.
    Path carta = Path.of("smartcard/CARTA.KS");
    Files.createDirectories(carta.getParent());
    Files.copy(Path.of(ambiente.keystore), carta, StandardCopyOption.REPLACE_EXISTING);
    GestoreFirma firmatore = new GestoreFirma(".");
    try
    {
      java.util.Vector certificati = new GestoreKeystore(ambiente.password).getAllX509Firma();
      assertEquals(1, certificati.size());
      GestoreCertificato certificato = (GestoreCertificato) certificati.elementAt(0);
      assertEquals(AmbienteUtente.UTENTE, certificato.getCF());

      Path ccf = cartella.resolve("carta.ccf");
      // This overload signs with the chosen certificate rather than with a key store path.
      firmatore.makeSign(certificato, ambiente.password, documento.toString(), ccf.toString());
      assertArrayEquals(CONTENUTO, ambiente.servizio.apriDocumento(Files.readAllBytes(ccf)));
    }
    finally
    {
      Files.delete(carta);
    }
    assertEquals(19, assertThrows(GestoreKeyStoreException.class,
        () -> new GestoreKeystore(ambiente.password).getAllX509Firma()).getErrornum());

    // with the card out, the same signer signs with the key store file it is given
    Path ccf = cartella.resolve("file.ccf");
    firmatore.makeSign(ambiente.keystore, ambiente.password, documento.toString(), ccf.toString(), true);
    assertArrayEquals(CONTENUTO, ambiente.servizio.apriDocumento(Files.readAllBytes(ccf)));
  }
}
