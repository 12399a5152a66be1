/*
 * Replaces the reading step of the receipts dialog for encrypted receipts files and leaves listing
 * and choosing to the parent. It decodes the base64 body to a file. It then keeps asking for the
 * user's password until GestoreFirma.makeVerify produces the clear receipts file or the attempt
 * ends.
 */
package talvalix.V9TJR000.ricevute;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import talvalix.V9TJS000.sicurezza.GestoreFirma;
import talvalix.V9TJS000.sicurezza.GestoreFirmaException;
import talvalix.V9TJS000.sicurezza.GestoreKeyStoreException;
import talvalix.V9TJS000.sicurezza.InserisciDischetto;
import talvalix.V9TJU000.utility.OptionManager;
import talvalix.V9TJU000.utility.Userinfo;

/**
 * Elaborazione di un file di ricevute RICE3: dopo la riga di intestazione il file contiene, in
 * base64, le ricevute firmate, compresse e cifrate dal servizio per l'utente. Il contenuto e'
 * scritto in Userinfo.getRicCompresse()+nome+"rcc" e aperto con GestoreFirma.makeVerify con il
 * keystore e la password dell'utente.
 */
public class SeqElaborazioneRicevuteNew extends SeqElaborazioneRicevute
{
  public SeqElaborazioneRicevuteNew(Frame owner)
  {
    super(owner);
  }

  protected List<String> leggiRicevute(File file, String base) throws Exception
  {
    List<String> righe = Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1);
    String compresso = Userinfo.getRicCompresse() + base + "rcc";
    new File(Userinfo.getRicCompresse()).mkdirs();
    // The heading line is skipped. The MIME decoder ignores the line breaks put back by the join,
    // so a body split over many lines decodes as one block.
    Files.write(new File(compresso).toPath(),
        Base64.getMimeDecoder().decode(String.join("\n", righe.subList(1, righe.size()))));
    String elaborato = Userinfo.getRicevute() + base + "rel";
    new File(Userinfo.getRicevute()).mkdirs();
    // The prompt repeats only after key-store error 10, whose message is shown first. Any other
    // key-store or signature error shows its message and returns null.
    while (true)
    {
      InserisciDischetto password = new InserisciDischetto((Frame) getOwner());
      password.setTitolo("Elaborazione ricevute");
      password.setHelp(System.getProperty("user.dir") + File.separator + "help" + File.separator + "ricevute1d.html");
      password.show();
      if (password.getBottoneSelezionato() != 1)
        return null;
      try
      {
        new GestoreFirma().makeVerify(new OptionManager().getFloppyJava() + "UTENTE.KS",
            password.getPassword(), compresso, elaborato);
        // The clear file is returned line by line without dropping a first line, unlike the
        // parent's reading.
        return Files.readAllLines(new File(elaborato).toPath(), StandardCharsets.ISO_8859_1);
      }
      catch (GestoreKeyStoreException e)
      {
        errore(e.getMessaggio(), "");
        if (e.getErrornum() != 10)
          return null;
      }
      catch (GestoreFirmaException e)
      {
        errore(e.getMessaggio(), e.getDettaglio());
        return null;
      }
    }
  }
}
