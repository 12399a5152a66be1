/*
 * Sets up and tears down what the authentication tests share: the user environment on ../supporto,
 * built by AmbienteUtente with PASSWORD, and TST01 supply files written into the
 * controlled-documents folder. Tests create an instance first, then use fornitura, firmato and
 * opzioni, and call pulisci afterwards.
 */
package talvalix.V9TJC000.controllo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import cybertrust2.crypto.server.StreamSigner;
import iaik.x509.X509Certificate;
import servizio.ServizioTelematico;
import talvalix.V9TJS000.sicurezza.AmbienteUtente;
import talvalix.V9TJS000.sicurezza.GestoreKeystore;
import talvalix.V9TJU000.utility.Userinfo;

/**
 * For the authentication tests: the user's security environment on the medium ../supporto, made
 * through the library with certificates issued by the service stand-in, and supply files TST01
 * as the check of part 4 writes them into documenti/controllati. Clears what it made.
 */
class AmbienteAutentica
{
  static final String UTENTE = AmbienteUtente.UTENTE;
  static final String PASSWORD = "PROVA1234";
  static final Path[] CARTELLE = { Path.of("../supporto"), Path.of(Userinfo.getInvio()),
      Path.of(Userinfo.getDocControllati()) };

  final ServizioTelematico servizio;

  AmbienteAutentica() throws Exception
  {
    // Only the environment's servizio is kept; tests use it to open the payload of a .ccf.
    servizio = new AmbienteUtente(Path.of("../supporto"), PASSWORD).servizio;
  }

  /** A TST01 supply of two documents: header A, B records, and the trailer Z unless told */
  static String fornitura(String nome, String fornitore, boolean coda) throws Exception
  {
    StringBuilder s = new StringBuilder();
    // Each record is padded to 100 characters plus CRLF. The header holds A, 14 spaces, TST01 and
    // the supplier code.
    s.append(String.format("%-100s\r\n", "A" + " ".repeat(14) + "TST01" + fornitore));
    // A B record holds B, a 16-character codice fiscale, a 40-character name and a 12-digit
    // amount, so 1500 becomes 000000001500.
    s.append(String.format("%-100s\r\n", String.format("B%-16s%-40s%012d", UTENTE, "MARIO ROSSI", 1500)));
    s.append(String.format("%-100s\r\n", String.format("B%-16s%-40s%012d", "VRDLGU75B02F205X", "LUIGI VERDI", 320)));
    // The trailer carries the count of the two B records. Leaving it out lets tests check the
    // missing-trailer message.
    if (coda)
      s.append(String.format("%-100s\r\n", "Z000000002"));
    Path file = Path.of(Userinfo.getDocControllati(), nome);
    Files.write(file, s.toString().getBytes(StandardCharsets.ISO_8859_1));
    return file.toString();
  }

  /** The file signed with the user's signing key, as <name>.p7m beside it */
  static Path firmato(String file) throws Exception
  {
    // Expects a name ending in .dcm. Any other name is left unchanged by the replacement, and the
    // output path would then be the input itself.
    Path p7m = Path.of(file.replaceAll("\\.dcm$", ".p7m"));
    GestoreKeystore keystore = new GestoreKeystore("../supporto/UTENTE.KS", PASSWORD);
    keystore.openRepository();
    try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(p7m.toFile()))
    {
      new StreamSigner().sign(in, new X509Certificate[] { keystore.getX509("FIRMA") }, keystore.getPriK("FIRMA"), out);
    }
    keystore.closeRepository();
    return p7m;
  }

  /** The user's authentication options ("Opzioni autentica"): codice fiscale and sede */
  static Path opzioni(String codiceFiscale) throws Exception
  {
    // The content is the codice fiscale, a space, 000 and CRLF. The path is returned so tests can
    // delete the file in finally.
    return Files.writeString(Path.of(Userinfo.getRicezione(), "user.cfg"), codiceFiscale + " 000\r\n");
  }

  static void pulisci() throws Exception
  {
    AmbienteUtente.svuota(CARTELLE);
    AmbienteUtente.rimuovi("elabric", "firmaTemp", "log", "../servizio/ricevute");
  }
}
