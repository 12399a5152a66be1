/*
 * Stand-in for the receipt list module of supply TST01 (outside code, installed under <root>prog
 * and registered for the section RR): from a receipt document (see RicevutaTST01) it writes the
 * list of the documents the receipt covers, one line each and a form feed before each page after
 * the first, and gives the list's heading, pages and print settings. A receipt whose format
 * version (columns 60-65, e.g. RV1000 for 1.0.00) is newer than the module's gives -9.
 * The results of scriviFile are kept statically, as every call comes on a new instance.
 */
package fornitura;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ElencoTST01
{
  private static final String VERSIONE = "RV1000";
  private static final int RIGHE_PAGINA = 40;

  private static String versioneFile = "";
  private static Vector intestazione = new Vector();
  private static Vector pagine = new Vector();
  private static Vector intestazioneStampa = new Vector();

  /** @return 0 elenco scritto, -9 la ricevuta richiede una versione piu' recente del modulo */
  public Integer scriviFile(String operazione, String file, String elenco) throws IOException
  {
    List<String> righe = Files.readAllLines(Path.of(file), StandardCharsets.ISO_8859_1);
    String testata = righe.get(0);
    versioneFile = testata.length() >= 66 ? testata.substring(60, 66) : "";
    if (versioneFile.compareTo(VERSIONE) > 0)
      return -9;
    String data = testata.substring(52, 54) + "/" + testata.substring(50, 52) + "/" + testata.substring(46, 50);

    List<String> documenti = new ArrayList<>();
    for (String riga : righe.subList(1, righe.size()))
      if (riga.startsWith(" CF "))
        documenti.add(String.format("%s%6d %s", documenti.size() > 0 && documenti.size() % RIGHE_PAGINA == 0 ? "\f" : "",
            documenti.size() + 1, riga.substring(4)));
    Files.write(Path.of(elenco), documenti, StandardCharsets.ISO_8859_1);

    intestazione = new Vector();
    intestazione.addElement("Ricevuta n. " + testata.substring(0, 17));
    intestazione.addElement("Tipo " + testata.substring(27, 32) + " del " + data);
    intestazione.addElement("Documenti: " + documenti.size());
    pagine = new Vector();
    for (int inizio = 0; inizio < documenti.size(); inizio += RIGHE_PAGINA)
      pagine.addElement("Pagina " + (inizio / RIGHE_PAGINA + 1) + ": documenti da " + (inizio + 1) + " a "
          + Math.min(inizio + RIGHE_PAGINA, documenti.size()));
    intestazioneStampa = new Vector();
    intestazioneStampa.addElement("Elenco dei documenti della ricevuta n. " + testata.substring(0, 17) + " del " + data);
    intestazioneStampa.addElement(" Progr. Codice fiscale   Denominazione                            Importo      Esito");
    return 0;
  }

  public String getVersioneRicevutaFile()
  {
    return versioneFile;
  }

  public Vector getHeader(String operazione)
  {
    return intestazione;
  }

  public Vector getPagine(String operazione)
  {
    return pagine;
  }

  public Vector getPrintHeader()
  {
    return intestazioneStampa;
  }

  public Boolean getPrintPage()
  {
    return Boolean.TRUE;
  }

  public Boolean getPrintLine()
  {
    return Boolean.TRUE;
  }

  /** I documenti conformi della ricevuta di cui e' data la testata */
  public Integer getDocOK(String testata)
  {
    return Integer.parseInt(testata.substring(32, 38));
  }

  /** I documenti scartati della ricevuta di cui e' data la testata */
  public Integer getDocNOK(String testata)
  {
    return Integer.parseInt(testata.substring(38, 44));
  }
}
