/*
 * Stand-in for a control module (outside code published apart from this program and installed
 * under <root>prog, where the program loads it by name). It checks a supply file of the test
 * supply TST01: fixed-length records of 100 characters ended by CR LF,
 *   A header:  0 "A", 15-19 supply code, 20-35 supplier's codice fiscale,
 *              36-41 control version and 42-49 control date (written by the check in the .dcm)
 *   B detail (one document): 0 "B", 1-16 codice fiscale, 17-56 name, 57-68 amount (digits)
 *   Z trailer: 0 "Z", 1-9 number of B records.
 * main({input, dgn[, dcm]}) writes the diagnostic .dgn (supply code at 2-6, one line per fault)
 * and, when asked, the .dcm with the header, the conforming documents and a new trailer.
 * Its state is static: the program reads progress, cancel flag, error and summary through other
 * instances, on another thread.
 */
package fornitura.main;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class ControlloTST01
{
  public static final String CODICE = "TST01";
  public static final String VERSIONE = "1.00";
  public static final int LUNGHEZZA = 100;

  private static volatile int percentuale = 0;
  private static volatile boolean annulla = false;
  private static volatile String mainException = "";
  private static volatile String riepilogo = "";

  public String descrizione()
  {
    return String.format("%-35s%-8s%s", "Controllo fornitura di prova TST01", VERSIONE, "01/12/2026");
  }

  /** [0] non usato, [1] true se il modulo produce sempre il file dei documenti conformi */
  public Vector getParametri()
  {
    Vector parametri = new Vector();
    parametri.addElement(Boolean.FALSE);
    parametri.addElement(Boolean.FALSE);
    return parametri;
  }

  public Boolean getMultiDisk()
  {
    return Boolean.TRUE;
  }

  public Integer getPercentuale()
  {
    return percentuale;
  }

  public void setAnnulla(boolean valore)
  {
    annulla = valore;
  }

  public String getMainException()
  {
    return mainException;
  }

  public String restituisciRiepilogo()
  {
    return riepilogo;
  }

  public static void main(String[] args) throws Exception
  {
    percentuale = 0;
    annulla = false;
    mainException = "";
    riepilogo = "";
    try
    {
      controlla(args[0], args[1], args.length > 2 ? args[2] : null);
    }
    catch (Exception e)
    {
      mainException = "Errore nel controllo del file " + args[0] + ":\n" + e;
      throw e;
    }
  }

  private static void controlla(String input, String dgn, String dcm) throws IOException
  {
    List<String> diagnostici = new ArrayList<>();
    List<String> conformi = new ArrayList<>();
    String testata = null;
    boolean chiuso = false;
    int documenti = 0;
    int numero = 0;
    try (RandomAccessFile file = new RandomAccessFile(input, "r"))
    {
      long lunghezzaFile = Math.max(1, file.length());
      String record;
      while ((record = file.readLine()) != null)
      {
        if (annulla)
          return;
        numero++;
        percentuale = (int) (file.getFilePointer() * 99 / lunghezzaFile);
        String errore = null;
        String tipo = record.isEmpty() ? "" : record.substring(0, 1);
        if (record.length() != LUNGHEZZA)
          errore = "lunghezza del record errata (" + record.length() + " invece di " + LUNGHEZZA + ")";
        else if (chiuso)
          errore = "record presente dopo il record di coda Z";
        else if (numero == 1 && !tipo.equals("A"))
          errore = "il primo record deve essere il record di testa A";
        else if (tipo.equals("A"))
          errore = numero != 1 ? "record di testa A ripetuto"
              : !record.substring(15, 20).equals(CODICE) ? "codice fornitura diverso da " + CODICE : null;
        else if (tipo.equals("B"))
          errore = controllaDocumento(record);
        else if (tipo.equals("Z"))
        {
          chiuso = true;
          if (!record.substring(1, 10).equals(String.format("%09d", documenti)))
            errore = "il numero dei documenti del record di coda non corrisponde (" + documenti + ")";
        }
        else
          errore = "tipo record sconosciuto";

        if (tipo.equals("A") && numero == 1)
          testata = record;
        if (tipo.equals("B"))
        {
          documenti++;
          if (errore == null)
            conformi.add(record);
        }
        if (errore != null)
          diagnostici.add(String.format("Record %06d tipo %-1s: %s", numero, tipo, errore));
      }
    }
    if (!chiuso)
      diagnostici.add("Manca il record di coda Z");

    int scartati = documenti - conformi.size();
    riepilogo = "Sono stati elaborati " + documenti + " documenti di cui:\n"
        + "      conformi                : " + conformi.size() + "\n"
        + "      scartati (non conformi) : " + scartati;

    try (OutputStream out = new FileOutputStream(dgn))
    {
      scrivi(out, "DG" + CODICE + " Diagnostico del controllo del file " + input);
      for (String riga : diagnostici)
        scrivi(out, riga);
      scrivi(out, "Documenti elaborati " + documenti + ", conformi " + conformi.size() + ", scartati " + scartati);
    }
    if (dcm != null && testata != null)
      try (OutputStream out = new FileOutputStream(dcm))
      {
        scrivi(out, testata.substring(0, 36) + String.format("%-6s", VERSIONE)
            + new SimpleDateFormat("ddMMyyyy").format(new Date()) + testata.substring(50));
        for (String documento : conformi)
          scrivi(out, documento);
        scrivi(out, String.format("Z%09d%-90s", conformi.size(), ""));
      }
    percentuale = 100;
  }

  private static String controllaDocumento(String record)
  {
    if (!record.substring(1, 17).matches("[A-Z0-9]{16}"))
      return "codice fiscale non valido";
    if (record.substring(17, 57).trim().isEmpty())
      return "denominazione mancante";
    if (!record.substring(57, 69).matches("[0-9]{12}"))
      return "importo non numerico";
    return null;
  }

  private static void scrivi(OutputStream out, String riga) throws IOException
  {
    out.write((riga + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
  }
}
