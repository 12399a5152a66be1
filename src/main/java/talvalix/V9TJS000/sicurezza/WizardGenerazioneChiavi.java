/*
 * Runs a modal AWT wizard that builds a user's security environment on a removable medium. The
 * user enters a pincode, fiscal code, branch number, revocation pin and password; then a keystore,
 * key pairs and a request file are generated, and the request is sent over a dial-up or HTTP(S)
 * connection. The resulting certificates are then downloaded and imported, and the environment is
 * copied to a second medium or folder. Button presses go through actionPerformed to advanceStep
 * and retreatStep, which switch a CardLayout and keep a numeric step counter in step. Each long
 * phase runs in run() on a thread started by gestioneParallelo, and the branch it takes is chosen
 * by mode, which must be set before the thread starts. The UI thread and the workers share step,
 * mode, workerDone, the keyStore and GW objects, the phase flags and reportText, the printable
 * report that "Stampa" shows.
 */
package talvalix.V9TJS000.sicurezza;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import talvalix.V9TJU000.utility.CkPartitaIva;
import talvalix.V9TJU000.utility.CostantiGlobali;
import talvalix.V9TJU000.utility.CreaLog;
import talvalix.V9TJU000.utility.CurrentDirectory;
import talvalix.V9TJU000.utility.DAttenzioneContinua;
import talvalix.V9TJU000.utility.DErrore;
import talvalix.V9TJU000.utility.DMessaggioChiusura;
import talvalix.V9TJU000.utility.DMessaggioFile;
import talvalix.V9TJU000.utility.ExecutorExt;
import talvalix.V9TJU000.utility.FVisual;
import talvalix.V9TJU000.utility.GestoreWeb;
import talvalix.V9TJU000.utility.GestoreWebException;
import talvalix.V9TJU000.utility.Help;
import talvalix.V9TJU000.utility.Img;
import talvalix.V9TJU000.utility.OptionManager;
import talvalix.V9TJU000.utility.PCorso;
import talvalix.V9TJU000.utility.PMessaggio;
import talvalix.V9TJU000.utility.U1CheckDigit;
import talvalix.V9TJU000.utility.User;
import talvalix.V9TJU000.utility.UserProfils;
import talvalix.V9TJU000.utility.Userinfo;

/**
 * One instance is the listener for its own buttons and window and also the Runnable for both the
 * phase worker and the progress-gauge thread. run() tells these roles apart only by the value of
 * mode when the thread enters it.
 */
public class WizardGenerazioneChiavi extends Dialog implements ActionListener, WindowListener, Runnable {
    /**
     * Set to true in step 4 just before the generation worker starts. chiudi uses it to choose
     * between closing at once and asking for confirmation first.
     */
    private boolean generationStarted = false; //generazione avviata, utile per i messaggi di uscita
    /**
     * Gates logDebug. While this is false, the exit code of the pincode checker is not printed.
     */
    private boolean debugEnabled = false;
    private static String fileSeparator = File.separator;
    /**
     * Tells nextRandomId whether random has already been seeded from the current time. inizializza
     * clears it, so a rebuilt wizard seeds again.
     */
    private boolean randomSeeded = false;
    private final static boolean traceEnabled = false;
    private int runStep = 0;
    private Button cancelButton = null;
    private Button nextButton = null;
    private Button finishButton = null;
    private Button helpButton = null;
    private Button backButton = null;
    private Panel cardPanel = null;
    private DErrore errorDialog = null;
    private DMessaggioChiusura closeMessageDialog = null;
    private DMessaggioFile fileMessageDialog = null;
    private Img imagePanel = null;
    private Label spacerLabel = null;
    private CardLayout cardLayout = null;
    private Panel buttonPanel = null;
    private FlowLayout flowLayout = null;
    private PAttenzione attentionPanel = null;
    private PCorso copyProgress = null;
    private PMessaggio errorPanel = null;
    private PCorso certProgress = null;
    private PCorso keyGenProgress = null;
    private PMessaggio keysMessage = null;
    private PMessaggio requestErrorMessage = null;
    private PCertificato prototypeCertPanel = null;
    private PCorso registrationProgress = null;
    private PSec1 sec1Panel = null;
    private PSec2 sec2Panel = null;
    private PSec3 sec3Panel = null;
    private PSec4 sec4Panel = null;
    /**
     * Current wizard position. advanceStep and retreatStep switch on it, and run() also increments
     * it as phases complete. Many transitions use relative next()/previous() card moves, so step
     * has to stay consistent with the card order set up in getCardPanel.
     */
    private int step = 0;
    /**
     * True when the wizard opened directly on the first input card, with no attention card in
     * front. retreatStep reads it to stop Back from reaching a card that was never shown.
     */
    private boolean firstStep = true;
    private Random random = null;
    /**
     * Milliseconds per percent for the simulated gauges. run() sets it to 90, 140 or 150 per phase
     * before a gauge runs. For example, at 90 ms the 65 ticks of runPreGauge take about 5.85
     * seconds. Because the field is static, every instance shares the value.
     */
    private static int TEMPO = 35;
    private static int total = 100;
    /**
     * Thread running the current phase of run(). gestioneParallelo replaces it on each start, and
     * the media-check loops stop it after the user confirms a cancellation.
     */
    public Thread runner = null;
    /**
     * Started by startGauge. It ends only when workerDone becomes true.
     */
    public Thread runGauge = null;
    private String statusMessage;
    /**
     * Selects the branch of run(): 0 generation, 3 send, 4 download and import, 5 copy, 8 gauge.
     * chiudi and the media checks treat any value below 2 as "generation not yet finished".
     */
    private int mode = 0;
    private String pendingMessage = null;
    private String fallbackText = null;
    private String errorText = null;
    /**
     * codiceFiscale, password, pincode, progressivoSede and revocationPin are captured from the
     * input cards in steps 2 to 4 and read by the mode 0 worker. They are null until those steps
     * pass validation, except that revocationPin is assigned before its own check.
     */
    private String codiceFiscale = null;
    private String password;
    private String pincode;
    private String progressivoSede = null;
    private String revocationPin = null;
    /**
     * Connection and media settings. dialConnection and attivaDisconnessione replace this with a
     * fresh OptionManager, so values just saved with writeOptions are read back before dialing or
     * disconnecting.
     */
    private OptionManager options = new OptionManager();
    /**
     * The install root followed by "prog" and a separator. getPathMacro derives its result from
     * this.
     */
    private String basePath = CurrentDirectory.getRoot()
            + "prog"
            + fileSeparator;
    /**
     * Printable report that the "Stampa" button shows through onShowDetails. The summary at the
     * end of generation replaces it, later phases append sections to it, and some send failures
     * rebuild it from summaryText.
     */
    private String reportText = "";
    private DAttenzioneContinua continueWarningDialog = null;
    /**
     * Created by the mode 0 worker, then reused by mode 4 for the certificate import and PKCS12
     * export and by mode 5 for the copy. Those phases therefore need generation to have run in the
     * same dialog instance.
     */
    private GestoreKeystore keyStore = null;
    private Button printButton = null;
    private FVisual detailsView = null;
    private PInvio sendPanel = null;
    private PCertificato certificatePanel = null;
    private PConnetti connectPanel = null;
    private PConnetti importPanel = null;
    /**
     * First line of standard error from the last runCommand call that exited with a non-zero
     * status.
     */
    private String lastErrorOutput = null;
    /**
     * Whole content of UTENTE.KS held in memory. readKeyFile reloads it after generation, after
     * the request and after the import, so the copy phase writes the latest keystore through
     * writeKeyFile.
     */
    private byte[] keyFileBytes = null;
    /**
     * Fixed heading set when generation succeeds. Send errors from GestoreWeb and other exceptions
     * build reportText from this heading, so the detailed generation summary is replaced in those
     * cases.
     */
    private String summaryText = "";
    private String requestText = "";
    private String instructionsText = "";
    private String importErrorText = "";
    private String importInstructions = "";
    /**
     * Seventeen-digit code that findCode takes from the send response. Mode 4 appends it as the
     * PROT query parameter of the download URL; it stays empty if the response held no such
     * number.
     */
    private String protocolCode = "";
    /**
     * Target folder for a copy that is not going to a floppy drive. It is read from the copy-path
     * card in step 14 and read again in step 15 after the user has edited it.
     */
    private String cartellaCopia = "";
    /**
     * Phase flags. showInterruptedInstructions adds a manual-steps section for each of
     * requestSent, downloadDone, importDone and copySucceeded that is still false.
     * incompleteEnvironment makes the copy skip the PKCS12 files and reword the final card.
     */
    private boolean interrupted = false;
    /**
     * When true, dispose calls attivaDisconnessione. Mode 3 sets it only once dialing has
     * succeeded or was not needed.
     */
    private boolean disconnectOnClose = false;
    private boolean requestSent = false;
    private boolean copySucceeded = false;
    private boolean importDone = false;
    private boolean downloadDone = false;
    /**
     * Set by the mode 5 worker before writing. Once it is set, showInterruptedInstructions no
     * longer moves step back to 14.
     */
    private boolean copyStarted = false;
    private boolean incompleteEnvironment = false;
    /**
     * HTTP client created in mode 3 with the section-2 key and password. Mode 4 reuses it for the
     * download, so the download depends on the send phase of the same run.
     */
    private GestoreWeb GW = null;
    /**
     * Set after import when iscrizio.att was renamed to iscrizio_NOKS.att. The final card then
     * adds a note about the rename.
     */
    private boolean oldCertRenamed = false;
    /**
     * Keeps attivaDisconnessione from disconnecting twice. The disconnect helpers set it, and the
     * send phase clears it after connecting.
     */
    private boolean disconnected = false;
    // segnala al gauge la fine dell'elaborazione in corso
    private boolean workerDone = false;
    /**
     * True when the copy goes to a folder chosen on the copy-path card instead of a floppy drive.
     * It is set in step 14 and read in step 15 and by the mode 5 worker.
     */
    private boolean copyToFolder = false;
    /**
     * First line of standard output from the last runCommandCapture call. disconnectWindows checks
     * its prefix.
     */
    private String commandOutput = null;
    /**
     * Gauge card that the mode 8 thread animates. startGauge sets it before starting that thread.
     */
    private PCorso progressTarget = null;
    private final static boolean debugFlag = true;
    private PMessaggio usbCopyMessage = null;
    private PSec5 copyPathPanel = null;

    private final static String zeros = "0000";

    /**
     * Only this constructor builds the interface. The other three create an empty dialog, and
     * inizializza has to be called on them to build the components and reset the state.
     */
    public WizardGenerazioneChiavi(Frame frame) {
        super(frame);
        initComponents();
    }

    public WizardGenerazioneChiavi(Frame frame, String title) {
        super(frame, title);
    }

    public WizardGenerazioneChiavi(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
    }

    public WizardGenerazioneChiavi(Frame frame, boolean modal) {
        super(frame, modal);
    }

    /**
     * Each event is compared against every button in turn; the getters return the existing
     * instance once it has been built. A source matches at most one button, because each getter
     * returns its own distinct Button.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        if (actionEvent.getSource() == getBackButton()) {
            onBack(actionEvent);
        }
        if (actionEvent.getSource() == getNextButton()) {
            onNextStep(actionEvent);
        }
        if (actionEvent.getSource() == getHelpButton()) {
            onHelp(actionEvent);
        }
        if (actionEvent.getSource() == getCancelButton()) {
            onCancel(actionEvent);
        }
        if (actionEvent.getSource() == getFinishButton()) {
            onFinish(actionEvent);
        }
        if (actionEvent.getSource() == getPrintButton()) {
            onShowDetails(actionEvent);
        }
    }

    // avanzamento del gauge fino alla fine dell'elaborazione
    private void runProgress(PCorso p) {
        // Runs on the gauge thread. It advances the bar from 0 to 99 at TEMPO ms per step and
        // leaves the loop early once the worker sets workerDone. It then polls every 30 ms until
        // workerDone is true, so a worker that never sets it keeps this thread alive. For example,
        // at TEMPO 140 the bar needs about 14 seconds to reach 99 if the worker is slower.
        int i = 0;
        workerDone = false;

        while (i < 100 && !workerDone) {
            p.SetValue(i);
            p.setCommento3(new StringBuffer("Attendere, elaborazione al ... ").append(i).append(" %").toString());
            i++;
            try {
                Thread.sleep(TEMPO);
            } catch (InterruptedException e) {
            }
        }
        while (!workerDone) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
            }
        }

        // The bar value is left where the loop stopped; only the text says 100 %. The 500 ms pause
        // keeps that text visible before the worker changes the card.
        p.setCommento3("Elaborazione al ... 100 %");
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Sleep used inside the worker phases. An interrupt is swallowed, so the pause may end early
     * without notice.
     */
    private void pausa(int a) {
        try {
            Thread.sleep(a);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Saves the key typed on the send card as the stored user, ISP user or proxy user, depending
     * on the connection type. It then reloads the options and dials. It returns true only when a
     * branch reports success; any Throwable is swallowed and the current value of ex is returned.
     * Types other than 1 and 2, or a system other than WIN and MAC, leave the result false unless
     * the send URL starts with the test prefix.
     */
    private boolean dialConnection() {
        boolean ex = false;
        String chiave = "";
        String password1 = "";

        // Connection types 1 and 2 both take the key and password from the section-1 fields of the
        // send card, trimmed and uppercased.
        if (options.getConn().equals("1")) {
            chiave = sendPanel.getChiave1().trim().toUpperCase();
            password1 = sendPanel.getPassword1().trim().toUpperCase();
        }
        if (options.getConn().equals("2")) {
            chiave = sendPanel.getChiave1().trim().toUpperCase();
            password1 = sendPanel.getPassword1().trim().toUpperCase();
        }
        try {
            if (options.getConn().equals("1")) {
                // For type 1 the new credentials replace the stored profile only when modificaUser
                // returns 0.
                User u = new User(chiave, password1, Userinfo.getIdentificativo());
                UserProfils up = new UserProfils(u);
                if (Userinfo.modificaUser(u) == 0) {
                    Userinfo.setUserProfiles(up);
                }
            }
            if (options.getConn().equals("2")) {
                options.setUtenteISP(chiave);
                options.writeOptions();
            }
            if (options.getConn().equals("3")) {
                options.setProxyUtente(chiave);
                options.writeOptions();
            }
            if (options.getConn().equals("4")) {
                options.setProxyUtentePrivato(chiave);
                options.writeOptions();
            }

            // Fresh options are needed so that getUrlInvio and the dial helpers see the values
            // just written by writeOptions.
            options = new OptionManager();

            // A send URL with the fixed test prefix skips dialing entirely and reports the
            // connection as active.
            if (options.getUrlInvio().startsWith("http://test.example")) {
                getConnectPanel();
                prepareSendPanel();
                connectPanel.setTestoPannello("Connessione con il servizio attivata");
                ex = true;
                return ex;
            }

            // On Windows both types dial through the rasdial95 command, and a zero exit status
            // counts as success.
            if (CostantiGlobali.SistemaOp.equals("WIN")) {
                if (options.getConn().equals("1")) {
                    System.out.println("Connessione di tipo 1 (Entratel)");
                    if (this.dialEntratel()) {
                        getConnectPanel();
                        prepareSendPanel();
                        connectPanel.setTestoPannello("Connessione con il servizio attivata");
                        ex = true;
                    } else {
                        connectPanel.setTestoPannello("Connessione fallita");
                    }
                }
                if (options.getConn().equals("2")) {
                    System.out.println("Connessione di tipo 2 (Internet)");
                    if (this.dialInternet()) {
                        getConnectPanel();
                        prepareSendPanel();
                        connectPanel.setTestoPannello("Connessione con il servizio attivata");
                        ex = true;
                    } else {
                        connectPanel.setTestoPannello("Connessione fallita");
                    }
                }
            } else {
                // On Mac the connect scripts return 0 for success. Any other value is turned into
                // a message by parseErroreMAC.
                if (CostantiGlobali.SistemaOp.equals("MAC")) {
                    int exm = 0;
                    if (options.getConn().equals("1")) {
                        System.out.println("Connessione di tipo 1 (Entratel)");
                        exm = this.connectModem();
                    }
                    if (options.getConn().equals("2")) {
                        System.out.println("Connessione di tipo 2 (Internet)");
                        exm = this.connectModemIsp();
                    }

                    if (exm != 0) {
                        connectPanel.setTestoPannello(new StringBuffer("Connessione fallita\n ").append(this.parseErroreMAC(exm)).toString());
                    } else {
                        connectPanel.setTestoPannello("Connessione con il servizio attivata");
                        ex = true;
                    }
                }
            }
        } catch (Throwable e) {
        }

        return ex;
    }

    /**
     * Reloads the options and disconnects once per connection, using the disconnected flag. It is
     * called from dispose when disconnectOnClose is set, and by the mode 4 worker right after the
     * download.
     */
    public void attivaDisconnessione() {
        options = new OptionManager();
        if (!disconnected) {
            if (CostantiGlobali.SistemaOp.equals("WIN")) {
                this.disconnectWindows();
            } else if (CostantiGlobali.SistemaOp.equals("MAC")) {
                this.disconnectMac();
            }
        }
    }

    /**
     * Centres c on the screen with no offset.
     */
    private void centerComponent(Component c) {
        positionComponent(c, 0, 0);
    }

    private void positionComponent(Component c, int x, int y) {
        // Centres c on the screen and then shifts it by x and y. For example, on a 1024x768 screen
        // a 400x200 dialog with offsets 120 and 30 lands at (312+120, 284+30) = (432, 314).
        Dimension window = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension actual = c.getSize();
        c.setLocation(((window.width - actual.width) / 2) + x, ((window.height - actual.height) / 2) + y);
    }

    /**
     * Resizes c by the factors 1+w and 1+h and then centres it with the given offset. For example,
     * initWindow with h = -0.20 turns a height of 414 into 331. On a 1024x768 screen with offsets
     * -50, -50 the 727x331 dialog is then placed at (148-50, 218-50) = (98, 168).
     */
    public void centra(Component c, int x, int y, double w, double h) {
        Dimension window = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension actual = c.getSize();
        actual.width = (int) (actual.width * (1 + w));
        actual.height = (int) (actual.height * (1 + h));
        c.setSize(actual.width, actual.height);
        c.setLocation(((window.width - actual.width) / 2) + x, ((window.height - actual.height) / 2) + y);
    }

    // estrae dalla risposta dell'invio il primo numero di 17 cifre (protocollo)
    private String findCode(String s) {
        // Tries each position in turn: a single numeric character followed by at least 16 more
        // characters has its 17-character window tested. A match ends the loop by setting i to L.
        // A run of fewer than 17 digits fails because its window includes non-digits, and a longer
        // run yields its first 17 digits. If nothing matches, the result is the empty string.
        String ritorno = "";
        int L = s.length();
        for (int i = 0; i < L; i++) {
            String s1 = s.substring(i, i + 1);
            if (isNumeric(s1) && i + 17 <= L) {
                String ritorno2 = s.substring(i, i + 17);
                if (isNumeric(ritorno2)) {
                    ritorno = ritorno2;
                    i = L;
                }
            }
        }
        return ritorno;
    }

    /**
     * Without a started generation the dialog just closes. Below mode 2 the user is warned that
     * the environment must be generated again, and confirming deletes req.der and the req.ccc in
     * the send folder. In the later phases confirming only closes the dialog and leaves the files
     * in place.
     */
    public void chiudi() {
        if (generationStarted) {
            if (mode < 2) {
                getCloseDialog().setTitle("Attenzione");
                closeMessageDialog.cancellaRighe();
                closeMessageDialog.setRiga1("Annullando la generazione");
                closeMessageDialog.setRiga2("l'ambiente di sicurezza dovr\u00e0 essere rigenerato");
                closeMessageDialog.setRiga3("Si vuole proseguire nell'annullamento ?");
                centerComponent(closeMessageDialog);
                // The close dialog is modal, so show() blocks until the user answers and getOk can
                // be read right after it.
                closeMessageDialog.show();

                if (closeMessageDialog.getOk()) {
                    resetRequestFiles();
                    deleteFile(Userinfo.getInvio() + "req.ccc");
                    this.dispose();
                }
            } else {
                getCloseDialog().setTitle("Attenzione");
                closeMessageDialog.cancellaRighe();
                closeMessageDialog.setRiga1("Chiudendo il pannello la procedura viene interrotta");
                closeMessageDialog.setRiga2("ed e' a carico dell'utente il suo completamento.");
                closeMessageDialog.setRiga3("Si vuole proseguire nella chiusura ?");
                centerComponent(closeMessageDialog);
                closeMessageDialog.show();

                if (closeMessageDialog.getOk()) {
                    this.dispose();
                }
            }
        } else {
            this.dispose();
        }
    }

    /**
     * This wrapper and the other on… wrappers forward to the real handler and pass any Throwable
     * to handleError, which discards it. A failing step therefore leaves the wizard on its current
     * card with no message.
     */
    private void onBack(ActionEvent actionEvent) {
        try {
            retreatStep();
        } catch (Throwable e) {
            handleError(e);
        }
    }

    /**
     * Installs cardLayout as the card panel's layout. It is reached through setCardLayout.
     */
    private void applyLayout() {
        try {
            getCardPanel().setLayout(getCardLayout());
        } catch (Throwable e) {
            handleError(e);
        }
    }

    /**
     * Reads the CardLayout that getCardPanel installed and stores it as the field that
     * getCardLayout returns. Until this runs the field is null, so every navigation call depends
     * on registerListeners having run first.
     */
    private void applyCardLayout() {
        try {
            setCardLayout((CardLayout) getCardPanel().getLayout());
        } catch (Throwable e) {
            handleError(e);
        }
    }

    private void onCancel(ActionEvent actionEvent) {
        try {
            chiudi();
        } catch (Throwable e) {
            handleError(e);
        }
    }

    private void onHelp(ActionEvent actionEvent) {
        try {
            showHelp();
        } catch (Throwable e) {
            handleError(e);
        }
    }

    private void onWindowClose(WindowEvent windowEvent) {
        try {
            chiudi();
        } catch (Throwable e) {
            handleError(e);
        }
    }

    private void onNextStep(ActionEvent actionEvent) {
        try {
            advanceStep();
        } catch (Throwable e) {
            handleError(e);
        }
    }

    /**
     * Closing through "Fine" goes through the overridden dispose, so it also disconnects when a
     * connection was opened.
     */
    private void onFinish(ActionEvent actionEvent) {
        try {
            this.dispose();
        } catch (Throwable e) {
            handleError(e);
        }
    }

    private void onWindowOpened(WindowEvent windowEvent) {
        try {
            focusOnStart();
        } catch (Throwable e) {
            handleError(e);
        }
    }

    /**
     * Shows the current reportText in a modal viewer whose help page is help/sicurezza1.html under
     * the working directory. The viewer is built once and reused, so only its text changes between
     * presses.
     */
    private void onShowDetails(ActionEvent actionEvent) {
        try {
            getDetailsView().setTitle("Visualizza dettagli");
            getDetailsView().setTesto(reportText);
            getDetailsView().setHelp(new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(fileSeparator).append("help").append(fileSeparator).append("sicurezza1.html").toString());
            getDetailsView().setModal(true);
            getDetailsView().show();
        } catch (Throwable e) {
            handleError(e);
        }
    }

    // connessione via modem su Mac: l'esito viene letto dal file connect.out
    private int connectModem() {

        // The script is chosen from os.version: a value containing "9." gives connect9, one
        // containing "10." gives connectX, and anything else gives the legacy connect. Only the
        // legacy script gets its input from connect.in, is waited for, and has the code in
        // connect.out read back.
        String comando;
        boolean legacyMac = true;

        if (System.getProperty("os.version").indexOf("9.") != -1) {
            comando = new StringBuffer("exe").append(fileSeparator).append("connect9 ").toString();
            legacyMac = false;
        } else if (System.getProperty("os.version").indexOf("10.") != -1) {
            System.out.println("connectX");
            comando = new StringBuffer("exe").append(fileSeparator).append("connectX ").toString();
            legacyMac = false;
        } else {
            comando = new StringBuffer("exe").append(fileSeparator).append("connect ").toString();
        }
        Process proc = null;
        boolean startOK = false;

        File fileIn = new File(new StringBuffer("exe").append(fileSeparator).append("connect.in").toString());
        File fileOut = new File(new StringBuffer("exe").append(fileSeparator).append("connect.out").toString());
        //ci si accerta della cancellazione del file di Out
        if (fileOut.exists())
            fileOut.delete();
        if (fileIn.exists())
            fileIn.delete();

        // The legacy input holds the phone number, followed by the stored user name and password
        // when a user name is present; each value ends with a carriage return. The user name and
        // password are uppercased.
        if (legacyMac) {
            String chiave = options.getNumTelephone();
            String dati = new String(chiave + '\r');
            String utente = new String(Userinfo.getUserName().toUpperCase());
            String password = new String(Userinfo.getPassword().toUpperCase());
            if (!utente.equals(null) && !utente.equals(""))
                dati += (utente + '\r' + password + '\r');
            try {
                RandomAccessFile flOut = new RandomAccessFile(new StringBuffer("exe").append(fileSeparator).append("connect.in").toString(), "rw");
                flOut.writeBytes(dati);
                flOut.close();
            } catch (IOException ex) {
                fileIn.delete();
                fileOut.delete();
                // -1111 reports that connect.in could not be written or the script could not be
                // started. parseErroreMAC has no entry for it, so it shows as a generic error with
                // that number.
                return -1111;
            }
        }
        //vengono catturati gli output su un file cosi da ottenere il codice di errore
        try {
            proc = Runtime.getRuntime().exec(comando);
            startOK = true;
        } catch (IOException ex) {
            fileIn.delete();
            fileOut.delete();
            return -1111;
        }

        // For the newer scripts only the appearance of connect.out is awaited, polling once a
        // second. Its content is not read, and the method falls through to return 0.
        if (startOK && !legacyMac) {
            try {
                while (!fileOut.exists()) {
                    Thread.sleep(1000);
                }
            } catch (InterruptedException ex) {
                fileIn.delete();
                fileOut.delete();
                ex.printStackTrace();
            }
        }
        // For the legacy script: wait for the process to exit and for connect.out to exist, then
        // parse its first line as the result code. A line that is not a number throws
        // NumberFormatException, which reaches dialConnection's catch and makes the dial count as
        // failed.
        if (startOK && legacyMac) {
            try {
                proc.waitFor();
                while (!fileOut.exists()) {
                    Thread.sleep(1000);
                }
                int ok;
                try {
                    BufferedReader fl = new BufferedReader(new FileReader(new StringBuffer("exe").append(fileSeparator).append("connect.out").toString()));
                    String tmp = fl.readLine();
                    fl.close();
                    ok = Integer.parseInt(tmp);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    ok = -1111;
                }
                fileIn.delete();
                fileOut.delete();
                return ok;
            } catch (InterruptedException ex) {
                fileIn.delete();
                fileOut.delete();
                ex.printStackTrace();
            }
        }
        // connect.out stays in place on the newer-script path; disconnectMac deletes it later.
        fileIn.delete();
        return 0;
    }

    /**
     * Same flow as connectModem, but the phone number comes from the ISP setting and the
     * credentials come from the send card's section-1 fields. They are trimmed there but not
     * uppercased.
     */
    private int connectModemIsp() {

        String comando;
        boolean legacyMac = true;

        if (System.getProperty("os.version").indexOf("9.") != -1) {
            comando = new StringBuffer("exe").append(fileSeparator).append("connect9 ").toString();
            legacyMac = false;
        } else if (System.getProperty("os.version").indexOf("10.") != -1) {
            System.out.println("connectX");
            comando = new StringBuffer("exe").append(fileSeparator).append("connectX ").toString();
            legacyMac = false;
        } else {
            comando = new StringBuffer("exe").append(fileSeparator).append("connect ").toString();
        }
        Process proc = null;
        boolean startOK = false;

        File fileIn = new File(new StringBuffer("exe").append(fileSeparator).append("connect.in").toString());
        File fileOut = new File(new StringBuffer("exe").append(fileSeparator).append("connect.out").toString());
        //ci si accerta della cancellazione del file di Out
        if (fileOut.exists()) {
            fileOut.delete();
        }
        if (fileIn.exists()) {
            fileIn.delete();
        }

        if (legacyMac) {
            String chiave = options.getNumTelephoneISP();
            String dati = new String(chiave + '\r');
            String utente = new String(getSendPanel().getChiave1().trim());
            String password = new String(getSendPanel().getPassword1().trim());
            if (!utente.equals(null) && !utente.equals("")) {
                dati += (utente + '\r' + password + '\r');
            }
            try {
                RandomAccessFile flOut = new RandomAccessFile(new StringBuffer("exe").append(fileSeparator).append("connect.in").toString(), "rw");
                flOut.writeBytes(dati);
                flOut.close();
            } catch (IOException ex) {
                fileIn.delete();
                fileOut.delete();
                return -1111;
            }
        }

        //vengono catturati gli output su un file cosi da ottenere il codice di errore
        try {
            proc = Runtime.getRuntime().exec(comando);
            startOK = true;
        } catch (IOException ex) {
            fileIn.delete();
            fileOut.delete();
            return -1111;
        }

        if (startOK && !legacyMac) {
            try {
                while (!fileOut.exists()) {
                    Thread.sleep(1000);
                }
            } catch (InterruptedException ex) {
                fileIn.delete();
                fileOut.delete();
                ex.printStackTrace();
            }
        }

        if (startOK && legacyMac) {
            try {
                proc.waitFor();
                while (!fileOut.exists()) {
                    Thread.sleep(1000);
                }
                int ok;
                try {
                    BufferedReader fl = new BufferedReader(new FileReader(new StringBuffer("exe").append(fileSeparator).append("connect.out").toString()));
                    String tmp = fl.readLine();
                    fl.close();
                    ok = Integer.parseInt(tmp);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    ok = -1111;
                }
                fileIn.delete();
                fileOut.delete();
                return ok;
            } catch (InterruptedException ex) {
                fileIn.delete();
                fileOut.delete();
                ex.printStackTrace();
            }
        }

        fileIn.delete();
        return 0;
    }

    private boolean dialEntratel() {
        /*
         windows rasdial95 "connessione" user psw
         */
        int i = runCommand("exe" + fileSeparator + "rasdial95 " + options.getConnectionName() + " " + Userinfo.getUserName().toUpperCase() + " " + Userinfo.getPassword().toUpperCase());
        // Dials the configured connection name with the stored user name and password, both
        // uppercased; runCommand's exit status decides the result.
        if (i != 0) {
            return false;
        }
        return true;
    }

    /**
     * Passes the ISP number setting as the connection-name argument to rasdial95, with the send
     * card's section-1 credentials.
     */
    private boolean dialInternet() {
        /*
         windows rasdial95 "connessione" user psw
         */
        int i = runCommand("exe" + fileSeparator + "rasdial95 " + options.getNumTelephoneISP() + " " + getSendPanel().getChiave1().trim() + " " + getSendPanel().getPassword1().trim());
        if (i != 0) {
            return false;
        }
        return true;
    }

    /**
     * Every character must appear in the 22-character list of digits and both letter cases A to F.
     * For example, "0A1f" passes and "0G" fails. An empty string passes, so callers check the
     * length first.
     */
    private boolean isHex(String s) {
        int L = s.length();
        String tipoIsNum = "1234567890abcdefABCDEF";

        for (int i = 0; i < L; i++) {
            char c = s.charAt(i);
            int isNumOrNot = 0;
            for (int j = 0; j < tipoIsNum.length(); j++) {
                if (c == tipoIsNum.charAt(j)) isNumOrNot++;
            }
            if (isNumOrNot == 0)
                return false;
        }
        return true;
    }

    /**
     * Runs on the copy worker before writing to cartellaCopia and loops until the user resolves
     * the state of the target. A folder that is not empty gives a retry/cancel dialog on systems
     * other than MAC and AIX, and a continue-anyway warning on those two. Cancelling asks for a
     * final confirmation; if confirmed, the dialog is disposed and the worker thread stopped.
     */
    private void checkCopyMedia() {
        boolean conferma = false;
        boolean richiestaAnnulla = false;
        boolean annulla = false;
        while (!conferma) {
            boolean continua = true;
            try {
                // isMediaEmpty throws NullPointerException when the path cannot be listed. The
                // catch below treats that as a missing or wrong medium, offering retry or cancel.
                if (!isMediaEmpty(cartellaCopia)) {
                    continua = false;
                    annulla = false;
                    String os = CostantiGlobali.SistemaOp;
                    if (!os.equals("MAC") && !os.equals("AIX")) {
                        getFileDialog().setTitle("Errore");
                        fileMessageDialog.cancellaRighe();
                        fileMessageDialog.setRiga2("Il supporto  non  \u00e8 vuoto.");
                        fileMessageDialog.setRiga3("Inserire un nuovo supporto formattato.");
                        centerComponent(fileMessageDialog);
                        fileMessageDialog.show();

                        // Retry leaves both continua and conferma false, so the loop checks the
                        // folder again after the user has had a chance to change it.
                        if (fileMessageDialog.getRiprova()) {
                            conferma = false;
                        } else {
                            annulla = true;
                        }
                    } else {
                        getContinueWarningDialog().setTitle(getTitle());
                        getContinueWarningDialog().setLabel11Text("    Attenzione!  Il supporto di salvataggio potrebbe");
                        getContinueWarningDialog().setLabel12Text("    non essere vuoto.  ");
                        getContinueWarningDialog().setLabel13Text("    Si ricorda che, per motivi di sicurezza, l'ambiente di");
                        getContinueWarningDialog().setLabel14Text("    sicurezza deve essere salvato su un supporto removibile");
                        getContinueWarningDialog().setLabel15Text("    da custodire in luogo sicuro in modo da non consentire");
                        getContinueWarningDialog().setLabel16Text("    ad alcuno il suo utilizzo.");
                        // The help page depends on step, so the warning points to a different page
                        // depending on the wizard step reached.
                        if (step == 6) {
                            getContinueWarningDialog().setHelp(new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(fileSeparator).append("help")
                                    .append(fileSeparator).append("sicurezza1b.html").toString());
                        } else {
                            getContinueWarningDialog().setHelp(new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(fileSeparator).append("help")
                                    .append(fileSeparator).append("sicurezza1d.html").toString());
                        }
                        getContinueWarningDialog().setSize(470, 240);
                        getContinueWarningDialog().show();
                        // A return value of 1 means the user chose to continue despite the
                        // warning, and the loop ends without cancelling.
                        if (getContinueWarningDialog().getRitorno() == 1) {
                            continua = true;
                        } else {
                            annulla = true;
                        }
                    }
                }
            } catch (NullPointerException err) {
                err.printStackTrace();
                getFileDialog().setTitle("Errore");
                fileMessageDialog.cancellaRighe();
                fileMessageDialog.setRiga2("Il supporto non \u00e8 inserito nel drive o non");
                fileMessageDialog.setRiga3("contiene l'ambiente di sicurezza dell'utente.");
                richiestaAnnulla = false;
                conferma = true;
                positionComponent(fileMessageDialog, 120, 30);
                continua = false;
                annulla = false;
                fileMessageDialog.show();
                if (fileMessageDialog.getRiprova()) {
                    conferma = false;
                } else {
                    annulla = true;
                }
            }
            // Cancellation is confirmed with wording that depends on mode, as in chiudi. Answering
            // no sets conferma to false, so the loop runs the check again.
            if (annulla) {
                getCloseDialog().setTitle("Attenzione");
                closeMessageDialog.cancellaRighe();
                if (mode < 2) {
                    closeMessageDialog.setRiga1("Annullando la generazione l'ambiente di");
                    closeMessageDialog.setRiga2("sicurezza dovr\u00e0 essere rigenerato.");
                    closeMessageDialog.setRiga3("Si vuole proseguire nell'annullamento ?");
                } else {
                    closeMessageDialog.setRiga1("Chiudendo il pannello la procedura viene interrotta");
                    closeMessageDialog.setRiga2("ed e' a carico dell'utente il suo completamento.");
                    closeMessageDialog.setRiga3("Si vuole proseguire nella chiusura ?");
                }
                centerComponent(closeMessageDialog);
                closeMessageDialog.show();

                if (closeMessageDialog.getOk()) {
                    resetRequestFiles();
                    continua = true;
                    conferma = true;
                    richiestaAnnulla = true;
                } else {
                    conferma = false;
                }
            }
            if (continua) {
                conferma = true;
            }
        }
        // Reached only after a confirmed cancel: req.der has already been deleted, and the worker
        // stops here instead of writing.
        if (richiestaAnnulla) {
            this.dispose();
            runner.stop();
        }
    }

    /**
     * Same loop as checkCopyMedia, but the target is the configured floppy path. It runs before
     * the keystore is created in mode 0 and before a floppy copy in mode 5, and it prints its
     * flags to the console on each pass.
     */
    private void checkFloppyLoop() {
        boolean conferma = false;
        boolean richiestaAnnulla = false;
        boolean annulla = false;
        while (!conferma) {
            boolean continua = true;
            try {
                if (!isMediaEmpty(options.getFloppyJava())) {
                    continua = false;
                    annulla = false;
                    String os = CostantiGlobali.SistemaOp;
                    if (!os.equals("MAC") && !os.equals("AIX")) {
                        getFileDialog().setTitle("Errore");
                        fileMessageDialog.cancellaRighe();
                        fileMessageDialog.setRiga2("Il supporto  non  \u00e8 vuoto.");
                        fileMessageDialog.setRiga3("Inserire un nuovo supporto formattato.");
                        centerComponent(fileMessageDialog);
                        fileMessageDialog.show();

                        if (fileMessageDialog.getRiprova()) {
                            conferma = false;
                        } else {
                            annulla = true;
                        }
                    } else {
                        getContinueWarningDialog().setTitle(getTitle());
                        getContinueWarningDialog().setLabel11Text("    Attenzione!  Il supporto di salvataggio potrebbe");
                        getContinueWarningDialog().setLabel12Text("    non essere vuoto.  ");
                        getContinueWarningDialog().setLabel13Text("    Si ricorda che, per motivi di sicurezza, l'ambiente di");
                        getContinueWarningDialog().setLabel14Text("    sicurezza deve essere salvato su un supporto removibile");
                        getContinueWarningDialog().setLabel15Text("    da custodire in luogo sicuro in modo da non consentire");
                        getContinueWarningDialog().setLabel16Text("    ad alcuno il suo utilizzo.");
                        if (step == 6) {
                            getContinueWarningDialog().setHelp(new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(fileSeparator).append("help")
                                    .append(fileSeparator).append("sicurezza1b.html").toString());
                        } else {
                            getContinueWarningDialog().setHelp(new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(fileSeparator).append("help")
                                    .append(fileSeparator).append("sicurezza1d.html").toString());
                        }
                        getContinueWarningDialog().setSize(470, 240);
                        getContinueWarningDialog().show();
                        if (getContinueWarningDialog().getRitorno() == 1) {
                            continua = true;
                        } else {
                            annulla = true;
                        }
                    }
                }
            } catch (NullPointerException err) {
                err.printStackTrace();
                getFileDialog().setTitle("Errore");
                fileMessageDialog.cancellaRighe();
                fileMessageDialog.setRiga2("Il supporto non \u00e8 inserito nel drive o non");
                fileMessageDialog.setRiga3("contiene l'ambiente di sicurezza dell'utente.");
                richiestaAnnulla = false;
                conferma = true;
                positionComponent(fileMessageDialog, 120, 30);
                continua = false;
                annulla = false;
                fileMessageDialog.show();
                System.out.println("ivjDMessaggioFile1.getRiprova(): " + fileMessageDialog.getRiprova());
                if (fileMessageDialog.getRiprova()) {
                    conferma = false;
                } else {
                    annulla = true;
                }
            }
            System.out.println("annulla: " + annulla);
            System.out.println("fatto: " + conferma);
            if (annulla) {
                getCloseDialog().setTitle("Attenzione");
                closeMessageDialog.cancellaRighe();
                if (mode < 2) {
                    closeMessageDialog.setRiga1("Annullando la generazione l'ambiente di");
                    closeMessageDialog.setRiga2("sicurezza dovr\u00e0 essere rigenerato.");
                    closeMessageDialog.setRiga3("Si vuole proseguire nell'annullamento ?");
                } else {
                    closeMessageDialog.setRiga1("Chiudendo il pannello la procedura viene interrotta");
                    closeMessageDialog.setRiga2("ed e' a carico dell'utente il suo completamento.");
                    closeMessageDialog.setRiga3("Si vuole proseguire nella chiusura ?");
                }
                centerComponent(closeMessageDialog);
                closeMessageDialog.show();

                if (closeMessageDialog.getOk()) {
                    resetRequestFiles();
                    continua = true;
                    conferma = true;
                    richiestaAnnulla = true;
                } else {
                    conferma = false;
                }
            }
            System.out.println("continua 2 : " + continua);
            System.out.println("annulla 2 : " + annulla);
            System.out.println("fatto 2 : " + conferma);
            if (continua) {
                conferma = true;
            }
        }
        if (richiestaAnnulla) {
            this.dispose();
            runner.stop();
        }
    }

    /**
     * Runs before the certificate import and loops until the medium holding UTENTE.KS is present.
     * hasKeyFile failing or throwing gives the same retry, continue or confirmed-cancel choices as
     * the other media loops. Here annulla is the flag that disposes the dialog, and
     * operationCancelled is the one that triggers the confirmation.
     */
    private void checkKeyMedia() {
        boolean ok = false;
        boolean annulla = false;
        boolean operationCancelled = false;
        while (!ok) {
            boolean continua = true;
            try {
                if (!hasKeyFile(options.getFloppyJava())) {
                    continua = false;
                    operationCancelled = false;
                    String os = CostantiGlobali.SistemaOp;
                    if (!os.equals("MAC") && !os.equals("AIX")) {
                        getFileDialog().setTitle("Errore");
                        fileMessageDialog.cancellaRighe();
                        fileMessageDialog.setRiga1("Il supporto potrebbe essere vuoto o non");
                        fileMessageDialog.setRiga2("contenere l'ambiente di sicurezza dell'utente.");
                        fileMessageDialog.setRiga3("Inserire il supporto corretto.");
                        centerComponent(fileMessageDialog);
                        fileMessageDialog.show();

                        if (fileMessageDialog.getRiprova()) {
                            ok = false;
                        } else {
                            operationCancelled = true;
                        }
                    } else {
                        getContinueWarningDialog().setTitle(getTitle());
                        getContinueWarningDialog().setLabel12Text("    Attenzione!  Il supporto di salvataggio potrebbe");
                        getContinueWarningDialog().setLabel13Text("    essere vuoto o non contenere la chiave privata");
                        getContinueWarningDialog().setLabel14Text("    dell'utente. Verificare il contenuto della chiave");
                        getContinueWarningDialog().setLabel15Text("    privata che e' stata inserita.");
                        getContinueWarningDialog().setLabel16Text("");
                        getContinueWarningDialog().setLabel11Text("");
                        if (step == 6) {
                            getContinueWarningDialog().setHelp(new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(fileSeparator).append("help")
                                    .append(fileSeparator).append("sicurezza1b.html").toString());
                        } else {
                            getContinueWarningDialog().setHelp(new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(fileSeparator).append("help")
                                    .append(fileSeparator).append("sicurezza1d.html").toString());
                        }
                        getContinueWarningDialog().setSize(470, 240);
                        getContinueWarningDialog().show();
                        if (getContinueWarningDialog().getRitorno() == 1) {
                            continua = true;
                        } else {
                            operationCancelled = true;
                        }
                    }
                }
            } catch (NullPointerException err) {
                err.printStackTrace();
                getFileDialog().setTitle("Errore");
                fileMessageDialog.cancellaRighe();
                fileMessageDialog.setRiga2("Il supporto non \u00e8 inserito o non");
                fileMessageDialog.setRiga3("contiene l'ambiente di sicurezza dell'utente.");
                annulla = false;
                ok = true;
                positionComponent(fileMessageDialog, 120, 30);
                continua = false;
                operationCancelled = false;
                fileMessageDialog.show();
                if (fileMessageDialog.getRiprova()) {
                    ok = false;
                } else {
                    operationCancelled = true;
                }
            }
            if (operationCancelled) {
                getCloseDialog().setTitle("Attenzione");
                closeMessageDialog.cancellaRighe();
                if (mode < 2) {
                    closeMessageDialog.setRiga1("Annullando la generazione l'ambiente di");
                    closeMessageDialog.setRiga2("sicurezza dovr\u00e0 essere rigenerato.");
                    closeMessageDialog.setRiga3("Si vuole proseguire nell'annullamento ?");
                } else {
                    closeMessageDialog.setRiga1("Chiudendo il pannello la procedura viene interrotta");
                    closeMessageDialog.setRiga2("ed e' a carico dell'utente il suo completamento.");
                    closeMessageDialog.setRiga3("Si vuole proseguire nella chiusura ?");
                }
                centerComponent(closeMessageDialog);
                closeMessageDialog.show();

                if (closeMessageDialog.getOk()) {
                    resetRequestFiles();
                    continua = true;
                    ok = true;
                    annulla = true;
                } else {
                    ok = false;
                }
            }
            if (continua) {
                ok = true;
            }
        }
        if (annulla) {
            this.dispose();
            runner.stop();
        }
    }

    /**
     * Accepts only ASCII digits and unaccented letters of either case; an empty string passes. It
     * is used for the revocation pin and the section-2 password, whose lengths are checked
     * separately.
     */
    private boolean isAlphanumeric(String s) {
        int L = s.length();
        String tipoIsChar = "1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM";

        for (int i = 0; i < L; i++) {
            char c = s.charAt(i);
            int isNumOrNot = 0;
            for (int j = 0; j < tipoIsChar.length(); j++) {
                if (c == tipoIsChar.charAt(j)) isNumOrNot++;
            }
            if (isNumOrNot == 0)
                return false;
        }
        return true;
    }

    /**
     * Like isAlphanumeric, but it also counts digits (the first ten list positions) and letters.
     * For example, "ABCD1234" passes, "ABCDEFGH" fails for lack of a digit, and "ABC-1234" fails
     * on the hyphen.
     */
    private boolean hasLetterAndDigit(String s) {
        int L = s.length();
        String tipoIsChar = "1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM";
        int numOccur = 0;
        int charOccur = 0;

        for (int i = 0; i < L; i++) {
            char c = s.charAt(i);
            int isNumOrNot = 0;
            for (int j = 0; j < tipoIsChar.length(); j++) {
                if (c == tipoIsChar.charAt(j)) {
                    // le prime 10 posizioni sono cifre, le altre lettere
                    if (j < 10) numOccur++;
                    if (j > 9) charOccur++;
                    isNumOrNot++;
                }
            }
            if (isNumOrNot == 0)
                return false;
        }
        if (numOccur != 0 && charOccur != 0) return true;

        return false;
    }

    /**
     * Copies source to dest in chunks of 65335 bytes, up to the source length taken when the copy
     * starts and narrowed to int. Any existing destination is deleted first. For example, a
     * 100000-byte file is written as 65335 bytes and then 34665 bytes.
     */
    public void copiaFile(String source, String dest) throws IOException {
        byte[] buf = new byte[65335];
        File fileSorgente = new File(source);
        File fileDestinazione = new File(dest);
        if (fileDestinazione.exists()) fileDestinazione.delete();
        int dimFile = (int) fileSorgente.length(); // File.length() ritorna un long
        FileInputStream fin;
        FileOutputStream fout;
        int byteLetti;
        try {
            fin = new FileInputStream(fileSorgente);
            fout = new FileOutputStream(fileDestinazione);
            byteLetti = 0;
        } catch (IOException ioex) {
            throw ioex;
        }
        while (byteLetti < dimFile) {
            try {
                int letti = fin.read(buf, 0, 65335);
                byteLetti += letti;
                if (byteLetti <= dimFile)
                    fout.write(buf, 0, letti);
            } catch (IOException ioex) {
                throw ioex;
            }
        }
        try {
            fin.close();
            fout.close();
        } catch (IOException ioex) {
            throw ioex;
        }
    }

    /**
     * Reads the whole file into keyFileBytes, sized to the file's length before reading. Each read
     * may return fewer bytes than the buffer holds, so the running total is used as the write
     * offset. For example, a 70000-byte file is copied as 65335 bytes at offset 0 and then 4665
     * bytes at offset 65335.
     */
    private void readKeyFile(String source) throws IOException {

        byte[] buf = new byte[65335];
        File fileSorgente = new File(source);
        int dimFile = (int) fileSorgente.length(); // File.length() ritorna un long
        keyFileBytes = new byte[dimFile];
        FileInputStream fin;
        int byteLetti;
        try {
            fin = new FileInputStream(fileSorgente);
            byteLetti = 0;
        } catch (IOException ioex) {
            throw ioex;
        }
        while (byteLetti < dimFile) {
            try {
                // il metodo read ritorna il numero di byte effettivamente
                // letti, mettendoli nel buffer
                int byteGiaLetti = fin.read(buf, 0, 65335);
                for (int i = 0; i < byteGiaLetti; i++) {
                    keyFileBytes[byteLetti + i] = buf[i];
                }
                byteLetti += byteGiaLetti; // conta i byte letti in tutto
            } catch (IOException ioex) {
                fin.close();
                throw ioex;
            }
        }
        try {
            fin.close();
        } catch (IOException ioex) {
            throw ioex;
        }
    }

    /**
     * Overwrites destination with the bytes last loaded by readKeyFile. The console line reports
     * the copy as soon as the stream opens, before any byte is written.
     */
    private void writeKeyFile(String destination) throws IOException {

        File out = new File(destination);
        int dimFile = keyFileBytes.length;
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(out);
            System.out.println("file copiato");
        } catch (IOException ioex) {
            throw ioex;
        }
        try {
            /*
             0 indica dall'inizio
             */
            fos.write(keyFileBytes, 0, dimFile);
            fos.close();
        } catch (IOException ioex) {
            fos.close();
            throw ioex;
        }
    }

    /**
     * Starts the command and waits for it, returning its exit status or -1111 if it cannot start.
     * On a non-zero status the first line of standard error is kept in lastErrorOutput.
     */
    private int runCommand(String command) {
        Process proc = null;
        boolean startOK = false;
        try {
            proc = Runtime.getRuntime().exec(command);
            startOK = true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return -1111;
        }

        if (startOK)
            try {
                int status = proc.waitFor();
                if (status != 0) {
                    InputStream is = proc.getErrorStream();
                    BufferedReader read_in = new BufferedReader(new InputStreamReader(is));
                    lastErrorOutput = read_in.readLine();
                    is.close();
                }
                proc.destroy();
                return status;
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        return 0;
    }

    /**
     * Prints only while debugEnabled is true.
     */
    private void logDebug(String msg) {
        if (debugEnabled) System.out.println(msg + "\n");
    }

    /**
     * Returns whether the file existed before the delete call.
     */
    private boolean deleteFile(String file) {
        File ff = new File(file);
        boolean ok = false;
        if (ff.exists()) {
            ff.delete();
            ok = true;
        }
        return ok;
    }

    /**
     * req.der in the working directory only exists to build req.ccc, so it is removed on every
     * error, cancel or interruption and once the summary card is shown. The default cursor is
     * restored here too, because most callers had set the wait cursor.
     */
    private void resetRequestFiles() {
        deleteFile("req.der");

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Disconnects the named connection with rasdial95. The connection counts as down only when the
     * exit status is 0 and the first output line begins with one of the two English messages that
     * this code checks for.
     */
    private void disconnectWindows() {
        int i;
        i = this.runCommandCapture("exe" + fileSeparator + "rasdial95 " + options.getConnectionName() + " /disconnect");
        if (i != 0) {
            disconnected = false;
        } else {
            if (commandOutput.trim().startsWith("Disconnecting from")) {
                disconnected = true;
            } else if (commandOutput.trim().startsWith("You are not connected to")) {
                disconnected = true;
            }
        }
    }

    /**
     * Chooses the disconnect script with the same os.version test as the connect helpers, and
     * marks the line as disconnected as soon as the script starts, without waiting for it.
     * connect.out, which the newer connect scripts leave behind, is removed here.
     */
    private void disconnectMac() {
        String comando;
        if (System.getProperty("os.version").indexOf("9.") != -1) {
            comando = new StringBuffer("exe").append(fileSeparator).append("disconnect9 ").toString();
        } else if (System.getProperty("os.version").indexOf("10.") != -1) {
            comando = new StringBuffer("exe").append(fileSeparator).append("disconnectX ").toString();
        } else {
            comando = new StringBuffer("exe").append(fileSeparator).append("disconnect ").toString();
        }
        try {
            Runtime.getRuntime().exec(comando);
            disconnected = true;

            File fileOut = new File(new StringBuffer("exe").append(fileSeparator).append("connect.out").toString());
            if (fileOut.exists()) {
                fileOut.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            disconnected = false;
        }
    }

    /**
     * A path that cannot be listed gives a null array and a NullPointerException, which
     * checkKeyMedia reports as a missing medium. Otherwise the listing must contain UTENTE.KS,
     * compared without regard to case.
     */
    private boolean hasKeyFile(String output) throws NullPointerException {

        File outDir = new File(output);
        String[] filesList = outDir.list();

        /*
         * verifica della numerosita' del supporto
         */
        if (CostantiGlobali.SistemaOp.equals("WIN") && filesList.length > 1) {
            return false;
        }
        for (int i = 0; i < filesList.length; i++) {
            if (filesList[i].toUpperCase().equals("UTENTE.KS")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the trimmed text parses as a long; an empty or blank string gives false.
     */
    private boolean isNumeric(String s) {
        boolean ex;
        try {
            Long.parseLong(s.trim());
            ex = true;
        } catch (NumberFormatException e) {
            ex = false;
        }
        return ex;
    }

    /**
     * On WIN and AIX the path is empty when its listing has no entries, and an unlistable path
     * throws NullPointerException. On MAC the last character of path is dropped before listing.
     * Entries starting with desktop, openfolderlist or trash are ignored, and a null listing
     * counts as empty. On any other system the medium is always reported as empty.
     */
    private boolean isMediaEmpty(String path) throws NullPointerException {

        String operatingSystem = CostantiGlobali.SistemaOp;
        if (!operatingSystem.equals("WIN") && !operatingSystem.equals("AIX")) {
            if (operatingSystem.equals("MAC")) {
                int nonVuota = 0;
                // For example, on MAC "/Volumes/KEY/" is listed as "/Volumes/KEY". The entries
                // "Desktop DB", "Trash" and "utente.ks" leave one entry that counts, so the medium
                // is not empty.
                String path1 = path.substring(0, path.length() - 1);
                String[] filesList = new File(path1).list();
                if (filesList == null) {
                    return true;
                }
                for (int i = 0; i < filesList.length; i++) {
                    if (!filesList[i].regionMatches(true, 0, "desktop", 0, 7)
                            && !filesList[i].regionMatches(true, 0, "openfolderlist", 0, 14)
                            && !filesList[i].regionMatches(true, 0, "trash", 0, 5)) {
                        nonVuota++;
                    }
                }
                if (nonVuota == 0) {
                    return true;
                }
                return false;
            }
            return true;
        }

        String[] filesList = new File(path).list();
        if (filesList.length == 0) {
            return true;
        }
        return false;
    }

    /**
     * Before closing, a connection opened during the send phase is taken down.
     */
    public void dispose() {
        if (disconnectOnClose) {
            attivaDisconnessione();
        }
        super.dispose();
    }

    private void finishProgress(PCorso c) {

        // Completes a bar that runPreGauge took from 0 to 64, moving it from 65 to 99 at TEMPO ms
        // per step once the real work has finished. For example, at 90 ms the 35 ticks plus the
        // closing 400 ms pause take about 3.55 seconds.
        int i = 65;

        while (i < 100) {
            c.SetValue(i);
            c.setCommento3(new StringBuffer("Attendere, elaborazione al ... ").append(i).append(" %").toString());
            i++;
            try {
                Thread.sleep(TEMPO);
            } catch (InterruptedException e) {
            }
        }
        c.setCommento3("Elaborazione al ... 100 %");
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
        }
    }

    private void sleepMillis(int a) {
        try {
            Thread.sleep(a);
        } catch (InterruptedException e) {
        }
    }

    private static String padLeft(String s, int n) {
        return new StringBuffer(zeros.substring(0, n - s.length())).append(s).toString();
    }

    /**
     * Ends the automatic flow but leaves the wizard open. It lists in reportText the manual steps
     * still to do, and it moves step to 14 so "Avanti" still offers the
     * environment copy.
     */
    private void showInterruptedInstructions() {

        // Next stays enabled so the user can still copy the environment, while Back and Cancel are
        // disabled to keep the user from returning to phases that already ran.
        interrupted = true;
        incompleteEnvironment = true;
        getNextButton().setEnabled(true);
        getBackButton().setEnabled(false);
        getCancelButton().setEnabled(false);
        getPrintButton().setEnabled(true);
        getFinishButton().setEnabled(true);
        resetRequestFiles();

        // The sections below are written in phase order. A section is added only for a phase whose
        // flag is still false, so the printed text lists exactly the steps left undone.
        reportText = new StringBuffer(reportText).append("\n\n~2LA PROCEDURA DI CREAZIONE DELL'AMBIENTE DI SICUREZZA E' STATA INTERROTTA.").toString();
        reportText = new StringBuffer(reportText).append("\nE' A CARICO DELL'UTENTE ESEGUIRE LE SEGUENTI FASI:~1").toString();

        if (!requestSent) {
            reportText = new StringBuffer(reportText).append("\n\nINVIA RICHIESTA").toString();
            reportText = new StringBuffer(reportText).append("\nVerificare la correttezza della chiave e della password inserite ed il nome").toString();
            reportText = new StringBuffer(reportText).append("\ndella connessione.").toString();
            reportText = new StringBuffer(reportText).append("\nRichiamare la funzione \"Connetti\" del menu \"Sito WEB\" dell'applicazione \"Entratel\".").toString();
            reportText = new StringBuffer(reportText).append("\nSelezionare la sezione \"Accedi ai Servizi\" del Sito WEB.").toString();
            reportText = new StringBuffer(reportText).append("\nRichiamare la funzione \"Strumenti > Invio\" del Sito WEB.").toString();
            reportText = new StringBuffer(reportText).append("\nSelezionare il file ").append(Userinfo.getInvio()).append("req.ccc ed effettuare l'invio.").toString();
        }

        if (!downloadDone) {
            reportText = new StringBuffer(reportText).append("\n\nSCARICO CERTIFICATO").toString();
            reportText = new StringBuffer(reportText).append("\nRichiamare la funzione \"Connetti\" del menu \"Sito WEB\" dell'applicazione \"Entratel\".").toString();
            reportText = new StringBuffer(reportText).append("\nSelezionare la sezione \"Accedi ai Servizi\" del Sito WEB.").toString();
            reportText = new StringBuffer(reportText).append("\nRichiamare la funzione \"Ricevute > Ricerca ricevute\" del Sito WEB\ne selezionare la voce \"Riepilogo invii per documento\".").toString();
            reportText = new StringBuffer(reportText).append("\nSelezionare in corrispondenza del tipo documento Nuova iscrizione - PKS10 il\nnumero che si trova sotto la colonna \"Totale\" della tabella.").toString();
            reportText = new StringBuffer(reportText).append("\nControllare che il file \"certif.in\" sia stato elaborato, verificando la presenza di\nuna cartellina gialla sotto la colonna \"Ricevuta\"; altrimenti attenderne\nl'elaborazione.").toString();
            reportText = new StringBuffer(reportText).append("\nControllare che l'elaborazione del file abbia avuto esito positivo, altrimenti\nverificare il motivo dello scarto.").toString();
            reportText = new StringBuffer(reportText).append("\nSe l'elaborazione del file ha avuto esito positivo, selezionare la cartellina\ngialla e salvare il file \"certif.in\" nella cartella ").append(Userinfo.getRicezione()).append(".").toString();
        }

        if (!importDone) {
            reportText = new StringBuffer(reportText).append("\n\nIMPORTA CERTIFICATI").toString();
            reportText = new StringBuffer(reportText).append("\nRichiamare la funzione \"Importa certificato\" del menu \"Sicurezza\" dell'applicazione").toString();
            reportText = new StringBuffer(reportText).append("\n\"Entratel\".").toString();
            reportText = new StringBuffer(reportText).append("\nSelezionare il file ").append(Userinfo.getRicezione()).append("certif.in.").toString();
            reportText = new StringBuffer(reportText).append("\nInserire il supporto contenente l'ambiente di sicurezza e digitare la relativa password.").toString();
        }

        if (!copySucceeded) {
            reportText = new StringBuffer(reportText).append("\n\nCOPIA AMBIENTE").toString();
            reportText = new StringBuffer(reportText).append("\nRichiamare la funzione \"Copia ambiente\" del menu \"Sicurezza\" dell'applicazione").toString();
            reportText = new StringBuffer(reportText).append("\n\"Entratel\".").toString();
            reportText = new StringBuffer(reportText).append("\nInserire il supporto contenente l'ambiente di sicurezza e digitare la relativa password.").toString();
            reportText = new StringBuffer(reportText).append("\nInserire il secondo supporto precedentemente formattato.").toString();
            reportText = new StringBuffer(reportText).append("\nDopo aver effettuato la copia, proteggere entrambi i supporti in nscrittura e custodirli").toString();
            reportText = new StringBuffer(reportText).append("\nin luogo sicuro; conservare la password ed nil pincode di revoca in un luogo diverso ed").toString();
            reportText = new StringBuffer(reportText).append("\naltrettanto sicuro.").toString();
        }
        // Only if no copy was attempted yet. For floppy drives the message card is reworded
        // because the environment being copied is incomplete.
        if (!copyStarted) {
            step = 14;
        }
        if (!copyStarted && (options.getFloppy().toUpperCase().startsWith("A:") || options.getFloppy().toUpperCase().startsWith("B:"))) {
            keysMessage.setTitolo("Copia ambiente (passo 1 di 2)");
            keysMessage.setRiga1("L'ambiente di sicurezza non e' stato completato. Tuttavia si consiglia");
            keysMessage.setRiga2("di effettuarne comunque la copia su un secondo supporto.");
            keysMessage.setRiga3("ATTENZIONE!");
            keysMessage.setRiga4("Dopo aver effettuato la copia, proteggere entrambi i supporti in");
            keysMessage.setRiga5("scrittura e custodirli in luogo sicuro; conservare la password ed");
            keysMessage.setRiga6("il pincode di revoca in un luogo diverso ed altrettanto sicuro.");
        }
    }

    /**
     * Ends the flow like showInterruptedInstructions but with Next disabled and no instructions
     * appended. Mode 4 uses it for the download codes that end the procedure, so no copy is
     * offered.
     */
    private void showPartialSetup() {

        interrupted = true;
        incompleteEnvironment = true;
        getNextButton().setEnabled(false);
        getBackButton().setEnabled(false);
        getCancelButton().setEnabled(false);
        getPrintButton().setEnabled(true);
        getFinishButton().setEnabled(true);
        resetRequestFiles();
    }

    /**
     * On the attention card the focus goes to Cancel, and on any later card it goes to Next.
     */
    private void focusOnStart() {
        if (step == 0) {
            getCancelButton().requestFocus();
        } else {
            getNextButton().requestFocus();
        }
    }

    private void writeRequestConfig() throws IOException {
        String lineSeparator = new String(System.getProperty("line.separator"));
        RandomAccessFile outF = new RandomAccessFile("req.cnf", "rw");
        outF.writeBytes(new StringBuffer("# File automaticamente generato").append(lineSeparator).toString());
        outF.writeBytes(new StringBuffer("version                        = 0").append(lineSeparator).toString());
        outF.writeBytes(new StringBuffer("algorithm                      = rsaEncryption").append(lineSeparator).toString());
        outF.writeBytes(new StringBuffer("signedWith                     = sha1WithRSAEncryption").append(lineSeparator).toString());
        outF.writeBytes(new StringBuffer("subject.countryName            = IT").append(lineSeparator).toString());
        outF.writeBytes(new StringBuffer("subject.organizationalUnitName = ").append(progressivoSede).append(lineSeparator).toString());
        outF.writeBytes(new StringBuffer("subject.commonName             = ").append(codiceFiscale).append(lineSeparator).toString());
        outF.close();
    }

    private String nextRandomId() {
        if (randomSeeded) {
            Integer proxRnd = new Integer(random.nextInt());
            if (proxRnd.intValue() < 0) {
                proxRnd = new Integer(-proxRnd.intValue());
            }
            return proxRnd.toString();
        } else {
            Date now = new Date();
            random = new Random(now.getTime());
            Integer proxRnd = new Integer(random.nextInt());
            randomSeeded = true;
            if (proxRnd.intValue() < 0) {
                proxRnd = new Integer(-proxRnd.intValue());
            }
            return proxRnd.toString();
        }
    }

    /**
     * The gauge thread enters run() with mode 8. The calling worker has already chosen its own
     * branch, so it carries on; phase 0 sets mode back to 0 on its summary card.
     */
    private void startGauge(PCorso c) {
        // The worker must not be able to finish before the gauge starts, because runProgress waits
        // for workerDone. Clearing it here, before the thread starts, keeps a stale true from a
        // previous phase from ending the gauge at once.
        workerDone = false;
        mode = 8;
        setProgressTarget(c);
        runGauge = new Thread(this);
        runGauge.start();
    }

    public void gestioneParallelo() {
        // Starts a new worker on this instance. run() chooses its branch from mode on entry, so
        // every caller sets mode first: 0 in step 4, 3 in step 10, 4 in step 11 and 5 in step 15.
        runner = new Thread(this);
        runner.start();
    }

    private Button getCancelButton() {
        // The button getters build their button on first use and return the same instance
        // afterwards. actionPerformed depends on this when it compares event sources.
        if (cancelButton == null) {
            try {
                cancelButton = new Button();
                cancelButton.setName("BAnnulla");
                cancelButton.setLabel("  Annulla  ");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return cancelButton;
    }

    private Button getNextButton() {
        if (nextButton == null) {
            try {
                nextButton = new Button();
                nextButton.setName("BAvanti");
                nextButton.setLabel("  Avanti >>  ");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return nextButton;
    }

    private Button getFinishButton() {
        if (finishButton == null) {
            try {
                finishButton = new Button();
                finishButton.setName("BFine");
                finishButton.setLabel("    Fine    ");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return finishButton;
    }

    private Button getHelpButton() {
        if (helpButton == null) {
            try {
                helpButton = new Button();
                helpButton.setName("BHelp");
                helpButton.setFont(new Font("dialog", Font.PLAIN, 20));
                helpButton.setLabel("?");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return helpButton;
    }

    private Button getBackButton() {
        if (backButton == null) {
            try {
                backButton = new Button();
                backButton.setName("BIndietro");
                backButton.setLabel(" << Indietro");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return backButton;
    }

    private Button getPrintButton() {
        if (printButton == null) {
            try {
                printButton = new Button();
                printButton.setName("BStampa");
                printButton.setLabel(" Stampa ");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return printButton;
    }

    private Panel getCardPanel() {
        // Card order matters because several moves use next() and previous(). For steps 0 to 9 the
        // step value equals the card's position in this list: attention 0, the four input cards 1
        // to 4, key generation 5, registration 6, error 7, request gauge 8, summary 9. From the
        // send card at step 10 onward the numbers no longer line up with positions. The nested
        // getCardPanel calls return the field that has just been assigned.
        if (cardPanel == null) {
            try {
                cardPanel = new Panel();
                cardPanel.setName("cLayout");
                cardPanel.setLayout(new CardLayout());
                cardPanel.setBackground(Color.lightGray);
                getCardPanel().add(this.getAttentionPanel(), this.getAttentionPanel().getName());
                getCardPanel().add(this.getSec1Panel(), this.getSec1Panel().getName());
                getCardPanel().add(this.getSec2Panel(), this.getSec2Panel().getName());
                getCardPanel().add(this.getSec3Panel(), this.getSec3Panel().getName());
                getCardPanel().add(this.getSec4Panel(), this.getSec4Panel().getName());
                getCardPanel().add(this.getKeyGenProgress(), this.getKeyGenProgress().getName());
                getCardPanel().add(this.getRegistrationProgress(), this.getRegistrationProgress().getName());
                getCardPanel().add(this.getErrorPanel(), this.getErrorPanel().getName());
                getCardPanel().add(this.getCertProgress(), this.getCertProgress().getName());
                getCardPanel().add(this.getPrototypeCertPanel(), this.getPrototypeCertPanel().getName());
                getCardPanel().add(this.getRequestErrorMessage(), this.getRequestErrorMessage().getName());
                getCardPanel().add(this.getSendPanel(), this.getSendPanel().getName());
                getCardPanel().add(this.getConnectPanel(), this.getConnectPanel().getName());
                getCardPanel().add(this.getImportPanel(), this.getImportPanel().getName());
                getCardPanel().add(this.getKeysMessage(), this.getKeysMessage().getName());
                getCardPanel().add(this.getCopyProgress(), this.getCopyProgress().getName());
                getCardPanel().add(this.getCertificatePanel(), this.getCertificatePanel().getName());
                getCardPanel().add(this.getUsbCopyMessage(), this.getUsbCopyMessage().getName());
                getCardPanel().add(this.getCopyPathPanel(), this.getCopyPathPanel().getName());
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return cardPanel;
    }

    /**
     * The dialog is modal, so show() blocks the worker that calls it until the user answers. The
     * media-check loops rely on this to read getRitorno right after show().
     */
    private DAttenzioneContinua getContinueWarningDialog() {
        if (continueWarningDialog == null) {
            try {
                continueWarningDialog = new DAttenzioneContinua(new Frame());
                continueWarningDialog.setName("DAttenzioneContinua1");
                if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX")) {
                    continueWarningDialog = new DAttenzioneContinua(new Frame());
                    continueWarningDialog.setName("DAttenzioneContinua1");
                }
                continueWarningDialog.setModal(true);
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return continueWarningDialog;
    }

    private DErrore getErrorDialog() {
        // On WIN and AIX the owner is replaced by this dialog's parent frame. In every case the
        // result is modal, so the validation messages block until they are closed.
        if (errorDialog == null) {
            try {
                errorDialog = new DErrore(new Frame());
                errorDialog.setName("DErrore1");
                errorDialog.setModal(true);
                if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX")) {
                    errorDialog = new DErrore((Frame) this.getParent());
                    errorDialog.setName("DErrore1");
                }
                errorDialog.setModal(true);
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return errorDialog;
    }

    private DMessaggioChiusura getCloseDialog() {
        if (closeMessageDialog == null) {
            try {
                closeMessageDialog = new DMessaggioChiusura(new Frame());
                closeMessageDialog.setName("DMessaggioChiusura1");
                if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX")) {
                    closeMessageDialog = new DMessaggioChiusura((Frame) this.getParent());
                    closeMessageDialog.setName("DMessaggioChiusura1");
                }
                closeMessageDialog.setModal(true);
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return closeMessageDialog;
    }

    private DMessaggioFile getFileDialog() {
        if (fileMessageDialog == null) {
            try {
                fileMessageDialog = new DMessaggioFile(new Frame());
                fileMessageDialog.setName("DMessaggioFile1");
                if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX")) {
                    fileMessageDialog = new DMessaggioFile((Frame) this.getParent());
                    fileMessageDialog.setName("DMessaggioFile1");
                }
                fileMessageDialog.setModal(true);
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return fileMessageDialog;
    }

    private FVisual getDetailsView() {
        // Built once, with this dialog's parent frame as owner. It is sized to the screen minus
        // 180 by 200 pixels and centred with its own centra offset.
        if (detailsView == null) {
            try {
                detailsView = new FVisual(new Frame());
                detailsView.setName("FVisual1");

                detailsView = new FVisual((Frame) this.getParent());
                detailsView.setName("FVisual1");

                detailsView.setModal(true);
                Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
                detailsView.setSize(size.width - 180, size.height - 200);
                detailsView.centra(detailsView, 30, 10);
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return detailsView;
    }

    /**
     * Left-hand picture that marks the current phase. advanceStep, retreatStep and run load
     * img/fasi500.gif to fasi507.gif as the wizard moves on.
     */
    private Img getImagePanel() {
        if (imagePanel == null) {
            try {
                imagePanel = new Img();
                imagePanel.setName("Immagine");
                imagePanel.setNome("fasi500.gif");
                imagePanel.setBackground(Color.lightGray);
                imagePanel.setAltezza(350);
                imagePanel.setLarghezza(190);
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return imagePanel;
    }

    private Label getSpacerLabel() {
        if (spacerLabel == null) {
            try {
                spacerLabel = new Label();
                spacerLabel.setName("Label12");
                spacerLabel.setText("   ");
                spacerLabel.setBackground(new Color(205, 200, 192));
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return spacerLabel;
    }

    /**
     * Not built lazily: this returns null until applyCardLayout has stored the panel's layout.
     */
    private CardLayout getCardLayout() {
        return cardLayout;
    }

    private Panel getButtonPanel() {
        if (buttonPanel == null) {
            try {
                buttonPanel = new Panel();
                buttonPanel.setName("Panel1");
                buttonPanel.setLayout(createFlowLayout());
                buttonPanel.setBackground(new Color(205, 200, 192));

                getButtonPanel().add(getHelpButton(), getHelpButton().getName());
                getButtonPanel().add(getSpacerLabel(), getSpacerLabel().getName());
                getButtonPanel().add(getPrintButton(), this.getPrintButton().getName());
                getButtonPanel().add(getCancelButton(), getCancelButton().getName());
                getButtonPanel().add(getBackButton(), getBackButton().getName());
                getButtonPanel().add(getNextButton(), getNextButton().getName());
                getButtonPanel().add(getFinishButton(), getFinishButton().getName());
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return buttonPanel;
    }

    /**
     * A right-aligned flow, so the buttons are packed against the right edge of the bottom bar in
     * the order they are added.
     */
    private FlowLayout createFlowLayout() {
        FlowLayout layout = null;

        try {
            layout = new FlowLayout();
            layout.setAlignment(FlowLayout.RIGHT);
        } catch (Throwable e) {
            handleError(e);
        }
        return layout;
    }

    /**
     * On MAC every separator becomes a colon and the first character is dropped. For example, a
     * base of "/Apps/prog/" becomes "Apps:prog:". On other systems basePath is returned as is.
     */
    public String getPathMacro() {
        String path = new String(basePath);
        if (CostantiGlobali.SistemaOp.equals("MAC")) {
            path = basePath.replace(fileSeparator.charAt(0), ':').substring(1);
        }
        return path;
    }

    private PAttenzione getAttentionPanel() {
        if (attentionPanel == null) {
            try {
                attentionPanel = new PAttenzione();
                attentionPanel.setName("PAttenzione1");
                attentionPanel.setBackground(SystemColor.info);
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return attentionPanel;
    }

    private PConnetti getConnectPanel() {
        if (connectPanel == null) {
            try {
                connectPanel = new PConnetti();
                connectPanel.setName("PConnetti1");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return connectPanel;
    }

    private PCorso getCopyProgress() {
        if (copyProgress == null) {
            try {
                copyProgress = new PCorso();
                copyProgress.setName("PCopiaSicurezza");
                copyProgress.setCommento3("     ");
                copyProgress.setRiga1("Copia ambiente (passo 2 di 2)");
                copyProgress.setCommento2("in corso...");
                copyProgress.setCommento1("Copia di sicurezza dell'ambiente dell'utente");
                copyProgress.setRiga2("");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return copyProgress;
    }

    private PMessaggio getErrorPanel() {
        if (errorPanel == null) {
            try {
                errorPanel = new PMessaggio();
                errorPanel.setName("PErroreRegistrazione");
                errorPanel.setRiga3("non ha avuto successo.");
                errorPanel.setRiga6("generazione.");
                errorPanel.setRiga2("La registrazione della chiave privata");
                errorPanel.setRiga5("Procedere ad una nuova ");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return errorPanel;
    }

    private PCertificato getCertificatePanel() {
        if (certificatePanel == null) {
            try {
                certificatePanel = new PCertificato();
                certificatePanel.setName("PFine");
                certificatePanel.setRiga3("");
                certificatePanel.setRiga1("La generazione dell'ambiente e' stata completata.");
                certificatePanel.setTitolo("Imposta ambiente - Fine");
                certificatePanel.setRiga2("");
                certificatePanel.setRiga4("");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return certificatePanel;
    }

    private PCorso getCertProgress() {
        if (certProgress == null) {
            try {
                certProgress = new PCorso();
                certProgress.setName("PGenCertificato");
                certProgress.setCommento3("   ");
                certProgress.setRiga1("Genera richiesta");
                certProgress.setCommento2("in corso...");
                certProgress.setCommento1("Generazione della richiesta di certificazione dell' utente");
                certProgress.setRiga2("");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return certProgress;
    }

    private PCorso getKeyGenProgress() {
        if (keyGenProgress == null) {
            try {
                keyGenProgress = new PCorso();
                keyGenProgress.setName("PGenerazioneChiavi");
                keyGenProgress.setCommento3(" ");
                keyGenProgress.setRiga1("Genera ambiente (passo 4 di 4)");
                keyGenProgress.setCommento2("in corso...");
                keyGenProgress.setCommento1("Generazione delle coppie di chiavi asimmetriche");
                keyGenProgress.setRiga2("");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return keyGenProgress;
    }

    private PConnetti getImportPanel() {
        if (importPanel == null) {
            try {
                importPanel = new PConnetti();
                importPanel.setName("PImporta");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return importPanel;
    }

    private PInvio getSendPanel() {
        if (sendPanel == null) {
            try {
                sendPanel = new PInvio();
                sendPanel.setName("PInvio1");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return sendPanel;
    }

    private PMessaggio getKeysMessage() {
        if (keysMessage == null) {
            try {
                keysMessage = new PMessaggio();
                keysMessage.setName("PMessaggioChiavi");
                keysMessage.setRiga5("scrittura e custodirli in luogo sicuro; conservare la password ed");
                keysMessage.setRiga3("ATTENZIONE!");
                keysMessage.setRiga6("il pincode di revoca in un luogo diverso ed altrettanto sicuro.");
                keysMessage.setRiga1("Per effettuare la copia di sicurezza dell'ambiente e' necessario");
                keysMessage.setTitolo("Copia ambiente (passo 1 di 2)");
                keysMessage.setRiga2("inserire un secondo supporto.");
                keysMessage.setRiga4("Dopo aver effettuato la copia, proteggere entrambi i supporti in");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return keysMessage;
    }

    private PMessaggio getRequestErrorMessage() {
        if (requestErrorMessage == null) {
            try {
                requestErrorMessage = new PMessaggio();
                requestErrorMessage.setName("PMessaggioChiavi3");
                requestErrorMessage.setRiga5("\u00e8 necessario procedere di nuovo alla generazione");
                requestErrorMessage.setRiga3("");
                requestErrorMessage.setRiga6("della richiesta.");
                requestErrorMessage.setRiga1("xxxxxxx");
                requestErrorMessage.setTitolo("Errore");
                requestErrorMessage.setRiga4("La generazione della richiesta non ha avuto successo.");
                requestErrorMessage.setRiga2("");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return requestErrorMessage;
    }

    private PMessaggio getUsbCopyMessage() {
        if (usbCopyMessage == null) {
            try {
                usbCopyMessage = new PMessaggio();
                usbCopyMessage.setName("PMessaggioChiaviUsb");
                usbCopyMessage.setRiga5("un luogo sicuro; conservare la password ed il pincode di revoca");
                usbCopyMessage.setRiga3("ATTENZIONE!");
                usbCopyMessage.setRiga6("in un luogo diverso ed altrettanto sicuro.");
                usbCopyMessage.setRiga1("Indicare la cartella dove si vuole effettuare la copia ");
                usbCopyMessage.setTitolo("Copia ambiente");
                usbCopyMessage.setRiga2("e si effettua come la copia di una normale cartella.");
                usbCopyMessage.setRiga4("Dopo aver effettuato la copia, custodire entrambi i supporti in");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return usbCopyMessage;
    }

    private PCertificato getPrototypeCertPanel() {
        if (prototypeCertPanel == null) {
            try {
                prototypeCertPanel = new PCertificato();
                prototypeCertPanel.setName("PPrototipoCertificato");
                prototypeCertPanel.setRiga3("Codice Fiscale : AAAAAA00A00A000A  Progressivo sede : 001");
                prototypeCertPanel.setRiga1("La generazione dell'ambiente e' stata completata.");
                prototypeCertPanel.setTitolo("Imposta ambiente");
                prototypeCertPanel.setRiga2("I dati presenti nella richiesta sono i seguenti :");
                prototypeCertPanel.setRiga4("Procedere alla spedizione della richiesta all'Amministrazione finanziaria.");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return prototypeCertPanel;
    }

    private PCorso getRegistrationProgress() {
        if (registrationProgress == null) {
            try {
                registrationProgress = new PCorso();
                registrationProgress.setName("PRegistrazione");
                registrationProgress.setCommento3("");
                registrationProgress.setRiga1("Registra ambiente");
                registrationProgress.setCommento2("in corso...");
                registrationProgress.setCommento1("Registrazione delle coppie di chiavi dell'utente");
                registrationProgress.setRiga2("");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return registrationProgress;
    }

    private PSec1 getSec1Panel() {
        if (sec1Panel == null) {
            try {
                sec1Panel = new PSec1();
                sec1Panel.setName("PSec11");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return sec1Panel;
    }

    private PSec2 getSec2Panel() {
        if (sec2Panel == null) {
            try {
                sec2Panel = new PSec2();
                sec2Panel.setName("PSec21");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return sec2Panel;
    }

    private PSec3 getSec3Panel() {
        if (sec3Panel == null) {
            try {
                sec3Panel = new PSec3();
                sec3Panel.setName("PSec31");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return sec3Panel;
    }

    private PSec4 getSec4Panel() {
        if (sec4Panel == null) {
            try {
                sec4Panel = new PSec4();
                sec4Panel.setName("PSec41");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return sec4Panel;
    }

    private PSec5 getCopyPathPanel() {
        if (copyPathPanel == null) {
            try {
                copyPathPanel = new PSec5();
                copyPathPanel.setName("PSec51");
            } catch (Throwable e) {
                handleError(e);
            }
        }
        return copyPathPanel;
    }

    // le eccezioni nella costruzione dell'interfaccia vengono ignorate
    private void handleError(Throwable exception) {
    }

    /**
     * Waits for the command, then keeps only the first line of its standard output in
     * commandOutput. Returns the exit status, or -1111 when the command cannot start.
     */
    private int runCommandCapture(String command) {

        // Unlike runCommand, standard output is read here, and only after the process has exited.
        Process proc = null;
        boolean startOK = false;
        try {
            proc = Runtime.getRuntime().exec(command);
            startOK = true;
        } catch (IOException ex) {
            return -1111;
        }

        if (startOK) {
            try {
                int status = proc.waitFor();
                InputStream is = proc.getInputStream();
                BufferedReader read_in = new BufferedReader(new InputStreamReader(is));
                commandOutput = read_in.readLine();
                is.close();
                proc.destroy();
                return status;
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return 0;
    }

    private void advanceStep() {

        // Print is turned off on every advance, except when leaving the send card (step 10). There
        // it stays on if validation fails, and the success branch turns it off again.
        getPrintButton().setEnabled(false);

        if (step == 10) getPrintButton().setEnabled(true);

        switch (step) {

            case 0:
                // Leaves the attention card for the first input card.
                getCardLayout().show(getCardPanel(), this.getSec1Panel().getName());
                backButton.setEnabled(true);
                step++;
                imagePanel.inizializza(new StringBuffer("img").append(fileSeparator).append("fasi500.gif").toString());
                break;

            case 1:
                // Moves to the identity card and loads the second phase picture.
                imagePanel.inizializza(new StringBuffer("img").append(fileSeparator).append("fasi501.gif").toString());
                getSec2Panel().focus();
                getCardLayout().show(getCardPanel(), getSec2Panel().getName());
                backButton.setEnabled(true);
                step++;
                break;

            case 2:
                String pathPincodeChecker = "";
                // The checks run in order and the first failure shows its message and stays on the
                // card: pincode length 16, control length 4, both hexadecimal, fiscal code of 16
                // or 11 characters, and branch of 3 characters. The numeric tests, the external
                // pin check and the fiscal-code checksum follow in the inner branches.
                if (sec2Panel.getPincode1().trim().length() != 16) {
                    getErrorDialog().setTitle("Errore");
                    errorDialog.cancellaRighe();
                    errorDialog.setRiga2("E' necessario inserire correttamente");
                    errorDialog.setRiga3("i caratteri del Pincode");
                    errorDialog.setRiga4("(16 caratteri).");
                    centerComponent(errorDialog);
                    errorDialog.show();

                } else if (sec2Panel.getPincode2().trim().length() != 4) {
                    getErrorDialog().setTitle("Errore");
                    errorDialog.cancellaRighe();
                    errorDialog.setRiga2("E' necessario inserire correttamente");
                    errorDialog.setRiga3("i caratteri di controllo del Pincode");
                    errorDialog.setRiga4("(4 caratteri).");
                    centerComponent(errorDialog);
                    errorDialog.show();

                } else if (!isHex(sec2Panel.getPincode1().trim())) {
                    getErrorDialog().setTitle("Errore");
                    errorDialog.cancellaRighe();
                    errorDialog.setRiga2("Il pincode risulta errato. Il pincode");
                    errorDialog.setRiga3("puo' contenere solo numeri e le seguenti");
                    errorDialog.setRiga4("lettere: \"A,B,C,D,E,F.\".");
                    centerComponent(errorDialog);
                    errorDialog.show();

                } else if (!isHex(sec2Panel.getPincode2().trim())) {
                    getErrorDialog().setTitle("Errore");
                    errorDialog.cancellaRighe();
                    errorDialog.setRiga2("I caratteri di controllo del pincode");
                    errorDialog.setRiga3("possono contenere solo numeri e le seguenti");
                    errorDialog.setRiga4("lettere: \"A,B,C,D,E,F.\".");
                    centerComponent(errorDialog);
                    errorDialog.show();

                } else if ((sec2Panel.getCodiceFiscale().trim().length() != 16) && (sec2Panel.getCodiceFiscale().trim().length() != 11)) {
                    getErrorDialog().setTitle("Errore");
                    errorDialog.cancellaRighe();
                    errorDialog.setRiga2("E' necessario inserire correttamente");
                    errorDialog.setRiga3("il codice fiscale.");
                    centerComponent(errorDialog);
                    errorDialog.show();

                } else if ((sec2Panel.getProgressivoSede().trim().length() != 3) || (sec2Panel.getProgressivoSede().trim().equals(""))) {
                    getErrorDialog().setTitle("Errore");
                    errorDialog.cancellaRighe();
                    errorDialog.setRiga2("E' necessario inserire correttamente");
                    errorDialog.setRiga3("il progressivo sede");
                    errorDialog.setRiga4("(3 cifre).");
                    centerComponent(errorDialog);
                    errorDialog.show();

                } else {
                    // A 3-character branch can still be non-numeric, and an 11-character code must
                    // be all digits. Both are tested by attempting a Long parse and catching
                    // NumberFormatException.
                    boolean sedeNonNumerica = false;
                    boolean partitaIvaNonNumerica = false;
                    try {
                        new Long(sec2Panel.getProgressivoSede().trim());
                    } catch (NumberFormatException e) {
                        sedeNonNumerica = true;
                    }
                    // la partita IVA deve essere numerica
                    if (sec2Panel.getCodiceFiscale().trim().length() == 11) {
                        try {
                            new Long(sec2Panel.getCodiceFiscale().trim());
                        } catch (NumberFormatException e) {
                            partitaIvaNonNumerica = true;
                        }
                    }

                    if (sedeNonNumerica || partitaIvaNonNumerica) {
                        getErrorDialog().setTitle("Errore");
                        errorDialog.cancellaRighe();
                        if (sedeNonNumerica) {
                            errorDialog.setRiga2("Il progressivo sede");
                            errorDialog.setRiga3("non e' numerico.");
                        } else {
                            errorDialog.setRiga2("E' necessario inserire correttamente");
                            errorDialog.setRiga3("il codice fiscale.");
                        }
                        centerComponent(errorDialog);
                        errorDialog.show();

                    } else {
                        // The pincode and its control characters, uppercased, are passed to
                        // exe/checkpin. A non-zero exit code from ExecutorExt means the pair does
                        // not match.
                        pathPincodeChecker = new StringBuffer("exe").append(fileSeparator).append("checkpin ").append(sec2Panel.getPincode1().trim().toUpperCase()).append(" ").append(sec2Panel.getPincode2().trim().toUpperCase()).toString();

                        ExecutorExt exe = new ExecutorExt(pathPincodeChecker);

                        int retCode = exe.exec();

                        logDebug(Integer.toString(retCode));
                        if (retCode != 0) {
                            getErrorDialog().setTitle("Errore");
                            errorDialog.cancellaRighe();
                            errorDialog.setRiga2("Il Pincode inserito");
                            errorDialog.setRiga3("non e' corretto.");
                            centerComponent(errorDialog);
                            errorDialog.show();

                        } else {
                            boolean fiscale;
                            //check della validita' del codice fiscale
                            if (sec2Panel.getCodiceFiscale().trim().length() == 16) {
                                // A 16-character code goes through U1CheckDigit and an
                                // 11-character one through CkPartitaIva. Either way a false result
                                // blocks the step.
                                fiscale = (new U1CheckDigit(sec2Panel.getCodiceFiscale().trim().toUpperCase())).controllaCorrettezza();
                            } else {
                                CkPartitaIva p = new CkPartitaIva();
                                fiscale = p.controlPartIva(sec2Panel.getCodiceFiscale().trim().toUpperCase());
                            }
                            if (!fiscale) {
                                getErrorDialog().setTitle("Errore");
                                errorDialog.cancellaRighe();
                                errorDialog.setRiga2("Errore nella verifica");
                                errorDialog.setRiga3("del codice fiscale.");
                                centerComponent(errorDialog);
                                errorDialog.show();

                            } else {
                                // Values are stored only after every check has passed; the fiscal
                                // code and pincode are uppercased, and the branch is kept as
                                // typed.
                                pincode = sec2Panel.getPincode1().trim().toUpperCase();
                                codiceFiscale = sec2Panel.getCodiceFiscale().trim().toUpperCase();
                                progressivoSede = sec2Panel.getProgressivoSede().trim();

                                getSec3Panel().focus();
                                getCardLayout().next(getCardPanel());
                                step++;
                            }
                        }
                    }
                }
                break;

            case 3:
                // Stored before validation, but it is read only by the generation worker, which
                // can start only after this step passes. The pin must be 15 to 20 alphanumeric
                // characters after trimming.
                revocationPin = sec3Panel.getPincodeRevoca().trim();
                if ((sec3Panel.getPincodeRevoca().trim().equals("")) || (sec3Panel.getPincodeRevoca().trim().length() < 15) || (sec3Panel.getPincodeRevoca().trim().length() > 20) || !(this.isAlphanumeric(sec3Panel.getPincodeRevoca().trim()))) {

                    getErrorDialog().setTitle("Errore");
                    errorDialog.cancellaRighe();
                    errorDialog.setRiga1("E' necessario inserire un testo");
                    errorDialog.setRiga2("a piacere di caratteri (minimo 15,");
                    errorDialog.setRiga3("massimo 20) di cui solo numeri e");
                    errorDialog.setRiga4("lettere non accentate.");
                    centerComponent(errorDialog);
                    errorDialog.show();

                } else {
                    getSec4Panel().focus();
                    getCardLayout().next(getCardPanel());
                    step++;
                }
                break;

            case 4:
                // The two entries are compared ignoring case and before trimming. The first is
                // then checked for a trimmed length of 8 to 20 and for both a letter and a digit.
                // Each failure clears both fields and puts the focus back on the card.
                if (!sec4Panel.getPassword1().toUpperCase().equals(sec4Panel.getPassword2().toUpperCase())) {
                    getErrorDialog().setTitle("Errore");
                    errorDialog.cancellaRighe();
                    errorDialog.setRiga2("Le password inserite");
                    errorDialog.setRiga3("non sono uguali.");
                    centerComponent(errorDialog);
                    errorDialog.show();
                    sec4Panel.setPassword1("");
                    sec4Panel.setPassword2("");
                    sec4Panel.focus();
                } else if ((sec4Panel.getPassword1().trim().length() < 8) || (sec4Panel.getPassword1().trim().length() > 20)) {
                    getErrorDialog().setTitle("Errore");
                    errorDialog.cancellaRighe();
                    errorDialog.setRiga2("La password deve avere una");
                    errorDialog.setRiga3("lunghezza minima di 8 caratteri");
                    errorDialog.setRiga4("ed una massima di 20 caratteri.");
                    centerComponent(errorDialog);
                    errorDialog.show();
                    sec4Panel.setPassword1("");
                    sec4Panel.setPassword2("");
                    sec4Panel.focus();
                } else if (!hasLetterAndDigit(sec4Panel.getPassword1().trim())) {
                    getErrorDialog().setTitle("Errore");
                    errorDialog.cancellaRighe();
                    errorDialog.setRiga1("La password pu\u00f2 contenere solo");
                    errorDialog.setRiga2("numeri e/o lettere non accentate.");
                    errorDialog.setRiga3("Devono essere presenti almeno una");
                    errorDialog.setRiga4("lettera ed almeno un numero.");
                    centerComponent(errorDialog);
                    errorDialog.show();
                    sec4Panel.setPassword1("");
                    sec4Panel.setPassword2("");
                    sec4Panel.focus();
                } else {
                    // The password is stored uppercased. All navigation buttons are disabled
                    // before the worker starts, so nothing can change step while generation runs.
                    password = sec4Panel.getPassword1().trim().toUpperCase();
                    getCardLayout().show(getCardPanel(), getKeyGenProgress().getName());
                    step++;
                    getBackButton().setEnabled(false);
                    getNextButton().setEnabled(false);
                    getCancelButton().setEnabled(false);
                    getHelpButton().setEnabled(true);
                    this.requestFocus();

                    setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    mode = 0;
                    generationStarted = true;
                    gestioneParallelo();
                }
                break;

            case 9:
                // From the summary card to the send card. The credential fields are prefilled
                // according to the connection type.
                this.inizializzaConnessione();
                System.out.println("Connessione inizializzata: " + options.getConn());
                getBackButton().setEnabled(false);
                getNextButton().setEnabled(true);
                getCancelButton().setEnabled(false);
                getPrintButton().setEnabled(false);
                getHelpButton().setEnabled(true);
                getCardLayout().show(getCardPanel(), getSendPanel().getName());
                imagePanel.inizializza(new StringBuffer("img").append(fileSeparator).append("fasi504.gif").toString());
                step++;
                break;

            case 10:
                System.out.println("pannello corrente 10: " + step);
                // For connection type 1 the section-1 key and password must each be exactly 8
                // characters. The section-2 key must be 8 characters, and the section-2 password
                // at least 3 alphanumeric characters. Each failure clears only the offending
                // field.
                if ((sendPanel.getChiave1().trim().length() != 8) && (options.getConn().equals("1"))) {
                    getErrorDialog().setTitle("Errore");
                    errorDialog.cancellaRighe();
                    errorDialog.setRiga1("La chiave e la password");
                    errorDialog.setRiga2("della sezione 1 della ");
                    errorDialog.setRiga3("busta devono avere una");
                    errorDialog.setRiga4("lunghezza di 8 caratteri.");
                    centerComponent(errorDialog);
                    errorDialog.show();
                    sendPanel.setChiave1("");
                    sendPanel.focus();
                } else if ((sendPanel.getPassword1().trim().length() != 8) && (options.getConn().equals("1"))) {
                    getErrorDialog().setTitle("Errore");
                    errorDialog.cancellaRighe();
                    errorDialog.setRiga1("La chiave e la password");
                    errorDialog.setRiga2("della sezione 1 della ");
                    errorDialog.setRiga3("busta devono avere una");
                    errorDialog.setRiga4("lunghezza di 8 caratteri.");
                    centerComponent(errorDialog);
                    errorDialog.show();
                    sendPanel.setPassword1("");
                    sendPanel.focus();
                } else if (sendPanel.getChiave2().trim().length() != 8) {
                    getErrorDialog().setTitle("Errore");
                    errorDialog.cancellaRighe();
                    errorDialog.setRiga1("La  chiave della sezione");
                    errorDialog.setRiga2("2 della busta deve avere");
                    errorDialog.setRiga3("una lunghezza di 8");
                    errorDialog.setRiga4("caratteri.");
                    centerComponent(errorDialog);
                    errorDialog.show();
                    sendPanel.setChiave2("");
                    sendPanel.focus();
                } else if (sendPanel.getPassword2().trim().length() < 3) {
                    getErrorDialog().setTitle("Errore");
                    errorDialog.cancellaRighe();
                    errorDialog.setRiga1("La password della sezione");
                    errorDialog.setRiga2("2 della busta deve avere una");
                    errorDialog.setRiga3("lunghezza minima di 3 caratteri");
                    errorDialog.setRiga4("ed una massima di 8 caratteri.");
                    centerComponent(errorDialog);
                    errorDialog.show();
                    sendPanel.setPassword2("");
                    sendPanel.focus();
                } else if (!isAlphanumeric(sendPanel.getPassword2().trim())) {
                    getErrorDialog().setTitle("Errore");
                    errorDialog.cancellaRighe();
                    errorDialog.setRiga1("La password della sezione");
                    errorDialog.setRiga2("2 della busta deve essere");
                    errorDialog.setRiga3("formata solo da lettere non");
                    errorDialog.setRiga4("accentate e numeri.");
                    centerComponent(errorDialog);
                    errorDialog.show();
                    sendPanel.setPassword2("");
                    sendPanel.focus();
                } else {

                    getBackButton().setEnabled(false);
                    getNextButton().setEnabled(false);
                    getCancelButton().setEnabled(false);
                    getHelpButton().setEnabled(false);
                    getPrintButton().setEnabled(false);
                    this.requestFocus();

                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    // The connect card is reset and shown before the worker starts, so the user
                    // sees "Connessione in corso..." while mode 3 dials.
                    this.prepareSendPanel();
                    getCardLayout().show(getCardPanel(), getConnectPanel().getName());
                    step++;
                    mode = 3;
                    // For type 1 the stored profile is replaced only when the key differs from the
                    // current user name, and then only if modificaUser returns 0. Types 2 to 4
                    // save the key to the options only when it has changed.
                    if ((options.getConn().equals("1")) && !(sendPanel.getChiave1().trim().equals(Userinfo.getUserName()))) {
                        User u = new User(getSendPanel().getChiave1(), getSendPanel().getPassword1(), Userinfo.getIdentificativo());
                        UserProfils up = new UserProfils(u);
                        if (Userinfo.modificaUser(u) == 0) {
                            Userinfo.setUserProfiles(up);
                        }
                    }

                    if ((options.getConn().equals("2")) && !(getSendPanel().getChiave1().equals(options.getUtenteISP()))) {
                        options.setUtenteISP(getSendPanel().getChiave1());
                        options.writeOptions();
                    }
                    if ((options.getConn().equals("3")) && !(getSendPanel().getChiave1().equals(options.getProxyUtente()))) {
                        options.setProxyUtente(getSendPanel().getChiave1());
                        options.writeOptions();
                    }
                    if ((options.getConn().equals("4")) && !(getSendPanel().getChiave1().equals(options.getProxyUtentePrivato()))) {
                        options.setProxyUtentePrivato(getSendPanel().getChiave1());
                        options.writeOptions();
                    }

                    gestioneParallelo();
                }
                break;

            case 11:
                // Reachable only after a successful send, since that is the only mode 3 outcome
                // that enables Next at step 11. mode 4 makes the worker run the download and
                // import.
                getBackButton().setEnabled(false);
                getNextButton().setEnabled(false);
                getCancelButton().setEnabled(false);
                getHelpButton().setEnabled(false);
                getPrintButton().setEnabled(false);
                this.requestFocus();

                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                this.prepareSendPanel();
                getCardLayout().show(getCardPanel(), getImportPanel().getName());
                step++;
                mode = 4;
                gestioneParallelo();
                break;

            case 14:
                // A floppy setting starting with A: or B: leads to the card asking for a second
                // floppy. Any other setting leads to the card asking for a target folder and sets
                // copyToFolder.
                if (options.getFloppy().toUpperCase().startsWith("A:") || options.getFloppy().toUpperCase().startsWith("B:")) {
                    // i supporti sono connessi tramite drive floppy:
                    // si procede nella procedura
                    getBackButton().setEnabled(false);
                    getNextButton().setEnabled(true);
                    getCancelButton().setEnabled(false);
                    getHelpButton().setEnabled(false);
                    getPrintButton().setEnabled(true);
                    getFinishButton().setEnabled(false);
                    this.requestFocus();

                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                    imagePanel.inizializza(new StringBuffer("img").append(fileSeparator).append("fasi506.gif").toString());
                    getCardLayout().show(getCardPanel(), getKeysMessage().getName());
                    step++;
                } else {
                    // i supporti non sono connessi tramite drive floppy:
                    // chiede quindi di specificare il path del supporto di salvataggio
                    copyToFolder = true;
                    getBackButton().setEnabled(false);
                    getNextButton().setEnabled(true);
                    getCancelButton().setEnabled(false);
                    getHelpButton().setEnabled(false);
                    getPrintButton().setEnabled(true);
                    getFinishButton().setEnabled(false);
                    this.requestFocus();

                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    imagePanel.inizializza(new StringBuffer("img").append(fileSeparator).append("fasi506.gif").toString());
                    getCardLayout().show(getCardPanel(), this.getCopyPathPanel().getName());
                    // This read happens before the user has typed anything. Step 15 reads the
                    // field again, and that later value is the one used.
                    cartellaCopia = copyPathPanel.getCartellaCopia();
                    step++;
                }
                break;

            case 15:
                if (copyToFolder) {
                    // The root check has to come before the length check, because a lone separator
                    // is one character long and would otherwise get the length error instead of
                    // ending the wizard.
                    cartellaCopia = copyPathPanel.getCartellaCopia();
                    // la sola radice termina la procedura senza copia
                    if (cartellaCopia.equals(fileSeparator)) {
                        imagePanel.inizializza(new StringBuffer("img").append(fileSeparator).append("fasi507.gif").toString());
                        getCertificatePanel();
                        if (!incompleteEnvironment) {
                            certificatePanel.setRiga1("L'importazione dei certificati di autenticazione e cifratura \u00e8 stata");
                            certificatePanel.setRiga2("completata con successo.");
                            certificatePanel.setRiga3("");
                            certificatePanel.setRiga4("I certificati sono stati registrati su entrambi i supporti.");
                            certificatePanel.setRiga5("Per verificare il contenuto dei certificati utilizzare la");
                            certificatePanel.setRiga6("funzione \"Visualizza certificato utente\" nell'ambito del");
                            certificatePanel.setRiga7("menu \"Sicurezza\".");
                            certificatePanel.setRiga8("");
                            certificatePanel.setRiga9("");
                            certificatePanel.setRiga10("");
                            if (oldCertRenamed) {
                                certificatePanel.setRiga9("N.B. Il vecchio certificato \"iscrizio.att\" \u00e8 stato rinominato");
                                certificatePanel.setRiga10("in \"iscrizio_NOKS.att\".");
                            }
                        } else {
                            certificatePanel.setRiga1("La procedura di creazione dell'ambiente di sicurezza non e'");
                            certificatePanel.setRiga2("stata completata. ");
                            certificatePanel.setRiga3("");
                            if (oldCertRenamed) {
                                certificatePanel.setRiga4("N.B. Il vecchio certificato \"iscrizio.att\" \u00e8 stato rinominato");
                                certificatePanel.setRiga5("in \"iscrizio_NOKS.att\".");
                            }
                            certificatePanel.setRiga6("");
                            certificatePanel.setRiga7("Per verificare le fasi da eseguire per completare tale procedura");
                            certificatePanel.setRiga8("premere \"Stampa\".");
                            certificatePanel.setRiga9("Per uscire dal pannello premere \"Fine\".");
                            certificatePanel.setRiga10("");
                            certificatePanel.setRiga11("");
                            certificatePanel.setRiga12("");
                        }
                        getPrintButton().setEnabled(true);
                        getNextButton().setEnabled(false);
                        getCancelButton().setEnabled(false);
                        getHelpButton().setEnabled(true);
                        getFinishButton().setEnabled(true);
                        this.getFinishButton().requestFocus();

                        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                        getCardLayout().show(getCardPanel(), getCertificatePanel().getName());
                        step++;

                    } else {
                        // A path shorter than 2 characters after trimming is rejected. The panel's
                        // value NONESISTE is treated as a folder that does not exist yet. Both
                        // messages leave step at 15, so Next can be pressed again.
                        if (cartellaCopia.trim().length() < 2) {
                            getErrorDialog().setRiga1("");
                            getErrorDialog().setRiga2("Il percorso del supporto ");
                            getErrorDialog().setRiga3("deve essere composto da 2  a  30 ");
                            getErrorDialog().setRiga4(" caratteri. (es: D: )");
                            positionComponent(getErrorDialog(), 105, 30);
                            getErrorDialog().setModal(true);
                            getErrorDialog().show();

                        } else if (cartellaCopia.equals("NONESISTE")) {
                            getErrorDialog().setRiga1("");
                            getErrorDialog().setRiga2("La cartella indicata non esiste.");
                            getErrorDialog().setRiga3("E' necessario crearla manualmente");
                            getErrorDialog().setRiga4("prima di procedere.");
                            positionComponent(getErrorDialog(), 105, 30);
                            getErrorDialog().setModal(true);
                            getErrorDialog().show();
                        } else {
                            getBackButton().setEnabled(false);
                            getNextButton().setEnabled(false);
                            getCancelButton().setEnabled(false);
                            getHelpButton().setEnabled(false);
                            getPrintButton().setEnabled(false);
                            getFinishButton().setEnabled(false);
                            this.requestFocus();

                            setCursor(new Cursor(Cursor.WAIT_CURSOR));
                            getCardLayout().show(getCardPanel(), getCopyProgress().getName());
                            step++;
                            // mode 5 makes the worker run the copy phase; the buttons were all
                            // disabled above, so the user cannot navigate during the copy.
                            mode = 5;

                            gestioneParallelo();
                        }
                    }

                } else {

                    getBackButton().setEnabled(false);
                    getNextButton().setEnabled(false);
                    getCancelButton().setEnabled(false);
                    getHelpButton().setEnabled(false);
                    getPrintButton().setEnabled(false);
                    getFinishButton().setEnabled(false);
                    this.requestFocus();

                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    getCardLayout().show(getCardPanel(), getCopyProgress().getName());
                    step++;
                    mode = 5;

                    gestioneParallelo();
                }
                break;

            default:
                // Any other step just moves one card forward.
                getCardLayout().next(getCardPanel());
                step++;
                break;
        }
    }

    private void retreatStep() {

        // Print is turned off on every step back and stays on only when leaving step 8.
        getPrintButton().setEnabled(false);
        if (step == 8) getPrintButton().setEnabled(true);

        switch (step) {

            case 1:
                // Going back to the attention card is allowed only if that card was shown when the
                // wizard opened.
                if (!firstStep) {
                    getCardLayout().previous(getCardPanel());
                    imagePanel.inizializza(new StringBuffer("img").append(fileSeparator).append("fasi507.gif").toString());
                    getNextButton().setEnabled(true);
                    getBackButton().setEnabled(false);
                    getNextButton().requestFocus();
                    step--;
                }
                break;

            case 2:
                imagePanel.inizializza(new StringBuffer("img").append(fileSeparator).append("fasi500.gif").toString());
                getCardLayout().previous(getCardPanel());
                getNextButton().setEnabled(true);
                // Back is disabled again when there is no attention card in front of the first
                // input card.
                if (firstStep) {
                    getBackButton().setEnabled(false);
                }
                this.requestFocus();
                step--;
                break;

            case 5:
                // Two moves back from the key-generation card at position 5 land on the
                // revocation-pin card at position 3.
                getCardLayout().previous(getCardPanel());
                step--;
                getCardLayout().previous(getCardPanel());
                step--;
                break;

            case 9:
                // Four moves back from the summary card at position 9 land on the key-generation
                // card at position 5, leaving step at 5.
                getCardLayout().previous(getCardPanel());
                step--;
                getCardLayout().previous(getCardPanel());
                step--;
                getCardLayout().previous(getCardPanel());
                step--;
                getCardLayout().previous(getCardPanel());
                step--;
                break;

            //torna al pannello della copia dell'ambiente e dei messaggi di errore
            case 13:
                // One card back, with Next enabled and Back disabled so the user can only go
                // forward again.
                imagePanel.inizializza(new StringBuffer("img").append(fileSeparator).append("fasi507.gif").toString());
                getCardLayout().previous(getCardPanel());
                step--;
                getNextButton().setEnabled(true);
                getBackButton().setEnabled(false);
                break;

            default:
                // showSendRetry uses this path. From step 11 one move back returns from the
                // connect card to the send card at step 10, and Next re-runs the send validation.
                getCardLayout().previous(getCardPanel());
                getNextButton().setEnabled(true);
                step--;
                break;
        }
    }

    private void showHelp() {
        // Opens the same help page as the details viewer, under the working directory.
        String quale = new StringBuffer("help").append(fileSeparator).append("sicurezza1.html").toString();
        Help.visualizza(new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(fileSeparator).append(quale).toString());
    }

    private void prepareSendPanel() {
        // Resets the connect card text. It runs both before the mode 3 worker starts and after a
        // successful dial.
        getConnectPanel().setRiga1("Invia richiesta (passo 2 di 2)");
        getConnectPanel().clearTestoPannello();
        getConnectPanel().setTestoPannello("Connessione in corso...");
        getConnectPanel().setImmagine(1);
    }

    private void prepareImportPanel() {
        // Sets the heading and picture of the import card and clears its text before the mode 4
        // worker writes progress messages to it.
        getImportPanel().setRiga1("Importa certificati");
        getImportPanel().clearTestoPannello();
        getImportPanel().setTestoPannello("");
        getImportPanel().setImmagine(2);
    }

    private void showSendRetry() {
        // Used only for GestoreWeb error 3 in mode 3. Back is enabled so retreatStep can return to
        // the send card for corrected credentials, and Next stays off.
        getNextButton().setEnabled(false);
        getBackButton().setEnabled(true);
        getCancelButton().setEnabled(false);
        getPrintButton().setEnabled(true);
        getFinishButton().setEnabled(false);
        resetRequestFiles();
    }

    private void registerListeners() {
        getBackButton().addActionListener(this);
        getNextButton().addActionListener(this);
        getHelpButton().addActionListener(this);
        getCancelButton().addActionListener(this);
        getFinishButton().addActionListener(this);
        this.addWindowListener(this);
        getPrintButton().addActionListener(this);
        // This must stay after the card panel has been added and before initWindow. initWindow's
        // setupInitialStep calls getCardLayout, which is null until this line runs.
        applyCardLayout();
    }

    private void initComponents() {
        // Builds the fixed 727x414 dialog with buttons at the bottom, the phase picture on the
        // left and the cards in the centre. It then wires the listeners and picks the first card.
        setName("WizardGenerazioneChiavi");
        setResizable(false);
        setLayout(new BorderLayout());
        setBackground(Color.lightGray);
        setSize(727, 414);
        setTitle("Imposta ambiente");
        add(getButtonPanel(), "South");
        add(getImagePanel(), "West");
        add(getCardPanel(), "Center");
        registerListeners();
        initWindow();
    }

    // sceglie il primo pannello in base alla presenza della richiesta e dei certificati
    private void setupInitialStep() {

        // A request counts as present when req.ccc exists in the send folder and its first line
        // starts with PKS10, the header that writeRequestFile puts in front of the request. An
        // IOException while reading leaves it counted as absent.
        File fileReqCcc = new File(new StringBuffer(String.valueOf(Userinfo.getInvio())).append("req.ccc").toString());
        File fileCertificatoRinominato = new File(new StringBuffer(String.valueOf(Userinfo.getRicezione())).append("iscrizio_NOKS.att").toString());

        boolean richiestaPresente = false;
        getAttentionPanel().setLabela1Text(" ");
        getAttentionPanel().setLabela4Text(" ");
        if (fileReqCcc.exists()) {
            try {
                String check = this.readFirstLine(new StringBuffer(String.valueOf(Userinfo.getInvio())).append("req.ccc").toString());
                if (check.substring(0, 10).toUpperCase().startsWith("PKS10")) {
                    richiestaPresente = true;
                }
            } catch (IOException ex) {
            }
        }
        if (richiestaPresente) {
            if (fileCertificatoRinominato.exists()) {
                getAttentionPanel().setLabela4Text("    I certificati per l'autenticazione e la cifratura risultano ");
                getAttentionPanel().setLabela5Text("    correttamente salvati sul supporto.");
                getAttentionPanel().setLabela6Text(" ");
            } else {
                getAttentionPanel().setLabela4Text("    Prima di generare nuovamente l'ambiente di sicurezza verificare");
                getAttentionPanel().setLabela5Text("    sul sito WEB lo stato di elaborazione dei certificati.");
                getAttentionPanel().setLabela6Text(" ");
            }
        } else {
            getAttentionPanel().setLabela4Text("    Il salvataggio sul supporto dei certificati per l'autenticazione e la cifratura non");
            getAttentionPanel().setLabela5Text("    risulta effettuato. Verificare se e' stata eseguita la funzione \"Importa certificato\"");
            getAttentionPanel().setLabela6Text("    del menu \"Sicurezza\" su entrambi i supporti.");
        }

        // With no request and no renamed old certificate the attention card is skipped: the wizard
        // starts on the first input card at step 1 and firstStep is true. Otherwise it starts at
        // step 0 on the attention card and Back cannot reach that card later.
        if ((!richiestaPresente) && (!fileCertificatoRinominato.exists())) {
            firstStep = true;
            imagePanel.inizializza(new StringBuffer("img").append(fileSeparator).append("fasi500.gif").toString());
            getCardLayout().show(getCardPanel(), getSec1Panel().getName());
            this.getNextButton().requestFocus();
            step = 1;
        } else {
            // altrimenti mostra la pagina di attenzione
            firstStep = false;
            imagePanel.inizializza(new StringBuffer("img").append(fileSeparator).append("fasi507.gif").toString());
            getCardLayout().show(getCardPanel(), getAttentionPanel().getName());
            this.getCancelButton().requestFocus();
            step = 0;
        }
    }

    public void inizializza() {
        // Clears the components and input values so that initComponents rebuilds a fresh wizard.
        // Fields not cleared here, such as the phase flags, reportText, keyStore, GW and the close
        // and warning dialogs, keep their earlier values.
        randomSeeded = false;
        cancelButton = null;
        nextButton = null;
        printButton = null;
        finishButton = null;
        helpButton = null;
        backButton = null;
        cardPanel = null;
        errorDialog = null;
        fileMessageDialog = null;
        imagePanel = null;
        spacerLabel = null;
        cardLayout = null;
        buttonPanel = null;
        flowLayout = null;
        attentionPanel = null;
        copyProgress = null;
        errorPanel = null;
        certProgress = null;
        keyGenProgress = null;
        keysMessage = null;
        requestErrorMessage = null;
        prototypeCertPanel = null;
        registrationProgress = null;
        sendPanel = null;
        connectPanel = null;
        importPanel = null;
        certificatePanel = null;
        sec1Panel = null;
        sec2Panel = null;
        sec3Panel = null;
        sec4Panel = null;
        step = 0;
        firstStep = true;
        random = null;
        runner = null;
        statusMessage = null;
        mode = 0;
        pendingMessage = null;
        fallbackText = null;
        errorText = null;
        codiceFiscale = null;
        password = null;
        pincode = null;
        progressivoSede = null;
        revocationPin = null;
        initComponents();
    }

    public void inizializzaConnessione() {
        // Type 1 refills the stored user and password and puts the focus on field 2. Types 2 and 4
        // refill only the saved user. Type 3 clears both fields and disables the proxy entries.
        if (options.getConn().equals("1")) {
            if (Userinfo.getUserName() != null && !Userinfo.getUserName().equals("")) {
                getSendPanel().setChiave1(Userinfo.getUserName());
                getSendPanel().setPassword1(Userinfo.getPassword());
                getSendPanel().setFocus(2);
            } else {
                getSendPanel().setChiave1("");
                getSendPanel().setPassword1("");
                getSendPanel().setFocus(1);
            }
        }
        if (options.getConn().equals("2")) {
            if (options.getUtenteISP() != null && !options.getUtenteISP().equals("")) {
                getSendPanel().setChiave1(options.getUtenteISP());
                getSendPanel().setPassword1("");
                getSendPanel().setFocus(1);
            } else {
                getSendPanel().setChiave1("");
                getSendPanel().setPassword1("");
                getSendPanel().setFocus(1);
            }
        }
        if (options.getConn().equals("3")) {
            getSendPanel().disabilitaProxy();
            getSendPanel().setChiave1("");
            getSendPanel().setPassword1("");
            getSendPanel().setFocus(2);
            options.getProxyUtente();
            options.getProxyUtente().equals("");
        }
        if (options.getConn().equals("4")) {
            if (options.getProxyUtentePrivato() != null && !options.getProxyUtentePrivato().equals("")) {
                getSendPanel().setChiave1(options.getProxyUtentePrivato());
                getSendPanel().setPassword1("");
                getSendPanel().setFocus(1);
            } else {
                getSendPanel().setChiave1("");
                getSendPanel().setPassword1("");
                getSendPanel().setFocus(1);
            }
        }
    }

    private void initWindow() {
        // Only Next and Help start enabled. The first card is chosen before the dialog is centred;
        // tipoBrowser 1 gets a dialog 20% shorter, shifted up and to the left by 50 pixels.
        this.getBackButton().setEnabled(false);
        this.getNextButton().setEnabled(true);
        this.getFinishButton().setEnabled(false);
        this.getHelpButton().setEnabled(true);
        this.getPrintButton().setEnabled(false);
        setupInitialStep();
        if (CostantiGlobali.tipoBrowser == 1) {
            this.centra(this, -50, -50, 0, -0.20);
        } else {
            this.centra(this, 0, 0, 0, 0);
        }
        setModal(true);
    }

    private boolean uploadRequest() {
        boolean ok = false;
        String ixChia = sendPanel.getChiave2().trim().toUpperCase();
        String ixPass = sendPanel.getPassword2().trim().toUpperCase();

        String file = new StringBuffer(String.valueOf(Userinfo.getInvio())).append("req.ccc").toString();

        try {
            GestoreWeb ixGestoreWeb = new GestoreWeb(ixChia, ixPass);
            ixGestoreWeb.invia("", file);
            if (ixGestoreWeb.getHTTPCode() != 200) {
                ok = false;
                return ok;
            } else {
                ok = true;
            }
        } catch (Throwable e) {
        }
        return ok;
    }

    /**
     * Returns null for an empty file. A missing file raises FileNotFoundException to the caller.
     */
    private String readFirstLine(String file) throws IOException {
        BufferedReader fl;
        String tmp;
        try {
            fl = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException ffex) {
            throw ffex;
        }
        try {
            tmp = fl.readLine();
            fl.close();
            return tmp;
        } catch (IOException ioex) {
            throw ioex;
        }
    }

    /**
     * Starts the application.
     * @param args an array of command-line arguments
     */
    public static void main(String[] args) {
        // Opens a standalone wizard with its own frame. An optional window-closer class is looked
        // up by reflection, and any failure to find it is ignored.
        try {
            /* Create the dialog */
            WizardGenerazioneChiavi dialog = new WizardGenerazioneChiavi(new Frame());
            dialog.setModal(true);

            // The following code adds a WindowCloser to handle window
            // close operations. This can safely be removed if your dialog
            // deals with window closing itself.
            try {
                Class windowCloserClass = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
                java.lang.reflect.Constructor c = windowCloserClass.getConstructor(new Class[] {java.awt.Window.class});
                c.newInstance(new Object[] {dialog});
            } catch (Throwable e) {
            }

            // Show the dialog
            dialog.setVisible(true);

        } catch (Throwable t) {
            System.err.println("Exception occurred in main() of java.awt.Dialog");
            t.printStackTrace(System.out);
        }
    }

    private String describeConnectionError() {
        if (lastErrorOutput == null) {
            return "Errore nella connessione";
        } else if (lastErrorOutput.trim().endsWith("680") || lastErrorOutput.trim().endsWith("678")) {
            return "Segnale di linea assente, verificare il collegamento";
        } else if (lastErrorOutput.trim().endsWith("692") || lastErrorOutput.trim().endsWith("630")) {
            return "Modem spento o non connesso";
        } else if (lastErrorOutput.trim().endsWith(": 5") || lastErrorOutput.trim().endsWith("691")) {
            return "Nome Utente o password errati, verificare la configurazione";
        } else if (lastErrorOutput.trim().endsWith("623")) {
            return new StringBuffer("Connessione ").append(options.getConnectionName()).append(" non esistente").toString();
        } else if (lastErrorOutput.trim().startsWith("You are already")) {
            return "Connessione gi\u00e0 attiva";
        } else if (lastErrorOutput.trim().endsWith("651")) {
            return "Riprovare pi\u00f9 tardi";
        } else if (lastErrorOutput.trim().endsWith("676")) {
            return "La linea \u00e8 occupata, riprovare pi\u00f9 tardi";
        } else if (lastErrorOutput.trim().endsWith("676")) {
            return "Problemi di autenticazione sul server, riprovare pi\u00f9 tardi";
        } else if (lastErrorOutput.trim().endsWith("629")) {
            return "Problemi nella connessione, verificare la configurazione";
        } else if (lastErrorOutput.trim().endsWith("633")) {
            return "Modem usato da un'altra applicazione";
        } else {
            return new StringBuffer("Errore :").append(lastErrorOutput.trim()).toString();
        }
    }

    /**
     * Turns the negative codes returned by the Mac connect scripts into Italian messages. Any
     * other value, including -1111 from a script that did not start, becomes "Errore: " followed
     * by the number.
     */
    public String parseErroreMAC(int codice) {
        if (codice == -6019)
            return "Modem non collegato o linea assente";
        else if (codice == -7102)
            return "OT/PPP non è stato caricato correttamente";
        else if (codice == -7103)
            return "OT/PPP non è in grado di configurare una porta";
        else if (codice == -7104)
            return "Memoria insufficiente per OT/PPP";
        else if (codice == -7105)
            return "Non è possibile eseguire l'operazione richiesta";
        else if (codice == -7106)
            return "Mancano alcune risorse dei documenti di OT/PPP";
        else if (codice == -7107)
            return "Connessione RAS non compatibile con versione di OT/PPP";
        else if (codice == -7108)
            return "Collegamento non disponibile";
        else if (codice == -7109)
            return "Collegamento interrotto dall'utente";
        else if (codice == -7110)
            return "Nome utente sconosciuto";
        else if (codice == -7111)
            return "Password non corretta";
        else if (codice == -7112)
            return "Errore imprevisto";
        else if (codice == -7113)
            return "Documenti OT/PPP danneggiati";
        else if (codice == -7114)
            return "OT/PPP non disponibile";
        else if (codice == -7115)
            return "Stato porta logica OT/PPP sconosciuto";
        else if (codice == -7116)
            return "Stato non valido per porta logica OT/PPP";
        else if (codice == -7117)
            return "Protocollo seriale non valido per porta logica OT/PPP";
        else if (codice == -7118)
            return "Password disabilitata per l'utente scelto";
        else if (codice == -7120)
            return "Richiesta d'inserimento password";
        else if (codice == -7122)
            return "OT/PPP non è in grado di configurare Open Transport";
        else if (codice == -7123)
            return "OT/PPP non è completamente configurato";
        else if (codice == -7124)
            return "TCP/IP non è attivo e non può essere caricato";
        else if (codice == -7125)
            return "TCP/IP non è stato configurato";
        else if (codice == -7126)
            return "PPP non selezionato nella configurazione TCP/IP";
        else if (codice == -7128)
            return "Protocollo PPP rifiutato dal peer PPP";
        else if (codice == -7129)
            return "Autenticazione PPP fallita";
        else if (codice == -7130)
            return "Negoziazione PPP fallita";
        else if (codice == -7131)
            return "PPP e stato scollegato localmente";
        else if (codice == -7132)
            return "Il peer PPP è stato scollegato inaspettatamente";
        else if (codice == -7133)
            return "Il peer PPP non risponde";
        else if (codice == -7134)
            return "Documento attività OT/PPP non aperto";
        else if (codice == -7135)
            return "Documento attività OT/PPP non ancora aperto";
        else if (codice == -7136)
            return "Elemento delle attività OT/PPP non trovato";
        else if (codice == -7138)
            return "OT/PPP non trova la Cartella di Sistema attiva";
        else if (codice == -7139)
            return "Impossibile trovare la Cartella delle Preferenze di OT/PPP";
        else if (codice == -7140)
            return "Documento esistente del tipo di OT/PPP";
        else if (codice == -7141)
            return "Cartella di OT/PPP già esistente";
        else if (codice == -7142)
            return "Connessione RAS non aperta";
        else if (codice == -7144)
            return "Protocollo di controllo PPP sconosciuto";
        else if (codice == -7145)
            return "PPP ha ricevuto un pacchetto di lunghezza non corretta";
        else if (codice == -7146)
            return "Opzione di negoziazione PPP non valida";
        else if (codice == -7147)
            return "Opzione di negoziazione PPP non valida";
        else if (codice == -7148)
            return "Memoria PPP insufficiente durante la negoziazione";
        else if (codice == -7152)
            return "Errore PPP sconosciuto";
        else if (codice == -7153)
            return "Stato PPP non valido";
        else if (codice == -7165)
            return "Porta seriale di Open Transport sconosciuta";
        else if (codice == -7166)
            return "La porta logica di OT/PPP non configurata";
        else if (codice == -7167)
            return "Endpoint AppleTalk non disponibile";
        else
            return "Errore: " + String.valueOf(codice);
    }

    /**
     * Takes the bar from 0 to 64 at TEMPO ms per step before the real work of a phase starts;
     * finishProgress completes it from 65.
     */
    private void runPreGauge(PCorso c) {
        c.SetValue(0);

        for (int i = 0; i < 65; i++) {
            c.SetValue(i);
            c.setCommento3(new StringBuffer("Attendere, elaborazione al ... ").append(i).append(" %").toString());
            try {
                Thread.sleep(TEMPO);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Renames a given file
     */
    private void renameFile(String toBeRenamed, String finalFilename) {
        // Renames only when the source exists; whether renameTo succeeded is not checked.
        File toBeRenamedFile = new File(toBeRenamed);
        File renamedFile = new File(finalFilename);
        if (toBeRenamedFile.exists()) {
            toBeRenamedFile.renameTo(renamedFile);
        }
    }

    public void run() {
        // Each branch below uses the mode that was set before its thread started. The string
        // constants are hints appended to the card texts and the report.
        runStep = 0;

        // Full path of the keystore on the configured medium. It is used to create the keystore
        // and, through readKeyFile, to load it.
        String floppy = new StringBuffer(String.valueOf(options.getFloppyJava())).append("UTENTE.KS").toString();
        String dataOra = "";

        String consiglioStampa = "\n          ---\nPremere il bottone \"Stampa\" per ottenere le informazioni necessarie per\ncompletare la generazione dell'ambiente di sicurezza.\nSuccessivamente premere il bottone \"Avanti\".";
        String consiglioFine = "\n          ---\nPer ulteriori informazioni premere il bottone \"Stampa\", altrimenti\npremere il bottone \"Fine\".";
        String consiglioIndietro = "\n          ---\nPremere il bottone \"Indietro\".";
        String istruzioniInvio = "req.ccc deve essere inviato all'Agenzia\ndelle Entrate mediante le seguenti modalita':\n  - richiamare la funzione \"Connetti\" del menu \"Sito WEB\" di \"Entratel\";\n  - selezionare la sezione \"Accedi ai Servizi\" del Sito WEB;\n  - richiamare la funzione \"Invio\" del Sito WEB;\n  - selezionare il file ed effettuare l'invio.\n\n";

        // The gauge branch is entered only through startGauge, which sets mode to 8 and
        // progressTarget just before starting runGauge.
        if (mode == 8) {
            // The gauge thread only animates the card and returns; it stops once the worker sets
            // workerDone.
            runProgress(this.progressTarget);
        } else if (mode == 0) {

            getBackButton().setEnabled(false);
            getNextButton().setEnabled(false);
            getCancelButton().setEnabled(false);
            getHelpButton().setEnabled(false);

            try {
                // The pre-gauge runs first, then checkFloppyLoop makes sure the medium is empty,
                // and only then is the keystore created with the chosen password. A keystore
                // failure shows the error card with only "Fine" enabled.
                TEMPO = 90;
                runPreGauge(this.keyGenProgress);
                checkFloppyLoop();
                keyStore = new GestoreKeystore(floppy, password);
                keyStore.createKeyStore();
            } catch (GestoreKeyStoreException ksex) {
                System.out.println("errore nella creazione del Keystore");
                getErrorPanel();
                errorPanel.setRiga1("Attenzione :La generazione dell'ambiente non ha avuto successo.");
                errorPanel.setRiga2("");
                errorPanel.setRiga3(ksex.getMessaggio());
                errorPanel.setRiga4("");
                errorPanel.setRiga5("Procedere ad una nuova");
                errorPanel.setRiga6("generazione dell'ambiente.");
                getNextButton().setEnabled(false);
                getBackButton().setEnabled(false);
                getCancelButton().setEnabled(false);
                getFinishButton().setEnabled(true);
                getCardLayout().show(getCardPanel(), getErrorPanel().getName());
                resetRequestFiles();
                return;
            }
            // Key generation completes its bar on this same thread, since no gauge thread runs for
            // it.
            finishProgress(this.keyGenProgress);
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            imagePanel.inizializza(new StringBuffer("img").append(fileSeparator).append("fasi502.gif").toString());
            // next() moves from the key-generation card to the registration card, which is also
            // the card show() selects, so step ends at 7 for the registration phase.
            this.getCardLayout().next(getCardPanel());
            step++;

            getCardLayout().show(getCardPanel(), getRegistrationProgress().getName());
            step++;
            this.requestFocus();

            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            // The slower 140 ms pace applies to the gauge thread started next, which animates the
            // registration card while this thread generates the key pairs.
            TEMPO = 140;
            // Until the summary card mode is 8, so chiudi and the media checks speak of an
            // interrupted procedure instead of a generation to redo.
            startGauge(this.registrationProgress);

            try {
                // After the key pairs are written, the whole keystore is loaded into keyFileBytes.
                // Setting workerDone releases the gauge thread.
                keyStore.generateKeyPairs();
                readKeyFile(new StringBuffer(String.valueOf(options.getFloppyJava())).append("UTENTE.KS").toString());
                this.workerDone = true;
            } catch (GestoreKeyStoreException errKey) {
                System.out.println("errore nella generazione coppia di chiavi");
                getErrorPanel();
                errorPanel.setRiga1("ATTENZIONE!");
                errorPanel.setRiga2("La generazione dell'ambiente di sicurezza non ha");
                errorPanel.setRiga3("avuto successo.");
                errorPanel.setRiga4(errKey.getMessaggio());
                errorPanel.setRiga5("");
                errorPanel.setRiga6("Procedere ad una nuova generazione dell'ambiente.");
                getNextButton().setEnabled(false);
                getBackButton().setEnabled(false);
                getCancelButton().setEnabled(false);
                getFinishButton().setEnabled(true);
                getCardLayout().show(getCardPanel(), getErrorPanel().getName());
                resetRequestFiles();
                // Every exit after startGauge must set workerDone, otherwise runProgress
                // polls forever on the gauge thread.
                this.workerDone = true;
                return;
            } catch (IOException errIO) {
                getErrorPanel();
                errorPanel.setRiga1("ATTENZIONE!");
                errorPanel.setRiga2("La generazione dell'ambiente di sicurezza non ha");
                errorPanel.setRiga3("avuto successo.");
                errorPanel.setRiga4("Errore n.: 100 A - Errore in fase di scrittura. ");
                errorPanel.setRiga5("");
                errorPanel.setRiga6("Procedere ad una nuova generazione dell'ambiente.");
                getNextButton().setEnabled(false);
                getBackButton().setEnabled(false);
                getCancelButton().setEnabled(false);
                getFinishButton().setEnabled(true);
                getCardLayout().show(getCardPanel(), getErrorPanel().getName());
                resetRequestFiles();
                this.workerDone = true;
                return;
            }

            // The request phase has no gauge thread: the pre-gauge and finishProgress run on this
            // thread around the request work.
            imagePanel.inizializza(new StringBuffer("img").append(fileSeparator).append("fasi503.gif").toString());
            getCardLayout().show(getCardPanel(), getCertProgress().getName());
            step++;
            TEMPO = 150;
            runPreGauge(this.certProgress);

            try {
                String bufPin = "             ";
                // The credential is the uppercased fiscal code, a hyphen and the branch; for
                // example "01234567890" and "001" give "01234567890-001". The revocation pin is
                // padded with spaces to 20 characters, so a 17-character pin gets 3 spaces. Its
                // accepted length of 15 to 20 never needs more than the 13 spaces available.
                String credential = new StringBuffer(String.valueOf(codiceFiscale.toUpperCase())).append("-").append(progressivoSede).toString();
                String revocationP = new StringBuffer(String.valueOf(revocationPin.toUpperCase())).append(bufPin.substring(0, 20 - revocationPin.length())).toString();

                // The PKCS10 requests are built from the credential and the uppercased pincode.
                // generateFileRequests then writes them, with the padded revocation pin, to
                // req.der in the working directory.
                keyStore.generatePKCS10s(credential, pincode.toUpperCase());
                keyStore.generateFileRequests(revocationP, "req.der");
            } catch (GestoreKeyStoreException ksex) {
                getErrorPanel();
                errorPanel.setRiga1("ATTENZIONE!");
                errorPanel.setRiga2("La generazione dell'ambiente di sicurezza non ha");
                errorPanel.setRiga3("avuto successo.");
                errorPanel.setRiga4(ksex.getMessaggio());
                errorPanel.setRiga5("");
                errorPanel.setRiga6("Procedere ad una nuova generazione dell'ambiente.");
                getNextButton().setEnabled(false);
                getBackButton().setEnabled(false);
                getCancelButton().setEnabled(false);
                getFinishButton().setEnabled(true);
                getCardLayout().show(getCardPanel(), getErrorPanel().getName());
                resetRequestFiles();
                return;
            }
            try {
                System.out.println("\n----------\nInizio fase di creazione della richiesta");
                // The keystore is loaded again after the requests are generated, and
                // writeRequestFile then turns req.der into req.ccc in the send folder.
                readKeyFile(new StringBuffer(String.valueOf(options.getFloppyJava())).append("UTENTE.KS").toString());
                System.out.println("Copia file effettuata correttamente");
                // creazione del file della richiesta con la testata
                writeRequestFile();
                System.out.println("Scrittura della testata PKS10 effettuata correttamente");
            } catch (IOException err) {
                getRequestErrorMessage();
                errorPanel.setRiga1("ATTENZIONE!");
                errorPanel.setRiga2("La generazione dell'ambiente di sicurezza non ha");
                errorPanel.setRiga3("avuto successo.");
                errorPanel.setRiga4("Errore n.: 100 C - Errore nella scrittura della testata.");
                errorPanel.setRiga5("");
                errorPanel.setRiga6("Procedere ad una nuova generazione dell'ambiente.");
                getNextButton().setEnabled(false);
                getBackButton().setEnabled(false);
                getCancelButton().setEnabled(false);
                getHelpButton().setEnabled(true);
                getFinishButton().setEnabled(true);
                getCardLayout().show(getCardPanel(), getErrorPanel().getName());
                resetRequestFiles();
                return;
            }
            try {
                // Appends one log line with the date and time, the tag S2, the user identifier,
                // the branch and the uppercased fiscal code. A write failure is only printed, and
                // generation still counts as successful.
                Date oggi = new Date();
                dataOra = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(oggi);

                CreaLog log = new CreaLog();
                log.scriviFileLog(new StringBuffer(String.valueOf(dataOra)).append(" S2 ").append(Userinfo.getIdentificativo()).append(" ").append(sec2Panel.getProgressivoSede()).append(" ").append(sec2Panel.getCodiceFiscale().toUpperCase()).toString());
                System.out.println("Scrittura del log effettuata correttamente");
            } catch (IOException exIO) {
                System.out.println("Scrittura del log non effettuata");
            }

            finishProgress(this.certProgress);

            imagePanel.inizializza(new StringBuffer("img").append(fileSeparator).append("fasi504.gif").toString());
            // Kept as a short heading for the send-error paths, which start the report again from
            // it.
            summaryText = "GENERA AMBIENTE\nLa generazione dell'ambiente  e' stata completata con successo.\n\n";
            this.getPrototypeCertPanel();
            prototypeCertPanel.setTitolo("    Imposta ambiente    ");
            prototypeCertPanel.setRiga1("La generazione  dell' ambiente  di sicurezza (coppia  di  chiavi");
            prototypeCertPanel.setRiga2("asimmetriche  e  richiesta di certificazione) \u00e8 stata completata");
            prototypeCertPanel.setRiga3("con successo.");
            prototypeCertPanel.setRiga4("I dati presenti nella richiesta di certificazione sono i seguenti:  ");
            // The summary card shows every value that went into the request, so the user can check
            // it before sending or cancel and start again.
            prototypeCertPanel.setRiga5(new StringBuffer("          Pincode                : ").append(pincode.toUpperCase()).toString());
            prototypeCertPanel.setRiga6(new StringBuffer("          Codice Fiscale     : ").append(codiceFiscale.toUpperCase()).toString());
            prototypeCertPanel.setRiga7(new StringBuffer("          Progressivo sede : ").append(progressivoSede).toString());
            prototypeCertPanel.setRiga8(new StringBuffer("          Pin di revoca        : ").append(revocationPin.toUpperCase()).toString());
            prototypeCertPanel.setRiga9("Se i dati sono corretti si consiglia di premere \"Stampa\" per ");
            prototypeCertPanel.setRiga10("stamparli ed al termine premere \"Avanti\" per effettuare l'invio");
            prototypeCertPanel.setRiga11("della richiesta; se, invece, i dati non sono corretti premere");
            prototypeCertPanel.setRiga12("\"Annulla\" e procedere ad una nuova generazione.");

            String intestazione = new StringBuffer("\nGENERA AMBIENTE\nIn data ").append(dataOra)
                    .append(" e' stato generato con successo l'ambiente di sicurezza\n(coppia di chiavi asimmetriche e richiesta di certificazione).\nI dati inseriti nella richiesta di certificazione sono i seguenti:\n")
                    .toString();
            String datoPincode = new StringBuffer("\n       - pincode          : ").append(pincode.toUpperCase()).toString();
            String datoCf = new StringBuffer("\n       - codice fiscale   : ").append(sec2Panel.getCodiceFiscale().toUpperCase()).toString();
            String datoSede = new StringBuffer("\n       - progressivo sede : ").append(sec2Panel.getProgressivoSede()).toString();
            String datoRevoca = new StringBuffer("\n       - pin di revoca    : ").append(sec3Panel.getPincodeRevoca().toUpperCase()).toString();
            String separatore = "\n\n";
            String fileRichiesta = "La richiesta di certificazione e' contenuta nel file: \n";
            String percorsoRichiesta = new StringBuffer("           ").append(Userinfo.getInvio()).append("req.ccc\n").toString();
            // From here the report is rebuilt from scratch: the date, the request data and the
            // path of req.ccc. Later phases append to it.
            reportText = new StringBuffer(intestazione).append(datoPincode).append(datoCf).append(datoSede).append(datoRevoca).append(separatore)
                    .append(fileRichiesta).append(percorsoRichiesta).append("che deve essere trasmesso all'Agenzia delle Entrate.\n\n").toString();

            getPrintButton().setEnabled(true);
            getNextButton().setEnabled(true);
            getCancelButton().setEnabled(true);
            getHelpButton().setEnabled(true);
            getFinishButton().setEnabled(false);
            this.getNextButton().requestFocus();

            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            mode = 0;
            getCardLayout().show(getCardPanel(), this.getPrototypeCertPanel().getName());
            // req.ccc already holds the request, so req.der is no longer needed and is deleted
            // here.
            resetRequestFiles();
            step++;
        } else if (mode == 3) {

            // Only types 1 and 2 dial a line first. Types 3 and 4 go straight to the HTTP send
            // through the configured proxy.
            imagePanel.inizializza(new StringBuffer("img").append(fileSeparator).append("fasi504.gif").toString());

            System.out.println("Connessione attuale: " + options.getConn());
            if ((options.getConn().equals("1")) || (options.getConn().equals("2"))) {
                System.out.println("Sono entrato nell'if, Connessione attuale: " + options.getConn());
                pausa(300);
                boolean ex = false;
                // disconnectOnClose stays false until dialing succeeds, so closing after a failed
                // dial does not try to disconnect a line that was never opened.
                disconnectOnClose = false;
                System.out.println("Attivo la connessione");
                ex = this.dialConnection();
                System.out.println("La variabile 'ex' e' uguale a: " + ex);
                getCardLayout().show(getCardPanel(), getConnectPanel().getName());
                pausa(300);
                if (!ex) {
                    System.out.println("La connessione non e' stata attivata!");
                    requestText = "INVIA RICHIESTA\nLa connessione non \u00e8 stata attivata. Verificare la correttezza della chiave\ne della password inserite ed il nome della connessione.\n il file \"req.ccc\", contenente la richiesta di certificazione, non e' stato inviato.\n\n";
                    reportText = new StringBuffer(reportText).append(requestText).toString();
                    // On a failed dial the request is not sent. showInterruptedInstructions
                    // appends the manual steps and moves step to 14 so
                    // "Avanti" offers the copy.
                    connectPanel.setTestoPannello(consiglioStampa);
                    getCardLayout().show(getCardPanel(), getConnectPanel().getName());
                    showInterruptedInstructions();
                    return;
                }
            }
            pausa(100);
            // From now on, closing the dialog takes the connection down. disconnected is cleared
            // so that attivaDisconnessione acts on the next call.
            disconnectOnClose = true;
            disconnected = false;
            connectPanel.setTestoPannello("\n\nInvio della richiesta in corso...");

            getCardLayout().show(getCardPanel(), getConnectPanel().getName());

            String ixChia = sendPanel.getChiave2().trim().toUpperCase();
            String ixPass = sendPanel.getPassword2().trim().toUpperCase();

            String file = new StringBuffer(String.valueOf(Userinfo.getInvio())).append("req.ccc").toString();
            try {
                // The client uses the section-2 key and password. Type 3 uses HTTPS with the
                // public proxy if one is set, and type 4 uses the private proxy with the section-1
                // fields as proxy credentials. Type 2 uses HTTPS, and type 1 leaves the client
                // with its defaults.
                GW = new GestoreWeb(ixChia, ixPass);
                if (options.getConn().equals("3")) {
                    GW.setHTTPS();
                    if (!options.getProxyIp().trim().equals("")) {
                        GW.setProxy(options.getProxyIp().trim(), options.getProxyPorta().trim());
                        System.out.println("Proxy impostato, conn:3: " + options.getProxyIp() + " " + options.getProxyPorta());
                    }
                }
                if (options.getConn().equals("4")) {
                    if (!options.getProxyIpPrivato().trim().equals("")) {
                        GW.setProxy(options.getProxyIpPrivato().trim(), options.getProxyPortaPrivato().trim());
                        System.out.println("Proxy impostato, conn:4: " + options.getProxyIpPrivato() + " " + options.getProxyPortaPrivato());
                    }
                    if (!options.getProxyIpPrivato().trim().equals("")) {
                        GW.setProxyUser(getSendPanel().getChiave1().trim(), getSendPanel().getPassword1().trim());
                        System.out.println("Utente impostato, conn:4: " + getSendPanel().getChiave1().trim());
                    }
                }
                if (options.getConn().equals("2")) {
                    GW.setHTTPS();
                }
                GW.invia(options.getUrlInvio(), file);
                pausa(100);

                connectPanel.setTestoPannello(GW.getInvioResponse());

                getCardLayout().show(getCardPanel(), getConnectPanel().getName());
                pausa(100);
                // Page code "00" means the request was accepted; any other code appends the
                // server's response and the manual sending instructions to the report.
                if (!GW.getPageCode().equals("00")) {
                    requestText = new StringBuffer("INVIA RICHIESTA\n").append(GW.getInvioResponse()).append("\n\n").toString();
                    instructionsText = new StringBuffer("Il file ").append(Userinfo.getInvio()).append(istruzioniInvio).toString();

                    reportText = new StringBuffer(reportText).append(requestText).append(instructionsText).toString();
                    String erroreStampa = new StringBuffer("Invio della richiesta interrotto").append(consiglioStampa).toString();

                    connectPanel.setTestoPannello(erroreStampa);
                    getCardLayout().show(getCardPanel(), getConnectPanel().getName());

                    showInterruptedInstructions();
                    return;
                } else {
                    pausa(1000);
                    requestSent = true;
                    protocolCode = "";
                    // The protocol code is needed for the download URL in mode 4. If the response
                    // holds no 17-digit number, it stays empty.
                    protocolCode = findCode(GW.getInvioResponse());
                    connectPanel.setTestoPannello("Invio della richiesta effettuato\n          ---\nPremere il bottone \"Avanti\"");
                    requestText = new StringBuffer("INVIA RICHIESTA\n").append(GW.getInvioResponse()).append(".\n\n").toString();
                    reportText = new StringBuffer(reportText).append(requestText).toString();
                    getHelpButton().setEnabled(true);
                    getNextButton().setEnabled(true);
                    getBackButton().setEnabled(false);
                    getCancelButton().setEnabled(false);
                    getFinishButton().setEnabled(false);
                    getPrintButton().setEnabled(true);

                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                    getCardLayout().show(getCardPanel(), getConnectPanel().getName());
                    pausa(100);
                }
            } catch (GestoreWebException gw) {
                // Error 3 offers a retry through Back and showSendRetry. Any other GestoreWeb
                // error ends the automatic flow. Both paths rebuild the report from summaryText.
                if (gw.getErrornum() == 3) {
                    requestText = new StringBuffer("INVIA RICHIESTA\nIl file \"req.ccc\", contenente la richiesta di certificazione, non e' stato inviato.\n(Errore: ").append(gw.getErrornum()).append(").\n").append(gw.getMessaggio()).append(".\n\n").toString();
                    instructionsText = new StringBuffer("Il file ").append(Userinfo.getInvio()).append(istruzioniInvio).toString();

                    reportText = new StringBuffer(summaryText).append(requestText).append(instructionsText).toString();
                    String erroreStampa = new StringBuffer("Invio della richiesta interrotto\nERRORE: ").append(gw.getErrornum()).append("\n").append(gw.getMessaggio()).append(consiglioIndietro).toString();
                    connectPanel.setTestoPannello(erroreStampa);
                    getCardLayout().show(getCardPanel(), getConnectPanel().getName());
                    showSendRetry();
                } else {
                    requestText = new StringBuffer("INVIA RICHIESTA\nIl file \"req.ccc\", contenente la richiesta di certificazione, non e' stato inviato\nin quanto si e' verificato un errore in fase di invio.\n(Errore: ").append(gw.getErrornum()).append(").\n").append(gw.getMessaggio()).append(".\n\n").toString();
                    instructionsText = new StringBuffer("Il file ").append(Userinfo.getInvio()).append(istruzioniInvio).toString();

                    reportText = new StringBuffer(summaryText).append(requestText).append(instructionsText).toString();

                    String erroreStampa = new StringBuffer("Invio della richiesta interrotto\nERRORE: ").append(gw.getErrornum()).append("\n").append(gw.getMessaggio()).append(consiglioStampa).toString();
                    connectPanel.setTestoPannello(erroreStampa);
                    getCardLayout().show(getCardPanel(), getConnectPanel().getName());
                    showInterruptedInstructions();
                }
                return;
            } catch (Exception ex) {
                // Any other exception is reported as error 900, with the same report layout as the
                // GestoreWeb errors.
                requestText = "INVIA RICHIESTA\nIl file \"req.ccc\", contenente la richiesta di certificazione, non e' stato inviato\nin quanto si e' verificato un errore in fase di invio.\n (Errore: 900.\n\n";

                instructionsText = new StringBuffer("Il file ").append(Userinfo.getInvio()).append(istruzioniInvio).toString();

                reportText = new StringBuffer(summaryText).append(requestText).append(instructionsText).toString();

                String erroreStampa = new StringBuffer("Invio della richiesta interrotto\nERRORE: 900").append(consiglioStampa).toString();
                connectPanel.setTestoPannello(erroreStampa);
                getCardLayout().show(getCardPanel(), getConnectPanel().getName());
                showInterruptedInstructions();
                return;
            }
        } else if (mode == 4) {

            prepareImportPanel();

            imagePanel.inizializza(new StringBuffer("img").append(fileSeparator).append("fasi505.gif").toString());
            getCardLayout().show(getCardPanel(), getImportPanel().getName());
            step++;
            String url = "";
            String nonScaricato = "Il file \"certif.in\", contenente i certificati di autenticazione\ne cifratura, non e' stato scaricato.\n";
            try {
                // The download URL is the configured download address with ?PROT= and the protocol
                // code. The first request is made only after a 60-second wait.
                url = new StringBuffer(String.valueOf(options.getUrlScarico())).append("?PROT=").append(protocolCode).toString();

                System.out.println("url:  " + url);
                String file = new StringBuffer(String.valueOf(Userinfo.getRicezione())).append("certif.in").toString();
                File iscrizioni = new File(file);
                importPanel.setTestoPannello("Scarico dei certificati in corso...\nl'operazione di scarico richiedera' qualche minuto... ");
                getCardLayout().show(getCardPanel(), getImportPanel().getName());
                pausa(60000);
                GW.getFile(url, file);
                // codice 88: elaborazione non ancora terminata, si riprova
                if (GW.getPageCode().equals("88")) {
                    // Code 88 is retried up to three times, after 60, 30 and 30 seconds. Counting
                    // the first wait, the longest total delay before giving up is 180 seconds plus
                    // the request times.
                    pausa(60000);
                    GW.getFile(url, file);
                }
                if (GW.getPageCode().equals("88")) {
                    pausa(30000);
                    GW.getFile(url, file);
                }
                if (GW.getPageCode().equals("88")) {
                    pausa(30000);
                    GW.getFile(url, file);
                }

                // The download fails if the code is not "00" or the file is empty. Codes 14, 01,
                // 03 and 05 end the procedure with showPartialSetup, and 03 also says the
                // environment must be generated again. Code 88 warns the user not to generate
                // again. Code "00" with an empty file becomes error 910, and any other code ends
                // the automatic flow.
                if ((!GW.getPageCode().equals("00")) || (iscrizioni.length() == 0)) {

                    System.out.println("GW.getPageCode() :  " + GW.getPageCode());
                    System.out.println("lunghezza del file certfi.in :  " + iscrizioni.length());

                    if ((GW.getPageCode().equals("14")) || (GW.getPageCode().equals("01")) || (GW.getPageCode().equals("03")) || (GW.getPageCode().equals("05"))) {
                        requestText = new StringBuffer("SCARICO CERTIFICATI\n").append(nonScaricato).append("ERRORE: ").append(GW.getPageCode()).append("\n").append(GW.getInvioResponse()).append("\n\n").toString();
                        String dettaglio = "";
                        if (GW.getPageCode().equals("03")) {
                            dettaglio = "\nL'ambiente di sicurezza deve essere generato nuovamente con i dati corretti.";
                        }

                        reportText = new StringBuffer(reportText).append(requestText).append(dettaglio).toString();
                        String erroreStampa = new StringBuffer("Scarico dei certificati interrotto\n").append(nonScaricato).append("ERRORE: ").append(GW.getPageCode()).append("\n").append(GW.getInvioResponse()).append(dettaglio).append(consiglioFine).toString();
                        importPanel.setTestoPannello(erroreStampa);
                        getCardLayout().show(getCardPanel(), getImportPanel().getName());
                        if (iscrizioni.length() == 0) iscrizioni.delete();
                        showPartialSetup();
                        return;
                    } else if (GW.getPageCode().equals("88")) {
                        iscrizioni.delete();

                        requestText = new StringBuffer("SCARICO CERTIFICATI\n").append(nonScaricato).append("CODICE: ").append(GW.getPageCode()).append("\n").append(GW.getInvioResponse())
                                .append("\nATTENZIONE! L'AMBIENTE DI SICUREZZA NON DEVE ESSERE GENERATO DI NUOVO!\nATTENDERE CHE L'ELABORAZIONE SIA TERMINATA.\n\n").toString();

                        reportText = new StringBuffer(reportText).append(requestText).toString();

                        String erroreStampa = new StringBuffer("Scarico dei certificati interrotto\n").append(nonScaricato).append("CODICE: ").append(GW.getPageCode()).append("\n").append(GW.getInvioResponse())
                                .append("\nATTENZIONE! L'AMBIENTE DI SICUREZZA NON DEVE ESSERE GENERATO\nDI NUOVO!   ATTENDERE CHE L'ELABORAZIONE SIA TERMINATA.").append(consiglioStampa).toString();
                        importPanel.setTestoPannello(erroreStampa);
                        getCardLayout().show(getCardPanel(), getImportPanel().getName());
                        showInterruptedInstructions();
                        return;

                    } else if (iscrizioni.length() == 0) {
                        iscrizioni.delete();

                        requestText = "SCARICO CERTIFICATI\nIl file \"certif.in\", contenente i certificati di autenticazione\ne cifratura, non e' stato scaricato.\nERRORE: 910\n\n";
                        reportText = new StringBuffer(reportText).append(requestText).toString();
                        String erroreStampa = new StringBuffer("Scarico dei certificati interrotto\nIl file \"certif.in\", contenente i certificati di autenticazione\ne cifratura, non e' stato scaricato.\nERRORE: 910").append(consiglioFine).toString();
                        importPanel.setTestoPannello(erroreStampa);
                        getCardLayout().show(getCardPanel(), getImportPanel().getName());
                        showInterruptedInstructions();
                        return;

                    } else {
                        requestText = new StringBuffer("SCARICO CERTIFICATI\n").append(nonScaricato).append("ERRORE: ").append(GW.getPageCode()).append("\n").append(GW.getInvioResponse()).append("\n\n").toString();

                        reportText = new StringBuffer(reportText).append(requestText).toString();

                        String erroreStampa = new StringBuffer("Scarico dei certificati interrotto\n").append(nonScaricato).append("ERRORE: ").append(GW.getPageCode()).append("\n").append(GW.getInvioResponse()).append(consiglioStampa).toString();
                        importPanel.setTestoPannello(erroreStampa);
                        getCardLayout().show(getCardPanel(), getImportPanel().getName());

                        showInterruptedInstructions();
                        return;
                    }
                } else {
                    pausa(100);
                    importPanel.setTestoPannello(new StringBuffer("Scarico dei certificati effettuato\nIl file \"certif.in\" e' stato scaricato nella cartella:\n").append(Userinfo.getRicezione()).append("\n\n").toString());
                    downloadDone = true;
                    getCardLayout().show(getCardPanel(), getImportPanel().getName());
                    pausa(500);
                }
            } catch (GestoreWebException gw) {
                requestText = new StringBuffer("SCARICO CERTIFICATI\nIl file \"certif.in\", contenente i certificati di autenticazione \ne cifratura, non e' stato scaricato in quanto si e' verificato\nun errore in fase di scarico del file.\n(Errore: ").append(gw.getErrornum()).append(").\n").append(gw.getMessaggio()).append(".\n\n").toString();
                reportText = new StringBuffer(reportText).append(requestText).toString();
                String erroreStampa = new StringBuffer("Scarico dei certificati interrotto\nERRORE: ").append(gw.getErrornum()).append("\n").append(gw.getMessaggio()).append(consiglioStampa).toString();
                importPanel.setTestoPannello(erroreStampa);
                getCardLayout().show(getCardPanel(), getImportPanel().getName());
                showInterruptedInstructions();
                return;
            } catch (Exception ex) {
                requestText = "SCARICO CERTIFICATI\nIl file \"certif.in\", contenente i certificati di autenticazione \ne cifratura, non e' stato scaricato in quanto si e' verificato\nun errore in fase di scarico del file.\n(Errore: 930.\n\n";
                reportText = new StringBuffer(reportText).append(requestText).toString();
                String erroreStampa = new StringBuffer("Scarico dei certificati interrotto\nERRORE: 930").append(consiglioStampa).toString();
                importPanel.setTestoPannello(erroreStampa);
                getCardLayout().show(getCardPanel(), getImportPanel().getName());
                showInterruptedInstructions();
                return;
            }

            pausa(100);
            // The line is dropped once the certificates are on disk, before the import, which
            // needs no connection.
            attivaDisconnessione();

            importPanel.setTestoPannello("Importazione dei certificati in corso...");

            getCardLayout().show(getCardPanel(), getImportPanel().getName());
            // The import needs the medium holding UTENTE.KS, so the user is asked to insert it if
            // it cannot be found.
            checkKeyMedia();
            String istruzioniImporta = "certif.in\" puo' essere importato mediante la\nfunzione \"Importa certificati\" dell'applicazione \"Entratel\".\n\n";
            try {
                // Imports certif.in from the receive folder into the keystore, then exports the
                // two PKCS12 files UTEF.P12 and UTEC.P12 onto the medium.
                keyStore.importFileCert(new StringBuffer(String.valueOf(Userinfo.getRicezione())).append("certif.in").toString());
                String p12Firma = new StringBuffer(String.valueOf(options.getFloppyJava())).append("UTEF.P12").toString();
                String p12Cifra = new StringBuffer(String.valueOf(options.getFloppyJava())).append("UTEC.P12").toString();
                keyStore.writePKCS12(p12Firma, p12Cifra);
                pausa(100);

                getCardLayout().show(getCardPanel(), getImportPanel().getName());
            } catch (GestoreKeyStoreException keyEx) {
                System.out.println(new StringBuffer("eccezione: ").append(keyEx.toString()).toString());
                importErrorText = new StringBuffer("IMPORTA CERTIFICATI\nIl file \"certif.in\", contenente i certificati di autenticazione e di cifratura,\nnon e' stato importato.\n(Errore: ").append(keyEx.getErrornum()).append(").\n").append(keyEx.getMessaggio()).append(".\n\n").toString();

                importInstructions = new StringBuffer("Il file \"").append(Userinfo.getRicezione()).append(istruzioniImporta).toString();

                reportText = new StringBuffer(reportText).append(importErrorText).append(importInstructions).toString();

                String erroreStampa = new StringBuffer("Importazione dei certificati interrotta\nERRORE: ").append(keyEx.getErrornum()).append("\n").append(keyEx.getMessaggio()).append(consiglioStampa).toString();
                importPanel.setTestoPannello(erroreStampa);
                getCardLayout().show(getCardPanel(), getImportPanel().getName());
                showInterruptedInstructions();
                return;
            } catch (Exception ex) {
                System.out.println(new StringBuffer("eccezione: ").append(ex.toString()).toString());
                importErrorText = "IMPORTA CERTIFICATI\nIl file \"certif.in\", contenente i certificati di autenticazione e di cifratura,\nnon e' stato importato.\n(Errore: 920).\n\n";

                importInstructions = new StringBuffer("Il file \"").append(Userinfo.getRicezione()).append(istruzioniImporta).toString();

                reportText = new StringBuffer(reportText).append(importErrorText).append(importInstructions).toString();

                String erroreStampa = new StringBuffer("Importazione dei certificati interrotta\nERRORE: 920").append(consiglioStampa).toString();
                importPanel.setTestoPannello(erroreStampa);
                getCardLayout().show(getCardPanel(), getImportPanel().getName());
                showInterruptedInstructions();
                return;
            }
            pausa(3000);
            importPanel.setTestoPannello("Importazione dei certificati effettuata\n\nOPERAZIONE COMPLETATA CON SUCCESSO");
            importDone = true;
            getCardLayout().show(getCardPanel(), getImportPanel().getName());
            step++;

            //rinomina il vecchio certificato
            String oldCert = new StringBuffer(String.valueOf(Userinfo.getRicezione())).append("iscrizio.att").toString();
            // An older iscrizio.att in the receive folder is renamed to iscrizio_NOKS.att. On the
            // next run setupInitialStep looks for that renamed file when choosing the first card.
            File fileOldCert = new File(oldCert);
            if (fileOldCert.exists()) {
                renameFile(new StringBuffer(String.valueOf(Userinfo.getRicezione())).append("iscrizio.att").toString(), new StringBuffer(String.valueOf(Userinfo.getRicezione())).append("iscrizio_NOKS.att").toString());
                oldCertRenamed = true;
            }
            getPrintButton().setEnabled(true);
            getNextButton().setEnabled(true);
            getCancelButton().setEnabled(false);
            getHelpButton().setEnabled(true);
            getFinishButton().setEnabled(false);
            this.getFinishButton().requestFocus();

            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            try {
                // The keystore is loaded again after the import so that the copy phase writes a
                // version that includes the certificates.
                readKeyFile(new StringBuffer(String.valueOf(options.getFloppyJava())).append("UTENTE.KS").toString());
            } catch (IOException err) {
                getErrorPanel();
                errorPanel.setRiga1("ATTENZIONE!");
                errorPanel.setRiga2("La copia dell'ambiente di sicurezza non ha avuto");
                errorPanel.setRiga3("successo.");
                errorPanel.setRiga4("Errore n.: 100 C - Errore in fase di copia del supporto. ");
                errorPanel.setRiga5("Si consiglia di effettuare la copia di sicurezza mediante");
                errorPanel.setRiga6("la funzione \"Copia ambiente\" del menu \"Sicurezza\".");
                importErrorText = "COPIA AMBIENTE\nLa copia dell'ambiente di sicurezza non e' avvenuta correttamente.\n";
                importInstructions = "Si consiglia di effettuare tale copia di sicurezza mediante la\nfunzione \"Copia ambiente\" dell'applicazione \"Entratel\".\n";

                reportText = new StringBuffer(reportText).append(importErrorText).append(importInstructions).toString();
                getPrintButton().setEnabled(true);
                getBackButton().setEnabled(false);
                getCancelButton().setEnabled(false);
                getFinishButton().setEnabled(true);
                getCardLayout().show(getCardPanel(), getErrorPanel().getName());
                // showInterruptedInstructions enables Next, so Next is disabled again afterwards.
                // After a failed reload no copy is offered.
                showInterruptedInstructions();
                getNextButton().setEnabled(false);
                return;
            }

        } else if (mode == 5) {
            // The target is checked after the pre-gauge: the floppy loop for a drive, the folder
            // loop for a chosen folder. Both can end the thread on a confirmed cancel.
            dataOra = "";
            TEMPO = 90;

            runPreGauge(this.copyProgress);

            String floppyLuogo;
            if (!copyToFolder) {
                checkFloppyLoop();
                floppyLuogo = options.getFloppyJava();
            } else {
                checkCopyMedia();
                floppyLuogo = cartellaCopia;
                System.out.println("cartellavuota");
            }
            // Set before writing so that an interruption during the copy keeps
            // showInterruptedInstructions from moving step back to 14.
            copyStarted = true;
            try {
                // The keystore bytes loaded last are always written. The PKCS12 files are added
                // only when the environment is complete, because after an interruption the
                // certificates may not have been imported.
                writeKeyFile(new StringBuffer(String.valueOf(floppyLuogo)).append("UTENTE.KS").toString());
                if (!incompleteEnvironment) {
                    String p12Firma = new StringBuffer(String.valueOf(floppyLuogo)).append("UTEF.P12").toString();
                    String p12Cifra = new StringBuffer(String.valueOf(floppyLuogo)).append("UTEC.P12").toString();
                    keyStore.writePKCS12(p12Firma, p12Cifra);
                }

                copySucceeded = true;
            } catch (GestoreKeyStoreException keyEx) {
                getErrorPanel();
                errorPanel.setRiga1("ATTENZIONE!");
                errorPanel.setRiga2("La copia dell'ambiente di sicurezza non ha avuto");
                errorPanel.setRiga3("successo.");
                errorPanel.setRiga4("Errore n.: 100 C - Errore in fase di copia del supporto. ");
                errorPanel.setRiga5("Si consiglia di effettuare la copia di sicurezza mediante");
                errorPanel.setRiga6("la funzione \"Copia ambiente\" del menu \"Sicurezza\".");

                importErrorText = "COPIA AMBIENTE\nLa copia dell'ambiente di sicurezza non e' avvenuta correttamente.\n";

                reportText = new StringBuffer(reportText).append(importErrorText).toString();

                getBackButton().setEnabled(false);
                getCancelButton().setEnabled(false);
                getPrintButton().setEnabled(true);
                getFinishButton().setEnabled(true);
                getCardLayout().show(getCardPanel(), getErrorPanel().getName());
                showInterruptedInstructions();
                getNextButton().setEnabled(false);
                return;
            } catch (IOException errIO) {
                getErrorPanel();
                errorPanel.setRiga1("ATTENZIONE!");
                errorPanel.setRiga2("La copia dell'ambiente di sicurezza non ha avuto");
                errorPanel.setRiga3("successo.");
                errorPanel.setRiga4("Errore n.: 100 D - Errore in fase di copia del supporto. ");
                errorPanel.setRiga5("Si consiglia di effettuare la copia di sicurezza mediante");
                errorPanel.setRiga6("la funzione \"Copia ambiente\" del menu \"Sicurezza\".");

                importErrorText = "COPIA AMBIENTE\nLa copia dell'ambiente di sicurezza non e' avvenuta correttamente.\n";

                reportText = new StringBuffer(reportText).append(importErrorText).toString();

                getBackButton().setEnabled(false);
                getCancelButton().setEnabled(false);
                getPrintButton().setEnabled(true);
                getFinishButton().setEnabled(true);
                getCardLayout().show(getCardPanel(), getErrorPanel().getName());
                showInterruptedInstructions();
                getNextButton().setEnabled(false);
                return;
            }
            // The report and the final card differ depending on whether the copied environment is
            // complete.
            finishProgress(this.copyProgress);
            if (!incompleteEnvironment) {
                reportText = new StringBuffer(reportText).append("COPIA AMBIENTE\nLa copia dell'ambiente di sicurezza e' avvenuta correttamente.\n").toString();
                reportText = new StringBuffer(reportText).append("L'ambiente di sicurezza che e' stato copiato risulta completo.\n").toString();
            } else {
                reportText = new StringBuffer(reportText).append("\n\nN.B: la copia dell'ambiente di sicurezza e' avvenuta correttamente.").toString();
                reportText = new StringBuffer(reportText).append("\nTuttavia l'ambiente di sicurezza che e' stato copiato non risulta completo.").toString();
                reportText = new StringBuffer(reportText).append("\nSi ricorda pertanto di completare le fasi di generazione dell'ambiente su").toString();
                reportText = new StringBuffer(reportText).append("\nentrambi i supporti.").toString();
            }

            imagePanel.inizializza(new StringBuffer("img").append(fileSeparator).append("fasi507.gif").toString());
            getCertificatePanel();
            if (!incompleteEnvironment) {
                certificatePanel.setRiga1("L'importazione dei certificati di autenticazione e cifratura \u00e8 stata");
                certificatePanel.setRiga2("completata con successo.");
                certificatePanel.setRiga3("");
                certificatePanel.setRiga4("I certificati sono stati registrati su entrambi i supporti.");
                certificatePanel.setRiga5("Per verificare il contenuto dei certificati utilizzare la");
                certificatePanel.setRiga6("funzione \"Visualizza certificato utente\" nell'ambito del");
                certificatePanel.setRiga7("menu \"Sicurezza\".");
                certificatePanel.setRiga8("");
                certificatePanel.setRiga9("");
                certificatePanel.setRiga10("");
                if (oldCertRenamed) {
                    certificatePanel.setRiga9("N.B. Il vecchio certificato \"iscrizio.att\" \u00e8 stato rinominato");
                    certificatePanel.setRiga10("in \"iscrizio_NOKS.att\".");
                }
            } else {
                certificatePanel.setRiga1("La procedura di creazione dell'ambiente di sicurezza non e'");
                certificatePanel.setRiga2("stata completata. ");
                certificatePanel.setRiga3("");
                if (oldCertRenamed) {
                    certificatePanel.setRiga4("N.B. Il vecchio certificato \"iscrizio.att\" \u00e8 stato rinominato");
                    certificatePanel.setRiga5("in \"iscrizio_NOKS.att\".");
                }
                certificatePanel.setRiga6("");
                certificatePanel.setRiga7("Per verificare le fasi da eseguire per completare tale procedura");
                certificatePanel.setRiga8("premere \"Stampa\".");
                certificatePanel.setRiga9("Per uscire dal pannello premere \"Fine\".");
                certificatePanel.setRiga10("");
                certificatePanel.setRiga11("");
                certificatePanel.setRiga12("");
            }
            getPrintButton().setEnabled(true);
            getNextButton().setEnabled(false);
            getCancelButton().setEnabled(false);
            getHelpButton().setEnabled(true);
            getFinishButton().setEnabled(true);
            this.getFinishButton().requestFocus();
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            getCardLayout().show(getCardPanel(), getCertificatePanel().getName());

            // Step moves past the copy-progress card, which marks the end of the wizard.
            step++;
        }
    }

    private void setCardLayout(CardLayout newValue) {
        // The layout is reinstalled only when a different instance is given.
        if (this.cardLayout != newValue) {
            try {
                this.cardLayout = newValue;
                applyLayout();
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    private void setProgressTarget(PCorso comp) {
        progressTarget = comp;
    }

    public void show() {
        super.show();
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    /**
     * Closing the window goes through chiudi, so the same confirmations apply as for "Annulla".
     */
    public void windowClosing(WindowEvent e) {
        if (e.getSource() == this)
            onWindowClose(e);
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    /**
     * Only this dialog's own open event sets the initial focus.
     */
    public void windowOpened(WindowEvent e) {
        if (e.getSource() == this)
            onWindowOpened(e);
    }

    private void writeRequestFile() throws IOException {
        // req.ccc is built as the ten ASCII bytes PKS1000001 followed by all of req.der. For
        // example, a 900-byte req.der gives a 910-byte req.ccc. Any earlier req.ccc is deleted
        // first. setupInitialStep later finds the file by its PKS10 prefix.
        int dimDer = (int) new File("req.der").length();
        byte[] buf = new byte[dimDer];
        RandomAccessFile input = new RandomAccessFile("req.der", "r");
        System.out.println("Inizializzazioni effettuate");
        input.read(buf);
        System.out.println("source.read OK");
        input.close();
        System.out.println("source chiusa");
        byte[] contenutoReqCcc = new byte[dimDer + 10];
        // creazione dell'header PKS10
        contenutoReqCcc[0] = 'P';
        contenutoReqCcc[1] = 'K';
        contenutoReqCcc[2] = 'S';
        contenutoReqCcc[3] = '1';
        contenutoReqCcc[4] = '0';
        contenutoReqCcc[5] = '0';
        contenutoReqCcc[6] = '0';
        contenutoReqCcc[7] = '0';
        contenutoReqCcc[8] = '0';
        contenutoReqCcc[9] = '1';
        System.out.println("vettore temp2 OK");
        int t = 0;
        while (t < dimDer) {
            contenutoReqCcc[t + 10] = buf[t];
            t++;
        }
        File out = new File(new StringBuffer(String.valueOf(Userinfo.getInvio())).append("req.ccc").toString());
        if (out.exists()) {
            out.delete();
            System.out.println("File out delete");
        }
        FileOutputStream fout = new FileOutputStream(out);
        System.out.println("file fout creato");
        fout.write(contenutoReqCcc, 0, dimDer + 10);
        System.out.println("file fout scritto");
        fout.close();
        System.out.println("file fout chiuso");
    }
}
