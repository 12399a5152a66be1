/*
 * Checks a data file with a control module that is loaded at run time, through a chain of AWT
 * dialogs. show() asks for the input file, reads a supply code from its first line and lists the
 * installed modules. OK then leads through controllaFile, verificaNomeFile and esiste to
 * avviaControllo. That method runs the module's main on one thread while a second thread polls its
 * percentage into a progress dialog. mostraRiepilogo then reports totals, taken from the module or
 * from the .dgn trailer. show(int) opens a multi-file mode instead, where each chosen file is
 * appended to a temporary file that is then checked the same way; every module call goes through
 * ClassRunner and the shared loader.
 */
package talvalix.V9TJC000.controllo;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import talvalix.V9TJU000.utility.CercaClasse;
import talvalix.V9TJU000.utility.CercaDir;
import talvalix.V9TJU000.utility.ClassRunner;
import talvalix.V9TJU000.utility.CostantiGlobali;
import talvalix.V9TJU000.utility.CurrentDirectory;
import talvalix.V9TJU000.utility.DErrore;
import talvalix.V9TJU000.utility.DErroreControllo;
import talvalix.V9TJU000.utility.DErroreTesto;
import talvalix.V9TJU000.utility.FVisual;
import talvalix.V9TJU000.utility.Help;
import talvalix.V9TJU000.utility.Img;
import talvalix.V9TJU000.utility.LenNoEvent;
import talvalix.V9TJU000.utility.LocalClassLoader;
import talvalix.V9TJU000.utility.LogError;
import talvalix.V9TJU000.utility.OptionManager;
import talvalix.V9TJU000.utility.PCorso;
import talvalix.V9TJU000.utility.Userinfo;
import talvalix.V9TJU000.utility.ValidaLunghezza;
import talvalix.V9TJU000.utility.VerificaLunghezzaNome;

/**
  * Finestra principale di controllo per l' applicazione Controlla.
  */

public class FControlla extends Dialog implements ActionListener, ItemListener,
    WindowListener, Runnable
{
  /**
   * One entry per listed module: the full description, a semicolon, then the class name. Entry i
   * matches item i of whichever Choice was filled last. Later code splits an entry at the
   * semicolon to get the class, or takes its first 35 characters as the module name shown in
   * titles.
   */
  private String[] nomiModuli = new String[50];
  /**
   * Both threads are built on this same Runnable object. run() tells them apart only through
   * stato, so the gauge thread and the control thread share every field of this dialog.
   */
  private Thread threadGauge;
  private Thread threadControllo;
  /**
   * Set by esiste to the .dgn output path and read by avviaControllo, which deletes the file if it
   * exists. esiste must therefore have run before avviaControllo for the current name.
   */
  private File fileDgnEsistente;
  /**
   * Written from the event thread by annullaProcedura and read by the polling thread and the
   * control thread, hence volatile. avviaControllo clears it at the start of every run.
   */
  private volatile boolean annullato = false;
  /**
   * Lets focusIniziale move focus to OK only on the first activation after a reset by inizializza
   * or show(int), not on every later activation.
   */
  private boolean primoFocus = true;
  public static String FS = File.separator;
  private Thread threadRiserva;
  private File fileSelezionato = null;
  private Button btnAnnulla = null;
  private Button btnContinua = null;
  private Button btnOkChiudi = null;
  private Button btnHelp = null;
  private Button btnHelpRiepilogo = null;
  private Button btnHelpControlla = null;
  private Button btnHelpEsito = null;
  private Button btnOk = null;
  private Button btnOkPrincipale = null;
  private Button btnAnnullaControlla = null;
  private Button btnChiudi = null;
  private Button btnAnnullaPrincipale = null;
  private Button btnAnnullaInCorso = null;
  private Checkbox chkSoloDoc = null;
  private Checkbox chkSoloControllo = null;
  private CheckboxGroup groupControllo = null;
  private Choice sceltaDoc = null;
  private Dialog dlgControlla = null;
  private Dialog dlgEsito = null;
  private Dialog dlgRiepilogo = null;
  private Dialog dlgInCorso = null;
  private DErrore erroreNome = null;
  private DErrore erroreGenerico = null;
  private FileDialog fileDialog = null;
  private Img imgAttenzione = null;
  private Img imgInfo = null;
  private Label lblSpazio1 = null;
  private Label lblSpazio3 = null;
  private Label lblSpazio4 = null;
  private Label lblSpazio5 = null;
  private Label lblSpazio6 = null;
  private Label lblSpazio7 = null;
  private Label lblTitolo = null;
  private Label lblIstr1 = null;
  private Label lblIstr2 = null;
  private Label lblIstr3 = null;
  private Label lblIstr4 = null;
  private Label lblNomeSuggerito = null;
  private Label lblCampoNome = null;
  private Label lblRimando = null;
  private Label lblNomeFileTxt = null;
  private Label lblNotaNome = null;
  private Label lblEsistenza = null;
  private Label lblEsito1 = null;
  private Label lblEsito2 = null;
  private Label lblSeleziona = null;
  private Label lblEsitoRigaVuota = null;
  private Label lblPercorsoDgn = null;
  private Label lblAvvisoDcm = null;
  private Label lblIstrDiagnostici3 = null;
  private Label lblPercorsoDcm = null;
  private Label lblIstrDiagnostici1 = null;
  private Label lblIstrDiagnostici2 = null;
  private Label lblSeldoc = null;
  private Label lblSeldoc1 = null;
  private Label lblTitoloNome = null;
  private Label lblNomeAvviso = null;
  private Label lblProcedi = null;
  private Label lblAvviso = null;
  private Panel pnlBottoneMain = null;
  private Panel pnlNomeLabel = null;
  private Panel pnlScelta = null;
  private GridLayout gridScelta = null;
  private Panel pnlTitoloScelta = null;
  private GridLayout gridBottoneUno = null;
  private Panel pnlBottoniDialog = null;
  private FlowLayout flowBottoniDialog = null;
  private Panel pnlBottoniRiepilogo = null;
  private FlowLayout flowBottoniRiepilogo = null;
  private Panel pnlCheckbox = null;
  private Panel pnlBottoniEsito = null;
  private Panel pnlBottoniEsito2 = null;
  private FlowLayout flowBottoniEsito = null;
  private FlowLayout flowBottoniEsito2 = null;
  private GridLayout gridCheckbox = null;
  private Panel pnlNomeFile = null;
  private Panel pnlEsito = null;
  private GridLayout gridNomeFile = null;
  private GridLayout gridEsito = null;
  private Panel pnlRiepilogo = null;
  private GridLayout gridRiepilogo = null;
  private Panel pnlTitoloTesto = null;
  private Panel pnlTitolo = null;
  private GridLayout gridTitolo = null;
  private PCorso barraProgresso = null;
  private TextField campoNome = null;
  /**
   * Created anew by show() and show(int). Every ClassRunner in this dialog loads module classes
   * through it, so a module changed on disk is picked up at the next session.
   */
  private LocalClassLoader loader;
  /**
   * Class name found after the semicolon of the chosen nomiModuli entry. avviaControllo sets it,
   * and every reflective call of a run uses it: main, getPercentuale, setAnnulla, getMainException
   * and restituisciRiepilogo.
   */
  private String nomeClasseModulo;
  /**
   * Output paths composed by esiste from the typed name. chiamaControllo passes them to the
   * module, deletes them after a cancel, and mostraRiepilogo shows them in the outcome dialog.
   */
  protected String nomedgn;
  protected String nomeout;
  /**
   * 0 before a run, 1 once both threads exist, and 2 after the first thread entering run() has
   * claimed the control role. Any thread entering run() while it is 2 polls progress instead.
   */
  private int stato = 0;
  private File fileOutEsistente;
  /**
   * Loop condition of aggiornaGauge. chiamaControllo sets it to false when the module returns or
   * fails, which ends polling even when the percentage never reaches 100.
   */
  private volatile boolean inEsecuzione = true;
  /**
   * The four totals are filled by leggiDgn from the .dgn trailer as right-aligned, dot-grouped
   * strings. They stay empty when the last record is not a trailer, and mostraRiepilogo tests for
   * that case.
   */
  private String totaleDich;
  private String totaleOk;
  private String totaleScartate;
  private String totaleSegn;
  /**
   * Five-character supply code. show() takes it from columns 15 to 19 of the input's first line,
   * while leggiCodice takes it from columns 2 to 6 of the .dgn first line and overwrites this
   * field after a run.
   */
  private String codiceFornitura = "";
  /**
   * Both are set by impostaNomeClasse from the supply code. The handler class name is the one
   * dimensioneRecord instantiates to ask for a record length.
   */
  private String classeDocumento = "";
  private String nomeGestoreClasse = "";
  private DErroreControllo erroreControllo = null;
  private SeqEsito1 seqEsito = null;
  private TextArea areaTesto = null;
  private Panel pnlDialogInfo = null;
  private BorderLayout borderDialogInfo = null;
  private Panel pnlRiepilogoCards = null;
  private CardLayout cardRiepilogoCards = null;
  private Panel pnlSpazioInfo = null;
  private CardLayout cardPannello13 = null;
  private Panel pnlSpazioEsito = null;
  private CardLayout cardPannello14 = null;
  private Panel pnlEsitoMain = null;
  private Button btnHelpMulti = null;
  private Choice sceltaDocMulti = null;
  private Dialog dlgMulti = null;
  private Label lblVuoto = null;
  private Label lblSpazio2 = null;
  private Label lblSpazio8 = null;
  private Label lblSpazio9 = null;
  private Label lblCampo = null;
  private Label lblSeleziona2 = null;
  private Label lblSeldoc2 = null;
  private Panel pnlNordSud = null;
  private BorderLayout borderNordSud = null;
  private Panel pnlTestoGriglia = null;
  private GridLayout gridTestoGriglia = null;
  private Panel pnlMenu = null;
  private GridLayout gridMenu = null;
  private Panel pnlMain = null;
  private BorderLayout borderMain = null;
  private Panel pnlBottoniDx = null;
  private CardLayout cardBottoniDx = null;
  private Panel pnlBottoniG = null;
  private CardLayout cardBottoniG = null;
  private Panel pnlAltri = null;
  private FlowLayout flowAltri = null;
  private Panel pnlCentrale = null;
  private GridLayout gridCentrale = null;
  private List listaFile = null;
  private Button btnSeleziona = null;
  private VerificaLunghezzaNome verificaLunghezza = new VerificaLunghezzaNome();
  private Button btnAnnullaMulti = null;
  private Button btnOkMulti = null;
  private Button btnLista = null;
  private DErroreTesto erroreTesto = null;
  /**
   * In multi-file mode, the position expected for the next file: one past the position the module
   * reported for the last accepted file. The value 0 means no file is listed yet, which also
   * triggers the module's initialisation.
   */
  private int fileCorrente = 0;
  /**
   * Total number of files in the supply, as reported by the module. The OK button is enabled only
   * when the list holds exactly this many entries.
   */
  private int numFileFornitura = 0;
  private Label lblListaTitolo = null;
  private Panel pnlNomeBottoni = null;
  private Label lblTotale = null;
  /**
   * Index of the chosen item in the module Choice. It doubles as the index into nomiModuli, so it
   * is only meaningful while both were filled together.
   */
  private int indiceModulo = 0;
  /**
   * Full path of the input file. In multi-file mode avviaMulti replaces it with the temporary file
   * built from the selected files.
   */
  private String fileScelto = new String();
  private String nomeFileCorto = new String();
  private String nomeBase = new String();
  private String nomeDocumento = new String();
  private String nomeFile = new String();
  /**
   * True when only the .dgn file is produced. It decides whether the module receives two or three
   * paths, and whether the outcome dialog mentions a .dcm file.
   */
  private boolean soloDiagnostico = false;
  /**
   * These two vectors are parallel to the rows of the file list: the full path of each accepted
   * file and, at the same index, the module's outcome text. mostraElenco prints both together.
   */
  private Vector nomiFile = new Vector();
  private Vector esitiFile = new Vector();
  /**
   * Temporary file in the working directory that the module's scriviMulti appends each selected
   * file to. avviaMulti checks it as the input, and deleteFileTemp removes it on every closing
   * path.
   */
  private String fileFomulti = new String(System.getProperty("user.dir") +
                                          FS + "fomulti");
  private String fileFlista = new String(System.getProperty("user.dir") +
                                         FS + "flista");
  private Label lblElaborazione = null;
  private Panel pnlLista = null;
  private GridLayout gridLista = null;
  private FVisual visualDiagnostico = null;
  /**
   * Number returned by caricaModuli. setBottoni keeps Seleziona file disabled when it is zero.
   */
  private int numModuli = 0;
  private Label lblIstrMulti = null;
  /**
   * True in multi-file mode. help() uses it to choose between the two help pages.
   */
  private boolean modalitaFornitura = false;
  /**
   * From element 0 of the module's getParametri. When true the number of files is open-ended, so
   * selection continues until the file dialog is cancelled rather than stopping at the reported
   * total.
   */
  private boolean multiFile = false;
  /**
   * From element 1 of getParametri, or forced true when OptionManager reports getBigUtenti. When
   * set, the conforming-documents file is always produced and the two checkboxes are hidden.
   */
  private boolean creaFileControllato = false;
  /**
   * Its getBigUtenti flag makes aggiornaCheckbox force creation of the conforming file for every
   * module.
   */
  private OptionManager opzioni = new OptionManager();
  /**
   * Upper bound for the output name: 26, or 8 when GestoreListaAutentica returns "0" for the
   * supply code. It is recomputed before each use, in controllaFile and in verificaNomeFile.
   */
  private int lunghezzaMaxNome = 26;
  private GestoreListaAutentica gestoreLista = new GestoreListaAutentica();
  /**
   * Set by caricaModuliInstallati when more valid modules are found than nomiModuli can hold.
   * show() then returns before this window is displayed.
   */
  private boolean moduliTroppi = false;

  public FControlla(Frame framePadre)
  {
    super(framePadre);
    // Only this constructor lays out the window and registers the listeners. registraListener
    // builds the dialogs and their components here, and later code relies on that when it reads
    // fields such as barraProgresso or lblPercorsoDgn directly.
    inizializzaFinestra();
  }

  public FControlla(Frame owner, String title)
  {
    // This constructor and the next two only pass their arguments to Dialog. No content is laid
    // out and no listener is registered by them.
    super(owner, title);
  }

  public FControlla(Frame owner, String title, boolean modal)
  {
    super(owner, title, modal);
  }

  public FControlla(Frame owner, boolean modal)
  {
    super(owner, modal);
  }

  /**
   * Handles action events.
   */
  public void actionPerformed(ActionEvent event)
  {
    // Each test is a separate if, not an else-if, so one button can run several handlers in the
    // order written. Each handler catches its own Throwable, so a failure in one does not stop the
    // next. Annulla here first deletes the multi-file temporary file, then closes the name dialog
    // and shows this window again.
    if (event.getSource() == this.btnAnnulla())
      onAnnullaTemp(event);
    if (event.getSource() == this.btnAnnulla())
      onAnnulla();
    // OK in the outcome dialog first closes that dialog, then deletes the temporary file, then
    // opens the full diagnostic view of nomedgn.
    if (event.getSource() == this.btnOkChiudi())
      onOkChiudi(event);
    if (event.getSource() == this.btnOkChiudi())
      onOkCleanup(event);
    if (event.getSource() == this.btnOkChiudi())
      onOkRiepilogo(event);
    if (event.getSource() == this.btnAnnullaPrincipale())
      onAnnullaDialog(event);
    // Annulla in the overwrite confirmation closes it, deletes the temporary file and reopens the
    // name dialog, so the user can type another name instead of overwriting.
    if (event.getSource() == this.btnAnnullaControlla())
      onAnnullaNome(event);
    if (event.getSource() == this.btnAnnullaControlla())
      onAnnullaCleanup(event);
    if (event.getSource() == this.btnAnnullaControlla())
      onMostraRiepilogo(event);
    // Continua disposes the modal confirmation before avviaControllo shows the progress dialog and
    // starts the threads, so the confirmation does not stay over the progress window.
    if (event.getSource() == this.btnContinua())
      onContinuaDispose(event);
    if (event.getSource() == this.btnContinua())
      onContinua(event);
    if (event.getSource() == this.btnHelp())
      onHelp(event);
    if (event.getSource() == this.btnHelpRiepilogo())
      onHelpRiepilogo(event);
    if (event.getSource() == this.btnHelpControlla())
      onHelpControlla(event);
    // Annulla in the progress dialog only raises the cancel flag. The polling thread forwards the
    // request to the module, and the control thread deletes the partial outputs once main returns.
    if (event.getSource() == this.btnAnnullaInCorso())
      onCancellaFile(event);
    if (event.getSource() == this.btnChiudi())
      onChiudiRiepilogo(event);
    if (event.getSource() == this.btnHelpEsito())
      onHelpEsito(event);
    // Cancelling multi-file mode deletes the temporary file before its dialog is closed.
    if (event.getSource() == this.btnAnnullaMulti())
      onAnnullaMultiCleanup(event);
    if (event.getSource() == this.btnAnnullaMulti())
      onAnnullaMulti(event);
    if (event.getSource() == this.btnHelpMulti())
      onHelpMulti(event);
    if (event.getSource() == this.btnSeleziona())
      onSeleziona(event);
    // OK in multi-file mode closes the selection dialog first, then avviaMulti checks the
    // temporary file through the single-file name dialog.
    if (event.getSource() == this.btnOkMulti())
      onOkMulti(event);
    if (event.getSource() == this.btnOkMulti())
      onOkMultiAvvia(event);
    if (event.getSource() == this.btnLista())
      onListaDettagli(event);
    // Chiudi was already routed to onChiudiRiepilogo above. This second test also deletes the
    // temporary file.
    if (event.getSource() == this.btnChiudi())
      onChiudiCleanup(event);
    if (event.getSource() == this.btnOk())
      onOkNome(event);
    if (event.getSource() == this.btnOkPrincipale())
      onOkPrincipale(event);
  }

  /**
   * Aggiorna barra del progresso nel dialog di controllo.
   */
  public void aggiornaGauge()
  {
    LogError.getLogError().debug("Controllo - aggiornaGauge()");
    try
    {
      // Two ClassRunner objects are prepared once, before the loop. The first reads the module's
      // current percentage; the second carries the single Boolean argument true for setAnnulla and
      // is only invoked after a cancel.
      ClassRunner runnerPercent = new ClassRunner(loader, nomeClasseModulo,
        "getPercentuale");
      LogError.getLogError().debug(nomeClasseModulo + "getPercentuale()");
      runnerPercent.setNumberOfArguments(0);
      runnerPercent.setNumArgConstructor(0);
      runnerPercent.createInstance();
      ClassRunner runnerAnnulla = new ClassRunner(loader, nomeClasseModulo,
                                                  "setAnnulla");
      runnerAnnulla.setNumberOfArguments(1);
      runnerAnnulla.setNumArgConstructor(0);
      runnerAnnulla.createInstance();
      runnerAnnulla.addArgument(new Boolean(true));
      // w is the value shown on the bar. Polling runs about once a second until w reaches 100 or
      // chiamaControllo clears inEsecuzione.
      int w = 0;
      while ( (w < 100) && (inEsecuzione))
      {
         Integer percent = (Integer) runnerPercent.invokeMethod();
         // Un 100% letto prima di qualsiasi avanzamento viene ignorato
         if ((percent.intValue() != 100) || (w != 0))
           w = percent.intValue();
         // Example: the module returning 42 while the base name is dati sets the bar to 42 and the
         // first comment to Controllo del file dati in corso... 42 %. In multi-file mode the base
         // name is empty, so the name part is blank.
         barraProgresso.SetValue(w);
         String s = ("Controllo del file " + getNomeBase() +
                     " in corso... " +
                     w + " %");
         barraProgresso.setCommento1(s);
         // Once annullato is set, the cancel request is sent again on every pass until the loop
         // ends, not just once.
         if (annullato)
           runnerAnnulla.invokeMethod();
         try
         {
           // The one-second pause sets the refresh rate of the bar. An interrupt only shortens
           // that one pause.
           Thread.sleep(1000L);
         }
         catch (InterruptedException e2)
         {}
      }
    }
    catch (Throwable exception)
    {
      // Any failure while polling, including a null or non-Integer percentage, closes the progress
      // dialog and shows error CO-02. This happens on the gauge thread only and does not stop the
      // control thread.
      exception.printStackTrace();
      dlgInCorso.dispose();
      erroreGenerico();
      erroreGenerico.cancellaRighe();
      erroreGenerico.setRiga2("Errore nella procedura");
      erroreGenerico.setRiga3("di controllo del file. ");
      erroreGenerico.setRiga4("Errore: CO-02.");
      erroreGenerico.setModal(true);
      centraFinestra(erroreGenerico, 120, 30);
      this.erroreGenerico().show();
    }
  }

  /**
   * Formatta il numero in input con il separatore delle migliaia,
   * allineandolo a destra su 21 caratteri.
   * @param valore String - Il valore da formattare
   * @return String - Il valore formattato
   */
  private String formatNumero(String valore)
  {
    String segnoZero = " ";
    String cifre;
    // Surrounding blanks are trimmed and Long.valueOf drops leading zeros, so "00001234" gives
    // "1234". A field that is not numeric throws NumberFormatException to the caller.
    cifre = (Long.valueOf(valore.trim())).toString();
    char caratteri[] = new char[21];
    int cifreRimaste = cifre.length();
    int h = 0;
    // Digits are copied into a 21-character buffer from its right end leftwards, so the result is
    // always right-aligned. Trace for "1234": positions 20, 19 and 18 get 4, 3 and 2; position 17
    // gets a dot; position 16 gets 1; positions 0 to 15 are blanks. The result is sixteen blanks
    // followed by "1.234".
    for (int t = 20; t >= 0; t--)
    {
      if (cifreRimaste > 0)
      {
        caratteri[t] = cifre.substring(cifreRimaste - 1, cifreRimaste).
            charAt(0);
        cifreRimaste--;
        h++;
        // The extra t-- uses up a position for the dot, and the dot is only written while digits
        // remain. So "123" gets no separator, and no dot ever appears before the first digit.
        if ( (h == 3) && (cifreRimaste > 0))
        {
          t--;
          caratteri[t] = '.';
          h = 0;
        }
      }
      else
      {
        if (segnoZero.equals("-"))
        {
          caratteri[t] = '-';
          segnoZero = " ";
        }
        else
        {
          caratteri[t] = ' ';
        }
      }
    }
    return new String(caratteri);
  }

  /**
   * Chiude il dialog di composizione del nome e ripropone la finestra
   * principale.
   */
  public void bAnnulla_ActionEvents()
  {
    // The name dialog is modal, so disposing it returns control. super.show is used instead of
    // show() so the overridden file-selection logic does not run again, and this window reappears
    // as it was.
    dlgRiepilogo().dispose();
    super.show();
  }

  /**
   * Utility per centrare qualsiasi elemento visuale rispetto al centro dello
   * schermo.
   */
  private void centraFinestra(Component dialog, int spostamentoX,
                              int spostamentoY)
  {
    // The size is read first, the height is then replaced, and the new size is applied before the
    // position is computed, so centring uses the reduced height. Example: on a 1024-pixel-wide
    // screen, a 400-wide window with offset 120 gets x = (1024 - 400) / 2 + 120 = 432.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = dialog.getSize();
    // The height is the full height times (1 - riduzione): with riduzione 0.1 a height of 300
    // becomes 270, and stays 270 when the window is centred again. The two offsets shift the
    // window away from the exact centre.
    frameSize.height = CostantiGlobali.altezzaRidotta(dialog);
    dialog.setSize(frameSize.width, frameSize.height);
    dialog.setLocation( (screenSize.width - frameSize.width) / 2 + spostamentoX,
                       (screenSize.height - frameSize.height) / 2 +
                       spostamentoY);
  }

  /**
   * Controlla se il nome del file e' gia' presente nell' elenco dei file
   * selezionati.
   */
  private boolean contieneFile(String nome)
  {
    // Compares the given name with equals against the stored full paths, so the same file reached
    // through a different path string is not found.
    for (int i = 0; i < nomiFile.size(); i++)
    {
      if (nome.equals(nomiFile.elementAt(i)))
        return true;
    }
    return false;
  }

  /**
   * Metodo per chiamare il modulo di controllo scelto.
   */
  public void chiamaControllo()
  {
    LogError.getLogError().debug("Controllo - chiamaControllo()");
    String[] parametri;
    // The module's main receives three paths (input, .dgn and .dcm) when a conforming file is
    // wanted, or only input and .dgn in diagnostic-only mode.
    if (!isSoloDiagnostico())
    {
      parametri = new String[3];
      parametri[0] = getFileScelto();
      parametri[1] = this.nomedgn;
      parametri[2] = this.nomeout;
    }
    else
    {
      parametri = new String[2];
      parametri[0] = getFileScelto();
      parametri[1] = this.nomedgn;
    }
    try
    {
      LogError.getLogError().debug(nomeClasseModulo + ".main()");
      ClassRunner runnerMain = new ClassRunner(loader, nomeClasseModulo,
                                               "main");
      // One argument, the String[] itself, is passed, matching a main(String[]) signature. The
      // call blocks this thread until the module finishes, while the gauge thread keeps polling.
      runnerMain.setNumberOfArguments(1);
      runnerMain.setNumArgConstructor(0);
      runnerMain.createInstance();
      runnerMain.addArgument(parametri);
      runnerMain.invokeMethod();
      // The progress dialog is closed as soon as main returns, whether the run completed or was
      // cancelled.
      dlgInCorso.dispose();
      LogError.getLogError().debug("ferma :" + annullato);
      // After a cancel the partial outputs are removed: the .dgn always, the .dcm only when it was
      // requested. File.delete on a missing file just returns false, so the exists tests only
      // avoid pointless calls.
      if (annullato)
      {
        File toDelete = new File(nomedgn);
        if (toDelete.exists())
          toDelete.delete();
        if (!isSoloDiagnostico())
        {
          File toDeleteOut = new File(nomeout);
          if (toDeleteOut.exists())
            toDeleteOut.delete();
        }
      }
      else
      {
        // Only a run that was not cancelled reaches the outcome dialog. An exception thrown while
        // it is built is caught below and handled like a module failure.
        mostraRiepilogo();
      }
    }
    catch (Throwable exception)
    {
      System.out.println("eccezione chiamacontrollo");
      exception.printStackTrace();
      dlgInCorso.dispose();
      // Recupera, se disponibile, il messaggio d'errore esposto dal modulo
      String s = new String("");
      // getMainException is read from a fresh instance of the module class. Any failure here
      // leaves s empty, which selects the generic CO-01 error instead of the detailed one.
      try
      {
        ClassRunner runnerMain = new ClassRunner(loader, nomeClasseModulo,
            "getMainException");
        runnerMain.setNumberOfArguments(0);
        runnerMain.setNumArgConstructor(0);
        runnerMain.createInstance();
        s = (String) runnerMain.invokeMethod();
        LogError.getLogError().debug(
            "E' stato  riscontrato un errore durante la procedura di controllo del file\n Exception: " +
            s);
      }
      catch (Throwable e1)
      {
      }
      // When the module reported a message, the detailed error dialog is shown with that message
      // as its report text. Row four names the input path only when a base name is known; in
      // multi-file mode the base name was cleared, so only the generic wording appears.
      if (!s.equals(""))
      {
        erroreControllo().setTipoErrore(0);
        erroreControllo().setHelp(System.getProperty("user.dir") + FS +
                                  "help" + FS + "documenti1.html");
        erroreControllo().setRiga1Text("Elaborazione interrotta.");
        erroreControllo().setRiga2Text(
          "   E' stato  riscontrato un errore durante la procedura di");
        if (getNomeBase().equals(""))
        {
          erroreControllo().setRiga3Text("   controllo del file.");
          erroreControllo().setRiga4Text("");
        }
        else
        {
          erroreControllo().setRiga3Text("   controllo del file:");
          erroreControllo().setRiga4Text("          " +
              getFileScelto() + ".");
        }
        erroreControllo().setRiga5Text(
          "   Si consiglia di verificare il motivo dell'interruzione.");
        erroreControllo().setRiga6Text(
          "   Per visualizzare e/o stampare  il  report  dell' errore");
        erroreControllo().setRiga7Text(
          "   premere \"Dettagli\", altrimenti premere \"Chiudi\".");
        erroreControllo().setTesto(s);
        erroreControllo().show();
      }
      else
      {
        erroreGenerico();
        erroreGenerico.cancellaRighe();
        erroreGenerico.setRiga2("Errore nella procedura ");
        erroreGenerico.setRiga3("di controllo  del file.");
        erroreGenerico.setRiga4("Errore: CO-01.");
        erroreGenerico.setModal(true);
        centraFinestra(erroreGenerico, 120, 30);
        erroreGenerico().show();
      }
    }
    // Reached on every path (completion, cancel or failure), so the polling loop in aggiornaGauge
    // ends within about a second.
    inEsecuzione = false;
  }

  /**
   * Opens SeqEsito1 directly on the .dgn written by the last run. nomedgn must already have been
   * set by esiste.
   */
  private void mostraDiagnostico()
  {
    this.seqEsito().showDiretta(nomedgn);
  }

  /**
   * Azzera i campi del dialog di composizione del nome.
   */
  private void pulisciCampi()
  {
    // Clears the instruction and warning labels, so text from a previous file does not linger
    // before controllaFile fills them for the current mode.
    lblIstr1().setText("");
    lblIstr2().setText("");
    lblIstr3().setText("");
    lblIstr4().setText("");
    lblNomeFileTxt().setText("");
    lblNomeSuggerito().setText("");
    lblCampoNome().setText("");
    lblNotaNome().setText("");
  }

  /**
   * Chiusura della finestra principale.
   * @param event WindowEvent - L' evento scatenante
   */
  private void onCloseThis(WindowEvent event)
  {
    // Every on-handler below wraps its work in a try/catch on Throwable and passes failures to
    // handleError. handleError only prints the stack trace, so after an error the dialogs stay as
    // they were.
    try
    {
      dispose();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  /**
   * Ripropone il dialog di composizione del nome.
   * @param event ActionEvent - L' evento scatenante.
   */
  private void onMostraRiepilogo(ActionEvent event)
  {
    try
    {
       // dlgRiepilogo is modal, so this call blocks inside the event handler until the user
       // confirms or cancels the name.
       dlgRiepilogo().show();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  /**
   * Chiusura del dialog di composizione del nome.
   * @param event WindowEvent - L' evento scatenante
   */
  private void onCloseRiepilogo(WindowEvent event)
  {
    try
    {
      dlgRiepilogo().dispose();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  /**
   * Chiusura del dialog di esito del controllo.
   * @param event WindowEvent - L' evento scatenante
   */
  private void onCloseEsito(WindowEvent event)
  {
    try
    {
      dlgEsito().dispose();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onHelpRiepilogo(ActionEvent event)
  {
    try
    {
      // The number passed identifies the calling dialog, but help() chooses the page from
      // modalitaFornitura alone.
      help(2);
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onHelpControlla(ActionEvent event)
  {
    try
    {
      help(3);
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  /**
   * Pressione del tasto Annulla nel dialog di controllo in corso.
   * @param event ActionEvent - L' evento scatenante
   */
  private void onCancellaFile(ActionEvent event)
  {
    try
    {
      annullaProcedura();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onOkNomeLungo(LenNoEvent event)
  {
    try
    {
      // The buttons are disabled while the modal error dialog is open and re-enabled afterwards.
      // This works because show() on the modal dialog blocks until the dialog is closed.
      btnOk().setEnabled(false);
      btnAnnulla().setEnabled(false);
      erroreNome().show();
      btnOk().setEnabled(true);
      btnAnnulla().setEnabled(true);
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  /**
   * Chiusura del dialog di conferma di sovrascrittura dei file.
   * @param event WindowEvent - L' evento scatenante
   */
  private void onCloseNome(WindowEvent event)
  {
    try
    {
      dlgControlla().dispose();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  /**
   * Chiusura della finestra Controllo in corso: annulla la procedura.
   * @param event WindowEvent - L' evento scatenante
   */
  private void onCloseInCorso(WindowEvent event)
  {
    try
    {
      // Closing the progress window by its frame is treated like pressing its Annulla: the run is
      // asked to stop, and chiamaControllo disposes the window once main returns.
      annullaProcedura();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onOkChiudi(ActionEvent event)
  {
    try
    {
      dlgEsito().dispose();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onChiudiRiepilogo(ActionEvent event)
  {
    try
    {
      dlgEsito().dispose();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onHelpEsito(ActionEvent event)
  {
    try
    {
      help(4);
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  /**
   * Tasto OK del dialog di esito: visualizza i diagnostici.
   * @param event ActionEvent - L' evento scatenante
   */
  private void onOkRiepilogo(ActionEvent event)
  {
    try
    {
      mostraDiagnostico();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onAnnullaNome(ActionEvent event)
  {
    try
    {
      dlgControlla().dispose();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void impostaGruppoSolo()
  {
    try
    {
      // Putting both checkboxes in one CheckboxGroup makes them radio buttons, so exactly one of
      // Solo controllo and the conforming-documents option can be on.
      chkSoloControllo().setCheckboxGroup(groupControllo());
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onAnnullaDialog(ActionEvent event)
  {
    try
    {
      dispose();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  /**
   * Tasto Continua nel dialog di conferma: avvia il controllo.
   * @param event ActionEvent - L' evento scatenante
   */
  private void onContinua(ActionEvent event)
  {
    try
    {
      avviaControllo();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void impostaGruppoConformi()
  {
    try
    {
      chkSoloDoc().setCheckboxGroup(groupControllo());
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onActivateEsito(WindowEvent event)
  {
    try
    {
      btnOkChiudi().requestFocus();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onContinuaDispose(ActionEvent event)
  {
    try
    {
      dlgControlla().dispose();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onActivateNome(WindowEvent event)
  {
    try
    {
      btnAnnullaControlla().requestFocus();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onActivateRiepilogo(WindowEvent event)
  {
    try
    {
      // Every activation of the name dialog puts the cursor back in the name field, including its
      // reopening after an error from esiste.
      campoNome().requestFocus();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onHelp(ActionEvent event)
  {
    try
    {
      help(1);
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onActivateMain(WindowEvent event)
  {
    try
    {
      focusIniziale();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  /**
   * Tasto OK del dialog di composizione del nome del file.
   * @param event ActionEvent - L' evento scatenante
   */
  private void onOkNome(ActionEvent event)
  {
    try
    {
      // OK in the name dialog validates the typed name. Only a valid name closes the dialog and
      // moves on to esiste; otherwise an error is shown and the dialog stays open.
      verificaNomeFile();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onAnnullaTemp(ActionEvent event)
  {
    try
    {
      deleteFileTemp();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onAnnullaCleanup(ActionEvent event)
  {
    try
    {
      deleteFileTemp();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onAnnullaMultiCleanup(ActionEvent event)
  {
    try
    {
      deleteFileTemp();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onAnnulla()
  {
    try
    {
      bAnnulla_ActionEvents();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  /**
   * Tasto OK della finestra principale.
   * @param event ActionEvent - Evento originale
   */
  private void onOkPrincipale(ActionEvent event)
  {
    try
    {
      scegliControllo();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onHelpMulti(ActionEvent event)
  {
    try
    {
      help(5);
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onOpenedMulti(WindowEvent event)
  {
    try
    {
      // setBottoni runs when the multi-file dialog is opened, enabling Seleziona file only if at
      // least one module supports multi-file checks.
      setBottoni();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onOkCleanup(ActionEvent event)
  {
    try
    {
      deleteFileTemp();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  /**
   * Tasto Seleziona file della finestra di controllo su piu' file.
   * @param event ActionEvent - L' evento scatenante
   */
  private void onSeleziona(ActionEvent event)
  {
    try
    {
      selezionaFileMulti();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onChiudiCleanup(ActionEvent event)
  {
    try
    {
      deleteFileTemp();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  /**
   * Tasto OK della finestra di controllo su piu' file: avvia il controllo.
   * @param event ActionEvent - L' evento scatenante
   */
  private void onOkMultiAvvia(ActionEvent event)
  {
    try
    {
      avviaMulti();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onListaDettagli(ActionEvent event)
  {
    try
    {
      mostraElenco();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  /**
   * Cambio del tipo di documento selezionato.
   * @param event ItemEvent - L' evento scatenante
   */
  private void onSceltaDoc(ItemEvent event)
  {
    try
    {
      aggiornaCheckbox();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onAnnullaMulti(ActionEvent event)
  {
    try
    {
      dlgMulti().dispose();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onOkMulti(ActionEvent event)
  {
    try
    {
      dlgMulti().dispose();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  private void onCloseMulti(WindowEvent event)
  {
    try
    {
      dlgMulti().dispose();
    }
    catch (Throwable th)
    {
      handleError(th);
    }
  }

  /**
   * Verifica il file di input e prepara il dialog di composizione del nome
   * dei file di output.
   * @return int - 0 se il file e' valido, -1 altrimenti
   */
  public int controllaFile()
  {
    LogError.getLogError().debug("Controllo - controllaFile()");
    File fileCorrente;
    // Example: a path that no longer exists, or a file of zero length, shows an error and returns
    // -1. scegliControllo reacts to -1 by forgetting the file and asking for another one.
    fileCorrente = new File(getFileScelto());
    if (!fileCorrente.exists())
    {
      erroreGenerico().cancellaRighe();
      erroreGenerico().setRiga2("Il file selezionato non esiste");
      this.erroreGenerico().setModal(true);
      centraFinestra(erroreGenerico, 120, 30);
      erroreGenerico().show();
      return -1;
    }
    else if (fileCorrente.length() == 0)
    {
      erroreGenerico().cancellaRighe();
      erroreGenerico().setRiga2("Il file selezionato è vuoto");
      this.erroreGenerico().setModal(true);
      centraFinestra(erroreGenerico, 120, 30);
      erroreGenerico().show();
      return -1;
    }

    // The title combines the module name, taken from the first 35 characters of its description,
    // with the input file name. In multi-file mode that file name is empty.
    dlgRiepilogo().setTitle("Controlla - " + getNomeModulo() + " - " +
                            getNomeFile());

    // The proposed name from setNomeDocumento is preselected, so typing replaces it at once.
    campoNome().setText(getNomeDocumento());
    campoNome().selectAll();
    campoNome().requestFocus();
    pulisciCampi();
    // Diagnostic-only mode produces a single .dgn file; otherwise .dgn and .dcm are created with
    // the same base name. An empty proposed name, as in multi-file mode, changes the last line
    // into a request to type a name.
    if (isSoloDiagnostico())
    {
      lblIstr1().setText(
          "        Al  termine  del  controllo verrà  creato  un  file  diagnostico  con");
      lblIstr2().setText("        estensione \" dgn \".");
      lblIstr3().setText("");
      if (getNomeDocumento().equals(""))
      {
        lblIstr4().setText(
            "        Indicare  il nome  da  assegnare  al  file  diagnostico.");
      }
      else
      {
        lblIstr4().setText(
            "        Il  nome  proposto  dall' applicazione  al  file  è  il  seguente:");
      }
    }
    else
    {
      lblIstr1().setText(
          "        Al  termine  del  controllo  verranno  creati  i  seguenti  file :");
      lblIstr2().setText(
          "          - un file diagnostico con estensione \" dgn \";");
      lblIstr3().setText(
          "          - un file contenente solo documenti conformi con estensione \" dcm \".");
      lblIstr4().setText(
          "        Il nome proposto dall'applicazione  ad  entrambi i file  è  il  seguente:");
    }

    // Avvisa se i file di output con il nome proposto esistono gia'
    if(!getNomeDocumento().equals(""))
    {
      // These existence notices are evaluated only when a name is proposed. The text for both
      // files existing takes precedence; otherwise a notice names the single file that exists, and
      // nothing is shown when neither exists.
      File fileControllato = new File(Userinfo.getDocControllati() + this.getNomeDocumento() + ".dcm");
      File fileDgn = new File(Userinfo.getDocEsito() + this.getNomeDocumento() + ".dgn");
      if(!fileDgn.exists() && !fileControllato.exists())
        lblNomeFileTxt().setText("");
      if(fileDgn.exists() && fileControllato.exists())
        lblNomeFileTxt().setText(
          "     N.B. Sia il file diagnostico che quello controllato sono già presenti.");
      else
      {
        if(fileDgn.exists())
          lblNomeFileTxt().setText(
            "        N.B. Il file diagnostico risulta già presente.");
        else
          if(fileControllato.exists())
            lblNomeFileTxt().setText(
              "        N.B. Il file controllato risulta già presente.");
      }
      // When the input itself is the .dcm that the proposed name would produce, the notice is
      // replaced, and the user is told that a different name is required. esiste would otherwise
      // stop the run with the same-name error.
      if(getFileScelto().equals(Userinfo.getDocControllati() + this.getNomeDocumento() + ".dcm"))
      {
        lblNomeFileTxt().setText(
          "ATTENZIONE! Il file di input e quello di output hanno lo stesso nome.");
        lblNomeSuggerito().setText("E' NECESSARIO attribuire un nome diverso da quello proposto.");
      }
      else
        lblNomeSuggerito().setText(
          "E'  possibile  attribuire  un  nome  diverso  da quello proposto.");
    }

    // Example: a supply code for which GestoreListaAutentica returns "0" limits names to 8
    // characters; any other answer allows 26.
    lunghezzaMaxNome = 26;

    if (gestoreLista.getLunghezzaNomeFile(codiceFornitura).equals("0"))
    {
      lunghezzaMaxNome = 8;
    }
    lblNotaNome().setText("Il nuovo nome puo' essere composto al massimo da " +
                        lunghezzaMaxNome +
                        " caratteri");

    lblCampoNome().setText(
      "tra lettere  e/o  numeri.                                                                     ");

    // dlgRiepilogo is modal, so 0 is returned only after the name dialog has closed. By then its
    // OK button may already have led through esiste to the start of the run.
    dlgRiepilogo().show();
    return 0;
  }

  /**
   * Restituisce la lunghezza del record del file diagnostico se la
   * dimensione del file ne e' un multiplo, altrimenti 0.
   */
  private int dimensioneRecord()
  {
    File fileTemp = new File(nomedgn);
    int base = 0;
    long fileLength = fileTemp.length();
    Integer leggi = new Integer(0);
    try
    {
      // The record length comes from the supply's handler class, constructed with the supply code
      // and the letter D, then asked getLunghezza with no arguments.
      ClassRunner runnerLunghezza = new ClassRunner(loader, nomeGestoreClasse,
          "getLunghezza");
      runnerLunghezza.setNumArgConstructor(2);
      runnerLunghezza.addArgConstructor(codiceFornitura);
      runnerLunghezza.addArgConstructor(new String("D"));
      runnerLunghezza.createInstance();
      runnerLunghezza.setNumberOfArguments(0);
      leggi = (Integer) runnerLunghezza.invokeMethod();
    }
    catch (Throwable exception)
    {
      exception.printStackTrace();
    }
    // A zero length, which is also what a failed call leaves, returns 0 before the modulo, so no
    // division by zero occurs. Example: with 66-byte records, a 660-byte file gives 66, while a
    // 661-byte or empty file gives 0.
    if (leggi.intValue() == 0)
      return 0;
    if (((fileLength % leggi.intValue()) == 0) && fileLength > 0)
      base = leggi.intValue();
    return base;
  }

  /**
   * Controlla che il nome immesso contenga solo numeri, lettere e i
   * caratteri '_' e '-'.
   * @return boolean - True/False se valido/non valido.
   */
  private boolean nomeValido()
  {
    // The text is tested untrimmed, so a leading or trailing space makes the name invalid even
    // though verificaNomeFile trims it for the length test. An empty field passes here and is then
    // rejected by that length test.
    String campo = campoNome().getText();
    int lunghezza = campo.length();
    int supporto = 0;
    // There are 64 allowed characters: ten digits, 26 lower-case letters, 26 upper-case letters,
    // underscore and hyphen. The inner loop runs over exactly these 64 positions, so any other
    // character, accented letters included, returns false.
    String presenti = "1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM_-";
    for (int z = 0; z < lunghezza; z++)
    {
      supporto = 0;
      char lettera = campo.charAt(z);
      for (int i = 0; i < 64; i++)
      {
        char presente = presenti.charAt(i);
        if (lettera == presente)
          supporto++;
      }
      if (supporto == 0)
        return false;
    }

    return true;
  }

  /**
   * Elimina il file temporaneo del controllo su piu' file.
   */
  public void deleteFileTemp()
  {
    // Deleting a missing file just returns false, which is why every closing path can call this
    // freely.
    File fomulti = new File(fileFomulti);
    fomulti.delete();
  }

  private void disabilitaMulti()
  {
    // Called before each file dialog, so none of the four buttons can be pressed while a file is
    // chosen and processed. selezionaFileMulti re-enables them after its loop.
    btnOkMulti().setEnabled(false);
    btnLista().setEnabled(false);
    btnSeleziona().setEnabled(false);
    btnAnnullaMulti().setEnabled(false);
  }

  /**
   * Selezione ed elaborazione dei file che compongono una fornitura su
   * piu' file.
   */
  private void selezionaFileMulti()
  {
    fileSelezionato = null;
    boolean esci = false;
    int esito = 0;
    boolean chiudi = false;
    int aggiornaLista = 0;
    // The last five characters of the chosen entry, which are the end of its class name, are
    // passed to CercaClasse with MULTI to find the class that handles the multi-file steps.
    String codOut = nomiModuli[sceltaDocMulti().getSelectedIndex()].substring(
        nomiModuli[sceltaDocMulti().getSelectedIndex()].length() - 5);
    CercaClasse findClass = new CercaClasse();
    String nomeClasse = findClass.getClasse(codOut, "MULTI");
    System.out.println("codiceFornitura multi:  " + codOut);
    // Only before the first file: the module is initialised and asked for its two flags. If
    // initialisation fails, an error is shown, and only Seleziona file is left enabled so the user
    // can try again.
    if (fileCorrente == 0)
    {
      try
      {
        ClassRunner runnerInizializza = new ClassRunner(loader, nomeClasse,
                                                        "inizializzaMulti");
        runnerInizializza.setNumArgConstructor(0);
        runnerInizializza.setNumberOfArguments(0);
        runnerInizializza.createInstance();
        runnerInizializza.invokeMethod();
      }
      catch (Throwable th1)
      {
        erroreTesto();
        th1.printStackTrace();
        centraFinestra(erroreTesto, 120, 30);
        erroreTesto().setTipoErrore(0);
        erroreTesto().setTesto(
            "Impossibile eseguire il\ncontrollo su più file.");
        erroreTesto().show();
        btnOkMulti().setEnabled(false);
        btnLista().setEnabled(false);
        btnSeleziona().setEnabled(true);
        return;
      }
      try
      {
        ClassRunner runnerParametri = new ClassRunner(loader, nomeClasse,
            "getParametri");
        runnerParametri.setNumArgConstructor(0);
        runnerParametri.setNumberOfArguments(0);
        runnerParametri.createInstance();
        // Element 0 says whether the number of files is open-ended, element 1 whether a conforming
        // file is to be created. If the call fails, both flags default to false.
        Vector vector = (Vector) runnerParametri.invokeMethod();
        System.out.println("parametro 1:  " + (Boolean) vector.elementAt(0));
        System.out.println("parametro 2:  " + (Boolean) vector.elementAt(1));
        setMultiFile( ( (Boolean) vector.elementAt(0)).booleanValue());
        setCreaFileControllato( ( (Boolean) vector.elementAt(1)).booleanValue());
      }
      catch (Throwable th3)
      {
        th3.printStackTrace();
        setMultiFile(false);
        setCreaFileControllato(false);
      }
    }
    try
    {
      // Each pass asks for one file and hands it to the module's scriviMulti. That call appends
      // the file to the temporary file and returns a code, the file's position, the supply total
      // and an outcome message.
      while (esci == false)
      {
        String title;
        // Title example: in a fixed supply of 3 files, after the first is accepted the title reads
        // Seleziona il file 2 di 3 followed by the module name. An open-ended supply omits the
        // total.
        if (fileCorrente == 0)
          title = new String("Seleziona primo file - " + getNomeModulo());
        else
        {
          if (isMultiFile())
            title = new String("Seleziona il file " + fileCorrente + " - " +
                               getNomeModulo());
          else
            title = new String("Seleziona il file " + fileCorrente + " di " +
                               numFileFornitura + " - " + getNomeModulo());
        }
        disabilitaMulti();
        fileDialog().setTitle(title);
        fileDialog().setModal(true);
        fileDialog().show();
        // A cancelled file dialog returns null and ends the loop without resetting the counters,
        // so a later Seleziona file continues from the same position.
        if (fileDialog().getFile() != null)
        {
          fileSelezionato = new File(fileDialog().getFile());
          System.out.println("getFileDialog1().getFile(): " +
                             fileDialog().getFile());
          this.setFileScelto(fileDialog().getDirectory() +
                             fileDialog().getFile());
          // The wait cursor and the Elaborazione in corso label are shown only while scriviMulti
          // runs.
          setElaborazioneInCorso(true);
          System.out.println("nome file completo: " +
                             fileDialog().getDirectory() +
                             fileDialog().getFile());
          Vector vector = scriviMulti(nomeClasse, getFileScelto(), fileFomulti);
          System.out.println("DMA: <" + vector + ">");
          setElaborazioneInCorso(false);
          if (vector != null)
            System.out.println("DMA: <" + ( (Integer) vector.elementAt(0)).intValue() +
                               ">");
          if (vector != null)
          {
            // Code 0 accepts the file. It is listed as its position and its path shortened to 57
            // characters, and the next expected position becomes the reported position plus one.
            if ( ( (Integer) vector.elementAt(0)).intValue() == 0)
            {
              System.out.println("DMA: < 1 >");
              listaFile().add(vector.elementAt(1) + " - " +
                              verificaLunghezza.controllaLunghezza(
                  getFileScelto(), 57));
              System.out.println("DMA: < 2 >");
              nomiFile.addElement(getFileScelto());
              System.out.println("DMA: < 3 >");
              esitiFile.addElement(vector.elementAt(3));
              System.out.println("DMA: < 4 >");
              fileCorrente = ( (Integer) vector.elementAt(1)).intValue() + 1;
              System.out.println("DMA: < 5 >");
              aggiornaLista = 1;
            }
            else
            {
              erroreTesto();
              centraFinestra(erroreTesto, 120, 30);
              // Codes above 15 end the session: after the message, the loop stops, the counters
              // are reset and the multi-file dialog is closed.
              if ( ( (Integer) vector.elementAt(0)).intValue() > 15)
              {
                erroreTesto().setTipoErrore(0);
                esci = true;
                esito = 1;
                chiudi = true;
              }
              else
              {
                // Codes 8 to 15 show an error and reject only this file, so the loop asks for a
                // file again. Codes 1 to 7 show the message as type 1 but accept the file exactly
                // like code 0.
                if ( ( (Integer) vector.elementAt(0)).intValue() > 7)
                {
                  erroreTesto().setTipoErrore(0);
                }
                else
                {
                  listaFile().add(vector.elementAt(1) + " - " +
                                  verificaLunghezza.controllaLunghezza(
                      getFileScelto(), 57));
                  nomiFile.addElement(getFileScelto());
                  esitiFile.addElement(vector.elementAt(3));
                  fileCorrente = ( (Integer) vector.elementAt(1)).intValue() +
                      1;
                  erroreTesto().setTipoErrore(1);
                  aggiornaLista = 1;
                }
              }
              erroreTesto().setTesto( (String) vector.elementAt(3));
              erroreTesto().show();
            }
            // After an accepted file, the supply total is taken from element 2 and shown under the
            // list.
            if (aggiornaLista != 0)
            {
              numFileFornitura = ( (Integer) vector.elementAt(2)).intValue();
              lblTotale().setText("     La fornitura è costituita da " +
                                  numFileFornitura + " file");
              aggiornaLista = 0;
            }
            // Trace for a fixed supply of 3: accepted positions 1, 2 and 3 set fileCorrente to 2,
            // 3 and 4. At 4 > 3 the loop ends with esito 1. An open-ended supply never stops here
            // and waits for the file dialog to be cancelled.
            if (fileCorrente > numFileFornitura)
              if (!isMultiFile())
              {
                esci = true;
                esito = 1;
              }
          }
          else
          {
            // A null result means scriviMulti has already shown error CM-01. The session is reset
            // and the dialog closed.
            esci = true;
            esito = 1;
            chiudi = true;
          }
        }
        else
        {
          esci = true;
        }
      }
      btnAnnullaMulti().setEnabled(true);
      // This test runs before the counters are reset below, so a completed fixed supply still
      // enables OK and Dettagli lista. Seleziona file stays available afterwards only for
      // open-ended supplies.
      if ( (listaFile().getItemCount() == numFileFornitura) &&
          (listaFile().getItemCount() > 0))
      {
        btnOkMulti().setEnabled(true);
        btnOkMulti().requestFocus();
        btnLista().setEnabled(true);
        if (isMultiFile())
          btnSeleziona().setEnabled(true);
        else
          btnSeleziona().setEnabled(false);
      }
      else
      {
        btnOkMulti().setEnabled(false);
        btnLista().setEnabled(false);
        btnSeleziona().setEnabled(true);
        btnSeleziona().requestFocus();
      }
      // Once any file is listed, the module choice is locked, so the remaining files go through
      // the same class as the first.
      if (listaFile().getItemCount() > 0)
      {
        sceltaDocMulti().setEnabled(false);
      }
      // esito 1 marks a finished or aborted supply. Clearing the counters makes the next Seleziona
      // file start again with the module's initialisation.
      if (esito != 0)
      {
        fileCorrente = 0;
        numFileFornitura = 0;
      }
      if (chiudi)
      {
        dlgMulti().dispose();
      }
    }
    catch (Throwable th)
    {
      // Unexpected errors in the loop or in the button updates are only printed to standard
      // output.
      th.printStackTrace();
    }
  }

  /**
   * Avvia il controllo sul file temporaneo prodotto dalla selezione
   * dei file della fornitura.
   */
  private void avviaMulti()
  {
    // The temporary file built by selezionaFileMulti becomes the input. The names are cleared, so
    // controllaFile proposes none and asks the user for one, and the mode follows the module's
    // creaFileControllato flag.
    setIndiceModulo(sceltaDocMulti().getSelectedIndex());
    setFileScelto(fileFomulti);
    setNomeFile("");
    setNomeBase("");
    setNomeDocumento("");
    setSoloDiagnostico(!getCreaFileControllato());
    controllaFile();
  }

  /**
   * Fa elaborare al modulo il file selezionato, accodandone il contenuto
   * al file temporaneo.
   * @param nomeClasse Classe del modulo di controllo.
   * @param percorsoFile Nome del file da trattare.
   * @param percorsoFomulti Nome del file temporaneo.
   * @return Informazioni sul file trattato, null in caso di errore.
   */
  private Vector scriviMulti(String nomeClasse, String percorsoFile,
                             String percorsoFomulti)
  {
    try
    {
      // The arguments are the chosen file and the temporary file. selezionaFileMulti reads the
      // returned Vector as code, position, total and message.
      ClassRunner runnerScrivi = new ClassRunner(loader, nomeClasse,
                                                 "scriviMulti");
      runnerScrivi.setNumArgConstructor(0);
      runnerScrivi.setNumberOfArguments(2);
      runnerScrivi.addArgument(percorsoFile);
      runnerScrivi.addArgument(percorsoFomulti);
      runnerScrivi.createInstance();
      return (Vector) runnerScrivi.invokeMethod();
    }
    catch (Throwable exception1)
    {
      // Any failure, including a class or method that cannot be found, shows error CM-01 and
      // returns null, which the caller treats as the end of the session.
      erroreGenerico();
      erroreGenerico.cancellaRighe();
      erroreGenerico.setRiga2("Errore nella procedura ");
      erroreGenerico.setRiga3("di elaborazione del file.");
      erroreGenerico.setRiga4("Errore: CM-01.");
      erroreGenerico.setModal(true);
      centraFinestra(erroreGenerico, 120, 30);
      erroreGenerico().show();
      return null;
    }
  }

  /**
   * Visualizza l' elenco dei file che compongono la fornitura con il
   * relativo esito.
   */
  private void mostraElenco()
  {
    String testo = new String();
    testo = testo +
        "\n         Elenco file costituenti l'intera fornitura (" +
        nomiFile.size() + " file)\n\n";
    testo = testo +
        " Prog.   Nome del file                                 Esito" + "\n\n";

    // One row per accepted file, for example "  2/3 - <path> - <outcome>", with the outcome text
    // kept from scriviMulti at the same index.
    for (int i = 0; i < nomiFile.size(); i++)
    {
      testo = testo + "  " + (i + 1) + "/" + nomiFile.size() + " - " +
          nomiFile.elementAt(i) + " - " +
          esitiFile.elementAt(i) + "\n";
    }
    visualDiagnostico().setTesto(testo);
    visualDiagnostico().setTitle(dlgMulti().getTitle());
    visualDiagnostico().setHelp(System.getProperty("user.dir") + FS + "help" +
                                FS + "documenti1b.html");

    // The size is set before centraFinestra, which reads it to compute both the reduced height and
    // the centred position.
    visualDiagnostico().setSize(590, 380);
    this.centraFinestra(visualDiagnostico(), 0, 0);
    visualDiagnostico().show();
  }

  /**
   * Compone i nomi dei file di output e, se esistono gia', chiede
   * conferma prima di avviare il controllo.
   */
  public void esiste(String temp)
  {
    LogError.getLogError().debug("Controllo - esiste()");
    // Both outputs share the typed name: "report" gives report.dcm in Userinfo's
    // controlled-documents folder and report.dgn in its outcome folder. The paths stay in the
    // fields for the run and for the outcome dialog.
    nomeout = Userinfo.getDocControllati() + temp + ".dcm";
    LogError.getLogError().debug("NomeOut: " + nomeout);
    nomedgn = Userinfo.getDocEsito() + temp + ".dgn";
    LogError.getLogError().debug("Nome DGN: " + nomedgn);
    // All confirmation labels are blanked first, so only text about files that really exist
    // appears.
    lblEsistenza().setText("");
    lblEsito1().setText("");
    lblEsito2().setText("");
    lblNomeAvviso().setText("");
    lblProcedi().setText("");
    lblAvviso().setText("");
    // An output path equal to the input path stops here. After the error, the name dialog is shown
    // again so another name can be typed.
    if ( (getFileScelto().equals(nomeout)) || getFileScelto().equals(nomedgn))
    {
      erroreGenerico().cancellaRighe();
      erroreGenerico().setRiga1("Il file di input e quello di");
      erroreGenerico().setRiga2("output hanno lo stesso nome");
      erroreGenerico().setRiga3("Si consiglia di modificare");
      erroreGenerico().setRiga4("il nome del file di output");
      erroreGenerico().setModal(true);
      centraFinestra(erroreGenerico, 120, 30);
      erroreGenerico().show();
      dlgRiepilogo().show();
    }
    else
    {
      fileOutEsistente = new File(nomeout);
      fileDgnEsistente = new File(nomedgn);
      VerificaLunghezzaNome verificaLunghezza = new VerificaLunghezzaNome();
      // With no existing output, the run starts at once. Otherwise the modal confirmation lists
      // the existing paths, shortened to 46 and 40 characters, and Continua leads to
      // avviaControllo, which deletes them before the run.
      if (!fileDgnEsistente.exists() && !fileOutEsistente.exists())
      {
        avviaControllo();
      }
      else
      {
        lblEsistenza().setText(
            "La procedura ha verificato l'esistenza dei seguenti file:");
        lblNomeAvviso().setText(
            "Tali file verranno ricoperti o cancellati durante l'elaborazione.");
        lblProcedi().setText("Si vuole procedere nell'elaborazione?");
        lblAvviso().setText("");
        if (fileDgnEsistente.exists())
        {
          LogError.getLogError().debug("Controllo lunghezza file DGN");
          lblEsito1().setText(verificaLunghezza.controllaLunghezza(nomedgn,
              46));
        }
        if (fileOutEsistente.exists())
        {
          lblEsito2().setText(verificaLunghezza.controllaLunghezza(nomeout,
              40));
          LogError.getLogError().debug("Controllo lunghezza file OUT");
        }
        btnAnnullaControlla().requestFocus();
        dlgControlla().setTitle("Controlla - " + getNomeModulo() + " - " +
                            getNomeFile());
        dlgControlla().show();
      }
    }
  }

  /**
   * Azione svolta alla pressione del tasto Annulla nel dialog
   * di controllo in corso.
   */
  private void annullaProcedura()
  {
    // Disabling the button makes the request one-shot. The polling thread forwards it to the
    // module, and chiamaControllo deletes the partial outputs after main returns.
    btnAnnullaInCorso().setEnabled(false);
    annullato = true;
  }

  /**
   * Assegna il focus al tasto OK alla prima attivazione della finestra.
   */
  private void focusIniziale()
  {
    // primoFocus is set again by inizializza and show(int), so focus lands on OK once per session.
    if (primoFocus)
    {
      btnOkPrincipale().requestFocus();
      primoFocus = false;
    }
  }

  private Button btnSeleziona()
  {
    if (btnSeleziona == null)
    {
      try
      {
        btnSeleziona = new Button();
        btnSeleziona.setName("BAggiungi");
        // Starts disabled. setBottoni enables it only when at least one module supports multi-file
        // checks.
        btnSeleziona.setEnabled(false);
        btnSeleziona.setLabel("Seleziona file");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return btnSeleziona;
  }

  private Button btnAnnulla()
  {
    if (btnAnnulla == null)
    {
      try
      {
        btnAnnulla = new Button();
        btnAnnulla.setName("BAnnulla");
        btnAnnulla.setLabel("Annulla");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return btnAnnulla;
  }

  private Button btnAnnullaMulti()
  {
    if (btnAnnullaMulti == null)
    {
      try
      {
        btnAnnullaMulti = new Button();
        btnAnnullaMulti.setName("BAnnullaMulti");
        btnAnnullaMulti.setLabel(" Annulla  ");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return btnAnnullaMulti;
  }

  private Button btnContinua()
  {
    if (btnContinua == null)
    {
      try
      {
        btnContinua = new Button();
        btnContinua.setName("BChiudi1");
        btnContinua.setLabel("Continua");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return btnContinua;
  }

  private Button btnOkChiudi()
  {
    if (btnOkChiudi == null)
    {
      try
      {
        btnOkChiudi = new Button();
        btnOkChiudi.setName("BChiudi11");
        btnOkChiudi.setLabel("    OK    ");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return btnOkChiudi;
  }

  private Button btnHelp()
  {
    if (btnHelp == null)
    {
      try
      {
        btnHelp = new Button();
        btnHelp.setName("BHelp");
        btnHelp.setFont(new Font("dialog", 0, 20));
        btnHelp.setLabel("?");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return btnHelp;
  }

  private Button btnHelpRiepilogo()
  {
    if (btnHelpRiepilogo == null)
    {
      try
      {
        btnHelpRiepilogo = new Button();
        btnHelpRiepilogo.setName("BHelp1");
        btnHelpRiepilogo.setFont(new Font("dialog", 0, 20));
        btnHelpRiepilogo.setLabel("?");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return btnHelpRiepilogo;
  }

  private Button btnHelpControlla()
  {
    if (btnHelpControlla == null)
    {
      try
      {
        btnHelpControlla = new Button();
        btnHelpControlla.setName("BHelp11");
        btnHelpControlla.setFont(new Font("dialog", 0, 20));
        btnHelpControlla.setLabel("?");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return btnHelpControlla;
  }

  private Button btnHelpEsito()
  {
    if (btnHelpEsito == null)
    {
      try
      {
        btnHelpEsito = new Button();
        btnHelpEsito.setName("BHelp111");
        btnHelpEsito.setFont(new Font("dialog", 0, 20));
        btnHelpEsito.setLabel("?");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return btnHelpEsito;
  }

  private Button btnHelpMulti()
  {
    if (btnHelpMulti == null)
    {
      try
      {
        btnHelpMulti = new Button();
        btnHelpMulti.setName("BHelp2");
        btnHelpMulti.setFont(new Font("dialog", 0, 20));
        btnHelpMulti.setLabel("?");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return btnHelpMulti;
  }

  private Button btnLista()
  {
    if (btnLista == null)
    {
      try
      {
        btnLista = new Button();
        btnLista.setName("BLista");
        // Starts disabled and is enabled by selezionaFileMulti only when the file list matches the
        // supply total.
        btnLista.setEnabled(false);
        btnLista.setVisible(true);
        btnLista.setLabel("Dettagli lista");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return btnLista;
  }

  private Button btnOk()
  {
    if (btnOk == null)
    {
      try
      {
        btnOk = new Button();
        btnOk.setName("BOk");
        btnOk.setLabel("    OK    ");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return btnOk;
  }

  private Button btnOkMulti()
  {
    if (btnOkMulti == null)
    {
      try
      {
        btnOkMulti = new Button();
        btnOkMulti.setName("BOKMulti");
        btnOkMulti.setLabel("     OK     ");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return btnOkMulti;
  }

  private Button btnOkPrincipale()
  {
    if (btnOkPrincipale == null)
    {
      try
      {
        btnOkPrincipale = new Button();
        btnOkPrincipale.setName("Button1");
        btnOkPrincipale.setLabel("   OK   ");
        btnOkPrincipale.setLabel("   OK   ");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return btnOkPrincipale;
  }

  private Button btnAnnullaControlla()
  {
    if (btnAnnullaControlla == null)
    {
      try
      {
        btnAnnullaControlla = new Button();
        btnAnnullaControlla.setName("Button11");
        btnAnnullaControlla.setLabel("Annulla");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return btnAnnullaControlla;
  }

  private Button btnChiudi()
  {
    if (btnChiudi == null)
    {
      try
      {
        btnChiudi = new Button();
        btnChiudi.setName("Button111");
        btnChiudi.setLabel("  Chiudi  ");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return btnChiudi;
  }

  private Button btnAnnullaPrincipale()
  {
    if (btnAnnullaPrincipale == null)
    {
      try
      {
        btnAnnullaPrincipale = new Button();
        btnAnnullaPrincipale.setName("Button2");
        btnAnnullaPrincipale.setLabel(" Annulla  ");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return btnAnnullaPrincipale;
  }

  private Button btnAnnullaInCorso()
  {
    if (btnAnnullaInCorso == null)
    {
      try
      {
        btnAnnullaInCorso = new Button();
        btnAnnullaInCorso.setName("Button3");
        btnAnnullaInCorso.setLabel("Annulla");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return btnAnnullaInCorso;
  }

  private Checkbox chkSoloDoc()
  {
    if (chkSoloDoc == null)
    {
      try
      {
        chkSoloDoc = new Checkbox();
        chkSoloDoc.setName("Checkbox1");
        chkSoloDoc.setFont(new Font("dialog", 0, 14));
        chkSoloDoc.setLabel(
            "Controllo e creazione del file contenente i soli documenti conformi");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return chkSoloDoc;
  }

  private Checkbox chkSoloControllo()
  {
    if (chkSoloControllo == null)
    {
      try
      {
        chkSoloControllo = new Checkbox();
        chkSoloControllo.setName("Checkbox11");
        chkSoloControllo.setFont(new Font("dialog", 0, 14));
        chkSoloControllo.setLabel("Solo controllo");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return chkSoloControllo;
  }

  private CheckboxGroup groupControllo()
  {
    if (groupControllo == null)
    {
      try
      {
        groupControllo = new CheckboxGroup();
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return groupControllo;
  }

  private boolean getCreaFileControllato()
  {
    LogError.getLogError().debug("Controllo - getCreaFileControllato()");
    return creaFileControllato;
  }

  private Choice sceltaDoc()
  {
    if (sceltaDoc == null)
    {
      try
      {
        sceltaDoc = new Choice();
        sceltaDoc.setName("CSceltaDoc");
        sceltaDoc.setFont(new Font("dialog", 0, 14));
        sceltaDoc.setBackground(Color.white);
        sceltaDoc.setForeground(Color.black);
        sceltaDoc.setFont(new Font("dialog", 0, 12));
        // On Mac OS X the list gets a light grey background. The test compares the first 8
        // characters of os.name with mac os x, ignoring case.
        if (System.getProperty("os.name").toLowerCase().regionMatches(true, 0, "mac os x", 0, 8))
            sceltaDoc.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return sceltaDoc;
  }

  private Choice sceltaDocMulti()
  {
    if (sceltaDocMulti == null)
    {
      try
      {
        sceltaDocMulti = new Choice();
        sceltaDocMulti.setName("CSceltaDocMulti");
        sceltaDocMulti.setFont(new Font("dialog", 0, 14));
        sceltaDocMulti.setBackground(Color.white);
        sceltaDocMulti.setForeground(Color.black);
        if (System.getProperty("os.name").toLowerCase().regionMatches(true, 0, "mac os x", 0, 8))
            sceltaDocMulti.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return sceltaDocMulti;
  }

  private Dialog dlgControlla()
  {
    if (dlgControlla == null)
    {
      try
      {
        dlgControlla = new Dialog(new Frame());
        dlgControlla.setName("DControk1");
        dlgControlla.setLayout(new BorderLayout());
        dlgControlla.setBackground(Color.lightGray);
        dlgControlla.setBounds(1177, 410, 465, 310);
        dlgControlla.setTitle("Controlla");
        dlgControlla().add(pnlBottoniEsito(), BorderLayout.SOUTH);
        dlgControlla().add(pnlNomeFile(), BorderLayout.CENTER);
        dlgControlla().add(imgAttenzione(), BorderLayout.WEST);
        // The dialog finally kept in the field is owned by this window's parent frame, is modal,
        // and is 20 pixels wider on MAC and AIX.
        dlgControlla = new Dialog( (Frame) this.getParent());
        dlgControlla.setName("DControk1");
        dlgControlla.setLayout(new BorderLayout());
        dlgControlla.setBackground(Color.lightGray);
        dlgControlla.setBounds(1177, 410, 465, 310);
        if (CostantiGlobali.SistemaOp.equals("MAC") ||
            CostantiGlobali.SistemaOp.equals("AIX"))
            dlgControlla.setBounds(1177, 410, 485, 310);
        dlgControlla.setTitle("Controlla");
        dlgControlla().add(BorderLayout.SOUTH, pnlBottoniEsito());
        dlgControlla().add(BorderLayout.CENTER, pnlNomeFile());
        dlgControlla().add(BorderLayout.WEST, imgAttenzione());
        dlgControlla.setModal(true);
        btnAnnullaControlla().requestFocus();
        // centraFinestra then replaces the height and position given by setBounds above; only the
        // width is kept.
        centraFinestra(dlgControlla, 80, 20);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return dlgControlla;
  }

  private Dialog dlgEsito()
  {
    if (dlgEsito == null)
    {
      try
      {
        dlgEsito = new Dialog(new Frame());
        dlgEsito.setName("DControk11");
        dlgEsito.setLayout(new BorderLayout());
        dlgEsito.setBackground(Color.lightGray);
        dlgEsito.setBounds(614, 586, 496, 383);
        dlgEsito.setTitle("Controlla");
        dlgEsito().add(pnlBottoniEsito2(), BorderLayout.SOUTH);
        dlgEsito().add(pnlDialogInfo(), BorderLayout.NORTH);
        dlgEsito().add(pnlEsitoMain(), BorderLayout.CENTER);
        dlgEsito = new Dialog( (Frame) this.getParent());
        dlgEsito.setName("DControk11");
        dlgEsito.setLayout(new BorderLayout());
        dlgEsito.setBackground(Color.lightGray);
        dlgEsito.setBounds(503, 402, 496, 383);
        dlgEsito.setTitle("Controlla");
        dlgEsito().add(pnlBottoniEsito2(), BorderLayout.SOUTH);
        dlgEsito().add(pnlDialogInfo(), BorderLayout.NORTH);
        dlgEsito().add(pnlEsitoMain(), BorderLayout.CENTER);
        dlgEsito.setModal(true);
        centraFinestra(dlgEsito, 60, 20);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return dlgEsito;
  }

  private Dialog dlgRiepilogo()
  {
    if (dlgRiepilogo == null)
    {
      try
      {
        dlgRiepilogo = new Dialog(new Frame());
        dlgRiepilogo.setName("Dcontroll");
        dlgRiepilogo.setLayout(new BorderLayout());
        dlgRiepilogo.setBackground(Color.lightGray);
        dlgRiepilogo.setBounds(640, -2, 528, 456);
        dlgRiepilogo.setTitle("Controlla");
        dlgRiepilogo().add(pnlBottoniRiepilogo(), BorderLayout.SOUTH);
        dlgRiepilogo().add(pnlTitoloTesto(), BorderLayout.NORTH);
        dlgRiepilogo().add(pnlRiepilogo(), BorderLayout.CENTER);
        dlgRiepilogo = new Dialog( (Frame) this.getParent());
        dlgRiepilogo.setName("Dcontroll");
        dlgRiepilogo.setLayout(new BorderLayout());
        dlgRiepilogo.setBackground(Color.lightGray);
        dlgRiepilogo.setBounds(640, -2, 528, 456);
        dlgRiepilogo.setTitle("Controlla");
        dlgRiepilogo().add(pnlBottoniRiepilogo(), BorderLayout.SOUTH);
        dlgRiepilogo().add(pnlTitoloTesto(), BorderLayout.NORTH);
        dlgRiepilogo().add(pnlRiepilogo(), BorderLayout.CENTER);
        dlgRiepilogo.setModal(true);
        centraFinestra(dlgRiepilogo, 60, 10);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return dlgRiepilogo;
  }

  private Dialog dlgInCorso()
  {
    if (dlgInCorso == null)
    {
      try
      {
        dlgInCorso = new Dialog(new Frame());
        dlgInCorso.setName("DcontrollInCorso");
        dlgInCorso.setLayout(new BorderLayout());
        dlgInCorso.setBackground(Color.lightGray);
        dlgInCorso.setBounds(1188, 30, 488, 262);
        dlgInCorso.setTitle("Controlla");
        dlgInCorso().add(barraProgresso(), BorderLayout.NORTH);
        dlgInCorso().add(pnlBottoneMain(), BorderLayout.SOUTH);
        // Unlike the other dialogs, this one is not made modal. Its show() therefore returns at
        // once, and avviaControllo can go on to start the threads while it is visible.
        dlgInCorso = new Dialog( (Frame) this.getParent());
        dlgInCorso.setName("DcontrollInCorso");
        dlgInCorso.setLayout(new BorderLayout());
        dlgInCorso.setBounds(1188, 30, 460, 250);
        dlgInCorso.setTitle("Controlla");
        dlgInCorso().add(BorderLayout.NORTH, barraProgresso());
        dlgInCorso().add(BorderLayout.SOUTH, pnlBottoneMain());
        dlgInCorso.setBackground(Color.lightGray);
        centraFinestra(dlgInCorso, 80, 10);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return dlgInCorso;
  }

  private DErrore erroreNome()
  {
    if (erroreNome == null)
    {
      try
      {
        erroreNome = new DErrore(new Frame());
        erroreNome.setName("DErrore1");
        erroreNome.setModal(true);
        // On WIN and AIX this dialog is owned by this window's parent frame, elsewhere by a new
        // Frame. Its preset rows 2 and 3 are what onOkNomeLungo displays; every other caller
        // clears the rows first.
        if(CostantiGlobali.SistemaOp.equals("WIN") ||
           CostantiGlobali.SistemaOp.equals("AIX"))
        {
          erroreNome = new DErrore( (Frame) this.getParent());
          erroreNome.setName("DErrore1");
        }
        erroreNome.setRiga3("al file (da 1 a 6 caratteri).");
        erroreNome.setModal(true);
        erroreNome.setRiga2("Indicare il nome da attribuire");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return erroreNome;
  }

  private DErrore erroreGenerico()
  {
    if (erroreGenerico == null)
    {
      try
      {
        erroreGenerico = new DErrore(new Frame());
        erroreGenerico.setName("DErrore51");
        erroreGenerico.setModal(true);
        // Same ownership rule as erroreNome. Every caller in this class clears the rows with
        // cancellaRighe and fills them again before showing the dialog.
        if(CostantiGlobali.SistemaOp.equals("WIN") ||
           CostantiGlobali.SistemaOp.equals("AIX"))
        {
          erroreGenerico = new DErrore( (Frame) this.getParent());
          erroreGenerico.setName("DErrore51");
        }
        erroreGenerico.setModal(true);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return erroreGenerico;
  }

  private DErroreControllo erroreControllo()
  {
    if (erroreControllo == null)
    {
      try
      {
        erroreControllo = new DErroreControllo(new Frame());
        erroreControllo.setName("DErroreControllo1");
        if(CostantiGlobali.SistemaOp.equals("WIN") ||
           CostantiGlobali.SistemaOp.equals("AIX"))
        {
          erroreControllo = new DErroreControllo( (Frame) this.getParent());
          erroreControllo.setName("DErroreControllo1");
        }
        erroreControllo.setModal(true);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return erroreControllo;
  }

  private DErroreTesto erroreTesto()
  {
    if (erroreTesto == null)
    {
      try
      {
        erroreTesto = new DErroreTesto(new Frame());
        erroreTesto.setName("DErroreTesto1");
        // selezionaFileMulti sets type 0 for rejected or ending files and type 1 for files
        // accepted with a message, and sets the text before each show.
        if(CostantiGlobali.SistemaOp.equals("WIN") ||
           CostantiGlobali.SistemaOp.equals("AIX"))
        {
           erroreTesto = new DErroreTesto( (Frame) this.getParent());
           erroreTesto.setName("DErroreTesto1");
        }
        erroreTesto.setModal(true);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return erroreTesto;
  }

  private Dialog dlgMulti()
  {
    if (dlgMulti == null)
    {
      try
      {
        dlgMulti = new Dialog(new Frame());
        dlgMulti.setName("FControllaMulti");
        dlgMulti.setLayout(new BorderLayout());
        dlgMulti.setBackground(Color.lightGray);
        dlgMulti.setBounds(38, 691, 523, 375);
        dlgMulti.setTitle("Controlla fornitura su più file");
        dlgMulti().add(pnlAltri(), BorderLayout.SOUTH);
        dlgMulti().add(lblSpazio2(), BorderLayout.WEST);
        dlgMulti().add(lblSpazio9(), BorderLayout.EAST);
        dlgMulti().add(pnlNordSud(), BorderLayout.CENTER);
        dlgMulti().add(pnlTestoGriglia(), BorderLayout.NORTH);

        // Outside WIN and AIX the first dialog is kept and widened to 560. On WIN and AIX it is
        // rebuilt, owned by the parent frame, and is 560 wide on AIX and 523 on WIN.
        if(!CostantiGlobali.SistemaOp.equals("WIN") &&
           !CostantiGlobali.SistemaOp.equals("AIX"))
        {
          dlgMulti.setBounds(38, 691, 560, 375);
        }
        else
        {
          dlgMulti = new Dialog( (Frame) this.getParent());
          dlgMulti.setName("FControllaMulti");
          dlgMulti.setLayout(new BorderLayout());
          dlgMulti.setBackground(Color.lightGray);
          if (CostantiGlobali.SistemaOp.equals("AIX"))
            dlgMulti.setBounds(38, 691, 560, 375);
          else
            dlgMulti.setBounds(38, 691, 523, 375);
          dlgMulti.setTitle("Controlla fornitura su più file");
          dlgMulti().add(pnlAltri(), BorderLayout.SOUTH);
          dlgMulti().add(lblSpazio2(), BorderLayout.WEST);
          dlgMulti().add(lblSpazio9(), BorderLayout.EAST);
          dlgMulti().add(pnlNordSud(), BorderLayout.CENTER);
          dlgMulti().add(pnlTestoGriglia(), BorderLayout.NORTH);
        }
        centraFinestra(dlgMulti, 80, 30);
        dlgMulti.setModal(true);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return dlgMulti;
  }

  private FileDialog fileDialog()
  {
    if (fileDialog == null)
    {
      try
      {
        fileDialog = new FileDialog(new Frame());
        fileDialog.setName("FileDialog1");
        fileDialog.setDirectory("");
        fileDialog.setLayout(null);
        this.addNotify();
        fileDialog.setTitle("Controlla - Scegli il file");
        fileDialog = new FileDialog( (Frame) this.getParent());
        fileDialog.setName("FileDialog1");
        fileDialog.setDirectory("");
        fileDialog.setLayout(null);
        // The start directory is the root path up to and including its first separator after index
        // 0. For example /home/u/app/ gives /home/, and C:\app\ gives C:\. reimpostaMulti clears
        // the field so this runs again for each multi-file session.
        String upath = CurrentDirectory.getRoot();
        fileDialog.setDirectory(upath.substring(0, upath.indexOf(FS,1)+1));
        fileDialog.setTitle("Controlla - Scegli il file");
        centraFinestra(fileDialog, 80, 10);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return fileDialog;
  }

  private List listaFile()
  {
    if (listaFile == null)
    {
      try
      {
        listaFile = new List();
        listaFile.setName("FileList");
        listaFile.setBackground(Color.white);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return listaFile;
  }

  private FVisual visualDiagnostico()
  {
    if (visualDiagnostico == null)
    {
      try
      {
        visualDiagnostico = new FVisual(new Frame());
        visualDiagnostico.setName("FVisual1");
        if(CostantiGlobali.SistemaOp.equals("WIN") ||
           CostantiGlobali.SistemaOp.equals("AIX"))
        {
          visualDiagnostico = new FVisual( (Frame) this.getParent());
          visualDiagnostico.setName("FVisual1");
        }
        visualDiagnostico.setModal(true);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return visualDiagnostico;
  }

  private boolean isMultiFile()
  {
    return multiFile;
  }

  private String getNomeModulo()
  {
    // The module name is the first 35 characters of its description, trimmed. Every listed module
    // has a description of at least 52 characters, so the substring cannot fail for an entry that
    // was listed.
    return (nomiModuli[this.getIndiceModulo()].substring(0, 35)).trim();
  }

  private Img imgAttenzione()
  {
    if (imgAttenzione == null)
    {
      try
      {
        imgAttenzione = new Img();
        imgAttenzione.setName("Img1");
        imgAttenzione.setNome("img" + FS + "att2.gif");
        imgAttenzione.setAltezza(50);
        imgAttenzione.setLarghezza(50);
        imgAttenzione.setBackground(Color.lightGray);
        imgAttenzione.setLayout(null);
        imgAttenzione.inizializza();
        imgAttenzione.setNome("img" + FS + "att2.gif");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return imgAttenzione;
  }

  private Img imgInfo()
  {
    if (imgInfo == null)
    {
      try
      {
        imgInfo = new Img();
        imgInfo.setName("Img11");
        imgInfo.setNome("img" + FS + "info.gif");
        imgInfo.setAltezza(60);
        imgInfo.setLarghezza(60);
        imgInfo.setBackground(Color.lightGray);
        imgInfo.setLayout(null);
        imgInfo.inizializza();
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return imgInfo;
  }

  private int getIndiceModulo()
  {
    return indiceModulo;
  }

  private Label lblVuoto()
  {
    if (lblVuoto == null)
    {
      try
      {
        lblVuoto = new Label();
        lblVuoto.setName("Label1");
        lblVuoto.setText("");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblVuoto;
  }

  private Label lblSpazio1()
  {
    if (lblSpazio1 == null)
    {
      try
      {
        lblSpazio1 = new Label();
        lblSpazio1.setName("Label112");
        lblSpazio1.setText("     ");
        lblSpazio1.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblSpazio1;
  }

  private Label lblSpazio2()
  {
    if (lblSpazio2 == null)
    {
      try
      {
        lblSpazio2 = new Label();
        lblSpazio2.setName("Label1121");
        lblSpazio2.setText("     ");
        lblSpazio2.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblSpazio2;
  }

  private Label lblSpazio3()
  {
    if (lblSpazio3 == null)
    {
      try
      {
        lblSpazio3 = new Label();
        lblSpazio3.setName("Label12");
        lblSpazio3.setText("      ");
        lblSpazio3.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblSpazio3;
  }

  private Label lblSpazio4()
  {
    if (lblSpazio4 == null)
    {
      try
      {
        lblSpazio4 = new Label();
        lblSpazio4.setName("Label121");
        lblSpazio4.setText("   ");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblSpazio4;
  }

  private Label lblSpazio5()
  {
    if (lblSpazio5 == null)
    {
      try
      {
        lblSpazio5 = new Label();
        lblSpazio5.setName("Label1211");
        lblSpazio5.setText("   ");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblSpazio5;
  }

  private Label lblSpazio6()
  {
    if (lblSpazio6 == null)
    {
      try
      {
        lblSpazio6 = new Label();
        lblSpazio6.setName("Label1212");
        lblSpazio6.setText("   ");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblSpazio6;
  }

  private Label lblSpazio7()
  {
    if (lblSpazio7 == null)
    {
      try
      {
        lblSpazio7 = new Label();
        lblSpazio7.setName("Label12121");
        lblSpazio7.setText("   ");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblSpazio7;
  }

  private Label lblSpazio8()
  {
    if (lblSpazio8 == null)
    {
      try
      {
        lblSpazio8 = new Label();
        lblSpazio8.setName("Label1213");
        lblSpazio8.setText("   ");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblSpazio8;
  }

  private Label lblSpazio9()
  {
    if (lblSpazio9 == null)
    {
      try
      {
        lblSpazio9 = new Label();
        lblSpazio9.setName("Label122");
        lblSpazio9.setText("      ");
        lblSpazio9.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblSpazio9;
  }

  private Label lblTitolo()
  {
    if (lblTitolo == null)
    {
      try
      {
        lblTitolo = new Label();
        lblTitolo.setName("Label2");
        lblTitolo.setAlignment(Label.CENTER);
        lblTitolo.setFont(new Font("dialog", 0, 20));
        lblTitolo.setText("Componi il nome dei file");
        lblTitolo.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblTitolo;
  }

  private Label lblIstr1()
  {
    if (lblIstr1 == null)
    {
      try
      {
        lblIstr1 = new Label();
        lblIstr1.setName("Label3");
        lblIstr1.setAlignment(Label.LEFT);
        lblIstr1.setFont(new Font("dialog", 0, 14));
        lblIstr1.setText("");
        lblIstr1.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblIstr1;
  }

  private Label lblIstr2()
  {
    if (lblIstr2 == null)
    {
      try
      {
        lblIstr2 = new Label();
        lblIstr2.setName("Label31");
        lblIstr2.setAlignment(Label.LEFT);
        lblIstr2.setFont(new Font("dialog", 0, 14));
        lblIstr2.setText("");
        lblIstr2.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblIstr2;
  }

  private Label lblIstr3()
  {
    if (lblIstr3 == null)
    {
      try
      {
        lblIstr3 = new Label();
        lblIstr3.setName("Label311");
        lblIstr3.setAlignment(Label.LEFT);
        lblIstr3.setFont(new Font("dialog", 0, 14));
        lblIstr3.setText("");
        lblIstr3.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblIstr3;
  }

  private Label lblIstr4()
  {
    if (lblIstr4 == null)
    {
      try
      {
        lblIstr4 = new Label();
        lblIstr4.setName("Label3112");
        lblIstr4.setAlignment(Label.LEFT);
        lblIstr4.setFont(new Font("dialog", 0, 14));
        lblIstr4.setText("");
        lblIstr4.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblIstr4;
  }

  private Label lblNomeSuggerito()
  {
    if (lblNomeSuggerito == null)
    {
      try
      {
        lblNomeSuggerito = new Label();
        lblNomeSuggerito.setName("Label312");
        lblNomeSuggerito.setAlignment(Label.CENTER);
        lblNomeSuggerito.setFont(new Font("dialog", 1, 14));
        lblNomeSuggerito.setText("");
        lblNomeSuggerito.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblNomeSuggerito;
  }

  private Label lblCampoNome()
  {
    if (lblCampoNome == null)
    {
      try
      {
        lblCampoNome = new Label();
        lblCampoNome.setName("Label3122");
        lblCampoNome.setAlignment(Label.CENTER);
        lblCampoNome.setFont(new Font("dialog", 1, 14));
        lblCampoNome.setText("");
        lblCampoNome.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblCampoNome;
  }

  private Label lblRimando()
  {
    if (lblRimando == null)
    {
      try
      {
        lblRimando = new Label();
        lblRimando.setName("Label31221");
        lblRimando.setAlignment(Label.CENTER);
        lblRimando.setFont(new Font("dialog", 1, 14));
        lblRimando.setText("");
        lblRimando.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblRimando;
  }

  private Label lblNomeFileTxt()
  {
    if (lblNomeFileTxt == null)
    {
      try
      {
        lblNomeFileTxt = new Label();
        lblNomeFileTxt.setName("Label3123");
        lblNomeFileTxt.setAlignment(Label.CENTER);
        lblNomeFileTxt.setFont(new Font("dialog", 1, 14));
        lblNomeFileTxt.setText("");
        lblNomeFileTxt.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblNomeFileTxt;
  }

  private Label lblNotaNome()
  {
    if (lblNotaNome == null)
    {
      try
      {
        lblNotaNome = new Label();
        lblNotaNome.setName("Label313");
        lblNotaNome.setAlignment(Label.CENTER);
        lblNotaNome.setFont(new Font("dialog", 1, 14));
        lblNotaNome.setText("");
        lblNotaNome.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblNotaNome;
  }

  private Label lblCampo()
  {
    if (lblCampo == null)
    {
      try
      {
        lblCampo = new Label();
        lblCampo.setName("Label4");
        lblCampo.setText("");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblCampo;
  }

  private Label lblEsistenza()
  {
    if (lblEsistenza == null)
    {
      try
      {
        lblEsistenza = new Label();
        lblEsistenza.setName("Label5");
        lblEsistenza.setFont(new Font("dialog", 0, 14));
        lblEsistenza.setAlignment(Label.CENTER);
        lblEsistenza.setText(
            "La procedura ha verificato l'esistenza dei seguenti file:");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblEsistenza;
  }

  private Label lblEsito1()
  {
    if (lblEsito1 == null)
    {
      try
      {
        lblEsito1 = new Label();
        lblEsito1.setName("Label51");
        lblEsito1.setFont(new Font("dialog", 1, 14));
        lblEsito1.setAlignment(Label.CENTER);
        lblEsito1.setText("");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblEsito1;
  }

  private Label lblEsito2()
  {
    if (lblEsito2 == null)
    {
      try
      {
        lblEsito2 = new Label();
        lblEsito2.setName("Label52");
        lblEsito2.setFont(new Font("dialog", 1, 14));
        lblEsito2.setAlignment(Label.CENTER);
        lblEsito2.setText("");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblEsito2;
  }

  private Label lblIstrMulti()
  {
    if (lblIstrMulti == null)
    {
      try
      {
        lblIstrMulti = new Label();
        lblIstrMulti.setName("Label6");
        lblIstrMulti.setFont(new Font("dialog", 0, 14));
        lblIstrMulti.setText(
            "   Per selezionare ciascun file premere \"Seleziona file\", al termine premere \"OK\".");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblIstrMulti;
  }

  private Label lblListaTitolo()
  {
    if (lblListaTitolo == null)
    {
      try
      {
        lblListaTitolo = new Label();
        lblListaTitolo.setName("Label7");
        lblListaTitolo.setFont(new Font("dialog", 1, 12));
        lblListaTitolo.setText("              Lista dei file selezionati");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblListaTitolo;
  }

  private Label lblSeleziona()
  {
    if (lblSeleziona == null)
    {
      try
      {
        lblSeleziona = new Label();
        lblSeleziona.setName("Label9");
        lblSeleziona.setFont(new Font("dialog", 0, 20));
        lblSeleziona.setAlignment(Label.CENTER);
        lblSeleziona.setText("Seleziona il tipo di documento");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblSeleziona;
  }

  private Label lblSeleziona2()
  {
    if (lblSeleziona2 == null)
    {
      try
      {
        lblSeleziona2 = new Label();
        lblSeleziona2.setName("Label91");
        lblSeleziona2.setFont(new Font("dialog", 0, 20));
        lblSeleziona2.setAlignment(Label.CENTER);
        lblSeleziona2.setText("Seleziona i dati della fornitura");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblSeleziona2;
  }

  private Label lblElaborazione()
  {
    if (lblElaborazione == null)
    {
      try
      {
        lblElaborazione = new Label();
        lblElaborazione.setName("LElaborazione");
        lblElaborazione.setFont(new Font("dialog", 1, 12));
        lblElaborazione.setText("");
        // Blue bold text, filled only while setElaborazioneInCorso(true) is in effect.
        lblElaborazione.setForeground(Color.blue);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblElaborazione;
  }

  private Label lblEsitoRigaVuota()
  {
    if (lblEsitoRigaVuota == null)
    {
      try
      {
        lblEsitoRigaVuota = new Label();
        lblEsitoRigaVuota.setName("LOk1");
        lblEsitoRigaVuota.setAlignment(Label.LEFT);
        lblEsitoRigaVuota.setFont(new Font("dialog", 0, 14));
        lblEsitoRigaVuota.setText("");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblEsitoRigaVuota;
  }

  private Label lblPercorsoDgn()
  {
    if (lblPercorsoDgn == null)
    {
      try
      {
        lblPercorsoDgn = new Label();
        lblPercorsoDgn.setName("LOk10");
        lblPercorsoDgn.setAlignment(Label.CENTER);
        lblPercorsoDgn.setFont(new Font("dialog", 1, 14));
        lblPercorsoDgn.setText("");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblPercorsoDgn;
  }

  private Label lblAvvisoDcm()
  {
    if (lblAvvisoDcm == null)
    {
      try
      {
        lblAvvisoDcm = new Label();
        lblAvvisoDcm.setName("LOk11");
        lblAvvisoDcm.setAlignment(Label.LEFT);
        lblAvvisoDcm.setFont(new Font("dialog", 0, 14));
        lblAvvisoDcm.setText("");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblAvvisoDcm;
  }

  private Label lblIstrDiagnostici3()
  {
    if (lblIstrDiagnostici3 == null)
    {
      try
      {
        lblIstrDiagnostici3 = new Label();
        lblIstrDiagnostici3.setName("LOk111");
        lblIstrDiagnostici3.setAlignment(Label.LEFT);
        lblIstrDiagnostici3.setFont(new Font("dialog", 0, 14));
        lblIstrDiagnostici3.setText("");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblIstrDiagnostici3;
  }

  private Label lblPercorsoDcm()
  {
    if (lblPercorsoDcm == null)
    {
      try
      {
        lblPercorsoDcm = new Label();
        lblPercorsoDcm.setName("LOk12");
        lblPercorsoDcm.setAlignment(Label.CENTER);
        lblPercorsoDcm.setFont(new Font("dialog", 1, 14));
        lblPercorsoDcm.setText("");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblPercorsoDcm;
  }

  private Label lblIstrDiagnostici1()
  {
    if (lblIstrDiagnostici1 == null)
    {
      try
      {
        lblIstrDiagnostici1 = new Label();
        lblIstrDiagnostici1.setName("LOk8");
        lblIstrDiagnostici1.setAlignment(Label.LEFT);
        lblIstrDiagnostici1.setFont(new Font("dialog", 0, 14));
        lblIstrDiagnostici1.setText("");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblIstrDiagnostici1;
  }

  private Label lblIstrDiagnostici2()
  {
    if (lblIstrDiagnostici2 == null)
    {
      try
      {
        lblIstrDiagnostici2 = new Label();
        lblIstrDiagnostici2.setName("LOk9");
        lblIstrDiagnostici2.setAlignment(Label.LEFT);
        lblIstrDiagnostici2.setFont(new Font("dialog", 0, 14));
        lblIstrDiagnostici2.setText("");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblIstrDiagnostici2;
  }

  private Label lblSeldoc()
  {
    if (lblSeldoc == null)
    {
      try
      {
        lblSeldoc = new Label();
        lblSeldoc.setName("LSeldoc");
        lblSeldoc.setAlignment(Label.CENTER);
        lblSeldoc.setFont(new Font("dialog", 0, 14));
        lblSeldoc.setText(
            "Selezionare il tipo di documento ed indicare se si vuole ");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblSeldoc;
  }

  private Label lblSeldoc1()
  {
    if (lblSeldoc1 == null)
    {
      try
      {
        lblSeldoc1 = new Label();
        lblSeldoc1.setName("LSeldoc1");
        lblSeldoc1.setAlignment(Label.CENTER);
        lblSeldoc1.setFont(new Font("dialog", 0, 14));
        lblSeldoc1.setText("produrre un file controllato.");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblSeldoc1;
  }

  private Label lblSeldoc2()
  {
    if (lblSeldoc2 == null)
    {
      try
      {
        lblSeldoc2 = new Label();
        lblSeldoc2.setName("LSeldoc2");
        lblSeldoc2.setAlignment(Label.LEFT);
        lblSeldoc2.setFont(new Font("dialog", 0, 14));
        lblSeldoc2.setText(
        "   Selezionare il tipo di documento ed i file che compongono la fornitura");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblSeldoc2;
  }

  private Label lblTitoloNome()
  {
    if (lblTitoloNome == null)
    {
      try
      {
        lblTitoloNome = new Label();
        lblTitoloNome.setName("LTesto11");
        lblTitoloNome.setAlignment(Label.CENTER);
        lblTitoloNome.setFont(new Font("dialog", 0, 20));
        lblTitoloNome.setText("Componi il nome del file");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblTitoloNome;
  }

  private Label lblNomeAvviso()
  {
    if (lblNomeAvviso == null)
    {
      try
      {
        lblNomeAvviso = new Label();
        lblNomeAvviso.setName("LTesto21");
        lblNomeAvviso.setAlignment(Label.CENTER);
        lblNomeAvviso.setFont(new Font("dialog", 0, 14));
        lblNomeAvviso.setText(
        "Tali file verranno ricoperti o cancellati durante l'elaborazione.");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblNomeAvviso;
  }

  private Label lblProcedi()
  {
    if (lblProcedi == null)
    {
      try
      {
        lblProcedi = new Label();
        lblProcedi.setName("LTesto31");
        lblProcedi.setAlignment(Label.CENTER);
        lblProcedi.setFont(new Font("dialog", 0, 14));
        lblProcedi.setText("Si vuole procedere nell'elaborazione?");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblProcedi;
  }

  private Label lblAvviso()
  {
    if (lblAvviso == null)
    {
      try
      {
        lblAvviso = new Label();
        lblAvviso.setName("LTesto32");
        lblAvviso.setAlignment(Label.CENTER);
        lblAvviso.setFont(new Font("dialog", 0, 14));
        lblAvviso.setText("");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblAvviso;
  }

  private Label lblTotale()
  {
    if (lblTotale == null)
    {
      try
      {
        lblTotale = new Label();
        lblTotale.setName("LTotFornitura");
        lblTotale.setFont(new Font("dialog", 1, 12));
        lblTotale.setText("");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return lblTotale;
  }

  /**
   * Carica nella lista i moduli di controllo che supportano il controllo
   * su piu' file.
   * @return int - Il numero di moduli caricati
   */
  private int caricaModuli()
  {
    int k = 0;
    String corrente = CurrentDirectory.getRoot();
    CercaDir controlla = new CercaDir();
    // CercaDir lists the directories under the root's prog folder. Every .class file in them is
    // tried as a module through the shared loader.
    Vector vListaPcont = controlla.controllaDir(corrente + "prog", "main");
    sceltaDocMulti().removeAll();
    for (int i = 0; i < vListaPcont.size(); i++)
    {
      String modulo = vListaPcont.elementAt(i).toString();
      File temp = new File(modulo);
      String[] listaFile = temp.list();
      if (listaFile != null)
      {
        for (int z = 0; z < listaFile.length; z++)
        {
          if (listaFile[z].endsWith(".class"))
          {
            String javaPath = new String(CurrentDirectory.getRoot() + "prog");
            String path = vListaPcont.elementAt(i).toString();
            // Class name example: root /app/ and directory /app/prog/it/mod give it.mod, and
            // Ctrl.class then gives it.mod.Ctrl. The + 1 skips the separator after prog, and the
            // six characters removed below are .class.
            path = path.substring(javaPath.length() + 1).replace(FS.charAt(0),
                '.');
            String classe = path + "." +
                listaFile[z].substring(0, listaFile[z].length() - 6);
            // Classes without getMultiDisk, or whose call fails, count as not supporting
            // multi-file checks and are skipped silently.
            boolean multidisk = false;
            try
            {
              ClassRunner runnerMulti = new ClassRunner(loader,
                  classe, "getMultiDisk");
              runnerMulti.setNumArgConstructor(0);
              runnerMulti.setNumberOfArguments(0);
              runnerMulti.createInstance();
              multidisk = ( (Boolean) runnerMulti.invokeMethod()).
                  booleanValue();
            }
            catch (Throwable ex)
            {
            }
            if (multidisk)
            {
              try
              {
                ClassRunner runnerDescr = new ClassRunner(loader,
                                                          classe,
                                                          "descrizione");
                runnerDescr.setNumArgConstructor(0);
                runnerDescr.setNumberOfArguments(0);
                runnerDescr.createInstance();
                String descrClasse = (String) runnerDescr.invokeMethod();
                // Descriptions shorter than 52 characters are skipped. The rest are split into the
                // name in columns 0 to 34, the version up to the first space after column 35, and
                // the next ten non-blank characters as the date.
                if ( (descrClasse.trim() != null) &&
                    (descrClasse.length() >= 52))
                {
                  String resto = descrClasse.substring(35);
                  int posiz = resto.indexOf(" ");
                  String versione = resto.substring(0, posiz);
                  String data = resto.substring(posiz).trim().substring(0, 10);
                  String voce = " " + descrClasse.substring(0, 35) + "  vers. " +
                      versione + " del " + data;
                  // nomiModuli and the Choice are filled together with the same index k.
                  // selezionaFileMulti and avviaMulti rely on this when they turn the selected
                  // index into an entry.
                  nomiModuli[k] = descrClasse + ";" + classe;
                  k++;
                  sceltaDocMulti().add(voce);
                }
              }
              catch (Throwable ex)
              {
                ex.printStackTrace();
              }
            }
          }
        }
      }
    }

    // With no module, the placeholder item is added and 0 is returned, which keeps Seleziona file
    // disabled in setBottoni.
    if (k == 0)
      sceltaDocMulti().
        add(" Non ci sono moduli che supportano il controllo su più file");

    return k;
  }

  private String getNomeBase()
  {
    return nomeBase;
  }

  private String getNomeFileCorto()
  {
    return nomeFileCorto;
  }

  private String getNomeDocumento()
  {
    return nomeDocumento;
  }

  private String getNomeFile()
  {
    return nomeFile;
  }

  private Panel pnlBottoneMain()
  {
    if (pnlBottoneMain == null)
    {
      try
      {
        pnlBottoneMain = new Panel();
        pnlBottoneMain.setName("Panel1");
        pnlBottoneMain.setLayout(new FlowLayout());
        pnlBottoneMain.setBackground(Color.lightGray);
        // In FlowLayout and GridLayout panels, the component name passed as constraint does not
        // affect placement; only the order of the add calls sets the position, here and in the
        // panels below.
        pnlBottoneMain().add(btnAnnullaInCorso(), btnAnnullaInCorso().getName());
        pnlBottoneMain.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlBottoneMain;
  }

  private Panel pnlRiepilogoCards()
  {
    if (pnlRiepilogoCards == null)
    {
      try
      {
        pnlRiepilogoCards = new Panel();
        pnlRiepilogoCards.setName("Panel10");
        pnlRiepilogoCards.setLayout(layoutRiepilogoCards());
        pnlRiepilogoCards.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlRiepilogoCards;
  }

  private CardLayout layoutRiepilogoCards()
  {
    CardLayout cardLayout = null;
    try
    {
      cardLayout = new CardLayout();
      cardLayout.setHgap(10);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return cardLayout;
  }

  private Panel pnlNomeLabel()
  {
    if (pnlNomeLabel == null)
    {
      try
      {
        pnlNomeLabel = new Panel();
        pnlNomeLabel.setName("Panel11");
        pnlNomeLabel.setLayout(new FlowLayout());
        pnlNomeLabel.setBackground(Color.lightGray);
        pnlNomeLabel().add(campoNome(), campoNome().getName());
        pnlNomeLabel.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlNomeLabel;
  }

  private Panel pnlScelta()
  {
    if (pnlScelta == null)
    {
      try
      {
        pnlScelta = new Panel();
        pnlScelta.setName("Panel111");
        pnlScelta.setLayout(layoutScelta());
        pnlScelta.setBackground(Color.lightGray);
        pnlScelta().add(sceltaDoc(), sceltaDoc().getName());
        pnlScelta().add(pnlCheckbox(), pnlCheckbox().getName());
        pnlScelta.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlScelta;
  }

  private Panel pnlNordSud()
  {
    if (pnlNordSud == null)
    {
      try
      {
        pnlNordSud = new Panel();
        pnlNordSud.setName("Panel1111");
        // A vertical gap of 20 separates the module choice at the top from the file list area
        // below it.
        pnlNordSud.setLayout(layoutNordSud());
        pnlNordSud.setBackground(Color.lightGray);
        pnlNordSud().add(sceltaDocMulti(), BorderLayout.NORTH);
        pnlNordSud().add(pnlNomeBottoni(), BorderLayout.CENTER);
        pnlNordSud.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlNordSud;
  }

  private BorderLayout layoutNordSud()
  {
    BorderLayout borderLayout = null;
    try
    {
      borderLayout = new BorderLayout();
      borderLayout.setVgap(20);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return borderLayout;
  }

  private GridLayout layoutScelta()
  {
    GridLayout gridLayout = null;
    try
    {
      gridLayout = new GridLayout(2, 1);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return gridLayout;
  }

  private Panel pnlTitoloScelta()
  {
    if (pnlTitoloScelta == null)
    {
      try
      {
        pnlTitoloScelta = new Panel();
        pnlTitoloScelta.setName("Panel12");
        pnlTitoloScelta.setLayout(layoutTitoloScelta());
        pnlTitoloScelta.setBackground(Color.lightGray);
        pnlTitoloScelta().add(lblSeleziona(), lblSeleziona().getName());
        pnlTitoloScelta().add(lblSeldoc(), lblSeldoc().getName());
        pnlTitoloScelta().add(lblSeldoc1(), lblSeldoc1().getName());
        pnlTitoloScelta.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlTitoloScelta;
  }

  private Panel pnlTestoGriglia()
  {
    if (pnlTestoGriglia == null)
    {
      try
      {
        pnlTestoGriglia = new Panel();
        pnlTestoGriglia.setName("Panel121");
        pnlTestoGriglia.setLayout(layoutTestoGriglia());
        pnlTestoGriglia.setBackground(Color.lightGray);
        pnlTestoGriglia().add(lblSeleziona2(), lblSeleziona2().getName());
        pnlTestoGriglia().add(lblSeldoc2(), lblSeldoc2().getName());
        pnlTestoGriglia().add(lblIstrMulti(), lblIstrMulti().getName());
        pnlTestoGriglia.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlTestoGriglia;
  }

  private GridLayout layoutTestoGriglia()
  {
    GridLayout gridLayout = null;
    try
    {
      gridLayout = new GridLayout(3, 1);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return gridLayout;
  }

  private GridLayout layoutTitoloScelta()
  {
    GridLayout gridLayout = null;
    try
    {
      gridLayout = new GridLayout(3, 1);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return gridLayout;
  }

  private Panel pnlSpazioInfo()
  {
    if (pnlSpazioInfo == null)
    {
      try
      {
        pnlSpazioInfo = new Panel();
        pnlSpazioInfo.setName("Panel13");
        pnlSpazioInfo.setLayout(layoutSpazioInfo());
        pnlSpazioInfo.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlSpazioInfo;
  }

  private CardLayout layoutSpazioInfo()
  {
    CardLayout cardLayout = null;
    try
    {
      cardLayout = new CardLayout();
      cardLayout.setVgap(10);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return cardLayout;
  }

  private Panel pnlSpazioEsito()
  {
    if (pnlSpazioEsito == null)
    {
      try
      {
        pnlSpazioEsito = new Panel();
        pnlSpazioEsito.setName("Panel14");
        pnlSpazioEsito.setLayout(layoutSpazioEsito());
        pnlSpazioEsito.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlSpazioEsito;
  }

  private CardLayout layoutSpazioEsito()
  {
    CardLayout cardLayout = null;
    try
    {
      cardLayout = new CardLayout();
      cardLayout.setHgap(20);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return cardLayout;
  }

  private Panel pnlEsitoMain()
  {
    if (pnlEsitoMain == null)
    {
      try
      {
        pnlEsitoMain = new Panel();
        pnlEsitoMain.setName("Panel15");
        pnlEsitoMain.setLayout(new BorderLayout());
        pnlEsitoMain().add(pnlEsito(), BorderLayout.CENTER);
        pnlEsitoMain().add(pnlSpazioEsito(), BorderLayout.WEST);
        pnlEsitoMain.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlEsitoMain;
  }

  private Panel pnlMenu()
  {
    if (pnlMenu == null)
    {
      try
      {
        pnlMenu = new Panel();
        pnlMenu.setName("Panel16");
        pnlMenu.setLayout(layoutMenu());
        pnlMenu().add(lblVuoto(), lblVuoto().getName());
        pnlMenu().add(btnSeleziona(), btnSeleziona().getName());
        pnlMenu().add(lblCampo(), lblCampo().getName());
        pnlMenu().add(btnLista(), btnLista().getName());
        pnlMenu.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlMenu;
  }

  private GridLayout layoutMenu()
  {
    GridLayout gridLayout = null;
    try
    {
      // Five rows for four components, which leaves the last row empty below Dettagli lista.
      gridLayout = new GridLayout(5, 1);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return gridLayout;
  }

  private Panel pnlMain()
  {
    if (pnlMain == null)
    {
      try
      {
        pnlMain = new Panel();
        pnlMain.setName("Panel17");
        pnlMain.setLayout(layoutMain());
        pnlMain().add(pnlMenu(), BorderLayout.CENTER);
        pnlMain().add(pnlBottoniDx(), BorderLayout.EAST);
        pnlMain().add(pnlBottoniG(), BorderLayout.WEST);
        pnlMain.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlMain;
  }

  private BorderLayout layoutMain()
  {
    BorderLayout borderLayout = null;
    try
    {
      borderLayout = new BorderLayout();
      borderLayout.setHgap(0);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return borderLayout;
  }

  private Panel pnlBottoniDx()
  {
    if (pnlBottoniDx == null)
    {
      try
      {
        pnlBottoniDx = new Panel();
        pnlBottoniDx.setName("Panel18");
        pnlBottoniDx.setLayout(layoutBottoniDx());
        pnlBottoniDx.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlBottoniDx;
  }

  private CardLayout layoutBottoniDx()
  {
    CardLayout cardLayout = null;
    try
    {
      cardLayout = new CardLayout();
      cardLayout.setHgap(30);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return cardLayout;
  }

  private Panel pnlBottoniG()
  {
    if (pnlBottoniG == null)
    {
      try
      {
        pnlBottoniG = new Panel();
        pnlBottoniG.setName("Panel19");
        pnlBottoniG.setLayout(layoutBottoniG());
        pnlBottoniG.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlBottoniG;
  }

  private CardLayout layoutBottoniG()
  {
    CardLayout cardLayout = null;
    try
    {
      cardLayout = new CardLayout();
      cardLayout.setHgap(40);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return cardLayout;
  }

  private Panel pnlBottoniDialog()
  {
    if (pnlBottoniDialog == null)
    {
      try
      {
        pnlBottoniDialog = new Panel();
        pnlBottoniDialog.setName("Panel2");
        pnlBottoniDialog.setLayout(layoutBottoniDialog());
        pnlBottoniDialog.setBackground(Color.lightGray);
        pnlBottoniDialog().add(btnHelp(), btnHelp().getName());
        pnlBottoniDialog().add(lblSpazio4(), lblSpazio4().getName());
        pnlBottoniDialog().add(btnOkPrincipale(), btnOkPrincipale().getName());
        pnlBottoniDialog().add(btnAnnullaPrincipale(), btnAnnullaPrincipale().getName());
        pnlBottoniDialog.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlBottoniDialog;
  }

  private Panel pnlNomeBottoni()
  {
    if (pnlNomeBottoni == null)
    {
      try
      {
        pnlNomeBottoni = new Panel();
        pnlNomeBottoni.setName("Panel20");
        pnlNomeBottoni.setLayout(new BorderLayout());
        pnlNomeBottoni().add(pnlCentrale(), BorderLayout.CENTER);
        pnlNomeBottoni().add(lblTotale(), BorderLayout.SOUTH);
        pnlNomeBottoni().add(pnlLista(), BorderLayout.NORTH);
        pnlNomeBottoni.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlNomeBottoni;
  }

  private Panel pnlAltri()
  {
    if (pnlAltri == null)
    {
      try
      {
        pnlAltri = new Panel();
        pnlAltri.setName("Panel21");
        pnlAltri.setLayout(layoutAltri());
        pnlAltri.setBackground(Color.lightGray);
        pnlAltri().add(btnHelpMulti(), btnHelpMulti().getName());
        pnlAltri().add(lblSpazio8(), lblSpazio8().getName());
        pnlAltri().add(btnOkMulti(), btnOkMulti().getName());
        pnlAltri().add(btnAnnullaMulti(), btnAnnullaMulti().getName());
        pnlAltri.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlAltri;
  }

  private FlowLayout layoutAltri()
  {
    FlowLayout flowLayout = null;
    try
    {
      flowLayout = new FlowLayout();
      flowLayout.setAlignment(FlowLayout.RIGHT);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return flowLayout;
  }

  private Panel pnlLista()
  {
    if (pnlLista == null)
    {
      try
      {
        pnlLista = new Panel();
        pnlLista.setName("Panel22");
        pnlLista.setLayout(layoutLista());
        pnlLista().add(lblListaTitolo(), lblListaTitolo().getName());
        pnlLista().add(lblElaborazione(), lblElaborazione().getName());
        pnlLista.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlLista;
  }

  private GridLayout layoutLista()
  {
    GridLayout gridLayout = null;
    try
    {
      // Rows stay at the default 1, and GridLayout ignores the column count when rows is non-zero,
      // so the two labels simply share one row side by side.
      gridLayout = new GridLayout();
      gridLayout.setColumns(2);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return gridLayout;
  }

  private FlowLayout layoutBottoniDialog()
  {
    FlowLayout flowLayout = null;
    try
    {
      flowLayout = new FlowLayout();
      flowLayout.setAlignment(FlowLayout.RIGHT);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return flowLayout;
  }

  private Panel pnlBottoniRiepilogo()
  {
    if (pnlBottoniRiepilogo == null)
    {
      try
      {
        pnlBottoniRiepilogo = new Panel();
        pnlBottoniRiepilogo.setName("Panel3");
        pnlBottoniRiepilogo.setLayout(layoutBottoniRiepilogo());
        pnlBottoniRiepilogo.setBackground(Color.lightGray);
        pnlBottoniRiepilogo().add(btnHelpRiepilogo(), btnHelpRiepilogo().getName());
        pnlBottoniRiepilogo().add(lblSpazio5(), lblSpazio5().getName());
        pnlBottoniRiepilogo().add(btnOk(), btnOk().getName());
        pnlBottoniRiepilogo().add(btnAnnulla(), btnAnnulla().getName());
        pnlBottoniRiepilogo.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlBottoniRiepilogo;
  }

  private FlowLayout layoutBottoniRiepilogo()
  {
    FlowLayout flowLayout = null;
    try
    {
      flowLayout = new FlowLayout();
      flowLayout.setAlignment(FlowLayout.RIGHT);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return flowLayout;
  }

  private Panel pnlCheckbox()
  {
    if (pnlCheckbox == null)
    {
      try
      {
        pnlCheckbox = new Panel();
        pnlCheckbox.setName("Panel4");
        pnlCheckbox.setLayout(layoutCheckbox());
        pnlCheckbox.setBackground(Color.lightGray);
        pnlCheckbox().add(chkSoloControllo(), chkSoloControllo().getName());
        pnlCheckbox().add(chkSoloDoc(), chkSoloDoc().getName());
        pnlCheckbox.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlCheckbox;
  }

  private Panel pnlBottoniEsito()
  {
    if (pnlBottoniEsito == null)
    {
      try
      {
        pnlBottoniEsito = new Panel();
        pnlBottoniEsito.setName("Panel41");
        pnlBottoniEsito.setLayout(layoutBottoniEsito());
        pnlBottoniEsito.setBackground(Color.lightGray);
        pnlBottoniEsito().add(btnHelpControlla(), btnHelpControlla().getName());
        pnlBottoniEsito().add(lblSpazio6(), lblSpazio6().getName());
        pnlBottoniEsito().add(btnContinua(), btnContinua().getName());
        pnlBottoniEsito().add(btnAnnullaControlla(), btnAnnullaControlla().getName());
        pnlBottoniEsito.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlBottoniEsito;
  }

  private FlowLayout layoutBottoniEsito()
  {
    FlowLayout flowLayout = null;
    try
    {
      flowLayout = new FlowLayout();
      flowLayout.setAlignment(FlowLayout.RIGHT);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return flowLayout;
  }

  private Panel pnlBottoniEsito2()
  {
    if (pnlBottoniEsito2 == null)
    {
      try
      {
        pnlBottoniEsito2 = new Panel();
        pnlBottoniEsito2.setName("Panel411");
        pnlBottoniEsito2.setLayout(layoutBottoniEsito2());
        pnlBottoniEsito2.setBackground(Color.lightGray);
        pnlBottoniEsito2().add(btnHelpEsito(), btnHelpEsito().getName());
        pnlBottoniEsito2().add(lblSpazio7(), lblSpazio7().getName());
        pnlBottoniEsito2().add(btnOkChiudi(), btnOkChiudi().getName());
        pnlBottoniEsito2().add(btnChiudi(), btnChiudi().getName());
        pnlBottoniEsito2.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlBottoniEsito2;
  }

  private FlowLayout layoutBottoniEsito2()
  {
    FlowLayout flowLayout = null;
    try
    {
      flowLayout = new FlowLayout();
      flowLayout.setAlignment(FlowLayout.RIGHT);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return flowLayout;
  }

  private Panel pnlCentrale()
  {
    if (pnlCentrale == null)
    {
      try
      {
        pnlCentrale = new Panel();
        pnlCentrale.setName("Panel42");
        pnlCentrale.setLayout(layoutCentrale());
        pnlCentrale.setBackground(Color.lightGray);
        pnlCentrale().add(listaFile(), listaFile().getName());
        pnlCentrale().add(pnlMain(), pnlMain().getName());
        pnlCentrale.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlCentrale;
  }

  private GridLayout layoutCentrale()
  {
    GridLayout gridLayout = null;
    try
    {
      gridLayout = new GridLayout(1, 2);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return gridLayout;
  }

  private GridLayout layoutCheckbox()
  {
    GridLayout gridLayout = null;
    try
    {
      // Two rows with columns left at 0, so the two checkboxes are stacked vertically.
      gridLayout = new GridLayout();
      gridLayout.setRows(2);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return gridLayout;
  }

  private Panel pnlNomeFile()
  {
    if (pnlNomeFile == null)
    {
      try
      {
        pnlNomeFile = new Panel();
        pnlNomeFile.setName("Panel5");
        pnlNomeFile.setLayout(layoutNomeFile());
        pnlNomeFile.setBackground(Color.lightGray);
        // Seven labels for a 7x1 grid. esiste fills or blanks them, and an empty label still keeps
        // its row, so the layout does not shift.
        pnlNomeFile().add(lblTitoloNome(), lblTitoloNome().getName());
        pnlNomeFile().add(lblEsistenza(), lblEsistenza().getName());
        pnlNomeFile().add(lblEsito1(), lblEsito1().getName());
        pnlNomeFile().add(lblEsito2(), lblEsito2().getName());
        pnlNomeFile().add(lblNomeAvviso(), lblNomeAvviso().getName());
        pnlNomeFile().add(lblProcedi(), lblProcedi().getName());
        pnlNomeFile().add(lblAvviso(), lblAvviso().getName());
        pnlNomeFile.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlNomeFile;
  }

  private Panel pnlEsito()
  {
    if (pnlEsito == null)
    {
      try
      {
        pnlEsito = new Panel();
        pnlEsito.setName("Panel51");
        pnlEsito.setLayout(layoutEsito());
        pnlEsito.setBackground(Color.lightGray);
        // Row order matters: mostraRiepilogo writes the three instruction lines, then the .dgn
        // path, then the optional .dcm notice and path.
        pnlEsito().add(lblEsitoRigaVuota(), lblEsitoRigaVuota().getName());
        pnlEsito().add(lblIstrDiagnostici1(), lblIstrDiagnostici1().getName());
        pnlEsito().add(lblIstrDiagnostici2(), lblIstrDiagnostici2().getName());
        pnlEsito().add(lblIstrDiagnostici3(), lblIstrDiagnostici3().getName());
        pnlEsito().add(lblPercorsoDgn(), lblPercorsoDgn().getName());
        pnlEsito().add(lblAvvisoDcm(), lblAvvisoDcm().getName());
        pnlEsito().add(lblPercorsoDcm(), lblPercorsoDcm().getName());
        pnlEsito.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlEsito;
  }

  private GridLayout layoutEsito()
  {
    GridLayout gridLayout = null;
    try
    {
      gridLayout = new GridLayout(7, 1);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return gridLayout;
  }

  private GridLayout layoutNomeFile()
  {
    GridLayout gridLayout = null;
    try
    {
      gridLayout = new GridLayout(7, 1);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return gridLayout;
  }

  private Panel pnlRiepilogo()
  {
    if (pnlRiepilogo == null)
    {
      try
      {
        pnlRiepilogo = new Panel();
        pnlRiepilogo.setName("Panel6");
        pnlRiepilogo.setLayout(layoutRiepilogo());
        pnlRiepilogo.setBackground(Color.lightGray);
        pnlRiepilogo().add(lblNomeFileTxt(), lblNomeFileTxt().getName());
        pnlRiepilogo().add(lblRimando(), lblRimando().getName());
        pnlRiepilogo().add(lblNomeSuggerito(), lblNomeSuggerito().getName());
        pnlRiepilogo().add(lblNotaNome(), lblNotaNome().getName());
        pnlRiepilogo().add(lblCampoNome(), lblCampoNome().getName());
        pnlRiepilogo.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlRiepilogo;
  }

  private GridLayout layoutRiepilogo()
  {
    GridLayout gridLayout = null;
    try
    {
      gridLayout = new GridLayout(5, 1);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return gridLayout;
  }

  private Panel pnlTitoloTesto()
  {
    if (pnlTitoloTesto == null)
    {
      try
      {
        pnlTitoloTesto = new Panel();
        pnlTitoloTesto.setName("Panel7");
        pnlTitoloTesto.setLayout(new BorderLayout());
        pnlTitoloTesto().add(pnlTitolo(), BorderLayout.NORTH);
        pnlTitoloTesto().add(pnlNomeLabel(), BorderLayout.CENTER);
        pnlTitoloTesto.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlTitoloTesto;
  }

  private Panel pnlTitolo()
  {
    if (pnlTitolo == null)
    {
      try
      {
        pnlTitolo = new Panel();
        pnlTitolo.setName("Panel8");
        pnlTitolo.setLayout(layoutTitolo());
        pnlTitolo().add(lblTitolo(), lblTitolo().getName());
        pnlTitolo().add(lblIstr1(), lblIstr1().getName());
        pnlTitolo().add(lblIstr2(), lblIstr2().getName());
        pnlTitolo().add(lblIstr3(), lblIstr3().getName());
        pnlTitolo().add(lblIstr4(), lblIstr4().getName());
        pnlTitolo.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlTitolo;
  }

  private GridLayout layoutTitolo()
  {
    GridLayout gridLayout = null;
    try
    {
      gridLayout = new GridLayout(5, 1);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return gridLayout;
  }

  private Panel pnlDialogInfo()
  {
    if (pnlDialogInfo == null)
    {
      try
      {
        pnlDialogInfo = new Panel();
        pnlDialogInfo.setName("Panel9");
        pnlDialogInfo.setLayout(layoutDialogInfo());
        // The read-only text area in the centre receives the summary built by mostraRiepilogo.
        pnlDialogInfo().add(areaTesto(), BorderLayout.CENTER);
        pnlDialogInfo().add(imgInfo(), BorderLayout.WEST);
        pnlDialogInfo().add(pnlRiepilogoCards(), BorderLayout.EAST);
        pnlDialogInfo().add(pnlSpazioInfo(), BorderLayout.NORTH);
        pnlDialogInfo.setBackground(Color.lightGray);
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return pnlDialogInfo;
  }

  private BorderLayout layoutDialogInfo()
  {
    BorderLayout borderLayout = null;
    try
    {
      borderLayout = new BorderLayout();
      borderLayout.setVgap(0);
      borderLayout.setHgap(0);
    }
    catch (Throwable exception)
    {
      handleError(exception);
    }

    return borderLayout;
  }

  /**
   * Carica nella lista i moduli di controllo installati, selezionando
   * quello associato al codice fornitura del file scelto.
   */
  private void caricaModuliInstallati()
  {
    LogError.getLogError().debug("Controllo - getPath()");
    // The class that CercaClasse associates with the supply code read in show() is the one
    // preselected in the list below.
    String classeTrovata = new CercaClasse().getClasse(codiceFornitura, "C");
    LogError.getLogError().debug("classetrovata: " + classeTrovata);
    int k = 0;
    int disponibili = 0;
    String corrente = CurrentDirectory.getRoot();
    CercaDir controlla = new CercaDir();
    // Same directory scan and class-name derivation as caricaModuli, but every class with a usable
    // description is offered, whether or not it supports multi-file checks.
    Vector vListaPcont = controlla.controllaDir(corrente + "prog", "main");
    boolean trovatoModulo = false;
    sceltaDoc().removeAll();
    for (int i = 0; i < vListaPcont.size(); i++)
    {
      String modulo = vListaPcont.elementAt(i).toString();
      File temp = new File(modulo);
      String[] listaFile = temp.list();
      if (listaFile != null)
      {
        for (int z = 0; z < listaFile.length; z++)
        {
          if (listaFile[z].endsWith(".class"))
          {
            String javaPath = new String(CurrentDirectory.getRoot() + "prog");
            String path = vListaPcont.elementAt(i).toString();
            path = path.substring(javaPath.length() + 1).replace(FS.charAt(0),
                '.');
            String classe = path + "." +
                listaFile[z].substring(0, listaFile[z].length() - 6);
            try
            {
              ClassRunner runnerDescr = new ClassRunner(loader,
                  classe, "descrizione");
              runnerDescr.setNumArgConstructor(0);
              runnerDescr.setNumberOfArguments(0);
              runnerDescr.createInstance();
              String descrClasse = (String) runnerDescr.invokeMethod();
              LogError.getLogError().debug("Descrizione versione : "+descrClasse);
              if ( (descrClasse.trim() != null) &&
                  (descrClasse.length() >= 52))
              {
                // k counts valid modules and is tested before anything is stored. The 51st valid
                // module therefore stops the scan with an error and sets moduliTroppi, and show()
                // then returns without showing the window.
                k++;
                if (k > nomiModuli.length)
                {
                  LogError.getLogError().debug(
                      "Il numero massimo di moduli consentito: " +
                      nomiModuli.length);
                  moduliTroppi = true;
                  erroreGenerico();
                  erroreGenerico().cancellaRighe();
                  erroreGenerico().setRiga2(
                      "I moduli di controllo installati");
                  erroreGenerico().setRiga3("superano il limite consentito");
                  erroreGenerico().setRiga4("Disinstallare i più vecchi");
                  this.erroreGenerico().setModal(true);
                  centraFinestra(this.erroreGenerico(), 120, 30);
                  erroreGenerico().show();
                  return;
                }
                // Dopo i primi 35 caratteri: versione, data e, dopo '#',
                // l'indicazione di riservatezza
                String resto = descrClasse.substring(35);
                int posiz = resto.indexOf(" ");
                String versione = resto.substring(0, posiz);
                String data = resto.substring(posiz).trim().substring(0, 10);
                // Example: when the part after column 35 contains '#' followed by some text, that
                // text appears after " - " at the end of the list item. Without '#', nothing is
                // added.
                int cancelletto = resto.indexOf("#");
                String riservatezza = "";
                if(cancelletto != -1)
                  riservatezza = " - " + resto.substring(cancelletto + 1);
                String voce = " " + descrClasse.substring(0, 35).trim() + "  vers. " +
                    versione + " del " + data + " " + riservatezza.trim();
                nomiModuli[disponibili] = descrClasse + ";" + classe;
                disponibili++;
                sceltaDoc().add(voce);
                // The comparison uses the trimmed class name returned by CercaClasse; a match
                // selects this item in the list.
                if (classeTrovata.trim().equals(classe))
                {
                  sceltaDoc().select(voce);
                  trovatoModulo = true;
                }
              }
            }
            catch (Throwable ex)
            {
            }
          }
        }
      }
    }
    LogError.getLogError().debug("numero Moduli installati: "+k);
    // If no module matches the supply code, a blank item is appended and selected, so the user
    // must pick a module; scegliControllo refuses the blank entry.
    if (!trovatoModulo && disponibili > 0)
    {
      sceltaDoc().add("");
      sceltaDoc().select("");
    }
    // With no module at all, the placeholder is the only item, OK is disabled and focus goes to
    // Annulla.
    if (disponibili == 0)
    {
      LogError.getLogError().debug(" Nessun modulo di controllo disponibile");
      sceltaDoc().add(" Nessun modulo di controllo disponibile");
      btnOkPrincipale().setEnabled(false);
      btnAnnullaPrincipale().requestFocus();
    }
  }

  private String getFileScelto()
  {
    return fileScelto;
  }

  private PCorso barraProgresso()
  {
    if (barraProgresso == null)
    {
      try
      {
        barraProgresso = new PCorso();
        barraProgresso.setName("PCorso1");
        barraProgresso.setCommento3(
            "del file e dal tipo di documento da trattare.");
        barraProgresso.setRiga1("Controllo del file");
        barraProgresso.setCommento2(
            "Il tempo di elaborazione dell'intero file dipende dalla dimensione");
        barraProgresso.setCommento1("   ");
        barraProgresso.setRiga2("   ");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return barraProgresso;
  }

  private SeqEsito1 seqEsito()
  {
    if (seqEsito == null)
    {
      try
      {
        seqEsito = new SeqEsito1(new Frame());
        seqEsito.setName("SeqEsito11");
        seqEsito = new SeqEsito1((Frame) this.getParent());
        seqEsito.setName("SeqEsito1");
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return seqEsito;
  }

  private TextArea areaTesto()
  {
    if (areaTesto == null)
    {
      try
      {
        areaTesto = new TextArea();
        areaTesto.setName("TextArea1");
        areaTesto.setBackground(Color.lightGray);
        areaTesto.setColumns(50);
        areaTesto.setRows(9);
        areaTesto.setFont(new Font("monospaced", 1, 12));
        // Monospaced bold text keeps the aligned totals built by mostraRiepilogo in columns. The
        // area is not editable and shows the default cursor.
        areaTesto.setEditable(false);
        areaTesto.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return areaTesto;
  }

  private TextField campoNome()
  {
    if (campoNome == null)
    {
      try
      {
        campoNome = new TextField();
        campoNome.setName("TIdentFile");
        campoNome.setBackground(Color.white);
        campoNome.setForeground(Color.black);
        campoNome.setColumns(27);
        campoNome.setFont(new Font("monospaced", 0, 16));
        campoNome.setSelectionEnd(0);
        campoNome.setSelectionStart(0);
        // A ValidaLunghezza listener with 26 is attached whatever the supply. The lower
        // 8-character limit is checked only in verificaNomeFile.
        campoNome.addTextListener(new ValidaLunghezza(26));
      }
      catch (Throwable exception)
      {
        handleError(exception);
      }
    }
    return campoNome;
  }

  private boolean isSoloDiagnostico()
  {
    return soloDiagnostico;
  }

  private void handleError(Throwable exception)
  {
    // Errors are printed to standard output only. No dialog is shown, and the caller carries on.
    exception.printStackTrace(System.out);
  }

  /**
   * Visualizza la pagina di help della modalita' corrente.
   */
  public void help(int tipo)
  {
    // The page depends only on modalitaFornitura: multi-file mode uses documenti1b.html,
    // single-file mode documenti1.html, both under help in the working directory.
    String urlHelp = "";
    if (modalitaFornitura)
      urlHelp = ("help" + FS + "documenti1b.html");
    else
      urlHelp = ("help" + FS + "documenti1.html");
    Help.visualizza(System.getProperty("user.dir") + FS + urlHelp);
  }

  /**
   * Ricava dal file diagnostico il codice fornitura e le classi
   * associate.
   */
  private void impostaNomeClasse()
  {
    LogError.getLogError().debug("Controllo - impostaNomeClasse()");
    // The supply code here comes from the .dgn file through leggiCodice, not from the input file.
    // The handler class name found afterwards is what dimensioneRecord instantiates.
    codiceFornitura = leggiCodice(nomedgn);
    final CercaClasse trova = new CercaClasse();
    classeDocumento = trova.getClasse(codiceFornitura, "D");
    LogError.getLogError().debug("classe: "+classeDocumento);
    nomeGestoreClasse = trova.getNomeGestoreClasse();
  }

  private void registraListener()
  {
    // The same object listens to every button and window. The dispatchers compare event sources
    // against the lazily built components, so registering here also builds every dialog and panel
    // they use.
    addWindowListener(this);
    btnAnnulla().addActionListener(this);
    btnOkChiudi().addActionListener(this);
    dlgRiepilogo().addWindowListener(this);
    dlgEsito().addWindowListener(this);
    btnAnnullaPrincipale().addActionListener(this);
    btnAnnullaControlla().addActionListener(this);
    dlgControlla().addWindowListener(this);
    btnContinua().addActionListener(this);
    btnHelp().addActionListener(this);
    btnHelpRiepilogo().addActionListener(this);
    btnHelpControlla().addActionListener(this);
    btnAnnullaInCorso().addActionListener(this);
    dlgInCorso().addWindowListener(this);
    btnChiudi().addActionListener(this);
    btnHelpEsito().addActionListener(this);
    btnAnnullaMulti().addActionListener(this);
    btnHelpMulti().addActionListener(this);
    dlgMulti().addWindowListener(this);
    btnSeleziona().addActionListener(this);
    btnOkMulti().addActionListener(this);
    btnLista().addActionListener(this);
    sceltaDoc().addItemListener(this);
    btnOk().addActionListener(this);
    btnOkPrincipale().addActionListener(this);
    impostaGruppoConformi();
    impostaGruppoSolo();
  }

  private void inizializzaFinestra()
  {
    setName("FControlla");
    setLayout(new BorderLayout());
    setBackground(Color.lightGray);
    setSize(523, 298);
    setTitle("Controlla");
    add(pnlBottoniDialog(), BorderLayout.SOUTH);
    add(lblSpazio1(), BorderLayout.WEST);
    add(lblSpazio3(), BorderLayout.EAST);
    add(pnlScelta(), BorderLayout.CENTER);
    add(pnlTitoloScelta(), BorderLayout.NORTH);
    // registraListener calls every lazy getter, so all dialogs and labels exist from here on.
    // Later code relies on this when it reads fields such as erroreGenerico, barraProgresso or
    // lblEsitoRigaVuota directly.
    registraListener();
    setSize(650, 340);
  }

  private void reimpostaMulti()
  {
    // Starts a fresh multi-file session: counters and lists are cleared, and a new file dialog
    // replaces the old one, so the previous selection and directory are forgotten. The multi-file
    // module list is then reloaded before the buttons are set.
    fileCorrente = 0;
    numFileFornitura = 0;
    fileDialog = null;
    numModuli = caricaModuli();
    listaFile().removeAll();
    nomiFile.removeAllElements();
    esitiFile.removeAllElements();
    setBottoni();
    lblTotale().setText("");
    // The selected index is read after caricaModuli has refilled the Choice; AWT selects the first
    // item added to an empty Choice, so this is the first entry.
    setIndiceModulo(sceltaDocMulti().getSelectedIndex());
  }

  /**
   * Riporta il dialog di controllo allo stato iniziale.
   */
  public void inizializza()
  {
    // Restores Solo controllo as the default choice, and clears the name and the progress bar.
    // barraProgresso is used directly because the constructor has already built it.
    chkSoloDoc().setState(false);
    chkSoloControllo().setState(true);
    campoNome().setText("");
    primoFocus = true;
    int w = 0;
    barraProgresso.SetValue(w);
    String s = ("Controllo del file in corso... " + w + " %");
    barraProgresso.setCommento1(s);
    setModal(true);
    centraFinestra(this, 80, 10);
    btnOkPrincipale().requestFocus();
  }

  /**
   * Handles item events.
   */
  public void itemStateChanged(ItemEvent event)
  {
    // Only changes in the module list are handled. The checkboxes need no handler, because their
    // state is read when OK is pressed.
    if (event.getSource() == this.sceltaDoc())
    {
      this.onSceltaDoc(event);
    }
  }

  /**
   * Avvia il controllo: il primo thread esegue il modulo, il secondo
   * aggiorna la barra di avanzamento.
   */
  private void avviaControllo()
  {
    LogError.getLogError().debug("Controllo - lanciacontrollInCorso()");
    // The same-name test from esiste is repeated because this method is also reached from Continua
    // after the overwrite confirmation.
    if ( (getFileScelto().equals(nomeout)) || getFileScelto().equals(nomedgn))
    {
      erroreGenerico().cancellaRighe();
      erroreGenerico().setRiga1("Il file di input e quello di");
      erroreGenerico().setRiga2("output hanno lo stesso nome");
      erroreGenerico().setRiga3("Si consiglia di modificare");
      erroreGenerico().setRiga4("il nome del file di output");
      erroreGenerico().setModal(true);
      centraFinestra(erroreGenerico, 120, 30);
      erroreGenerico().show();
      dlgRiepilogo().show();
    }
    else
    {
      // Existing outputs are deleted before the run. This relies on fileDgnEsistente and
      // fileOutEsistente having been set by esiste for the current name.
      if (fileDgnEsistente.exists())
      {
        fileDgnEsistente.delete();
      }
      if (fileOutEsistente.exists())
      {
        fileOutEsistente.delete();
      }
      btnAnnullaInCorso().setEnabled(true);
      // The flags are reset before the threads exist, so a cancel from a previous run cannot carry
      // over into this one.
      annullato = false;
      inEsecuzione = true;
      setStato(0);
      // The class name is the part after the semicolon: an entry ending in ;it.mod.Ctrl gives
      // it.mod.Ctrl.
      int ind = nomiModuli[this.getIndiceModulo()].indexOf(";");
      nomeClasseModulo = nomiModuli[getIndiceModulo()].substring(ind + 1);
      this.dlgInCorso().setTitle("Controlla - " + getNomeModulo() + " - " +
                                 getNomeFile());
      barraProgresso().SetValue(0L);
      this.dlgInCorso().show();
      threadControllo = new Thread(this);
      threadGauge = new Thread(this);
      // stato becomes 1 before the first thread starts, so that thread takes the control role in
      // run(); it then starts threadGauge itself.
      setStato(1);
      LogError.getLogError().debug("Controllo - Lancio Thread");
      threadControllo.start();
    }
  }

  /**
   * Legge dall' ultimo record del file .dgn i totali dei documenti
   * elaborati, senza segnalazioni, con segnalazioni e scartati.
   */
  private void leggiDgn() throws IOException
  {
    LogError.getLogError().debug("Controllo - leggiDgn()");
    File fileTemp = new File(nomedgn);
    // The last record is read at a fixed offset of 66 bytes before the end. A file shorter than
    // that gives a negative offset, and seek then throws IOException, which is rethrown after the
    // file is closed.
    long inizioUltimaRiga = fileTemp.length() - 66;
    RandomAccessFile dgn;
    dgn = new RandomAccessFile(nomedgn, "r");
    String riga;
    try
    {
      dgn.seek(inizioUltimaRiga);
      riga = dgn.readLine();
      dgn.close();
    }
    catch (IOException e)
    {
      dgn.close();
      throw (e);
    }
    // Only a record beginning with 9 is read as totals. Its four 8-digit fields hold the processed
    // documents, those without remarks, those with remarks and the rejected ones; 00001234 becomes
    // 1.234, right-aligned. Any other record leaves the totals empty.
    if (riga.substring(0, 1).equals("9"))
    {
      totaleDich = formatNumero(riga.substring(1, 9));
      LogError.getLogError().debug("Totale dich :"+totaleDich);
      totaleOk = formatNumero(riga.substring(9, 17));
      LogError.getLogError().debug("Totale dich ok:"+totaleOk);
      totaleSegn = formatNumero(riga.substring(17, 25));
      LogError.getLogError().debug("Totale dich segn:"+totaleSegn);
      totaleScartate = formatNumero(riga.substring(25, 33));
      LogError.getLogError().debug("Totale dich Scartate:"+totaleScartate);
    }
  }

  /**
   * Legge dal primo record del file il codice fornitura.
   */
  private String leggiCodice(String nomeFile)
  {
    String codiceServizio = "";
    RandomAccessFile dgn = null;
    try
    {
      dgn = new RandomAccessFile(nomeFile, "r");
      String riga = dgn.readLine();
      if (!riga.equals(""))
      {
        // Columns 2 to 6 of the first line hold the supply code. Any failure, including an empty
        // file where readLine returns null, closes the file, shows the reading error and returns
        // an empty string.
        codiceServizio = riga.substring(2, 7);
      }
      dgn.close();
    }
    catch (Throwable exception)
    {
      try
      {
        if (dgn != null)
          dgn.close();
      }
      catch (IOException ex)
      {
      }
      exception.printStackTrace();
      erroreNome().cancellaRighe();
      erroreNome().setRiga2("Errore   nella   lettura");
      erroreNome().setRiga3("del file di diagnostico.");
      erroreNome().show();
    }
    return codiceServizio;
  }

  public static void main(String args[])
  {
    try
    {
      FControlla dialogo;
      dialogo = new FControlla(new Frame());
      dialogo.setModal(true);
      try
      {
        // If the optional WindowCloser class is on the class path, it is attached to the dialog;
        // otherwise the failure is ignored.
        Class c = Class.forName("uvm.abt.edit.WindowCloser");
        Class parmTypes[] = new Class[]{Window.class};
        Object parms[] = new Object[]{dialogo};
        c.getConstructor(parmTypes).newInstance(parms);
      }
      catch (Throwable f)
      {}

      dialogo.setVisible(true);
    }
    catch (Throwable exception)
    {
      System.err.println("Exception occurred in main() of java.awt.Dialog");
    }
  }

  /**
   * Ripulisce il campo del nome dei file da creare.
   */
  private void pulisciNome()
  {
    campoNome().setText("");
    campoNome().requestFocus();
  }

  /**
   * Ripulisce le etichette dell' esito della procedura di controllo.
   */
  private void pulisciRiepilogo()
  {
    // The label fields are used directly. They exist because dlgEsito, and with it every outcome
    // label, is built during registraListener.
    lblEsitoRigaVuota.setText("");
    lblIstrDiagnostici1.setText("");
    lblIstrDiagnostici2.setText("");
    lblPercorsoDgn.setText("");
    lblAvvisoDcm.setText("");
    lblPercorsoDcm.setText("");
    lblIstrDiagnostici3.setText("");
  }

  public void run()
  {
    LogError.getLogError().debug("Controllo - run()");
    // Both threads enter here. The first sees stato 1 and switches it to 2 before starting the
    // second, so the second takes the else branch and polls progress. The first then runs the
    // module itself until main returns.
    if (stato == 1)
    {
      setStato(2);
      LogError.getLogError().debug("Lancio secondo Thread");
      threadGauge.start();
      chiamaControllo();
    }
    else
    {
      aggiornaGauge();
    }
  }

  /**
   * Metodo associato al tasto OK della finestra di selezione del
   * modulo di controllo.
   */
  public void scegliControllo()
  {
    LogError.getLogError().debug("Controllo - scegliControllo()");
    // A blank selection is the empty item added when no module matched the supply code; an error
    // is shown and this window stays open for another choice.
    if ((sceltaDoc().getSelectedItem().trim()).equals(""))
    {
      erroreGenerico();
      erroreGenerico.cancellaRighe();
      erroreGenerico.setRiga2("Non  e' stato  selezionato");
      erroreGenerico.setRiga3("alcun modulo di controllo.");
      erroreGenerico.setRiga4("");
      erroreGenerico.setModal(true);
      centraFinestra(erroreGenerico, 120, 30);
      erroreGenerico().show();
    }
    else
    {
      // This window is hidden before the file is checked, so only the name dialog remains visible.
      dispose();
      setIndiceModulo(sceltaDoc().getSelectedIndex());
      // Normally the file was already chosen in show(); when it was not, the file dialog is shown
      // now.
      if (this.fileDialog().getFile() == null)
      {
        fileDialog().setTitle("Controlla - " + getNomeModulo());
        fileDialog().show();
        btnOkPrincipale().requestFocus();
        this.setTitle("Controlla - " + getNomeModulo());
        // super.show() shows this window again with the chosen module: OK then checks the file.
        super.show();
      }
      else
      {
        setFileScelto(this.fileDialog().getDirectory() +
                      this.fileDialog().getFile());
        setNomeFile(fileDialog().getFile());
        int ind = fileDialog().getFile().lastIndexOf(".");
        // Example: "dati.txt" gives the base name "dati". A name without a dot, or one whose only
        // dot is its first character, is used as it is.
        if (ind > 0)
          setNomeBase(fileDialog().getFile().substring(0, ind));
        else
          setNomeBase(fileDialog().getFile());
        setNomeDocumento(fileDialog().getFile());

        LogError.getLogError().debug("Controllo - controllo con creazione del DGN: " +
                       chkSoloControllo().getState());
        LogError.getLogError().debug(
            "Controllo - controllo con creazione del DGN e del DCM: " +
            chkSoloDoc().getState());
        // When the module always creates a conforming file, diagnostic-only mode is off whatever
        // the checkboxes say; otherwise it follows the Solo controllo checkbox.
        if (getCreaFileControllato())
        {
          setSoloDiagnostico(!getCreaFileControllato());
        }
        else
        {
          setSoloDiagnostico(chkSoloControllo().getState());
        }

        if (controllaFile() == -1)
        {
          // The file is forgotten, so that scegliControllo asks for another one.
          fileDialog().setFile(null);
          scegliControllo();
        }
      }
    }
  }

  public void setBottoni()
  {
    // Resets the multi-file buttons: OK and Dettagli lista are disabled until a supply is
    // complete, and the module choice is enabled again for a new selection.
    if (numModuli == 0)
    {
      btnSeleziona().setEnabled(false);
      btnAnnullaMulti().requestFocus();
    }
    else
    {
      btnSeleziona().setEnabled(true);
      btnSeleziona().requestFocus();
    }
    sceltaDocMulti().setEnabled(true);
    btnLista().setEnabled(false);
    btnOkMulti().setEnabled(false);
    btnAnnullaMulti().setEnabled(true);
  }

  private void setCreaFileControllato(boolean in)
  {
    this.creaFileControllato = in;
  }

  /**
   * Segnala l' elaborazione in corso nella finestra di controllo su piu'
   * file, cambiando testo e cursore.
   */
  private void setElaborazioneInCorso(boolean on)
  {
    if (on)
    {
      lblElaborazione().setText(
          "        Elaborazione in corso...");
      dlgMulti().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }
    else
    {
      lblElaborazione().setText("");
      dlgMulti().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Aggiorna i due checkbox della finestra principale in relazione al
   * modulo di controllo selezionato.
   */
  private void aggiornaCheckbox()
  {
    // The blank item added when no module matches has no entry in nomiModuli, so the checkboxes
    // are left as they were.
    if (sceltaDoc().getSelectedItem().trim().equals(""))
      return;
    // nomiModuli[0] is null only when no module has been loaded since this object was created; the
    // checkboxes are then hidden.
    if (this.nomiModuli[0] != null)
    {
      // Without getBigUtenti, the selected module decides through element 1 of getParametri, and a
      // module that forces the conforming file hides the checkboxes. With getBigUtenti, the file
      // is always produced.
      if (!opzioni.getBigUtenti())
      {
        final int ind = nomiModuli[sceltaDoc().getSelectedIndex()].indexOf(";") + 1;
        String nomeClasse = nomiModuli[sceltaDoc().getSelectedIndex()].substring(ind);
        chkSoloDoc().setVisible(true);
        chkSoloControllo().setVisible(true);
        try
        {
          ClassRunner runnerParametri = new ClassRunner(loader, nomeClasse,
              "getParametri");
          runnerParametri.setNumArgConstructor(0);
          runnerParametri.setNumberOfArguments(0);
          runnerParametri.createInstance();
          Vector vector = (Vector) runnerParametri.invokeMethod();
          setCreaFileControllato( ( (Boolean) vector.elementAt(1)).booleanValue());
          if ( ( (Boolean) vector.elementAt(1)).booleanValue())
          {
            chkSoloDoc().setVisible(false);
            chkSoloControllo().setVisible(false);
          }
        }
        catch (Throwable th3)
        {
          // If the module cannot answer, the checkboxes stay visible and the user's choice decides
          // the mode.
          th3.printStackTrace();
          setCreaFileControllato(false);
        }
      }
      else
      {
        setCreaFileControllato(true);
        chkSoloDoc().setVisible(false);
        chkSoloControllo().setVisible(false);
      }
    }
    else
    {
      chkSoloDoc().setVisible(false);
      chkSoloControllo().setVisible(false);
    }
  }

  private void setMultiFile(boolean in)
  {
    this.multiFile = in;
  }

  private void setIndiceModulo(int indice)
  {
    this.indiceModulo = indice;
  }

  /**
   * Verifica il nome immesso nel dialog di composizione del nome del file.
   */
  private void verificaNomeFile()
  {
    LogError.getLogError().debug("Controllo - setLunghezzaNomeFile()");
    String nuovo = this.campoNome().getText().trim();
    lunghezzaMaxNome = 26;
    // The limit is recomputed from the current supply code with the same rule as controllaFile, so
    // the message and the test below agree.
    if (gestoreLista.getLunghezzaNomeFile(codiceFornitura).equals("0"))
    {
      lunghezzaMaxNome = 8;
    }
    // Example with the 26 limit: "rep_01" passes, "ab" fails the length test, and "rep 01" fails
    // the character test. Both failures show the same message.
    if (!nomeValido())
    {
      erroreNome();
      erroreNome.cancellaRighe();
      erroreNome.setRiga1("Il nome  del file  deve essere");
      erroreNome.setRiga2(
          "composto da 3 a " + lunghezzaMaxNome + " caratteri");
      erroreNome.setRiga3("di cui solo numeri e/o lettere");
      erroreNome.setRiga4("non accentate.");
      erroreNome.setModal(true);
      centraFinestra(erroreNome, 120, 30);
      erroreNome().show();
      return;
    }

    if ( (nuovo.trim().length() < 3) ||
        (nuovo.trim().length() > lunghezzaMaxNome))
    {
      erroreNome();
      erroreNome.cancellaRighe();
      erroreNome.setRiga1("Il nome  del file  deve essere");
      erroreNome.setRiga2(
          "composto da 3 a " + lunghezzaMaxNome + " caratteri");
      erroreNome.setRiga3("di cui solo numeri e/o lettere");
      erroreNome.setRiga4("non accentate.");
      erroreNome.setModal(true);
      centraFinestra(erroreNome, 120, 30);
      erroreNome().show();
      return;
    }

    // The name dialog is closed before esiste, which may reopen it after an error or start the
    // run.
    dlgRiepilogo().dispose();
    esiste(this.campoNome().getText().trim());
  }

  private void setNomeBase(String nome)
  {
    this.nomeBase = nome;
  }

  /**
   * Imposta il percorso completo del file di input e il suo nome senza
   * directory.
   * @param nome String - Il percorso completo del file
   */
  private void setFileScelto(String nome)
  {
    this.fileScelto = nome;
    // When the path has no separator, lastIndexOf gives -1, so the whole string is kept as the
    // short name.
    nomeFileCorto = nome.substring(nome.lastIndexOf(FS) + 1);
  }

  /**
   * Imposta il nome proposto per i file di output: il nome del file di
   * input senza estensione, al massimo 30 caratteri.
   * @param nome String - Il nome del file di input
   */
  private void setNomeDocumento(String nome)
  {
    // Example: "report_finale.txt" proposes "report_finale". A name longer than 30 characters
    // before its extension is cut to its first 30 characters, and a leading dot, as in ".dati",
    // counts as no extension.
    if (nome.lastIndexOf(".") > 0)
    {
      if (nome.substring(0, nome.lastIndexOf(".")).length() > 30)
        this.nomeDocumento = nome.substring(0, 30);
      else
        this.nomeDocumento = nome.substring(0, nome.lastIndexOf("."));
    }
    else
    {
      if (nome.length() > 30)
        this.nomeDocumento = nome.substring(0, 30);
      else
        this.nomeDocumento = nome;
    }
  }

  private void setNomeFile(String nome)
  {
    this.nomeFile = nome;
  }

  private synchronized void setStato(int val)
  {
    // Each write happens before a Thread.start that follows it in avviaControllo or run(), and
    // that ordering is what makes the value visible to the started thread.
    this.stato = val;
  }

  private void setSoloDiagnostico(boolean valore)
  {
    this.soloDiagnostico = valore;
  }

  /**
   * Chiede il file da controllare, ne legge il codice fornitura e
   * mostra la finestra di selezione del modulo di controllo.
   */
  public void show()
  {
    LogError.getLogError().debug("Controllo - show()");
    // Each call starts a new single-file session: a new LocalClassLoader on the working directory,
    // cleared names and an empty supply code.
    moduliTroppi = false;
    this.lblSeleziona().setText("Seleziona il tipo di documento");
    loader = new LocalClassLoader(".");
    this.modalitaFornitura = false;
    fileScelto = "";
    nomeFileCorto = "";
    nomeFile = "";
    this.indiceModulo = 0;
    nomeBase = "";
    nomeDocumento = "";
    codiceFornitura = "";
    this.fileDialog().setTitle("Controlla");
    this.fileDialog().show();
    // Cancelling the file dialog ends the session without showing this window.
    if (this.fileDialog().getFile() == null)
    {
      return;
    }
    this.lblSeleziona().setText("Controlla il tipo di documento selezionato");
    this.setFileScelto(this.fileDialog().getDirectory() +
                       this.fileDialog().getFile());
    LogError.getLogError().debug("Il file selezionato e':" + this.fileDialog().getDirectory() +
    this.fileDialog().getFile());
    this.setNomeFile(fileDialog().getFile());
    int ind = fileDialog().getFile().lastIndexOf(".");
    if (ind > 0)
      this.setNomeBase(fileDialog().getFile().substring(0, ind));
    else
      this.setNomeBase(fileDialog().getFile());
    this.setNomeDocumento(fileDialog().getFile());
    if (this.getCreaFileControllato())
    {
      this.setSoloDiagnostico(!getCreaFileControllato());
    }
    else
    {
      this.setSoloDiagnostico(chkSoloControllo().getState());
    }
    RandomAccessFile dgn = null;
    try
    {
      // The input's first line must have at least 20 characters, since columns 15 to 19 hold the
      // supply code. An unreadable or empty file shows the reading error, and this window is not
      // shown.
      dgn = new RandomAccessFile(this.getFileScelto(), "r");
      String riga = dgn.readLine();
      if (!riga.equals(""))
      {
        codiceFornitura = riga.substring(15, 20);
        LogError.getLogError().debug("Codice fornitura: "+codiceFornitura);
      }
      dgn.close();
    }
    catch (Throwable exception)
    {
      try
      {
        if (dgn != null)
          dgn.close();
      }
      catch (IOException e)
      {
        LogError.getLogError().debug("IOException");
      }
      LogError.getLogError().debug("Exception Throwable");
      exception.printStackTrace();
      erroreNome().cancellaRighe();
      erroreNome().setRiga2("Errore   nella   lettura");
      erroreNome().setRiga3("del file di diagnostico.");
      erroreNome().show();
      return;
    }

    // The module list is rebuilt for this supply code, with the matching module preselected.
    caricaModuliInstallati();
    if (moduliTroppi)
      return;
    // When a module is preselected, its index and checkbox state are applied at once, before the
    // window appears.
    if (!sceltaDoc().getSelectedItem().trim().equals(""))
    {
      this.setIndiceModulo(sceltaDoc().getSelectedIndex());
      this.aggiornaCheckbox();
    }
    super.setTitle("Controlla - " + this.fileDialog().getFile());
    centraFinestra(this, 40, 10);
    this.btnOkPrincipale().requestFocus();
    super.show();
  }

  /**
   * Mostra la finestra di controllo su singolo file (tipo 1) o quella di
   * controllo su piu' file (altri valori).
   *
   * @param tipo La modalita' da visualizzare
   */
  public void show(int tipo)
  {
    // tipo 1 shows the module window for a file chosen earlier. Any other value opens multi-file
    // mode, with the progress bar reset and a fresh session from reimpostaMulti.
    loader = new LocalClassLoader(".");
    if (tipo == 1)
    {
      modalitaFornitura = false;
      caricaModuliInstallati();
      this.aggiornaCheckbox();
      centraFinestra(this, 80, 10);
      this.btnOkPrincipale().requestFocus();
      super.show();
    }
    else
    {
      modalitaFornitura = true;
      primoFocus = true;
      String s;
      int w = 0;
      barraProgresso.SetValue(w);
      s = ("Controllo del file in corso... " + w + " %");
      barraProgresso.setCommento1(s);
      reimpostaMulti();
      // dlgMulti is modal, so this call returns only when the multi-file dialog is closed.
      dlgMulti().show();
    }
  }

  /**
   * Visualizza i dati relativi all' esito della procedura di controllo.
   */
  private void mostraRiepilogo() throws Throwable
  {
    LogError.getLogError().debug("Controllo - showRiepilogo()");
    // The totals are cleared first, so leggiDgn can signal a missing totals record by leaving them
    // empty.
    totaleDich = "";
    totaleOk = "";
    totaleSegn = "";
    totaleScartate = "";
    VerificaLunghezzaNome verificaLunghezza = new VerificaLunghezzaNome();
    String testo = null;
    try
    {
      this.pulisciRiepilogo();
      codiceFornitura = leggiCodice(nomedgn);
      // For codes whose last two characters are 98, the totals come from the .dgn file; every
      // other module supplies its own summary through restituisciRiepilogo. An empty code from a
      // failed leggiCodice makes substring throw, and that exception leaves through the rethrow
      // below.
      if (!codiceFornitura.substring(3).equals("98"))
      {
        LogError.getLogError().debug(nomeClasseModulo + "." +
                       "restituisciRiepilogo()");
        ClassRunner runnerRiepilogo = new ClassRunner(loader,
            nomeClasseModulo, "restituisciRiepilogo");
        runnerRiepilogo.setNumberOfArguments(0);
        runnerRiepilogo.setNumArgConstructor(0);
        runnerRiepilogo.createInstance();
        String riepilogo = (String) runnerRiepilogo.invokeMethod();
        testo = " Il controllo del file é stato completato.\n\n " +
            riepilogo;
        LogError.getLogError().debug(testo);
      }
      else
      {
        // I totali vengono letti direttamente dal file diagnostico
        impostaNomeClasse();
        leggiDgn();
        if (!totaleDich.equals(""))
        {
          testo = " Il controllo del file é stato completato.\n\n";
          // Singular wording is used when exactly one document was processed. The right-aligned
          // totals are trimmed back for the sentence.
          if (totaleDich.trim().equals("1"))
            testo = testo + " E' stato elaborato " + totaleDich.trim() +
                " documento di cui:\n";
          else
            testo = testo + " Sono stati elaborati " + totaleDich.trim() +
                " documenti di cui:\n";
          testo = testo + "      senza segnalazioni      : " +
              totaleOk.trim() + "\n";
          testo = testo + "      con segnalazioni        : " +
              totaleSegn.trim() + "\n";
          testo = testo + "      scartati (non conformi) : " +
              totaleScartate.trim();
        }
        else
        {
          testo = " Il controllo del file non é stato completato con successo.\n\n";
          testo = testo + "                 Elaborazione interrotta";
        }
      }

      this.areaTesto().setText(testo);
      lblIstrDiagnostici1.setText("Per visualizzare  direttamente  tutti  i diagnostici  del controllo");
      lblIstrDiagnostici2.setText("premere OK, altrimenti premere Chiudi e selezionare dal menu");
      lblIstrDiagnostici3.setText("\"Documenti\" l'opzione  \"Verifica controllo\" scegliendo il file:");
      // The .dgn path is shown shortened to 46 characters so it fits the label.
      lblPercorsoDgn.setText(verificaLunghezza.controllaLunghezza(nomedgn, 46));

      File fileDef = new File(nomeout);
      // The .dcm notice appears only when that file was requested and exists after the run.
      if (!isSoloDiagnostico() && fileDef.exists())
      {
        lblAvvisoDcm.setText("E' stato creato il file contenente i soli documenti conformi:");
        lblPercorsoDcm.setText(verificaLunghezza.controllaLunghezza(nomeout,46));
      }
      dlgEsito().setTitle("Controlla - " + getNomeModulo() + " - " +
                              getNomeFile());
      this.dlgEsito().show();
    }
    catch (Throwable f)
    {
      System.out.println("Exception occurred");
      f.printStackTrace();
      // Rethrown so that chiamaControllo shows its error dialog instead of the outcome.
      throw f;
    }
  }

  /**
   * Handles activated events.
   */
  public void windowActivated(WindowEvent evento)
  {
    // Activation of each dialog moves focus to its default control. This window's own activation
    // does so only once, through primoFocus.
    if (evento.getSource() == this.dlgRiepilogo())
    {
      this.onActivateRiepilogo(evento);
    }
    if (evento.getSource() == this)
    {
      this.onActivateMain(evento);
    }
    if (evento.getSource() == this.dlgControlla())
    {
      this.onActivateNome(evento);
    }
    if (evento.getSource() == this.dlgEsito())
    {
      this.onActivateEsito(evento);
    }
  }

  /**
   * Handles closed events.
   */
  public void windowClosed(WindowEvent event)
  {}

  /**
   * Handles closing events.
   */
  public void windowClosing(WindowEvent event)
  {
    // Closing a dialog by its frame only disposes it, except for the progress dialog, where
    // closing cancels the run, and this window, which is disposed.
    if (event.getSource() == this)
      this.onCloseThis(event);
    if (event.getSource() == this.dlgRiepilogo())
    {
      this.onCloseRiepilogo(event);
    }
    if (event.getSource() == this.dlgEsito())
    {
      this.onCloseEsito(event);
    }
    if (event.getSource() == this.dlgControlla())
    {
      this.onCloseNome(event);
    }
    if (event.getSource() == this.dlgInCorso())
    {
      this.onCloseInCorso(event);
    }
    if (event.getSource() == this.dlgMulti())
    {
      this.onCloseMulti(event);
    }
  }

  /**
   * Handles deactivated events.
   */
  public void windowDeactivated(WindowEvent event)
  {
  }

  /**
   * Handles deiconified events.
   */
  public void windowDeiconified(WindowEvent event)
  {
  }

  /**
   * Handles iconified events.
   */
  public void windowIconified(WindowEvent event)
  {
  }

  /**
   * Handles opened events.
   */
  public void windowOpened(WindowEvent event)
  {
    // Only the multi-file dialog needs work when it opens: its buttons are reset. reimpostaMulti
    // also calls setBottoni directly before each show.
    if (event.getSource() == this.dlgMulti())
    {
      this.onOpenedMulti(event);
    }
  }

}
