/*
 * The caller sets the file, the page choices and the print settings, then shows the modal dialog.
 * Stampa reads the file again, collects the indices of the pages to print and gives PrinterJob a
 * Printable that draws each chosen page. Success hides the dialog with ritorno 1, and Annulla or
 * the close box hide it with 0. A failure leaves it open behind an error window. pagine is also
 * used by CreaPDF, so both split the list file the same way.
 */
package talvalix.V9TJU000.utility;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;

/**
 * Stampa, completa o delle sole pagine scelte, di un file elenco: ogni pagina porta le righe di
 * intestazione della stampa, una riga di separazione (printLine) e il numero di pagina
 * (printPage). Si stampa con la stampante predefinita o, se l'opzione STAMPA indica un file, in
 * quel file in PostScript. getRitorno: 1 stampato, 0 annullato.
 */
public class DStampaParziale extends Dialog
{
  private final Panel testata = new Panel(new GridLayout(0, 1));
  private final CheckboxGroup gruppo = new CheckboxGroup();
  private final Checkbox completa = new Checkbox("Stampa completa", true, gruppo);
  private final Checkbox parziale = new Checkbox("Stampa delle sole pagine selezionate", false, gruppo);
  /**
   * A multiple-selection list; its item positions must follow the page order of the file, because
   * stampa checks the selection by index and ignores the item text.
   */
  private final List elencoPagine = new List(6, true);
  private String fileName = "";
  private Vector intestazioneStampa;
  private boolean printPage = true;
  private boolean printLine = true;
  private int ritorno = 0;

  public DStampaParziale(Frame owner)
  {
    super(owner, true);
    setLayout(new BorderLayout());
    add(testata, BorderLayout.NORTH);
    Panel scelta = new Panel(new BorderLayout());
    Panel modi = new Panel(new GridLayout(2, 1));
    modi.add(completa);
    modi.add(parziale);
    scelta.add(modi, BorderLayout.NORTH);
    scelta.add(elencoPagine, BorderLayout.CENTER);
    add(scelta, BorderLayout.CENTER);
    Panel bottoni = new Panel(new FlowLayout(FlowLayout.RIGHT));
    Button aiuto = new Button("?");
    // The help path is built from the working directory when the button is pressed.
    aiuto.addActionListener(e -> Help.visualizza(System.getProperty("user.dir") + File.separator + "help"
        + File.separator + "ricevute2d.html"));
    Button stampa = new Button("Stampa");
    stampa.addActionListener(e -> stampa());
    Button annulla = new Button("Annulla");
    annulla.addActionListener(e -> chiudi(0));
    bottoni.add(aiuto);
    bottoni.add(stampa);
    bottoni.add(annulla);
    add(bottoni, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        chiudi(0);
      }
    });
    setSize(520, 360);
  }

  /** La funzione del chiamante ("ril": ricevute ed elenco) */
  public void setFunzione(String funzione)
  {
  }

  public void setFileName(String fileName)
  {
    this.fileName = fileName;
  }

  /** Le pagine del file elenco, da scegliere per la stampa parziale, e le righe di testata */
  public void setSubHeader(Vector pagine, Vector intestazione)
  {
    // Both the page list and the heading labels are replaced rather than extended, so a second
    // call leaves nothing from the first.
    elencoPagine.removeAll();
    if (pagine != null)
      for (Object pagina : pagine)
        elencoPagine.add(String.valueOf(pagina));
    testata.removeAll();
    if (intestazione != null)
      for (Object riga : intestazione)
        testata.add(new Label(String.valueOf(riga), Label.CENTER));
  }

  public void setPrintPar(Vector intestazioneStampa, boolean printPage, boolean printLine)
  {
    this.intestazioneStampa = intestazioneStampa;
    this.printPage = printPage;
    this.printLine = printLine;
  }

  /** "1" propone la stampa completa, "2" quella delle pagine selezionate */
  public void setOpzioni(String opzioni)
  {
    // Any value other than "2" proposes the full print.
    gruppo.setSelectedCheckbox(opzioni.equals("2") ? parziale : completa);
  }

  public int getRitorno()
  {
    return ritorno;
  }

  private void chiudi(int valore)
  {
    ritorno = valore;
    // Hiding a modal dialog makes the caller's show return, so ritorno is set just before.
    setVisible(false);
  }

  /** Le pagine di un file elenco, che le separa con un salto pagina (form feed) */
  static java.util.List<java.util.List<String>> pagine(String fileName) throws java.io.IOException
  {
    java.util.List<java.util.List<String>> pagine = new ArrayList<>();
    // split drops trailing empty strings, so a file that ends with a form feed gets no empty last
    // page, while an empty file still yields one empty page; lines() accepts \n, \r and \r\n
    // endings.
    for (String pagina : Files.readString(new File(fileName).toPath(), StandardCharsets.ISO_8859_1).split("\f"))
      pagine.add(pagina.lines().toList());
    return pagine;
  }

  private void stampa()
  {
    try
    {
      java.util.List<java.util.List<String>> pagine = pagine(fileName);
      java.util.List<Integer> daStampare = new ArrayList<>();
      // With the full print chosen every page is taken and the list selection is ignored.
      for (int i = 0; i < pagine.size(); i++)
        if (completa.getState() || elencoPagine.isIndexSelected(i))
          daStampare.add(i);

      PrinterJob job = PrinterJob.getPrinterJob();
      job.setJobName(getTitle());
      // The printing system may call this more than once for the same index, so everything is
      // derived from indice. Example: with pages 2 and 5 selected, indices 0 and 1 draw file pages
      // 1 and 4, and index 2 ends the job.
      job.setPrintable((Graphics g, PageFormat formato, int indice) -> {
        if (indice >= daStampare.size())
          return Printable.NO_SUCH_PAGE;
        int pagina = daStampare.get(indice);
        g.setFont(new Font("monospaced", Font.PLAIN, 9));
        int x = (int) formato.getImageableX();
        // The first baseline is 12 points below the top of the printable area, and every row moves
        // down 12 points.
        int y = (int) formato.getImageableY() + 12;
        if (intestazioneStampa != null)
          for (Object riga : intestazioneStampa)
          {
            g.drawString(String.valueOf(riga), x, y);
            y += 12;
          }
        // The rule runs 8 points above the next baseline, between the heading rows and the first
        // page row.
        if (printLine)
          g.drawLine(x, y - 8, x + (int) formato.getImageableWidth(), y - 8);
        for (String riga : pagine.get(pagina))
        {
          g.drawString(riga, x, y);
          y += 12;
        }
        // The number is the page's place in the file, so a partial print of pages 2 and 5 shows
        // "Pagina 2" and "Pagina 5". It is drawn on the bottom edge of the printable area.
        if (printPage)
          g.drawString("Pagina " + (pagina + 1), x, (int) (formato.getImageableY() + formato.getImageableHeight()));
        return Printable.PAGE_EXISTS;
      });
      String file = new OptionManager().getStampa();
      // With no STAMPA file the job goes straight to the default printer, with no print dialog.
      if (file.equals(""))
        job.print();
      else
        try (OutputStream out = new FileOutputStream(file))
        {
          // Takes the first stream service able to write PostScript; if there is none, the index
          // throws and the error path below runs. The stream is closed once the job ends.
          job.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
              DocFlavor.SERVICE_FORMATTED.PRINTABLE, DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType())[0]
              .getPrintService(out));
          job.print();
        }
      // Reached only when printing did not throw.
      chiudi(1);
    }
    catch (Exception e)
    {
      LogError.getLogError().debug("Stampa non eseguita: " + e);
      // The print dialog stays open with ritorno unchanged, so the user can print again or cancel.
      DErrore errore = new DErrore((Frame) getOwner());
      errore.cancellaRighe();
      errore.setRiga2("Errore durante la stampa");
      errore.setRiga3("del file elenco.");
      errore.show();
    }
  }
}
