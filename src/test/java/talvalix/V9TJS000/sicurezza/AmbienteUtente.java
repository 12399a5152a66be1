package talvalix.V9TJS000.sicurezza;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import servizio.ServizioTelematico;

/** A user's security environment made through the library, with certificates issued by the service stand-in. */
public class AmbienteUtente
{
  public static final String UTENTE = "RSSMRA80A01H501U";
  static final String PIN = "0123456789ABCDEF";

  public final String keystore;
  public final String password;
  public final ServizioTelematico servizio;

  public AmbienteUtente(Path cartella, String password) throws Exception
  {
    this.keystore = cartella.resolve("UTENTE.KS").toString();
    this.password = password;
    this.servizio = new ServizioTelematico(new File(".."));
    GestoreKeystore gestore = new GestoreKeystore(keystore, password);
    gestore.createKeyStore();
    gestore.generateKeyPairs();
    gestore.generatePKCS10s(UTENTE, PIN);
    gestore.generateFileRequests("REVOCA1234567890", cartella.resolve("req.der").toString());
    Path certificati = cartella.resolve("certif.in");
    Files.write(certificati, servizio.emettiCertificati(servizio.decifra(Files.readAllBytes(cartella.resolve("req.der")))));
    new GestoreKeystore(keystore, password).importFileCert(certificati.toString());
  }
}
