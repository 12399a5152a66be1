/*
 * Drives three screen programs through their main methods with the statically imported Schermo
 * helpers, checking both the messages shown and the files left. All three work on ../supporto, so
 * before each test that folder is emptied and given a fresh copy of the environment's UTENTE.KS.
 * After each test the screens are closed and the folder emptied again.
 */
package talvalix.V9TJS000.sicurezza;

import static org.junit.jupiter.api.Assertions.*;
import static talvalix.Schermo.*;

import java.awt.Window;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The change-password, copy and view-certificates screens, each from its own main. */
class SchermiSicurezzaTest
{
  static final Path SUPPORTO = Path.of("../supporto");
  /**
   * The same key store as SUPPORTO's UTENTE.KS, as a string path for GestoreKeystore.
   */
  static final String KS = "../supporto/UTENTE.KS";

  @TempDir
  static Path cartella;
  static AmbienteUtente ambiente;

  @BeforeAll
  static void creaAmbiente() throws Exception
  {
    ambiente = new AmbienteUtente(cartella, "PASSWORD1");
  }

  @BeforeEach
  void inserisciSupporto() throws Exception
  {
    // Emptied first because Files.copy without REPLACE_EXISTING fails when the target already
    // exists.
    AmbienteUtente.svuota(SUPPORTO);
    Files.copy(Path.of(ambiente.keystore), SUPPORTO.resolve("UTENTE.KS"));
  }

  @AfterEach
  void chiudi() throws Exception
  {
    chiudiTutto();
    AmbienteUtente.svuota(SUPPORTO);
  }

  private static void apriP12(String file, String password) throws Exception
  {
    try (InputStream in = new FileInputStream(file))
    {
      // KeyStore.load throws when the password does not match, so returning normally is the check.
      KeyStore.getInstance("PKCS12").load(in, password.toCharArray());
    }
  }

  /** Types the original, new and confirmation passwords and presses OK */
  private static void cambia(Window w, String originale, String nuova, String conferma)
  {
    scrivi(w, 0, originale);
    scrivi(w, 1, nuova);
    scrivi(w, 2, conferma);
    premi(w, "OK");
  }

  @Test
  void cambiaPassword() throws Exception
  {
    avvia(() -> SeqCambiaPassword.main(new String[0]));
    // The passwords are typed in lower or mixed case, yet afterwards the store opens only with
    // NUOVA1234 and no longer with PASSWORD1. The assertions thus show the typed text is taken in
    // upper case.
    cambia(finestra("Cambia password di protezione"), "password1", "Nuova1234", "Nuova1234");
    finestra("stata correttamente cambiata");

    assertEquals(10, assertThrows(GestoreKeyStoreException.class,
        () -> new GestoreKeystore(KS, "PASSWORD1").getX509Firma()).getErrornum());
    assertEquals(AmbienteUtente.UTENTE, new GestoreKeystore(KS, "NUOVA1234").getX509Firma().getCF());
    // The change also writes UTEF.P12 and UTEC.P12 in the support folder under the new password.
    apriP12("../supporto/UTEF.P12", "NUOVA1234");
    apriP12("../supporto/UTEC.P12", "NUOVA1234");
  }

  @Test
  void cambioPasswordRifiutato() throws Exception
  {
    avvia(() -> SeqCambiaPassword.main(new String[0]));
    Window w = finestra("Cambia password di protezione");
    cambia(w, "ERRATA123", "NUOVA1234", "NUOVA1234");
    premi(finestra("Verificare  la  password"), "OK");
    assertEquals(AmbienteUtente.UTENTE, new GestoreKeystore(KS, "PASSWORD1").getX509Firma().getCF());
    assertFalse(Files.exists(SUPPORTO.resolve("UTEF.P12")));

    // The same window w stays open after each rejection, so the next attempt is typed into it.
    // First comes a new password equal to the old one, then a confirmation that differs.
    cambia(w, "PASSWORD1", "PASSWORD1", "PASSWORD1");
    premi(finestra("e quella nuova  non devono  essere"), "OK");
    cambia(w, "PASSWORD1", "NUOVA1234", "NUOVA5678");
    finestra("e quella confermata devono essere");
    // None of the three attempts changed the stored password.
    assertEquals(AmbienteUtente.UTENTE, new GestoreKeystore(KS, "PASSWORD1").getX509Firma().getCF());
  }

  @Test
  void unaCopiaP12NonScrittaLasciaLaPasswordOriginaria() throws Exception
  {
    // A folder that holds a file stands where the new UTEF.P12 is to be written
    Files.createDirectories(SUPPORTO.resolve("UTEF.P12").resolve("x"));
    Files.writeString(SUPPORTO.resolve("UTEC.P12"), "");
    avvia(() -> SeqCambiaPassword.main(new String[0]));
    cambia(finestra("Cambia password di protezione"), "PASSWORD1", "NUOVA1234", "NUOVA1234");
    // Because UTEF.P12 cannot be written, the change ends with the same message as a wrong
    // password, and the key store still opens with PASSWORD1.
    premi(finestra("Verificare  la  password"), "OK");
    assertEquals(AmbienteUtente.UTENTE, new GestoreKeystore(KS, "PASSWORD1").getX509Firma().getCF());
  }

  @Test
  void unFileIlleggibileNonApreIlSupportoDiDestinazione() throws Exception
  {
    Files.createDirectory(SUPPORTO.resolve("UTEF.P12"));
    Files.writeString(SUPPORTO.resolve("UTEC.P12"), "");
    avvia(() -> SeqCopiaChiavePrivata.main(new String[0]));
    premi(finestra("Inserisci il supporto di origine"), "OK");
    premi(finestra("floppy non"), "OK");
    // A fixed pause gives the screen time to go on; elenco() is both what the assertion searches
    // and its failure message.
    pausa(1000);
    assertFalse(elenco().contains("Inserisci il supporto di destinazione"), elenco());
  }

  @Test
  void copiaAmbienteInUnaCartellaVuota(@TempDir Path destinazione) throws Exception
  {
    avvia(() -> SeqCopiaChiavePrivata.main(new String[0]));
    premi(finestra("Inserisci il supporto di origine"), "OK");
    Window w = finestra("Inserisci il supporto di destinazione");
    scrivi(w, 0, destinazione.toString());
    premi(w, "OK");
    finestra("stata completata");
    // The copy is byte-identical to the source key store.
    assertArrayEquals(Files.readAllBytes(SUPPORTO.resolve("UTENTE.KS")),
        Files.readAllBytes(destinazione.resolve("UTENTE.KS")));
  }

  @Test
  void copiaSuUnSupportoNonVuotoChiedeConferma(@TempDir Path destinazione) throws Exception
  {
    Files.writeString(destinazione.resolve("altro.txt"), "altro");
    avvia(() -> SeqCopiaChiavePrivata.main(new String[0]));
    premi(finestra("Inserisci il supporto di origine"), "OK");
    Window w = finestra("Inserisci il supporto di destinazione");
    scrivi(w, 0, destinazione.toString());
    premi(w, "OK");
    // Annulla at the non-empty warning stops the copy, so no UTENTE.KS appears beside altro.txt.
    premi(finestra("non essere vuoto"), "Annulla");
    assertFalse(Files.exists(destinazione.resolve("UTENTE.KS")));
  }

  @Test
  void elencoDeiCertificatiConIlLoroStato() throws Exception
  {
    avvia(() -> VisualizzaCertifUtente.main(new String[0]));
    Window w = finestra("Visualizza certificato utente");
    scrivi(w, 0, "password1");
    premi(w, "OK");
    // The lower-case password1 is accepted here too, and the screen lists exactly the two
    // certificates the import put in the store.
    String[] righe = componenti(finestra("Seleziona certificato"), java.awt.List.class).get(0).getItems();
    assertEquals(2, righe.length);
    assertTrue(righe[0].startsWith(AmbienteUtente.UTENTE) && righe[0].contains("Valido") && righe[0].contains("Firma"));
    assertTrue(righe[1].contains("Valido") && righe[1].contains("Cifra"));
  }

  @Test
  void passwordErrataNellElencoDeiCertificati() throws Exception
  {
    avvia(() -> VisualizzaCertifUtente.main(new String[0]));
    Window w = finestra("Visualizza certificato utente");
    scrivi(w, 0, "ERRATA123");
    premi(w, "OK");
    finestra("Password errata.");
  }

  @Test
  void ilBottoneAiutoApreLaPaginaDiOgniSchermo() throws Exception
  {
    Path log = Path.of("browser.log");
    // Deleted first so that only pages opened by this test can match; each of the three screens
    // must add its own help page.
    Files.deleteIfExists(log);
    avvia(() -> SeqCambiaPassword.main(new String[0]));
    premi(finestra("Cambia password di protezione"), "?");
    avvia(() -> SeqCopiaChiavePrivata.main(new String[0]));
    premi(finestra("Inserisci il supporto di origine"), "?");
    avvia(() -> VisualizzaCertifUtente.main(new String[0]));
    premi(finestra("Visualizza certificato utente"), "?");
    // The pause leaves time for the last page to be recorded before the log is read.
    pausa(1000);
    String pagine = Files.readString(log);
    assertTrue(pagine.contains("help/9.5.html") && pagine.contains("help/sicurezza5.html")
        && pagine.contains("help/9.3.html"), pagine);
  }
}
