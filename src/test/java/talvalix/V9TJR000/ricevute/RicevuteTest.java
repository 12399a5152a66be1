/*
 * Builds receipts files with ServizioTelematico for a key store made once in a temporary folder,
 * and copies that key store onto ../supporto before each test. It drives SeqRicevuta and
 * SeqStampaTutto through their screens. Printing goes to stampa.ps and browser openings go to
 * browser.log, and the tests read both back; pagineStampate splits the PostScript into per-page
 * text. Every test starts and ends with the receipt folders emptied and those two files removed.
 */
package talvalix.V9TJR000.ricevute;

import static org.junit.jupiter.api.Assertions.*;
import static talvalix.Schermo.*;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import servizio.ServizioTelematico;
import talvalix.V9TJS000.sicurezza.AmbienteUtente;
import talvalix.V9TJS000.sicurezza.GestoreKeystore;

/** Opening, viewing and printing the receipts the service stand-in made for the user. */
class RicevuteTest
{
  static final Path RICEVUTE = Path.of("../documenti/ricevute");
  static final Path[] CARTELLE = { RICEVUTE, Path.of("../documenti/ricElaborate"), Path.of("../documenti/ricCompresse"),
      Path.of("../supporto") };
  /**
   * One TST01 supply: a header, two B records and a trailer counting 2, each padded to 100
   * characters plus CRLF.
   */
  static final String DOCUMENTO = String.format("%-100s\r\n", "A              TST01RSSMRA80A01H501U")
      + String.format("%-100s\r\n", "BBNCLRA85B41F205XBianchi Laura                           000000012345")
      + String.format("%-100s\r\n", "BNRIMRC90D15H501ZNeri Marco                              000000000100")
      + String.format("%-100s\r\n", "Z000000002");

  @TempDir
  static Path cartella;
  static AmbienteUtente ambiente;

  @BeforeAll
  static void creaAmbiente() throws Exception
  {
    // Static because @BeforeAll runs once; the static @TempDir lives for the whole class.
    ambiente = new AmbienteUtente(cartella, "PASSWORD1");
  }

  @BeforeEach
  void inserisciSupporto() throws Exception
  {
    // Emptying first matters because Files.copy fails when UTENTE.KS is already there.
    pulisci();
    Files.copy(Path.of(ambiente.keystore), Path.of("../supporto/UTENTE.KS"));
  }

  @AfterEach
  void pulisci() throws Exception
  {
    chiudiTutto();
    AmbienteUtente.svuota(CARTELLE);
    Files.deleteIfExists(Path.of("browser.log"));
    Files.deleteIfExists(Path.of("stampa.ps"));
  }

  @AfterAll
  static void rimuoviCartelle() throws Exception
  {
    // Removes what the screens leave outside the emptied folders, once all tests have run.
    AmbienteUtente.rimuovi("tmp.p7m", "ricevuta.rel", "../documenti/ricElaborate", "../documenti/ricCompresse");
  }

  /** A receipts file with two receipts, of protocols ...1 and ...2, for the user's key store */
  private Path fileRicevute(String nome) throws Exception
  {
    return fileRicevute(nome, DOCUMENTO);
  }

  private Path fileRicevute(String nome, String fornitura) throws Exception
  {
    byte[] documento = fornitura.getBytes(StandardCharsets.ISO_8859_1);
    // Two receipts over the same document, differing only in protocol, packed by servizio into one
    // file for the key store's CIFRA certificate.
    List<String> ricevute = List.of(ServizioTelematico.ricevutaDocumento("00000000000000001", documento),
        ServizioTelematico.ricevutaDocumento("00000000000000002", documento));
    return Files.write(RICEVUTE.resolve(nome), ambiente.servizio.fileRicevute(ricevute,
        new GestoreKeystore(ambiente.keystore, ambiente.password).getX509("CIFRA")));
  }

  private Path file(String nome, String... righe) throws Exception
  {
    // Lines are joined with CRLF, and a final CRLF follows the last one.
    return Files.writeString(RICEVUTE.resolve(nome), String.join("\r\n", righe) + "\r\n", StandardCharsets.ISO_8859_1);
  }

  private Window elencoDopoLaPassword()
  {
    Window password = finestra("Elaborazione ricevute");
    // Typed in lower case against the key store's PASSWORD1, and the prompt accepts it.
    scrivi(password, 0, "password1");
    premi(password, "OK");
    return finestra("Seleziona ricevuta");
  }

  @Test
  void siApreUnFileDiRicevuteESiVisualizzaQuellaScelta() throws Exception
  {
    Path file = fileRicevute("RSSMRA80A01H501U_0001.rel");
    avvia(() -> SeqRicevuta.main(new String[0]));
    scegliFile(file.toString());
    Window elenco = elencoDopoLaPassword();
    java.awt.List righe = componenti(elenco, java.awt.List.class).get(0);
    assertEquals(2, righe.getItemCount());
    // Row 1 is the second receipt, with its protocol, type and outcome at fixed places.
    assertTrue(righe.getItem(1).startsWith("00000000000000002  TST01  accolta ") && righe.getItem(1).contains("2 / 0"),
        righe.getItem(1));
    // Opening the file also leaves the compressed copy and the processed .rel, whose text holds
    // the documents' codes.
    assertTrue(Files.exists(Path.of("../documenti/ricCompresse/RSSMRA80A01H501U_0001.rcc")));
    assertTrue(Files.readString(Path.of("../documenti/ricElaborate/RSSMRA80A01H501U_0001.rel"))
        .contains("BNCLRA85B41F205X"));

    // The ? button opens help through the browser, which the log records.
    premi(elenco, "?");
    // The selection is changed on the event thread before Visualizza reads it.
    EventQueue.invokeAndWait(() -> righe.select(1));
    premi(elenco, "Visualizza");
    Window ricevuta = finestra("Ricevuta n. 00000000000000002");
    assertTrue(testi(ricevuta).contains("CF NRIMRC90D15H501Z Neri Marco"), testi(ricevuta));
    assertTrue(Files.readString(Path.of("browser.log")).contains("help/ricevute1d.html"));
  }

  @Test
  void unDocumentoDiTestoSiVedeInteroNelVisualizzatore() throws Exception
  {
    // A text document rather than a receipt: a header line, then a line with two 80-character
    // fields. The viewer must show both fields and the version line built from the header.
    Path testo = file("avviso.txt", String.format("%-17sPTESTO    TSTLB%14s20261201      01", "00000000000000009", ""),
        "1" + String.format("%-80s", "Comunicazione del servizio telematico") + String.format("%-80s", "Il servizio sara' sospeso domenica."));
    avvia(() -> SeqRicevuta.main(new String[0]));
    scegliFile(testo.toString());
    Window visualizza = finestra("Visualizza/Stampa - avviso.txt");
    String mostrato = testi(visualizza);
    assertTrue(mostrato.contains("Comunicazione del servizio telematico") && mostrato.contains("sospeso domenica")
        && mostrato.contains("Versione n. 01 del 01/12/2026"), mostrato);
  }

  /** A string the print drew, in the PostScript the JDK writes: hex digits between angle brackets */
  static final Pattern STRINGA_PS = Pattern.compile("^<([0-9a-fA-F]+)> ", Pattern.MULTILINE);

  /** The text of each page printed into stampa.ps */
  private static List<String> pagineStampate() throws Exception
  {
    String ps = Files.readString(Path.of("stampa.ps"), StandardCharsets.ISO_8859_1);
    assertTrue(ps.startsWith("%!PS"));
    List<String> pagine = new ArrayList<>();
    // Starting one character past the first page mark keeps split from yielding the preamble. For
    // example, "x%%Page: 1 a%%Page: 2 b" gives "%Page: 1 a" and "2 b".
    for (String pagina : ps.substring(ps.indexOf("%%Page: ") + 1).split("%%Page: "))
    {
      StringBuilder testo = new StringBuilder();
      Matcher stringa = STRINGA_PS.matcher(pagina);
      // Each hex string is decoded as ISO-8859-1 and put on its own line, in the order drawn.
      while (stringa.find())
        testo.append(new String(HexFormat.of().parseHex(stringa.group(1)), StandardCharsets.ISO_8859_1)).append('\n');
      pagine.add(testo.toString());
    }
    return pagine;
  }

  /** Prints the list of the first receipt, of 45 documents, whole or its page 2 alone: the module's pages hold 40 */
  private void stampaElenco(Path file, boolean soloPagina2) throws Exception
  {
    avvia(() -> SeqStampaTutto.main(new String[] { file.toString() }));
    // The processed file written beforehand makes the program ask whether to overwrite it.
    premi(finestra("sovrascritt"), "Continua");
    premi(elencoDopoLaPassword(), "Stampa");
    Window stampa = finestra("Stampa ricevute ed elenco - stampa_0001.rel");
    assertTrue(testi(stampa).contains("Documenti: 45"), testi(stampa));
    if (soloPagina2)
    {
      spunta(stampa, "sole pagine selezionate");
      java.awt.List pagine = componenti(stampa, java.awt.List.class).get(0);
      // 45 documents at 40 per page give page 1 with documents 1-40 and page 2 with 41-45.
      assertEquals("Pagina 2: documenti da 41 a 45", pagine.getItem(1));
      EventQueue.invokeAndWait(() -> pagine.select(1));
    }
    premi(stampa, "Stampa");
    finestra("Ricevuta n. 00000000000000001");
    // The print must leave no elenric behind.
    assertFalse(Files.exists(Path.of("elenric")));
    // Closing all windows lets the second call start afresh.
    chiudiTutto();
  }

  @Test
  void siStampaLElencoDeiDocumentiDellaRicevutaPerLePagineDelModulo() throws Exception
  {
    StringBuilder fornitura = new StringBuilder(String.format("%-100s\r\n", "A              TST01RSSMRA80A01H501U"));
    // Each B record holds Documento and its number padded to 30, and the number again as a
    // 12-digit amount, so 7 gives 000000000007.
    for (int i = 1; i <= 45; i++)
      fornitura.append(String.format("%-100s\r\n", String.format("BBNCLRA85B41F205XDocumento %-30d%012d", i, i)));
    Path file = fileRicevute("stampa_0001.rel", fornitura.append(String.format("%-100s\r\n", "Z000000045")).toString());
    Files.createDirectories(Path.of("../documenti/ricElaborate"));
    // Makes the processed copy exist already, so stampaElenco meets the overwrite prompt.
    Files.writeString(Path.of("../documenti/ricElaborate/stampa_0001.rel"), "elaborato prima");

    stampaElenco(file, false);
    List<String> pagine = pagineStampate();
    assertEquals(2, pagine.size());
    // Document numbers are right-aligned in six columns, so "    40 " appears on page 1 and "
    // 41 " only on page 2.
    assertTrue(pagine.get(0).contains("     1 BNCLRA85B41F205X Documento 1 ") && pagine.get(0).contains("    40 ")
        && !pagine.get(0).contains("    41 ") && pagine.get(0).contains("Pagina 1"), pagine.get(0));
    assertTrue(pagine.get(1).contains("    41 ") && pagine.get(1).contains("    45 ") && pagine.get(1).contains("Pagina 2"),
        pagine.get(1));

    stampaElenco(file, true);
    pagine = pagineStampate();
    // With only page 2 selected, a single page is printed, holding documents 41 to 45.
    assertEquals(1, pagine.size());
    assertTrue(pagine.get(0).contains("    41 BNCLRA85B41F205X Documento 41 ") && pagine.get(0).contains("    45 ")
        && !pagine.get(0).contains("    40 ") && pagine.get(0).contains("Pagina 2"), pagine.get(0));
  }

  @Test
  void inFormatoPDFLElencoFinisceNelFile() throws Exception
  {
    Path file = fileRicevute("pdf.rel");
    SeqStampaTutto stampa = new SeqStampaTutto(new Frame());
    // Configured directly instead of through main: operation, file name and PDF output, then
    // inizializza before show.
    stampa.selezioneOperazione(2, "RR");
    stampa.setNomeFile(file.toString());
    stampa.setFormatoPDF(true);
    stampa.inizializza();
    avvia(stampa::show);
    premi(elencoDopoLaPassword(), "Stampa");
    // beside the chosen receipt, with the receipts file's name
    Path pdf = Path.of("../documenti/ricElaborate/pdf.pdf");
    Path log = Path.of("browser.log");
    // Waits up to 20 s, checking every 200 ms, for the browser log to name pdf.pdf before loading
    // the PDF.
    long fine = System.currentTimeMillis() + 20000;
    while (!(Files.exists(log) && Files.readString(log).contains("pdf.pdf")) && System.currentTimeMillis() < fine)
      pausa(200);
    // PDFBox extracts the text so the list heading and both documents can be checked.
    try (PDDocument documento = Loader.loadPDF(pdf.toFile()))
    {
      String testo = new PDFTextStripper().getText(documento);
      assertTrue(testo.contains("Elenco dei documenti della ricevuta n. 00000000000000001")
          && testo.contains("BNCLRA85B41F205X Bianchi Laura") && testo.contains("NRIMRC90D15H501Z Neri Marco"), testo);
    }
    // Asserted again because the loop above also ends on timeout.
    assertTrue(Files.readString(log).contains("pdf.pdf"));
  }

  @Test
  void unFileCheNonContieneRicevuteERifiutato() throws Exception
  {
    Path altro = file("altro.txt", "Questo file non contiene ricevute del servizio telematico");
    avvia(() -> SeqRicevuta.main(new String[0]));
    scegliFile(altro.toString());
    // A file holding no receipts is refused with a message.
    finestra("file contenente delle ricevute.");
  }

  @Test
  void unaRicevutaSenzaModuloInstallato() throws Exception
  {
    // A receipt header naming ABC99, for which no module is installed.
    Path ricevuta = file("ignota.ric", String.format("%-17sPRICEVU   ABC99%06d%06d  20261201      RV1000", "00000000000000003", 1, 0),
        " CF BNCLRA85B41F205X Bianchi Laura");
    avvia(() -> SeqRicevuta.main(new String[0]));
    scegliFile(ricevuta.toString());
    finestra("Modulo non installato:");
  }

  @Test
  void unaRicevutaDiVersionePiuRecenteDelModulo() throws Exception
  {
    // Same header shape for TST01, but naming a later version than the module; the message names
    // the version to install.
    Path ricevuta = file("nuova.ric", String.format("%-17sPRICEVU   TST01%06d%06d  20261201      RV2103", "00000000000000004", 1, 0),
        " CF BNCLRA85B41F205X Bianchi Laura                            000000012345 ACCOLTO");
    avvia(() -> SeqStampaTutto.main(new String[] { ricevuta.toString() }));
    finestra("installare la versione 2.1.03 .");
  }
}
