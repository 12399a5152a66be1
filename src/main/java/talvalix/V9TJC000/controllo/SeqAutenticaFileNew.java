/*
 * Lets the user pick a fixed-record data file, checks its layout, signs it with the user's
 * certificate and writes the result as a .ccf file ready for sending. show() opens the chooser and
 * then drives a chain of modal dialogs: checkFileStructure validates the header, record length,
 * terminators and tail record; showFileNameDialog and setFileNameFromField fix the output name;
 * checkOutputFileExists leads to the environment choice; runAuthentication copies the file, checks
 * its hash and asks for the certificate password. Work that must not block the dialogs runs in
 * run() on new threads, chosen by the shared field pendingAction, which each caller sets just
 * before starting the thread: 4 reads the certificate, 1 signs, 2 drives the progress bar until
 * the output exists, 3 builds the document list. Modal dialogs report the user's answer through
 * userChoice or actionCode, which the waiting code reads as soon as show returns, and most
 * failures show an error dialog and dispose the chooser.
 */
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
import talvalix.V9TJS000.sicurezza.ValidityStatus;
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
    /**
     * When false, logMessage prints nothing; it starts true and this class never assigns it again.
     */
    private boolean logEnabled = true;
    private boolean retryPending = false;
    /**
     * Platform path separator, used to build the paths under the application root, the help page
     * paths and the image names.
     */
    private static String fileSeparator = File.separator;
    // Thread che aggiorna la barra di avanzamento durante la firma.
    private Thread progressThread = null;
    private static final boolean debugMode = false;
    private Button environmentCancelButton = null;
    private Button continueButton = null;
    private Button okButton = null;
    private Button attentionHelpButton = null;
    private Button environmentHelpButton = null;
    private Button environmentOkButton = null;
    private Button attentionCancelButton = null;
    private Checkbox effectiveCheckbox = null;
    private Checkbox experimentalCheckbox = null;
    private CheckboxGroup checkboxGroup = null;
    /**
     * Shared warning dialog: each check rewrites its six text labels before showing it, and its
     * Continua and Annulla buttons store the answer in userChoice before the dialog is disposed.
     */
    private Dialog attentionDialog = null;
    private DErrore errorDialog = null;
    private Dialog signingDialog = null;
    private DInvia sendDialog = null;
    private Dialog messageDialog = null;
    /**
     * Environment choice dialog; its OK button hides it and then starts runAuthentication, its
     * Annulla disposes it and reopens the name dialog.
     */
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
    private Panel progressPanel = null;
    private Panel infoPanel = null;
    private GridLayout infoGridLayout = null;
    private Panel environmentButtonPanel = null;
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
    /**
     * Progress bar inside the signing dialog, driven by waitForOutputFile on the progress thread
     * while the worker signs.
     */
    private PCorso progressBar = null;
    // Tipo di documento contenuto nel file.
    private String documentType = "";
    /**
     * Extension of the chosen file including the dot, empty when the name has none; compared with
     * .ccf in checkFileStructure and with .dcm in checkDcmExtension.
     */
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
    /**
     * Record type whose records are counted and listed; empty when the table defines none for the
     * supply code, which also hides the Lista button.
     */
    private String recordTypeName;
    /**
     * Answer from the attention dialog: 1 Continua, 2 Annulla, 3 window closed. Set by setOption
     * from the button and window handlers and read right after the modal show returns; show() and
     * some checks reset it to 0 first.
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
     * Supply code read from the header record, shared by every instance because it is static. Its
     * prefix steers the flow: "00000" stops the checks after the user declined, "XXXXX" marks a
     * type handled without checks, and codes such as F24, LOC, INP, FTR, FR, ANN and ARCA0 change
     * the hash, balance, size and tail rules.
     */
    public static String codiceFornitura = "";
    // Nome della classe associata al tipo di documento.
    private String className = "";
    // Riga di testo scritta nel file della lista dei documenti.
    private String listText = "";
    // Nome della classe che fornisce la lunghezza del record.
    private String gestoreClassName = "";
    /**
     * Loader handed to ClassRunner when checkLengthFromClass instantiates the type's length class;
     * resolveClassName creates it on the current directory.
     */
    private LocalClassLoader classLoader;
    /**
     * Length in bytes of one record including its two terminator bytes. readFileHeader sets it to
     * the first line's length plus 2, checkLengthFromClass may replace it with the length the
     * type's class reports, and it is the divisor in checkRecordLength and the step back from the
     * end in readLastLine.
     */
    private int recordLength = 0;
    /**
     * Second line's length plus 2; below 1000 it lowers the size limit for verified files in
     * runSignAndWrite from 3,145,728 to 2,200,000 bytes.
     */
    private int secondLineLength = 0;
    // Istanza della classe per la gestione delle opzioni.
    private OptionManager optionManager = new OptionManager();
    private ExecutorExt executor = null;
    // Directory di accesso ai comandi.
    private String programDir = new String(new StringBuffer(String.valueOf(CurrentDirectory.getRoot())).append("prog").append(SeqAutenticaFileNew.fileSeparator).toString());
    // Chiave che indica la modalita' di accesso ad help.
    private int helpMode = 0;
    /**
     * Set during checkFileStructure; it leaves that method true only for ARCA0 files.
     */
    private boolean sessionFlag = false;
    /**
     * Size in bytes of the last file passed to checkFileSizeLimit, which is the signer's output;
     * it feeds the size error text and the output size written to the log.
     */
    private long fileLength = 0L;
    /**
     * Raised by the signing thread once the .ccf is written; the progress thread in
     * waitForOutputFile polls it before opening the send dialog.
     */
    private boolean fileGenerated = false;
    /**
     * Number of records of the list type found by showFileNameDialog, or -1 when counting was
     * skipped because the file has 200,000 bytes or more or no record type is defined;
     * writeDocumentList then counts while it writes.
     */
    private int documentCount = 0;
    private Button nameCancelButton = null;
    private Button nameHelpButton = null;
    private Button listButton = null;
    private Button nameOkButton = null;
    /**
     * Dialog where the user composes the output name; its OK runs setFileNameFromField, its
     * Annulla disposes it and reopens the chooser.
     */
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
    private Panel nameButtonPanel = null;
    private FlowLayout nameButtonFlowLayout = null;
    private Panel fileNamePanel = null;
    private Panel nameHeaderPanel = null;
    private Panel nameWarningPanel = null;
    private GridLayout panel6GridLayout = null;
    private Panel detailsPanel = null;
    private GridLayout detailsGridLayout = null;
    private TextField fileNameField = null;
    /**
     * Viewer that shows the listaut file built by writeDocumentList.
     */
    private DFileGiganti fileGigantiDialog = null;
    /**
     * Passed together with subHeaders to the list viewer in showListOfDocuments.
     */
    private Vector listFiles = null;
    private Vector subHeaders = null;
    private Label labelBold64 = null;
    /**
     * Table of supported supply types: header field positions by field number (getStart/getEnd, -1
     * when a field is absent), record type for lists, name length rule, list heading and record
     * descriptions.
     */
    private GestoreListaAutentica authList = new GestoreListaAutentica();
    /**
     * Wait dialog shown while a worker thread reads certificates or writes the list; the field is
     * set to null after each use so the next use builds a new one.
     */
    private DElaborazioneInCorso processingDialog = null;
    private Label infoLabel221 = null;
    // Hash calcolato sul file.
    private String computedHash = "";
    // Data del controllo presente nel record di testa.
    private String controlDate = "";
    // Versione del controllo presente nel record di testa.
    private String controlVersion = "";
    /**
     * True when the hash stored in the file matched a fresh computation and the manager's flag was
     * set; it selects the larger size limits in runSignAndWrite and the flag 1 in the log record.
     */
    private boolean hashFlag;
    private boolean hashChecked = false;
    /**
     * Bank coordinates dialog opened by askBankCoordinates; its ritorno value 1, 2 or 3 decides
     * the next step.
     */
    private DAutenticaVers versionDialog = null;
    // Path della copia temporanea del file da autenticare.
    private String tempAuthPath = "";
    /**
     * True when GestoreFirma found a signature on the chosen file; the extracted content is then
     * checked, no password is asked, and the original signed file is the one passed to the signer.
     */
    private boolean alreadySigned;
    /**
     * True when user.cfg exists in the receiving directory; its codice fiscale and sede then
     * replace the certificate's in checkCertificateCf, and already-signed files may be processed.
     */
    private boolean hasUserConfig;
    /**
     * Medium and password dialog; handleDiskChoice reads its selected button, the format of the
     * security environment it found and the password typed.
     */
    private InserisciDischetto diskDialog = null;
    /**
     * Created in show() for the chosen file; it detects an existing signature there and later
     * signs in runSignAndWrite with the header built by buildSignHeader.
     */
    private GestoreFirma signer = null;
    private DErroreTesto errorTextDialog = null;
    // Path temporaneo del file firmato.
    private String tempSignPath = "";
    /**
     * Certificate of the signature already on the chosen file, as returned by getFirmato; null for
     * an unsigned file.
     */
    private GestoreCertificato signedCertificate;
    private String appoCodiceFiscale = "";
    private String appoSede = "";
    /**
     * Codice fiscale and sede read from the first line of user.cfg by readUserConfig.
     */
    private String configCodiceFiscale = "";
    private String configSede = "";
    private String signedFilePath = "";
    private int nameMaxLength;
    /**
     * Codice fiscale and sede split from the encryption certificate by leggiCertif; the sede is
     * "000" when the certificate's CF has no dash.
     */
    private String certCodiceFiscale = "";
    private String certSede = "";
    private String userSede = "";
    private String unusedString = "";
    /**
     * Certificate used for signing: the encryption certificate from leggiCertif, or the signing
     * certificate picked in loadCertificates or onCertificateChosen.
     */
    private GestoreCertificato certificate = null;
    private GestoreKeystore keystore = null;
    /**
     * False after a short password or keystore error 10; run() then shows the disk dialog again
     * instead of going on to sign.
     */
    private boolean passwordValid = true;
    /**
     * Hash stored in the file as read by HashCodeManager, compared with computedHash in checkHash.
     */
    private String readHash = "";
    private String spaceText = " ";
    /**
     * Last balance character read by getSaldo; "0" also when the header could not be read or is
     * not of type A.
     */
    private String saldo = "0";
    private Button certificateCancelButton = null;
    private Button certificateHelpButton = null;
    private Button certificateOkButton = null;
    /**
     * Certificate chooser, shown by loadCertificates when the keystore holds more than one signing
     * certificate.
     */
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
    private Panel certificateButtonPanel = null;
    private FlowLayout certificateFlowLayout = null;
    private Panel certificatePanel = null;
    /**
     * Selects the smart-card branches: certificates listed from the keystore, CF match against the
     * card, and makeSign with a certificate object; runAuthentication sets it false at each start.
     */
    private boolean isSmartCard = false;
    /**
     * Signing certificates from the keystore, at the same indexes as the rows of certificateList.
     */
    private Vector certificates = null;
    private Label emptyLabelY = null;
    private GridLayout certificateGridLayout = null;
    /**
     * Answer from the certificate dialog: 1 OK, 2 Annulla, 3 window closed; read by
     * loadCertificates after the modal show returns.
     */
    private int actionCode = 0;
    private Label spacerLabel2 = null;

/**
 * Only this constructor runs initComponents, so only dialogs built here have their buttons and
 * windows wired to the handlers of this object and start in the documenti/controllati directory
 * under the root.
 */
public SeqAutenticaFileNew(Frame parent) {

    super(parent);
    initComponents();

}

/**
 * Builds the bare file dialog with a title; no listeners are registered and no directory is set.
 */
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
    // Each source is tested by an independent if, so one click can run two handlers in the order
    // written: Continua stores 1 then disposes the attention dialog, its Annulla stores 2 then
    // disposes it, environment OK hides its dialog then runs runAuthentication, environment
    // Annulla disposes it then reopens the name dialog, name Annulla disposes that dialog then
    // reopens the chooser, and the certificate buttons store actionCode before acting. The choice
    // must be stored first because the code waiting on the modal show reads it as soon as the
    // dialog goes away.
    if (actionEvent.getSource() == getContinueButton())
        onContinueClick(actionEvent);
    if (actionEvent.getSource() == getAttentionCancelButton())
        onSecondChoice(actionEvent);
    if (actionEvent.getSource() == getAttentionHelpButton())
        onHelpClick(actionEvent);
    if (actionEvent.getSource() == getOkButton())
        onInfoOk(actionEvent);
    if (actionEvent.getSource() == getEnvironmentCancelButton())
        onEnvironmentCancelClick(actionEvent);
    if (actionEvent.getSource() == getEnvironmentOkButton())
        onEnvironmentOkClick(actionEvent);
    if (actionEvent.getSource() == getEnvironmentHelpButton())
        onHelpButtonClick(actionEvent);
    if (actionEvent.getSource() == getAttentionCancelButton())
        onCloseAttention(actionEvent);
    if (actionEvent.getSource() == getContinueButton())
        onCloseAttentionAction(actionEvent);
    if (actionEvent.getSource() == getNameHelpButton())
        onHelpMenuClick(actionEvent);
    if (actionEvent.getSource() == getNameCancelButton())
        onCloseNameClick(actionEvent);
    if (actionEvent.getSource() == getNameCancelButton())
        onShowChooser(actionEvent);
    if (actionEvent.getSource() == getEnvironmentCancelButton())
        onShowNameDialog(actionEvent);
    if (actionEvent.getSource() == getListButton())
        onListClick(actionEvent);
    if (actionEvent.getSource() == getEnvironmentOkButton())
        onAuthenticateClick(actionEvent);
    if (actionEvent.getSource() == getNameOkButton())
        onSetFileNameClick(actionEvent);
    if (actionEvent.getSource() == getCertificateHelpButton())
        onHelpButtonTwo(actionEvent);
    if (actionEvent.getSource() == getCertificateOkButton())
        onSelectOption1(actionEvent);
    if (actionEvent.getSource() == getCertificateCancelButton())
        onSelectOption2(actionEvent);
    if (actionEvent.getSource() == getCertificateOkButton())
        onSelectCertificate(actionEvent);
    if (actionEvent.getSource() == getCertificateCancelButton())
        onCloseDialogClick(actionEvent);
}
/**
 * Attende la creazione del file di output, poi mostra la dialog di invio.
 */
private void waitForOutputFile() {

    // Same path the signing thread passes to makeSign and that writeHeaderFile reads, so this
    // thread watches the very file the signer creates.
    appendFilePath = new StringBuffer(String.valueOf(programDir)).append("fileappo").toString();

    int percentage = 0;

    // Componi il nome del file per la barra di scorrimento.
    String outputName;

    // Progress messages show at most the first 30 characters of the base name.
    if (baseName.length() > 30) {
        outputName = baseName.substring(0, 30);
    } else {
        outputName = baseName;
    }

    File appendFile = new File(appendFilePath);

    int fileExists = 0;

    // Avanza fino al 90% o fino alla creazione del file.
    while (percentage < 90 && fileExists == 0) {

        // The bar advances one point every 150 ms while the signer works, stopping at 90 (about
        // 13.5 s) or as soon as the file appears; if it appears while 40 is shown, percentage
        // leaves the loop as 41.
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

    // The rest of the bar is filled quickly at 30 ms a step; starting from 41 that is 59 steps,
    // under two seconds.
    for (int increment = percentage; increment < 100; increment++) {

        getProgressBar().SetValue(increment);

        String message = new StringBuffer("Autenticazione del file ").append(outputName).append(" in corso... ").append(increment).append(" %").toString();
        getProgressBar().setCommento1(message);

        try {
            Thread.sleep(30L);
        } catch (InterruptedException e) {}
    }

    // Attende comunque la creazione del file.
    while (fileExists == 0) {

        // If the bar reached 90 first, this thread keeps polling every 30 ms, with the bar showing
        // 99, until the signer has created the file.
        if (appendFile.exists()) {
            fileExists = 1;
        }

        try {
            Thread.sleep(30L);
        } catch (InterruptedException e) {}
    }

    // The bar is set to 100 only once the file exists.
    getProgressBar().SetValue(100L);

    String message = new StringBuffer("Autenticazione del file ").append(outputName).append(" in corso... 100 %").toString();
    getProgressBar().setCommento1(message);

    try {

        // The file existing is not enough: writeHeaderFile must also have written the .ccf, which
        // the signing thread reports by raising fileGenerated. An interrupt ends this wait early,
        // and the send dialog is then opened only if the flag is already set.
        while (!fileGenerated) {
            Thread.sleep(50L);
        }

    } catch (InterruptedException ie) {}

    System.out.println(new StringBuffer("Il file e' stato generato? ").append(fileGenerated).toString());

    if (fileGenerated) {

        // The send dialog is opened from this progress thread, not from the worker.
        showSendDialog();

    }
}
/**
 * Inserisce il separatore delle migliaia ed allinea a destra su 21 caratteri.
 * @return java.lang.String
 * @param inputStr java.lang.String
 */
private String formatAmount(String inputStr) {

    // Holds "-" until the sign has been placed in the first free slot left of the digits, then
    // becomes a blank so only one minus is written.
    String separator = " ";

    // Blank or empty input gives a dash placeholder instead of a number; text that is not a whole
    // number makes Long.valueOf throw NumberFormatException to the caller.
    if (inputStr.trim().length() != 0) {

        Long num;

        if (inputStr.trim().startsWith("-")) {
            num = Long.valueOf(inputStr.trim().substring(1));
            separator = "-";
        } else {
            num = Long.valueOf(inputStr.trim());
        }

        String tempStr = num.toString();
        char[] output = new char[21];
        int pos = tempStr.length();
        int digitCounter = 0;

        // Digits are filled from the right end of a 21-character array, with a dot after every
        // three digits that still have digits to their left. For "1234567" the slots read, from
        // the right, 7 6 5 . 4 3 2 . 1, giving 12 leading blanks then "1.234.567"; for "-1234567"
        // the slot just left of the 1 receives the minus.
        for (int i = 20; i >= 0; i--) {

            if (pos > 0) {
                output[i] = tempStr.substring(pos - 1, pos).charAt(0);
                pos--;

                // The extra decrement moves to the slot that receives the dot, so each dot uses
                // one of the 21 slots; 16 digits with their 5 dots fill the array, and a minus
                // sign is written only if a slot is left after the digits.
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

    // Callers trim the result, so a blank size appears as "----".
    return "                 ----";
}
/**
 * Avvia il thread di firma.
 */
private void startWorker() {

    // The action code must be stored before start, because run() reads pendingAction on the new
    // thread to pick runSignAndWrite.
    pendingAction = 1;
    actionThread = new Thread(this);
    actionThread.start();

}
/**
 * Chiude la scelta del certificato e avvia l'autenticazione.
 */
private void startAuthentication() {

    // Reached once a certificate is known: from a single keystore entry, from the user's pick in
    // the certificate list, or from run() after leggiCertif.
    getSignatureDialog().dispose();

    // With a smart card the wait dialog opened by handleDiskChoice may still be up and is closed
    // here.
    if (isSmartCard) {

        getProcessingDialog().dispose();

        getProcessingDialog().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    }

    // A refused codice fiscale stops here; checkCertificateCf has already shown the error, closed
    // the chooser or reopened it.
    if (!checkCertificateCf()) {
        return;
    }

    // The signing dialog is not set modal, so show returns at once and the worker thread starts
    // while the dialog displays progress.
    getSigningDialog().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    getSigningDialog().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
    getSigningDialog().show();
    startWorker();

}
    /**
     * Resets the six text labels that getTextPanel places in the attention dialog, so a new
     * warning does not keep lines from the previous one; fonts and alignment are left as they are.
     */
    private void clearMessages() {

        // Azzera i testi delle label.
        getTestoLabel1().setText("");
        getTestoLabel3().setText("");
        getTestoLabel5().setText("");
        getTestoLabel6().setText("");
        getTestoLabel8().setText("");
        getTestoLabel10().setText("");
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

    // Centres with integer division and then shifts by the offsets: on a 1024×768 screen a 429×209
    // dialog with offsets 120 and 30 lands at x = 297 + 120 = 417, y = 279 + 30 = 309.
    toCentre.setLocation((screenDim.width - tempDim.width) / 2 + xOffset, (screenDim.height - tempDim.height) / 2 + yOffset);

}
/**
 * Prepara la copia temporanea del file e avvia l'autenticazione.
 */
private void runAuthentication() {

    // Runs on the event thread after the environment OK button has hidden the environment dialog;
    // from here the flow goes to the disk dialog or straight to signing.
    LogError.getLogError().debug("Autentica - chiamaAutentica: inizio ");
    VerificaLunghezzaNome verificaLunghezzaNome = new VerificaLunghezzaNome();
    // Verifica che il documento sia contenuto nella tabella.
    int found = authList.getStart(documentType, 5);
    // Cleared at each start, so run() reads the encryption certificate with leggiCertif rather
    // than listing smart-card certificates.
    isSmartCard = false;

    // F24 files cannot be sent experimentally: the error is shown and the environment dialog
    // reopened so the user can pick the effective mode.
    if (codiceFornitura.startsWith("F24") && getExperimentalCheckbox().getState()) {

        LogError.getLogError().debug("Autentica - invio sperimentale per f24 non consentito");

        getErrorDialog();

        centerComponent(getErrorDialog(), 120, 30);
        errorDialog.setRiga1("");
        errorDialog.setRiga2("Attenzione! L'invio sperimentale per il");
        errorDialog.setRiga3(new StringBuffer("documento ").append(codiceFornitura).append(" non e'").toString());
        errorDialog.setRiga4("consentito.");
        getErrorDialog().setTitle("Errore");
        getErrorDialog().show();
        getEnvironmentDialog().setVisible(true);
        return;
    }

    // environment holds one of the two literals "gest" or "test"; createAuthLog and
    // writeHeaderFile compare it with == against the literal "test", which holds because string
    // literals are interned.
    environment = "gest";

    if (!getEffectiveCheckbox().getState()) {
        environment = "test";
    }

    LogError.getLogError().debug(new StringBuffer("Autentica - chiamaAutentica: ambiente: ").append(environment).toString());

    // Work copy in the prog directory: the hash check, balance read, version stamp and signing
    // header use this copy, so the chosen file itself is not modified.
    tempAuthPath = new StringBuffer(String.valueOf(CurrentDirectory.getRoot())).append("prog").append(fileSeparator).append("tempAut").toString();
    File tempFile = new File(tempAuthPath);

    try {

        // A copy left by an earlier run is removed before copying again.
        if (tempFile.exists()) {
            tempFile.delete();
        }

        // Copia il file da autenticare nel file temporaneo.
        if (new FileCopy(filePath).copyInto(tempAuthPath) == -1) {

            LogError.getLogError().debug("Autentica - chiamaAutentica: errore nella copia del file da autenticare ");

            getErrorDialog();

            centerComponent(getErrorDialog(), 120, 30);
            errorDialog.setRiga2("Attenzione! Errore nella preparazione");
            errorDialog.setRiga3("del file da autenticare:");
            // The path is shortened by controllaLunghezza to 57 characters so it fits the error
            // line.
            errorDialog.setRiga4(verificaLunghezzaNome.controllaLunghezza(filePath, 57));
            getErrorDialog().setTitle("Errore");
            getErrorDialog().show();
            dispose();
            return;
        }

        // -1 means the type is not in the table. Such files skip checkHash and go straight to the
        // certificate step, with no hash left from an earlier run.
        computedHash = "";
        hashFlag = false;

        // A type found in the table must pass checkHash; when it fails, checkHash has already
        // reported and cleaned up, so nothing else happens here.
        if (found != -1) {

            if (checkHash()) {
                // An unsigned file needs the user's credentials: the disk dialog asks for the
                // medium and password, then handleDiskChoice reads the certificate on a worker
                // thread.
                if (!alreadySigned) {
                    getDiskDialog().setSmartCard(false);
                    getDiskDialog().setHelp(new StringBuffer("help").append(fileSeparator).append("10.5.1").toString());
                    getDiskDialog().setTitolo(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
                    // Mostra la dialog per l'inserimento del disco.
                    getDiskDialog().show();

                    handleDiskChoice();

                } else {

                    // A file that already carries a signature skips the password step and goes
                    // straight to the codice fiscale check and signing.
                    if (!checkCertificateCf()) {
                        return;
                    }

                    getSigningDialog().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    getSigningDialog().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
                    getSigningDialog().show();
                    // Lancia il worker thread.
                    startWorker();
                }
            }

        } else if (!alreadySigned) {

            // Types outside the table make the same choice between the disk dialog and direct
            // signing, without any hash check.
            getDiskDialog().setSmartCard(false);
            getDiskDialog().setHelp(new StringBuffer("help").append(fileSeparator).append("10.5.1").toString());
            getDiskDialog().setTitolo(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
            // Mostra la dialog per l'inserimento del disco.
            getDiskDialog().show();

            handleDiskChoice();

        } else {

            if (!checkCertificateCf()) {
                return;
            }

            getSigningDialog().setCursor(new Cursor(Cursor.WAIT_CURSOR));
            getSigningDialog().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
            getSigningDialog().show();

            // Lancia il worker thread.
            startWorker();

        }

    } catch (Throwable ex) {

        // Any failure, including one raised inside the dialogs above, removes the work copy,
        // reports the file concerned and closes the chooser.
        ex.printStackTrace();

        LogError.getLogError().debug("Autentica - chiamaAutentica: eccezione ");

        deleteFile(tempAuthPath);
        getErrorDialog().setTitle("Errore");
        errorDialog.cancellaRighe();
        errorDialog.setRiga2("Attenzione! Errore in fase");
        errorDialog.setRiga3("di autenticazione del file:");
        errorDialog.setRiga4(verificaLunghezzaNome.controllaLunghezza(filePath, 57));
        centerComponent(errorDialog, 120, 30);
        errorDialog.show();
        dispose();

    }
}
/**
 * Closing the chooser window disposes it, ending the operation.
 */
private void onWindowClosing(WindowEvent event) {
    try {
        dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
/**
 * Stores choice 2 (Annulla) for whichever check opened the attention dialog; the next handler for
 * the same click disposes the dialog.
 */
private void onSecondChoice(ActionEvent actionEvent) {
    try {
        setOption(2);
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onInfoWindowClosing(WindowEvent event) {
    try {
        getMessageDialog().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onInfoOk(ActionEvent actionEvent) {
    try {
        getMessageDialog().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
/**
 * Closing the attention window counts as choice 3, which the waiting checks treat as abandoning
 * the whole operation and disposing the chooser.
 */
private void onAttentionClosing(WindowEvent event) {
    try {
        setOption(3);
        getAttentionDialog().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
/**
 * Gives the OK button focus when the message dialog becomes active.
 */
private void onInfoActivated(WindowEvent event) {
    try {
        getOkButton().requestFocus();
    } catch (Throwable le) {
        handleException(le);
    }
}
/**
 * Associa il checkbox group al checkbox della trasmissione effettiva.
 */
private void bindCheckboxGroup() {
    // Putting both checkboxes in one group makes selecting one clear the other, so the environment
    // choice is exclusive.
    try {
        getEffectiveCheckbox().setCheckboxGroup(getCheckboxGroup());
    } catch (Throwable le) {
        handleException(le);
    }
}
/**
 * Stores choice 1 (Continua); the attention dialog is disposed by the next handler for the same
 * click.
 */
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
        getEnvironmentDialog().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
/**
 * Only hides the environment dialog; the same click then runs runAuthentication, which may show it
 * again in the F24 case.
 */
private void onEnvironmentOkClick(ActionEvent actionEvent) {
    try {
        getEnvironmentDialog().setVisible(false);
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onEnvironmentActivated(WindowEvent event) {
    try {
        getEnvironmentOkButton().requestFocus();
    } catch (Throwable le) {
        handleException(le);
    }
}
/**
 * Puts focus on Annulla rather than Continua whenever the attention dialog becomes active.
 */
private void focusCancelButton(WindowEvent event) {
    try {
        getAttentionCancelButton().requestFocus();
    } catch (Throwable le) {
        handleException(le);
    }
}
/**
 * Associa il checkbox group al checkbox della trasmissione sperimentale.
 */
private void bindCheckboxGroupSecond() {
    try {
        getExperimentalCheckbox().setCheckboxGroup(getCheckboxGroup());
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
/**
 * Name dialog OK: validates the typed name and continues to the overwrite check.
 */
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
/**
 * Lista: builds the list of records of the record type and shows it in the viewer.
 */
private void onListClick(ActionEvent actionEvent) {
    try {
        showListOfDocuments();
    } catch (Throwable le) {
        handleException(le);
    }
}
/**
 * Environment OK: starts the authentication of the chosen file in the chosen environment.
 */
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
/**
 * Closing the certificate window stores 3 before the next handler disposes it, so loadCertificates
 * then ends the whole operation.
 */
private void onSelectOption3(WindowEvent event) {
    try {
        setActionCode(3);
    } catch (Throwable le) {
        handleException(le);
    }
}
/**
 * Certificate OK: takes the selected row's certificate and proceeds to authentication.
 */
private void onSelectCertificate(ActionEvent actionEvent) {
    try {
        onCertificateChosen();
    } catch (Throwable le) {
        handleException(le);
    }
}
/**
 * Environment Annulla disposes this dialog; the following handler then reopens the name dialog.
 */
private void onEnvironmentCancelClick(ActionEvent actionEvent) {
    try {
        getEnvironmentDialog().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onCloseDialogClick(ActionEvent actionEvent) {
    try {
        getSignatureDialog().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onCloseAttention(ActionEvent actionEvent) {
    try {
        getAttentionDialog().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onCloseAttentionAction(ActionEvent actionEvent) {
    try {
        getAttentionDialog().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onCloseDialogWindow(WindowEvent event) {
    try {
        getSignatureDialog().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onOpenedFocus(WindowEvent event) {
    try {
        getFileNameField().requestFocus();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onCloseNameWindow(WindowEvent event) {
    try {
        getNameDialog().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
private void onCloseNameClick(ActionEvent actionEvent) {
    try {
        getNameDialog().dispose();
    } catch (Throwable le) {
        handleException(le);
    }
}
/**
 * Calls the overridden show, which restarts file selection and every check from the beginning.
 */
private void onShowChooser(ActionEvent actionEvent) {
    try {
        show();
    } catch (Throwable le) {
        handleException(le);
    }
}
/**
 * Goes back from the environment choice to the file name dialog.
 */
private void onShowNameDialog(ActionEvent actionEvent) {
    try {
        getNameDialog().show();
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

            // A 500,000-character buffer keeps large files from being read in many small chunks.
            br = new BufferedReader(new FileReader(fileInput), 500000);

            String riga = br.readLine();

            int useCount = 0;

            // Legge riga per riga il contenuto del file.
            for (; riga != null; riga = br.readLine()) {

                // Only the first character is compared, so a keyword of more than one character
                // never counts; for lines starting A, B, B, Z and keyword "B" the result is 2. An
                // empty line makes substring throw, and the catch turns that into -1.
                if (riga.substring(0, 1).equals(keyword)) {
                    useCount++;
                }
            }

            return useCount;

        } catch (Throwable e) {

            // -1 on any failure, including a missing file; showFileNameDialog then leaves the
            // count out of its text.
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

    // Button 1 means the user confirmed the medium; any other value closes both this chooser and
    // the disk dialog.
    if (getDiskDialog().getBottoneSelezionato() == 1) {

        // Se il supporto contiene il vecchio ambiente di sicurezza.
        if (getDiskDialog().getAmbiente().equals("OLD")) {

            // An old-format security environment cannot be used, so the flow ends with an
            // explanation.
            getDiskDialog().dispose();

            getErrorDialog();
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

        // For the new format the password is taken and checked on a worker thread; a value other
        // than OLD or NEW does nothing further.
        if (getDiskDialog().getAmbiente().equals("NEW")) {

            // Acquisisci la password.
            password = getDiskDialog().getPassword();
            // Marked invalid until leggiCertif or loadCertificates accepts the password.
            passwordValid = false;

            if (isSmartCard) {

                getProcessingDialog().setLabel3Text("Controllo della");
                getProcessingDialog().setLabel4Text("Smart Card.");

            } else {

                getProcessingDialog().setLabel3Text("Controllo del");
                getProcessingDialog().setLabel4Text("supporto.");

            }

            getProcessingDialog().setTitle("Attendere ...");

            // Set before the thread starts so run() takes the certificate-reading branch.
            pendingAction = 4;

            // Legge il certificato in un thread separato mentre mostra l'attesa.
            new Thread(this).start();
            // The thread sleeps a second before reading, which gives this wait dialog time to
            // appear; the thread disposes it when it is done.
            getProcessingDialog().setCursor(new Cursor(Cursor.WAIT_CURSOR));
            getProcessingDialog().show();
            // Dropping the reference makes the next getProcessingDialog build a fresh dialog.
            processingDialog = null;

        }

    } else {

        this.dispose();
        getDiskDialog().dispose();

        // Button 2 returns to the environment choice; other values end the operation with nothing
        // open.
        if (getDiskDialog().getBottoneSelezionato() == 2) {

            getEnvironmentDialog().show();

        }
    }
}
/**
 * Controlla il codice fiscale dell'utente rispetto a quello del fornitore.
 * @return boolean
 */
private boolean checkCertificateCf() {

    // With user.cfg present its codice fiscale and sede are the user's identity; otherwise the
    // values split from the certificate by leggiCertif are used.
    if (hasUserConfig) {

        // Usa i dati del file di configurazione.
        userCodiceFiscale = configCodiceFiscale;
        userSede = configSede;

    } else {

        // Usa i dati del certificato.
        userCodiceFiscale = certCodiceFiscale;
        userSede = certSede;

    }

    if (isSmartCard) {

        // Il CF della Smart Card deve corrispondere a quello del certificato di cifratura.
        if (certificate.getCF().indexOf(userCodiceFiscale) == -1) {

            getErrorDialog().setTitle("Errore");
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

    // The formal check runs only when the supplier's CF differs from the user's; equal codes are
    // accepted as they are.
    if (!supplierCodiceFiscale.equals(userCodiceFiscale)) {
        cfCorretto = isValidCf(supplierCodiceFiscale);
    } else {
        cfCorretto = true;
    }

    if (!cfCorretto) {

        getErrorDialog().setTitle("Errore");
        errorDialog.cancellaRighe();
        errorDialog.setRiga2("Nel file selezionato il codice");
        errorDialog.setRiga3("fiscale del fornitore  risulta");
        errorDialog.setRiga4("formalmente errato.           ");
        centerComponent(errorDialog, 120, 30);
        errorDialog.show();
        dispose();

        return false;
    }

    // A formally valid but different CF still needs the user's confirmation in the attention
    // dialog.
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

    // Repeats the caller's difference test, so it returns true at once when the codes match.
    if (!supplierCodiceFiscale.equals(userCodiceFiscale)) {

        getAttentionDialog();
        clearMessages();

        // helpMode is 1 only while this warning is on screen and back to 0 after it closes.
        helpMode = 1;

        // testoLabel6 turns bold for the sentence about rejection and back to plain after the
        // dialog closes; testoLabel1 is set to the 14-point plain font so its long sentence fits.
        testoLabel6.setFont(new Font("dialog", 1, 14));
        testoLabel1.setFont(new Font("dialog", 0, 14));

        testoLabel1.setText(new StringBuffer(" Attenzione! Il codice fiscale del fornitore (").append(supplierCodiceFiscale.trim()).append(") presente").toString());
        testoLabel3.setText(" sul record di testa del file da predisporre non risulta uguale a quello");
        testoLabel5.setText(new StringBuffer(" contenuto nel certificato dell'utente (").append(userCodiceFiscale.trim()).append(").").toString());
        testoLabel6.setText(" Cio' potrebbe comportare lo scarto del file. ");
        testoLabel8.setText(" Per autenticare comunque il file premere \"Continua\", altrimenti");
        testoLabel10.setText(" premere \"Annulla\".  Per ulteriori informazioni premere \"?\".");

        // The dialog is widened for the longer sentences, a little more on MAC and AIX, and set
        // back to its usual width once it closes.
        if (!CostantiGlobali.SistemaOp.equals("MAC") && !CostantiGlobali.SistemaOp.equals("AIX")) {
            getAttentionDialog().setSize(550, 245);
        } else {
            getAttentionDialog().setSize(600, 245);
        }

        attentionDialog.setModal(true);
        centerComponent(attentionDialog, 70, 30);
        getAttentionDialog().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
        attentionDialog.show();

        helpMode = 0;

        if (!CostantiGlobali.SistemaOp.equals("MAC") && !CostantiGlobali.SistemaOp.equals("AIX")) {
            getAttentionDialog().setSize(470, 245);
        } else {
            getAttentionDialog().setSize(520, 245);
        }

        testoLabel6.setFont(new Font("dialog", 0, 14));
        testoLabel1.setText("");

        getAttentionDialog().dispose();

        // 3 (window closed) ends everything, 1 (Continua) accepts the mismatch, any other answer
        // reopens the file chooser.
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

    // Length 16 is checked as a personal codice fiscale with U1CheckDigit, length 11 as a partita
    // IVA with CkPartitaIva unless it is eleven zeros; any other length, such as 15, is rejected.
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

    // The reason "F30" shows nothing; any other reason reports the refusal and closes the chooser.
    if (!reason.equals("F30")) {

        getErrorDialog().setTitle("Errore");
        errorDialog.cancellaRighe();
        errorDialog.setRiga1("Attenzione!    L' elaborazione \u00e8");
        errorDialog.setRiga2("stata  interrotta  in  quanto");
        errorDialog.setRiga3("l'utente non \u00e8 autorizzato ad");
        errorDialog.setRiga4("autenticare il file selezionato.");
        errorDialog.setModal(true);
        centerComponent(errorDialog, 120, 30);
        errorDialog.show();
        dispose();

    }
}
/**
 * Controlla se esiste gia' un file autenticato con lo stesso nome.
 */
private void checkOutputFileExists() {

    // Reached after a valid name has been entered; it warns about overwriting an existing output,
    // then opens the environment choice.
    LogError.getLogError().debug("Autentica - controllaEsistenzaFile: inizio ");

    // Names may be 26 characters, or 8 when the table's name length for the type is "0"; coming
    // from setFileNameFromField, baseName is already within this limit, so the truncation below
    // leaves it unchanged.
    nameMaxLength = 26;

    if (authList.getLunghezzaNomeFile(codiceFornitura).equals("0")) {
        nameMaxLength = 8;
    }

    String outputName;

    if (baseName.length() > nameMaxLength) {
        outputName = baseName.substring(0, nameMaxLength);
    } else {
        outputName = baseName;
    }

    // The output is looked for in the sending directory: with limit 8 a base name ABCDEFGHIJ would
    // be checked as ABCDEFGH.ccf.
    String outputPath = new StringBuffer(String.valueOf(Userinfo.getInvio())).append(outputName).append(".ccf").toString();
    File outputFile = new File(outputPath);

    userChoice = 0;

    if (outputFile.exists()) {

        getAttentionDialog();
        clearMessages();

        getTestoLabel3().setText("      Attenzione!       Esiste  gi\u00e0  un  file  autenticato");
        getTestoLabel5().setText(new StringBuffer("      con il nome: ").append(outputName).append(".ccf.  Se si procede nella ").toString());
        getTestoLabel6().setText("      elaborazione  il file  che  verr\u00e0 generato  andr\u00e0 ");
        getTestoLabel8().setText("      a  sovrascrivere  quello  precedente.               ");

        getAttentionDialog().setModal(true);
        centerComponent(getAttentionDialog(), 100, 30);
        getAttentionDialog().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
        getAttentionDialog().show();

        // Window closed (3) ends the operation, Annulla returns to the name dialog to choose
        // another name, and Continua goes on and overwrites.
        if (userChoice == 3) {
            dispose();
            return;
        }

        if (userChoice != 1) {
            // Ripropone la dialog del nome del file.
            getNameDialog().setModal(true);
            getNameDialog().show();
            return;
        }

        getEnvironmentDialog().setModal(true);
        centerComponent(getEnvironmentDialog(), 80, 20);
        // Before each showing the effective checkbox is enabled and selected, so every run starts
        // from the effective environment.
        getEffectiveCheckbox().setEnabled(true);
        getCheckboxGroup().setSelectedCheckbox(getEffectiveCheckbox());
        getEnvironmentDialog().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
        getEnvironmentDialog().show();

    } else {

        getEnvironmentDialog().setModal(true);
        centerComponent(getEnvironmentDialog(), 80, 20);
        getEffectiveCheckbox().setEnabled(true);
        getCheckboxGroup().setSelectedCheckbox(getEffectiveCheckbox());
        getEnvironmentDialog().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
        getEnvironmentDialog().show();

    }
}
/**
 * Controlla che il file non abbia gia' l'estensione ".ccf".
 * @return boolean
 */
private boolean isNotSignedExtension() {

    // Only the exact spellings .ccf and .CCF count as already authenticated; a mixed case such as
    // .Ccf passes.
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

    // A signed file is accepted only when user.cfg exists, because the signer's data are compared
    // with the configured ones.
    if (!hasUserConfig) {

        getErrorTextDialog().setTitle("Errore");
        errorTextDialog.setTesto("Attenzione!\n Il file selezionato risulta firmato.\nTuttavia l'utente non ha indicato\nle opzioni di autenticazione.\nE' necessario configurare tali opzioni\nmediante la funzione \"Opzioni autentica\" del\nmenu \"Operazioni\".");
        centerComponent(errorTextDialog, 120, 30);
        errorTextDialog.show();
        dispose();
        return false;
    }

    // Reads the config again so configCodiceFiscale and configSede are current for the
    // comparisons.
    readUserConfig(new StringBuffer(String.valueOf(Userinfo.getRicezione())).append("user.cfg").toString());

    appoCodiceFiscale = "";
    appoSede = "";

    // Estrai il CF del firmatario.
    String firmato = signedCertificate.getCF().trim().toUpperCase();
    // The signer's CF is split at the first dash into code and sede: ABCDEF-001 gives code ABCDEF
    // and sede 001, while a value without a dash gets sede 000.
    int pos = firmato.indexOf("-");

    if (pos != -1) {
        appoCodiceFiscale = firmato.substring(0, pos);
        appoSede = firmato.substring(pos + 1);
    } else {
        appoCodiceFiscale = firmato;
        appoSede = "000";
    }

    // Se la sede non e' quella principale.
    if (!appoSede.trim().equals("000")) {

        getErrorTextDialog().setTitle("Errore");
        errorTextDialog.setTesto(new StringBuffer("Attenzione!\nIl file selezionato risulta firmato da un utente\nche non e' definito come sede principale,\nma come sede secondaria (sede: ").append(appoSede).append(").\nL'utente non puo' utilizzare questo certificato\nper firmare dei file che devono essere\npredisposti per la trasmissione telematica.").toString());
        centerComponent(errorTextDialog, 120, 30);
        errorTextDialog.show();
        dispose();
        return false;
    }

    // Se la sede del firmatario e' diversa da quella di configurazione.
    if (!appoSede.trim().equals(configSede)) {

        // Since the sede must be 000 and must also equal configSede, only a config whose sede is
        // 000 lets a signed file through.
        getErrorTextDialog().setTitle("Errore");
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

        // The signer's code must contain the configured code as a substring; an exact match is not
        // required.
        getErrorTextDialog().setTitle("Errore");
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

    // The file must be a whole, non-zero number of records: with recordLength 1900, 5700 bytes
    // (three records) pass and 5701 fail. It is called only after checkLengthFromClass succeeded,
    // so recordLength is not zero here.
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

    // Results of a previous check are cleared first, so a failure leaves no old hash behind.
    readHash = "";
    computedHash = "";
    hashFlag = false;
    hashChecked = false;

    VerificaLunghezzaNome verificaLunghezzaNome = new VerificaLunghezzaNome();

    try {

        // Works on the work copy; the stored and recomputed hashes are taken before
        // writeVersioneFI changes that copy below.
        HashCodeManager hashManager = new HashCodeManager(tempAuthPath);
        readHash = hashManager.readHash();
        computedHash = hashManager.computeHash();
        hashManager.finalize();

        // Se l'hash memorizzato non corrisponde o il file non risulta controllato.
        if (!computedHash.equals(readHash) || !hashManager.getHashFlag()) {

            // For F24, LOC and INP an unverified or changed file is refused; other types continue
            // with the hash flag cleared.
            if (codiceFornitura.startsWith("F24") || codiceFornitura.startsWith("LOC") || codiceFornitura.startsWith("INP")) {

                deleteFile(tempAuthPath);

                getErrorDialog().setSize(430, 165);

                getErrorDialog().setTitle("Errore");
                errorDialog.cancellaRighe();
                errorDialog.setRiga1("Attenzione!    Il file selezionato:");
                errorDialog.setRiga2(verificaLunghezzaNome.controllaLunghezza(filePath, 57));
                errorDialog.setRiga3("non risulta controllato.");
                errorDialog.setRiga4("Pertanto non puo' essere autenticato.");

                centerComponent(errorDialog, 100, 30);
                errorDialog.show();

                getErrorDialog().setSize(357, 159);

                dispose();

                return false;
            }

            // Clearing the flag makes hashFlag false below, which selects the smaller size limits
            // in runSignAndWrite and flag 0 in the log.
            hashManager.setHashFlag(false);

        }

        // Con saldo a zero richiede le coordinate bancarie.
        if ((codiceFornitura.startsWith("F24") || codiceFornitura.startsWith("FTR") || codiceFornitura.startsWith("FR")) && getSaldo(tempAuthPath).equals("0")) {

            // If the coordinates are not confirmed the work copy is removed and the check fails;
            // askBankCoordinates has already reopened the environment dialog or closed the chooser
            // as the user chose.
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

        // Creates a VersioneApplicazione before its static version data are read.
        new VersioneApplicazione();

        LogError.getLogError().debug(new StringBuffer("Autentica - controllaHash: versione Entratel  <").append(VersioneApplicazione.getVersioneData()).append(">").toString());

        // Stamps the current time and program version into the work copy; a failure there lands in
        // the catch below and ends the check.
        writeVersioneFI(VersioneApplicazione.getVersioneData());

        // Read last, after any setHashFlag(false) above.
        hashFlag = hashManager.getHashFlag();

    } catch (Throwable ex) {

        // Any failure, the stamp included, removes the work copy, reports the file and closes the
        // chooser.
        ex.printStackTrace();

        deleteFile(tempAuthPath);

        LogError.getLogError().debug("Autentica - controllaHash: Throwable");

        getErrorDialog().setTitle("Errore");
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

    // Stores the measured size in fileLength before comparing, for the error text and the log:
    // 2,500,000 bytes against a 2,200,000 limit fails.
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

    // Sixty-four allowed characters: digits, unaccented letters in both cases, underscore and
    // hyphen, and the inner loop runs over exactly these. "file-01" passes, "file.01" fails on the
    // dot, and an empty name fails at once.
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

        // Called from show() after a file was chosen; each path ends in an error that disposes the
        // chooser, a return to the chooser, or showFileNameDialog.
        LogError.getLogError().debug("Autentica - controllaStrutturaFile: inizio");

        // Stays 1 while the record-length checks that depend on the type's class apply; it becomes
        // 0 when the type needs no class lookup or the user agreed to go on without those checks.
        int modify = 1;

        // A .ccf file may already carry the authentication code, so it is refused before its
        // content is read.
        if (!isNotSignedExtension()) {

            getErrorDialog().setTitle("Errore");
            errorDialog.cancellaRighe();
            errorDialog.setRiga1("Sul  file  selezionato  potrebbe  essere  gi\u00e0");
            errorDialog.setRiga2("stato  apposto  il codice  di  autenticazione.");
            errorDialog.setRiga3("Per autenticare comunque il file si consiglia");
            errorDialog.setRiga4("di rinominarlo cambiando l'estensione.        ");
            errorDialog.setModal(true);
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();
            dispose();
            return;
        }

        String documentTypeFlag;

        try {

            // readFileHeader handles an unreadable header itself and reports the user's answer by
            // prefixing the code with 00000 or XXXXX.
            codiceFornitura = readFileHeader(filePath);

            LogError.getLogError().debug(new StringBuffer("Autentica - controllaStrutturaFile: codiceFornitura ").append(codiceFornitura).toString());

            // 00000: the user closed or cancelled the warning, and readFileHeader has already
            // disposed or reopened the chooser.
            if (codiceFornitura.startsWith("00000")) {
                return;
            }

            // Tipo di documento non gestito: si passa direttamente al nome del file.
            if (codiceFornitura.startsWith("XXXXX")) {
                showFileNameDialog();
                return;
            }

            // Flag "0" (type absent from tipodic.txt or listed with 0) sends every type except
            // ARCA0 through the class lookup; any other flag skips the length checks that depend
            // on it.
            documentTypeFlag = lookupDocumentType(codiceFornitura);

            if (documentTypeFlag.equals("0") && !codiceFornitura.equals("ARCA0")) {
                resolveClassName();
            } else {
                modify = 0;
            }

        } catch (Throwable e) {
            // A failing class lookup closes the chooser without a message.
            dispose();
            return;
        }

        // No class was found for a type that needed one: the user may go on without the detailed
        // checks (Continua), pick another file (Annulla) or stop (close).
        if (className.equals("") && documentTypeFlag.equals("0") && !codiceFornitura.equals("ARCA0")) {

            modify = 0;
            getAttentionDialog();
            clearMessages();

            getTestoLabel3().setText("      Attenzione!       Non e' possibile effettuare alcuni");
            getTestoLabel5().setText("      controlli sul file selezionato. Tuttavia il file puo'");
            getTestoLabel6().setText("      essere autenticato. Per autenticare comunque il file");
            getTestoLabel8().setText("      premere Continua, altrimenti premere Annulla.");
            getAttentionDialog().setModal(true);
            centerComponent(getAttentionDialog(), 100, 30);
            getAttentionDialog().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
            getAttentionDialog().show();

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

            // The class gave no usable length, so the same offer to continue without the checks is
            // made.
            modify = 0;
            getAttentionDialog();
            clearMessages();

            getTestoLabel3().setText("      Attenzione!       Non e' possibile effettuare alcuni");
            getTestoLabel5().setText("      controlli sul file selezionato. Tuttavia il file puo'");
            getTestoLabel6().setText("      essere autenticato. Per autenticare comunque il file");
            getTestoLabel8().setText("      premere Continua, altrimenti premere Annulla.");
            getAttentionDialog().setModal(true);
            centerComponent(getAttentionDialog(), 100, 30);
            getAttentionDialog().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
            getAttentionDialog().show();

            if (userChoice == 3) {
                dispose();
                return;
            }
            if (userChoice == 2) {
                show();
                return;
            }
        }

        // Only when the class length was obtained is the whole file size checked against it.
        if (modify != 0 && !checkRecordLength()) {

            getErrorDialog().setTitle("Errore");
            errorDialog.cancellaRighe();
            errorDialog.setRiga2("Il file  selezionato non risponde");
            errorDialog.setRiga3("alle specifiche tecniche definite");
            errorDialog.setRiga4("dal Ministero delle Finanze.     ");
            errorDialog.setModal(true);
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();
            dispose();
            return;
        }

        try {

            // Verifica i caratteri di controllo di fine record.
            if (checkRecordTerminators(filePath) == 0) {

                getErrorDialog().setTitle("Errore");
                errorDialog.cancellaRighe();
                errorDialog.setRiga1("Il file  selezionato non risponde alle");
                errorDialog.setRiga2("specifiche  tecniche  definite  dal  ");
                errorDialog.setRiga3("Ministero delle Finanze. Verificare  i ");
                errorDialog.setRiga4("caratteri di controllo di fine record.   ");
                errorDialog.setModal(true);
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

            // When recordLength came from readFileHeader this equality holds by construction; when
            // the type's class supplied it, the first line must be exactly that length minus the
            // two terminator bytes, e.g. 1898 characters for a 1900-byte record.
            if (lenRecordA != recordLength - 2) {

                getErrorDialog().setTitle("Errore");
                errorDialog.cancellaRighe();
                errorDialog.setRiga2("Il file  selezionato non risponde");
                errorDialog.setRiga3("alle specifiche tecniche definite");
                errorDialog.setRiga4("dal Ministero delle Finanze.     ");
                errorDialog.setModal(true);
                centerComponent(errorDialog, 120, 30);
                errorDialog.show();
                dispose();
                return;
            }

            // sessionFlag is raised for ARCA0 or when the options mark a big user, but after the
            // tail check it is set again from ARCA0 alone.
            if (codiceFornitura.equals("ARCA0")) {
                sessionFlag = true;
            }

            if (optionManager.getBigUtenti()) {
                sessionFlag = true;
            }

            // Verifica che il record di testa sia del tipo "A".
            if (!tipoRecordA.equals("A") && !codiceFornitura.equals("ARCA0")) {

                getErrorDialog().setTitle("Errore");
                errorDialog.cancellaRighe();
                errorDialog.setRiga2("Il file  selezionato non risponde");
                errorDialog.setRiga3("alle specifiche tecniche definite");
                errorDialog.setRiga4("dal Ministero delle Finanze.     ");
                errorDialog.setModal(true);
                centerComponent(errorDialog, 120, 30);
                errorDialog.show();
                dispose();
                return;
            }

            LogError.getLogError().debug("Autentica - controllaStrutturaFile: fine ");

        } catch (FileNotFoundException fne) {

            // Codes 001 to 003 tell apart a missing file, a read error and any other failure while
            // checking the first record; 004 to 006 do the same for the tail record.
            LogError.getLogError().debug("Autentica - controllaStrutturaFile: FileNotFoundException ");

            getErrorDialog().setTitle("Errore");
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

            getErrorDialog().setTitle("Errore");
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

            getErrorDialog().setTitle("Errore");
            errorDialog.cancellaRighe();
            errorDialog.setRiga2("Attenzione!.   Errore  irrecuperabile");
            errorDialog.setRiga3("nella lettura del file da predisporre");
            errorDialog.setRiga4("per la trasmissione. Errore 003.     ");
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();
            dispose();
            return;

        }

        try {

            // ARCA0 e IPGI0 non hanno il controllo del record di coda.
            if (!codiceFornitura.equals("ARCA0") && !codiceFornitura.equals("IPGI0") && !readLastLine().substring(0, 1).equals("Z")) {

                // readLastLine reads the line starting one record before the end of the file, and
                // its first character must be Z.
                getErrorDialog().setTitle("Errore");
                errorDialog.cancellaRighe();
                errorDialog.setRiga1("Il file selezionato non risponde alle");
                errorDialog.setRiga2("specifiche   tecniche  definite   dal");
                errorDialog.setRiga3("Ministero  delle Finanze : verificare");
                errorDialog.setRiga4("la presenza del record di coda.          ");
                errorDialog.setModal(true);
                centerComponent(errorDialog, 120, 30);
                errorDialog.show();
                dispose();
                return;
            }

        } catch (FileNotFoundException fne) {

            getErrorDialog().setTitle("Errore");
            errorDialog.cancellaRighe();
            errorDialog.setRiga2("Attenzione!.   Errore  irrecuperabile");
            errorDialog.setRiga3("nella lettura del file da predisporre");
            errorDialog.setRiga4("per la trasmissione.  Errore 004.    ");
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();
            dispose();
            return;

        } catch (IOException ioe) {

            getErrorDialog().setTitle("Errore");
            errorDialog.cancellaRighe();
            errorDialog.setRiga2("Attenzione!.   Errore  irrecuperabile");
            errorDialog.setRiga3("nella lettura del file da predisporre");
            errorDialog.setRiga4("per la trasmissione.  Errore 005.    ");
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();
            dispose();
            return;

        } catch (Throwable e) {

            getErrorDialog().setTitle("Errore");
            errorDialog.cancellaRighe();
            errorDialog.setRiga2("Attenzione!.   Errore  irrecuperabile");
            errorDialog.setRiga3("nella lettura del file da predisporre");
            errorDialog.setRiga4("per la trasmissione.  Errore 006.    ");
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();
            dispose();
            return;

        }

        // sessionFlag ends true for ARCA0 only.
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

    // On MAC every separator becomes ':' and the first character is dropped, so
    // /Volumes/disk/a.txt becomes Volumes:disk:a.txt; other systems get an unchanged copy.
    String result = new String(path);

    if (CostantiGlobali.SistemaOp.equals("MAC")) {
        result = path.replace(fileSeparator.charAt(0), ':').substring(1);
    }

    return result;
}
/**
 * Legge i certificati di firma contenuti nel keystore.
 * @return boolean
 */
private boolean loadCertificates() {

    // Stays false: a false result tells run() to do nothing more, either because this method
    // already moved the flow on or because it ended it.
    boolean proceed = false;

    certificates = null;

    try {

        // Opens the keystore with the password alone and lists its signing certificates.
        keystore = new GestoreKeystore(password);

        certificates = keystore.getAllX509Firma();

        getCertificateList().removeAll();

        // Set valid before any choice, so run() reopens the disk dialog only if error 10 clears it
        // again.
        passwordValid = true;

        // Con piu' certificati l'utente sceglie quale usare.
        if (certificates.size() > 1) {

            for (int i = 0; i < certificates.size(); i++) {

                // Each row shows the certificate's CF and validity text, at the same index as in
                // certificates.
                String stringa = describeCertificate((GestoreCertificato) certificates.elementAt(i));

                getCertificateList().select(0);
                getCertificateList().add(stringa);
            }

            // Blocks until a button or the window close sets actionCode: 1 means
            // onCertificateChosen has already started authentication, 2 returns to the environment
            // dialog, 3 closes the chooser.
            getSignatureDialog().show();

            if (actionCode == 1) {
                return false;
            }

            if (actionCode == 2) {
                getEnvironmentDialog().show();
                return proceed;
            }

            if (actionCode == 3) {
                dispose();
            }

            return proceed;
        }

        // With one certificate it is used directly; an empty list makes elementAt throw, which the
        // last catch reports as 888-AU.
        certificate = (GestoreCertificato) certificates.elementAt(0);

        startAuthentication();

        return proceed;

    } catch (GestoreKeyStoreException e) {

        getProcessingDialog().dispose();

        getProcessingDialog().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        getErrorDialog();
        errorDialog.cancellaRighe();
        errorDialog.setRiga1("ATTENZIONE!");
        errorDialog.setRiga2(new StringBuffer("Errore n. ").append(e.getErrornum()).toString());
        errorDialog.setRiga3(e.getMessaggio());
        errorDialog.setRiga4("");
        centerComponent(errorDialog, 120, 30);

        // Smart Card non inserita o PIN errato: si ripropone l'inserimento.
        if (e.getErrornum() == 10) {

            // Returning true with passwordValid false makes run() show the disk dialog again for
            // another attempt.
            errorDialog.setRiga3("Smart Card non correttamente");
            errorDialog.setRiga4("inserita o PIN errato.");
            passwordValid = false;
            errorDialog.show();
            return true;

        }

        errorDialog.show();

        dispose();

        return false;

    } catch (Exception e) {

        System.out.println(new StringBuffer("Eccezione: ").append(e).toString());

        getProcessingDialog().dispose();

        getProcessingDialog().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        getErrorDialog();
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

    // Called from showSendDialog after the .ccf exists; builds one log record and the details text
    // shown by the send dialog.
    LogError.getLogError().debug("Autentica - creaLogAutentica: inizio ");

    try {

        String TESTO5 = "";
        String TESTO9 = "";

        // Data e ora di modifica dei file di ingresso e di uscita.
        String inputData = formatLastModified(filePath);
        // Both times come from formatLastModified, so the output time is when the .ccf was
        // written.
        String outputData = formatLastModified(outputFilePath);

        String identificativo = " ";

        // Controlla se l'utente ha un identificativo.
        if (!Userinfo.getIdentificativo().trim().equals("")) {

            identificativo = Userinfo.getIdentificativo().trim();
            TESTO9 = new StringBuffer("  (identificativo utente : ").append(identificativo).append(")").toString();

        }

        // For an already signed file the path and size reported are those of the original signed
        // file, not of the extracted content.
        String inputNamePath = filePath;

        if (alreadySigned) {
            inputNamePath = signedFilePath;
        }

        // Dimensione del file di ingresso.
        String inputLengthStr = formatAmount(String.valueOf(new File(inputNamePath).length()));

        String inputLengthStrOut = new StringBuffer(String.valueOf(inputLengthStr.trim())).append(" bytes").append(TESTO5.trim()).toString();

        // Dimensione del file di uscita.
        String outputLengthStr = formatAmount(String.valueOf(fileLength));

        String outputLengthStrOut = new StringBuffer(String.valueOf(outputLengthStr.trim())).append(" bytes").toString();

        String messaggio = " effettiva.";
        String environment1 = "G";

        if (environment == "test") {
            environment1 = "T";
            messaggio = " sperimentale.";
        }

        String flag = "0";

        // 1 in the log when the stored hash was verified, 0 otherwise.
        if (hashFlag) {
            flag = "1";
        }

        // Unhandled types are logged with placeholder type and supplier fields.
        String testata = "XXXXX";
        String cfFornitore = "XXXXXXXXXXXXXXXX";

        if (!codiceFornitura.startsWith("XXXXX")) {
            testata = documentType;
            cfFornitore = supplierCodiceFiscale.trim();
        }

        // Fifteen fields, each followed by @: input path, date, size, type, supplier CF, output
        // path, date, size, user CF, G or T, user identifier or a blank, hash, control version,
        // control date and hash flag.
        String testoInputFile = new StringBuffer(String.valueOf(filePath)).append("@").append(inputData).append("@").append(inputLengthStrOut).append("@").append(testata).append("@").append(cfFornitore.trim()).append("@").append(outputFilePath).append("@").append(outputData).append("@").append(outputLengthStrOut).append("@").append(userCodiceFiscale.trim()).append("@").append(environment1).append("@").append(identificativo).append("@").append(computedHash).append("@").append(controlVersion).append("@").append(controlDate).append("@").append(flag).append("@").toString();

        // -1 from CreaLog means the record was not written; the details are still composed, and
        // the return value tells the caller.
        int ritorno = new CreaLog("faut").scriviFileLog(testoInputFile);

        String TESTO_NO = "";

        // Avviso se il CF del fornitore differisce da quello dell'utente.
        if (!supplierCodiceFiscale.trim().equals(userCodiceFiscale.trim())) {
            // The warning is added when the supplier and user codes differ, and dropped again
            // below for unhandled types.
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

            // A control version present with the hash flag not set means the file changed after
            // its check, and the details say so.
            if (!flag.equals("1")) {
                TESTO_INFO11 = " ma dopo il controllo e' stato nuovamente modificato.\n";
            }
        }

        if (!computedHash.equals("")) {
            TESTO_INFO12 = new StringBuffer("\n Codice identificativo del file (Hash): ").append(computedHash).toString();
        }

        detailsText = new StringBuffer(String.valueOf(TESTO_INFO1)).append(TESTO_INFO2).append(TESTO_INFO3).append(TESTO_INFO4).append(TESTO_INFO5).append(TESTO_INFO6).append(TESTO_INFO7).append(TESTO_INFO8).append(TESTO_INFO9).append(TESTO_INFO10).append(TESTO_INFO11).append(TESTO_INFO12).append(TESTO_NO).toString();

        // Returning false makes showSendDialog replace its note and clear the details.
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

        // Three spaces separate the CF from the status text; a status outside the four known
        // values leaves that text empty.
        String TESTO1 = "   ";

        // Stato: non ancora valido, valido, sta per scadere, scaduto.
        switch (certificato.getValidityStatus()) {
            case ValidityStatus.NOT_VALID_YET:
                testo = "Non ancora valido";
                break;
            case ValidityStatus.VALID:
                testo = "Valido";
                break;
            case ValidityStatus.EXPIRING_SOON:
                testo = "Sta per scadere";
                break;
            case ValidityStatus.EXPIRED:
                testo = "Scaduto";
                break;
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
    // Appends a newline, so each printed message is followed by a blank line.
    if (logEnabled) System.out.println(new StringBuffer(String.valueOf(message)).append("\n").toString());
}
/**
 * Cancella il file indicato, se esiste.
 */
private boolean deleteFile(String name) {

    File delFile = new File(name);

    // Returns true when the file was absent, otherwise the result of the delete.
    if (delFile.exists()) {
        return delFile.delete();
    }

    return true;
}
    /**
     * Controlla se la directory contiene il file USEPRV.DER.
     */
    private boolean hasUseprvFile(String path) throws NullPointerException {

        // list() is null when the path is not a readable directory, and files.length then throws
        // the declared NullPointerException.
        String[] files = new File(path).list();

        // On WIN a directory with more than one entry is rejected before any name is looked at;
        // the name is matched ignoring case, so useprv.der counts too.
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

    // 35 steps of 300 ms, about 10.5 s; the value goes to the bar passed in, the text to the
    // dialog's own progress bar.
    for (int increment = 65; increment < 100; increment++) {

        comp.SetValue(increment);

        String message = new StringBuffer("Autenticazione del file ").append(outputName).append(" in corso... ").append(increment).append(" %").toString();
        getProgressBar().setCommento1(message);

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

    // Runs on the worker started by startWorker; cleared first so the progress thread waits for
    // this run's output.
    fileGenerated = false;

    try {

        // La prossima azione del thread e' l'attesa del file.
        pendingAction = 2;

        // pendingAction was switched to 2 just above, so the progress thread started below runs
        // waitForOutputFile. The header is the user's padded CF, the sede and the first record; an
        // empty result means the work copy could not be read.
        String header = buildSignHeader();

        if (header.trim().equals("")) {

            getErrorTextDialog().setTesto("Attenzione!\nErrore durante la preparazione dei dati.\nErrore n. AU-03");
            getErrorTextDialog().show();

            deleteFile(tempAuthPath);

            getSigningDialog().dispose();

            return;
        }

        // Avvia il thread della barra di avanzamento.
        progressThread = new Thread(this);
        // Started only once the header is ready; from here each failure path stops this thread, as
        // the catches below do.
        progressThread.start();

        String effFilePath = filePath;
        appendFilePath = new StringBuffer(String.valueOf(programDir)).append("fileappo").toString();
        // Keystore file of a non-smart-card user, in the floppy directory from the options.
        String keyStoreFile = new StringBuffer(String.valueOf(optionManager.getFloppyJava())).append("UTENTE.KS").toString();

        boolean passwordRequired = true;

        // Il file gia' firmato non richiede la password.
        if (alreadySigned) {

            // The signer gets the original signed file with an empty password and no password
            // requirement.
            effFilePath = signedFilePath;
            passwordRequired = false;
            password = "";

        }

        signer.setHeader(header);

        if (isSmartCard) {

            // A smart card signs with the certificate object, other users with the keystore file
            // and password; both write the signed data to fileappo.
            signer.makeSign(certificate, password, effFilePath, appendFilePath);

        } else {

            signer.makeSign(keyStoreFile, password, effFilePath, appendFilePath, passwordRequired);

        }

        long maxLength;
        String maxLengthText = "3,00 MB ";

        // Limits in bytes with the text shown on failure: verified files get 2,200,000 ("2,00 MB")
        // when the second line is under 1000 bytes, else 3,145,728 ("3,00 MB"); ARCA0 always gets
        // 3,145,728. Unverified ANN files get 2,200,000 and other unverified files 1,457,664
        // ("1,38 MB").
        if (secondLineLength < 1000) {

            maxLength = 2200000L;
            maxLengthText = "2,00 MB ";

        } else {

            maxLength = 3145728L;

        }

        boolean test;

        if (codiceFornitura.equals("ARCA0")) {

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

        // An oversized result is deleted with the work copy, and the progress thread is stopped so
        // it does not open the send dialog.
        if (!test) {

            progressThread.stop();

            getErrorDialog().setTitle("Errore");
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

            errorDialog.setModal(true);
            centerComponent(errorDialog, 120, 30);

            deleteFile(appendFilePath);

            errorDialog.show();

            deleteFile(tempAuthPath);

            getSigningDialog().dispose();

            return;

        }

        try {

            // Prefixes the 10-byte header and writes the .ccf; only after that is fileGenerated
            // raised for the waiting progress thread.
            writeHeaderFile();

            fileGenerated = true;

            deleteFile(tempAuthPath);

        } catch (IOException e) {

            e.printStackTrace();

            System.out.println("IO Exception");

            progressThread.stop();

            deleteFile(appendFilePath);

            deleteFile(tempAuthPath);

            getSigningDialog().dispose();

            return;
        }

    } catch (GestoreKeyStoreException e) {

        // Keystore and signing errors show the library's message and number, then remove the work
        // copy and close the signing dialog.
        progressThread.stop();

        getErrorTextDialog().setTesto(new StringBuffer("Attenzione!\n").append(e.getMessaggio()).append("\nErrore n. ").append(e.getErrornum()).toString());
        getErrorTextDialog().show();

        deleteFile(tempAuthPath);

        getSigningDialog().dispose();

        return;

    } catch (GestoreFirmaException e) {

        progressThread.stop();

        getErrorTextDialog().setTesto(new StringBuffer("Attenzione!\n").append(e.getMessaggio()).append("\nErrore n. ").append(e.getErrornum()).toString());
        getErrorTextDialog().show();

        deleteFile(tempAuthPath);

        getSigningDialog().dispose();

        return;

    } catch (OutOfMemoryError e) {

        // Memory can run out while signing or in writeHeaderFile, which holds the whole signed
        // file in memory; that case is reported as AU-04.
        progressThread.stop();

        getErrorDialog().cancellaRighe();
        getErrorDialog().setRiga1("Memoria  insufficiente   per");
        getErrorDialog().setRiga2("autenticare il file indicato.");
        getErrorDialog().setRiga3("Errore n. AU-04.");
        getErrorDialog().show();

        deleteFile(tempAuthPath);

        getSigningDialog().dispose();
    }
}
/**
 * Like the other builders below, creates the component on first call and returns the same one
 * afterwards; a Throwable during creation is printed and the field may stay null.
 */
private Button getEnvironmentCancelButton() {
	if (environmentCancelButton == null) {
		try {
			environmentCancelButton = new Button();
			environmentCancelButton.setName("BAnnulla111");
			environmentCancelButton.setLabel(" Annulla  ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return environmentCancelButton;
}

private Button getCertificateCancelButton() {
	if (certificateCancelButton == null) {
		try {
			certificateCancelButton = new Button();
			certificateCancelButton.setName("BAnnulla1111");
			certificateCancelButton.setLabel(" Annulla  ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return certificateCancelButton;
}

private Button getNameCancelButton() {
	if (nameCancelButton == null) {
		try {
			nameCancelButton = new Button();
			nameCancelButton.setName("BAnnulla112");
			nameCancelButton.setLabel("Annulla");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return nameCancelButton;
}

private Button getContinueButton() {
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

private Button getOkButton() {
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

private Button getNameHelpButton() {
	if (nameHelpButton == null) {
		try {
			nameHelpButton = new Button();
			nameHelpButton.setName("BHelp1");
			nameHelpButton.setFont(new Font("dialog", 0, 20));
			nameHelpButton.setEnabled(true);
			nameHelpButton.setLabel("?");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return nameHelpButton;
}

private Button getAttentionHelpButton() {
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

private Button getEnvironmentHelpButton() {
	if (environmentHelpButton == null) {
		try {
			environmentHelpButton = new Button();
			environmentHelpButton.setName("BHelp12");
			environmentHelpButton.setFont(new Font("dialog", 0, 20));
			environmentHelpButton.setLabel("?");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return environmentHelpButton;
}

private Button getCertificateHelpButton() {
	if (certificateHelpButton == null) {
		try {
			certificateHelpButton = new Button();
			certificateHelpButton.setName("BHelp121");
			certificateHelpButton.setFont(new Font("dialog", 0, 20));
			certificateHelpButton.setLabel("?");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return certificateHelpButton;
}

private Button getListButton() {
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

private Button getEnvironmentOkButton() {
	if (environmentOkButton == null) {
		try {
			environmentOkButton = new Button();
			environmentOkButton.setName("BOk1");
			environmentOkButton.setLabel("     OK     ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return environmentOkButton;
}

private Button getCertificateOkButton() {
	if (certificateOkButton == null) {
		try {
			certificateOkButton = new Button();
			certificateOkButton.setName("BOk11");
			certificateOkButton.setLabel("     OK     ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return certificateOkButton;
}

private Button getNameOkButton() {
	if (nameOkButton == null) {
		try {
			nameOkButton = new Button();
			nameOkButton.setName("BOk111");
			nameOkButton.setFont(new Font("dialog", 0, 12));
			nameOkButton.setLabel("    OK    ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return nameOkButton;
}

private Button getAttentionCancelButton() {
	if (attentionCancelButton == null) {
		try {
			attentionCancelButton = new Button();
			attentionCancelButton.setName("Button11");
			attentionCancelButton.setLabel(" Annulla ");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return attentionCancelButton;
}

/**
 * The effective and experimental checkboxes are joined into one group by bindCheckboxGroup and
 * bindCheckboxGroupSecond.
 */
private Checkbox getEffectiveCheckbox() {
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

private Checkbox getExperimentalCheckbox() {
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

private CheckboxGroup getCheckboxGroup() {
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
private Dialog getAttentionDialog() {
	// The field is assigned before the nested getAttentionDialog calls, so they return it instead
	// of recursing.
	if (attentionDialog == null) {
		try {
			attentionDialog = new Dialog(new Frame());
			attentionDialog.setName("DAttenzione");
			attentionDialog.setLayout(new BorderLayout());
			attentionDialog.setBackground(Color.lightGray);
			attentionDialog.setBounds(594, 579, 429, 233);
			attentionDialog.setModal(true);
			attentionDialog.setTitle("Autentica");
			getAttentionDialog().add(getFooterPanel(), "South");
			getAttentionDialog().add(getTextPanel(), "Center");
			getAttentionDialog().add(getAttentionImage(), "West");

			// The first dialog is replaced by one owned by the parent frame; adding the same
			// panels again moves them to the new dialog, since an AWT component has one parent at
			// a time. The bounds differ on MAC and AIX.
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
			getAttentionDialog().add(getFooterPanel(), "South");
			getAttentionDialog().add(getTextPanel(), "Center");
			getAttentionDialog().add(getAttentionImage(), "West");

			// Centred once at creation; callers centre it again after resizing.
			centerComponent(attentionDialog, 80, 20);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return attentionDialog;
}

private DAutenticaVers getVersionDialog() {
    if (versionDialog == null) {
        try {
            versionDialog = new DAutenticaVers(new Frame());
            versionDialog.setName("DAutenticaVers1");
            // On WIN and AIX the dialog is rebuilt with the parent frame as owner; on other
            // systems it keeps the fresh Frame as owner.
            if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX")) {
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
private DElaborazioneInCorso getProcessingDialog() {
	if (processingDialog == null) {
		try {
			processingDialog = new DElaborazioneInCorso(new Frame());
			processingDialog.setName("DElaborazioneInCorso1");
			if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX")) {
				processingDialog = new DElaborazioneInCorso((Frame) getParent());
				processingDialog.setName("DElaborazioneInCorso1");
			}
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return processingDialog;
}

/* Dialog per la segnalazione di errore. */
private DErrore getErrorDialog() {
	// Callers that use errorDialog directly call this getter first so the field is set.
	if (errorDialog == null) {
		try {
			errorDialog = new DErrore(new Frame());
			errorDialog.setName("DErrore11");
			errorDialog.setModal(true);
			if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX")) {
				errorDialog = new DErrore((Frame) getParent());
				errorDialog.setName("DErrore11");
				errorDialog.setModal(true);
			}
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return errorDialog;
}

private DErroreTesto getErrorTextDialog() {
	if (errorTextDialog == null) {
		try {
			errorTextDialog = new DErroreTesto(new Frame());
			errorTextDialog.setName("DErroreTesto1");
			if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX")) {
				errorTextDialog = new DErroreTesto((Frame) getParent());
				errorTextDialog.setName("DErroreTesto1");
			}
			// Modality and a 400×250 size are set on whichever dialog was kept.
			errorTextDialog.setModal(true);
			errorTextDialog.setSize(400, 250);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return errorTextDialog;
}

private DFileGiganti getFileGigantiDialog() {
	if (fileGigantiDialog == null) {
		try {
			fileGigantiDialog = new DFileGiganti(new Frame());
			fileGigantiDialog.setName("DFileGiganti1");
			// Rebuilt with the parent frame as owner on every system, unlike the dialogs that do
			// so only on WIN and AIX.
			fileGigantiDialog = new DFileGiganti((Frame) getParent());
			fileGigantiDialog.setName("DFileGiganti1");
			fileGigantiDialog.setModal(true);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return fileGigantiDialog;
}

/* Dialog per lo stato della firma. */
private Dialog getSigningDialog() {
	if (signingDialog == null) {
		try {
			signingDialog = new Dialog(new Frame());
			signingDialog.setName("DFirmaInCorso");
			signingDialog.setLayout(new BorderLayout());
			signingDialog.setBackground(Color.lightGray);
			signingDialog.setBounds(80, 641, 460, 290);
			signingDialog.setForeground(Color.black);
			signingDialog.setTitle("Autentica");
			getSigningDialog().add(getProgressPanel(), "Center");

			// Second build with the parent as owner; the progress panel moves into it. It is not
			// made modal, which lets startAuthentication continue after show.
			signingDialog = new Dialog((Frame) getParent());
			signingDialog.setName("DFirmaInCorso");
			signingDialog.setLayout(new BorderLayout());
			signingDialog.setBackground(Color.lightGray);
			signingDialog.setBounds(63, 501, 510, 290);
			signingDialog.setForeground(Color.black);
			signingDialog.setTitle("Autentica");
			getSigningDialog().add("Center", getProgressPanel());
			centerComponent(signingDialog, 80, 20);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return signingDialog;
}

/* Dialog per il nome del file. */
private Dialog getNameDialog() {
	// Three regions: name buttons at the bottom, four warning lines in the centre, and the title,
	// information lines and name field on top.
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
			getNameDialog().add(getNameButtonPanel(), "South");
			getNameDialog().add(getNameWarningPanel(), "Center");
			getNameDialog().add(getNameHeaderPanel(), "North");

			nameDialog = new Dialog((Frame) getParent());
			nameDialog.setName("DInserireNome");
			nameDialog.setLayout(new BorderLayout());
			nameDialog.setBackground(Color.lightGray);
			nameDialog.setVisible(false);
			nameDialog.setModal(true);
			nameDialog.setFont(new Font("Dialog", 0, 12));
			nameDialog.setBounds(43, 10, 528, 456);
			nameDialog.setTitle("Autentica");
			getNameDialog().add(getNameButtonPanel(), "South");
			getNameDialog().add(getNameWarningPanel(), "Center");
			getNameDialog().add(getNameHeaderPanel(), "North");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return nameDialog;
}

/* Dialog per l'invio del file autenticato. */
private DInvia getSendDialog() {
	if (sendDialog == null) {
		try {
			sendDialog = new DInvia(new Frame());
			sendDialog.setName("DInvia1");
			sendDialog = new DInvia((Frame) getParent());
			sendDialog.setName("DInvia1");
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return sendDialog;
}

/* Dialog per altre informazioni. */
private Dialog getMessageDialog() {
	if (messageDialog == null) {
		try {
			messageDialog = new Dialog(new Frame());
			messageDialog.setName("DMessaggio");
			messageDialog.setLayout(new BorderLayout());
			messageDialog.setBackground(Color.lightGray);
			messageDialog.setBounds(56, 999, 486, 231);
			messageDialog.setTitle("Autentica");
			getMessageDialog().add(getMessagePanel(), "South");
			getMessageDialog().add(getInfoPanelText(), "Center");
			getMessageDialog().add(getInfoImage(), "West");

			messageDialog = new Dialog((Frame) getParent());
			messageDialog.setName("DMessaggio");
			messageDialog.setLayout(new BorderLayout());
			messageDialog.setBackground(Color.lightGray);
			messageDialog.setBounds(81, 877, 486, 231);
			messageDialog.setModal(true);
			messageDialog.setTitle("Autentica");
			getMessageDialog().add("South", getMessagePanel());
			getMessageDialog().add("Center", getInfoPanelText());
			getMessageDialog().add("West", getInfoImage());
			messageDialog.setModal(true);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return messageDialog;
}

/* Dialog per la scelta dell'ambiente di trasmissione. */
private Dialog getEnvironmentDialog() {
	// Modal in both builds; the rebuilt one is larger, 465×420.
	if (environmentDialog == null) {
		try {
			environmentDialog = new Dialog(new Frame());
			environmentDialog.setName("DSceltaAmbiente");
			environmentDialog.setLayout(new BorderLayout());
			environmentDialog.setBackground(Color.lightGray);
			environmentDialog.setBounds(74, 140, 441, 381);
			environmentDialog.setModal(true);
			environmentDialog.setTitle("Autentica");
			getEnvironmentDialog().add(getSpacerLabel11(), "East");
			getEnvironmentDialog().add(getSpacerLabel1(), "West");
			getEnvironmentDialog().add(getEnvironmentButtonPanel(), "South");
			getEnvironmentDialog().add(getInfoPanel(), "Center");
			getEnvironmentDialog().add(getTitlePanel(), "North");

			environmentDialog = new Dialog((Frame) getParent());
			environmentDialog.setName("DSceltaAmbiente");
			environmentDialog.setLayout(new BorderLayout());
			environmentDialog.setBackground(Color.lightGray);
			environmentDialog.setBounds(74, 140, 465, 420);
			getEnvironmentDialog().add("East", getSpacerLabel11());
			getEnvironmentDialog().add("West", getSpacerLabel1());
			getEnvironmentDialog().add("South", getEnvironmentButtonPanel());
			getEnvironmentDialog().add("Center", getInfoPanel());
			getEnvironmentDialog().add("North", getTitlePanel());
			getEnvironmentDialog().setModal(true);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return environmentDialog;
}

/* Dialog per la scelta del certificato di firma. */
private Dialog getSignatureDialog() {
	// Certificate chooser: the list in the centre, title and instructions on top, buttons at the
	// bottom.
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
			getSignatureDialog().add(getEmptyLabel2(), "East");
			getSignatureDialog().add(getSpacerLabelWest(), "West");
			getSignatureDialog().add(getCertificateButtonPanel(), "South");
			getSignatureDialog().add(getCertificateListPanel(), "Center");
			getSignatureDialog().add(getCertificatePanel(), "North");

			signatureDialog = new Dialog((Frame) getParent());
			signatureDialog.setName("DSceltaFirma");
			getSignatureDialog().setBounds(74, 140, 480, 360);
			signatureDialog.setLayout(new BorderLayout());
			signatureDialog.setBackground(Color.lightGray);
			signatureDialog.setVisible(false);
			signatureDialog.setModal(true);
			signatureDialog.setTitle("Autentica");
			getSignatureDialog().add(getEmptyLabel2(), "East");
			getSignatureDialog().add(getSpacerLabelWest(), "West");
			getSignatureDialog().add(getCertificateButtonPanel(), "South");
			getSignatureDialog().add(getCertificateListPanel(), "Center");
			getSignatureDialog().add(getCertificatePanel(), "North");

			centerComponent(getSignatureDialog(), 80, 20);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return signatureDialog;
}

/* Immagine dell'attenzione. */
private Img getAttentionImage() {
	if (attentionImage == null) {
		try {
			attentionImage = new Img();
			attentionImage.setName("Img1");
			attentionImage.setNome(new StringBuffer("img").append(fileSeparator).append("att2.gif").toString());
			attentionImage.setAltezza(50);
			attentionImage.setLarghezza(50);
			attentionImage.setBackground(Color.lightGray);
			attentionImage.setLayout(null);
			attentionImage.inizializza();
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return attentionImage;
}

/* Immagine dell'informazione. */
private Img getInfoImage() {
	if (infoImage == null) {
		try {
			infoImage = new Img();
			infoImage.setName("Img11");
			infoImage.setNome(new StringBuffer("img").append(fileSeparator).append("info.gif").toString());
			infoImage.setAltezza(50);
			infoImage.setLarghezza(50);
			infoImage.setBackground(Color.lightGray);
			infoImage.setLayout(null);
			infoImage.inizializza();
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return infoImage;
}

private InserisciDischetto getDiskDialog() {
	if (diskDialog == null) {
		try {
			// Owned by the parent frame and modal, so show blocks until the user answers.
			diskDialog = new InserisciDischetto(new Frame());
			diskDialog.setName("InserisciDischetto1");
			diskDialog = new InserisciDischetto((Frame) getParent());
			diskDialog.setName("InserisciDischetto1");
			diskDialog.setModal(true);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return diskDialog;
}

private Label getSpacerLabel1() {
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

private Label getSpacerLabelWest() {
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

private Label getBlankLabel() {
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

private Label getSperimentaleText() {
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

private Label getDocumentSelectedLabel() {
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

private Label getEmptyLabelY() {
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

private Label getSperimentaleInfoLabel() {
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

private Label getSelectCertificateLabel() {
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

private Label getSpacerLabel2() {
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

private Label getSpacerLabel3() {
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

private Label getSpacerLabel4() {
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

private Label getSpacerLabel8() {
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

private Label getSelectFileTypeLabel() {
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

private Label getNbLabel() {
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

private Label getHelpHintLabel() {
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

private Label getSpacerLabel6() {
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

private Label getSpacerLabel9() {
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

private Label getSpacerLabel5() {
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

private Label getSpacerLabel7() {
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

private Label getScartoLabel() {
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

private Label getSpacerLabel10() {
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

private Label getInfoLabel21() {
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

private Label getSpacerLabel11() {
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

private Label getInfoLabel221() {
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

private Label getEmptyLabel2() {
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

private Label getInfoLabel23() {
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

private Label getInfoLabel24() {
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

private Label getInfoLabel25() {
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

private Label getInfoLabel26() {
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

private Label getInfoLabel27() {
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

private Label getFileTypeTitle() {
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

private Label getCertificateTitle() {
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

private Label getLabelBold61() {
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

private Label getLabelBold62() {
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

private Label getLabelBold63() {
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

private Label getLabelBold64() {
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

private Label getTitleLabel() {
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

private List getCertificateList() {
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

private Label getTestoLabel1() {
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

private Label getTestoLabel2() {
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

private Label getTestoLabel3() {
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

private Label getTestoLabel4() {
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

private Label getTestoLabel5() {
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

private Label getBoldLabel() {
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

private Label getTestoLabel6() {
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

private Label getTestoLabel7() {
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

private Label getTestoLabel8() {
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

private Label getTestoLabel9() {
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

private Label getTestoLabel10() {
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

private Label getTestoLabel11() {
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
private Panel getProgressPanel() {
	// Holds only the progress bar, which fills the signing dialog.
	if (progressPanel == null) {
		try {
			progressPanel = new Panel();
			progressPanel.setName("Panel1");
			progressPanel.setLayout(new BorderLayout());
			progressPanel.setBackground(Color.lightGray);
			getProgressPanel().add(getProgressBar(), "Center");
			progressPanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return progressPanel;
}

/* Pannello dei bottoni della dialog del nome del file. */
private Panel getNameButtonPanel() {
	if (nameButtonPanel == null) {
		try {
			nameButtonPanel = new Panel();
			nameButtonPanel.setName("Panel1011");
			nameButtonPanel.setLayout(buildButtonLayout());
			// FlowLayout ignores the names passed as constraints; the order of adding sets the
			// order on screen: help, spacer, Lista, OK, Annulla.
			getNameButtonPanel().add(getNameHelpButton(), getNameHelpButton().getName());
			getNameButtonPanel().add(getSpacerLabel10(), getSpacerLabel10().getName());
			getNameButtonPanel().add(getListButton(), getListButton().getName());
			getNameButtonPanel().add(getNameOkButton(), getNameOkButton().getName());
			getNameButtonPanel().add(getNameCancelButton(), getNameCancelButton().getName());
			nameButtonPanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return nameButtonPanel;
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
private Panel getInfoPanel() {
	// Ten rows from top to bottom: instruction, three lines on experimental sending, blank, the
	// two checkboxes, spacer and two help hint lines.
	if (infoPanel == null) {
		try {
			infoPanel = new Panel();
			infoPanel.setName("Panel11");
			infoPanel.setLayout(buildGridLayout());
			getInfoPanel().add(getSelectFileTypeLabel(), getSelectFileTypeLabel().getName());
			getInfoPanel().add(getSperimentaleInfoLabel(), getSperimentaleInfoLabel().getName());
			getInfoPanel().add(getSperimentaleText(), getSperimentaleText().getName());
			getInfoPanel().add(getScartoLabel(), getScartoLabel().getName());
			getInfoPanel().add(getBlankLabel(), getBlankLabel().getName());
			getInfoPanel().add(getEffectivePanel(), getEffectivePanel().getName());
			getInfoPanel().add(getExperimentalPanel(), getExperimentalPanel().getName());
			getInfoPanel().add(getSpacerLabel2(), getSpacerLabel2().getName());
			getInfoPanel().add(getNbLabel(), getNbLabel().getName());
			getInfoPanel().add(getHelpHintLabel(), getHelpHintLabel().getName());
			infoPanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return infoPanel;
}

/* Pannello del campo per il nome del file. */
private Panel getFileNamePanel() {
	if (fileNamePanel == null) {
		try {
			fileNamePanel = new Panel();
			fileNamePanel.setName("Panel111");
			fileNamePanel.setLayout(new FlowLayout());
			fileNamePanel.setBackground(Color.lightGray);
			getFileNamePanel().add(getFileNameField(), getFileNameField().getName());
			fileNamePanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return fileNamePanel;
}

/* Pannello della lista dei certificati. */
private Panel getCertificateListPanel() {
	if (certificateListPanel == null) {
		try {
			certificateListPanel = new Panel();
			certificateListPanel.setName("Panel112");
			certificateListPanel.setLayout(new BorderLayout());
			getCertificateListPanel().add(getCertificateList(), "Center");
			getCertificateListPanel().add(getSpacerLabel8(), "South");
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
		// Ten rows, one per component of the environment panel.
		layout = new GridLayout(10, 1);
	} catch (Throwable le) {
		handleException(le);
	}
	return layout;
}

/* Pannello dei bottoni della scelta dell'ambiente. */
private Panel getEnvironmentButtonPanel() {
	if (environmentButtonPanel == null) {
		try {
			environmentButtonPanel = new Panel();
			environmentButtonPanel.setName("Panel2");
			environmentButtonPanel.setLayout(buildFlowLayout3());
			environmentButtonPanel.setBackground(Color.lightGray);
			getEnvironmentButtonPanel().add(getEnvironmentHelpButton(), getEnvironmentHelpButton().getName());
			getEnvironmentButtonPanel().add(getSpacerLabel6(), getSpacerLabel6().getName());
			getEnvironmentButtonPanel().add(getEnvironmentOkButton(), getEnvironmentOkButton().getName());
			getEnvironmentButtonPanel().add(getEnvironmentCancelButton(), getEnvironmentCancelButton().getName());
			environmentButtonPanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return environmentButtonPanel;
}

/* Pannello dei bottoni della scelta del certificato. */
private Panel getCertificateButtonPanel() {
	if (certificateButtonPanel == null) {
		try {
			certificateButtonPanel = new Panel();
			certificateButtonPanel.setName("Panel21");
			certificateButtonPanel.setLayout(buildFlowLayout2());
			certificateButtonPanel.setBackground(Color.lightGray);
			getCertificateButtonPanel().add(getCertificateHelpButton(), getCertificateHelpButton().getName());
			getCertificateButtonPanel().add(getSpacerLabel9(), getSpacerLabel9().getName());
			getCertificateButtonPanel().add(getCertificateOkButton(), getCertificateOkButton().getName());
			getCertificateButtonPanel().add(getCertificateCancelButton(), getCertificateCancelButton().getName());
			certificateButtonPanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return certificateButtonPanel;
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

private Panel getTitlePanel() {
	if (titlePanel == null) {
		try {
			titlePanel = new Panel();
			titlePanel.setName("Panel3");
			titlePanel.setLayout(new GridLayout());
			getTitlePanel().add(getFileTypeTitle(), getFileTypeTitle().getName());
			titlePanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return titlePanel;
}

private Panel getCertificatePanel() {
	if (certificatePanel == null) {
		try {
			certificatePanel = new Panel();
			certificatePanel.setName("Panel31");
			certificatePanel.setLayout(buildGridLayout4());
			getCertificatePanel().add(getCertificateTitle(), getCertificateTitle().getName());
			getCertificatePanel().add(getSelectCertificateLabel(), getSelectCertificateLabel().getName());
			getCertificatePanel().add(getDocumentSelectedLabel(), getDocumentSelectedLabel().getName());
			getCertificatePanel().add(getEmptyLabelY(), getEmptyLabelY().getName());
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
		// Four rows for the certificate title, two instruction lines and a blank.
		layout = new GridLayout(4, 1);
	} catch (Throwable le) {
		handleException(le);
	}
	return layout;
}

private Panel getNameHeaderPanel() {
	if (nameHeaderPanel == null) {
		try {
			nameHeaderPanel = new Panel();
			nameHeaderPanel.setName("Panel4");
			nameHeaderPanel.setLayout(new BorderLayout());
			getNameHeaderPanel().add(getFileNamePanel(), "South");
			getNameHeaderPanel().add(getDetailsPanel(), "North");
			nameHeaderPanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return nameHeaderPanel;
}

/* Pannello dei bottoni della dialog di attenzione. */
private Panel getFooterPanel() {
	if (footerPanel == null) {
		try {
			footerPanel = new Panel();
			footerPanel.setName("Panel41");
			footerPanel.setLayout(buildFlowLayoutRight());
			getFooterPanel().add(getAttentionHelpButton(), getAttentionHelpButton().getName());
			getFooterPanel().add(getSpacerLabel5(), getSpacerLabel5().getName());
			getFooterPanel().add(getContinueButton(), getContinueButton().getName());
			getFooterPanel().add(getAttentionCancelButton(), getAttentionCancelButton().getName());
			footerPanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return footerPanel;
}

/* Pannello dei bottoni della dialog di informazione. */
private Panel getMessagePanel() {
	if (messagePanel == null) {
		try {
			messagePanel = new Panel();
			messagePanel.setName("Panel411");
			messagePanel.setLayout(buildFlowLayoutCenter());
			getMessagePanel().add(getSpacerLabel7(), getSpacerLabel7().getName());
			getMessagePanel().add(getOkButton(), getOkButton().getName());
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
private Panel getTextPanel() {
	// Six rows holding exactly the labels that clearMessages clears and the warnings fill.
	if (textPanel == null) {
		try {
			textPanel = new Panel();
			textPanel.setName("Panel5");
			textPanel.setLayout(buildGridLayout6b());
			getTextPanel().add(getTestoLabel1(), getTestoLabel1().getName());
			getTextPanel().add(getTestoLabel3(), getTestoLabel3().getName());
			getTextPanel().add(getTestoLabel5(), getTestoLabel5().getName());
			getTextPanel().add(getTestoLabel6(), getTestoLabel6().getName());
			getTextPanel().add(getTestoLabel8(), getTestoLabel8().getName());
			getTextPanel().add(getTestoLabel10(), getTestoLabel10().getName());
			textPanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return textPanel;
}

/* Pannello dei testi della dialog di informazione. */
private Panel getInfoPanelText() {
	// Six text rows of the message dialog.
	if (infoPanelText == null) {
		try {
			infoPanelText = new Panel();
			infoPanelText.setName("Panel51");
			infoPanelText.setLayout(buildGridLayout6());
			getInfoPanelText().add(getTestoLabel2(), getTestoLabel2().getName());
			getInfoPanelText().add(getTestoLabel4(), getTestoLabel4().getName());
			getInfoPanelText().add(getBoldLabel(), getBoldLabel().getName());
			getInfoPanelText().add(getTestoLabel7(), getTestoLabel7().getName());
			getInfoPanelText().add(getTestoLabel9(), getTestoLabel9().getName());
			getInfoPanelText().add(getTestoLabel11(), getTestoLabel11().getName());
			infoPanelText.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return infoPanelText;
}

/* Pannello del checkbox della trasmissione effettiva. */
private Panel getEffectivePanel() {
	if (effectivePanel == null) {
		try {
			effectivePanel = new Panel();
			effectivePanel.setName("Panel511");
			effectivePanel.setFont(new Font("dialog", 0, 14));
			effectivePanel.setLayout(new BorderLayout());
			getEffectivePanel().add(getSpacerLabel3(), "West");
			getEffectivePanel().add(getEffectiveCheckbox(), "Center");
			effectivePanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return effectivePanel;
}

/* Pannello del checkbox della trasmissione sperimentale. */
private Panel getExperimentalPanel() {
	if (experimentalPanel == null) {
		try {
			experimentalPanel = new Panel();
			experimentalPanel.setName("Panel5111");
			experimentalPanel.setFont(new Font("dialog", 0, 14));
			experimentalPanel.setLayout(new BorderLayout());
			getExperimentalPanel().add(getSpacerLabel4(), "West");
			getExperimentalPanel().add(getExperimentalCheckbox(), "Center");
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

private Panel getNameWarningPanel() {
	if (nameWarningPanel == null) {
		try {
			nameWarningPanel = new Panel();
			nameWarningPanel.setName("Panel6");
			// Four bold rows where showFileNameDialog writes its name warnings.
			nameWarningPanel.setLayout(buildGridLayout4b());
			nameWarningPanel.setBackground(Color.lightGray);
			getNameWarningPanel().add(getLabelBold61(), getLabelBold61().getName());
			getNameWarningPanel().add(getLabelBold62(), getLabelBold62().getName());
			getNameWarningPanel().add(getLabelBold63(), getLabelBold63().getName());
			getNameWarningPanel().add(getLabelBold64(), getLabelBold64().getName());
			nameWarningPanel.setBackground(Color.lightGray);
		} catch (Throwable le) {
			handleException(le);
		}
	}
	return nameWarningPanel;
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

/**
 * Title plus seven information lines of the name dialog.
 */
private Panel getDetailsPanel() {
	if (detailsPanel == null) {
		try {
			detailsPanel = new Panel();
			detailsPanel.setName("Panel7");
			detailsPanel.setLayout(buildGridLayout8());
			getDetailsPanel().add(getTitleLabel(), getTitleLabel().getName());
			getDetailsPanel().add(getInfoLabel21(), getInfoLabel21().getName());
			getDetailsPanel().add(getInfoLabel221(), getInfoLabel221().getName());
			getDetailsPanel().add(getInfoLabel23(), getInfoLabel23().getName());
			getDetailsPanel().add(getInfoLabel24(), getInfoLabel24().getName());
			getDetailsPanel().add(getInfoLabel25(), getInfoLabel25().getName());
			getDetailsPanel().add(getInfoLabel26(), getInfoLabel26().getName());
			getDetailsPanel().add(getInfoLabel27(), getInfoLabel27().getName());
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
		layout = new GridLayout(8, 1);
	} catch (Throwable le) {
		handleException(le);
	}
	return layout;
}

/* Barra di avanzamento. */
private PCorso getProgressBar() {
	// The default texts are replaced by progress messages once waitForOutputFile runs.
	if (progressBar == null) {
		try {
			progressBar = new PCorso();
			progressBar.setName("PCorso11");
			progressBar.setBackground(Color.lightGray);
			progressBar.setForeground(Color.black);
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

        // Reset first so a missing file or a header not of type A report "0", which makes
        // checkHash ask for bank coordinates on the types it checks.
        saldo = "0";

        BufferedReader fileInput;

        try {

            fileInput = new BufferedReader(new FileReader(input));

        } catch (FileNotFoundException fne) {

            return saldo;

        }

        try {

            String riga = fileInput.readLine();

            // Only a header of type A is read, taking the single character at index 1673. An empty
            // file makes riga null and a shorter record makes substring fail; those runtime
            // exceptions are not caught here and reach checkHash's catch.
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

private TextField getFileNameField() {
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
			// The ValidaLunghezza listener is built with 26, the larger of the two name limits.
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

    // Either helpMode value opens the same help page.
    if (helpMode == 1) {
        codErr = Help.visualizza(new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(fileSeparator).append("help").append(fileSeparator).append("10.5.1").toString());
    } else {
        codErr = Help.visualizza(new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(fileSeparator).append("help").append(fileSeparator).append("10.5.1").toString());
    }

    // A non-zero result from Help.visualizza means the help could not be shown.
    if (codErr != 0) {

        getErrorDialog();
        errorDialog.cancellaRighe();
        errorDialog.setRiga2("Errore irrecuperabile. ");
        errorDialog.setRiga3("L'opzione \"Aiuto\" non \u00e8 visualizzabile");
        errorDialog.setModal(true);
        centerComponent(errorDialog, 120, 30);
        errorDialog.show();

    }
}
/**
 * Mostra l'aiuto e, in caso di errore, riabilita i bottoni della scelta dell'ambiente.
 */
private void showHelpRetry() {

    if (Help.visualizza(new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(fileSeparator).append("help").append(fileSeparator).append("10.5.1").toString()) != 0) {

        getErrorDialog();
        errorDialog.cancellaRighe();
        errorDialog.setRiga2("Errore irrecuperabile. ");
        errorDialog.setRiga3("L'opzione \"Aiuto\" non \u00e8 visualizzabile");
        errorDialog.setModal(true);
        centerComponent(errorDialog, 120, 30);
        errorDialog.show();

        // The environment buttons exist by now, since this handler is reached from the help button
        // of the same panel.
        environmentCancelButton.setEnabled(true);
        environmentOkButton.setEnabled(true);
        environmentHelpButton.setEnabled(true);

    }
}
/**
 * Richiede le coordinate bancarie.
 * @return boolean
 */
private boolean askBankCoordinates() {

    LogError.getLogError().debug("Autentica - impostaCoordinateBancarie: inizio");

    boolean retval = false;

    // The dialog works on the work copy for this supply code and takes its title from the
    // environment dialog.
    getVersionDialog().setTitolo(getEnvironmentDialog().getTitle());
    getVersionDialog().setNomeFile(tempAuthPath);
    getVersionDialog().setTipoDocumento(codiceFornitura);
    getVersionDialog().show();

    // ritorno 1 lets the check continue, 2 returns to the environment choice, 3 closes the
    // chooser, and any other value just gives false.
    if (getVersionDialog().getRitorno() == 1) {

        retval = true;

    } else if (getVersionDialog().getRitorno() == 2) {

        getEnvironmentDialog().show();

    } else if (getVersionDialog().getRitorno() == 3) {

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

    // On Windows with os.version 6.0 the JVM-wide default time zone is switched to Europe/Rome,
    // which affects every later date formatting in the process.
    if (System.getProperty("os.name").startsWith("Win") && System.getProperty("os.version").equals("6.0")) {

        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));

    }

    // A missing file has lastModified 0 and is formatted as the epoch in the default zone.
    return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(new File(name).lastModified()));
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

        // The CF was padded with spaces to 16 characters, so an 11-digit partita IVA gets 5
        // spaces; a CF longer than 16 would make substring throw. The result ends with CR LF, and
        // an IOException gives the empty string that runSignAndWrite reports as AU-03.
        retval = new StringBuffer(String.valueOf(appo)).append(userSede).append(record).append("\r\n").toString();

    } catch (IOException e) {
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

    // An empty class name, as left for codes ending in 98, uses 4000 and succeeds.
    if (!gestoreClassName.equals("")) {

        try {

            // Instantiates gestoreClassName through the local loader with the supply code and "C",
            // then calls its no-argument getLunghezza.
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

        // A zero length, including the 0 left by a failed call, counts as failure and keeps the
        // earlier recordLength.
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
        // Cleared first; for a five-character code substring(3) is its last two characters, so
        // UNI98 skips the lookup, gets a non-empty placeholder className (no warning follows) and
        // keeps gestoreClassName empty.
        gestoreClassName = "";

        // Esclusione per i codici che terminano con "98".
        if (!codiceFornitura.substring(3).equals("98")) {
            CercaClasse cercaClasse = new CercaClasse();
            className = cercaClasse.getClasse(codiceFornitura, "C");
            gestoreClassName = cercaClasse.getNomeGestoreClasse();
            System.out.println(new StringBuffer("classe : ").append(className).append("       nomeGestoreClasse :").append(gestoreClassName).toString());
            // Loader rooted at the current directory, used later by checkLengthFromClass.
            classLoader = new LocalClassLoader(".");
        } else {
            className = "xxxxx";
        }
    } catch (Throwable th) {
        throw th;
    }

}
/**
 * Mostra la dialog per la scelta del nome del file autenticato.
 */
private void showFileNameDialog() {

    LogError.getLogError().debug("Autentica - impostaNomeFile");

    // Same name limit rule as setFileNameFromField, except that XXXXX types get 26.
    nameMaxLength = 26;

    if (!codiceFornitura.startsWith("XXXXX") && authList.getLunghezzaNomeFile(codiceFornitura).equals("0")) {
        nameMaxLength = 8;
    }

    getNameDialog().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());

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

    getInfoLabel21().setFont(new Font("dialog", 0, 14));
    getInfoLabel221().setFont(new Font("dialog", 0, 14));
    getInfoLabel23().setFont(new Font("dialog", 0, 14));
    getInfoLabel23().setText("");
    getListButton().setVisible(false);

    recordTypeName = authList.getTipoRecord(codiceFornitura).trim();

    File fileAtPath = new File(filePath);

    // Conta i documenti solo per file piccoli.
    if (!recordTypeName.equals("") && fileAtPath.length() < 200000L) {
        // Counting reads the whole file, so it is done only below 200,000 bytes; larger files get
        // -1 and are counted when the list is written.
        documentCount = contaElementiListaCF(filePath, recordTypeName);
    } else {
        documentCount = -1;
    }

    getInfoLabel21().setText("        Al  termine della fase di autentica verra' creato  un file con");
    getInfoLabel221().setText("        estensione \" ccf \".");

    // The Lista button and bold text appear only for types with a record type; the count is added
    // when known, e.g. "(contenente 3 documenti)".
    if (!recordTypeName.equals("")) {

        getListButton().setVisible(true);

        getInfoLabel21().setFont(new Font("dialog", 1, 14));
        getInfoLabel221().setFont(new Font("dialog", 1, 14));
        getInfoLabel23().setFont(new Font("dialog", 1, 14));

        if (documentCount != -1) {

            if (documentCount == 1) {
                getInfoLabel221().setText("        estensione \" ccf \"  (contenente un solo documento).");
            } else {
                getInfoLabel221().setText(new StringBuffer("        estensione \" ccf \"  (contenente ").append(documentCount).append(" documenti).").toString());
            }
        }

        getInfoLabel23().setText("        Per verificarne il contenuto premere  \"Lista\".");
    }

    getInfoLabel24().setText("        L'applicazione, in genere, propone per tale file lo stesso nome del file");
    getInfoLabel25().setText(new StringBuffer("        selezionato eventualmente troncato ai primi ").append(nameMaxLength).append(" caratteri. ").toString());
    getInfoLabel26().setText("        Tuttavia e' possibile attribuire al file autenticato un nome diverso da");
    getInfoLabel27().setText("        quello proposto.");

    getLabelBold61().setText("");
    getLabelBold62().setText("");
    getLabelBold63().setText("");
    getLabelBold64().setText("");

    // The proposed name is checked with the rule the OK button applies; an invalid one gets a
    // warning, and the overwrite warning is shown only for a valid one.
    boolean valid = isValidFileName(outputName);

    if (!valid) {
        getLabelBold61().setText("        ATTENZIONE!  Il nome del file da autenticare deve essere");
        getLabelBold62().setText("        composto solo da numeri  e/o  lettere non accentate. Pertanto");
        getLabelBold63().setText("        e' necessario attribuire un nome diverso da quello proposto.");
    }

    if (outputFile.exists() && valid) {
        getLabelBold61().setText("        ATTENZIONE!  Esiste gia' un file autenticato con il nome proposto: ");
        getLabelBold62().setText(new StringBuffer("        ").append(outputName).append(".ccf.   Se si procede nella elaborazione il file che verra'").toString());
        getLabelBold63().setText("        generato andra' a sovrascrivere quello precedente.");
    }

    // The field starts with the proposed name, and OK runs setFileNameFromField on whatever the
    // user leaves there.
    getFileNameField().setText(outputName);
    getNameDialog().setModal(true);

    centerComponent(getNameDialog(), 80, 20);

    getNameDialog().show();

}
/**
 * Memorizza la scelta dell'utente: 1 continua, 2 annulla, 3 chiusura.
 * @param theOption int
 */
private void setOption(int theOption) {
    userChoice = theOption;
}
/**
 * Registers this object for each button and dialog window it handles; without it actionPerformed
 * and the window methods receive nothing.
 */
private void addListeners() {
    addWindowListener(this);
    getContinueButton().addActionListener(this);
    getAttentionCancelButton().addActionListener(this);
    getAttentionHelpButton().addActionListener(this);
    getMessageDialog().addWindowListener(this);
    getOkButton().addActionListener(this);
    getAttentionDialog().addWindowListener(this);
    getEnvironmentCancelButton().addActionListener(this);
    getEnvironmentOkButton().addActionListener(this);
    getEnvironmentDialog().addWindowListener(this);
    getEnvironmentHelpButton().addActionListener(this);
    getNameHelpButton().addActionListener(this);
    getNameDialog().addWindowListener(this);
    getNameCancelButton().addActionListener(this);
    getListButton().addActionListener(this);
    getNameOkButton().addActionListener(this);
    getCertificateHelpButton().addActionListener(this);
    getCertificateOkButton().addActionListener(this);
    getCertificateCancelButton().addActionListener(this);
    getSignatureDialog().addWindowListener(this);
    // Grouping both checkboxes here makes the environment choice exclusive.
    bindCheckboxGroup();
    bindCheckboxGroupSecond();
}
private void initComponents() {
    setName("SeqAutenticaFile");
    // This relative directory is replaced a few lines below by the absolute documenti/controllati
    // path under the root.
    setDirectory("controllati");
    setLayout(null);
    addListeners();
    setDirectory(new StringBuffer(String.valueOf(CurrentDirectory.getRoot())).append("documenti").append(fileSeparator).append("controllati").toString());
}
/**
 * Inizializzatore.
 */
public void inizializza() {
    // Prepares the dialog for another run: reloads the options, clears the progress bar and file
    // name, and points the chooser back at documenti/controllati.
    optionManager = new OptionManager();

    getProgressBar().SetValue(0L);

    setDirectory(new StringBuffer(String.valueOf(CurrentDirectory.getRoot())).append("documenti").append(fileSeparator).append("controllati").toString());
    setFile("");

    centerComponent(this, 80, 10);
}
/**
 * Legge il certificato di cifratura dal supporto.
 * @return boolean
 */
public boolean leggiCertif() {
    // Runs on the worker thread for pendingAction 4; true tells run() to continue, reopening the
    // disk dialog when passwordValid is false, and false ends the flow.
    try {

        // La password deve avere almeno otto caratteri.
        if (password.trim().length() < 8) {

            // A password under eight characters is rejected without opening the keystore;
            // returning true with passwordValid false lets the user retry.
            passwordValid = false;
            getProcessingDialog().dispose();

            getErrorDialog();
            errorDialog.cancellaRighe();
            errorDialog.setRiga1("ATTENZIONE!");
            errorDialog.setRiga2("La password risulta");
            errorDialog.setRiga3("errata in quanto inferiore");
            errorDialog.setRiga4("ad 8 caratteri.");
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();

            return true;

        }

        passwordValid = true;

        // Keystore UTENTE.KS in the floppy directory from the options, opened with the password.
        String keyStorePath = new StringBuffer(String.valueOf(optionManager.getFloppyJava())).append("UTENTE.KS").toString();

        keystore = new GestoreKeystore(keyStorePath, password);
        // The encryption certificate is read; its CF becomes the user's identity unless user.cfg
        // exists.
        certificate = keystore.getX509Cifra();

        System.out.println(new StringBuffer("*** Validit\u00e0 del certificato : ").append(certificate.getEndValidity()).toString());

        // Certificato scaduto.
        if (certificate.getValidityStatus() == 8) {

            // The user may continue with an expired certificate through Continua; Annulla reopens
            // the chooser and closing ends the operation.
            getProcessingDialog().dispose();

            System.out.println(new StringBuffer("Certificato scaduto il  ").append(certificate.getEndValidity()).toString());

            getAttentionDialog();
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
                getAttentionDialog().setSize(550, 245);
            } else {
                getAttentionDialog().setSize(600, 245);
            }

            attentionDialog.setModal(true);
            centerComponent(attentionDialog, 70, 30);
            getAttentionDialog().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
            attentionDialog.show();

            helpMode = 0;

            if (!CostantiGlobali.SistemaOp.equals("MAC") && !CostantiGlobali.SistemaOp.equals("AIX")) {
                getAttentionDialog().setSize(470, 245);
            } else {
                getAttentionDialog().setSize(520, 245);
            }

            testoLabel6.setFont(new Font("dialog", 0, 14));
            testoLabel1.setText("");

            getAttentionDialog().dispose();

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

        // The certificate's CF is split at the first dash into code and sede; without a dash the
        // sede is 000.
        if (cf.indexOf("-") != -1) {
            certCodiceFiscale = cf.substring(0, cf.indexOf("-"));
            certSede = cf.substring(cf.indexOf("-") + 1);
        } else {
            certCodiceFiscale = cf;
            certSede = "000";
        }

        return true;

    } catch (GestoreKeyStoreException e) {

        getProcessingDialog().dispose();

        getErrorDialog();
        errorDialog.cancellaRighe();
        errorDialog.setRiga1("ATTENZIONE!");
        errorDialog.setRiga2(new StringBuffer("Errore n. ").append(e.getErrornum()).toString());
        errorDialog.setRiga3(e.getMessaggio());
        errorDialog.setRiga4("");
        centerComponent(errorDialog, 120, 30);
        errorDialog.show();

        // Error 10 lets the user retry from the disk dialog; other keystore errors end the
        // operation.
        if (e.getErrornum() == 10) {
            passwordValid = false;
            return true;
        }

        dispose();
        return false;

    } catch (Exception e) {

        System.out.println(new StringBuffer("Eccezione: ").append(e).toString());

        getProcessingDialog().dispose();

        getErrorDialog();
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

        // Returns null for an empty file; the reader is closed on both paths.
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

    byte[] inBuffer = new byte[65335];

    File inFile = new File(fullName);

    // recordLength is the record length in force after the earlier steps of checkFileStructure.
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

            // When this read returns at least size bytes the loop runs once, having copied the
            // whole first record.
            int bytes = inputStream.read(inBuffer, 0, 65335);

            for (int p = 0; p < size; p++) {
                inByteBuffer[bytesRead + p] = inBuffer[p];
            }

            bytesRead += bytes;

            // Fine record: CR seguito da LF oppure dal carattere 21.
            if ((inByteBuffer[size - 1] == 10 || inByteBuffer[size - 1] == 21) && inByteBuffer[size - 2] == 13) {
                // The record must end in byte 13 followed by 10 or 21: with recordLength 1900,
                // those are bytes 1898 and 1899 of the file.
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

        // First line: the codice fiscale in columns 0 to 15, trimmed and upper-cased, and the sede
        // in columns 17 to 19, skipping column 16. A shorter line throws and returns false after
        // the fields were cleared; an empty file returns false and keeps the old values.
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

    // All header-derived fields are reset, so a failure leaves no values from a previous file.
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
        // Taken before the emptiness test, so an empty or short first line already throws and goes
        // to the warning below.
        String auxCodiceFornitura = firstLine.substring(17, 22);

        if (!firstLine.equals("")) {

            // The supply code starts at index 15, except for the listed codes, whose code is read
            // from index 17.
            codiceFornitura = firstLine.substring(15, 20);

            // Per questi codici il codice di fornitura e' in un'altra posizione.
            if (auxCodiceFornitura.equals("73098") || auxCodiceFornitura.equals("UNI98") || auxCodiceFornitura.equals("75098") || auxCodiceFornitura.equals("76098")
                    || auxCodiceFornitura.equals("77098") || auxCodiceFornitura.equals("76198") || auxCodiceFornitura.equals("SCE98") || auxCodiceFornitura.equals("IVA98")) {
                codiceFornitura = firstLine.substring(17, 22);
            }

            // Field 1 of the table gives the supplier CF's positions for this code; fields 2 and
            // 3, when their start is not -1, give the control version and date.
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
            // Both lengths add 2 for the line terminator that readLine strips; a file with one
            // line makes the second readLine return null and ends in the warning.
            recordLength = firstLine.length() + 2;

            secondLineLength = fileInput.readLine().length() + 2;

        }

        fileInput.close();

    } catch (Throwable ex) {

        ex.printStackTrace();

        // The file is closed before the warning waits for the user.
        if (fileInput != null)
            fileInput.close();

        // Any failure is treated as an unsupported document type and offered as continue, cancel
        // or close.
        getAttentionDialog();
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
            getAttentionDialog().setSize(550, 245);
        } else {
            getAttentionDialog().setSize(600, 245);
        }

        attentionDialog.setModal(true);
        centerComponent(attentionDialog, 70, 30);
        getAttentionDialog().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
        attentionDialog.show();

        helpMode = 0;

        if (!CostantiGlobali.SistemaOp.equals("MAC") && !CostantiGlobali.SistemaOp.equals("AIX")) {
            getAttentionDialog().setSize(470, 245);
        } else {
            getAttentionDialog().setSize(520, 245);
        }

        testoLabel6.setFont(new Font("dialog", 0, 14));
        testoLabel5.setFont(new Font("dialog", 0, 14));
        testoLabel1.setText("");

        getAttentionDialog().dispose();

        // "00000" interrompe l'elaborazione, "XXXXX" prosegue con documento non gestito.
        String codFornit = new StringBuffer("00000").append(codiceFornitura).toString();

        // Close gives 00000 plus the code and disposes the chooser; Continua gives XXXXX plus the
        // code, e.g. XXXXXABC12, which writeHeaderFile turns back into ABC12; Annulla reopens the
        // chooser and also gives 00000.
        if (userChoice == 3) {
            dispose();
            return codFornit;
        }

        if (userChoice == 1) {
            return new StringBuffer("XXXXX").append(codiceFornitura).toString();
        }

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

    // Starts one record before the end: a 5700-byte file with 1900-byte records is read from
    // offset 3800, and readLine stops at the first line break.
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

            // The key is the text before the first space; a matching line gives its character at
            // index 70, and a later match overrides an earlier one. A line without a space makes
            // substring throw, and the method returns what was found so far.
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

/**
 * Standalone launcher: shows the chooser modally with a new Frame as parent.
 */
public static void main(String[] args) {
	try {
		SeqAutenticaFileNew dialog = new SeqAutenticaFileNew(new Frame());
		dialog.setModal(true);

		try {
			// An optional window-closer class is attached when it can be loaded; its absence is
			// ignored.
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

    // Names longer than 8 characters are announced with their 8-character truncation, e.g.
    // ABCDEFGHIJ as ABCDEFGH; Continua goes on to the output check, Annulla reopens the chooser
    // and closing ends the operation.
    int nameLength = baseName.length();

    userChoice = 0;

    if (nameLength > 8) {

        getAttentionDialog();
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
        getAttentionDialog().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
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

    // 65 steps of 300 ms, about 19.5 s.
    for (int increment = 0; increment < 65; increment++) {

        comp.SetValue(increment);

        String message = new StringBuffer("Autenticazione del file ").append(outputName).append(" in corso... ").append(increment).append(" %").toString();
        getProgressBar().setCommento1(message);

        try {
            Thread.sleep(300L);
        } catch (InterruptedException e) {}
    }

}
/**
 * Entry point of each thread started with this object; the branch is chosen by pendingAction,
 * which each caller sets just before start.
 */
public void run() {

    // 1 signs and writes; 2 is the progress thread that runSignAndWrite starts after switching
    // pendingAction to 2.
    if (pendingAction == 1) {

        runSignAndWrite();

    } else if (pendingAction == 2) {

        waitForOutputFile();

    } else if (pendingAction == 3) {

        try {

            // The pause lets the wait dialog opened by showListOfDocuments appear before the list
            // is written and the dialog closed.
            Thread.sleep(1000L);
            // Crea il file di testo contenente la lista.
            writeDocumentList(filePath, recordTypeName);
            getProcessingDialog().dispose();
            getProcessingDialog().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        } catch (Throwable r) {
            getProcessingDialog().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    // Lettura del certificato.
    if (pendingAction == 4) {

        try {

            // Action 4 reads the certificate after the disk dialog: smart-card users list keystore
            // certificates, others read the encryption certificate.
            Thread.sleep(1000L);

            boolean lettura;

            if (isSmartCard) {
                lettura = loadCertificates();
            } else {
                lettura = leggiCertif();
            }

            getProcessingDialog().dispose();
            getProcessingDialog().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            // false means the reader already ended the flow or moved it on; true continues with a
            // retry or with authentication.
            if (!lettura) {
                return;
            }

            // Con password errata ripropone l'inserimento del disco.
            if (!passwordValid) {

                // A rejected password shows the disk dialog again and repeats the choice handling
                // from this thread.
                getDiskDialog().setVisible(true);
                handleDiskChoice();

            } else {

                startAuthentication();
            }

        } catch (Throwable r) {
            getProcessingDialog().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
private void onCertificateChosen() {

    // The row index matches the certificates vector; with no row selected it is -1, elementAt
    // throws, and onSelectCertificate prints the exception.
    int i = getCertificateList().getSelectedIndex();

    certificate = (GestoreCertificato) certificates.elementAt(i);

    startAuthentication();
}
/**
 * Scrive il file autenticato anteponendo la testata al file firmato.
 */
private void writeHeaderFile() throws IOException {

    LogError.getLogError().debug("Autentica - scriviHeaderNew: inizio ");

    // The whole signed output is read into memory, with its size cast to int.
    int printDimension = (int) new File(appendFilePath).length();

    byte[] signedBuffer = new byte[printDimension];

    RandomAccessFile signedFile = new RandomAccessFile(appendFilePath, "r");

    try {
        signedFile.read(signedBuffer);
    } finally {
        signedFile.close();
    }

    // Ten bytes are reserved in front for the header.
    byte[] printBuffer = new byte[printDimension + 10];

    String environment1 = "*";
    String cerfify1 = "*";
    String destination = "*";
    String sendModality = "*N";

    // Send modality FN for an already signed file or a smart card, *N otherwise.
    if (alreadySigned || isSmartCard) {
        sendModality = "FN";
    }

    if (environment == "test") {
        environment1 = "T";
    }

    // For unhandled types the code after the XXXXX prefix becomes the type, e.g. XXXXXABC12 gives
    // ABC12; a bare XXXXX stays as it is.
    if (codiceFornitura.startsWith("XXXXX")) {

        if (codiceFornitura.length() == 10) {
            documentType = codiceFornitura.substring(5);
        } else {
            documentType = "XXXXX";
        }
    }

    // Intestazione del file da inviare.
    String testata = new StringBuffer(String.valueOf(documentType)).append(environment1).append(cerfify1).append(destination).append(sendModality).toString();
    LogError.getLogError().debug(new StringBuffer("Autentica - scriviHeaderNew: testata <").append(testata).append(">").toString());

    // With a five-character type the header is exactly 10 bytes, e.g. ABC12T**FN for an
    // experimental smart-card file; the copy takes the first 10 bytes, so the type must have at
    // least five characters.
    byte[] tempBuffer = testata.getBytes();

    for (int w = 0; w < 10; w++) {
        printBuffer[w] = tempBuffer[w];
    }

    for (int w = 0; w < printDimension; w++) {
        printBuffer[w + 10] = signedBuffer[w];
    }

    String outputName;

    // Names are cut at 30 characters here; a baseName set by setFileNameFromField is at most 26,
    // so the name matches the one checkOutputFileExists looked for.
    if (baseName.length() > 30) {
        outputName = baseName.substring(0, 30);
    } else {
        outputName = baseName;
    }

    outputFilePath = new StringBuffer(String.valueOf(Userinfo.getInvio())).append(outputName).append(".ccf").toString();

    File outputFile = new File(outputFilePath);

    // An existing .ccf of the same name is overwritten, as the earlier warning announced.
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

    // The list lives in the working directory as listaut; an old one is deleted first.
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

        // When showFileNameDialog counted the records the count goes near the top; otherwise it is
        // added at the end from this pass.
        if (documentCount != -1) {

            if (documentCount == 1) {
                listText = "\nE' stato individuato un solo documento.";
            } else {
                listText = new StringBuffer("\nSono stati individuati ").append(documentCount).append(" documenti.").toString();
            }

            outputFile.writeBytes(new StringBuffer(String.valueOf(listText)).append("\n").toString());
        }

        // Column heading for the supply type from the table, followed by one description line per
        // matching record.
        listText = new StringBuffer("\n").append(authList.getTestata(codiceFornitura).trim()).toString();
        outputFile.writeBytes(new StringBuffer(String.valueOf(listText)).append("\n\n").toString());

        // Legge riga per riga il contenuto del file.
        for (; riga != null; riga = fileInput.readLine()) {

            // Records are picked by their first character, as in contaElementiListaCF.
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

        // A list with no matching record is deleted and false returned.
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

    // Any extension other than .dcm or .DCM prompts: Continua goes to the name dialog, closing
    // ends the operation, and other answers reopen the chooser.
    if (!fileExtension.equals(".dcm") && !fileExtension.equals(".DCM")) {

        getAttentionDialog();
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

    getProcessingDialog().setTitle("Attendere ...");
    getProcessingDialog().setLabel3Text("Preparazione");
    getProcessingDialog().setLabel4Text("della  lista.");

    // The name dialog is hidden while the list is built and viewed, and made visible again when
    // the viewer returns 2.
    getNameDialog().setVisible(false);

    // La lista viene creata dal thread.
    pendingAction = 3;

    // pendingAction 3, set just above, routes the new thread to writeDocumentList, which waits a
    // second so this dialog can appear first.
    new Thread(this).start();

    getProcessingDialog().setCursor(new Cursor(Cursor.WAIT_CURSOR));

    getProcessingDialog().show();

    // The reference is dropped so a fresh wait dialog is built next time.
    processingDialog = null;

    // The viewer shows listaut as the worker thread left it.
    getFileGigantiDialog().setNomeFile("listaut");
    getFileGigantiDialog().setFunzione("");
    getFileGigantiDialog().setTitle(getNameDialog().getTitle());
    getFileGigantiDialog().setSubHeader(subHeaders, listFiles);
    getFileGigantiDialog().setHelp(new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(fileSeparator).append("help").append(fileSeparator).append("10.5.1").toString());
    getFileGigantiDialog().show();

    if (getFileGigantiDialog().getRitorno() == 2) {
        getNameDialog().setVisible(true);
    }
}
/**
 * Imposta il nome del file autenticato indicato dall'utente.
 */
private void setFileNameFromField() {

    LogError.getLogError().debug("Autentica - setLunghezzaNomeFile: inizio ");

    // The typed name replaces baseName before validation, so it is kept even when it is refused.
    baseName = getFileNameField().getText().trim();

    nameMaxLength = 26;

    if (!codiceFornitura.startsWith("XXXXX") && authList.getLunghezzaNomeFile(codiceFornitura).equals("0")) {
        nameMaxLength = 8;
    }

    // Characters are checked first, then a length of 3 to nameMaxLength: "ab" fails, "report_1"
    // passes with limit 8. Both failures show the same message and leave the name dialog open.
    if (!isValidFileName(baseName)) {

        getErrorDialog();
        errorDialog.cancellaRighe();
        errorDialog.setRiga1("Il nome  del file  deve essere");
        errorDialog.setRiga2(new StringBuffer("composto da 3 a ").append(nameMaxLength).append(" caratteri").toString());
        errorDialog.setRiga3("di cui solo numeri e/o lettere");
        errorDialog.setRiga4("non accentate.");
        errorDialog.setModal(true);
        centerComponent(errorDialog, 120, 30);
        getErrorDialog().show();

        return;

    }

    if (baseName.trim().length() >= 3 && baseName.trim().length() <= nameMaxLength) {

        // A valid name closes the name dialog and moves on to the overwrite check and the
        // environment choice.
        getNameDialog().dispose();

        checkOutputFileExists();
        return;
    }

    getErrorDialog();
    errorDialog.cancellaRighe();
    errorDialog.setRiga1("Il nome  del file  deve essere");
    errorDialog.setRiga2(new StringBuffer("composto da 3 a ").append(nameMaxLength).append(" caratteri").toString());
    errorDialog.setRiga3("di cui solo numeri e/o lettere");
    errorDialog.setRiga4("non accentate.");
    errorDialog.setModal(true);
    centerComponent(errorDialog, 120, 30);
    getErrorDialog().show();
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

    // Overrides Dialog.show as the entry point of the whole operation; handlers call it again to
    // restart from file selection.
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

    // The native chooser is modal; getFile is null when the user cancelled, and then nothing more
    // happens.
    super.show();

    // Answers from a previous run are cleared.
    userChoice = 0;

    if (getFile() != null) {

        String inputFullName = new StringBuffer(String.valueOf(getDirectory())).append(getFile()).toString();
        LogError.getLogError().debug(new StringBuffer("Autentica - show  path: ").append(inputFullName).toString());

        filePath = inputFullName;

        int nameLength = getFile().length();
        String inputName = getFile();

        File inputFile = new File(inputFullName);

        // Il file deve esistere e non essere vuoto.
        if (!inputFile.exists() || inputFile.length() == 0L) {

            getErrorDialog().setTitle("Errore");
            errorDialog.cancellaRighe();
            errorDialog.setRiga2("Il file selezionato non esiste");
            errorDialog.setRiga3("oppure risulta vuoto.");
            errorDialog.setModal(true);
            centerComponent(errorDialog, 120, 30);
            errorDialog.show();
            dispose();
            return;

        }

        // Split at the last dot: dati.txt.dcm gives base dati.txt and extension .dcm; without a
        // dot the extension is empty.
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

        // Both flags are recomputed for each chosen file.
        alreadySigned = false;
        hasUserConfig = false;

        if (configFile.exists()) {

            hasUserConfig = true;

            readUserConfig(new StringBuffer(String.valueOf(Userinfo.getRicezione())).append("user.cfg").toString());

        }

        String progDir = new StringBuffer(String.valueOf(CurrentDirectory.getRoot())).append("prog").toString();

        // GestoreFirma extracts the content of a signed file into prog/firmaTemp.
        tempSignPath = new StringBuffer(String.valueOf(progDir)).append(fileSeparator).append("firmaTemp").toString();

        signedFilePath = "";
        boolean proceed = true;

        try {

            signer = new GestoreFirma(progDir);

            // A non-null certificate means the file is already signed; the checks then run on the
            // extracted content, and the original path is kept in signedFilePath.
            signedCertificate = signer.getFirmato(inputFullName, tempSignPath);

            // Se il file e' gia' firmato si lavora sul file temporaneo.
            if (signedCertificate != null) {

                LogError.getLogError().debug("Autentica - show: file gia' firmato");

                alreadySigned = true;

                // checkSignedFile reports and disposes on its own when it refuses, and the
                // structure check is then skipped.
                proceed = checkSignedFile(tempSignPath);

                filePath = tempSignPath;
                signedFilePath = inputFullName;

            }

            if (proceed) {
                checkFileStructure();
            }

        } catch (GestoreFirmaException ge) {

            LogError.getLogError().debug("Autentica - show: GestoreFirmaException");

            getErrorTextDialog().setTitle("Errore");
            errorTextDialog.setTesto(new StringBuffer("Attenzione!\n").append(ge.getMessaggio()).append(ge.getDettaglio()).toString());
            centerComponent(errorTextDialog, 120, 30);
            errorTextDialog.show();

            dispose();
            return;

        }
    }
}

/**
 * Same selection steps as show, without reading user.cfg or looking for an existing signature,
 * going straight to checkFileStructure.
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

            getErrorDialog().setTitle("Errore");
            errorDialog.cancellaRighe();
            errorDialog.setRiga2("Il file selezionato non esiste");
            errorDialog.setRiga3("oppure risulta vuoto.");
            errorDialog.setModal(true);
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

    // Runs on the progress thread once the .ccf exists.
    LogError.getLogError().debug("Autentica - showPredisposto: inizio ");
    // The signer's intermediate output is no longer needed once the .ccf is written.
    deleteFile(appendFilePath);

    signingDialog.setVisible(false);

    // The log is written before the dialog texts so its outcome can choose the note and the
    // details.
    boolean status = createAuthLog();

    getSendDialog();
    sendDialog.setHelp(new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(fileSeparator).append("help").append(fileSeparator).append("10.5.1").toString());
    sendDialog.setLabelTitoloText("Invia il file autenticato");
    sendDialog.setLabel1Text("        ");

    // The experimental banner follows the checkbox as it is now.
    if (!getEffectiveCheckbox().getState()) {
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

        // Details are cleared when the log was not written.
        detailsText = "";
    }

    sendDialog.setModal(true);

    centerComponent(sendDialog, 70, 30);
    getSigningDialog().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    Vector listOfFiles = new Vector();
    listOfFiles.addElement(outputFilePath);

    getSendDialog().setListaFile(listOfFiles);
    getSendDialog().setTitle(new StringBuffer("Autentica singolo file - ").append(fileName).toString());
    getSendDialog().setFunz("ASF");
    getSendDialog().setDettagli(detailsText);
    getSendDialog().setDettaglioFile("");

    // The chooser is disposed before the send dialog takes over; the send dialog is modal, so show
    // blocks this thread until it closes.
    dispose();

    LogError.getLogError().debug("Autentica - showPredisposto: fine ");

    getSendDialog().show();
}
public void windowActivated(WindowEvent e) {

    // Sets initial focus: OK in the message dialog, Annulla in the attention dialog, OK in the
    // environment dialog.
    if (e.getSource() == getMessageDialog())
        onInfoActivated(e);
    if (e.getSource() == getAttentionDialog())
        focusCancelButton(e);
    if (e.getSource() == getEnvironmentDialog())
        onEnvironmentActivated(e);

}
public void windowClosed(WindowEvent e) {}

public void windowClosing(WindowEvent e) {

	// Closing each dialog's window mirrors its cancel path; for the certificate dialog actionCode
	// 3 is stored before the dialog is disposed.
	if (e.getSource() == this)
		onWindowClosing(e);
	if (e.getSource() == getMessageDialog())
		onInfoWindowClosing(e);
	if (e.getSource() == getAttentionDialog())
		onAttentionClosing(e);
	if (e.getSource() == getEnvironmentDialog())
		onEnvironmentClosing(e);
	if (e.getSource() == getNameDialog())
		onCloseNameWindow(e);
	if (e.getSource() == getSignatureDialog())
		onSelectOption3(e);
	if (e.getSource() == getSignatureDialog())
		onCloseDialogWindow(e);
}
public void windowDeactivated(WindowEvent e) {}

public void windowDeiconified(WindowEvent e) {}

public void windowIconified(WindowEvent e) {}

public void windowOpened(WindowEvent e) {

    // The name dialog opens with focus on the name field.
    if (e.getSource() == getNameDialog())
        onOpenedFocus(e);

}
    /*
    * Scrive nel file temporaneo data e ora correnti e la versione dell'applicazione.
    */
    public void writeVersioneFI(String vers) throws Throwable {

        // Sets the JVM-wide default time zone to Europe/Rome before formatting the current time.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
        // Fifteen characters, date and time separated by a space, followed directly by the version
        // string.
        String timePos = new SimpleDateFormat("ddMMyyyy HHmmss").format(new Date());

        // Posizione di scrittura nel record di testa.
        int posTitle = 1755;

        RandomAccessFile writer = null;

        try {

            writer = new RandomAccessFile(tempAuthPath, "rw");

            // The seek below is absolute, so this readLine does not change where the bytes are
            // written.
            writer.readLine();

            writer.seek(posTitle);

            // Overwrites bytes of the work copy starting at offset 1755; the user's chosen file is
            // not touched.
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
