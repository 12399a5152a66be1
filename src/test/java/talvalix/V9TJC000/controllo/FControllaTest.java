/*
 * Runs FControlla through its screens with Schermo, on supply files written into a temporary
 * folder. It then checks the diagnostic (.dgn) and controlled (.dcm) files written under
 * ../documenti. Each test starts the program in its own thread and answers its dialogs in order;
 * pulisci closes every window and empties both output folders afterwards.
 */
package talvalix.V9TJC000.controllo;

import static org.junit.jupiter.api.Assertions.*;
import static talvalix.Schermo.*;

import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The check of a supply file (FControlla) with the stand-in module for supply TST01. */
class FControllaTest
{
  static final Path ESITO = Path.of("../documenti/esito");
  static final Path CONTROLLATI = Path.of("../documenti/controllati");

  @TempDir
  Path cartella;

  @AfterEach
  void pulisci() throws Exception
  {
    // Windows are closed first, so no running check keeps writing while the folders are being
    // emptied.
    chiudiTutto();
    for (Path cartella : new Path[] { ESITO, CONTROLLATI })
      for (Path f : Files.list(cartella).toList())
        Files.delete(f);
    Files.deleteIfExists(Path.of("fomulti"));
  }

  static String record(String testo)
  {
    return String.format("%-100s\r\n", testo);
  }

  static String testata(String parte)
  {
    // Header: A, 14 spaces, TST01, the supplier code, 46 spaces, then parte. The multi-file test
    // passes 001002 and 002002 for its two files.
    return record(String.format("A%14sTST01RSSMRA80A01H501U%46s%s", "", "", parte));
  }

  static String documento(String cf, String nome, String importo)
  {
    return record("B" + cf + String.format("%-40s", nome) + importo);
  }

  /**
   * Two conforming documents and two faulty ones: CATTIVO1 has letters in its amount and CATTIVO2
   * has an empty name.
   */
  static final String BUONO1 = documento("BNCLRA85B41F205X", "Bianchi Laura", "000000012345");
  static final String BUONO2 = documento("NRIMRC90D15H501Z", "Neri Marco", "000000000100");
  static final String CATTIVO1 = documento("VRDGPP70C12L219Y", "Verdi Giuseppe", "00000000ABC1");
  static final String CATTIVO2 = documento("GLLFNC75E20A944K", "", "000000000200");

  private Path file(String nome, String... record) throws Exception
  {
    return Files.writeString(cartella.resolve(nome), String.join("", record), StandardCharsets.ISO_8859_1);
  }

  /** Picks the file in FControlla's own start and names the outputs; returns the name dialog. */
  private void controlla(Path input, String nome)
  {
    avvia(() -> FControlla.main(new String[0]));
    scegliFile(input.toString());
    Window w = finestra("Controlla il tipo di documento selezionato");
    // Ticks the option that keeps only conforming documents, so the .dcm carries just the good
    // ones.
    spunta(w, "soli documenti conformi");
    premi(w, "OK");
    Window nomi = finestra("Componi il nome dei file");
    scrivi(nomi, 0, nome);
    premi(nomi, "OK");
  }

  @Test
  void ilControlloScriveIlDiagnosticoEIDocumentiConformi() throws Exception
  {
    // Records are numbered from the header: 1 header, 2 BUONO1, 3 CATTIVO1, 4 BUONO2, 5 CATTIVO2,
    // 6 trailer. That is why the diagnostics name 000003 and 000005.
    controlla(file("prova.txt", testata(""), BUONO1, CATTIVO1, BUONO2, CATTIVO2, record("Z000000004")), "prova");
    Window esito = finestra("Il controllo del file é stato completato");
    assertTrue(testi(esito).contains("Sono stati elaborati 4 documenti"), testi(esito));

    List<String> dgn = Files.readAllLines(ESITO.resolve("prova.dgn"), StandardCharsets.ISO_8859_1);
    assertEquals("TST01", dgn.get(0).substring(2, 7));
    assertTrue(dgn.get(1).startsWith("Record 000003") && dgn.get(1).contains("importo non numerico"), dgn.toString());
    assertTrue(dgn.get(2).startsWith("Record 000005") && dgn.get(2).contains("denominazione mancante"), dgn.toString());
    List<String> dcm = Files.readAllLines(CONTROLLATI.resolve("prova.dcm"), StandardCharsets.ISO_8859_1);
    assertEquals(List.of(BUONO1.trim(), BUONO2.trim(), "Z000000002"), dcm.subList(1, 4).stream().map(String::trim).toList());

    premi(esito, "OK");
    Window diagnostici = finestra("Verifica controllo");
    assertTrue(testi(diagnostici).contains("Record 000005 tipo B: denominazione mancante"));
  }

  @Test
  void annullaFermaIlModuloENonLasciaFile() throws Exception
  {
    Path grande = cartella.resolve("grande.txt");
    try (BufferedWriter out = Files.newBufferedWriter(grande, StandardCharsets.ISO_8859_1))
    {
      out.write(testata(""));
      // 600000 records of 102 bytes make about 61 MB, enough for the progress window to still be
      // on screen when Annulla is pressed.
      for (int i = 0; i < 600000; i++)
        out.write(BUONO1);
      out.write(record("Z000600000"));
    }
    controlla(grande, "grande");
    Window inCorso = finestra("in corso");
    premi(inCorso, "Annulla");
    long premuto = System.currentTimeMillis();
    chiusa("in corso");
    // The module must stop within 4 s. The extra 500 ms lets any late write appear before the test
    // checks that neither output exists.
    assertTrue(System.currentTimeMillis() - premuto < 4000, "il modulo non si e' fermato");
    pausa(500);
    assertFalse(Files.exists(ESITO.resolve("grande.dgn")));
    assertFalse(Files.exists(CONTROLLATI.resolve("grande.dcm")));
  }

  @Test
  void fileVuotoOSenzaModuloONomeErrato() throws Exception
  {
    // Three cases in turn: an empty file, a header naming XYZ99, for which no module exists, and
    // an output name the naming dialog refuses.
    avvia(() -> FControlla.main(new String[0]));
    scegliFile(file("vuoto.txt").toString());
    finestra("del file di diagnostico.");
    chiudiTutto();

    avvia(() -> FControlla.main(new String[0]));
    scegliFile(file("altro.txt", record("A              XYZ99RSSMRA80A01H501U")).toString());
    premi(finestra("Controlla il tipo di documento selezionato"), "OK");
    finestra("alcun modulo di controllo.");
    chiudiTutto();

    controlla(file("nome.txt", testata(""), BUONO1, record("Z000000001")), "no");
    finestra("Il nome  del file  deve essere");
    // The refused name must leave no diagnostic behind.
    assertEquals(List.of(), Files.list(ESITO).toList());
  }

  @Test
  void fornituraSuDueFile() throws Exception
  {
    // Three documents spread over two files, each header ending with its own part code.
    Path parte1 = file("parte1.txt", testata("001002"), BUONO1, CATTIVO1);
    Path parte2 = file("parte2.txt", testata("002002"), BUONO2, record("Z000000003"));
    FControlla controllo = new FControlla(new Frame());
    avvia(() -> controllo.show(2));
    Window multi = finestra("Controlla fornitura su più file");
    premi(multi, "Seleziona file");
    // Choosing part 2 first makes the screen ask for file number 1; both files are then picked in
    // order.
    scegliFile(parte2.toString());
    premi(finestra("selezionare il file numero 1"), "OK");
    scegliFile(parte1.toString());
    scegliFile(parte2.toString());
    finestra("La fornitura è costituita da 2 file");
    premi(multi, "OK");
    Window nomi = finestra("Componi il nome dei file");
    scrivi(nomi, 0, "multi");
    premi(nomi, "OK");
    finestra("Sono stati elaborati 3 documenti");
    List<String> dcm = Files.readAllLines(CONTROLLATI.resolve("multi.dcm"), StandardCharsets.ISO_8859_1);
    // Header, the two conforming documents and a trailer counting 2, with CATTIVO1 dropped.
    assertEquals(4, dcm.size());
    assertEquals("Z000000002", dcm.get(3).trim());
  }

  @Test
  void moduloPrimaDelFileEPoiUnFileVuoto() throws Exception
  {
    FControlla controllo = new FControlla(new Frame());
    // show(1) starts from the module choice rather than from the file choice.
    avvia(() -> controllo.show(1));
    Window w = finestra("Seleziona il tipo di documento");
    // Selects the first module on the event thread before confirming.
    EventQueue.invokeAndWait(() -> componenti(w, Choice.class).get(0).select(0));
    premi(w, "OK");
    scegliFile(file("vuoto.txt").toString());
    // The empty file is rejected with a warning and the program returns to file choice, so a
    // second file can still reach the naming dialog.
    premi(finestra("Seleziona il tipo di documento"), "OK");
    premi(finestra("Il file selezionato è vuoto"), "OK");
    scegliFile(file("buono.txt", testata(""), BUONO1, record("Z000000001")).toString());
    premi(finestra("Seleziona il tipo di documento"), "OK");
    finestra("Componi il nome dei file");
  }

  @Test
  void unNomeCortoTraIModuliNonFermaLaScelta() throws Exception
  {
    // Places an empty file named x among the module files. The choice must still preselect TST01
    // in both the single-file and multi-file screens.
    Path corto = Files.writeString(Path.of("fornitura/main/x"), "");
    try
    {
      avvia(() -> FControlla.main(new String[0]));
      scegliFile(file("prova.txt", testata(""), BUONO1, record("Z000000001")).toString());
      Window w = finestra("Controlla il tipo di documento selezionato");
      assertTrue(componenti(w, Choice.class).get(0).getSelectedItem().contains("TST01"));
      chiudiTutto();
      FControlla controllo = new FControlla(new Frame());
      avvia(() -> controllo.show(2));
      Window multi = finestra("Controlla fornitura su più file");
      assertTrue(componenti(multi, Choice.class).get(0).getSelectedItem().contains("TST01"));
    }
    finally
    {
      // Deleted in finally, so a failure does not leave x behind for later tests.
      Files.delete(corto);
    }
  }
}
