/*
 * The title and the key and password fields sit in the top panel, and the eleven setters fill rows
 * 0 to 10. Every button reads the stored values when it is pressed, so the setters may be called
 * in any order before show. Invia sends each file with its own GestoreWeb and collects one result
 * block per file, which a new FVisual shows, as it does the details.
 */
package talvalix.V9TJU000.utility;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

/**
 * Finestra modale finale dell'autentica: titolo, undici righe di testo e i bottoni "?",
 * "Dettagli" (il testo dei dettagli, o il file dei dettagli quando e' indicato), "Invia" (invia
 * al servizio i file della lista con la chiave e la password della sezione 2 della busta e ne
 * mostra l'esito) e "Chiudi". Con la funzione "APF" ogni file della lista e' preceduto dal suo
 * stato di due caratteri e da "-".
 */
public class DInvia extends DialogoRighe
{
  private final Label titolo = new Label("", Label.CENTER);
  private final TextField chiave = new TextField(10);
  private final TextField password = new TextField(10);
  private String help = "";
  /**
   * Holds Strings; with funz "APF" each one starts with two status characters and "-".
   */
  private Vector listaFile = new Vector();
  private String funz = "";
  private String dettagli = "";
  /**
   * When not empty, this takes the place of the setDettagli text.
   */
  private String dettaglioFile = "";

  public DInvia(Frame owner)
  {
    super(owner, "Invia", 11, 0);
    titolo.setFont(new Font("dialog", Font.BOLD, 16));
    password.setEchoChar('*');
    Panel credenziali = new Panel(new FlowLayout(FlowLayout.LEFT));
    credenziali.add(new Label("Sezione 2 della busta - chiave:"));
    credenziali.add(chiave);
    credenziali.add(new Label("password:"));
    credenziali.add(password);
    Panel testa = new Panel(new GridLayout(2, 1));
    testa.add(titolo);
    testa.add(credenziali);
    add(testa, BorderLayout.NORTH);
    aggiungi(new Button("?")).addActionListener(e -> Help.visualizza(help));
    aggiungi(new Button("Dettagli")).addActionListener(e -> mostra("Dettagli", testoDettagli()));
    aggiungi(new Button("Invia")).addActionListener(e -> mostra("Esito dell'invio", invia()));
    aggiungiBottone("Chiudi", 0);
    setSize(560, 440);
    setLocationRelativeTo(null);
  }

  public void setHelp(String help) { this.help = help; }
  public void setLabelTitoloText(String testo) { titolo.setText(testo); }
  public void setLabel1Text(String testo) { setRiga(0, testo); }
  public void setLabel2Text(String testo) { setRiga(1, testo); }
  public void setLabel3Text(String testo) { setRiga(2, testo); }
  public void setLabel4Text(String testo) { setRiga(3, testo); }
  public void setLabel5Text(String testo) { setRiga(4, testo); }
  public void setLabel6Text(String testo) { setRiga(5, testo); }
  public void setLabel7Text(String testo) { setRiga(6, testo); }
  public void setLabel8Text(String testo) { setRiga(7, testo); }
  public void setLabel9Text(String testo) { setRiga(8, testo); }
  public void setLabel10Text(String testo) { setRiga(9, testo); }
  public void setLabel11Text(String testo) { setRiga(10, testo); }
  public void setListaFile(Vector listaFile) { this.listaFile = listaFile; }
  /** "ASF" un solo file, "APF" piu' file con il loro stato */
  public void setFunz(String funz) { this.funz = funz; }
  public void setDettagli(String dettagli) { this.dettagli = dettagli; }
  /** Il file dei dettagli, "" se i dettagli sono il testo di setDettagli */
  public void setDettaglioFile(String dettaglioFile) { this.dettaglioFile = dettaglioFile; }

  private String testoDettagli()
  {
    // With no details file the stored text is shown as it is, even when empty.
    if (dettaglioFile.equals(""))
      return dettagli;
    try
    {
      // ISO-8859-1 decodes any byte, so the file's contents always load if it can be read.
      return new String(Files.readAllBytes(new File(dettaglioFile).toPath()), StandardCharsets.ISO_8859_1);
    }
    catch (Exception e)
    {
      return "Il file dei dettagli " + dettaglioFile + " non e' leggibile.";
    }
  }

  /** Invia i file uno per uno, come indica il tipo di connessione delle opzioni */
  private String invia()
  {
    // The options are read once per press of Invia and apply to every file in the list.
    OptionManager opzioni = new OptionManager();
    StringBuffer esito = new StringBuffer();
    for (Object elemento : listaFile)
    {
      // Example with APF: "OK-busta.dat" becomes "busta.dat"; with any other funz the element is
      // used whole.
      String file = funz.equals("APF") ? ((String) elemento).substring(3) : (String) elemento;
      // Each file gets a block: a space and the name, a newline and three spaces, then the result
      // and an empty line.
      esito.append(" ").append(file).append("\n   ");
      try
      {
        // Key and password are trimmed and uppercased, and a new GestoreWeb is made for every
        // file.
        GestoreWeb web = new GestoreWeb(chiave.getText().trim().toUpperCase(), password.getText().trim().toUpperCase());
        // Connection types 2 and 3 use HTTPS, and type 3 adds the proxy when its address is not
        // blank.
        if (opzioni.getConn().equals("2") || opzioni.getConn().equals("3"))
          web.setHTTPS();
        if (opzioni.getConn().equals("3") && !opzioni.getProxyIp().trim().equals(""))
          web.setProxy(opzioni.getProxyIp().trim(), opzioni.getProxyPorta().trim());
        // Type 4 uses the private proxy without HTTPS, and only when its address is not blank; any
        // other type sends with neither.
        if (opzioni.getConn().equals("4") && !opzioni.getProxyIpPrivato().trim().equals(""))
          web.setProxy(opzioni.getProxyIpPrivato().trim(), opzioni.getProxyPortaPrivato().trim());
        web.invia(opzioni.getUrlInvio(), file);
        esito.append(web.getPageCode()).append(" ").append(web.getInvioResponse());
      }
      catch (GestoreWebException e)
      {
        // A failed send is recorded and the loop goes on with the next file; other exceptions are
        // not caught here.
        esito.append("Invio non riuscito: ").append(e.getMessaggio());
      }
      esito.append("\n\n");
    }
    return esito.toString();
  }

  private void mostra(String titolo, String testo)
  {
    // Each call opens a new window titled with this dialog's title plus the given one, for example
    // "Invia - Dettagli".
    FVisual finestra = new FVisual((Frame) getOwner());
    finestra.setTitle(getTitle() + " - " + titolo);
    finestra.setTesto(testo);
    finestra.setHelp(help);
    finestra.setSize(640, 400);
    finestra.centra(finestra, 0, 0);
    finestra.show();
  }
}
