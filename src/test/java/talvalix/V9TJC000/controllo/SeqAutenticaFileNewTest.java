/*
 * Drives SeqAutenticaFileNew from file choice to the .ccf in the send folder, then sends that file
 * through the HTTP server from ServizioTelematico and reads the outcome. A fresh AmbienteAutentica
 * is built before each test. Afterwards windows are closed, the server is stopped and the shared
 * folders are emptied.
 */
package talvalix.V9TJC000.controllo;

import static org.junit.jupiter.api.Assertions.*;
import static talvalix.Schermo.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import servizio.ServizioTelematico;
import talvalix.V9TJU000.utility.Userinfo;

/** Authentication of one file, as SeqAutenticaFileNew.main builds it, and its send to the service stand-in. */
class SeqAutenticaFileNewTest
{
  AmbienteAutentica ambiente;
  HttpServer server;

  @BeforeEach
  void prepara() throws Exception
  {
    ambiente = new AmbienteAutentica();
  }

  @AfterEach
  void pulisci() throws Exception
  {
    chiudiTutto();
    // Only autenticaEInviaIlFile starts a server; in the other tests the field stays null.
    if (server != null)
      server.stop(0);
    AmbienteAutentica.pulisci();
  }

  /** Picks the file, keeps the proposed name, the effective transmission, and types the password. */
  void autentica(String file, String password)
  {
    // Keeps the proposed name and the default transmission type, then answers the password prompt.
    avvia(() -> SeqAutenticaFileNew.main(new String[0]));
    scegliFile(file);
    premi(finestra("Componi il nome del file da autenticare"), "OK");
    premi(finestra("Seleziona il tipo di file da trasmettere."), "OK");
    Window w = finestra("Inserire il supporto");
    scrivi(w, 0, password);
    premi(w, "OK");
  }

  @Test
  void autenticaEInviaIlFile() throws Exception
  {
    String file = AmbienteAutentica.fornitura("fornitura.dcm", AmbienteAutentica.UTENTE, true);
    autentica(file, AmbienteAutentica.PASSWORD.toLowerCase());
    Window invia = finestra("Invia il file autenticato");

    byte[] ccf = Files.readAllBytes(Path.of(Userinfo.getInvio(), "fornitura.ccf"));
    // The .ccf starts with ten ASCII bytes beginning with the type. The rest is the protected
    // document, which servizio must open back into the original bytes.
    assertEquals("TST01****N", new String(ccf, 0, 10, "US-ASCII"));
    assertArrayEquals(Files.readAllBytes(Path.of(file)),
        ambiente.servizio.apriDocumento(Arrays.copyOfRange(ccf, 10, ccf.length)));
    String log = Files.readString(Path.of("log", "faut.log"));
    // faut.log records the source path, the type and the user, separated by @.
    assertTrue(log.startsWith(file + "@") && log.contains("@TST01@" + AmbienteAutentica.UTENTE + "@"), log);

    premi(invia, "Dettagli");
    Window dettagli = finestra("- Dettagli");
    assertTrue(testi(dettagli).contains("di tipo TST01."), testi(dettagli));
    chiudi(dettagli);

    // Started only now, so the authentication above runs without the server.
    server = ServizioTelematico.server(new File(".."));
    // The first two editable fields of the send window take the user and password for the service.
    scrivi(invia, 0, "utente01");
    scrivi(invia, 1, "prova123");
    premi(invia, "Invia");
    Window esito = finestra("Esito dell'invio");
    assertTrue(testi(esito).contains("00 File acquisito con protocollo n. "), testi(esito));
    chiudi(esito);
    Path ricevute = Path.of("../servizio/ricevute", AmbienteAutentica.UTENTE + "_0001.rel");
    // A successful send leaves the service's receipt for the user, numbered 0001.
    assertTrue(Files.readString(ricevute).startsWith("00000RICE3"));

    // Flips one bit near the end of the file and writes it back, so the second send must be
    // refused.
    ccf[ccf.length - 20] ^= 1;
    Files.write(Path.of(Userinfo.getInvio(), "fornitura.ccf"), ccf);
    premi(invia, "Invia");
    esito = finestra("Esito dell'invio");
    assertTrue(testi(esito).contains("03 File non accettato"), testi(esito));
  }

  @Test
  void passwordErrata() throws Exception
  {
    autentica(AmbienteAutentica.fornitura("fornitura.dcm", AmbienteAutentica.UTENTE, true), "SBAGLIATA1");
    // A wrong password gives Errore n. 10 and shows the prompt again; cancelling it must leave no
    // .ccf.
    premi(finestra("Errore n. 10"), "OK");
    premi(finestra("Inserire il supporto"), "Annulla");
    chiusa("Inserire il supporto");
    assertFalse(new File(Userinfo.getInvio(), "fornitura.ccf").exists());
  }

  @Test
  void fileSenzaRecordDiCoda() throws Exception
  {
    avvia(() -> SeqAutenticaFileNew.main(new String[0]));
    // coda false omits the trailer. The program warns and stops, leaving the send folder empty.
    scegliFile(AmbienteAutentica.fornitura("senzacoda.dcm", AmbienteAutentica.UTENTE, false));
    premi(finestra("la presenza del record di coda."), "OK");
    chiusa("la presenza del record di coda.");
    assertEquals(0, new File(Userinfo.getInvio()).list().length);
  }

  @Test
  void fileAutenticatoGiaEsistente() throws Exception
  {
    // A one-byte .ccf that already holds the proposed name.
    Files.write(Path.of(Userinfo.getInvio(), "fornitura.ccf"), new byte[] { 1 });
    avvia(() -> SeqAutenticaFileNew.main(new String[0]));
    scegliFile(AmbienteAutentica.fornitura("fornitura.dcm", AmbienteAutentica.UTENTE, true));
    Window nome = finestra("Componi il nome del file da autenticare");
    assertTrue(testi(nome).contains("Esiste gia' un file autenticato con il nome proposto"));
    premi(nome, "OK");
    Window attenzione = finestra("con il nome: fornitura.ccf.");
    // Refusing to overwrite returns to the naming dialog, where a new name goes on to the type
    // choice.
    premi(attenzione, "Annulla");
    nome = finestra("Componi il nome del file da autenticare");
    scrivi(nome, 0, "fornitura2");
    premi(nome, "OK");
    assertTrue(testi(finestra("Seleziona il tipo di file da trasmettere.")).length() > 0);
  }

  @Test
  void unFileGiaFirmatoSiAutenticaSenzaPassword() throws Exception
  {
    String file = AmbienteAutentica.fornitura("firmato.dcm", AmbienteAutentica.UTENTE, true);
    Path p7m = AmbienteAutentica.firmato(file);
    // Options naming the user's own code, so the signer matches.
    Path opzioni = AmbienteAutentica.opzioni(AmbienteAutentica.UTENTE);

    try
    {
      avvia(() -> SeqAutenticaFileNew.main(new String[0]));
      scegliFile(p7m.toString());
      premi(finestra("Componi il nome del file da autenticare"), "OK");
      premi(finestra("Seleziona il tipo di file da trasmettere."), "OK");
      // No password prompt appears: the flow goes from the type choice straight to the send
      // window.
      finestra("Invia il file autenticato");
    }
    finally
    {
      Files.delete(opzioni);
    }
    byte[] ccf = Files.readAllBytes(Path.of(Userinfo.getInvio(), "firmato.ccf"));
    // The payload opens to the unsigned .dcm, not to the .p7m that was picked.
    assertArrayEquals(Files.readAllBytes(Path.of(file)),
        ambiente.servizio.apriDocumento(Arrays.copyOfRange(ccf, 10, ccf.length)));
  }
}
