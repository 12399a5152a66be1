/*
 * Loads key-value options from options.cfg in the working directory into an insertion-ordered map,
 * and each instance reads the file afresh. Getters return the trimmed value, or an empty string
 * when the key is absent. Setters change only this instance's map until writeOptions rewrites the
 * file. A missing or unreadable file leaves the map empty and is only logged.
 */
package talvalix.V9TJU000.utility;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opzioni dell'utente, lette dal file options.cfg della directory di lavoro: una riga
 * "NOME: valore" per opzione. Un'opzione assente vale "".
 */
public class OptionManager
{
  private static final String FILE_OPZIONI = "options.cfg";

  private final Map<String, String> opzioni = new LinkedHashMap<>();

  public OptionManager()
  {
    try
    {
      for (String riga : Files.readAllLines(new File(FILE_OPZIONI).toPath(), StandardCharsets.ISO_8859_1))
      {
        int separatore = riga.indexOf(':');
        if (separatore > 0)
          opzioni.put(riga.substring(0, separatore).trim(), riga.substring(separatore + 1).trim());
      }
    }
    catch (IOException e)
    {
      LogError.getLogError().debug("Opzioni non lette: " + e);
    }
  }

  private String valore(String nome)
  {
    String valore = opzioni.get(nome);
    return valore == null ? "" : valore;
  }

  /** Il supporto di sicurezza come configurato (unita' o percorso) */
  public String getFloppy()
  {
    return valore("FLOPPY");
  }

  /** La cartella del supporto di sicurezza, terminata dal separatore */
  public String getFloppyJava()
  {
    String floppy = getFloppy();
    // Example: /mnt/disco becomes /mnt/disco/. A value that already ends in the separator is
    // returned unchanged.
    return floppy.endsWith(File.separator) ? floppy : floppy + File.separator;
  }

  /** L'etichetta del supporto, prefisso dei percorsi di getFloppyJava */
  public String getLabelFloppy()
  {
    // Returns exactly the same value as getFloppy.
    return getFloppy();
  }

  /** Il comando del browser che visualizza l'aiuto */
  public String getBrowser()
  {
    return valore("BROWSER");
  }

  /** Tipo di connessione: 1 linea del servizio, 2 Internet con un ISP, 3 proxy, 4 proxy privato */
  public String getConn() { return valore("CONN"); }

  /** Indirizzo a cui si inviano i file */
  public String getUrlInvio() { return valore("URL_INVIO"); }

  /** Indirizzo da cui si scaricano i file */
  public String getUrlScarico() { return valore("URL_SCARICO"); }

  public String getNumTelephone() { return valore("NUM_TELEFONO"); }
  public String getNumTelephoneISP() { return valore("NUM_TELEFONO_ISP"); }
  public String getConnectionName() { return valore("NOME_CONNESSIONE"); }
  public String getUtenteISP() { return valore("UTENTE_ISP"); }
  /**
   * These setters add the key if it is absent, so writeOptions then writes it even if the file
   * never had it.
   */
  public void setUtenteISP(String utente) { opzioni.put("UTENTE_ISP", utente); }
  public String getProxyUtente() { return valore("PROXY_UTENTE"); }
  public void setProxyUtente(String utente) { opzioni.put("PROXY_UTENTE", utente); }
  public String getProxyUtentePrivato() { return valore("PROXY_UTENTE_PRIVATO"); }
  public void setProxyUtentePrivato(String utente) { opzioni.put("PROXY_UTENTE_PRIVATO", utente); }
  public String getProxyIp() { return valore("PROXY_IP"); }
  public String getProxyPorta() { return valore("PROXY_PORTA"); }
  public String getProxyIpPrivato() { return valore("PROXY_IP_PRIVATO"); }
  public String getProxyPortaPrivato() { return valore("PROXY_PORTA_PRIVATO"); }

  /** Riscrive il file delle opzioni con i valori correnti */
  public void writeOptions()
  {
    // Writes every key as "KEY: value" in map order, using the platform line separator. Lines
    // skipped while reading are not written back.
    StringBuilder testo = new StringBuilder();
    for (Map.Entry<String, String> opzione : opzioni.entrySet())
      testo.append(opzione.getKey()).append(": ").append(opzione.getValue()).append(System.lineSeparator());
    try
    {
      Files.write(new File(FILE_OPZIONI).toPath(), testo.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
    catch (IOException e)
    {
      LogError.getLogError().debug("Opzioni non scritte: " + e);
    }
  }

  /** Profilo "grandi utenti": il file dei soli documenti conformi e' sempre prodotto */
  public boolean getBigUtenti()
  {
    // Only the exact value 1 enables this. Anything else, including an absent key, gives false.
    return valore("BIG_UTENTI").equals("1");
  }

  /** Il file PostScript in cui si stampa al posto della stampante ("": la stampante predefinita) */
  public String getStampa()
  {
    return valore("STAMPA");
  }

  /** Il comando del visualizzatore dei file PDF */
  public String getVisualizzatorePdf()
  {
    return valore("VISUALIZZATORE_PDF");
  }
}
