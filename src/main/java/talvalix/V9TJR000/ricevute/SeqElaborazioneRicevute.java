/*
 * Turns a receipts file into a selectable list in a modal dialog and writes the chosen receipt to
 * its own file. show reads the file through the overridable leggiRicevute, splits the lines into
 * receipts with dividi, builds one list row per receipt header and blocks while the dialog is
 * open. fine stores the exit code, hides the dialog and notifies the registered listeners. The
 * receipts are kept in ricevute, so the selected list index maps straight to the lines that scegli
 * writes.
 */
package talvalix.V9TJR000.ricevute;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Vector;

import talvalix.V9TJU000.utility.CercaClasse;
import talvalix.V9TJU000.utility.ClassRunner;
import talvalix.V9TJU000.utility.DErrore;
import talvalix.V9TJU000.utility.Help;
import talvalix.V9TJU000.utility.LocalClassLoader;
import talvalix.V9TJU000.utility.Userinfo;

/**
 * Elaborazione di un file di ricevute (intestazione RICEV, RICE1, RICE2): scrive il file
 * elaborato Userinfo.getRicevute()+nome+"rel", elenca le ricevute che contiene e restituisce
 * quella scelta come file a se' (getNomeProt).
 * Il file elaborato e' una sequenza di ricevute: ciascuna inizia con la sua riga di testata
 * (colonne 0-16 protocollo, 17 esito P o Z, 18-23 formato, 27-31 tipo del documento, 46-53 data
 * aaaammgg) e prosegue con le righe che iniziano con uno spazio.
 * getParam: 1 ricevuta scelta, 2 indietro, 0 chiusura.
 */
public class SeqElaborazioneRicevute extends Dialog
{
  /**
   * Listeners notified on every exit. fine iterates over a copy, so changes to the vector during a
   * notification do not affect the current round.
   */
  private final Vector<SeqElaborazioneRicevuteListener> listeners = new Vector<>();
  private final List elenco = new List(12);
  private final Button visualizza = new Button("Visualizza");
  private final Label istruzioni = new Label("", Label.CENTER);
  /**
   * One entry per receipt, with its header line first and then its continuation lines. Index i
   * matches row i of elenco.
   */
  private final ArrayList<java.util.List<String>> ricevute = new ArrayList<>();
  private int param = 0;
  private String nomeProt = "";

  public SeqElaborazioneRicevute(Frame owner)
  {
    super(owner, true);
    setLayout(new BorderLayout());
    Panel note = new Panel(new GridLayout(3, 1));
    Label titolo = new Label("Seleziona ricevuta", Label.CENTER);
    titolo.setFont(new Font("dialog", Font.PLAIN, 20));
    note.add(titolo);
    note.add(istruzioni);
    Label colonne = new Label("Protocollo          Tipo   Esito       Documenti conformi / scartati");
    colonne.setFont(new Font("monospaced", Font.BOLD, 12));
    note.add(colonne);
    add(note, BorderLayout.NORTH);
    elenco.setFont(new Font("monospaced", Font.PLAIN, 12));
    add(elenco, BorderLayout.CENTER);
    Panel bottoni = new Panel(new FlowLayout(FlowLayout.RIGHT));
    Button aiuto = new Button("?");
    aiuto.addActionListener(e -> Help.visualizza(System.getProperty("user.dir") + File.separator + "help"
        + File.separator + "ricevute1d.html"));
    bottoni.add(aiuto);
    Button indietro = new Button("Indietro");
    Button annulla = new Button("Annulla");
    bottoni.add(indietro);
    bottoni.add(visualizza);
    bottoni.add(annulla);
    add(bottoni, BorderLayout.SOUTH);
    visualizza.addActionListener(e -> scegli());
    indietro.addActionListener(e -> fine(2));
    annulla.addActionListener(e -> fine(0));
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        fine(0);
      }
    });
    // Sets the default button label and instructions. A later call with modalita 1 relabels them
    // for printing.
    passaChiamante(null, 0);
    setSize(640, 380);
  }

  public void addSeqElaborazioneRicevuteListener(SeqElaborazioneRicevuteListener listener)
  {
    listeners.addElement(listener);
  }

  /** Chiamata da chi stampa le ricevute (modalita' 1): la ricevuta scelta si stampa */
  public void passaChiamante(Object chiamante, int modalita)
  {
    visualizza.setLabel(modalita == 1 ? "Stampa" : "Visualizza");
    istruzioni.setText("Selezionare la ricevuta e premere \"" + visualizza.getLabel() + "\"");
  }

  public int getParam()
  {
    return param;
  }

  public String getNomeProt()
  {
    return nomeProt;
  }

  /** Elabora il file dati[0] e ne mostra le ricevute */
  public void show(String[] dati)
  {
    // Clears the results of a previous showing, so a close without a choice leaves 0 and an empty
    // name.
    param = 0;
    nomeProt = "";
    File file = new File(dati[0]);
    String nome = file.getName();
    try
    {
      // The base name drops the last three characters of the file name but keeps the dot. For
      // example, "ABC.rcv" gives "ABC.", so the processed file becomes "ABC.rel".
      java.util.List<String> righe = leggiRicevute(file, nome.substring(0, nome.length() - 3));
      // null means the user gave up. The dialog is then not shown, param stays 0 and no listener
      // is notified.
      if (righe == null)
        return;
      dividi(righe);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      errore("Errore nella lettura del", "file delle ricevute.");
      return;
    }
    // List rows are rebuilt from scratch on every showing. The first row is preselected, so the
    // action button works without a click.
    elenco.removeAll();
    for (java.util.List<String> ricevuta : ricevute)
      elenco.add(riga(ricevuta.get(0)));
    if (elenco.getItemCount() > 0)
      elenco.select(0);
    setLocationRelativeTo(null);
    super.show();
  }

  /**
   * Le righe delle ricevute del file, scritte anche nel file elaborato
   * Userinfo.getRicevute()+base+"rel"; null se l'utente rinuncia
   */
  protected java.util.List<String> leggiRicevute(File file, String base) throws Exception
  {
    java.util.List<String> righe = Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1);
    // The first line is the file heading and belongs to no receipt, so it is also left out of the
    // processed file.
    righe = righe.subList(1, righe.size());
    new File(Userinfo.getRicevute()).mkdirs();
    Files.write(new File(Userinfo.getRicevute() + base + "rel").toPath(), righe, StandardCharsets.ISO_8859_1);
    return righe;
  }

  private void dividi(java.util.List<String> righe)
  {
    ricevute.clear();
    // A line starts a new receipt when it does not begin with a space and has at least 32
    // characters, enough for the columns riga reads up to 31. Other lines join the current
    // receipt, and lines before the first header are dropped.
    for (String riga : righe)
      if (!riga.startsWith(" ") && riga.length() >= 32)
        ricevute.add(new ArrayList<>(java.util.List.of(riga)));
      else if (!ricevute.isEmpty())
        ricevute.get(ricevute.size() - 1).add(riga);
  }

  /** La riga dell'elenco: i documenti conformi e scartati li conta il modulo delle ricevute del tipo */
  private String riga(String testata)
  {
    // Columns 27-31 hold the type and column 17 the outcome. Any outcome other than P is listed as
    // scartata.
    String tipo = testata.substring(27, 32);
    String esito = testata.charAt(17) == 'P' ? "accolta " : "scartata";
    return testata.substring(0, 17) + "  " + tipo + "  " + esito + "    " + documenti(tipo, "getDocOK", testata)
        + " / " + documenti(tipo, "getDocNOK", testata);
  }

  private String documenti(String tipo, String metodo, String testata)
  {
    try
    {
      // The counting class is looked up by document type and loaded from the working directory,
      // and the named method is called on it with the header line. Any failure, including a class
      // that is not found, shows "-" instead of a count.
      ClassRunner runner = new ClassRunner(new LocalClassLoader("."), new CercaClasse().getClasseRicevute(tipo, "RR", ""), metodo);
      runner.createInstance();
      runner.setNumberOfArguments(1);
      runner.addArgument(testata);
      return String.valueOf(runner.invokeMethod());
    }
    catch (Exception e)
    {
      return "-";
    }
  }

  /** Scrive la ricevuta scelta in un file a se' e la restituisce */
  private void scegli()
  {
    // With no selection nothing happens and the dialog stays open.
    int scelta = elenco.getSelectedIndex();
    if (scelta < 0)
      return;
    java.util.List<String> ricevuta = ricevute.get(scelta);
    // The output name is the 17-character protocol plus ".ric" in the receipts folder. Choosing
    // the same receipt again overwrites that file.
    String file = Userinfo.getRicevute() + ricevuta.get(0).substring(0, 17) + ".ric";
    try
    {
      Files.write(new File(file).toPath(), ricevuta, StandardCharsets.ISO_8859_1);
    }
    catch (Exception e)
    {
      errore("Errore nella scrittura", "della ricevuta.");
      return;
    }
    // nomeProt is set only after a successful write, so within a showing getNomeProt is empty
    // whenever getParam is not 1.
    nomeProt = file;
    fine(1);
  }

  private void fine(int valore)
  {
    // The code is stored before hiding, because setVisible(false) releases the blocked modal show
    // and the caller then reads getParam.
    param = valore;
    setVisible(false);
    EventObject evento = new EventObject(this);
    for (SeqElaborazioneRicevuteListener listener : new Vector<>(listeners))
      listener.finePerformed(evento);
  }

  void errore(String riga2, String riga3)
  {
    // The error dialog gets this dialog's owner, cast to Frame. The subclass also reports its
    // key-store and signature errors through this method.
    DErrore errore = new DErrore((Frame) getOwner());
    errore.cancellaRighe();
    errore.setRiga2(riga2);
    errore.setRiga3(riga3);
    errore.show();
  }
}
