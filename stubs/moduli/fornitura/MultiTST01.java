/*
 * Stand-in for the multi-file class of a control module (outside code): a TST01 supply on several
 * files, each beginning with the header record A that carries at 82-84 the file's number and at
 * 85-87 the number of files. scriviMulti appends each file, in order, to the single input file
 * (the header only from the first); the trailer Z belongs in the last file.
 */
package fornitura;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

public class MultiTST01
{
  private static int prossimo = 1;
  private static int totale = 0;

  public void inizializzaMulti()
  {
    prossimo = 1;
    totale = 0;
  }

  /** [0] true se il numero dei file e' libero, [1] true se si crea il file dei documenti conformi */
  public Vector getParametri()
  {
    Vector parametri = new Vector();
    parametri.addElement(Boolean.FALSE);
    parametri.addElement(Boolean.TRUE);
    return parametri;
  }

  /**
   * @return [0] esito (0 acquisito, 8 rifiutato), [1] posizione del file, [2] numero dei file,
   *         [3] testo dell'esito
   */
  public Vector scriviMulti(String file, String fomulti) throws IOException
  {
    int esito = 8;
    int posizione = prossimo - 1;
    String testo;
    try (RandomAccessFile in = new RandomAccessFile(file, "r"))
    {
      String testata = in.readLine();
      if (testata == null || testata.length() != 100 || !testata.startsWith("A")
          || !testata.substring(15, 20).equals("TST01") || !testata.substring(82, 88).matches("[0-9]{6}"))
        testo = "Il file " + file + "\nnon e' un file della fornitura TST01.";
      else if (Integer.parseInt(testata.substring(82, 85)) != prossimo)
        testo = "Il file " + file + "\ne' il numero " + Integer.parseInt(testata.substring(82, 85))
            + " della fornitura:\nselezionare il file numero " + prossimo + ".";
      else
      {
        totale = Integer.parseInt(testata.substring(85, 88));
        try (OutputStream out = new FileOutputStream(fomulti, prossimo > 1))
        {
          if (prossimo == 1)
            out.write((testata + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
          String record;
          while ((record = in.readLine()) != null)
            out.write((record + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        esito = 0;
        posizione = prossimo++;
        testo = "File " + posizione + " di " + totale + " acquisito.";
      }
    }
    Vector risultato = new Vector();
    risultato.addElement(esito);
    risultato.addElement(posizione);
    risultato.addElement(totale);
    risultato.addElement(testo);
    return risultato;
  }
}
