/*
 * Stand-in for the receipt view module of supply TST01 (outside code, installed under <root>prog
 * and registered for the sections RI and RIV): shows one receipt document, a file whose first
 * line holds the protocol (0-16), the outcome P or Z (17), the format (18-23), the document type
 * (27-31), the documents accepted (32-37) and rejected (38-43) and the date aaaammgg (46-53),
 * followed by its text lines.
 */
package fornitura;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class RicevutaTST01
{
  /** 0 chiamato dalla scelta del file, 1 da un'altra applicazione */
  private static int ritorno = 0;

  private Frame owner;

  public RicevutaTST01()
  {
  }

  public RicevutaTST01(Frame owner)
  {
    this.owner = owner;
  }

  public void setRitorno(int valore)
  {
    ritorno = valore;
  }

  /** Mostra la ricevuta del file in una finestra modale */
  public void show(String file, int tipoOperazione, String operazione) throws Exception
  {
    List<String> righe = Files.readAllLines(Path.of(file), StandardCharsets.ISO_8859_1);
    String testata = righe.get(0);
    StringBuilder testo = new StringBuilder();
    testo.append("Ricevuta n. ").append(testata.substring(0, 17)).append('\n');
    testo.append("Tipo documento: ").append(testata.substring(27, 32)).append("   del ")
        .append(testata.substring(52, 54)).append('/').append(testata.substring(50, 52)).append('/')
        .append(testata.substring(46, 50)).append('\n');
    testo.append("Esito: ").append(testata.charAt(17) == 'P' ? "file accolto" : "file scartato").append('\n');
    testo.append("Documenti conformi: ").append(Integer.parseInt(testata.substring(32, 38)))
        .append("   scartati: ").append(Integer.parseInt(testata.substring(38, 44))).append("\n\n");
    for (String riga : righe.subList(1, righe.size()))
      testo.append(riga.substring(1)).append('\n');

    Dialog finestra = new Dialog(owner == null ? new Frame() : owner, "Ricevuta - " + operazione, true);
    TextArea area = new TextArea(testo.toString(), 20, 90, TextArea.SCROLLBARS_BOTH);
    area.setEditable(false);
    area.setFont(new Font("monospaced", Font.PLAIN, 12));
    finestra.add(area, BorderLayout.CENTER);
    Panel bottoni = new Panel(new FlowLayout(FlowLayout.RIGHT));
    Button chiudi = new Button("Chiudi");
    chiudi.addActionListener(e -> finestra.dispose());
    bottoni.add(chiudi);
    finestra.add(bottoni, BorderLayout.SOUTH);
    finestra.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        finestra.dispose();
      }
    });
    finestra.setSize(700, 420);
    finestra.setLocationRelativeTo(null);
    finestra.setVisible(true);
  }
}
