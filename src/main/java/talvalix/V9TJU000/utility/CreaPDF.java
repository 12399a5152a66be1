/*
 * The constructor does all the work: it reads the list file, split into pages at form feeds, puts
 * the heading rows ahead of the first page, draws each page on its own A4 page and saves the
 * document. Any failure, from reading to saving, is logged and shows only as getRitorno -1.
 */
package talvalix.V9TJU000.utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/**
 * Scrive un file elenco in un PDF (Apache PDFBox): le righe di testata in cima alla prima pagina,
 * le righe di intestazione della stampa in cima a ogni pagina, poi le righe dell'elenco, una pagina
 * per ogni pagina del file elenco.
 * getRitorno: 0 creato, -1 errore.
 */
public class CreaPDF
{
  /**
   * Font size and line spacing are in points; the first line starts 40 points from the left and
   * top edges.
   */
  private static final float CORPO = 9;
  private static final float INTERLINEA = 12;

  private int ritorno = 0;

  public CreaPDF(String fileElenco, String filePdf, Vector intestazioneStampa, Vector intestazione)
  {
    try (PDDocument documento = new PDDocument())
    {
      // The split always yields at least one page, even for an empty file, so get(0) below has a
      // page to extend.
      List<List<String>> pagine = DStampaParziale.pagine(fileElenco);
      List<String> righe = new ArrayList<>();
      if (intestazione != null)
        for (Object riga : intestazione)
          righe.add(String.valueOf(riga));
      // Heading rows go only onto the first page; later pages carry just the print heading.
      righe.addAll(pagine.get(0));
      pagine.set(0, righe);
      PDType1Font font = new PDType1Font(Standard14Fonts.FontName.COURIER);
      for (List<String> righePagina : pagine)
      {
        PDPage pagina = new PDPage(PDRectangle.A4);
        documento.addPage(pagina);
        try (PDPageContentStream testo = new PDPageContentStream(documento, pagina))
        {
          testo.beginText();
          testo.setFont(font, CORPO);
          testo.setLeading(INTERLINEA);
          testo.newLineAtOffset(40, pagina.getMediaBox().getHeight() - 40);
          // intestazioneStampa must not be null, or this loop throws and ritorno becomes -1.
          for (Object riga : intestazioneStampa)
          {
            testo.showText(String.valueOf(riga));
            testo.newLine();
          }
          // An empty line separates the print heading from the page rows.
          testo.newLine();
          for (String riga : righePagina)
          {
            // showText throws for a character the Courier standard encoding cannot show, which
            // also ends in -1.
            testo.showText(riga);
            testo.newLine();
          }
          testo.endText();
        }
      }
      // The try-with-resources closes the document after saving, and also when an exception ends
      // the build.
      documento.save(filePdf);
    }
    catch (Exception e)
    {
      LogError.getLogError().debug("PDF non creato: " + e);
      ritorno = -1;
    }
  }

  public int getRitorno()
  {
    return ritorno;
  }

  /** Apre il PDF con il visualizzatore indicato dall'opzione VISUALIZZATORE_PDF */
  public void visualizzaPDF(String filePdf)
  {
    try
    {
      // The viewer runs as a separate process that is not waited for; its output goes to this
      // process's console.
      new ProcessBuilder(new OptionManager().getVisualizzatorePdf(), filePdf).inheritIO().start();
    }
    catch (Exception e)
    {
      LogError.getLogError().debug("Visualizzatore PDF non avviato: " + e);
    }
  }
}
