/*
 * Authenticates files passed as arguments to SeqAutenticaFileMF.main and reads the summary window
 * and its details. AmbienteAutentica prepares the environment, and pulisci removes what each test
 * made.
 */
package talvalix.V9TJC000.controllo;

import static org.junit.jupiter.api.Assertions.*;
import static talvalix.Schermo.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import talvalix.V9TJU000.utility.Userinfo;

/** Authentication of the files named on the command line, as SeqAutenticaFileMF.main builds it. */
class SeqAutenticaFileMFTest
{
  @AfterEach
  void pulisci() throws Exception
  {
    chiudiTutto();
    AmbienteAutentica.pulisci();
  }

  @Test
  void autenticaDueFileDiCuiUnoErrato() throws Exception
  {
    new AmbienteAutentica();
    String buono = AmbienteAutentica.fornitura("buono.dcm", AmbienteAutentica.UTENTE, true);
    // Same supply but with a supplier code the check reports as formally wrong, so this file must
    // produce no .ccf.
    String errato = AmbienteAutentica.fornitura("errato.dcm", "RSSMRA80A01H501X", true);
    avvia(() -> SeqAutenticaFileMF.main(new String[] { buono, errato }));
    // The SCARTO warning comes first, before the password prompt.
    premi(finestra("ricevuta di SCARTO."), "OK");
    Window w = finestra("Inserire il supporto");
    // typed in lower case, as the environment keeps it in upper case
    scrivi(w, 0, AmbienteAutentica.PASSWORD.toLowerCase());
    premi(w, "OK");

    Window invia = finestra("Invia i file autenticati");
    assertTrue(testi(invia).contains("- predisposti per la trasmissione         :  1"), testi(invia));
    assertTrue(new File(Userinfo.getInvio(), "buono.ccf").exists());
    assertFalse(new File(Userinfo.getInvio(), "errato.ccf").exists());
    premi(invia, "Dettagli");
    String resoconto = testi(finestra("- Dettagli"));
    // Paths appear upper-cased and numbered, and the wrong file's entry carries the rejection
    // text.
    assertTrue(resoconto.contains("1)  " + buono.toUpperCase() + "\n"), resoconto);
    assertTrue(resoconto.contains("2)  " + errato.toUpperCase() + ".\n IL FILE NON E' STATO AUTENTICATO.\n\n"
        + " ATTENZIONE! NEL FILE SELEZIONATO IL CODICE FISCALE DEL FORNITORE RISULTA\n FORMALMENTE ERRATO."), resoconto);
  }

  @Test
  void unFileFirmatoDaAltroUtenteNonSiAutentica() throws Exception
  {
    new AmbienteAutentica();
    // Signed by the user, but with authentication options naming another codice fiscale, so the
    // signer's code does not match.
    Path p7m = AmbienteAutentica.firmato(AmbienteAutentica.fornitura("firmato.dcm", AmbienteAutentica.UTENTE, true));
    Path opzioni = AmbienteAutentica.opzioni("VRDLGU75B02F205X");
    try
    {
      avvia(() -> SeqAutenticaFileMF.main(new String[] { p7m.toString() }));
      premi(finestra("ricevuta di SCARTO."), "OK");
      // The test types no password: the mismatch dialog leads straight to the summary, with one
      // file not prepared.
      premi(finestra("(RSSMRA80A01H501U) non corrisponde"), "OK");
      Window invia = finestra("Invia i file autenticati");
      assertTrue(testi(invia).contains("- non predisposti per la trasmissione :  1"), testi(invia));
    }
    finally
    {
      // The options file is removed even when an assertion fails, so it does not outlive the test.
      Files.delete(opzioni);
    }
    assertFalse(new File(Userinfo.getInvio(), "firmato.ccf").exists());
  }
}
