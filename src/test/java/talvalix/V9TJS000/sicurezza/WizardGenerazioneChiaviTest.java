/*
 * Drives the key generation wizard end to end: each test starts the local service from
 * ServizioTelematico, creates the copy folder, launches WizardGenerazioneChiavi.main and takes the
 * window titled "Imposta ambiente" as w. The helpers chain page by page, with datiUtente inside
 * password and password inside inviaRichiesta, so each test enters the flow as deep as it needs
 * and then checks what the wizard shows. The rejection tests expect an error dialog and then the
 * same page again. After each test the windows are closed, the service is stopped and the files
 * the run wrote are removed.
 */
package talvalix.V9TJS000.sicurezza;

import static org.junit.jupiter.api.Assertions.*;
import static talvalix.Schermo.*;

import java.awt.Component;
import java.awt.Label;
import java.awt.TextComponent;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import servizio.ServizioTelematico;
import talvalix.V9TJU000.utility.Userinfo;

/** The key generation wizard as its main builds it, with the service stand-in on localhost. */
class WizardGenerazioneChiaviTest
{
  /**
   * The check characters that go with AmbienteUtente.PIN; pincodeRifiutato types "0000" instead to
   * get the rejection.
   */
  static final String CONTROLLO = "8705";
  /**
   * COPIA is also listed in CARTELLE, so AmbienteUtente.svuota runs on it before Files.delete,
   * which fails on a directory that still has entries.
   */
  static final Path COPIA = Path.of("../copia");
  /**
   * The folders the wizard writes to: supporto, where passwordDiverse looks for UTENTE.KS, the
   * copy folder, and the Userinfo.getInvio and getRicezione folders; certif.in appears in the
   * getRicezione folder.
   */
  static final Path[] CARTELLE = { Path.of("../supporto"), COPIA, Path.of(Userinfo.getInvio()),
      Path.of(Userinfo.getRicezione()) };

  HttpServer servizio;
  Window w;

  @BeforeEach
  void avviaServizio() throws Exception
  {
    // The service is started before the wizard, so it is already listening when the wizard sends
    // its request.
    servizio = ServizioTelematico.server(new File(".."));
    Files.createDirectories(COPIA);
    avvia(() -> WizardGenerazioneChiavi.main(new String[0]));
    // Every helper acts on this first window, and the first test casts it to
    // WizardGenerazioneChiavi to reach its runner thread.
    w = finestra("Imposta ambiente");
  }

  @AfterEach
  void chiudi() throws Exception
  {
    chiudiTutto();
    servizio.stop(0);
    AmbienteUtente.svuota(CARTELLE);
    Files.delete(COPIA);
    // The "-001" suffix matches the "001" that datiUtente types into field 3.
    AmbienteUtente.rimuovi("log", "../servizio/certificati/" + AmbienteUtente.UTENTE + "-001.cer");
  }

  /** Waits until a showing label or text of the window holds the text. */
  void mostra(String testo, int secondi)
  {
    // Polls every 200 ms until the deadline and looks only at showing components of w, matching a
    // substring; secondi * 1000L is computed as a long, so 90 gives 90000 ms.
    for (long fine = System.currentTimeMillis() + secondi * 1000L; System.currentTimeMillis() < fine; pausa(200))
      for (Component k : componenti(w, Component.class))
        if (k.isShowing() && (k instanceof Label && ((Label) k).getText().contains(testo)
            || k instanceof TextComponent && ((TextComponent) k).getText().contains(testo)))
          return;
    // AssertionError fails the test the same way a JUnit assertion does.
    throw new AssertionError("Non mostrato: " + testo);
  }

  /**
   * Leaves the first page, fills the four user data fields in index order and moves on.
   */
  void datiUtente(String controllo, String codiceFiscale)
  {
    premi(w, "Avanti >>");
    scrivi(w, 0, AmbienteUtente.PIN);
    scrivi(w, 1, controllo);
    scrivi(w, 2, codiceFiscale);
    scrivi(w, 3, "001");
    premi(w, "Avanti >>");
  }

  /**
   * The revocation PIN typed here is the one inviaRichiesta later waits to see in the summary.
   */
  void password(String password1, String password2)
  {
    datiUtente(CONTROLLO, AmbienteUtente.UTENTE);
    scrivi(w, 0, "REVOCA1234567890");
    premi(w, "Avanti >>");
    scrivi(w, 0, password1);
    scrivi(w, 1, password2);
    premi(w, "Avanti >>");
  }

  /**
   * Both password fields always get prova1234 here; only fields 2 and 3 of the sending page are
   * filled, and the given password goes into field 3.
   */
  void inviaRichiesta(String password)
  {
    password("prova1234", "prova1234");
    mostra("Pin di revoca        : REVOCA1234567890", 90);
    premi(w, "Avanti >>");
    scrivi(w, 2, "utente01");
    scrivi(w, 3, password);
    premi(w, "Avanti >>");
  }

  @Test
  void generaInviaImportaECopiaLAmbiente() throws Exception
  {
    // The service accepts prova123; invioRifiutatoPoiRipetuto uses errata12 to get the rejection.
    inviaRichiesta("prova123");
    mostra("Invio della richiesta effettuato", 30);
    premi(w, "Avanti >>");
    WizardGenerazioneChiavi wizard = (WizardGenerazioneChiavi) w;
    // the minute the wizard waits before the download ends early when its pause is interrupted
    for (long fine = System.currentTimeMillis() + 60000; System.currentTimeMillis() < fine
        && !new File(Userinfo.getRicezione(), "certif.in").exists(); pausa(200))
      if (wizard.runner.getState() == Thread.State.TIMED_WAITING)
        wizard.runner.interrupt();
    // If certif.in never appears, the loop gives up after 60 s and this wait fails 30 s later.
    mostra("OPERAZIONE COMPLETATA CON SUCCESSO", 30);
    premi(w, "Avanti >>");
    scrivi(w, 0, "../copia");
    premi(w, "Avanti >>");
    mostra("I certificati sono stati registrati su entrambi i supporti.", 60);

    // The copy is opened with PROVA1234 although prova1234 was typed, so the test expects the copy
    // to be stored under that upper-case form.
    GestoreKeystore copia = new GestoreKeystore("../copia/UTENTE.KS", "PROVA1234");
    assertTrue(copia.getX509Firma().getCF().startsWith(AmbienteUtente.UTENTE));
    assertEquals("Cifra", copia.getX509Cifra().getKeyUsage());
    assertTrue(new File("../copia/UTEF.P12").exists() && new File("../copia/UTEC.P12").exists());
    premi(w, "Stampa");
    // Stampa must open a "Visualizza dettagli" window whose texts contain the copy confirmation.
    assertTrue(testi(finestra("Visualizza dettagli")).contains("La copia dell'ambiente di sicurezza e' avvenuta correttamente."));
  }

  @Test
  void pincodeRifiutato()
  {
    datiUtente("0000", AmbienteUtente.UTENTE);
    premi(finestra("Il Pincode inserito"), "OK");
    // The wizard must stay on the user data page after OK is pressed.
    mostra("Caratteri di controllo:", 5);
  }

  @Test
  void codiceFiscaleRifiutato()
  {
    datiUtente(CONTROLLO, "RSSMRA80A01H501X");
    premi(finestra("Errore nella verifica"), "OK");
    mostra("Codice fiscale:", 5);
  }

  @Test
  void passwordDiverse()
  {
    password("prova1234", "prova4321");
    premi(finestra("non sono uguali."), "OK");
    mostra("Conferma password:", 5);
    // The key store must still be absent after the mismatch is rejected.
    assertFalse(new File("../supporto/UTENTE.KS").exists());
  }

  @Test
  void invioRifiutatoPoiRipetuto()
  {
    inviaRichiesta("errata12");
    mostra("Chiave o password della sezione 2 errata", 30);
    // After the rejection, the test goes back one page, corrects only field 3 and sends again.
    premi(w, "<< Indietro");
    scrivi(w, 3, "prova123");
    premi(w, "Avanti >>");
    mostra("Invio della richiesta effettuato", 30);
  }
}
