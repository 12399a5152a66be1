package talvalix.V9TJC000.controllo;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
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
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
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
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import talvalix.V9TJG000.generale.VersioneApplicazione;
import talvalix.V9TJS000.sicurezza.GestoreCertificato;
import talvalix.V9TJS000.sicurezza.GestoreFirma;
import talvalix.V9TJS000.sicurezza.GestoreFirmaException;
import talvalix.V9TJS000.sicurezza.GestoreKeyStoreException;
import talvalix.V9TJS000.sicurezza.GestoreKeystore;
import talvalix.V9TJS000.sicurezza.InserisciDischetto;
import talvalix.V9TJU000.utility.CercaClasse;
import talvalix.V9TJU000.utility.CkPartitaIva;
import talvalix.V9TJU000.utility.ClassRunner;
import talvalix.V9TJU000.utility.CostantiGlobali;
import talvalix.V9TJU000.utility.CreaLog;
import talvalix.V9TJU000.utility.CurrentDirectory;
import talvalix.V9TJU000.utility.DElaborazioneInCorso;
import talvalix.V9TJU000.utility.DErrore;
import talvalix.V9TJU000.utility.DErroreTesto;
import talvalix.V9TJU000.utility.DFileGiganti;
import talvalix.V9TJU000.utility.DInvia;
import talvalix.V9TJU000.utility.ExecutorExt;
import talvalix.V9TJU000.utility.FileCopy;
import talvalix.V9TJU000.utility.HashCodeManager;
import talvalix.V9TJU000.utility.Help;
import talvalix.V9TJU000.utility.Img;
import talvalix.V9TJU000.utility.LocalClassLoader;
import talvalix.V9TJU000.utility.LogError;
import talvalix.V9TJU000.utility.OptionManager;
import talvalix.V9TJU000.utility.PCorso;
import talvalix.V9TJU000.utility.U1CheckDigit;
import talvalix.V9TJU000.utility.Userinfo;
import talvalix.V9TJU000.utility.ValidaLunghezza;
import talvalix.V9TJU000.utility.VerificaLunghezzaNome;

public class SeqAutenticaFileNew extends FileDialog implements ActionListener, WindowListener, Runnable {

    // Ambiente di invio: "gest" effettivo, "test" sperimentale.
    private String environment = "";
    // Codice fiscale di chi predispone il file.
    private String userCodiceFiscale = "";
    private boolean logEnabled = true;
    private boolean retryPending = false;
    private static String fileSeparator = File.separator;
    // Thread che aggiorna la barra di avanzamento durante la firma.
    private Thread workerThread = null;
    private static final boolean debugMode = false;
    private Button cancelButtonField = null;
    private Button continueButton = null;
    private Button okButton = null;
    private Button attentionHelpButton = null;
    private Button helpButtonSecondary = null;
    private Button okErrorButton = null;
    private Button cancelMainButton = null;
    private Checkbox effectiveCheckbox = null;
    private Checkbox experimentalCheckbox = null;
    private CheckboxGroup checkboxGroup = null;
    private Dialog attentionDialog = null;
    private DErrore errorDialog = null;
    private Dialog signingDialog = null;
    private DInvia sendDialog = null;
    private Dialog messageDialog = null;
    private Dialog environmentDialog = null;
    private Img attentionImage = null;
    private Img infoImage = null;
    private Label spacerLabel1 = null;
    private Label blankLabel = null;
    private Label sperimentaleText = null;
    private Label sperimentaleInfoLabel = null;
    private Label spacerLabel3 = null;
    private Label spacerLabel4 = null;
    private Label selectFileTypeLabel = null;
    private Label nbLabel = null;
    private Label helpHintLabel = null;
    private Label spacerLabel6 = null;
    private Label spacerLabel5 = null;
    private Label spacerLabel7 = null;
    private Label scartoLabel = null;
    private Label spacerLabel11 = null;
    private Label fileTypeTitle = null;
    private Label testoLabel1 = null;
    private Label testoLabel2 = null;
    private Label testoLabel3 = null;
    private Label testoLabel4 = null;
    private Label testoLabel5 = null;
    private Label boldLabel = null;
    private Label testoLabel6 = null;
    private Label testoLabel7 = null;
    private Label testoLabel8 = null;
    private Label testoLabel9 = null;
    private Label testoLabel10 = null;
    private Label testoLabel11 = null;
    private Panel mainPanel = null;
    private Panel infoPanel = null;
    private GridLayout infoGridLayout = null;
    private Panel buttonPanel3 = null;
    private FlowLayout mainFlowLayout = null;
    private Panel titlePanel = null;
    private Panel footerPanel = null;
    private Panel messagePanel = null;
    private FlowLayout messageFlowLayout = null;
    private FlowLayout footerFlowLayout = null;
    private Panel textPanel = null;
    private Panel infoPanelText = null;
    private Panel effectivePanel = null;
    private Panel experimentalPanel = null;
    private GridLayout textGridLayout = null;
    private GridLayout infoTextGridLayout = null;
    private PCorso progressBar = null;
    // Tipo di documento contenuto nel file.
    private String documentType = "";
    private String fileExtension = "";
    // Nome del file selezionato.
    private String fileName = "";
    // Nome del file senza estensione.
    private String baseName = "";
    // Path di accesso al file selezionato.
    private String filePath = "";
    // Path di accesso al file prodotto.
    private String outputFilePath = "";
    // Path di accesso al file di appoggio.
    private String appendFilePath = "fileappo";
    // Codice fiscale del fornitore presente nel record di testa.
    private String supplierCodiceFiscale = "";
    private String recordTypeName;
    /**
     * userChoice holds the answer from the attention dialog: 0 for none yet, 1 for Continua, 2 for
     * Annulla, 3 for the window closed.
     */
    private int userChoice = 0;
    private byte[] inputBuffer = null;
    private static int defaultNameLength = 35;

    // Azione da eseguire nel metodo "run".
    private int pendingAction = 0;

    // Thread per le attivita' generate dall'applicazione.
    private Thread actionThread = null;
    // Password necessaria per accedere al certificato.
    private String password = null;
    private String unusedText = "";

    // Testo per il file di LOG.
    private String detailsText = "";
    /**
     * This field is static, so it is shared by every instance and visible to other classes. Each
     * new selection overwrites it.
     */
    public static String codiceFornitura = "";
    // Nome della classe associata al tipo di documento.
    private String className = "";
    // Riga di testo scritta nel file della lista dei documenti.
    private String listText = "";
    // Nome della classe che fornisce la lunghezza del record.
    private String gestoreClassName = "";
    private LocalClassLoader classLoader;
    private int recordLength = 0;
    private int secondLineLength = 0;
    // Istanza della classe per la gestione delle opzioni.
    private OptionManager optionManager = new OptionManager();
    private ExecutorExt executor = null;
    // Directory di accesso ai comandi.
    private String programDir = new String(new StringBuffer(String.valueOf(CurrentDirectory.getRoot())).append("prog").append(SeqAutenticaFileNew.fileSeparator).toString());
    // Chiave che indica la modalita' di accesso ad help.
    private int helpMode = 0;
    private boolean sessionFlag = false;
    /**
     * fileLength is the last length measured by checkFileSizeLimit.
     */
    private long fileLength = 0L;
    /**
     * The signing thread sets fileGenerated and the progress thread polls it.
     */
    private boolean fileGenerated = false;
    /**
     * documentCount is -1 when the documents were not counted.
     */
    private int documentCount = 0;
    private Button cancelButtonDialog = null;
    private Button helpButtonMain = null;
    private Button listButton = null;
    private Button okButtonList = null;
    private Dialog nameDialog = null;
    private Label spacerLabel10 = null;
    private Label infoLabel21 = null;
    private Label infoLabel23 = null;
    private Label infoLabel24 = null;
    private Label infoLabel25 = null;
    private Label infoLabel26 = null;
    private Label infoLabel27 = null;
    private Label labelBold61 = null;
    private Label labelBold62 = null;
    private Label labelBold63 = null;
    private Label titleLabel = null;
    private Panel buttonPanel1 = null;
    private FlowLayout nameButtonFlowLayout = null;
    private Panel buttonPanel2 = null;
    private Panel centerPanel = null;
    private Panel panel6 = null;
    private GridLayout panel6GridLayout = null;
    private Panel detailsPanel = null;
    private GridLayout detailsGridLayout = null;
    private TextField fileNameField = null;
    private DFileGiganti fileGigantiDialog = null;
    private Vector listFiles = null;
    private Vector subHeaders = null;
    private Label labelBold64 = null;
    private GestoreListaAutentica authList = new GestoreListaAutentica();
    private DElaborazioneInCorso processingDialog = null;
    private Label infoLabel221 = null;
    // Hash calcolato sul file.
    private String computedHash = "";
    // Data del controllo presente nel record di testa.
    private String controlDate = "";
    // Versione del controllo presente nel record di testa.
    private String controlVersion = "";
    private boolean hashFlag;
    private boolean hashChecked = false;
    private DAutenticaVers versionDialog = null;
    // Path della copia temporanea del file da autenticare.
    private String tempAuthPath = "";
    private boolean alreadySigned;
    private boolean hasUserConfig;
    private InserisciDischetto diskDialog = null;
    private GestoreFirma signer = null;
    private DErroreTesto errorTextDialog = null;
    // Path temporaneo del file firmato.
    private String tempSignPath = "";
    private GestoreCertificato signedCertificate;
    private String appoCodiceFiscale = "";
    private String appoSede = "";
    private String configCodiceFiscale = "";
    private String configSede = "";
    private String signedFilePath = "";
    private int nameMaxLength;
    private String certCodiceFiscale = "";
    private String certSede = "";
    private String userSede = "";
    private String unusedString = "";
    private GestoreCertificato certificate = null;
    private GestoreKeystore keystore = null;
    /**
     * A false value makes run() show the disk dialog again.
     */
    private boolean passwordValid = true;
    private String readHash = "";
    private String spaceText = " ";
    private String saldo = "0";
    private Button cancelDialogButton = null;
    private Button helpButtonThird = null;
    private Button okButtonSecondary = null;
    private Dialog signatureDialog = null;
    private Label spacerLabelWest = null;
    private Label documentSelectedLabel = null;
    private Label selectCertificateLabel = null;
    private Label spacerLabel8 = null;
    private Label spacerLabel9 = null;
    private Label emptyLabel2 = null;
    private Label certificateTitle = null;
    private List certificateList = null;
    private Panel certificateListPanel = null;
    private Panel buttonPanel4 = null;
    private FlowLayout certificateFlowLayout = null;
    private Panel certificatePanel = null;
    private boolean isSmartCard = false;
    private Vector certificates = null;
    private Label emptyLabelY = null;
    private GridLayout certificateGridLayout = null;
    /**
     * actionCode holds the answer from the certificate dialog: 1 for OK, 2 for Annulla, 3 for the
     * window closed.
     */
    private int actionCode = 0;
    private Label spacerLabel2 = null;

/**
 * Only this constructor wires the listeners through initComponents. Instances made with the other
 * two constructors have buttons and windows with no handlers attached.
 */
public SeqAutenticaFileNew(Frame parent) {

    super(parent);
    initComponents();

}

public SeqAutenticaFileNew(Frame parent, String nome) {

    super(parent, nome);

}

public SeqAutenticaFileNew(Frame parent, String nome, int loadOrSave) {

    super(parent, nome, loadOrSave);

}
/**
 * actionPerformed.
 * @param actionEvent java.awt.event.ActionEvent
 */
public void actionPerformed(ActionEvent actionEvent) {
    // Several buttons reach two handlers, which run in the order written. Continua and the
    // attention dialog's Annulla first store userChoice and then dispose the dialog, so the code
    // blocked in that dialog's modal show() reads the answer once it returns.
    if (actionEvent.getSource() == continueButtonMethod())
        onContinueClick(actionEvent);
    if (actionEvent.getSource() == cancelMainButtonMethod())
        onSecondChoice(actionEvent);
    if (actionEvent.getSource() == attentionHelpButtonMethod())
        onHelpClick(actionEvent);
    if (actionEvent.getSource() == okButtonMethod())
        onInfoOk(actionEvent);
    // The environment dialog's Annulla disposes that dialog and then reopens the name dialog.
    if (actionEvent.getSource() == cancelButton())
        onEnvironmentCancelClick(actionEvent);
    // The environment dialog's OK hides the dialog rather than disposing it, and then runs
    // runAuthentication. runAuthentication shows it again when a test send is refused for F24.
    if (actionEvent.getSource() == okErrorButtonMethod())
        onEnvironmentOkClick(actionEvent);
    if (actionEvent.getSource() == helpButtonSecondaryMethod())
        onHelpButtonClick(actionEvent);
    if (actionEvent.getSource() == cancelMainButtonMethod())
        onCloseAttention(actionEvent);
    if (actionEvent.getSource() == continueButtonMethod())
        onCloseAttentionAction(actionEvent);
    if (actionEvent.getSource() == helpButtonMainMethod())
        onHelpMenuClick(actionEvent);
    // The name dialog's Annulla closes that dialog and then reopens the file chooser.
    if (actionEvent.getSource() == cancelButtonDialogMethod())
        onCloseNameClick(actionEvent);
    if (actionEvent.getSource() == cancelButtonDialogMethod())
        onShowChooser(actionEvent);
    if (actionEvent.getSource() == cancelButton())
        onShowNameDialog(actionEvent);
    if (actionEvent.getSource() == listButtonMethod())
        onListClick(actionEvent);
    if (actionEvent.getSource() == okErrorButtonMethod())
        onAuthenticateClick(actionEvent);
    if (actionEvent.getSource() == okButtonListMethod())
        onSetFileNameClick(actionEvent);
    if (actionEvent.getSource() == helpButtonThirdMethod())
        onHelpButtonTwo(actionEvent);
    // The certificate dialog's OK stores code 1 and then takes the selected certificate. Its
    // Annulla stores 2 and then closes the dialog.
    if (actionEvent.getSource() == okButtonSecondaryMethod())
        onSelectOption1(actionEvent);
    if (actionEvent.getSource() == cancelDialogButtonMethod())
        onSelectOption2(actionEvent);
    if (actionEvent.getSource() == okButtonSecondaryMethod())
        onSelectCertificate(actionEvent);
    if (actionEvent.getSource() == cancelDialogButtonMethod())
        onCloseDialogClick(actionEvent);
}
/**
 * Attende la creazione del file di output, poi mostra la dialog di invio.
 */
private void waitForOutputFile() {

    // This is the same path that runSignAndWrite passes to the signer as its output.
    appendFilePath = new StringBuffer(String.valueOf(programDir)).append("fileappo").toString();

    int percentage = 0;

    // Componi il nome del file per la barra di scorrimento.
    String outputName;

    if (baseName.length() > 30) {
        outputName = baseName.substring(0, 30);
    } else {
        outputName = baseName;
    }

    File appendFile = new File(appendFilePath);

    new File(filePath).length();
    // The bar ticks every 150 ms. With no output it reaches 90% after about 13.5 s (90 steps), and
    // it leaves this phase as soon as the signer's output file exists.
    int fileExists = 0;

    // Avanza fino al 90% o fino alla creazione del file.
    while (percentage < 90 && fileExists == 0) {

        progressBar.SetValue(percentage);

        String message = new StringBuffer("Autenticazione del file ").append(outputName).append(" in corso... ").append(percentage).append(" %").toString();
        progressBar.setCommento1(message);

        if (appendFile.exists()) {
            fileExists = 1;
        }

        percentage++;

        try {
            Thread.sleep(150L);
        } catch (InterruptedException e) {}
    }

    // Once the file exists, the remaining percentage runs at 30 ms per step; for example, 40% to
    // 99% takes about 1.8 s. If the bar hit 90% first, the loop after this one still holds until
    // the file appears.
    for (int increment = percentage; increment < 100; increment++) {

        progressBarMethod().SetValue(increment);

        String message = new StringBuffer("Autenticazione del file ").append(outputName).append(" in corso... ").append(increment).append(" %").toString();
        progressBarMethod().setCommento1(message);

        try {
            Thread.sleep(30L);
        } catch (InterruptedException e) {}
    }

    // Attende comunque la creazione del file.
    while (fileExists == 0) {

        if (appendFile.exists()) {
            fileExists = 1;
        }

        try {
            Thread.sleep(30L);
        } catch (InterruptedException e) {}
    }

    // This point is reached only after the signer's output file exists. The .ccf itself may still
    // be in progress, which is why fileGenerated is awaited next.
    progressBarMethod().SetValue(100L);

    String message = new StringBuffer("Autenticazione del file ").append(outputName).append(" in corso... 100 %").toString();
    progressBarMethod().setCommento1(message);

    try {

        // Only runSignAndWrite sets fileGenerated to true, after the .ccf has been written. Its
        // failure paths stop this thread, because apart from an interrupt this loop has no other
        // exit.
        while (!fileGenerated) {
            Thread.sleep(50L);
        }

    } catch (InterruptedException ie) {}

    System.out.println(new StringBuffer("Il file e' stato generato? ").append(fileGenerated).toString());

    if (fileGenerated) {

        showSendDialog();

    }
}
/**
 * Inserisce il separatore delle migliaia ed allinea a destra su 21 caratteri.
 * @return java.lang.String
 * @param inputStr java.lang.String
 */
private String formatAmount(String inputStr) {

    String separator = " ";

    if (inputStr.trim().length() != 0) {

        Long num;

        // The sign is stripped before parsing and written once, just left of the highest digit.
        if (inputStr.trim().startsWith("-")) {
            num = Long.valueOf(inputStr.trim().substring(1));
            separator = "-";
        } else {
            num = Long.valueOf(inputStr.trim());
        }

        String tempStr = num.toString();
        // The result is right-aligned in 21 characters with '.' every three digits. "1234567"
        // becomes twelve spaces followed by "1.234.567", and "-1234" ends in "-1.234". The 21
        // slots hold at most 16 digits with their 5 separators. Non-numeric input throws
        // NumberFormatException.
        char[] output = new char[21];
        int pos = tempStr.length();
        int digitCounter = 0;

        for (int i = 20; i >= 0; i--) {

            if (pos > 0) {
                output[i] = tempStr.substring(pos - 1, pos).charAt(0);
                pos--;

                // A separator is added only when more digits follow, so "123" gets none.
                if (++digitCounter == 3 && pos > 0) {
                    i--;
                    output[i] = '.';
                    digitCounter = 0;
                }

            } else if (separator.equals("-")) {

                output[i] = '-';
                separator = " ";

            } else {

                output[i] = ' ';

            }
        }
        return new String(output);
    }

    // Blank input yields this placeholder instead of a number.
    return "                 ----";
}
/**
 * Avvia il thread di firma.
 */
private void startWorker() {

    // This must be set before start(). run() chooses its task from this shared field.
    pendingAction = 1;
    actionThread = new Thread(this);
    actionThread.start();

}
/**
 * Chiude la scelta del certificato e avvia l'autenticazione.
 */
private void startAuthentication() {

    signatureDialogMethod().dispose();

    // For a smart card, the wait dialog from the certificate reading is closed here.
    if (isSmartCard) {

        ((Window) processingDialogMethod()).dispose();

        ((Component) processingDialogMethod()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    }

    // A failed CF check has already shown its message, closed the chooser or reopened it.
    if (!checkCertificateCf()) {
        return;
    }

    // signingDialog is not modal, so show() returns at once and the worker starts with the
    // progress bar on screen.
    signingDialogMethod().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    signingDialogMethod().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
    signingDialogMethod().show();
    startWorker();

}
    /**
     * This clears only the six labels of the attention dialog's text panel. Fonts and alignment
     * changed by earlier warnings are not reset here.
     */
    private void clearMessages() {

        // Azzera i testi delle label.
        testoLabel1Method().setText("");
        testoLabel3Method().setText("");
        testoLabel5Method().setText("");
        testoLabel6Method().setText("");
        testoLabel8Method().setText("");
        testoLabel10Method().setText("");
    }
/**
 * Centra il componente nello schermo con lo spostamento indicato.
 */
private void centerComponent(Component toCentre, int xOffset, int yOffset) {

    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();

    Dimension tempDim = toCentre.getSize();

    // The component is shortened by the fraction CostantiGlobali.riduzione of its full height,
    // so centring the same dialog twice shrinks it once. With 0.1, a 233-pixel height becomes 209
    // and stays 209. Dialogs that call setSize just before start again from the new height.
    tempDim.height = CostantiGlobali.altezzaRidotta(toCentre);

    toCentre.setSize(tempDim.width, tempDim.height);

    toCentre.setLocation((screenDim.width - tempDim.width) / 2 + xOffset, (screenDim.height - tempDim.height) / 2 + yOffset);

}
/**
 * Prepara la copia temporanea del file e avvia l'autenticazione.
 */
private void runAuthentication() {

    LogError.getLogError().debug("Autentica - chiamaAutentica: inizio ");
    VerificaLunghezzaNome verificaLunghezzaNome = new VerificaLunghezzaNome();
    // Verifica che il documento sia contenuto nella tabella.
    int found = authList.getStart(documentType, 5);
    isSmartCard = false;

    // Experimental sending is refused for F24 codes. The environment dialog is shown again so
    // another choice can be made.
    if (codiceFornitura.startsWith("F24") && experimentalCheckboxMethod().getState()) {

        LogError.getLogError().debug("Autentica - invio sperimentale per f24 non consentito");

        errorDialogMethod();

        centerComponent(errorDialogMethod(), 120, 30);
        errorDialog.setRiga1("");
        errorDialog.setRiga2("Attenzione! L'invio sperimentale per il");
        errorDialog.setRiga3(new StringBuffer("documento ").append(codiceFornitura).append(" non e'").toString());
        errorDialog.setRiga4("consentito.");
        ((Dialog) errorDialogMethod()).setTitle("Errore");
        errorDialogMethod().show();
        environmentDialogMethod().setVisible(true);
        return;
    }

    // The environment is effective ("gest") unless the effective checkbox is off.
    environment = "gest";

    if (!effectiveCheckboxMethod().getState()) {
        environment = "test";
    }

    LogError.getLogError().debug(new StringBuffer("Autentica - chiamaAutentica: ambiente: ").append(environment).toString());

    tempAuthPath = new StringBuffer(String.valueOf(CurrentDirectory.getRoot())).append("prog").append(fileSeparator).append("tempAut").toString();
    File tempFile = new File(tempAuthPath);

    try {

        // A leftover copy from an earlier run is removed before copying.
        if (tempFile.exists()) {
            tempFile.delete();
        }

        // Copia il file da autenticare nel file temporaneo.
        if (new FileCopy(filePath).copyInto(tempAuthPath) == -1) {

            LogError.getLogError().debug("Autentica - chiamaAutentica: errore nella copia del file da autenticare ");

            errorDialogMethod();

            centerComponent(errorDialogMethod(), 120, 30);
            errorDialog.setRiga2("Attenzione! Errore nella preparazione");
            errorDialog.setRiga3("del file da autenticare:");
            errorDialog.setRiga4(verificaLunghezzaNome.controllaLunghezza(filePath, 57));
            ((Dialog) errorDialogMethod()).setTitle("Errore");
            errorDialogMethod().show();
            dispose();
            return;
        }

        // -1 means the type is not in the table. Such files skip checkHash and go straight to the
        // certificate step, with no hash left from an earlier run.
        computedHash = "";
        hashFlag = false;

        if (found != -1) {

            // A failed hash check has already shown its message and deleted the copy.
            if (checkHash()) {
                // An unsigned file asks for the disk and password through diskDialog. A signed one
                // goes straight to the CF check and signing.
                if (!alreadySigned) {
                    diskDialogMethod().setSmartCard(false);
                    diskDialogMethod().setHelp(new StringBuffer("help").append(fileSeparator).append("10.5.1").toString());
                    diskDialogMethod().setTitolo(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
                    // Mostra la dialog per l'inserimento del disco.
                    diskDialogMethod().show();

                    handleDiskChoice();

                } else {

                    if (!checkCertificateCf()) {
                        return;
                    }

                    signingDialogMethod().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    signingDialogMethod().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
                    signingDialogMethod().show();
                    // Lancia il worker thread.
                    startWorker();
                }
            }

        } else if (!alreadySigned) {

            diskDialogMethod().setSmartCard(false);
            diskDialogMethod().setHelp(new StringBuffer("help").append(fileSeparator).append("10.5.1").toString());
            diskDialogMethod().setTitolo(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
            // Mostra la dialog per l'inserimento del disco.
            diskDialogMethod().show();

            handleDiskChoice();

        } else {

            if (!checkCertificateCf()) {
                return;
            }

            signingDialogMethod().setCursor(new Cursor(Cursor.WAIT_CURSOR));
            signingDialogMethod().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
            signingDialogMethod().show();

            // Lancia il worker thread.
            startWorker();

        }

    } catch (Throwable ex) {

        ex.printStackTrace();

        LogError.getLogError().debug("Autentica - chiamaAutentica: eccezione ");

        // The temporary copy is removed on any failure.
        deleteFile(tempAuthPath);
        ((Dialog) errorDialogMethod()).setTitle("Errore");
        errorDialog.cancellaRighe();
        errorDialog.setRiga2("Attenzione! Errore in fase");
        errorDialog.setRiga3("di autenticazione del file:");
        errorDialog.setRiga4(verificaLunghezzaNome.controllaLunghezza(filePath, 57));
        centerComponent(errorDialog, 120, 30);
        errorDialog.show();
        dispose();

    }
}
private void onWindowClosing(WindowEvent event) {
    try {
        dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onSecondChoice(ActionEvent actionEvent) {
    try {
        setOption(2);
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onInfoWindowClosing(WindowEvent event) {
    try {
        messageDialogMethod().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onInfoOk(ActionEvent actionEvent) {
    try {
        messageDialogMethod().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onAttentionClosing(WindowEvent event) {
    try {
        setOption(3);
        attentionDialogMethod().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onInfoActivated(WindowEvent event) {
    try {
        okButtonMethod().requestFocus();
    } catch (Throwable le) {
        handleException(le);
    }
}
/**
 * Associa il checkbox group al checkbox della trasmissione effettiva.
 */
private void bindCheckboxGroup() {
    try {
        effectiveCheckboxMethod().setCheckboxGroup(checkboxGroupMethod());
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onContinueClick(ActionEvent actionEvent) {
    try {
        setOption(1);
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onHelpClick(ActionEvent actionEvent) {
    try {
        showHelp();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onEnvironmentClosing(WindowEvent event) {
    try {
        environmentDialogMethod().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onEnvironmentOkClick(ActionEvent actionEvent) {
    try {
        environmentDialogMethod().setVisible(false);
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onEnvironmentActivated(WindowEvent event) {
    try {
        okErrorButtonMethod().requestFocus();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void focusCancelButton(WindowEvent event) {
    try {
        cancelMainButtonMethod().requestFocus();
    } catch (Throwable le) {
        handleException(le);
    }
}
/**
 * Associa il checkbox group al checkbox della trasmissione sperimentale.
 */
private void bindCheckboxGroupSecond() {
    try {
        experimentalCheckboxMethod().setCheckboxGroup(checkboxGroupMethod());
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onHelpButtonClick(ActionEvent actionEvent) {
    try {
        showHelpRetry();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onSetFileNameClick(ActionEvent actionEvent) {
    try {
        setFileNameFromField();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onHelpMenuClick(ActionEvent actionEvent) {
    try {
        showHelp();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onHelpButtonTwo(ActionEvent actionEvent) {
    try {
        showHelp();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onListClick(ActionEvent actionEvent) {
    try {
        showListOfDocuments();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onAuthenticateClick(ActionEvent actionEvent) {
    try {
        runAuthentication();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onSelectOption1(ActionEvent actionEvent) {
    try {
        setActionCode(1);
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onSelectOption2(ActionEvent actionEvent) {
    try {
        setActionCode(2);
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onSelectOption3(WindowEvent event) {
    try {
        setActionCode(3);
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onSelectCertificate(ActionEvent actionEvent) {
    try {
        onCertificateChosen();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onEnvironmentCancelClick(ActionEvent actionEvent) {
    try {
        environmentDialogMethod().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onCloseDialogClick(ActionEvent actionEvent) {
    try {
        signatureDialogMethod().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onCloseAttention(ActionEvent actionEvent) {
    try {
        attentionDialogMethod().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onCloseAttentionAction(ActionEvent actionEvent) {
    try {
        attentionDialogMethod().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onCloseDialogWindow(WindowEvent event) {
    try {
        signatureDialogMethod().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onOpenedFocus(WindowEvent event) {
    try {
        fileNameFieldMethod().requestFocus();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onCloseNameWindow(WindowEvent event) {
    try {
        nameDialogMethod().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onCloseNameClick(ActionEvent actionEvent) {
    try {
        nameDialogMethod().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onShowChooser(ActionEvent actionEvent) {
    try {
        show();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onShowNameDialog(ActionEvent actionEvent) {
    try {
        nameDialogMethod().show();
    } catch (Throwable le) {
        handleException(le);
    }
}
    /**
     * Conta le righe del file che iniziano con il tipo record indicato.
     * @return il numero di righe, -1 in caso di errore
     */
    public int contaElementiListaCF(String fileInput, String keyword) {

        BufferedReader br = null;

        try {

            br = new BufferedReader(new FileReader(fileInput), 500000);

            String riga = br.readLine();

            int useCount = 0;

            // Legge riga per riga il contenuto del file.
            for (; riga != null; riga = br.readLine()) {

                // Lines are matched on their first character, so a keyword longer than one
                // character never matches. An empty line throws, and the method returns -1 as for
                // any read error.
                if (riga.substring(0, 1).equals(keyword)) {
                    useCount++;
                }
            }

            return useCount;

        } catch (Throwable e) {

            return -1;

        } finally {

            try {
                if (br != null)
                    br.close();
            } catch (IOException e) {}
        }
    }
/**
 * Gestisce la scelta effettuata nella dialog di inserimento del disco.
 */
private void handleDiskChoice() {

    // Button 1 confirms the dialog. Any other button closes the chooser, and button 2 also reopens
    // the environment dialog.
    if (diskDialogMethod().getBottoneSelezionato() == 1) {

        // Se il supporto contiene il vecchio ambiente di sicurezza.
        if (diskDialogMethod().getAmbiente().equals("OLD")) {

            ((Window) diskDialogMethod()).dispose();

            errorDialogMethod();
            errorDialog.cancellaRighe();
            errorDialog.setRiga1("Il supporto non contiene l'ambiente di");
            errorDialog.setRiga2("sicurezza nuovo. Verificare se e' stato");
            errorDialog.setRiga3("generato il nuovo ambiente oppure controllare");
            errorDialog.setRiga4("la presenza del certificato delll'utente.");
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();
            dispose();
            return;

        }

        if (diskDialogMethod().getAmbiente().equals("NEW")) {

            // Acquisisci la password.
            password = diskDialogMethod().getPassword();
            // passwordValid stays false until the certificate has been read. run() checks it to
            // decide whether to ask again.
            passwordValid = false;

            if (isSmartCard) {

                processingDialogMethod().setLabel3Text("Controllo della");
                processingDialogMethod().setLabel4Text("Smart Card.");

            } else {

                processingDialogMethod().setLabel3Text("Controllo del");
                processingDialogMethod().setLabel4Text("supporto.");

            }

            ((Dialog) processingDialogMethod()).setTitle("Attendere ...");

            // The certificate is read by the thread started next, through run().
            pendingAction = 4;

            // Legge il certificato in un thread separato mentre mostra l'attesa.
            new Thread(this).start();
            ((Component) processingDialogMethod()).setCursor(new Cursor(Cursor.WAIT_CURSOR));
            processingDialogMethod().show();
            // show() returns once the worker thread has disposed the wait dialog. Clearing the
            // field makes the next use build a fresh dialog instead of reusing the disposed one.
            processingDialog = null;

        }

    } else {

        this.dispose();
        ((Window) diskDialogMethod()).dispose();

        if (diskDialogMethod().getBottoneSelezionato() == 2) {

            environmentDialogMethod().show();

        }
    }
}
/**
 * Controlla il codice fiscale dell'utente rispetto a quello del fornitore.
 * @return boolean
 */
private boolean checkCertificateCf() {

    // When user.cfg exists, its CF and sede take precedence over those read from the certificate.
    if (hasUserConfig) {

        // Usa i dati del file di configurazione.
        userCodiceFiscale = configCodiceFiscale;
        userSede = configSede;

    } else {

        // Usa i dati del certificato.
        userCodiceFiscale = certCodiceFiscale;
        userSede = certSede;

    }

    // With a smart card, the user CF only has to appear somewhere inside the certificate CF,
    // because indexOf is used rather than equality.
    if (isSmartCard) {

        // Il CF della Smart Card deve corrispondere a quello del certificato di cifratura.
        if (certificate.getCF().indexOf(userCodiceFiscale) == -1) {

            ((Dialog) errorDialogMethod()).setTitle("Errore");
            errorDialog.cancellaRighe();
            errorDialog.setRiga1("Il codice fiscale presente nella");
            errorDialog.setRiga2("Smart Card non corrisponde con");
            errorDialog.setRiga3("con quello del certificato di");
            errorDialog.setRiga4("cifratura.");
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();
            dispose();
            return false;
        }
    }

    // Tipo di documento non gestito: nessun controllo sul codice fiscale.
    if (codiceFornitura.startsWith("XXXXX")) {
        return true;
    }

    boolean cfCorretto;

    // A supplier CF equal to the user's is accepted without a format check. Only a different one
    // must be formally valid and then confirmed by the user.
    if (!supplierCodiceFiscale.equals(userCodiceFiscale)) {
        cfCorretto = isValidCf(supplierCodiceFiscale);
    } else {
        cfCorretto = true;
    }

    if (!cfCorretto) {

        ((Dialog) errorDialogMethod()).setTitle("Errore");
        errorDialog.cancellaRighe();
        errorDialog.setRiga2("Nel file selezionato il codice");
        errorDialog.setRiga3("fiscale del fornitore  risulta");
        errorDialog.setRiga4("formalmente errato.           ");
        centerComponent(errorDialog, 120, 30);
        errorDialog.show();
        dispose();

        return false;
    }

    if (!supplierCodiceFiscale.equals(userCodiceFiscale) && !confirmSupplierCf()) {
        return false;
    }

    return true;
}
/**
 * Avvisa l'utente che il CF del fornitore differisce da quello del certificato.
 * @return true se l'utente sceglie di continuare
 */
private boolean confirmSupplierCf() {

    if (!supplierCodiceFiscale.equals(userCodiceFiscale)) {

        // This builds the attention dialog and, with it, the text panel that creates the label
        // fields used directly below.
        attentionDialogMethod();
        clearMessages();

        // helpMode is 1 only while this warning is open. The "?" button reads it.
        helpMode = 1;

        testoLabel6.setFont(new Font("dialog", 1, 14));
        testoLabel1.setFont(new Font("dialog", 0, 14));

        testoLabel1.setText(new StringBuffer(" Attenzione! Il codice fiscale del fornitore (").append(supplierCodiceFiscale.trim()).append(") presente").toString());
        testoLabel3.setText(" sul record di testa del file da predisporre non risulta uguale a quello");
        testoLabel5.setText(new StringBuffer(" contenuto nel certificato dell'utente (").append(userCodiceFiscale.trim()).append(").").toString());
        testoLabel6.setText(" Cio' potrebbe comportare lo scarto del file. ");
        testoLabel8.setText(" Per autenticare comunque il file premere \"Continua\", altrimenti");
        testoLabel10.setText(" premere \"Annulla\".  Per ulteriori informazioni premere \"?\".");

        // The dialog is widened for this message and narrowed back after show() returns. The font
        // of testoLabel6 is also restored, because the same labels serve every warning.
        if (!CostantiGlobali.SistemaOp.equals("MAC") && !CostantiGlobali.SistemaOp.equals("AIX")) {
            attentionDialogMethod().setSize(550, 245);
        } else {
            attentionDialogMethod().setSize(600, 245);
        }

        attentionDialog.setModal(true);
        centerComponent(attentionDialog, 70, 30);
        attentionDialogMethod().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
        attentionDialog.show();

        helpMode = 0;

        if (!CostantiGlobali.SistemaOp.equals("MAC") && !CostantiGlobali.SistemaOp.equals("AIX")) {
            attentionDialogMethod().setSize(470, 245);
        } else {
            attentionDialogMethod().setSize(520, 245);
        }

        testoLabel6.setFont(new Font("dialog", 0, 14));
        testoLabel1.setText("");

        attentionDialogMethod().dispose();

        // Choice 3 closes the chooser and 1 continues. Anything else, normally 2, reopens the file
        // chooser through this class's show(), which restarts selection inside the current call,
        // and the caller receives false.
        if (userChoice == 3) {
            dispose();
            return false;
        }
        if (userChoice == 1) {
            return true;
        }
        // Ripropone la selezione del file.
        show();
        return false;
    }
    return true;
}
/**
 * Verifica formale del codice fiscale o della partita IVA.
 * @return boolean
 */
private boolean isValidCf(String codSoc) {

    boolean result;

    // Only two inputs are accepted: a 16-character CF checked by U1CheckDigit, or an 11-character
    // VAT number checked by CkPartitaIva. Eleven zeros are rejected outright, and any other length
    // fails.
    if (codSoc.length() != 16 && (codSoc.length() != 11 || codSoc.equals("00000000000"))) {
        result = false;
    } else if (codSoc.length() == 16) {
        result = new U1CheckDigit(codSoc).controllaCorrettezza();
    } else {
        result = new CkPartitaIva().controlPartIva(codSoc);
    }

    return result;
}
/**
 * Segnala che l'utente non e' autorizzato ad autenticare il file.
 */
private void showNotAuthorized(String reason) {

    // The message is suppressed for "F30".
    if (!reason.equals("F30")) {

        ((Dialog) errorDialogMethod()).setTitle("Errore");
        errorDialog.cancellaRighe();
        errorDialog.setRiga1("Attenzione!    L' elaborazione \u00e8");
        errorDialog.setRiga2("stata  interrotta  in  quanto");
        errorDialog.setRiga3("l'utente non \u00e8 autorizzato ad");
        errorDialog.setRiga4("autenticare il file selezionato.");
        ((Dialog) errorDialog).setModal(true);
        centerComponent(errorDialog, 120, 30);
        errorDialog.show();
        dispose();

    }
}
/**
 * Controlla se esiste gia' un file autenticato con lo stesso nome.
 */
private void checkOutputFileExists() {

    LogError.getLogError().debug("Autentica - controllaEsistenzaFile: inizio ");

    nameMaxLength = 26;

    // A "0" from the table limits the name to 8 characters; otherwise the limit is 26.
    if (authList.getLunghezzaNomeFile(codiceFornitura).equals("0")) {
        nameMaxLength = 8;
    }

    String outputName;

    if (baseName.length() > nameMaxLength) {
        outputName = baseName.substring(0, nameMaxLength);
    } else {
        outputName = baseName;
    }

    String outputPath = new StringBuffer(String.valueOf(Userinfo.getInvio())).append(outputName).append(".ccf").toString();
    File outputFile = new File(outputPath);

    userChoice = 0;

    // userChoice was reset just above, so only this dialog's answer is read afterwards.
    if (outputFile.exists()) {

        attentionDialogMethod();
        clearMessages();

        testoLabel3Method().setText("      Attenzione!       Esiste  gi\u00e0  un  file  autenticato");
        testoLabel5Method().setText(new StringBuffer("      con il nome: ").append(outputName).append(".ccf.  Se si procede nella ").toString());
        testoLabel6Method().setText("      elaborazione  il file  che  verr\u00e0 generato  andr\u00e0 ");
        testoLabel8Method().setText("      a  sovrascrivere  quello  precedente.               ");

        attentionDialogMethod().setModal(true);
        centerComponent(attentionDialogMethod(), 100, 30);
        attentionDialogMethod().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
        attentionDialogMethod().show();

        if (userChoice == 3) {
            dispose();
            return;
        }

        // Any answer other than Continua or closing the window reopens the name dialog so that a
        // different name can be given.
        if (userChoice != 1) {
            // Ripropone la dialog del nome del file.
            nameDialogMethod().setModal(true);
            nameDialogMethod().show();
            return;
        }

        environmentDialogMethod().setModal(true);
        centerComponent(environmentDialogMethod(), 80, 20);
        effectiveCheckboxMethod().setEnabled(true);
        // Effective transmission is preselected each time the dialog opens.
        checkboxGroupMethod().setSelectedCheckbox(effectiveCheckboxMethod());
        environmentDialogMethod().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
        environmentDialogMethod().show();

    } else {

        environmentDialogMethod().setModal(true);
        centerComponent(environmentDialogMethod(), 80, 20);
        effectiveCheckboxMethod().setEnabled(true);
        checkboxGroupMethod().setSelectedCheckbox(effectiveCheckboxMethod());
        environmentDialogMethod().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
        environmentDialogMethod().show();

    }
}
/**
 * Controlla che il file non abbia gia' l'estensione ".ccf".
 * @return boolean
 */
private boolean isNotSignedExtension() {

    // Only the all-lower-case and all-upper-case spellings match, so ".Ccf" passes as not signed.
    if (!fileExtension.equals(".ccf") && !fileExtension.equals(".CCF")) {
        return true;
    }
    return false;
}
/**
 * Controlla il firmatario di un file gia' firmato.
 * @return boolean
 */
private boolean checkSignedFile(String path) {

    if (!hasUserConfig) {

        ((Dialog) errorTextDialogMethod()).setTitle("Errore");
        errorTextDialog.setTesto("Attenzione!\n Il file selezionato risulta firmato.\nTuttavia l'utente non ha indicato\nle opzioni di autenticazione.\nE' necessario configurare tali opzioni\nmediante la funzione \"Opzioni autentica\" del\nmenu \"Operazioni\".");
        centerComponent(errorTextDialog, 120, 30);
        errorTextDialog.show();
        dispose();
        return false;
    }

    // user.cfg is read again so that configCodiceFiscale and configSede are current for the checks
    // below.
    readUserConfig(new StringBuffer(String.valueOf(Userinfo.getRicezione())).append("user.cfg").toString());

    appoCodiceFiscale = "";
    appoSede = "";

    // Estrai il CF del firmatario.
    String firmato = signedCertificate.getCF().trim().toUpperCase();
    // The signer CF may carry the sede after a dash; without a dash the sede is taken as 000. For
    // example, "ABC-001" gives "ABC" and "001".
    int pos = firmato.indexOf("-");

    // A signed file is accepted only when three conditions hold: the signer's sede is 000, it
    // equals the configured sede, and the configured CF appears inside the signer CF. A configured
    // sede other than 000 therefore always fails.
    if (pos != -1) {
        appoCodiceFiscale = firmato.substring(0, pos);
        appoSede = firmato.substring(pos + 1);
    } else {
        appoCodiceFiscale = firmato;
        appoSede = "000";
    }

    // Se la sede non e' quella principale.
    if (!appoSede.trim().equals("000")) {

        ((Dialog) errorTextDialogMethod()).setTitle("Errore");
        errorTextDialog.setTesto(new StringBuffer("Attenzione!\nIl file selezionato risulta firmato da un utente\nche non e' definito come sede principale,\nma come sede secondaria (sede: ").append(appoSede).append(").\nL'utente non puo' utilizzare questo certificato\nper firmare dei file che devono essere\npredisposti per la trasmissione telematica.").toString());
        centerComponent(errorTextDialog, 120, 30);
        errorTextDialog.show();
        dispose();
        return false;
    }

    // Se la sede del firmatario e' diversa da quella di configurazione.
    if (!appoSede.trim().equals(configSede)) {

        ((Dialog) errorTextDialogMethod()).setTitle("Errore");
        errorTextDialog.setTesto(new StringBuffer("Attenzione!\nIl file selezionato risulta firmato.\nda un utente la cui sede\n(").append(appoSede).append(") non corrisponde con\nquella presente nel certificato di\ncifratura (").append(configSede).append(").\nIl file non puo' essere predisposto per\nla trasmissione telematica.").toString());
        centerComponent(errorTextDialog, 120, 30);
        errorTextDialog.show();
        dispose();
        return false;
    }

    System.out.println(new StringBuffer("appoCF:  ").append(appoCodiceFiscale).toString());
    System.out.println(new StringBuffer("CF_config:  ").append(configCodiceFiscale).toString());

    // Se il CF del firmatario e' diverso da quello di configurazione.
    if (appoCodiceFiscale.indexOf(configCodiceFiscale) == -1) {

        ((Dialog) errorTextDialogMethod()).setTitle("Errore");
        errorTextDialog.setTesto(new StringBuffer("Attenzione!\nIl file selezionato risulta firmato.\nda un utente il cui codice fiscale\n(").append(appoCodiceFiscale).append(")\nnon corrisponde con\nquello presente nel certificato di\ncifratura (").append(configCodiceFiscale).append(").\nIl file non puo' essere predisposto per\nla trasmissione telematica.").toString());
        centerComponent(errorTextDialog, 120, 30);
        errorTextDialog.show();
        dispose();
        return false;
    }

    return true;
}
/**
 * Controlla che la lunghezza del file sia multipla della lunghezza del record.
 * @return boolean
 */
private boolean checkRecordLength() {

    long l = new File(filePath).length();

    // recordLength is nonzero here, because this method is reached only after checkLengthFromClass
    // has returned true with a nonzero length. With 1900-byte records, a 5700-byte file passes and
    // a 5701-byte one fails. An empty file always fails.
    if (l % recordLength == 0L && l > 0L) {
        return true;
    }
    return false;
}
/**
 * Controlla che l'hash sia stato calcolato e che sia corretto.
 * @return boolean
 */
private boolean checkHash() {

    LogError.getLogError().debug("Autentica - controllaHash: inizio ");

    boolean retval = true;

    readHash = "";
    computedHash = "";
    hashFlag = false;
    hashChecked = false;

    VerificaLunghezzaNome verificaLunghezzaNome = new VerificaLunghezzaNome();

    try {

        HashCodeManager hashManager = new HashCodeManager(tempAuthPath);
        readHash = hashManager.readHash();
        computedHash = hashManager.computeHash();
        hashManager.finalize();

        // Se l'hash memorizzato non corrisponde o il file non risulta controllato.
        if (!computedHash.equals(readHash) || !hashManager.getHashFlag()) {

            // For F24, LOC and INP, a hash that is missing, stale or unflagged stops the
            // authentication. The temporary copy is deleted first.
            if (codiceFornitura.startsWith("F24") || codiceFornitura.startsWith("LOC") || codiceFornitura.startsWith("INP")) {

                deleteFile(tempAuthPath);

                ((Component) errorDialogMethod()).setSize(430, 165);

                ((Dialog) errorDialogMethod()).setTitle("Errore");
                // errorDialog is shared by every message. It is enlarged to 430x165 for this text
                // and set back to 357x159 right after show() returns, so later messages keep the
                // usual size.
                errorDialog.cancellaRighe();
                errorDialog.setRiga1("Attenzione!    Il file selezionato:");
                errorDialog.setRiga2(verificaLunghezzaNome.controllaLunghezza(filePath, 57));
                errorDialog.setRiga3("non risulta controllato.");
                errorDialog.setRiga4("Pertanto non puo' essere autenticato.");

                centerComponent(errorDialog, 100, 30);
                errorDialog.show();

                ((Component) errorDialogMethod()).setSize(357, 159);

                dispose();

                return false;
            }

            // For every other document type a missing or stale check is tolerated. The flag is
            // cleared and processing goes on.
            hashManager.setHashFlag(false);

        }

        // Con saldo a zero richiede le coordinate bancarie.
        if ((codiceFornitura.startsWith("F24") || codiceFornitura.startsWith("FTR") || codiceFornitura.startsWith("FR")) && getSaldo(tempAuthPath).equals("0")) {

            // For these types, a "0" from getSaldo makes the user enter bank coordinates, and
            // refusing deletes the copy and stops. getSaldo also returns "0" when the header is
            // not of type A.
            if (!askBankCoordinates()) {
                deleteFile(tempAuthPath);
                return false;
            }
        }

        if (codiceFornitura.startsWith("LOC") && getSaldo(tempAuthPath).equals("0")) {

            if (!askBankCoordinates()) {
                deleteFile(tempAuthPath);
                return false;
            }
        }

        new VersioneApplicazione();

        LogError.getLogError().debug(new StringBuffer("Autentica - controllaHash: versione Entratel  <").append(VersioneApplicazione.getVersioneData()).append(">").toString());

        // This must run after the hash has been read and computed, because it overwrites bytes of
        // the temporary copy. Done earlier, it would change the content the hashes are taken over.
        writeVersioneFI(VersioneApplicazione.getVersioneData());

        // This is read after the mismatch branch, so a tolerated mismatch records false here.
        // hashFlag then selects the size limit in runSignAndWrite and the "1"/"0" flag written to
        // the log.
        hashFlag = hashManager.getHashFlag();

    } catch (Throwable ex) {

        ex.printStackTrace();

        deleteFile(tempAuthPath);

        LogError.getLogError().debug("Autentica - controllaHash: Throwable");

        ((Dialog) errorDialogMethod()).setTitle("Errore");
        errorDialog.cancellaRighe();
        errorDialog.setRiga2("Attenzione! Errore nel calcolo");
        errorDialog.setRiga3("dell'hash del file:");
        errorDialog.setRiga4(verificaLunghezzaNome.controllaLunghezza(filePath, 57));
        centerComponent(errorDialog, 120, 30);
        errorDialog.show();

        retval = false;

        dispose();
    }

    return retval;
}
/**
 * Controlla la dimensione del file.
 * @param lunghezzaFilePrevisto long
 * @param aFile java.lang.String
 * @return boolean
 */
private boolean checkFileSizeLimit(long lunghezzaFilePrevisto, String aFile) {

    // The length is kept in fileLength for the messages and the log.
    fileLength = new File(aFile).length();

    if (fileLength > lunghezzaFilePrevisto) {
        return false;
    }
    return true;
}
/**
 * Controlla che il nome del file contenga solo caratteri ammessi.
 * @param itemStr java.lang.String
 * @return boolean
 */
private boolean isValidFileName(String itemStr) {

    int sizeItems = itemStr.length();

    if (sizeItems == 0) {
        return false;
    }

    // These are the 64 allowed characters: digits, unaccented letters in both cases, underscore
    // and hyphen. The inner loop bound of 64 is the length of this list.
    String charlist = "1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM_-";

    for (int i = 0; i < sizeItems; i++) {

        char toTest = itemStr.charAt(i);

        int equal = 0;

        for (int k = 0; k < 64; k++) {
            if (toTest == charlist.charAt(k)) {
                equal++;
            }
        }

        if (equal == 0) {
            return false;
        }
    }

    return true;
}

    /**
     * Controlla la struttura del file selezionato.
     */
    private void checkFileStructure() {

        LogError.getLogError().debug("Autentica - controllaStrutturaFile: inizio");

        int modify = 1;

        if (!isNotSignedExtension()) {

            ((Dialog) errorDialogMethod()).setTitle("Errore");
            errorDialog.cancellaRighe();
            errorDialog.setRiga1("Sul  file  selezionato  potrebbe  essere  gi\u00e0");
            errorDialog.setRiga2("stato  apposto  il codice  di  autenticazione.");
            errorDialog.setRiga3("Per autenticare comunque il file si consiglia");
            errorDialog.setRiga4("di rinominarlo cambiando l'estensione.        ");
            ((Dialog) errorDialog).setModal(true);
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();
            dispose();
            return;
        }

        String documentTypeFlag;

        try {

            codiceFornitura = readFileHeader(filePath);

            LogError.getLogError().debug(new StringBuffer("Autentica - controllaStrutturaFile: codiceFornitura ").append(codiceFornitura).toString());

            // The user has already cancelled or closed the window inside readFileHeader, which
            // also reopened the chooser when needed.
            if (codiceFornitura.startsWith("00000")) {
                return;
            }

            // Tipo di documento non gestito: si passa direttamente al nome del file.
            if (codiceFornitura.startsWith("XXXXX")) {
                showFileNameDialog();
                return;
            }

            documentTypeFlag = lookupDocumentType(codiceFornitura);

            // A flag of "0" (type unknown to tipodic.txt, or the file missing) sends the code
            // through the class lookup. Any other flag, and ARCA0, skips the record-length checks.
            if (documentTypeFlag.equals("0") && !codiceFornitura.equals("ARCA0")) {
                resolveClassName();
            } else {
                modify = 0;
            }

        } catch (Throwable e) {
            dispose();
            return;
        }

        // A type with no checking class gets a warning. Continuing then skips the record-length
        // checks, while Annulla reopens the chooser.
        if (className.equals("") && documentTypeFlag.equals("0") && !codiceFornitura.equals("ARCA0")) {

            modify = 0;
            attentionDialogMethod();
            clearMessages();

            testoLabel3Method().setText("      Attenzione!       Non e' possibile effettuare alcuni");
            testoLabel5Method().setText("      controlli sul file selezionato. Tuttavia il file puo'");
            testoLabel6Method().setText("      essere autenticato. Per autenticare comunque il file");
            testoLabel8Method().setText("      premere Continua, altrimenti premere Annulla.");
            attentionDialogMethod().setModal(true);
            centerComponent(attentionDialogMethod(), 100, 30);
            attentionDialogMethod().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
            attentionDialogMethod().show();

            if (userChoice == 3) {
                dispose();
                return;
            }
            if (userChoice == 2) {
                show();
                return;
            }
        }

        // Ricava la lunghezza del record dalla classe del documento.
        if (modify != 0 && !checkLengthFromClass()) {

            modify = 0;
            attentionDialogMethod();
            clearMessages();

            testoLabel3Method().setText("      Attenzione!       Non e' possibile effettuare alcuni");
            testoLabel5Method().setText("      controlli sul file selezionato. Tuttavia il file puo'");
            testoLabel6Method().setText("      essere autenticato. Per autenticare comunque il file");
            testoLabel8Method().setText("      premere Continua, altrimenti premere Annulla.");
            attentionDialogMethod().setModal(true);
            centerComponent(attentionDialogMethod(), 100, 30);
            attentionDialogMethod().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
            attentionDialogMethod().show();

            if (userChoice == 3) {
                dispose();
                return;
            }
            if (userChoice == 2) {
                show();
                return;
            }
        }

        // This check runs only when a record length came from the checking class or from its 4000
        // fallback.
        if (modify != 0 && !checkRecordLength()) {

            ((Dialog) errorDialogMethod()).setTitle("Errore");
            errorDialog.cancellaRighe();
            errorDialog.setRiga2("Il file  selezionato non risponde");
            errorDialog.setRiga3("alle specifiche tecniche definite");
            errorDialog.setRiga4("dal Ministero delle Finanze.     ");
            ((Dialog) errorDialog).setModal(true);
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();
            dispose();
            return;
        }

        // Error numbers 001 to 003 here and 004 to 006 below identify the read phase and the
        // exception kind behind an unreadable file.
        try {

            // Verifica i caratteri di controllo di fine record.
            if (checkRecordTerminators(filePath) == 0) {

                ((Dialog) errorDialogMethod()).setTitle("Errore");
                errorDialog.cancellaRighe();
                errorDialog.setRiga1("Il file  selezionato non risponde alle");
                errorDialog.setRiga2("specifiche  tecniche  definite  dal  ");
                errorDialog.setRiga3("Ministero delle Finanze. Verificare  i ");
                errorDialog.setRiga4("caratteri di controllo di fine record.   ");
                ((Dialog) errorDialog).setModal(true);
                centerComponent(errorDialog, 120, 30);
                errorDialog.show();
                dispose();
                return;
            }

            // Legge la prima riga e verifica che sia il record di testa.
            String firstLine = readFirstLine(filePath);
            int lenRecordA = firstLine.length();
            String tipoRecordA = firstLine.substring(0, 1);

            LogError.getLogError().debug(new StringBuffer("Autentica - controllaStrutturaFile lenRecordA : ").append(lenRecordA).toString());
            LogError.getLogError().debug(new StringBuffer("Autentica - controllaStrutturaFile lunghezzaRecordFile : ").append(recordLength).toString());

            // The first line, read without its line end, must be two bytes shorter than the
            // record. When the class checks were skipped, recordLength still holds the first
            // line's length plus two from readFileHeader, so the test then always passes.
            if (lenRecordA != recordLength - 2) {

                ((Dialog) errorDialogMethod()).setTitle("Errore");
                errorDialog.cancellaRighe();
                errorDialog.setRiga2("Il file  selezionato non risponde");
                errorDialog.setRiga3("alle specifiche tecniche definite");
                errorDialog.setRiga4("dal Ministero delle Finanze.     ");
                ((Dialog) errorDialog).setModal(true);
                centerComponent(errorDialog, 120, 30);
                errorDialog.show();
                dispose();
                return;
            }

            if (codiceFornitura.equals("ARCA0")) {
                sessionFlag = true;
            }

            if (optionManager.getBigUtenti()) {
                sessionFlag = true;
            }

            // Verifica che il record di testa sia del tipo "A".
            if (!tipoRecordA.equals("A") && !codiceFornitura.equals("ARCA0")) {

                ((Dialog) errorDialogMethod()).setTitle("Errore");
                errorDialog.cancellaRighe();
                errorDialog.setRiga2("Il file  selezionato non risponde");
                errorDialog.setRiga3("alle specifiche tecniche definite");
                errorDialog.setRiga4("dal Ministero delle Finanze.     ");
                ((Dialog) errorDialog).setModal(true);
                centerComponent(errorDialog, 120, 30);
                errorDialog.show();
                dispose();
                return;
            }

            LogError.getLogError().debug("Autentica - controllaStrutturaFile: fine ");

        } catch (FileNotFoundException fne) {

            LogError.getLogError().debug("Autentica - controllaStrutturaFile: FileNotFoundException ");

            ((Dialog) errorDialogMethod()).setTitle("Errore");
            errorDialog.cancellaRighe();
            errorDialog.setRiga2("Attenzione!.   Errore  irrecuperabile");
            errorDialog.setRiga3("nella lettura del file da predisporre");
            errorDialog.setRiga4("per la trasmissione. Errore 001.     ");
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();
            dispose();
            return;

        } catch (IOException ioe) {

            LogError.getLogError().debug("Autentica - controllaStrutturaFile: IOException ");

            ((Dialog) errorDialogMethod()).setTitle("Errore");
            errorDialog.cancellaRighe();
            errorDialog.setRiga2("Attenzione!.   Errore  irrecuperabile");
            errorDialog.setRiga3("nella lettura del file da predisporre");
            errorDialog.setRiga4("per la trasmissione.  Errore 002.   ");
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();
            dispose();
            return;

        } catch (Throwable e) {

            LogError.getLogError().debug("Autentica - controllaStrutturaFile: Throwable ");

            ((Dialog) errorDialogMethod()).setTitle("Errore");
            errorDialog.cancellaRighe();
            errorDialog.setRiga2("Attenzione!.   Errore  irrecuperabile");
            errorDialog.setRiga3("nella lettura del file da predisporre");
            errorDialog.setRiga4("per la trasmissione. Errore 003.     ");
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();
            dispose();
            return;

        }

        // The last record must start with "Z", except for ARCA0 and IPGI0.
        try {

            // ARCA0 e IPGI0 non hanno il controllo del record di coda.
            if (!codiceFornitura.equals("ARCA0") && !codiceFornitura.equals("IPGI0") && !readLastLine().substring(0, 1).equals("Z")) {

                ((Dialog) errorDialogMethod()).setTitle("Errore");
                errorDialog.cancellaRighe();
                errorDialog.setRiga1("Il file selezionato non risponde alle");
                errorDialog.setRiga2("specifiche   tecniche  definite   dal");
                errorDialog.setRiga3("Ministero  delle Finanze : verificare");
                errorDialog.setRiga4("la presenza del record di coda.          ");
                ((Dialog) errorDialog).setModal(true);
                centerComponent(errorDialog, 120, 30);
                errorDialog.show();
                dispose();
                return;
            }

        } catch (FileNotFoundException fne) {

            ((Dialog) errorDialogMethod()).setTitle("Errore");
            errorDialog.cancellaRighe();
            errorDialog.setRiga2("Attenzione!.   Errore  irrecuperabile");
            errorDialog.setRiga3("nella lettura del file da predisporre");
            errorDialog.setRiga4("per la trasmissione.  Errore 004.    ");
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();
            dispose();
            return;

        } catch (IOException ioe) {

            ((Dialog) errorDialogMethod()).setTitle("Errore");
            errorDialog.cancellaRighe();
            errorDialog.setRiga2("Attenzione!.   Errore  irrecuperabile");
            errorDialog.setRiga3("nella lettura del file da predisporre");
            errorDialog.setRiga4("per la trasmissione.  Errore 005.    ");
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();
            dispose();
            return;

        } catch (Throwable e) {

            ((Dialog) errorDialogMethod()).setTitle("Errore");
            errorDialog.cancellaRighe();
            errorDialog.setRiga2("Attenzione!.   Errore  irrecuperabile");
            errorDialog.setRiga3("nella lettura del file da predisporre");
            errorDialog.setRiga4("per la trasmissione.  Errore 006.    ");
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();
            dispose();
            return;

        }

        // This overrides the sessionFlag values set above, so from here only ARCA0 leaves it true.
        if (codiceFornitura.equals("ARCA0")) {
            sessionFlag = true;
        } else {
            sessionFlag = false;
        }

        // Presenta la dialog per il nome del file.
        showFileNameDialog();

    }
/**
 * Converte il path nel formato del MAC.
 * @return java.lang.String
 * @param path java.lang.String
 */
public String convertPath(String path) {

    String result = new String(path);

    if (CostantiGlobali.SistemaOp.equals("MAC")) {
        // For example, "/a/b/c" becomes "a:b:c". Separators turn into colons and the first
        // character, normally the leading separator, is dropped.
        result = path.replace(fileSeparator.charAt(0), ':').substring(1);
    }

    return result;
}
/**
 * Legge i certificati di firma contenuti nel keystore.
 * @return boolean
 */
private boolean loadCertificates() {

    boolean proceed = false;

    certificates = null;

    try {

        keystore = new GestoreKeystore(password);

        certificates = keystore.getAllX509Firma();

        certificateListMethod().removeAll();

        passwordValid = true;

        // Con piu' certificati l'utente sceglie quale usare.
        if (certificates.size() > 1) {

            for (int i = 0; i < certificates.size(); i++) {

                String stringa = describeCertificate((GestoreCertificato) certificates.elementAt(i));

                certificateListMethod().select(0);
                certificateListMethod().add(stringa);
            }

            // The dialog is modal. OK, Annulla and closing the window set actionCode to 1, 2 or 3
            // before show() returns.
            signatureDialogMethod().show();

            // When OK was pressed, the button handler has already run onCertificateChosen and with
            // it startAuthentication inside this modal loop. Returning false keeps run() from
            // starting the authentication a second time.
            if (actionCode == 1) {
                return false;
            }

            if (actionCode == 2) {
                environmentDialogMethod().show();
                return proceed;
            }

            if (actionCode == 3) {
                dispose();
            }

            return proceed;
        }

        // A single certificate is used without asking. With an empty list, elementAt(0) throws,
        // and the generic handler below reports error 888-AU.
        certificate = (GestoreCertificato) certificates.elementAt(0);

        startAuthentication();

        return proceed;

    } catch (GestoreKeyStoreException e) {

        ((Window) processingDialogMethod()).dispose();

        ((Component) processingDialogMethod()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        errorDialogMethod();
        errorDialog.cancellaRighe();
        errorDialog.setRiga1("ATTENZIONE!");
        errorDialog.setRiga2(new StringBuffer("Errore n. ").append(e.getErrornum()).toString());
        errorDialog.setRiga3(e.getMessaggio());
        errorDialog.setRiga4("");
        centerComponent(errorDialog, 120, 30);

        // Smart Card non inserita o PIN errato: si ripropone l'inserimento.
        if (e.getErrornum() == 10) {

            errorDialog.setRiga3("Smart Card non correttamente");
            errorDialog.setRiga4("inserita o PIN errato.");
            passwordValid = false;
            errorDialog.show();
            // Error 10 returns true with passwordValid false, so run() shows the disk dialog again
            // instead of closing everything.
            return true;

        }

        errorDialog.show();

        dispose();

        return false;

    } catch (Exception e) {

        System.out.println(new StringBuffer("Eccezione: ").append(e).toString());

        ((Window) processingDialogMethod()).dispose();

        ((Component) processingDialogMethod()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        errorDialogMethod();
        errorDialog.cancellaRighe();
        errorDialog.setRiga1("ATTENZIONE!");
        errorDialog.setRiga2("Errore n. : 888-AU");
        errorDialog.setRiga3("Errore  nella  lettura  del ");
        errorDialog.setRiga4("certificato  dell' utente.  ");
        centerComponent(errorDialog, 120, 30);
        errorDialog.show();

        dispose();

        return false;

    }
}
/**
 * Crea il file di LOG registrando l'autentica e compone il testo dei dettagli.
 * @return boolean
 */
private boolean createAuthLog() {

    LogError.getLogError().debug("Autentica - creaLogAutentica: inizio ");

    try {

        String TESTO5 = "";
        String TESTO9 = "";

        // Data e ora di modifica dei file di ingresso e di uscita.
        String inputData = formatLastModified(filePath);
        String outputData = formatLastModified(outputFilePath);

        String identificativo = " ";

        // Controlla se l'utente ha un identificativo.
        if (!Userinfo.getIdentificativo().trim().equals("")) {

            identificativo = Userinfo.getIdentificativo().trim();
            TESTO9 = new StringBuffer("  (identificativo utente : ").append(identificativo).append(")").toString();

        }

        String inputNamePath = filePath;

        // For a signed input, the text reports the original signed file rather than the extracted
        // copy in filePath, and its size is measured there too.
        if (alreadySigned) {
            inputNamePath = signedFilePath;
        }

        // Dimensione del file di ingresso.
        String inputLengthStr = formatAmount(String.valueOf(new File(inputNamePath).length()));

        String inputLengthStrOut = new StringBuffer(String.valueOf(inputLengthStr.trim())).append(" bytes").append(TESTO5.trim()).toString();

        // Dimensione del file di uscita.
        String outputLengthStr = formatAmount(String.valueOf(fileLength));

        // fileLength is the size of the signer's output measured by checkFileSizeLimit, taken
        // before writeHeaderFile prepends its ten header bytes.
        String outputLengthStrOut = new StringBuffer(String.valueOf(outputLengthStr.trim())).append(" bytes").toString();

        String messaggio = " effettiva.";
        String environment1 = "G";

        // The same literal-identity rule as in writeHeaderFile applies. "test" is matched by
        // reference, which holds only while environment is set from literals.
        if (environment == "test") {
            environment1 = "T";
            messaggio = " sperimentale.";
        }

        String flag = "0";

        if (hashFlag) {
            flag = "1";
        }

        String testata = "XXXXX";
        String cfFornitore = "XXXXXXXXXXXXXXXX";

        if (!codiceFornitura.startsWith("XXXXX")) {
            testata = documentType;
            cfFornitore = supplierCodiceFiscale.trim();
        }

        // The log record has fifteen fields, each ending in '@'. In order they are: input path,
        // input date, input size, document type, supplier CF, output path, output date, output
        // size, user CF, G or T, user identifier, hash, control version, control date, and hash
        // flag. For an unmanaged document the type and CF are fixed strings of X.
        String testoInputFile = new StringBuffer(String.valueOf(filePath)).append("@").append(inputData).append("@").append(inputLengthStrOut).append("@").append(testata).append("@").append(cfFornitore.trim()).append("@").append(outputFilePath).append("@").append(outputData).append("@").append(outputLengthStrOut).append("@").append(userCodiceFiscale.trim()).append("@").append(environment1).append("@").append(identificativo).append("@").append(computedHash).append("@").append(controlVersion).append("@").append(controlDate).append("@").append(flag).append("@").toString();

        int ritorno = new CreaLog("faut").scriviFileLog(testoInputFile);

        String TESTO_NO = "";

        // Avviso se il CF del fornitore differisce da quello dell'utente.
        if (!supplierCodiceFiscale.trim().equals(userCodiceFiscale.trim())) {
            TESTO_NO = new StringBuffer("\n\n ---------------------------------------------------------------------------------\n\n                      ATTENZIONE ! \n\n Il codice fiscale del fornitore (").append(supplierCodiceFiscale.trim()).append(") presente sul\n record di testa del file da autenticare non risulta uguale a quello\n contenuto nel certificato dell'utente (").append(userCodiceFiscale.trim()).append(").\n\n              CIO' POTREBBE COMPORTARE LO SCARTO DI TUTTO IL FILE.\n\n ---------------------------------------------------------------------------------\n").toString();
        }

        String TESTO_INFO1 = new StringBuffer("\n In data ").append(outputData).append(" e' stato selezionato per la predisposizione alla\n trasmissione il file\n").toString();
        String TESTO_INFO2 = new StringBuffer("\n              ").append(inputNamePath).append("\n").toString();
        String TESTO_INFO3 = new StringBuffer(" \n del ").append(inputData).append(", di dimensione ").append(inputLengthStrOut).append(", contenente documenti\n").toString();

        String TESTO_INFO4 = " non gestiti dalla versione corrente dell'applicazione \"Entratel\".\n Il file e' stato comunque predisposto per la trasmissione.\n\n";
        String TESTO_INFO5 = "";

        if (!codiceFornitura.startsWith("XXXXX")) {

            TESTO_INFO4 = new StringBuffer(" di tipo ").append(documentType).append(".\n").toString();
            TESTO_INFO5 = new StringBuffer(" Il codice fiscale presente nel file selezionato e': ").append(supplierCodiceFiscale.trim()).append("\n\n").toString();

        } else {

            // The CF mismatch warning is dropped for unmanaged documents, whose supplier CF was
            // never read.
            TESTO_NO = "";
        }

        String TESTO_INFO6 = " E' stato creato il corrispondente file: \n";
        String TESTO_INFO7 = new StringBuffer("\n              ").append(outputFilePath).append("\n").toString();

        String TESTO_INFO8 = new StringBuffer("\n di dimensione ").append(outputLengthStrOut).append(", predisposto da:\n              ").append(userCodiceFiscale.trim()).append(TESTO9).append("\n\n").toString();
        String TESTO_INFO9 = new StringBuffer(" Il file e' stato predisposto per effettuare una trasmissione in via").append(messaggio).append("\n\n").toString();

        String TESTO_INFO10 = "";
        String TESTO_INFO11 = "";
        String TESTO_INFO12 = "";

        // Versione e data del controllo presenti nel record di testa.
        if (!controlVersion.equals("")) {

            // Each part of the version is parsed as an integer, so leading zeros drop. The date is
            // cut after two and four characters and joined with slashes. A version or date not in
            // that form leaves this line out, and the file and its log record stand.
            try {
                TESTO_INFO10 = new StringBuffer(" Il file e' stato controllato con la versione ").append(Integer.valueOf(controlVersion.substring(0, 2)).intValue()).append(".").append(Integer.valueOf(controlVersion.substring(2, 4)).intValue()).append(".").append(Integer.valueOf(controlVersion.substring(4)).intValue()).append(" del ").append(controlDate.substring(0, 2)).append("/").append(controlDate.substring(2, 4)).append("/").append(controlDate.substring(4)).append("\n").toString();
            } catch (RuntimeException e) {}

            if (!flag.equals("1")) {
                TESTO_INFO11 = " ma dopo il controllo e' stato nuovamente modificato.\n";
            }
        }

        if (!computedHash.equals("")) {
            TESTO_INFO12 = new StringBuffer("\n Codice identificativo del file (Hash): ").append(computedHash).toString();
        }

        detailsText = new StringBuffer(String.valueOf(TESTO_INFO1)).append(TESTO_INFO2).append(TESTO_INFO3).append(TESTO_INFO4).append(TESTO_INFO5).append(TESTO_INFO6).append(TESTO_INFO7).append(TESTO_INFO8).append(TESTO_INFO9).append(TESTO_INFO10).append(TESTO_INFO11).append(TESTO_INFO12).append(TESTO_NO).toString();

        // detailsText is built even when the log write fails. showSendDialog empties it in that
        // case.
        if (ritorno == -1) {

            LogError.getLogError().debug("Autentica - creaLogAutentica: log record non scritto ");
            return false;

        }

        LogError.getLogError().debug("Autentica - creaLogAutentica: log record scritto ");
        return true;

    } catch (IOException e) {

        LogError.getLogError().debug("Autentica - creaLogAutentica IOException: log record non scritto ");
        return false;

    }
}
/**
 * Descrive il certificato con codice fiscale e stato di validita'.
 * @param certificato talvalix.V9TJS000.sicurezza.GestoreCertificato
 */
private String describeCertificate(GestoreCertificato certificato) {

    String result = "";
    String testo = "";

    try {

        String TESTO1 = "   ";

        // Stato: non ancora valido, valido, sta per scadere, scaduto.
        switch (certificato.getValidityStatus()) {
            case 1:
                testo = "Non ancora valido";
                break;
            case 2:
                testo = "Valido";
                break;
            case 4:
                testo = "Sta per scadere";
                break;
            case 8:
                testo = "Scaduto";
                break;
            // Any other status leaves the text empty, so only the CF is listed.
            default:
                break;
        }

        result = new StringBuffer(String.valueOf(certificato.getCF())).append(TESTO1).append(testo).toString();

        return result;

    } catch (Exception e) {

        System.out.println(new StringBuffer("Eccezione: ").append(e).toString());
        return result;
    }
}
/**
 * Scrive un messaggio sulla console di sistema.
 * @param message java.lang.String
 */
private void logMessage(String message) {
    if (logEnabled) System.out.println(new StringBuffer(String.valueOf(message)).append("\n").toString());
}
/**
 * Cancella il file indicato, se esiste.
 */
private boolean deleteFile(String name) {

    File delFile = new File(name);

    if (delFile.exists()) {
        return delFile.delete();
    }

    return true;
}
    /**
     * Controlla se la directory contiene il file USEPRV.DER.
     */
    private boolean hasUseprvFile(String path) throws NullPointerException {

        String[] files = new File(path).list();

        // On WIN, a directory with more than one entry is rejected before searching. A path that
        // is not a readable directory makes list() return null, and files.length then throws
        // NullPointerException, as declared.
        if (CostantiGlobali.SistemaOp.equals("WIN") && files.length > 1) {
            return false;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i].toUpperCase().equals("USEPRV.DER")) {
                return true;
            }
        }

        return false;
    }
/**
 * Avanza la barra di caricamento dal 65% al 100%.
 */
private void runProgressSteps(PCorso comp) {

    String outputName;

    if (baseName.length() > 30) {
        outputName = baseName.substring(0, 30);
    } else {
        outputName = baseName;
    }

    // This runs 35 steps at 300 ms each, about 10.5 s from 65% to 99%.
    for (int increment = 65; increment < 100; increment++) {

        comp.SetValue(increment);

        String message = new StringBuffer("Autenticazione del file ").append(outputName).append(" in corso... ").append(increment).append(" %").toString();
        progressBarMethod().setCommento1(message);

        try {
            Thread.sleep(300L);
        } catch (InterruptedException e) {}
    }

}
    private void reservedHook() {}

/**
 * Firma il file e scrive il file autenticato.
 */
private void runSignAndWrite() {

    // This is cleared first so that waitForOutputFile cannot see true left over from an earlier
    // run.
    fileGenerated = false;

    try {

        // La prossima azione del thread e' l'attesa del file.
        pendingAction = 2;

        String header = buildSignHeader();

        if (header.trim().equals("")) {

            errorTextDialogMethod().setTesto("Attenzione!\nErrore durante la preparazione dei dati.\nErrore n. AU-03");
            errorTextDialogMethod().show();

            deleteFile(tempAuthPath);

            signingDialogMethod().dispose();

            return;
        }

        // Avvia il thread della barra di avanzamento.
        workerThread = new Thread(this);
        workerThread.start();

        String effFilePath = filePath;
        appendFilePath = new StringBuffer(String.valueOf(programDir)).append("fileappo").toString();
        // This is the keystore used for the non-smart-card path. It lives in the directory given
        // by OptionManager.getFloppyJava().
        String keyStoreFile = new StringBuffer(String.valueOf(optionManager.getFloppyJava())).append("UTENTE.KS").toString();

        boolean passwordRequired = true;

        // Il file gia' firmato non richiede la password.
        if (alreadySigned) {

            effFilePath = signedFilePath;
            passwordRequired = false;
            // An already signed input is passed to the signer from its original path with
            // passwordRequired false. The empty password then goes with it.
            password = "";

        }

        // The header must be handed to the signer before makeSign is called.
        signer.setHeader(header);

        if (isSmartCard) {

            signer.makeSign(certificate, password, effFilePath, appendFilePath);

        } else {

            signer.makeSign(keyStoreFile, password, effFilePath, appendFilePath, passwordRequired);

        }

        long maxLength;
        String maxLengthText = "3,00 MB ";

        if (secondLineLength < 1000) {

            maxLength = 2200000L;
            maxLengthText = "2,00 MB ";

        } else {

            maxLength = 3145728L;

        }

        boolean test;

        // The limits are in bytes and are tested in this order. ARCA0 always gets 3145728. A
        // hash-checked file gets 2200000 when its second record is under 1000 bytes and 3145728
        // otherwise. ANN gets 2200000, and anything else gets 1457664. secondLineLength includes
        // the two line-end bytes.
        if (codiceFornitura.equals("ARCA0")) {

            // checkFileSizeLimit stores the measured length in fileLength. The size error below
            // and createAuthLog both print that value.
            test = checkFileSizeLimit(3145728L, appendFilePath);

        } else if (hashFlag) {

            test = checkFileSizeLimit(maxLength, appendFilePath);

        } else if (codiceFornitura.startsWith("ANN")) {

            maxLengthText = "2,00 MB ";
            test = checkFileSizeLimit(2200000L, appendFilePath);

        } else {

            maxLengthText = "1,38 MB ";
            test = checkFileSizeLimit(1457664L, appendFilePath);

        }

        // Every failure path stops the progress thread, because that is what ends
        // waitForOutputFile, which would otherwise keep waiting for fileGenerated.
        if (!test) {

            workerThread.stop();

            ((Dialog) errorDialogMethod()).setTitle("Errore");
            errorDialog.cancellaRighe();
            errorDialog.setRiga2("Attenzione: il file non pu\u00f2 essere");
            errorDialog.setRiga3("trasmesso perch\u00e9 ha una dimensione");

            String spaceStr = formatAmount(String.valueOf(fileLength));
            String fileLength1 = new StringBuffer("(").append(spaceStr.trim()).append(" bytes).").toString();

            if (!hashFlag && !codiceFornitura.equals("ARCA0")) {

                errorDialog.setRiga4(new StringBuffer("superiore a ").append(maxLengthText).append(fileLength1).toString());

            } else {

                errorDialog.setRiga4(new StringBuffer("superiore a ").append(maxLengthText).append(fileLength1).toString());

            }

            ((Dialog) errorDialog).setModal(true);
            centerComponent(errorDialog, 120, 30);

            // The oversized signer output is deleted before the message is shown, so nothing
            // half-finished remains.
            deleteFile(appendFilePath);

            errorDialog.show();

            deleteFile(tempAuthPath);

            signingDialogMethod().dispose();

            return;

        }

        try {

            writeHeaderFile();

            // This is set only after the .ccf has been written and closed. waitForOutputFile waits
            // on this flag before logging and showing the result.
            fileGenerated = true;

            // The temporary copy is no longer needed once the .ccf exists.
            deleteFile(tempAuthPath);

        } catch (IOException e) {

            e.printStackTrace();

            System.out.println("IO Exception");

            workerThread.stop();

            deleteFile(appendFilePath);

            deleteFile(tempAuthPath);

            signingDialogMethod().dispose();

            return;
        }

    } catch (GestoreKeyStoreException e) {

        workerThread.stop();

        errorTextDialogMethod().setTesto(new StringBuffer("Attenzione!\n").append(e.getMessaggio()).append("\nErrore n. ").append(e.getErrornum()).toString());
        errorTextDialogMethod().show();

        deleteFile(tempAuthPath);

        signingDialogMethod().dispose();

        return;

    } catch (GestoreFirmaException e) {

        workerThread.stop();

        errorTextDialogMethod().setTesto(new StringBuffer("Attenzione!\n").append(e.getMessaggio()).append("\nErrore n. ").append(e.getErrornum()).toString());
        errorTextDialogMethod().show();

        deleteFile(tempAuthPath);

        signingDialogMethod().dispose();

        return;

    } catch (OutOfMemoryError e) {

        workerThread.stop();

        errorDialogMethod().cancellaRighe();
        errorDialogMethod().setRiga1("Memoria  insufficiente   per");
        errorDialogMethod().setRiga2("autenticare il file indicato.");
        errorDialogMethod().setRiga3("Errore n. AU-04.");
        errorDialogMethod().show();

        deleteFile(tempAuthPath);

        signingDialogMethod().dispose();
    }
}
private Button cancelButton() {
	if (cancelButtonField == null) {
		try {
			cancelButtonField = new Button();
			cancelButtonField.setName("BAnnulla111");
			cancelButtonField.setLabel(" Annulla  ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return cancelButtonField;
}

private Button cancelDialogButtonMethod() {
	if (cancelDialogButton == null) {
		try {
			cancelDialogButton = new Button();
			cancelDialogButton.setName("BAnnulla1111");
			cancelDialogButton.setLabel(" Annulla  ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return cancelDialogButton;
}

private Button cancelButtonDialogMethod() {
	if (cancelButtonDialog == null) {
		try {
			cancelButtonDialog = new Button();
			cancelButtonDialog.setName("BAnnulla112");
			cancelButtonDialog.setLabel("Annulla");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return cancelButtonDialog;
}

private Button continueButtonMethod() {
	if (continueButton == null) {
		try {
			continueButton = new Button();
			continueButton.setName("BChiudi1");
			continueButton.setLabel("Continua");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return continueButton;
}

private Button okButtonMethod() {
	if (okButton == null) {
		try {
			okButton = new Button();
			okButton.setName("BChiudi11");
			okButton.setLabel("    OK    ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return okButton;
}

private Button helpButtonMainMethod() {
	if (helpButtonMain == null) {
		try {
			helpButtonMain = new Button();
			helpButtonMain.setName("BHelp1");
			helpButtonMain.setFont(new Font("dialog", 0, 20));
			helpButtonMain.setEnabled(true);
			helpButtonMain.setLabel("?");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return helpButtonMain;
}

private Button attentionHelpButtonMethod() {
	if (attentionHelpButton == null) {
		try {
			attentionHelpButton = new Button();
			attentionHelpButton.setName("BHelp11");
			attentionHelpButton.setFont(new Font("dialog", 0, 20));
			attentionHelpButton.setLabel("?");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return attentionHelpButton;
}

private Button helpButtonSecondaryMethod() {
	if (helpButtonSecondary == null) {
		try {
			helpButtonSecondary = new Button();
			helpButtonSecondary.setName("BHelp12");
			helpButtonSecondary.setFont(new Font("dialog", 0, 20));
			helpButtonSecondary.setLabel("?");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return helpButtonSecondary;
}

private Button helpButtonThirdMethod() {
	if (helpButtonThird == null) {
		try {
			helpButtonThird = new Button();
			helpButtonThird.setName("BHelp121");
			helpButtonThird.setFont(new Font("dialog", 0, 20));
			helpButtonThird.setLabel("?");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return helpButtonThird;
}

private Button listButtonMethod() {
	if (listButton == null) {
		try {
			listButton = new Button();
			listButton.setName("BLista");
			listButton.setFont(new Font("dialog", 0, 12));
			listButton.setLabel("  Lista  ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return listButton;
}

private Button okErrorButtonMethod() {
	if (okErrorButton == null) {
		try {
			okErrorButton = new Button();
			okErrorButton.setName("BOk1");
			okErrorButton.setLabel("     OK     ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return okErrorButton;
}

private Button okButtonSecondaryMethod() {
	if (okButtonSecondary == null) {
		try {
			okButtonSecondary = new Button();
			okButtonSecondary.setName("BOk11");
			okButtonSecondary.setLabel("     OK     ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return okButtonSecondary;
}

private Button okButtonListMethod() {
	if (okButtonList == null) {
		try {
			okButtonList = new Button();
			okButtonList.setName("BOk111");
			okButtonList.setFont(new Font("dialog", 0, 12));
			okButtonList.setLabel("    OK    ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return okButtonList;
}

private Button cancelMainButtonMethod() {
	if (cancelMainButton == null) {
		try {
			cancelMainButton = new Button();
			cancelMainButton.setName("Button11");
			cancelMainButton.setLabel(" Annulla ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return cancelMainButton;
}

private Checkbox effectiveCheckboxMethod() {
	if (effectiveCheckbox == null) {
		try {
			effectiveCheckbox = new Checkbox();
			effectiveCheckbox.setName("Checkbox1");
			effectiveCheckbox.setFont(new Font("dialog", 0, 14));
			effectiveCheckbox.setLabel("File per la trasmissione effettiva");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return effectiveCheckbox;
}

private Checkbox experimentalCheckboxMethod() {
	if (experimentalCheckbox == null) {
		try {
			experimentalCheckbox = new Checkbox();
			experimentalCheckbox.setName("Checkbox2");
			experimentalCheckbox.setFont(new Font("dialog", 0, 14));
			experimentalCheckbox.setLabel("File per la trasmissione in via sperimentale");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return experimentalCheckbox;
}

private CheckboxGroup checkboxGroupMethod() {
	if (checkboxGroup == null) {
		try {
			checkboxGroup = new CheckboxGroup();
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return checkboxGroup;
}

/* Dialog per la segnalazione di Attenzione. */
private Dialog attentionDialogMethod() {
	if (attentionDialog == null) {
		try {
			attentionDialog = new Dialog(new Frame());
			attentionDialog.setName("DAttenzione");
			attentionDialog.setLayout(new BorderLayout());
			attentionDialog.setBackground(Color.lightGray);
			attentionDialog.setBounds(594, 579, 429, 233);
			attentionDialog.setModal(true);
			attentionDialog.setTitle("Autentica");
			// Inside the builder the field is already set, so these nested calls return the same
			// instance instead of building again.
			attentionDialogMethod().add(footerPanelMethod(), "South");
			attentionDialogMethod().add(textPanelMethod(), "Center");
			attentionDialogMethod().add(attentionImageMethod(), "West");

			// From here the field holds a dialog owned by the parent frame, and that dialog is the
			// one returned and reused.
			attentionDialog = new Dialog((Frame) getParent());
			attentionDialog.setName("DAttenzione");
			attentionDialog.setLayout(new BorderLayout());
			attentionDialog.setBackground(Color.lightGray);
			if (!CostantiGlobali.SistemaOp.equals("MAC") && !CostantiGlobali.SistemaOp.equals("AIX")) {
				attentionDialog.setBounds(595, 609, 429, 233);
			} else {
				attentionDialog.setBounds(366, 125, 470, 233);
			}
			attentionDialog.setModal(true);
			attentionDialog.setTitle("Autentica singolo file");
			attentionDialogMethod().add(footerPanelMethod(), "South");
			attentionDialogMethod().add(textPanelMethod(), "Center");
			attentionDialogMethod().add(attentionImageMethod(), "West");

			centerComponent(attentionDialog, 80, 20);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return attentionDialog;
}

private DAutenticaVers versionDialogMethod() {
    if (versionDialog == null) {
        try {
            versionDialog = new DAutenticaVers(new Frame());
            versionDialog.setName("DAutenticaVers1");
            if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX")) {
                // This follows the same owner rule as the other dialogs: the parent frame on WIN
                // and AIX, a new Frame elsewhere.
                versionDialog = new DAutenticaVers((Frame) getParent());
                versionDialog.setName("DAutenticaVers1");
            }
            versionDialog.setModal(true);
        } catch (Throwable le) {
            handleException(le);
        }
    }
    return versionDialog;
}

/* Dialog per la segnalazione di elaborazione in corso. */
private DElaborazioneInCorso processingDialogMethod() {
	if (processingDialog == null) {
		try {
			processingDialog = new DElaborazioneInCorso(new Frame());
			((Component) processingDialog).setName("DElaborazioneInCorso1");
			// On WIN and AIX the dialog is owned by the parent frame. On other systems its owner
			// is a new, hidden Frame.
			if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX")) {
				processingDialog = new DElaborazioneInCorso((Frame) getParent());
				((Component) processingDialog).setName("DElaborazioneInCorso1");
			}
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return processingDialog;
}

/* Dialog per la segnalazione di errore. */
private DErrore errorDialogMethod() {
	if (errorDialog == null) {
		try {
			errorDialog = new DErrore(new Frame());
			((Component) errorDialog).setName("DErrore11");
			((Dialog) errorDialog).setModal(true);
			if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX")) {
				errorDialog = new DErrore((Frame) getParent());
				((Component) errorDialog).setName("DErrore11");
				((Dialog) errorDialog).setModal(true);
			}
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return errorDialog;
}

private DErroreTesto errorTextDialogMethod() {
	if (errorTextDialog == null) {
		try {
			errorTextDialog = new DErroreTesto(new Frame());
			((Component) errorTextDialog).setName("DErroreTesto1");
			if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX")) {
				errorTextDialog = new DErroreTesto((Frame) getParent());
				((Component) errorTextDialog).setName("DErroreTesto1");
			}
			((Dialog) errorTextDialog).setModal(true);
			((Component) errorTextDialog).setSize(400, 250);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return errorTextDialog;
}

private DFileGiganti fileGigantiDialogMethod() {
	if (fileGigantiDialog == null) {
		try {
			fileGigantiDialog = new DFileGiganti(new Frame());
			((Component) fileGigantiDialog).setName("DFileGiganti1");
			fileGigantiDialog = new DFileGiganti((Frame) getParent());
			((Component) fileGigantiDialog).setName("DFileGiganti1");
			((Dialog) fileGigantiDialog).setModal(true);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return fileGigantiDialog;
}

/* Dialog per lo stato della firma. */
private Dialog signingDialogMethod() {
	if (signingDialog == null) {
		try {
			signingDialog = new Dialog(new Frame());
			signingDialog.setName("DFirmaInCorso");
			signingDialog.setLayout(new BorderLayout());
			signingDialog.setBackground(Color.lightGray);
			signingDialog.setBounds(80, 641, 460, 290);
			signingDialog.setForeground(Color.black);
			signingDialog.setTitle("Autentica");
			signingDialogMethod().add(mainPanelMethod(), "Center");

			signingDialog = new Dialog((Frame) getParent());
			signingDialog.setName("DFirmaInCorso");
			signingDialog.setLayout(new BorderLayout());
			signingDialog.setBackground(Color.lightGray);
			signingDialog.setBounds(63, 501, 510, 290);
			signingDialog.setForeground(Color.black);
			signingDialog.setTitle("Autentica");
			signingDialogMethod().add("Center", mainPanelMethod());
			centerComponent(signingDialog, 80, 20);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return signingDialog;
}

/* Dialog per il nome del file. */
private Dialog nameDialogMethod() {
	if (nameDialog == null) {
		try {
			nameDialog = new Dialog(new Frame());
			nameDialog.setName("DInserireNome");
			nameDialog.setLayout(new BorderLayout());
			nameDialog.setBackground(Color.lightGray);
			nameDialog.setVisible(false);
			nameDialog.setModal(true);
			nameDialog.setFont(new Font("Dialog", 0, 12));
			nameDialog.setBounds(43, 1322, 500, 400);
			nameDialog.setTitle("Autentica");
			nameDialogMethod().add(buttonPanel1Method(), "South");
			nameDialogMethod().add(panel6Method(), "Center");
			nameDialogMethod().add(centerPanelMethod(), "North");

			nameDialog = new Dialog((Frame) getParent());
			nameDialog.setName("DInserireNome");
			nameDialog.setLayout(new BorderLayout());
			nameDialog.setBackground(Color.lightGray);
			nameDialog.setVisible(false);
			nameDialog.setModal(true);
			nameDialog.setFont(new Font("Dialog", 0, 12));
			nameDialog.setBounds(43, 10, 528, 456);
			nameDialog.setTitle("Autentica");
			nameDialogMethod().add(buttonPanel1Method(), "South");
			nameDialogMethod().add(panel6Method(), "Center");
			nameDialogMethod().add(centerPanelMethod(), "North");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return nameDialog;
}

/* Dialog per l'invio del file autenticato. */
private DInvia sendDialogMethod() {
	if (sendDialog == null) {
		try {
			sendDialog = new DInvia(new Frame());
			((Component) sendDialog).setName("DInvia1");
			sendDialog = new DInvia((Frame) getParent());
			((Component) sendDialog).setName("DInvia1");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return sendDialog;
}

/* Dialog per altre informazioni. */
private Dialog messageDialogMethod() {
	if (messageDialog == null) {
		try {
			messageDialog = new Dialog(new Frame());
			messageDialog.setName("DMessaggio");
			messageDialog.setLayout(new BorderLayout());
			messageDialog.setBackground(Color.lightGray);
			messageDialog.setBounds(56, 999, 486, 231);
			messageDialog.setTitle("Autentica");
			messageDialogMethod().add(messagePanelMethod(), "South");
			messageDialogMethod().add(infoPanelTextMethod(), "Center");
			messageDialogMethod().add(infoImageMethod(), "West");

			messageDialog = new Dialog((Frame) getParent());
			messageDialog.setName("DMessaggio");
			messageDialog.setLayout(new BorderLayout());
			messageDialog.setBackground(Color.lightGray);
			messageDialog.setBounds(81, 877, 486, 231);
			messageDialog.setModal(true);
			messageDialog.setTitle("Autentica");
			messageDialogMethod().add("South", messagePanelMethod());
			messageDialogMethod().add("Center", infoPanelTextMethod());
			messageDialogMethod().add("West", infoImageMethod());
			messageDialog.setModal(true);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return messageDialog;
}

/* Dialog per la scelta dell'ambiente di trasmissione. */
private Dialog environmentDialogMethod() {
	if (environmentDialog == null) {
		try {
			environmentDialog = new Dialog(new Frame());
			environmentDialog.setName("DSceltaAmbiente");
			environmentDialog.setLayout(new BorderLayout());
			environmentDialog.setBackground(Color.lightGray);
			environmentDialog.setBounds(74, 140, 441, 381);
			environmentDialog.setModal(true);
			environmentDialog.setTitle("Autentica");
			environmentDialogMethod().add(spacerLabel11Method(), "East");
			environmentDialogMethod().add(spacerLabel1Method(), "West");
			environmentDialogMethod().add(buttonPanel3Method(), "South");
			environmentDialogMethod().add(infoPanelMethod(), "Center");
			environmentDialogMethod().add(titlePanelMethod(), "North");

			environmentDialog = new Dialog((Frame) getParent());
			environmentDialog.setName("DSceltaAmbiente");
			environmentDialog.setLayout(new BorderLayout());
			environmentDialog.setBackground(Color.lightGray);
			environmentDialog.setBounds(74, 140, 465, 420);
			environmentDialogMethod().add("East", spacerLabel11Method());
			environmentDialogMethod().add("West", spacerLabel1Method());
			environmentDialogMethod().add("South", buttonPanel3Method());
			environmentDialogMethod().add("Center", infoPanelMethod());
			environmentDialogMethod().add("North", titlePanelMethod());
			environmentDialogMethod().setModal(true);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return environmentDialog;
}

/* Dialog per la scelta del certificato di firma. */
private Dialog signatureDialogMethod() {
	if (signatureDialog == null) {
		try {
			signatureDialog = new Dialog(new Frame());
			signatureDialog.setName("DSceltaFirma");
			signatureDialog.setLayout(new BorderLayout());
			signatureDialog.setBackground(Color.lightGray);
			signatureDialog.setVisible(false);
			signatureDialog.setModal(true);
			signatureDialog.setBounds(920, 202, 403, 255);
			signatureDialog.setTitle("Autentica");
			signatureDialogMethod().add(emptyLabel2Method(), "East");
			signatureDialogMethod().add(spacerLabelWestMethod(), "West");
			signatureDialogMethod().add(buttonPanel4Method(), "South");
			signatureDialogMethod().add(certificateListPanelMethod(), "Center");
			signatureDialogMethod().add(certificatePanelMethod(), "North");

			signatureDialog = new Dialog((Frame) getParent());
			signatureDialog.setName("DSceltaFirma");
			signatureDialogMethod().setBounds(74, 140, 480, 360);
			signatureDialog.setLayout(new BorderLayout());
			signatureDialog.setBackground(Color.lightGray);
			signatureDialog.setVisible(false);
			signatureDialog.setModal(true);
			signatureDialog.setTitle("Autentica");
			signatureDialogMethod().add(emptyLabel2Method(), "East");
			signatureDialogMethod().add(spacerLabelWestMethod(), "West");
			signatureDialogMethod().add(buttonPanel4Method(), "South");
			signatureDialogMethod().add(certificateListPanelMethod(), "Center");
			signatureDialogMethod().add(certificatePanelMethod(), "North");

			centerComponent(signatureDialogMethod(), 80, 20);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return signatureDialog;
}

/* Immagine dell'attenzione. */
private Img attentionImageMethod() {
	if (attentionImage == null) {
		try {
			attentionImage = new Img();
			((Component) attentionImage).setName("Img1");
			attentionImage.setNome(new StringBuffer("img").append(fileSeparator).append("att2.gif").toString());
			attentionImage.setAltezza(50);
			attentionImage.setLarghezza(50);
			((Component) attentionImage).setBackground(Color.lightGray);
			attentionImage.setLayout(null);
			attentionImage.inizializza();
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return attentionImage;
}

/* Immagine dell'informazione. */
private Img infoImageMethod() {
	if (infoImage == null) {
		try {
			infoImage = new Img();
			((Component) infoImage).setName("Img11");
			infoImage.setNome(new StringBuffer("img").append(fileSeparator).append("info.gif").toString());
			infoImage.setAltezza(50);
			infoImage.setLarghezza(50);
			((Component) infoImage).setBackground(Color.lightGray);
			infoImage.setLayout(null);
			infoImage.inizializza();
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return infoImage;
}

private InserisciDischetto diskDialogMethod() {
	if (diskDialog == null) {
		try {
			diskDialog = new InserisciDischetto(new Frame());
			((Component) diskDialog).setName("InserisciDischetto1");
			diskDialog = new InserisciDischetto((Frame) getParent());
			((Component) diskDialog).setName("InserisciDischetto1");
			((Dialog) diskDialog).setModal(true);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return diskDialog;
}

private Label spacerLabel1Method() {
	if (spacerLabel1 == null) {
		try {
			spacerLabel1 = new Label();
			spacerLabel1.setName("Label1");
			spacerLabel1.setText("   ");
			spacerLabel1.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return spacerLabel1;
}

private Label spacerLabelWestMethod() {
	if (spacerLabelWest == null) {
		try {
			spacerLabelWest = new Label();
			spacerLabelWest.setName("Label11");
			spacerLabelWest.setText("   ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return spacerLabelWest;
}

private Label blankLabelMethod() {
	if (blankLabel == null) {
		try {
			blankLabel = new Label();
			blankLabel.setName("Label111");
			blankLabel.setText("   ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return blankLabel;
}

private Label sperimentaleTextMethod() {
	if (sperimentaleText == null) {
		try {
			sperimentaleText = new Label();
			sperimentaleText.setName("Label1111");
			sperimentaleText.setFont(new Font("dialog", 0, 14));
			sperimentaleText.setText("sempre,  per  ogni documento  presente nel file,  una");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return sperimentaleText;
}

private Label documentSelectedLabelMethod() {
	if (documentSelectedLabel == null) {
		try {
			documentSelectedLabel = new Label();
			documentSelectedLabel.setName("Label11111");
			documentSelectedLabel.setFont(new Font("dialog", 0, 14));
			documentSelectedLabel.setText("     documento selezionato.");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return documentSelectedLabel;
}

private Label emptyLabelYMethod() {
	if (emptyLabelY == null) {
		try {
			emptyLabelY = new Label();
			emptyLabelY.setName("Label111111");
			emptyLabelY.setFont(new Font("dialog", 0, 14));
			emptyLabelY.setText("");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return emptyLabelY;
}

private Label sperimentaleInfoMethod() {
	if (sperimentaleInfoLabel == null) {
		try {
			sperimentaleInfoLabel = new Label();
			sperimentaleInfoLabel.setName("Label1112");
			sperimentaleInfoLabel.setFont(new Font("dialog", 0, 14));
			sperimentaleInfoLabel.setText("Si ricorda che la trasmissione in via sperimentale genera");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return sperimentaleInfoLabel;
}

private Label selectCertificateLabelMethod() {
	if (selectCertificateLabel == null) {
		try {
			selectCertificateLabel = new Label();
			selectCertificateLabel.setName("Label11121");
			selectCertificateLabel.setFont(new Font("dialog", 0, 14));
			selectCertificateLabel.setText("     Selezionare  il  certificato  con  cui  si  vuole  autenticare il");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return selectCertificateLabel;
}

private Label spacerLabel2Method() {
	if (spacerLabel2 == null) {
		try {
			spacerLabel2 = new Label();
			spacerLabel2.setName("Label1113");
			spacerLabel2.setText("   ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return spacerLabel2;
}

private Label spacerLabel3Method() {
	if (spacerLabel3 == null) {
		try {
			spacerLabel3 = new Label();
			spacerLabel3.setName("Label1114");
			spacerLabel3.setText("       ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return spacerLabel3;
}

private Label spacerLabel4Method() {
	if (spacerLabel4 == null) {
		try {
			spacerLabel4 = new Label();
			spacerLabel4.setName("Label11141");
			spacerLabel4.setText("       ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return spacerLabel4;
}

private Label spacerLabel8Method() {
	if (spacerLabel8 == null) {
		try {
			spacerLabel8 = new Label();
			spacerLabel8.setName("Label111412");
			spacerLabel8.setText("       ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return spacerLabel8;
}

private Label selectFileTypeLabelMethod() {
	if (selectFileTypeLabel == null) {
		try {
			selectFileTypeLabel = new Label();
			selectFileTypeLabel.setName("Label112");
			selectFileTypeLabel.setFont(new Font("dialog", 0, 14));
			selectFileTypeLabel.setText("Seleziona il tipo di file da trasmettere.");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return selectFileTypeLabel;
}

private Label nbLabelMethod() {
	if (nbLabel == null) {
		try {
			nbLabel = new Label();
			nbLabel.setName("Label1121");
			nbLabel.setFont(new Font("dialog", 0, 14));
			nbLabel.setText("N.B.  Per maggiori chiarimenti consultare l'aiuto utilizzando");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return nbLabel;
}

private Label helpHintLabelMethod() {
	if (helpHintLabel == null) {
		try {
			helpHintLabel = new Label();
			helpHintLabel.setName("Label1122");
			helpHintLabel.setFont(new Font("dialog", 0, 14));
			helpHintLabel.setText("il bottone \"?\".");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return helpHintLabel;
}

private Label spacerLabel6Method() {
	if (spacerLabel6 == null) {
		try {
			spacerLabel6 = new Label();
			spacerLabel6.setName("Label121");
			spacerLabel6.setText("   ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return spacerLabel6;
}

private Label spacerLabel9Method() {
	if (spacerLabel9 == null) {
		try {
			spacerLabel9 = new Label();
			spacerLabel9.setName("Label1211");
			spacerLabel9.setText("   ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return spacerLabel9;
}

private Label spacerLabel5Method() {
	if (spacerLabel5 == null) {
		try {
			spacerLabel5 = new Label();
			spacerLabel5.setName("Label1212");
			spacerLabel5.setText("   ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return spacerLabel5;
}

private Label spacerLabel7Method() {
	if (spacerLabel7 == null) {
		try {
			spacerLabel7 = new Label();
			spacerLabel7.setName("Label12121");
			spacerLabel7.setText("   ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return spacerLabel7;
}

private Label scartoLabelMethod() {
	if (scartoLabel == null) {
		try {
			scartoLabel = new Label();
			scartoLabel.setName("Label122");
			scartoLabel.setFont(new Font("dialog", 1, 14));
			scartoLabel.setText("ricevuta di SCARTO.");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return scartoLabel;
}

private Label spacerLabel10Method() {
	if (spacerLabel10 == null) {
		try {
			spacerLabel10 = new Label();
			spacerLabel10.setName("Label123");
			spacerLabel10.setText("   ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return spacerLabel10;
}

private Label infoLabel21Method() {
	if (infoLabel21 == null) {
		try {
			infoLabel21 = new Label();
			infoLabel21.setName("Label21");
			infoLabel21.setFont(new Font("dialog", 0, 14));
			infoLabel21.setText("");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return infoLabel21;
}

private Label spacerLabel11Method() {
	if (spacerLabel11 == null) {
		try {
			spacerLabel11 = new Label();
			spacerLabel11.setName("Label22");
			spacerLabel11.setText("   ");
			spacerLabel11.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return spacerLabel11;
}

private Label infoLabel221Method() {
	if (infoLabel221 == null) {
		try {
			infoLabel221 = new Label();
			infoLabel221.setName("Label221");
			infoLabel221.setFont(new Font("dialog", 0, 14));
			infoLabel221.setText("");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return infoLabel221;
}

private Label emptyLabel2Method() {
	if (emptyLabel2 == null) {
		try {
			emptyLabel2 = new Label();
			emptyLabel2.setName("Label222");
			emptyLabel2.setText("   ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return emptyLabel2;
}

private Label infoLabel23Method() {
	if (infoLabel23 == null) {
		try {
			infoLabel23 = new Label();
			infoLabel23.setName("Label23");
			infoLabel23.setFont(new Font("dialog", 0, 14));
			infoLabel23.setText("");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return infoLabel23;
}

private Label infoLabel24Method() {
	if (infoLabel24 == null) {
		try {
			infoLabel24 = new Label();
			infoLabel24.setName("Label24");
			infoLabel24.setFont(new Font("dialog", 0, 14));
			infoLabel24.setText("");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return infoLabel24;
}

private Label infoLabel25Method() {
	if (infoLabel25 == null) {
		try {
			infoLabel25 = new Label();
			infoLabel25.setName("Label25");
			infoLabel25.setFont(new Font("dialog", 0, 14));
			infoLabel25.setText("");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return infoLabel25;
}

private Label infoLabel26Method() {
	if (infoLabel26 == null) {
		try {
			infoLabel26 = new Label();
			infoLabel26.setName("Label26");
			infoLabel26.setFont(new Font("dialog", 0, 14));
			infoLabel26.setText("");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return infoLabel26;
}

private Label infoLabel27Method() {
	if (infoLabel27 == null) {
		try {
			infoLabel27 = new Label();
			infoLabel27.setName("Label27");
			infoLabel27.setFont(new Font("dialog", 0, 14));
			infoLabel27.setText("");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return infoLabel27;
}

private Label fileTypeTitleMethod() {
	if (fileTypeTitle == null) {
		try {
			fileTypeTitle = new Label();
			fileTypeTitle.setName("Label3");
			fileTypeTitle.setFont(new Font("dialog", 0, 20));
			fileTypeTitle.setAlignment(Label.CENTER);
			fileTypeTitle.setText("Seleziona il tipo di file");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return fileTypeTitle;
}

private Label certificateTitleMethod() {
	if (certificateTitle == null) {
		try {
			certificateTitle = new Label();
			certificateTitle.setName("Label31");
			certificateTitle.setFont(new Font("dialog", 0, 20));
			certificateTitle.setAlignment(Label.CENTER);
			certificateTitle.setText("Seleziona il certificato");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return certificateTitle;
}

private Label labelBold61Method() {
	if (labelBold61 == null) {
		try {
			labelBold61 = new Label();
			labelBold61.setName("Label61");
			labelBold61.setAlignment(Label.LEFT);
			labelBold61.setFont(new Font("dialog", 1, 14));
			labelBold61.setText("");
			labelBold61.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return labelBold61;
}

private Label labelBold62Method() {
	if (labelBold62 == null) {
		try {
			labelBold62 = new Label();
			labelBold62.setName("Label62");
			labelBold62.setAlignment(Label.LEFT);
			labelBold62.setFont(new Font("dialog", 1, 14));
			labelBold62.setText("");
			labelBold62.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return labelBold62;
}

private Label labelBold63Method() {
	if (labelBold63 == null) {
		try {
			labelBold63 = new Label();
			labelBold63.setName("Label63");
			labelBold63.setAlignment(Label.LEFT);
			labelBold63.setFont(new Font("dialog", 1, 14));
			labelBold63.setText("");
			labelBold63.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return labelBold63;
}

private Label labelBold64Method() {
	if (labelBold64 == null) {
		try {
			labelBold64 = new Label();
			labelBold64.setName("Label64");
			labelBold64.setAlignment(Label.LEFT);
			labelBold64.setFont(new Font("dialog", 1, 14));
			labelBold64.setText("");
			labelBold64.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return labelBold64;
}

private Label titleLabelMethod() {
	if (titleLabel == null) {
		try {
			titleLabel = new Label();
			titleLabel.setName("LabelT");
			titleLabel.setAlignment(Label.CENTER);
			titleLabel.setFont(new Font("dialog", 0, 20));
			titleLabel.setText("Componi il nome del file da autenticare");
			titleLabel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return titleLabel;
}

private List certificateListMethod() {
	if (certificateList == null) {
		try {
			certificateList = new List();
			certificateList.setName("List1");
			certificateList.setBackground(Color.white);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return certificateList;
}

private Label testoLabel1Method() {
	if (testoLabel1 == null) {
		try {
			testoLabel1 = new Label();
			testoLabel1.setName("LTesto11");
			testoLabel1.setAlignment(Label.LEFT);
			testoLabel1.setFont(new Font("dialog", 0, 20));
			testoLabel1.setText("");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return testoLabel1;
}

private Label testoLabel2Method() {
	if (testoLabel2 == null) {
		try {
			testoLabel2 = new Label();
			testoLabel2.setName("LTesto111");
			testoLabel2.setAlignment(Label.LEFT);
			testoLabel2.setFont(new Font("dialog", 0, 20));
			testoLabel2.setText("");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return testoLabel2;
}

private Label testoLabel3Method() {
	if (testoLabel3 == null) {
		try {
			testoLabel3 = new Label();
			testoLabel3.setName("LTesto21");
			testoLabel3.setAlignment(Label.LEFT);
			testoLabel3.setFont(new Font("dialog", 0, 14));
			testoLabel3.setText("");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return testoLabel3;
}

private Label testoLabel4Method() {
	if (testoLabel4 == null) {
		try {
			testoLabel4 = new Label();
			testoLabel4.setName("LTesto211");
			testoLabel4.setAlignment(Label.LEFT);
			testoLabel4.setFont(new Font("dialog", 0, 14));
			testoLabel4.setText("");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return testoLabel4;
}

private Label testoLabel5Method() {
	if (testoLabel5 == null) {
		try {
			testoLabel5 = new Label();
			testoLabel5.setName("LTesto31");
			testoLabel5.setAlignment(Label.LEFT);
			testoLabel5.setFont(new Font("dialog", 0, 14));
			testoLabel5.setText("");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return testoLabel5;
}

private Label boldLabelMethod() {
	if (boldLabel == null) {
		try {
			boldLabel = new Label();
			boldLabel.setName("LTesto311");
			boldLabel.setAlignment(Label.CENTER);
			boldLabel.setFont(new Font("dialog", 1, 14));
			boldLabel.setText("");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return boldLabel;
}

private Label testoLabel6Method() {
	if (testoLabel6 == null) {
		try {
			testoLabel6 = new Label();
			testoLabel6.setName("LTesto41");
			testoLabel6.setFont(new Font("dialog", 0, 14));
			testoLabel6.setAlignment(Label.LEFT);
			testoLabel6.setText("");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return testoLabel6;
}

private Label testoLabel7Method() {
	if (testoLabel7 == null) {
		try {
			testoLabel7 = new Label();
			testoLabel7.setName("LTesto411");
			testoLabel7.setFont(new Font("dialog", 0, 14));
			testoLabel7.setAlignment(Label.LEFT);
			testoLabel7.setText("");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return testoLabel7;
}

private Label testoLabel8Method() {
	if (testoLabel8 == null) {
		try {
			testoLabel8 = new Label();
			testoLabel8.setName("LTesto51");
			testoLabel8.setFont(new Font("dialog", 0, 14));
			testoLabel8.setAlignment(Label.LEFT);
			testoLabel8.setText("");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return testoLabel8;
}

private Label testoLabel9Method() {
	if (testoLabel9 == null) {
		try {
			testoLabel9 = new Label();
			testoLabel9.setName("LTesto511");
			testoLabel9.setFont(new Font("dialog", 0, 14));
			testoLabel9.setAlignment(Label.LEFT);
			testoLabel9.setText("");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return testoLabel9;
}

private Label testoLabel10Method() {
	if (testoLabel10 == null) {
		try {
			testoLabel10 = new Label();
			testoLabel10.setName("LTesto61");
			testoLabel10.setFont(new Font("dialog", 0, 14));
			testoLabel10.setAlignment(Label.LEFT);
			testoLabel10.setText("");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return testoLabel10;
}

private Label testoLabel11Method() {
	if (testoLabel11 == null) {
		try {
			testoLabel11 = new Label();
			testoLabel11.setName("LTesto611");
			testoLabel11.setFont(new Font("dialog", 0, 14));
			testoLabel11.setAlignment(Label.LEFT);
			testoLabel11.setText("");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return testoLabel11;
}

/* Pannello della barra di avanzamento. */
private Panel mainPanelMethod() {
	if (mainPanel == null) {
		try {
			mainPanel = new Panel();
			mainPanel.setName("Panel1");
			mainPanel.setLayout(new BorderLayout());
			mainPanel.setBackground(Color.lightGray);
			mainPanelMethod().add(progressBarMethod(), "Center");
			mainPanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return mainPanel;
}

/* Pannello dei bottoni della dialog del nome del file. */
private Panel buttonPanel1Method() {
	if (buttonPanel1 == null) {
		try {
			buttonPanel1 = new Panel();
			buttonPanel1.setName("Panel1011");
			buttonPanel1.setLayout(buildButtonLayout());
			buttonPanel1Method().add(helpButtonMainMethod(), helpButtonMainMethod().getName());
			buttonPanel1Method().add(spacerLabel10Method(), spacerLabel10Method().getName());
			buttonPanel1Method().add(listButtonMethod(), listButtonMethod().getName());
			buttonPanel1Method().add(okButtonListMethod(), okButtonListMethod().getName());
			buttonPanel1Method().add(cancelButtonDialogMethod(), cancelButtonDialogMethod().getName());
			buttonPanel1.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return buttonPanel1;
}

private FlowLayout buildButtonLayout() {
	FlowLayout layout = null;
	try {
		layout = new FlowLayout();
		layout.setAlignment(FlowLayout.RIGHT);
	} catch (Throwable le) {
		handleException(le);
	}
	return layout;
}

/* Pannello centrale della scelta dell'ambiente di trasmissione. */
private Panel infoPanelMethod() {
	if (infoPanel == null) {
		try {
			infoPanel = new Panel();
			infoPanel.setName("Panel11");
			infoPanel.setLayout(buildGridLayout());
			infoPanelMethod().add(selectFileTypeLabelMethod(), selectFileTypeLabelMethod().getName());
			infoPanelMethod().add(sperimentaleInfoMethod(), sperimentaleInfoMethod().getName());
			infoPanelMethod().add(sperimentaleTextMethod(), sperimentaleTextMethod().getName());
			infoPanelMethod().add(scartoLabelMethod(), scartoLabelMethod().getName());
			infoPanelMethod().add(blankLabelMethod(), blankLabelMethod().getName());
			infoPanelMethod().add(effectivePanelMethod(), effectivePanelMethod().getName());
			infoPanelMethod().add(experimentalPanelMethod(), experimentalPanelMethod().getName());
			infoPanelMethod().add(spacerLabel2Method(), spacerLabel2Method().getName());
			infoPanelMethod().add(nbLabelMethod(), nbLabelMethod().getName());
			infoPanelMethod().add(helpHintLabelMethod(), helpHintLabelMethod().getName());
			infoPanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return infoPanel;
}

/* Pannello del campo per il nome del file. */
private Panel buttonPanel2Method() {
	if (buttonPanel2 == null) {
		try {
			buttonPanel2 = new Panel();
			buttonPanel2.setName("Panel111");
			buttonPanel2.setLayout(new FlowLayout());
			buttonPanel2.setBackground(Color.lightGray);
			buttonPanel2Method().add(fileNameFieldMethod(), fileNameFieldMethod().getName());
			buttonPanel2.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return buttonPanel2;
}

/* Pannello della lista dei certificati. */
private Panel certificateListPanelMethod() {
	if (certificateListPanel == null) {
		try {
			certificateListPanel = new Panel();
			certificateListPanel.setName("Panel112");
			certificateListPanel.setLayout(new BorderLayout());
			certificateListPanelMethod().add(certificateListMethod(), "Center");
			certificateListPanelMethod().add(spacerLabel8Method(), "South");
			certificateListPanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return certificateListPanel;
}

private GridLayout buildGridLayout() {
	GridLayout layout = null;
	try {
		// Ten rows, one for each component added to infoPanel.
		layout = new GridLayout(10, 1);
	} catch (Throwable le) {
		handleException(le);
	}
	return layout;
}

/* Pannello dei bottoni della scelta dell'ambiente. */
private Panel buttonPanel3Method() {
	if (buttonPanel3 == null) {
		try {
			buttonPanel3 = new Panel();
			buttonPanel3.setName("Panel2");
			buttonPanel3.setLayout(buildFlowLayout3());
			buttonPanel3.setBackground(Color.lightGray);
			buttonPanel3Method().add(helpButtonSecondaryMethod(), helpButtonSecondaryMethod().getName());
			buttonPanel3Method().add(spacerLabel6Method(), spacerLabel6Method().getName());
			buttonPanel3Method().add(okErrorButtonMethod(), okErrorButtonMethod().getName());
			buttonPanel3Method().add(cancelButton(), cancelButton().getName());
			buttonPanel3.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return buttonPanel3;
}

/* Pannello dei bottoni della scelta del certificato. */
private Panel buttonPanel4Method() {
	if (buttonPanel4 == null) {
		try {
			buttonPanel4 = new Panel();
			buttonPanel4.setName("Panel21");
			buttonPanel4.setLayout(buildFlowLayout2());
			buttonPanel4.setBackground(Color.lightGray);
			buttonPanel4Method().add(helpButtonThirdMethod(), helpButtonThirdMethod().getName());
			buttonPanel4Method().add(spacerLabel9Method(), spacerLabel9Method().getName());
			buttonPanel4Method().add(okButtonSecondaryMethod(), okButtonSecondaryMethod().getName());
			buttonPanel4Method().add(cancelDialogButtonMethod(), cancelDialogButtonMethod().getName());
			buttonPanel4.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return buttonPanel4;
}

private FlowLayout buildFlowLayout2() {
	FlowLayout layout = null;
	try {
		layout = new FlowLayout();
		layout.setAlignment(FlowLayout.RIGHT);
	} catch (Throwable le) {
		handleException(le);
	}
	return layout;
}

private FlowLayout buildFlowLayout3() {
	FlowLayout layout = null;
	try {
		layout = new FlowLayout();
		layout.setAlignment(FlowLayout.RIGHT);
	} catch (Throwable le) {
		handleException(le);
	}
	return layout;
}

private Panel titlePanelMethod() {
	if (titlePanel == null) {
		try {
			titlePanel = new Panel();
			titlePanel.setName("Panel3");
			titlePanel.setLayout(new GridLayout());
			titlePanelMethod().add(fileTypeTitleMethod(), fileTypeTitleMethod().getName());
			titlePanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return titlePanel;
}

private Panel certificatePanelMethod() {
	if (certificatePanel == null) {
		try {
			certificatePanel = new Panel();
			certificatePanel.setName("Panel31");
			certificatePanel.setLayout(buildGridLayout4());
			certificatePanelMethod().add(certificateTitleMethod(), certificateTitleMethod().getName());
			certificatePanelMethod().add(selectCertificateLabelMethod(), selectCertificateLabelMethod().getName());
			certificatePanelMethod().add(documentSelectedLabelMethod(), documentSelectedLabelMethod().getName());
			certificatePanelMethod().add(emptyLabelYMethod(), emptyLabelYMethod().getName());
			certificatePanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return certificatePanel;
}

private GridLayout buildGridLayout4() {
	GridLayout layout = null;
	try {
		// Four rows for the title and the three labels of the certificate dialog.
		layout = new GridLayout(4, 1);
	} catch (Throwable le) {
		handleException(le);
	}
	return layout;
}

private Panel centerPanelMethod() {
	if (centerPanel == null) {
		try {
			centerPanel = new Panel();
			centerPanel.setName("Panel4");
			centerPanel.setLayout(new BorderLayout());
			centerPanelMethod().add(buttonPanel2Method(), "South");
			centerPanelMethod().add(detailsPanelMethod(), "North");
			centerPanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return centerPanel;
}

/* Pannello dei bottoni della dialog di attenzione. */
private Panel footerPanelMethod() {
	if (footerPanel == null) {
		try {
			footerPanel = new Panel();
			footerPanel.setName("Panel41");
			footerPanel.setLayout(buildFlowLayoutRight());
			footerPanelMethod().add(attentionHelpButtonMethod(), attentionHelpButtonMethod().getName());
			footerPanelMethod().add(spacerLabel5Method(), spacerLabel5Method().getName());
			footerPanelMethod().add(continueButtonMethod(), continueButtonMethod().getName());
			footerPanelMethod().add(cancelMainButtonMethod(), cancelMainButtonMethod().getName());
			footerPanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return footerPanel;
}

/* Pannello dei bottoni della dialog di informazione. */
private Panel messagePanelMethod() {
	if (messagePanel == null) {
		try {
			messagePanel = new Panel();
			messagePanel.setName("Panel411");
			messagePanel.setLayout(buildFlowLayoutCenter());
			messagePanelMethod().add(spacerLabel7Method(), spacerLabel7Method().getName());
			messagePanelMethod().add(okButtonMethod(), okButtonMethod().getName());
			messagePanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return messagePanel;
}

private FlowLayout buildFlowLayoutCenter() {
	FlowLayout layout = null;
	try {
		layout = new FlowLayout();
		layout.setAlignment(FlowLayout.CENTER);
	} catch (Throwable le) {
		handleException(le);
	}
	return layout;
}

private FlowLayout buildFlowLayoutRight() {
	FlowLayout layout = null;
	try {
		layout = new FlowLayout();
		layout.setAlignment(FlowLayout.RIGHT);
	} catch (Throwable le) {
		handleException(le);
	}
	return layout;
}

/* Pannello dei testi della dialog di attenzione. */
private Panel textPanelMethod() {
	if (textPanel == null) {
		try {
			textPanel = new Panel();
			textPanel.setName("Panel5");
			textPanel.setLayout(buildGridLayout6b());
			textPanelMethod().add(testoLabel1Method(), testoLabel1Method().getName());
			textPanelMethod().add(testoLabel3Method(), testoLabel3Method().getName());
			textPanelMethod().add(testoLabel5Method(), testoLabel5Method().getName());
			textPanelMethod().add(testoLabel6Method(), testoLabel6Method().getName());
			textPanelMethod().add(testoLabel8Method(), testoLabel8Method().getName());
			textPanelMethod().add(testoLabel10Method(), testoLabel10Method().getName());
			textPanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return textPanel;
}

/* Pannello dei testi della dialog di informazione. */
private Panel infoPanelTextMethod() {
	if (infoPanelText == null) {
		try {
			infoPanelText = new Panel();
			infoPanelText.setName("Panel51");
			infoPanelText.setLayout(buildGridLayout6());
			infoPanelTextMethod().add(testoLabel2Method(), testoLabel2Method().getName());
			infoPanelTextMethod().add(testoLabel4Method(), testoLabel4Method().getName());
			infoPanelTextMethod().add(boldLabelMethod(), boldLabelMethod().getName());
			infoPanelTextMethod().add(testoLabel7Method(), testoLabel7Method().getName());
			infoPanelTextMethod().add(testoLabel9Method(), testoLabel9Method().getName());
			infoPanelTextMethod().add(testoLabel11Method(), testoLabel11Method().getName());
			infoPanelText.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return infoPanelText;
}

/* Pannello del checkbox della trasmissione effettiva. */
private Panel effectivePanelMethod() {
	if (effectivePanel == null) {
		try {
			effectivePanel = new Panel();
			effectivePanel.setName("Panel511");
			effectivePanel.setFont(new Font("dialog", 0, 14));
			effectivePanel.setLayout(new BorderLayout());
			effectivePanelMethod().add(spacerLabel3Method(), "West");
			effectivePanelMethod().add(effectiveCheckboxMethod(), "Center");
			effectivePanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return effectivePanel;
}

/* Pannello del checkbox della trasmissione sperimentale. */
private Panel experimentalPanelMethod() {
	if (experimentalPanel == null) {
		try {
			experimentalPanel = new Panel();
			experimentalPanel.setName("Panel5111");
			experimentalPanel.setFont(new Font("dialog", 0, 14));
			experimentalPanel.setLayout(new BorderLayout());
			experimentalPanelMethod().add(spacerLabel4Method(), "West");
			experimentalPanelMethod().add(experimentalCheckboxMethod(), "Center");
			experimentalPanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return experimentalPanel;
}

private GridLayout buildGridLayout6() {
	GridLayout layout = null;
	try {
		// Six rows, one for each label of the information dialog.
		layout = new GridLayout(6, 1);
	} catch (Throwable le) {
		handleException(le);
	}
	return layout;
}

private GridLayout buildGridLayout6b() {
	GridLayout layout = null;
	try {
		layout = new GridLayout(6, 1);
	} catch (Throwable le) {
		handleException(le);
	}
	return layout;
}

private Panel panel6Method() {
	if (panel6 == null) {
		try {
			panel6 = new Panel();
			panel6.setName("Panel6");
			panel6.setLayout(buildGridLayout4b());
			panel6.setBackground(Color.lightGray);
			panel6Method().add(labelBold61Method(), labelBold61Method().getName());
			panel6Method().add(labelBold62Method(), labelBold62Method().getName());
			panel6Method().add(labelBold63Method(), labelBold63Method().getName());
			panel6Method().add(labelBold64Method(), labelBold64Method().getName());
			panel6.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return panel6;
}

private GridLayout buildGridLayout4b() {
	GridLayout layout = null;
	try {
		layout = new GridLayout(4, 1);
	} catch (Throwable le) {
		handleException(le);
	}
	return layout;
}

private Panel detailsPanelMethod() {
	if (detailsPanel == null) {
		try {
			detailsPanel = new Panel();
			detailsPanel.setName("Panel7");
			detailsPanel.setLayout(buildGridLayout8());
			detailsPanelMethod().add(titleLabelMethod(), titleLabelMethod().getName());
			detailsPanelMethod().add(infoLabel21Method(), infoLabel21Method().getName());
			detailsPanelMethod().add(infoLabel221Method(), infoLabel221Method().getName());
			detailsPanelMethod().add(infoLabel23Method(), infoLabel23Method().getName());
			detailsPanelMethod().add(infoLabel24Method(), infoLabel24Method().getName());
			detailsPanelMethod().add(infoLabel25Method(), infoLabel25Method().getName());
			detailsPanelMethod().add(infoLabel26Method(), infoLabel26Method().getName());
			detailsPanelMethod().add(infoLabel27Method(), infoLabel27Method().getName());
			detailsPanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return detailsPanel;
}

private GridLayout buildGridLayout8() {
	GridLayout layout = null;
	try {
		// Eight rows for the title and the seven information labels of the name dialog.
		layout = new GridLayout(8, 1);
	} catch (Throwable le) {
		handleException(le);
	}
	return layout;
}

/* Barra di avanzamento. */
private PCorso progressBarMethod() {
	if (progressBar == null) {
		try {
			progressBar = new PCorso();
			((Component) progressBar).setName("PCorso11");
			((Component) progressBar).setBackground(Color.lightGray);
			((Component) progressBar).setForeground(Color.black);
			progressBar.setCommento3(" ");
			progressBar.setRiga1("Autenticazione del file");
			progressBar.setCommento2("Il tempo  di elaborazione  dipende dalla dimensione  del file.  ");
			progressBar.setCommento1("Autenticazione del file in corso... ");
			progressBar.setRiga2("  ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return progressBar;
}
    /**
     * Legge il saldo dal record di testa.
     */
    public String getSaldo(String input) {

        saldo = "0";

        BufferedReader fileInput;

        try {

            fileInput = new BufferedReader(new FileReader(input));

        } catch (FileNotFoundException fne) {

            return saldo;

        }

        try {

            String riga = fileInput.readLine();

            // A missing file returns "0", and so does a header that is not of type A. A null first
            // line, or one shorter than 1674 characters, throws a runtime exception out of this
            // method. checkHash catches Throwable.
            if (riga.substring(0, 1).equals("A")) {

                // Estrai la posizione del saldo.
                saldo = riga.substring(1673, 1674).trim();

            }

        } catch (IOException ioe) {

            return saldo;

        } finally {

            try {
                fileInput.close();
            } catch (IOException ioe) {}
        }

        return saldo;
    }

private TextField fileNameFieldMethod() {
	if (fileNameField == null) {
		try {
			fileNameField = new TextField();
			fileNameField.setName("TIdentFile");
			fileNameField.setBackground(Color.white);
			fileNameField.setForeground(Color.black);
			fileNameField.setColumns(30);
			fileNameField.setFont(new Font("monospaced", 0, 16));
			fileNameField.setSelectionEnd(0);
			fileNameField.setSelectionStart(0);
			// Typing is capped at 26 characters. setFileNameFromField narrows the limit to 8 where
			// the table requires it.
			fileNameField.addTextListener(new ValidaLunghezza(26));
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return fileNameField;
}

/**
 * Every builder and handler sends its Throwable here, and it is printed. A builder that fails
 * returns its field still null.
 */
private void handleException(Throwable exception) {
    exception.printStackTrace(System.out);
}

private void showHelp() {

    int codErr;

    if (helpMode == 1) {
        codErr = Help.visualizza(new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(fileSeparator).append("help").append(fileSeparator).append("10.5.1").toString());
    } else {
        codErr = Help.visualizza(new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(fileSeparator).append("help").append(fileSeparator).append("10.5.1").toString());
    }

    if (codErr != 0) {

        errorDialogMethod();
        errorDialog.cancellaRighe();
        errorDialog.setRiga2("Errore irrecuperabile. ");
        errorDialog.setRiga3("L'opzione \"Aiuto\" non \u00e8 visualizzabile");
        ((Dialog) errorDialog).setModal(true);
        centerComponent(errorDialog, 120, 30);
        errorDialog.show();

    }
}
/**
 * Mostra l'aiuto e, in caso di errore, riabilita i bottoni della scelta dell'ambiente.
 */
private void showHelpRetry() {

    if (Help.visualizza(new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(fileSeparator).append("help").append(fileSeparator).append("10.5.1").toString()) != 0) {

        errorDialogMethod();
        errorDialog.cancellaRighe();
        errorDialog.setRiga2("Errore irrecuperabile. ");
        errorDialog.setRiga3("L'opzione \"Aiuto\" non \u00e8 visualizzabile");
        ((Dialog) errorDialog).setModal(true);
        centerComponent(errorDialog, 120, 30);
        errorDialog.show();

        // The environment dialog's buttons are enabled again after the help error.
        cancelButtonField.setEnabled(true);
        okErrorButton.setEnabled(true);
        helpButtonSecondary.setEnabled(true);

    }
}
/**
 * Richiede le coordinate bancarie.
 * @return boolean
 */
private boolean askBankCoordinates() {

    LogError.getLogError().debug("Autentica - impostaCoordinateBancarie: inizio");

    boolean retval = false;

    versionDialogMethod().setTitolo(environmentDialogMethod().getTitle());
    versionDialogMethod().setNomeFile(tempAuthPath);
    versionDialogMethod().setTipoDocumento(codiceFornitura);
    versionDialogMethod().show();

    // Code 1 continues, 2 reopens the environment dialog, and 3 closes the chooser. Only code 1
    // returns true.
    if (versionDialogMethod().getRitorno() == 1) {

        retval = true;

    } else if (versionDialogMethod().getRitorno() == 2) {

        environmentDialogMethod().show();

    } else if (versionDialogMethod().getRitorno() == 3) {

        dispose();
    }

    LogError.getLogError().debug("Autentica - impostaCoordinateBancarie: fine");

    return retval;
}
/**
 * Ritorna la data di ultima modifica di un file.
 * @return java.lang.String
 * @param name java.lang.String
 */
private String formatLastModified(String name) {

    if (System.getProperty("os.name").startsWith("Win") && System.getProperty("os.version").equals("6.0")) {

        // This applies only on Windows reporting os.version "6.0". The time-zone change is global
        // to the JVM and remains after this call.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));

    }

    File fc2 = new File(name);
    Date d2 = new Date(fc2.lastModified());
    // A missing file has lastModified 0, so the result is the epoch formatted in the default zone
    // rather than an error.
    return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(d2);
}
/**
 * Costruisce l'intestazione da inserire nel file firmato.
 * @return java.lang.String
 */
private String buildSignHeader() {

    LogError.getLogError().debug("Autentica - impostaDati: inizio ");

    String retval = "";

    try {

        String record = readFirstLine(tempAuthPath);

        // Codice fiscale allineato su 16 caratteri.
        String appo = new StringBuffer(String.valueOf(userCodiceFiscale.trim())).append("                     ".substring(0, 16 - userCodiceFiscale.trim().length())).toString();

        // The header consists of the user CF padded to 16 characters, then the sede, the first
        // record of the temporary copy, and CRLF. An 11-character VAT number gets 5 spaces. A CF
        // longer than 16 characters makes the padding substring throw.
        retval = new StringBuffer(String.valueOf(appo)).append(userSede).append(record).append("\r\n").toString();

    } catch (IOException e) {
        // An empty result tells runSignAndWrite to stop with error AU-03.
        return retval;
    }

    LogError.getLogError().debug(new StringBuffer("Autentica - impostaDati: fine dati <").append(retval).append(">").toString());

    return retval;
}
/**
 * Ricava la lunghezza del record dalla classe del documento.
 * @return boolean
 */
private boolean checkLengthFromClass() {

    LogError.getLogError().debug("Autentica - impostaLunghezzaFile: inizio ");

    boolean retval = true;
    Integer rl = new Integer(0);

    LogError.getLogError().debug(new StringBuffer("Autentica - impostaLunghezzaFile: nomeGestoreClasse <").append(gestoreClassName).append(">").toString());

    // With no handler class, the record length defaults to 4000 and the check counts as passed.
    if (!gestoreClassName.equals("")) {

        try {

            // This instantiates gestoreClassName through classLoader with the arguments
            // codiceFornitura and "C", then calls its no-argument getLunghezza, which must return
            // an Integer. A failure or a zero length returns false and leaves recordLength as
            // readFileHeader set it.
            ClassRunner classRunner = new ClassRunner(classLoader, gestoreClassName, "getLunghezza");

            classRunner.setNumArgConstructor(2);

            classRunner.addArgConstructor(codiceFornitura);
            classRunner.addArgConstructor(new String("C"));

            classRunner.createInstance();
            classRunner.setNumberOfArguments(0);
            rl = (Integer) classRunner.invokeMethod();

        } catch (Throwable ex) {

            retval = false;

            ex.printStackTrace();

        }

        if (rl.intValue() != 0) {

            recordLength = rl.intValue();

        } else {

            retval = false;

        }

    } else {

        recordLength = 4000;

    }

    LogError.getLogError().debug(new StringBuffer("Autentica - impostaLunghezzaFile: lunghezzaRecordFile <").append(recordLength).append(">").toString());
    LogError.getLogError().debug(new StringBuffer("Autentica - impostaLunghezzaFile: fine - esito <").append(retval).append(">").toString());

    return retval;

}
/**
 * Cerca il nome della classe Java relativa al codice di fornitura.
 */
private void resolveClassName() throws Throwable {
    try {
        // Codes whose last two characters are "98" skip the lookup. className gets a placeholder
        // so that checkFileStructure does not warn about a missing class. With gestoreClassName
        // left empty, checkLengthFromClass then uses 4000.
        gestoreClassName = "";

        // Esclusione per i codici che terminano con "98".
        if (!codiceFornitura.substring(3).equals("98")) {
            CercaClasse cercaClasse = new CercaClasse();
            className = cercaClasse.getClasse(codiceFornitura, "C");
            gestoreClassName = cercaClasse.getNomeGestoreClasse();
            System.out.println(new StringBuffer("classe : ").append(className).append("       nomeGestoreClasse :").append(gestoreClassName).toString());
            classLoader = new LocalClassLoader(".");
        } else {
            className = "xxxxx";
        }
    } catch (Throwable th) {
        // The exception is rethrown so that checkFileStructure's handler closes the chooser.
        throw th;
    }

}
/**
 * Mostra la dialog per la scelta del nome del file autenticato.
 */
private void showFileNameDialog() {

    LogError.getLogError().debug("Autentica - impostaNomeFile");

    nameMaxLength = 26;

    if (!codiceFornitura.startsWith("XXXXX") && authList.getLunghezzaNomeFile(codiceFornitura).equals("0")) {
        nameMaxLength = 8;
    }

    nameDialogMethod().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());

    recordTypeName = "";

    // Nome proposto: il nome del file eventualmente troncato.
    String outputName;

    if (baseName.length() > nameMaxLength) {
        outputName = baseName.substring(0, nameMaxLength);
    } else {
        outputName = baseName;
    }

    String outputPath = new StringBuffer(String.valueOf(Userinfo.getInvio())).append(outputName).append(".ccf").toString();
    File outputFile = new File(outputPath);

    infoLabel21Method().setFont(new Font("dialog", 0, 14));
    infoLabel221Method().setFont(new Font("dialog", 0, 14));
    infoLabel23Method().setFont(new Font("dialog", 0, 14));
    infoLabel23Method().setText("");
    listButtonMethod().setVisible(false);

    recordTypeName = authList.getTipoRecord(codiceFornitura).trim();

    File fileAtPath = new File(filePath);

    // Conta i documenti solo per file piccoli.
    if (!recordTypeName.equals("") && fileAtPath.length() < 200000L) {
        // Counting reads the whole file, so it is done only for files under 200000 bytes. -1,
        // whether from skipping the count or from a read error, hides the count in the labels and
        // in the list.
        documentCount = contaElementiListaCF(filePath, recordTypeName);
    } else {
        documentCount = -1;
    }

    infoLabel21Method().setText("        Al  termine della fase di autentica verra' creato  un file con");
    infoLabel221Method().setText("        estensione \" ccf \".");

    if (!recordTypeName.equals("")) {

        listButtonMethod().setVisible(true);

        infoLabel21Method().setFont(new Font("dialog", 1, 14));
        infoLabel221Method().setFont(new Font("dialog", 1, 14));
        infoLabel23Method().setFont(new Font("dialog", 1, 14));

        if (documentCount != -1) {

            if (documentCount == 1) {
                infoLabel221Method().setText("        estensione \" ccf \"  (contenente un solo documento).");
            } else {
                infoLabel221Method().setText(new StringBuffer("        estensione \" ccf \"  (contenente ").append(documentCount).append(" documenti).").toString());
            }
        }

        infoLabel23Method().setText("        Per verificarne il contenuto premere  \"Lista\".");
    }

    infoLabel24Method().setText("        L'applicazione, in genere, propone per tale file lo stesso nome del file");
    infoLabel25Method().setText(new StringBuffer("        selezionato eventualmente troncato ai primi ").append(nameMaxLength).append(" caratteri. ").toString());
    infoLabel26Method().setText("        Tuttavia e' possibile attribuire al file autenticato un nome diverso da");
    infoLabel27Method().setText("        quello proposto.");

    labelBold61Method().setText("");
    labelBold62Method().setText("");
    labelBold63Method().setText("");
    labelBold64Method().setText("");

    boolean valid = isValidFileName(outputName);

    if (!valid) {
        labelBold61Method().setText("        ATTENZIONE!  Il nome del file da autenticare deve essere");
        labelBold62Method().setText("        composto solo da numeri  e/o  lettere non accentate. Pertanto");
        labelBold63Method().setText("        e' necessario attribuire un nome diverso da quello proposto.");
    }

    // The overwrite warning appears only for a name that passes the character check, because an
    // invalid name has to be changed anyway.
    if (outputFile.exists() && valid) {
        labelBold61Method().setText("        ATTENZIONE!  Esiste gia' un file autenticato con il nome proposto: ");
        labelBold62Method().setText(new StringBuffer("        ").append(outputName).append(".ccf.   Se si procede nella elaborazione il file che verra'").toString());
        labelBold63Method().setText("        generato andra' a sovrascrivere quello precedente.");
    }

    fileNameFieldMethod().setText(outputName);
    nameDialogMethod().setModal(true);

    centerComponent(nameDialogMethod(), 80, 20);

    nameDialogMethod().show();

}
/**
 * Memorizza la scelta dell'utente: 1 continua, 2 annulla, 3 chiusura.
 * @param theOption int
 */
private void setOption(int theOption) {
    userChoice = theOption;
}
private void addListeners() {
    addWindowListener(this);
    continueButtonMethod().addActionListener(this);
    cancelMainButtonMethod().addActionListener(this);
    attentionHelpButtonMethod().addActionListener(this);
    messageDialogMethod().addWindowListener(this);
    okButtonMethod().addActionListener(this);
    attentionDialogMethod().addWindowListener(this);
    cancelButton().addActionListener(this);
    okErrorButtonMethod().addActionListener(this);
    environmentDialogMethod().addWindowListener(this);
    helpButtonSecondaryMethod().addActionListener(this);
    helpButtonMainMethod().addActionListener(this);
    nameDialogMethod().addWindowListener(this);
    cancelButtonDialogMethod().addActionListener(this);
    listButtonMethod().addActionListener(this);
    okButtonListMethod().addActionListener(this);
    helpButtonThirdMethod().addActionListener(this);
    okButtonSecondaryMethod().addActionListener(this);
    cancelDialogButtonMethod().addActionListener(this);
    signatureDialogMethod().addWindowListener(this);
    // Both checkboxes join the same group, which makes them mutually exclusive.
    bindCheckboxGroup();
    bindCheckboxGroupSecond();
}
private void initComponents() {
    setName("SeqAutenticaFile");
    setDirectory("controllati");
    setLayout(null);
    addListeners();
    // This second call replaces the relative "controllati" set above with the path under the
    // application root.
    setDirectory(new StringBuffer(String.valueOf(CurrentDirectory.getRoot())).append("documenti").append(fileSeparator).append("controllati").toString());
}
/**
 * Inizializzatore.
 */
public void inizializza() {
    optionManager = new OptionManager();

    progressBarMethod().SetValue(0L);

    setDirectory(new StringBuffer(String.valueOf(CurrentDirectory.getRoot())).append("documenti").append(fileSeparator).append("controllati").toString());
    setFile("");

    centerComponent(this, 80, 10);
}
/**
 * Legge il certificato di cifratura dal supporto.
 * @return boolean
 */
public boolean leggiCertif() {
    try {

        // La password deve avere almeno otto caratteri.
        if (password.trim().length() < 8) {

            passwordValid = false;
            ((Window) processingDialogMethod()).dispose();

            errorDialogMethod();
            errorDialog.cancellaRighe();
            errorDialog.setRiga1("ATTENZIONE!");
            errorDialog.setRiga2("La password risulta");
            errorDialog.setRiga3("errata in quanto inferiore");
            errorDialog.setRiga4("ad 8 caratteri.");
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();

            // A short password is treated like keystore error 10. Returning true with
            // passwordValid false sends run() back to the disk dialog for another try.
            return true;

        }

        passwordValid = true;

        // The keystore UTENTE.KS is read from the directory given by
        // OptionManager.getFloppyJava().
        String keyStorePath = new StringBuffer(String.valueOf(optionManager.getFloppyJava())).append("UTENTE.KS").toString();

        keystore = new GestoreKeystore(keyStorePath, password);
        certificate = keystore.getX509Cifra();

        System.out.println(new StringBuffer("*** Validit\u00e0 del certificato : ").append(certificate.getEndValidity()).toString());

        // Certificato scaduto.
        if (certificate.getValidityStatus() == 8) {

            ((Window) processingDialogMethod()).dispose();

            // Status 8 is the one describeCertificate labels "Scaduto". The user may still choose
            // to continue.
            System.out.println(new StringBuffer("Certificato scaduto il  ").append(certificate.getEndValidity()).toString());

            attentionDialogMethod();
            clearMessages();

            helpMode = 1;

            testoLabel6.setFont(new Font("dialog", 1, 14));
            testoLabel1.setFont(new Font("dialog", 0, 14));
            testoLabel1.setText("  ");
            testoLabel3.setText(new StringBuffer(" Attenzione! Il certificato dell'utente e' scaduto il ").append(certificate.getEndValidity()).append(".").toString());
            testoLabel5.setText("");
            testoLabel6.setText(" Cio' potrebbe comportare lo scarto del file. ");
            testoLabel8.setText(" Per autenticare comunque il file premere \"Continua\", altrimenti");
            testoLabel10.setText(" premere \"Annulla\".  Per ulteriori informazioni premere \"?\".");

            if (!CostantiGlobali.SistemaOp.equals("MAC") && !CostantiGlobali.SistemaOp.equals("AIX")) {
                attentionDialogMethod().setSize(550, 245);
            } else {
                attentionDialogMethod().setSize(600, 245);
            }

            attentionDialog.setModal(true);
            centerComponent(attentionDialog, 70, 30);
            attentionDialogMethod().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
            attentionDialog.show();

            helpMode = 0;

            if (!CostantiGlobali.SistemaOp.equals("MAC") && !CostantiGlobali.SistemaOp.equals("AIX")) {
                attentionDialogMethod().setSize(470, 245);
            } else {
                attentionDialogMethod().setSize(520, 245);
            }

            testoLabel6.setFont(new Font("dialog", 0, 14));
            testoLabel1.setText("");

            attentionDialogMethod().dispose();

            if (userChoice == 3) {
                dispose();
                return false;
            }
            if (userChoice != 1) {
                show();
                return false;
            }
        }

        // Estrai codice fiscale e sede dal certificato.
        String cf = certificate.getCF();

        // The CF is split at the first dash into CF and sede. Without a dash, the sede is 000.
        if (cf.indexOf("-") != -1) {
            certCodiceFiscale = cf.substring(0, cf.indexOf("-"));
            certSede = cf.substring(cf.indexOf("-") + 1);
        } else {
            certCodiceFiscale = cf;
            certSede = "000";
        }

        return true;

    } catch (GestoreKeyStoreException e) {

        ((Window) processingDialogMethod()).dispose();

        errorDialogMethod();
        errorDialog.cancellaRighe();
        errorDialog.setRiga1("ATTENZIONE!");
        errorDialog.setRiga2(new StringBuffer("Errore n. ").append(e.getErrornum()).toString());
        errorDialog.setRiga3(e.getMessaggio());
        errorDialog.setRiga4("");
        centerComponent(errorDialog, 120, 30);
        errorDialog.show();

        // Error 10 allows another password attempt. Every other keystore error closes the chooser.
        if (e.getErrornum() == 10) {
            passwordValid = false;
            return true;
        }

        dispose();
        return false;

    } catch (Exception e) {

        System.out.println(new StringBuffer("Eccezione: ").append(e).toString());

        ((Window) processingDialogMethod()).dispose();

        errorDialogMethod();
        errorDialog.cancellaRighe();
        errorDialog.setRiga1("ATTENZIONE!");
        errorDialog.setRiga2("Errore n. : 999-AU");
        errorDialog.setRiga3("Errore  nella  lettura  del ");
        errorDialog.setRiga4("certificato  dell' utente.  ");
        centerComponent(errorDialog, 120, 30);
        errorDialog.show();

        dispose();
        return false;
    }
}
/**
 * Legge e restituisce la prima riga del file.
 */
private String readFirstLine(String fullName) throws IOException {

    BufferedReader fileInput;

    try {

        fileInput = new BufferedReader(new FileReader(fullName));

    } catch (FileNotFoundException fne) {

        throw fne;

    }

    try {

        // The result is null for an empty file.
        String input1 = fileInput.readLine();
        fileInput.close();
        return input1;

    } catch (IOException ioe) {

        fileInput.close();
        throw ioe;

    }
}
/**
 * Controlla che il primo record termini con i caratteri di controllo.
 * @return 1 se i caratteri sono presenti, 0 altrimenti
 */
private int checkRecordTerminators(String fullName) throws IOException {

    // Only the first record is examined. The first read must return at least recordLength bytes,
    // which the copy loop assumes, and recordLength must not exceed the 65335-byte buffer.
    byte[] inBuffer = new byte[65335];

    File inFile = new File(fullName);

    int size = recordLength;

    System.out.println(new StringBuffer("size : ").append(size).toString());

    int retval = 0;
    byte[] inByteBuffer = new byte[size];

    FileInputStream inputStream;
    int bytesRead;

    try {

        inputStream = new FileInputStream(inFile);
        bytesRead = 0;

    } catch (IOException ioe) {

        throw ioe;

    }

    while (bytesRead < size) {

        try {

            int bytes = inputStream.read(inBuffer, 0, 65335);

            for (int p = 0; p < size; p++) {
                inByteBuffer[bytesRead + p] = inBuffer[p];
            }

            // retval becomes 1 when the last two bytes of the first record are 13 followed by 10
            // or 21.
            bytesRead += bytes;

            // Fine record: CR seguito da LF oppure dal carattere 21.
            if ((inByteBuffer[size - 1] == 10 || inByteBuffer[size - 1] == 21) && inByteBuffer[size - 2] == 13) {
                retval = 1;
            }

        } catch (IOException ioe) {

            throw ioe;

        }
    }

    try {

        inputStream.close();
        return retval;

    } catch (IOException ioe) {

        throw ioe;

    }
}
/**
 * Legge il file user.cfg.
 * @return boolean
 */
private boolean readUserConfig(String toReadFile) {

    BufferedReader fileInput = null;

    try {

        fileInput = new BufferedReader(new FileReader(toReadFile));

        String leggi = fileInput.readLine();

        if (leggi == null) {
            return false;
        }

        configCodiceFiscale = "";
        configSede = "";

        // The first 16 columns hold the CF, one column is skipped, and the next three hold the
        // sede. An empty file returns false and keeps the previous values, because they are
        // cleared only after the null check. A line shorter than 20 characters clears them and
        // then returns false.
        configCodiceFiscale = leggi.substring(0, 16).trim().toUpperCase();
        configSede = leggi.substring(17, 20).trim();

        return true;

    } catch (Throwable ex) {

        return false;

    } finally {

        try {
            if (fileInput != null)
                fileInput.close();
        } catch (IOException e) {}
    }
}
/**
 * Legge il record di testa per ricavare il tipo di documento.
 * @return java.lang.String
 */
private String readFileHeader(String path) throws Throwable {

    codiceFornitura = "";
    recordLength = 0;
    secondLineLength = 0;
    supplierCodiceFiscale = "";
    controlVersion = "";
    controlDate = "";

    BufferedReader fileInput = null;

    try {

        fileInput = new BufferedReader(new FileReader(path));

        String firstLine = fileInput.readLine();
        // The five characters at offset 17 are taken before the empty-line test. An empty or
        // shorter first line therefore throws here and lands in the handler below, which shows the
        // "document type not managed" warning rather than a structure error.
        String auxCodiceFornitura = firstLine.substring(17, 22);

        if (!firstLine.equals("")) {

            codiceFornitura = firstLine.substring(15, 20);

            // Per questi codici il codice di fornitura e' in un'altra posizione.
            if (auxCodiceFornitura.equals("73098") || auxCodiceFornitura.equals("UNI98") || auxCodiceFornitura.equals("75098") || auxCodiceFornitura.equals("76098")
                    || auxCodiceFornitura.equals("77098") || auxCodiceFornitura.equals("76198") || auxCodiceFornitura.equals("SCE98") || auxCodiceFornitura.equals("IVA98")) {
                // For the listed codes, the supply code sits two characters further right, at
                // offsets 17 to 21.
                codiceFornitura = firstLine.substring(17, 22);
            }

            // The offsets come from the authentication table: field 1 is the supplier CF, 2 the
            // control version, and 3 the control date. A start of -1 marks a field the type does
            // not have.
            supplierCodiceFiscale = firstLine.substring(authList.getStart(codiceFornitura, 1), authList.getEnd(codiceFornitura, 1)).trim();

            int pos = authList.getStart(codiceFornitura, 2);

            if (pos != -1) {
                controlVersion = firstLine.substring(pos, authList.getEnd(codiceFornitura, 2)).trim();
            }

            pos = authList.getStart(codiceFornitura, 3);

            if (pos != -1) {
                controlDate = firstLine.substring(pos, authList.getEnd(codiceFornitura, 3)).trim();
            }

            documentType = codiceFornitura;
            // Two is added for the CR LF that readLine() strips. The structure checks compare file
            // and record sizes against this value.
            recordLength = firstLine.length() + 2;

            // A file with only one line makes readLine() return null, and the call throws here.
            // That also ends in the "not managed" warning.
            secondLineLength = fileInput.readLine().length() + 2;

        }

        fileInput.close();

    } catch (Throwable ex) {

        ex.printStackTrace();

        // The file is closed before the warning waits for the user.
        if (fileInput != null)
            fileInput.close();

        attentionDialogMethod();
        clearMessages();

        helpMode = 1;

        testoLabel6.setFont(new Font("dialog", 1, 14));
        testoLabel5.setFont(new Font("dialog", 1, 14));
        testoLabel1.setFont(new Font("dialog", 0, 14));

        testoLabel1.setText(new StringBuffer(" Attenzione! Il tipo di documento (").append(codiceFornitura).append(") contenuto nel file selezionato").toString());
        testoLabel3.setText(" non risulta gestito dalla versione corrente dell'applicazione \"Entratel\".");
        testoLabel5.setText(" Cio' potrebbe comportare lo scarto del file nel caso in cui non sia");
        testoLabel6.setText(" possibile effettuare l'invio per tale tipologia di documento. ");
        testoLabel8.setText(" Per autenticare comunque il file premere \"Continua\", altrimenti");
        testoLabel10.setText(" premere \"Annulla\".  Per ulteriori informazioni premere \"?\".");

        if (!CostantiGlobali.SistemaOp.equals("MAC") && !CostantiGlobali.SistemaOp.equals("AIX")) {
            attentionDialogMethod().setSize(550, 245);
        } else {
            attentionDialogMethod().setSize(600, 245);
        }

        attentionDialog.setModal(true);
        centerComponent(attentionDialog, 70, 30);
        attentionDialogMethod().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
        attentionDialog.show();

        helpMode = 0;

        if (!CostantiGlobali.SistemaOp.equals("MAC") && !CostantiGlobali.SistemaOp.equals("AIX")) {
            attentionDialogMethod().setSize(470, 245);
        } else {
            attentionDialogMethod().setSize(520, 245);
        }

        testoLabel6.setFont(new Font("dialog", 0, 14));
        testoLabel5.setFont(new Font("dialog", 0, 14));
        testoLabel1.setText("");

        attentionDialogMethod().dispose();

        // "00000" interrompe l'elaborazione, "XXXXX" prosegue con documento non gestito.
        String codFornit = new StringBuffer("00000").append(codiceFornitura).toString();

        // The returned prefix encodes the outcome. "00000" plus the code means stop, "XXXXX" plus
        // the code means go on as an unmanaged document, and a bare code means the header was read
        // normally.
        if (userChoice == 3) {
            dispose();
            return codFornit;
        }

        if (userChoice == 1) {
            return new StringBuffer("XXXXX").append(codiceFornitura).toString();
        }

        // On Annulla the chooser is reopened through this class's show(), nested inside the
        // current call. Only after that returns does this method hand back the stop marker, which
        // checkFileStructure then obeys.
        show();
        return codFornit;
    }

    return codiceFornitura;
}
/**
 * Legge l'ultimo record del file.
 * @return java.lang.String
 */
private String readLastLine() throws IOException {

    // This assumes fixed-length records, so the last record starts exactly recordLength bytes
    // before the end of the file.
    long lunghezza = new File(filePath).length() - recordLength;

    RandomAccessFile file = new RandomAccessFile(filePath, "r");

    try {

        file.seek(lunghezza);
        String riga = file.readLine();
        file.close();
        return riga;

    } catch (IOException ioe) {

        file.close();
        throw ioe;

    }
}
/**
 * Cerca il tipo di documento nel file tipodic.txt.
 * @return il flag del documento, "0" se non trovato
 */
private String lookupDocumentType(String type) {

    String exists = "0";

    // Se il file tipodic non e' presente lavora senza di esso.
    if (!new File(new StringBuffer(String.valueOf(CurrentDirectory.getRoot())).append("prog").append(SeqAutenticaFileNew.fileSeparator).append("tipodic.txt").toString()).exists()) {
        return "0";
    }

    BufferedReader fileInput = null;

    try {

        fileInput = new BufferedReader(new FileReader(new StringBuffer(String.valueOf(CurrentDirectory.getRoot())).append("prog").append(SeqAutenticaFileNew.fileSeparator).append("tipodic.txt").toString()));

        String riga = fileInput.readLine();

        if (riga == null) {
            return exists;
        }

        for (; riga != null; riga = fileInput.readLine()) {

            // The key runs up to the first space, and the flag is the character at offset 70; the
            // last matching line wins. A line without a space throws, and the value found so far
            // is returned.
            if (type.equals(riga.substring(0, riga.indexOf(" ")))) {
                exists = riga.substring(70, 71);
            }
        }

        return exists;

    } catch (Throwable ex) {

    } finally {

        try {
            if (fileInput != null)
                fileInput.close();
        } catch (IOException e) {}
    }

    return exists;

}

public static void main(String[] args) {
	try {
		SeqAutenticaFileNew dialog = new SeqAutenticaFileNew(new Frame());
		dialog.setModal(true);

		try {
			// This is an optional helper that closes the window. If it cannot be loaded, the
			// dialog is shown without it.
			Class c = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
			Class[] parm = { Window.class };
			Object[] argv = { dialog };
			c.getConstructor(parm).newInstance(argv);
		} catch (Throwable exc) {
		}

		dialog.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of java.awt.FileDialog");
		exception.printStackTrace(System.out);
	}
}
private void reservedHookTwo() {}
/**
 * Avvisa se il nome del file supera gli otto caratteri.
 */
public void OkLunghezzaNome() {

    int windowSize = baseName.length();

    userChoice = 0;

    // Names of up to 8 characters go straight on. Longer ones are shown truncated to 8 and need
    // Continua.
    if (windowSize > 8) {

        attentionDialogMethod();
        clearMessages();

        testoLabel3.setText("      Attenzione!   Il nome  del file ha  una lunghezza");
        testoLabel5.setText("      superiore ad 8 caratteri.   Se  si  procede  nella");
        testoLabel6.setText("      elaborazione il nome del file che verr\u00e0 generato");
        testoLabel8.setText("      sar\u00e0  troncato  in:                              ");

        testoLabel10.setFont(new Font("dialog", 1, 14));
        testoLabel10.setAlignment(Label.CENTER);
        testoLabel10.setText(baseName.substring(0, 8));

        attentionDialog.setModal(true);
        centerComponent(attentionDialog, 100, 30);
        attentionDialogMethod().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
        attentionDialog.show();

        if (userChoice == 3) {
            dispose();
            return;
        }
        if (userChoice != 1) {
            show();
            return;
        }

        checkOutputFileExists();

    } else {

        checkOutputFileExists();

    }
}
/**
 * Avanza la barra di caricamento dallo 0% al 65%.
 */
private void runProgressStepsLow(PCorso comp) {

    String outputName;

    if (baseName.length() > 30) {
        outputName = baseName.substring(0, 30);
    } else {
        outputName = baseName;
    }

    // This runs 65 steps at 300 ms each, about 19.5 s from 0% to 64%.
    for (int increment = 0; increment < 65; increment++) {

        comp.SetValue(increment);

        String message = new StringBuffer("Autenticazione del file ").append(outputName).append(" in corso... ").append(increment).append(" %").toString();
        progressBarMethod().setCommento1(message);

        try {
            Thread.sleep(300L);
        } catch (InterruptedException e) {}
    }

}
public void run() {

    // run() serves every thread started on this object. pendingAction is read once on entry, so
    // each starter sets it immediately before calling start().
    if (pendingAction == 1) {

        runSignAndWrite();

    } else if (pendingAction == 2) {

        waitForOutputFile();

    } else if (pendingAction == 3) {

        try {

            // The same one-second pause as for the certificate reading. The caller must have shown
            // the wait dialog before this thread closes it.
            Thread.sleep(1000L);
            // Crea il file di testo contenente la lista.
            writeDocumentList(filePath, recordTypeName);
            ((Window) processingDialogMethod()).dispose();
            ((Component) processingDialogMethod()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        } catch (Throwable r) {
            ((Component) processingDialogMethod()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    // Lettura del certificato.
    if (pendingAction == 4) {

        try {

            // The pause lets the caller reach show() on the wait dialog before this thread
            // disposes it. If the dispose came first, the later show() would stay open with nobody
            // left to close it.
            Thread.sleep(1000L);

            boolean lettura;

            if (isSmartCard) {
                lettura = loadCertificates();
            } else {
                lettura = leggiCertif();
            }

            ((Window) processingDialogMethod()).dispose();
            ((Component) processingDialogMethod()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            if (!lettura) {
                return;
            }

            // Con password errata ripropone l'inserimento del disco.
            if (!passwordValid) {

                ((Component) diskDialogMethod()).setVisible(true);
                // Re-entering handleDiskChoice reads the button and password just given. On "NEW"
                // it starts another certificate-reading thread from inside this one.
                handleDiskChoice();

            } else {

                startAuthentication();
            }

        } catch (Throwable r) {
            ((Component) processingDialogMethod()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
private void onCertificateChosen() {

    int i = certificateListMethod().getSelectedIndex();

    certificate = (GestoreCertificato) certificates.elementAt(i);

    startAuthentication();
}
/**
 * Scrive il file autenticato anteponendo la testata al file firmato.
 */
private void writeHeaderFile() throws IOException {

    LogError.getLogError().debug("Autentica - scriviHeaderNew: inizio ");

    // The whole signer output is loaded into memory. Running out of memory is reported by
    // runSignAndWrite as AU-04.
    int printDimension = (int) new File(appendFilePath).length();

    byte[] signedBuffer = new byte[printDimension];

    RandomAccessFile signedFile = new RandomAccessFile(appendFilePath, "r");

    try {
        signedFile.read(signedBuffer);
    } finally {
        signedFile.close();
    }

    byte[] printBuffer = new byte[printDimension + 10];

    String environment1 = "*";
    String cerfify1 = "*";
    String destination = "*";
    String sendModality = "*N";

    // The mode is "FN" when the input was already signed or a smart card was used, and "*N"
    // otherwise.
    if (alreadySigned || isSmartCard) {
        sendModality = "FN";
    }

    // This reference comparison works because environment is only ever assigned string literals,
    // which the JVM interns. A value built at run time would never compare equal here.
    if (environment == "test") {
        environment1 = "T";
    }

    if (codiceFornitura.startsWith("XXXXX")) {

        // Ten characters means "XXXXX" followed by the five-character code read from the header,
        // so substring(5) recovers it. If the failure happened before any code was read, the value
        // is just "XXXXX" and is used as the type.
        if (codiceFornitura.length() == 10) {
            documentType = codiceFornitura.substring(5);
        } else {
            documentType = "XXXXX";
        }
    }

    // Intestazione del file da inviare.
    String testata = new StringBuffer(String.valueOf(documentType)).append(environment1).append(cerfify1).append(destination).append(sendModality).toString();
    LogError.getLogError().debug(new StringBuffer("Autentica - scriviHeaderNew: testata <").append(testata).append(">").toString());

    // documentType must be exactly five characters so that the header is ten bytes. With a shorter
    // type, tempBuffer is too short for the copy loop below. For example, type "ABCDE" sent as
    // test from a signed input gives "ABCDET**FN", and as effective from an unsigned one gives
    // "ABCDE****N".
    byte[] tempBuffer = testata.getBytes();

    for (int w = 0; w < 10; w++) {
        printBuffer[w] = tempBuffer[w];
    }

    for (int w = 0; w < printDimension; w++) {
        printBuffer[w + 10] = signedBuffer[w];
    }

    String outputName;

    // The output name is capped at 30 characters here.
    if (baseName.length() > 30) {
        outputName = baseName.substring(0, 30);
    } else {
        outputName = baseName;
    }

    outputFilePath = new StringBuffer(String.valueOf(Userinfo.getInvio())).append(outputName).append(".ccf").toString();

    File outputFile = new File(outputFilePath);

    // An existing .ccf with this name is overwritten. The user was warned about it in
    // checkOutputFileExists.
    FileOutputStream writer = new FileOutputStream(outputFile);

    try {
        writer.write(printBuffer, 0, printDimension + 10);
    } finally {
        writer.close();
    }

    LogError.getLogError().debug("Autentica - scriviHeaderNew: fine ");
}
/**
 * Crea il file "listaut" con l'elenco dei documenti del tipo indicato.
 * @return boolean
 * @param fullFilePath java.lang.String
 * @param codTRecord java.lang.String
 */
private boolean writeDocumentList(String fullFilePath, String codTRecord) {

    boolean exists = false;

    // listaut lives in the working directory. It is deleted first so that a failed run leaves no
    // stale list.
    File f = new File("listaut");

    if (f.exists()) {
        f.delete();
    }

    BufferedReader fileInput = null;
    RandomAccessFile outputFile = null;

    try {

        fileInput = new BufferedReader(new FileReader(fullFilePath));

        outputFile = new RandomAccessFile("listaut", "rw");

        String riga = fileInput.readLine();

        listText = "";
        int useCount = 0;

        // Testata del file.
        listText = new StringBuffer("\nElenco dei documenti di tipo ").append(codiceFornitura).append(" presenti nel file :\n").append(fullFilePath).toString();
        outputFile.writeBytes(new StringBuffer(String.valueOf(listText)).append("\n").toString());

        // With a pre-computed count, the total goes before the rows. Otherwise it is appended
        // after them from useCount.
        if (documentCount != -1) {

            if (documentCount == 1) {
                listText = "\nE' stato individuato un solo documento.";
            } else {
                listText = new StringBuffer("\nSono stati individuati ").append(documentCount).append(" documenti.").toString();
            }

            outputFile.writeBytes(new StringBuffer(String.valueOf(listText)).append("\n").toString());
        }

        listText = new StringBuffer("\n").append(authList.getTestata(codiceFornitura).trim()).toString();
        outputFile.writeBytes(new StringBuffer(String.valueOf(listText)).append("\n\n").toString());

        // Legge riga per riga il contenuto del file.
        for (; riga != null; riga = fileInput.readLine()) {

            // A blank line makes substring throw, which deletes the list and returns false.
            if (riga.substring(0, 1).equals(codTRecord)) {

                String description = authList.getDescrizione(riga, codiceFornitura);
                useCount++;
                exists = true;

                outputFile.writeBytes(new StringBuffer(String.valueOf(description.trim())).append("\n").toString());
            }
        }

        fileInput.close();

        listText = "";

        if (documentCount == -1 && useCount > 0) {

            if (useCount == 1) {
                listText = "\nE' stato individuato un solo documento.";
            } else {
                listText = new StringBuffer("\nSono stati individuati ").append(useCount).append(" documenti.").toString();
            }

            outputFile.writeBytes(new StringBuffer(String.valueOf(listText)).append("\n").toString());

        }

        outputFile.close();

        // When no row matches, no file is left behind.
        if (useCount == 0) {
            f.delete();
            exists = false;
        }

        return exists;

    } catch (Throwable ex) {

        // Both files are closed first, so the partial list can be deleted.
        try {
            if (fileInput != null)
                fileInput.close();
            if (outputFile != null)
                outputFile.close();
        } catch (IOException e) {}

        f.delete();
        exists = false;

    }

    return exists;
}
/**
 * Controlla l'estensione ".dcm".
 */
private void checkDcmExtension() {

    // Any extension other than .dcm or .DCM asks for confirmation first.
    if (!fileExtension.equals(".dcm") && !fileExtension.equals(".DCM")) {

        attentionDialogMethod();
        clearMessages();

        testoLabel3.setText("      Attenzione!      Il file   non  risulta  controllato.");
        testoLabel5.setText("      Se  si desidera, comunque, procedere  nella ");
        testoLabel6.setText("      elaborazione  premere  \"Continua\".            ");

        attentionDialog.setModal(true);
        centerComponent(attentionDialog, 100, 30);
        attentionDialog.show();

        if (userChoice == 3) {
            dispose();
            return;
        }
        if (userChoice != 1) {
            show();
            return;
        }

        showFileNameDialog();

    } else {

        showFileNameDialog();

    }
}
/**
 * Crea il file per la lista dei documenti e poi la mostra sullo schermo.
 */
private void showListOfDocuments() {

    ((Dialog) processingDialogMethod()).setTitle("Attendere ...");
    processingDialogMethod().setLabel3Text("Preparazione");
    processingDialogMethod().setLabel4Text("della  lista.");

    // The name dialog is hidden rather than disposed, so it can be shown again when the viewer
    // returns 2.
    nameDialogMethod().setVisible(false);

    // La lista viene creata dal thread.
    pendingAction = 3;

    // The list is written by the thread. The viewer below opens only after the thread has closed
    // the wait dialog, and so after the file is complete.
    new Thread(this).start();

    ((Component) processingDialogMethod()).setCursor(new Cursor(Cursor.WAIT_CURSOR));

    processingDialogMethod().show();

    // The wait dialog is closed by the list thread at this point. Clearing the field makes the
    // next use start from a new instance.
    processingDialog = null;

    fileGigantiDialogMethod().setNomeFile("listaut");
    fileGigantiDialogMethod().setFunzione("");
    ((Dialog) fileGigantiDialogMethod()).setTitle(nameDialogMethod().getTitle());
    fileGigantiDialogMethod().setSubHeader(subHeaders, listFiles);
    fileGigantiDialogMethod().setHelp(new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(fileSeparator).append("help").append(fileSeparator).append("10.5.1").toString());
    fileGigantiDialogMethod().show();

    if (fileGigantiDialogMethod().getRitorno() == 2) {
        nameDialogMethod().setVisible(true);
    }
}
/**
 * Imposta il nome del file autenticato indicato dall'utente.
 */
private void setFileNameFromField() {

    LogError.getLogError().debug("Autentica - setLunghezzaNomeFile: inizio ");

    baseName = fileNameFieldMethod().getText().trim();

    nameMaxLength = 26;

    if (!codiceFornitura.startsWith("XXXXX") && authList.getLunghezzaNomeFile(codiceFornitura).equals("0")) {
        nameMaxLength = 8;
    }

    // The same message covers invalid characters and a wrong length. An empty name fails the
    // character check.
    if (!isValidFileName(baseName)) {

        errorDialogMethod();
        errorDialog.cancellaRighe();
        errorDialog.setRiga1("Il nome  del file  deve essere");
        errorDialog.setRiga2(new StringBuffer("composto da 3 a ").append(nameMaxLength).append(" caratteri").toString());
        errorDialog.setRiga3("di cui solo numeri e/o lettere");
        errorDialog.setRiga4("non accentate.");
        ((Dialog) errorDialog).setModal(true);
        centerComponent(errorDialog, 120, 30);
        errorDialogMethod().show();

        return;

    }

    // The name must be 3 to nameMaxLength characters after trimming, that is 3 to 8 or 3 to 26.
    if (baseName.trim().length() >= 3 && baseName.trim().length() <= nameMaxLength) {

        nameDialogMethod().dispose();

        checkOutputFileExists();
        return;
    }

    errorDialogMethod();
    errorDialog.cancellaRighe();
    errorDialog.setRiga1("Il nome  del file  deve essere");
    errorDialog.setRiga2(new StringBuffer("composto da 3 a ").append(nameMaxLength).append(" caratteri").toString());
    errorDialog.setRiga3("di cui solo numeri e/o lettere");
    errorDialog.setRiga4("non accentate.");
    ((Dialog) errorDialog).setModal(true);
    centerComponent(errorDialog, 120, 30);
    errorDialogMethod().show();
}
/**
 * Memorizza la scelta nella dialog dei certificati: 1 OK, 2 Annulla, 3 chiusura.
 * @param code int
 */
private void setActionCode(int code) {
    actionCode = code;
}
/**
 * Mostra la scelta del file e ne avvia l'analisi.
 */
public void show() {

    LogError.getLogError().debug("Autentica - show: inizio");

    setModal(true);
    centerComponent(this, 80, 10);
    setTitle("Autentica - Scegli il file");

    // Leftovers of a previous run (the signer's output under programDir, the list in the working
    // directory) are removed before a new file is chosen.
    File fileToDelete = new File(programDir + "fileappo");
    File filetoDelete2 = new File("listaut");

    if (fileToDelete.exists()) {
        fileToDelete.delete();
    }

    if (filetoDelete2.exists()) {
        filetoDelete2.delete();
    }

    // This is modal and returns when the user picks a file or cancels. On cancel getFile() is null
    // and nothing more happens.
    super.show();

    userChoice = 0;

    if (getFile() != null) {

        String inputFullName = new StringBuffer(String.valueOf(getDirectory())).append(getFile()).toString();
        LogError.getLogError().debug(new StringBuffer("Autentica - show  path: ").append(inputFullName).toString());

        filePath = inputFullName;

        int nameLength = getFile().length();
        String inputName = getFile();

        // A missing or empty file is refused before any parsing.
        File inputFile = new File(inputFullName);

        // Il file deve esistere e non essere vuoto.
        if (!inputFile.exists() || inputFile.length() == 0L) {

            ((Dialog) errorDialogMethod()).setTitle("Errore");
            errorDialog.cancellaRighe();
            errorDialog.setRiga2("Il file selezionato non esiste");
            errorDialog.setRiga3("oppure risulta vuoto.");
            ((Dialog) errorDialog).setModal(true);
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();
            dispose();
            return;

        }

        // The name splits at the last dot, so "dati.txt" gives "dati" and ".txt". A name with no
        // dot stays whole with an empty extension.
        int pos = inputName.lastIndexOf(".");

        if (pos == -1) {
            pos = nameLength;
        }

        baseName = getFile().substring(0, pos);
        fileName = getFile();

        fileExtension = "";

        if (nameLength > pos) {
            fileExtension = getFile().substring(pos).trim();
        }

        String toReadFile = new StringBuffer(String.valueOf(Userinfo.getRicezione())).append("user.cfg").toString();
        File configFile = new File(toReadFile);

        // These are reset for each selection. Whether user.cfg exists decides hasUserConfig.
        alreadySigned = false;
        hasUserConfig = false;

        if (configFile.exists()) {

            hasUserConfig = true;

            readUserConfig(new StringBuffer(String.valueOf(Userinfo.getRicezione())).append("user.cfg").toString());

        }

        String progDir = new StringBuffer(String.valueOf(CurrentDirectory.getRoot())).append("prog").toString();

        tempSignPath = new StringBuffer(String.valueOf(progDir)).append(fileSeparator).append("firmaTemp").toString();

        signedFilePath = "";
        boolean proceed = true;

        try {

            signer = new GestoreFirma(progDir);

            // A null result means the file is not signed. For a signed file, the later checks work
            // on tempSignPath, and the original path is kept in signedFilePath for signing and the
            // log.
            signedCertificate = signer.getFirmato(inputFullName, tempSignPath);

            // Se il file e' gia' firmato si lavora sul file temporaneo.
            if (signedCertificate != null) {

                LogError.getLogError().debug("Autentica - show: file gia' firmato");

                alreadySigned = true;

                proceed = checkSignedFile(tempSignPath);

                filePath = tempSignPath;
                signedFilePath = inputFullName;

            }

            if (proceed) {
                checkFileStructure();
            }

        } catch (GestoreFirmaException ge) {

            LogError.getLogError().debug("Autentica - show: GestoreFirmaException");

            ((Dialog) errorTextDialogMethod()).setTitle("Errore");
            errorTextDialog.setTesto(new StringBuffer("Attenzione!\n").append(ge.getMessaggio()).append(ge.getDettaglio()).toString());
            centerComponent(errorTextDialog, 120, 30);
            errorTextDialog.show();

            dispose();
            return;

        }
    }
}

/**
 * This works like show(), but user.cfg is not read and no existing signature is looked for.
 * alreadySigned, hasUserConfig and the CF fields keep their values from any earlier run.
 */
public void shownew() {

    setModal(true);
    centerComponent(this, 80, 10);
    setTitle("Autentica - Scegli il file");

    File fileToDelete = new File(programDir + "fileappo");
    File filetoDelete2 = new File("listaut");

    if (fileToDelete.exists()) {
        fileToDelete.delete();
    }

    if (filetoDelete2.exists()) {
        filetoDelete2.delete();
    }

    super.show();

    userChoice = 0;

    if (getFile() != null) {

        String inputFullName = new StringBuffer(String.valueOf(getDirectory())).append(getFile()).toString();
        filePath = inputFullName;

        int nameLength = getFile().length();
        String inputName = getFile();

        File inputFile = new File(inputFullName);

        if (!inputFile.exists() || inputFile.length() == 0L) {

            ((Dialog) errorDialogMethod()).setTitle("Errore");
            errorDialog.cancellaRighe();
            errorDialog.setRiga2("Il file selezionato non esiste");
            errorDialog.setRiga3("oppure risulta vuoto.");
            ((Dialog) errorDialog).setModal(true);
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();
            dispose();
            return;

        }

        int pos = inputName.lastIndexOf(".");

        if (pos == -1) {
            pos = nameLength;
        }

        baseName = getFile().substring(0, pos);
        fileName = getFile();

        fileExtension = "";

        if (nameLength > pos) {
            fileExtension = getFile().substring(pos).trim();
        }

        checkFileStructure();
    }
}
/**
 * Compone il messaggio finale e mostra la dialog di invio.
 */
private void showSendDialog() {

    LogError.getLogError().debug("Autentica - showPredisposto: inizio ");
    // The signer's intermediate output is removed once the .ccf exists.
    deleteFile(appendFilePath);

    signingDialog.setVisible(false);

    boolean status = createAuthLog();

    sendDialogMethod();
    sendDialog.setHelp(new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(fileSeparator).append("help").append(fileSeparator).append("10.5.1").toString());
    sendDialog.setLabelTitoloText("Invia il file autenticato");
    sendDialog.setLabel1Text("        ");

    // The experimental banner follows the same checkbox that set environment.
    if (!effectiveCheckboxMethod().getState()) {
        sendDialog.setLabel1Text("                              TRASMISSIONE IN VIA SPERIMENTALE");
    }

    sendDialog.setLabel2Text("    E' stato predisposto in formato previsto per la trasmissione");
    sendDialog.setLabel3Text("    all'Agenzia delle Entrate il file:                   ");
    sendDialog.setLabel4Text("");
    sendDialog.setLabel5Text(new StringBuffer("    ").append(outputFilePath).append(".").toString());
    sendDialog.setLabel6Text("");
    sendDialog.setLabel7Text("    Per  connettersi  al Sito WEB  ed  effettuare  direttamente  l'invio");
    sendDialog.setLabel8Text("    premere \"Invia\", altrimenti premere \"Chiudi\".");
    sendDialog.setLabel9Text("");

    if (status) {

        sendDialog.setLabel10Text("    N.B. Per  verificare l'esito dell'operazione premere  \"Dettagli\"");
        sendDialog.setLabel11Text("    oppure consultare l'aiuto  utilizzando  il bottone \"?\".");

    } else {

        sendDialog.setLabel10Text("    ATTENZIONE! Il file di log non e' stato aggiornato. Per maggiori");
        sendDialog.setLabel11Text("    chiarimenti consultare l'aiuto  utilizzando  il bottone \"?\".");

        // Without a log record, the Dettagli text is emptied.
        detailsText = "";
    }

    ((Dialog) sendDialog).setModal(true);

    centerComponent(sendDialog, 70, 30);
    signingDialogMethod().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    Vector listOfFiles = new Vector();
    listOfFiles.addElement(outputFilePath);

    sendDialogMethod().setListaFile(listOfFiles);
    ((Dialog) sendDialogMethod()).setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
    sendDialogMethod().setFunz("ASF");
    sendDialogMethod().setDettagli(detailsText);
    sendDialogMethod().setDettaglioFile("");

    // The chooser is disposed before the modal send dialog opens.
    dispose();

    LogError.getLogError().debug("Autentica - showPredisposto: fine ");

    sendDialogMethod().show();
}
public void windowActivated(WindowEvent e) {

    // Each dialog gives focus to its default button when activated. For the attention dialog the
    // default is Annulla.
    if (e.getSource() == messageDialogMethod())
        onInfoActivated(e);
    if (e.getSource() == attentionDialogMethod())
        focusCancelButton(e);
    if (e.getSource() == environmentDialogMethod())
        onEnvironmentActivated(e);

}
public void windowClosed(WindowEvent e) {}

public void windowClosing(WindowEvent e) {

	if (e.getSource() == this)
		onWindowClosing(e);
	if (e.getSource() == messageDialogMethod())
		onInfoWindowClosing(e);
	// Closing the attention dialog counts as choice 3, which every caller treats as closing the
	// chooser.
	if (e.getSource() == attentionDialogMethod())
		onAttentionClosing(e);
	if (e.getSource() == environmentDialogMethod())
		onEnvironmentClosing(e);
	if (e.getSource() == nameDialogMethod())
		onCloseNameWindow(e);
	// Closing the certificate dialog stores code 3 before disposing it, just as the buttons do.
	if (e.getSource() == signatureDialogMethod())
		onSelectOption3(e);
	if (e.getSource() == signatureDialogMethod())
		onCloseDialogWindow(e);
}
public void windowDeactivated(WindowEvent e) {}

public void windowDeiconified(WindowEvent e) {}

public void windowIconified(WindowEvent e) {}

public void windowOpened(WindowEvent e) {

    if (e.getSource() == nameDialogMethod())
        onOpenedFocus(e);

}
    /*
    * Scrive nel file temporaneo data e ora correnti e la versione dell'applicazione.
    */
    public void writeVersioneFI(String vers) throws Throwable {

        // This changes the default time zone of the whole JVM, not just of this formatter. Every
        // later date formatting in the process uses it.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
        Date currentDate = new Date();
        String timePos = new SimpleDateFormat("ddMMyyyy HHmmss").format(currentDate);

        // Posizione di scrittura nel record di testa.
        int posTitle = 1755;

        RandomAccessFile writer = null;

        try {

            writer = new RandomAccessFile(tempAuthPath, "rw");

            writer.readLine();

            // The write is in place. The 15-character "ddMMyyyy HHmmss" stamp and the version
            // overwrite bytes starting at offset 1755 rather than being inserted. A file shorter
            // than that is extended. The readLine() above does not matter, because seek() sets the
            // position absolutely.
            writer.seek(posTitle);

            writer.writeBytes(new StringBuffer(String.valueOf(timePos)).append(vers).toString());

            writer.close();

        } catch (Throwable e) {

            e.printStackTrace();

            try {
                writer.close();
            } catch (Throwable e1) {}
            // The failure leaves this method, and checkHash reports it.
            throw e;
        }

    }
}
