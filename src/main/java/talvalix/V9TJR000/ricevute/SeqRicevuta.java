/*
 * Lets the user pick a receipt file in a file chooser, or takes one passed in by another caller,
 * and routes it by the contents of its first line. show() checks the chosen file, and
 * routeInputFile reads its first ten characters. For receipt tags it starts openReceiptViewer on a
 * worker thread, after warning about existing output files. The viewer dialogs report back through
 * finePerformed into ritorno, which then runs processSelectedFile. That method reads the document
 * type from the first record, then either writes a text dump for the DFileGiganti viewer or loads
 * a handler class by name through CercaClasse and ClassRunner and calls it reflectively. Fields
 * such as inputFilePath, headerCode, operationKind and returnState carry state between these
 * steps, and selezioneOperazione sets the type and kind that titles and help pages depend on.
 */
package talvalix.V9TJR000.ricevute;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.EventObject;
import java.util.Vector;

import talvalix.V9TJU000.utility.CercaClasse;
import talvalix.V9TJU000.utility.ClassRunner;
import talvalix.V9TJU000.utility.CostantiGlobali;
import talvalix.V9TJU000.utility.CurrentDirectory;
import talvalix.V9TJU000.utility.DAttenzione1;
import talvalix.V9TJU000.utility.DAttenzioneContinua;
import talvalix.V9TJU000.utility.DElaborazioneInCorso;
import talvalix.V9TJU000.utility.DErrore;
import talvalix.V9TJU000.utility.DFileGiganti;
import talvalix.V9TJU000.utility.DStampaParziale;
import talvalix.V9TJU000.utility.LocalClassLoader;
import talvalix.V9TJU000.utility.Userinfo;
import talvalix.V9TJU000.utility.VerificaLunghezzaNome;

/**
 * A modal FileDialog that is also the Runnable body of its own worker thread and the listener for
 * the finish events of both receipt viewer dialogs.
 */
public class SeqRicevuta extends FileDialog implements WindowListener, Runnable,SeqElaborazioneRicevuteListener{

  private String pendingText = "";
  private String statusText = "";
  private String operationCode = "";
  String [] dati = new String[2];
  String [] datiFile;
  private String fileExtension="";
  /**
   * The chosen file name minus its last three characters, so appending "rel" or "rcc" gives the
   * paths checked in checkExistingOutputFile; for "abc_7.rel" it is "abc_7.".
   */
  private String fileBaseName="";
  private String selectedFileName="";
  private static String fileSeparator = File.separator;
  /**
   * Holds either "" or the first ten characters of the input file's first line; characters 5 to 10
   * pick the receipt version in routeInputFile and ritorno.
   */
  private String headerCode = "";
  private DAttenzione1 warningDialog=null;
  private DAttenzioneContinua continuousWarningDialog=null;
  private DElaborazioneInCorso progressDialog=null;
  private DErrore errorDialog=null;
  private DStampaParziale partialPrintDialog=null;
  private SeqElaborazioneRicevute viewReceiptsDialog=null;
  private String inputFilePath = "";
  private int pageCount = 0;
  /**
   * Set to 2 when finishWhenUnprocessed sees a failure, which makes ritorno return early on later
   * finish events; checkExistingOutputFile resets it to 0.
   */
  private int returnState = 0;
  /**
  ********** nomeFile relativo al file elenco standard creato dall'applicazione
  ********** in risposta alla generazione di una stampa
  */
  private String elencoFileName = "elenric";
  private int attemptCount = 0;
  private int retryCount = 0;
  private int statusCode = 0;
  private boolean cancelled = false;
  private Vector sectionVector = null;
  private Vector pageVector = null;
  private int operationType = 0;
  private int recordCount = 0;
  private int lineCount = 0;
  /**
  ********** Indica quale azione deve essere eseguita
  ********** 1 - mostra le ricevute
  */
  private int pendingAction = 0;
  /**
   * Receives the Integer returned by the loaded class's scriviFile; the values -9 and 0 choose the
   * branches in runReceiptClass.
   */
  private Integer printResult = new Integer(0);
  /**
  ********** Tipo e codice tipo documento utilizzati per istanziare classi
  *********************************************
  */
  private String documentType = "";
  private String documentCode = "";

  /**
   * Started with this object as its Runnable; every start is preceded by setting pendingAction to
   * 1, without which run does nothing.
   */
  private Thread workerThread = null;
  private Thread auxThread = null;
  private String operationKind = "";
  /**
  ********** Memorizza le informazioni di testata del file elenco
  */
  private Vector headerData = null;
  /**
  ********** Memorizza le informazioni sulle pagine/schede del file elenco
  */
  private Vector pageData = null;
  /**
  ********** Contiene il modo con cui la dialog è chiamata
  ********** 0 - chiamata da show()
  ********** 1 - chiamata da classe esterna con show(Vector)
  */
  private int callerMode = 0;
  private Vector printHeaders = new Vector();
  boolean printPage = true;
  boolean printLine = true;
  private String receiptClassName = "";
  private String fileFormat = "";
  /**
  ********** Destinati all'utilizzo di altre classi
  */
  private LocalClassLoader classLoader;
  private ClassRunner classRunner=null;
  /**
   * "old" for RICEV, RICE1 and RICE2 headers and "new" for RICE3, set in routeInputFile; with any
   * other value, including the initial "", openReceiptViewer opens no dialog.
   */
  private String versionState = "";
  private SeqElaborazioneRicevuteNew receiptNewDialog=null;
  private DFileGiganti giantFileDialog = null;
  private String emptyText = new String();
  /**
   * Text file under the root's prog folder that writeReceiptFile fills for the DFileGiganti
   * viewer; show and the TSTLB branch delete it.
   */
  private String tempOutputPath = CurrentDirectory.getRoot()+"prog"+SeqRicevuta.fileSeparator+"txtlib.txt";
  /**
   * Open only while writeReceiptFile runs; writeRecordLines closes it and sets it to null when a
   * record is too long.
   */
  private RandomAccessFile tempWriter=null;
  /**
   * Cleared by writeRecordLines or writeReceiptFile on failure; processSelectedFile opens the
   * viewer only while it is still true.
   */
  private boolean writeOk = true;

  /**
   * Only this constructor runs initLayout, so only dialogs built this way register as window
   * listener and as listener of both viewer dialogs, which is how finePerformed gets called.
   */
  public SeqRicevuta(Frame parent) {
    super(parent);
    initLayout();
  }
  public SeqRicevuta(Frame parent, String title) {
    super(parent,title);
  }
  public SeqRicevuta(Frame parent, String title, int mode) {
    super(parent,title,mode);
  }
  /**
  ***********************************************************************************************
  **********                              Methods                                      **********
  ***********************************************************************************************
  */
  private void centerComponent(Component component, int shiftx, int shifty) {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension componentSize = component.getSize();
    // The height shrinks by the fraction CostantiGlobali.riduzione of the full height. With 0.25, a
    // height of 400 becomes 300, and a second call leaves it 300.
    componentSize.height=CostantiGlobali.altezzaRidotta(component);
    component.setSize(componentSize.width,componentSize.height);
    int x = (screenSize.width - componentSize.width) / 2+shiftx;
    int y = (screenSize.height - componentSize.height) / 2+shifty;
    component.setLocation(x,y);
  }
  /**
  ***********************************************************************************************
  **********                      Visualizzazione di un file di ricevute                 **********
  ***********************************************************************************************
  */
  private void openReceiptViewer(){
    /*
    -- si cancella il file di appoggio dell'applicazione
    */
    File f = new File("elabric");
    if (f.exists()){
        f.delete();
    }
    String [] datiFile = new String[1];
    datiFile[0] = inputFilePath;
    String title = impostaTitolo();
    if (versionState.equals("old")){
      // lastIndexOf returns -1 when the path has no separator, so the +1 gives 0 and the whole
      // path becomes the title suffix.
      getViewReceiptsDialog().setTitle(title + this.inputFilePath.substring(this.inputFilePath.lastIndexOf(this.fileSeparator)+1,this.inputFilePath.length()));
      getViewReceiptsDialog().show(datiFile);
    } else if (versionState.equals("new")){
      getReceiptNewDialog().setTitle(title + this.inputFilePath.substring(this.inputFilePath.lastIndexOf(this.fileSeparator)+1,this.inputFilePath.length()));
      getReceiptNewDialog().show(datiFile);
    }
  }
  /**
  ***********************************************************************************************
  **********                              Stampa di un file di ricevute                 **********
  ***********************************************************************************************
  */
  private void openPrintDialog() {
    /*
    -- si prepara la finestra di dialogo per la stampa eventuale del file elenco
    */
    getPartialPrintDialog().setModal(true);
    getPartialPrintDialog().setTitle( "Stampa ricevute ed elenco"+" - "+getFile());
    getPartialPrintDialog().setFunzione("ril");
    getPartialPrintDialog().setFileName(elencoFileName);
    getPartialPrintDialog().setSubHeader(pageData,headerData);
    getPartialPrintDialog().setPrintPar(printHeaders,printPage,printLine);
    getPartialPrintDialog().show();
    deleteElencoFile();
    if (getPartialPrintDialog().getRitorno()==2){
      this.show();
    }
  }
  /**
   * Exceptions from dispose are only printed, so closing the window never throws out of the
   * listener.
   */
  private void disposeOnClose(WindowEvent event) {
    try {
      this.dispose();
    } catch (Throwable ivjExc) {
      ignoreError(ivjExc);
    }
  }
  /**
   * Both finish handlers call ritorno, and an exception from it is only printed, leaving the
   * dialogs as they are.
   */
  private void onFinishReturn(java.util.EventObject eventObject) {
    try {
      ritorno();
    } catch (Throwable ivjExc) {
      ignoreError(ivjExc);
    }
  }
  private void onFinishReturnNew(java.util.EventObject eventObject) {

    try {
      ritorno();
    } catch (Throwable ivjExc) {
      ignoreError(ivjExc);
    }
  }

  /**
   * True when the path prog/talvalix/V9TJU001/delegaF24 under the root exists, as a file or a
   * folder; processSelectedFile asks only for documents of type S24A0.
   */
  private boolean isDelegaF24Installed() {
     boolean modF24Exists = false;
     File f = new File(CurrentDirectory.getRoot()+"prog"+File.separator+"talvalix"+File.separator+"V9TJU001"+File.separator+"delegaF24");
     if (f.exists()) {
       modF24Exists = true;
     }
     return modF24Exists;
  }

  /**
   * Warns before output would be overwritten. The processed path is built from
   * Userinfo.getRicevute() and the compressed path from Userinfo.getRicCompresse(), both with
   * fileBaseName. If either exists, the warning dialog's result decides: 1 starts the viewer
   * thread, 3 closes this dialog, and any other value closes and reopens the chooser. If neither
   * exists, the viewer thread starts at once.
   */
  private void checkExistingOutputFile() {
      String outputFilePath = "";
      String comment = "";
      String processedFilePath = Userinfo.getRicevute()+this.fileBaseName+"rel";
      File f = new File(processedFilePath);
      String compressedFilePath = Userinfo.getRicCompresse()+this.fileBaseName+"rcc";
      File fCompressed= new File(compressedFilePath);
      returnState = 0;
      int l=this.inputFilePath.length();
      fileExtension = this.inputFilePath.substring(l-4,l);
      VerificaLunghezzaNome controlloLunghezza = new VerificaLunghezzaNome();
      // When the compressed file exists it is the one named in the single-file message and is
      // labelled "da elaborare"; otherwise the processed file is named and labelled "elaborato".
      outputFilePath = processedFilePath;
      if (fCompressed.exists()) outputFilePath=compressedFilePath;
      comment = "elaborato";
      if (fCompressed.exists()) comment = "da elaborare";
      if ((f.exists()) || (fCompressed.exists())) {
        getContinuousWarningDialog();
        String title = this.impostaTitolo();
        String help = this.impostaHelp();
        getContinuousWarningDialog().setHelp(help);
        continuousWarningDialog.setTitle(title + selectedFileName);
        continuousWarningDialog.cancellaRighe();
        continuousWarningDialog.setLabel11Text("Attenzione!  Esiste già un file di ricevute "+ comment);
        continuousWarningDialog.setLabel12Text("con il nome:                  ");
        continuousWarningDialog.setLabel13Text("  "+controlloLunghezza.controllaLunghezza(outputFilePath,46));
        continuousWarningDialog.setLabel14Text("Se  si  procede nella elaborazione  tale file  verrà");
        continuousWarningDialog.setLabel15Text("sovrascritto.          ");
        continuousWarningDialog.setFontLabel13(new Font("dialog",1,14));
        // With both files present, the message lines are replaced to list both paths, each
        // shortened by controllaLunghezza to 46.
        if ((f.exists()) && (fCompressed.exists())) {
          continuousWarningDialog.setLabel11Text("Attenzione!  Esistono  già  i seguenti file:");
          continuousWarningDialog.setLabel12Text("  "+controlloLunghezza.controllaLunghezza(processedFilePath,46));
          continuousWarningDialog.setLabel13Text("  "+controlloLunghezza.controllaLunghezza(compressedFilePath,46));
          continuousWarningDialog.setLabel14Text("Se  si  procede nella elaborazione  tali  file  verranno");
          continuousWarningDialog.setLabel15Text("sovrascritti.                      ");
       continuousWarningDialog.setFontLabel12(new Font("dialog",1,14));
        continuousWarningDialog.setFontLabel13(new Font("dialog",1,14));
        }
        // These bounds give the dialog its width and starting height; centerComponent then reduces
        // the height and centres it.
        continuousWarningDialog.setBounds(257,513,500,231);
        this.centerComponent(continuousWarningDialog,120,30);
        continuousWarningDialog.show();
        if (continuousWarningDialog.getRitorno()==1) {
          pendingAction=1;
          workerThread = new Thread(this);
          workerThread.start();
        } else {
          // Any value other than 1 and 3 disposes and calls show again, which clears the temp
          // files and opens the chooser from scratch.
          if (continuousWarningDialog.getRitorno()==3) dispose();
          else {
            dispose();
            show();
          }
        }
      }
      else {
        pendingAction=1;
        workerThread = new Thread(this);
        workerThread.start();
      }
  }
  /**
   * True when the last four characters of inputFilePath are ".rel", ".REL", ".rcc" or ".RCC";
   * mixed case such as ".Rel" gives false, and a path shorter than four characters makes substring
   * throw.
   */
  private boolean hasReceiptExtension() {
    boolean expectedExtension = true;
    int l=this.inputFilePath.length();
    fileExtension = this.inputFilePath.substring(l-4,l);
    if (!((fileExtension.equals(".rel")) || (fileExtension.equals(".REL")) ||
        (fileExtension.equals(".RCC")) || (fileExtension.equals(".rcc")))) {
        expectedExtension = false;
      }
    return expectedExtension;
  }
  /**
   * Picks the next step from headerCode. An empty header means the first line could not be read,
   * so an error is shown and this dialog closes. The tags RICEV, RICE1, RICE2 or RICE3 at
   * characters 5 to 10 lead to the viewer. Any other tag goes to ritorno, which for a non-receipt
   * tag calls finishWhenUnprocessed at once.
   */
  private void routeInputFile() {
   /// per verificare se il file riguarda le ricevute della nuova architettura
    long filePresence = 1;
    try {
    headerCode=readHeaderCode();
    if (headerCode.equals("")) {
       // getErrorDialog is called first so that the errorDialog field used on the following lines
       // is already filled.
       getErrorDialog().setTitle("Errore");
       errorDialog.cancellaRighe();
       errorDialog.setRiga2("Errore nella lettura del");
       errorDialog.setRiga3("file delle ricevute.    ");
       this.centerComponent(errorDialog,120,30);
       errorDialog.show();
       this.dispose();
    } else if ((headerCode.substring(5,10).equals("RICEV")) || (headerCode.substring(5,10).equals("RICE1")) ||
      (headerCode.substring(5,10).equals("RICE2")) || (headerCode.substring(5,10).equals("RICE3"))){
      /**
      ********** Il file selezionato riguarda le ricevute:
      ********** si individua la versione delle ricevute
      ********** (RICE3 - "new", altrimenti "old").
      */
      try {
      versionState = "old";
      if (headerCode.substring(5,10).equals("RICE3")) versionState = "new";
      // Parses the text between the first "_" and the first "." of the file name. "ric_00012.rel"
      // gives 12, and a name without "_" parses from the start, so "12345.rel" gives 12345.
      // Letters there, or a name without ".", make it throw and give -1. Only a value above zero
      // runs checkExistingOutputFile; 0 or -1 start the viewer thread directly.
      filePresence=Long.parseLong(this.selectedFileName.substring(this.selectedFileName.indexOf("_")+1,this.selectedFileName.indexOf(".")));
      }
      catch (Throwable t) {
      filePresence = -1;
      }
      if (filePresence > 0 ){
      checkExistingOutputFile();
      }
      else {
      pendingAction=1;
      workerThread = new Thread(this);
      workerThread.start();
      }
    }
    else {
      ritorno();
    }
    }
    catch (IOException ex) {
       getErrorDialog().setTitle("Errore");
       errorDialog.cancellaRighe();
       errorDialog.setRiga2("Errore nella lettura del");
       errorDialog.setRiga3("file delle ricevute.    ");
       this.centerComponent(errorDialog,120,30);
       errorDialog.show();
       this.dispose();
    }
  }
  /**
  ***********************************************************************************************
  **********                              Cancellazione file di output                  **********
  ***********************************************************************************************
  */
  public void deleteFileNameOut(){
    File f = new File(tempOutputPath);
    try{
      if (f.exists())f.delete();
    } catch (Throwable ex){
  ex.printStackTrace();
}
}
  /**
   * Deletes the elenco file relative to the working directory; File.delete only returns false when
   * the file is missing.
   */
  private void deleteElencoFile(){
    File f = new File(elencoFileName);
    f.delete();
  }
  /**
   * Runs processSelectedFile and, when it reports failure, closes this dialog and sets returnState
   * to 2 so later ritorno calls return early.
   */
  private void finishWhenUnprocessed() {
    boolean successfulOperation = processSelectedFile();
    if (!successfulOperation) {
      this.dispose();
      returnState = 2;
    }
  }
  /**
   * Checks that a handler class for documentType and the given operation can be loaded. It tries
   * getClasseRicevute with the input path first and falls back to getClasse, recording the
   * fallback as 1. It then builds and discards one no-argument instance. Any failure shows "Modulo
   * non installato", closes this dialog and returns -1. The 0 or 1 result tells gestioneRicevute
   * which lookup to repeat.
   */
  private int checkModuleInstalled(String operazione) {
    int flag = 0;
    LocalClassLoader classLoader= new LocalClassLoader(".");
    ClassRunner cr=null;
    try {
      CercaClasse cerca = new CercaClasse();
      String classe = cerca.getClasseRicevute(documentType,operazione,inputFilePath);
      if (classe.trim().equals("")) {
        classe = cerca.getClasse(documentType,operazione);
        flag= 1;
      }
      if (classe.equals("")) {
        flag=-1;
      }
      cr= new ClassRunner(classLoader,classe,classe);
      cr.setNumArgConstructor(0);
      cr.createInstance();
      cr=null;
    } catch (Throwable e){
      flag=-1;
      e.printStackTrace();
      getErrorDialog().cancellaRighe();
      getErrorDialog().setRiga2("Modulo non installato:");
      getErrorDialog().setRiga3("Tipo - "+documentType);
      this.getErrorDialog().show();
      this.dispose();
    }
    return flag;
  }
  /**
   * Sends finish events from either viewer dialog to ritorno through its handler; events from
   * other sources are ignored.
   */
  public void finePerformed(EventObject sorgente) {
    if (sorgente.getSource() == this.getViewReceiptsDialog()) {
      this.onFinishReturn(sorgente);
    }
    if (sorgente.getSource() == this.getReceiptNewDialog()) {
      this.onFinishReturnNew(sorgente);
    }
  }
  /**
   * Forces operationKind to "RI" and checks the module with that kind. It then looks up the class
   * for operation code "RIV" with the same lookup that passed the check, getClasse after the
   * fallback and getClasseRicevute otherwise, and passes it to runReceiptClass. After a -1 the
   * check has already shown its error, and nothing runs.
   */
  public void gestioneRicevute() {
    String operCode="RIV";
    this.operationKind = "RI";
    int flag=checkModuleInstalled(this.operationKind);
    if (flag!=-1) {
      CercaClasse cerca = new CercaClasse();
      if (flag==1) {
        this.receiptClassName  = cerca.getClasse(documentType,operCode);
      }
      else {
        this.receiptClassName  = cerca.getClasseRicevute(documentType,operCode,inputFilePath);
      }
      runReceiptClass(receiptClassName);
    }
  }
  /**
   * Builds the warning dialog on first use. It is made with a new unowned Frame and then rebuilt
   * with the parent frame; if casting getParent to Frame throws, the catch keeps the first
   * instance without size or title. The title is fixed at build time from impostaTitolo and
   * selectedFileName.
   */
  private DAttenzione1 getWarningDialog() {
    if (warningDialog == null) {
      try {
        warningDialog = new DAttenzione1(new java.awt.Frame());
        warningDialog.setName("DAttenzione11");
        warningDialog = new DAttenzione1(((java.awt.Frame)this.getParent()));
        warningDialog.setName("DAttenzione11");
        warningDialog.setSize(350, 220);
        warningDialog.setTitle(this.impostaTitolo() + this.selectedFileName);
      } catch (Throwable ivjExc) {
        ignoreError(ivjExc);
      }
    }
    return warningDialog;
  }
  /**
   * Same build-on-first-use pattern: the dialog owned by the parent frame replaces the unowned one
   * unless the cast throws.
   */
  private DAttenzioneContinua getContinuousWarningDialog() {
    if (continuousWarningDialog == null) {
      try {
        continuousWarningDialog = new DAttenzioneContinua(new java.awt.Frame());
        continuousWarningDialog.setName("DAttenzioneContinua1");
        continuousWarningDialog = new DAttenzioneContinua(((java.awt.Frame)this.getParent()));
        continuousWarningDialog.setName("DAttenzioneContinua1");
      } catch (Throwable ivjExc) {
        ignoreError(ivjExc);
      }
    }
    return continuousWarningDialog;
  }
  /**
   * Here the dialog owned by the parent frame replaces the unowned one only when
   * CostantiGlobali.SistemaOp is "WIN" or "AIX"; for other values the unowned instance is kept.
   */
  private DElaborazioneInCorso getProgressDialog() {
    if (progressDialog == null) {
      try {
        progressDialog = new DElaborazioneInCorso(new java.awt.Frame());
        progressDialog.setName("DElaborazioneInCorso1");

        if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX")) {
          progressDialog = new DElaborazioneInCorso(((java.awt.Frame)this.getParent()));
          progressDialog.setName("DElaborazioneInCorso1");
        }
      } catch (Throwable ivjExc) {
        ignoreError(ivjExc);
      }
    }
    return progressDialog;
  }
  /**
   * Same choice of owner by CostantiGlobali.SistemaOp as the progress dialog; the chosen instance
   * is then made modal, unless an exception came first.
   */
  private DErrore getErrorDialog() {
    if (errorDialog == null) {
      try {
        errorDialog = new DErrore(new java.awt.Frame());
        errorDialog.setName("DErrore11");

        if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX")) {
          errorDialog = new DErrore(((java.awt.Frame)this.getParent()));
          errorDialog.setName("DErrore11");
        }
        errorDialog.setModal(true);
      } catch (Throwable ivjExc) {
        ignoreError(ivjExc);
      }
    }
    return errorDialog;
  }
  /**
   * Same build-on-first-use pattern for the viewer of oversized documents used in the TSTLB
   * branch.
   */
  private DFileGiganti getGiantFileDialog() {
      if (giantFileDialog == null) {
        try {
          giantFileDialog = new DFileGiganti(new java.awt.Frame());
          giantFileDialog.setName("DFileGiganti1");
          giantFileDialog = new DFileGiganti(((java.awt.Frame)this.getParent()));
          giantFileDialog.setName("DFileGiganti1");
        } catch (Throwable ivjExc) {
          ignoreError(ivjExc);
        }
      }
      return giantFileDialog;
  }
  /**
   * Sets documentCode from characters 27 to 32 of record and looks up its class: getClasse when
   * documentType is "LOC00", getClasseRicevute with the input path otherwise. It calls getDocOK
   * when operCode is "OK" and getDocNOK for any other value, passing the record, and returns the
   * Integer result. Failures are printed and rethrown.
   */
  private int invokeDocumentRender(String operCode, String classType,String record) throws Throwable {
    int flag = 0;
    LocalClassLoader classLoader= new LocalClassLoader(".");
    ClassRunner classRunner=null;

    try {
      documentCode = record.substring(27,32);
      CercaClasse cerca= new CercaClasse();
      String className = "";
      if (documentType.equals("LOC00")) {
        className = cerca.getClasse(documentCode,classType);
      } else {
        className = cerca.getClasseRicevute(documentCode,classType,inputFilePath);
      }
      if (operCode.equals("OK")) {
        classRunner = new ClassRunner(classLoader,className,"getDocOK");
      } else {
        classRunner = new ClassRunner(classLoader,className,"getDocNOK");
      }
      classRunner.setNumArgConstructor(0);
      classRunner.createInstance();
      classRunner.setNumberOfArguments(1);
      classRunner.addArgument(record);
      flag = ((Integer)classRunner.invokeMethod()).intValue();
      classRunner=null;
    } catch (Throwable e) {
      e.printStackTrace();
      throw e;  //si propaga al chiamante
    }
    return flag;
  }
  /**
   * Same build-on-first-use pattern for the partial-print dialog used by openPrintDialog.
   */
  private DStampaParziale getPartialPrintDialog() {
      if (this.partialPrintDialog == null) {
        try {
          this.partialPrintDialog = new DStampaParziale(new java.awt.Frame());
          this.partialPrintDialog.setName("DStampaParziale1");
          this.partialPrintDialog = new DStampaParziale(((java.awt.Frame)this.getParent()));
          this.partialPrintDialog.setName("DStampaParziale1");
      } catch (Throwable ivjExc) {
          ignoreError(ivjExc);
      }
      }
      return this.partialPrintDialog;
  }
  /**
   * Resets the print settings (headers null, both flags true, result 0) and drives className
   * through ClassRunner. For kind "RR" it has the class write the elenco file from inputFilePath
   * and, on success, collects header, page and print settings for openPrintDialog. For other kinds
   * it passes callerMode to setRitorno and then calls show with the input path, operationType and
   * operationKind. Any failure outside the inner catches shows "Modulo non installato" and closes
   * this dialog.
   */
  private void runReceiptClass(String className) {
    classLoader= new LocalClassLoader(".");
    classRunner=null;
    printHeaders=null;
    printLine=true;
    printPage=true;
    printResult = new Integer(0);
    try {
      if (this.operationKind=="RR") {
      classRunner = new ClassRunner(classLoader,className,"scriviFile");
      classRunner.setNumArgConstructor(0);
      classRunner.createInstance();
      classRunner.setNumberOfArguments(3);
      classRunner.addArgument(new String("RR"));
      classRunner.addArgument(inputFilePath);
      classRunner.addArgument(elencoFileName);
      printResult = (Integer)classRunner.invokeMethod();
      classRunner=null;
      //Controlla della versione dei dati nel file delle ricevute
      if (printResult.intValue() == -9) {//non può essere visualizzato
      String versione="";
      try {
      classLoader= new LocalClassLoader(".");
      classRunner=null;
      classRunner = new ClassRunner(classLoader,receiptClassName,"getVersioneRicevutaFile");
      classRunner.setNumArgConstructor(0);
      classRunner.createInstance();
      classRunner.setNumberOfArguments(0);
      versione = (String)classRunner.invokeMethod();
      }
      catch (Throwable ex) {
      }
      this.getErrorDialog().setTitle("Errore");
      this.getErrorDialog().cancellaRighe();
      this.getErrorDialog().setModal(true);
      this.getErrorDialog().setRiga1("Il file di ricevute selezionato non puo'");
      this.getErrorDialog().setRiga2("essere visualizzato ne' stampato con la");
      this.getErrorDialog().setRiga3("versione corrente di Entratel.  Bisogna");
      if (versione.trim().equals("")) this.getErrorDialog().setRiga4("installare la nuova versione.");
      else this.getErrorDialog().setRiga4("installare la versione "+versione.substring(2,3)+"."+versione.substring(3,4)+"."+versione.substring(4)+" .");
      this.centerComponent(this.getErrorDialog(),120,30);
      // getProgressDialog builds the dialog if it does not exist yet, only so it can be disposed
      // and its cursor reset.
      this.getProgressDialog().dispose();
      this.getProgressDialog().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      this.getErrorDialog().show();
      this.dispose();
      return;
      }
      // Only a result of 0 reads the header and pages; other values besides -9 leave headerData
      // and pageData unchanged.
      if (printResult.intValue() == 0) {
        classRunner = new ClassRunner(classLoader,className,"getHeader");
        classRunner.setNumArgConstructor(0);
        classRunner.createInstance();
        classRunner.setNumberOfArguments(1);
        classRunner.addArgument("RR");
        this.headerData = (Vector)classRunner.invokeMethod();
        classRunner = new ClassRunner(classLoader,className,"getPagine");
        classRunner.setNumArgConstructor(0);
        classRunner.createInstance();
        classRunner.setNumberOfArguments(1);
        classRunner.addArgument("RR");
        this.pageData =(Vector)classRunner.invokeMethod();
        // The three print settings are optional: a class without one of these methods throws into
        // the empty catch, keeping the values already read and the defaults reset above for the
        // rest.
        try {
          classRunner = new ClassRunner(classLoader,className,"getPrintHeader");
          classRunner.setNumArgConstructor(0);
          classRunner.createInstance();
          classRunner.setNumberOfArguments(0);
          printHeaders = (Vector)classRunner.invokeMethod();
          classRunner = new ClassRunner(classLoader,className,"getPrintPage");
          classRunner.setNumArgConstructor(0);
          classRunner.createInstance();
          classRunner.setNumberOfArguments(0);
          Boolean printFlag = (Boolean)classRunner.invokeMethod();
          printPage = printFlag.booleanValue();
          classRunner = new ClassRunner(classLoader,className,"getPrintLine");
          classRunner.setNumArgConstructor(0);
          classRunner.createInstance();
          classRunner.setNumberOfArguments(0);
          printFlag = (Boolean)classRunner.invokeMethod();
          printLine = printFlag.booleanValue();
        } catch (Throwable e) {
        }
      }
    }
    else {
      // setRitorno and show are called on two separate instances, each built with the parent frame
      // as its single constructor argument.
      classRunner = new ClassRunner(classLoader,className,"setRitorno");
      classRunner.setNumArgConstructor(1);
      classRunner.addArgConstructor(this.getParent());
      classRunner.createInstance();
      classRunner.setNumberOfArguments(1);
      classRunner.addArgument(new Integer(callerMode));
      classRunner.invokeMethod();
      classRunner = new ClassRunner(classLoader,className,"show");
      classRunner.setNumArgConstructor(1);
      classRunner.addArgConstructor(this.getParent());
      classRunner.createInstance();
      classRunner.setNumberOfArguments(3);
      classRunner.addArgument(inputFilePath);
      classRunner.addArgument(new Integer(operationType));
      classRunner.addArgument(operationKind);
      classRunner.invokeMethod();
      classRunner=null;
      }
    }
    catch (Throwable e) {
      e.printStackTrace();
      getErrorDialog().cancellaRighe();
      getErrorDialog().setRiga2("Modulo non installato:");
      getErrorDialog().setRiga3("Tipo - "+documentType);
      this.getErrorDialog().show();
      this.dispose();
    }

  }
  /**
   * Builds the old-format viewer on first use, modal and owned by the parent frame when the cast
   * works. registerListeners builds it from the constructor while selectedFileName is still "",
   * and openReceiptViewer sets the real title before showing it.
   */
  private SeqElaborazioneRicevute getViewReceiptsDialog() {
      if (viewReceiptsDialog == null) {
        try {
          viewReceiptsDialog = new SeqElaborazioneRicevute(new java.awt.Frame());
          viewReceiptsDialog.setName("SeqElaborazioneRicevute1");
          viewReceiptsDialog.setTitle("Visualizza ricevute documenti");
          viewReceiptsDialog = new SeqElaborazioneRicevute(((java.awt.Frame)this.getParent()));
          viewReceiptsDialog.setName("SeqElaborazioneRicevute1");
          viewReceiptsDialog.setTitle("Visualizza ricevute documenti"+" - "+selectedFileName);
          viewReceiptsDialog.setModal(true);
        } catch (Throwable ivjExc) {
          ignoreError(ivjExc);
        }
      }
      return viewReceiptsDialog;
  }
  /**
   * Same pattern for the RICE3 viewer used when versionState is "new".
   */
  private SeqElaborazioneRicevuteNew getReceiptNewDialog() {
      if (receiptNewDialog == null) {
        try {
          receiptNewDialog = new SeqElaborazioneRicevuteNew(new java.awt.Frame());
          receiptNewDialog.setName("SeqElaborazioneRicevuteNew1");
          receiptNewDialog = new SeqElaborazioneRicevuteNew(((java.awt.Frame)this.getParent()));
          receiptNewDialog.setName("SeqElaborazioneRicevuteNew1");
          receiptNewDialog.setTitle("Visualizza ricevute documenti"+" - "+selectedFileName);
          receiptNewDialog.setModal(true);
        } catch (Throwable ivjExc) {
          ignoreError(ivjExc);
        }
      }
      return receiptNewDialog;
  }
  /**
   * Prints the trace to standard output; the dialog builders and close handlers use it so their
   * failures never propagate.
   */
  private void ignoreError(Throwable exception) {
    exception.printStackTrace(System.out);
  }
  /**
  * Restituisce l'Help da visualizzare contestualmente al tipo di funzionalità
  * selezionata.
  */
  public String impostaHelp() {
    String helpView = "";
    if (operationType==2) {
      if (operationKind=="RI") {
        helpView = System.getProperty("user.dir")+fileSeparator+"help"+fileSeparator+"ricevute2a.html";
      }
      else
      if (operationKind=="QI") {
        helpView = System.getProperty("user.dir")+fileSeparator+"help"+fileSeparator+"ricevutexx.html";
      }
      else
      if (operationKind=="RR") {
        helpView = System.getProperty("user.dir")+fileSeparator+"help"+fileSeparator+"ricevute2d.html";
      }
    }
    else {
      if (operationKind=="RI") {
        helpView = System.getProperty("user.dir")+fileSeparator+"help"+fileSeparator+"ricevute1d.html";
      }
      else
      if (operationKind=="QI") {
        helpView = System.getProperty("user.dir")+fileSeparator+"help"+fileSeparator+"ricevutexx.html";
      }
    }
    return helpView;
  }
  private void setReturnState(int state) {
    this.returnState=state;
  }
  /**
  * Restituisce in una stringa il Titolo da visualizzare contestualmente al tipo di funzionalità
  * selezionata.
  */
  public String impostaTitolo() {
    String titleView = "";
    if (operationType==2) {
      if (operationKind=="RI") {
        titleView = "Stampa ricevute documenti"+" - ";
      }
      else
      if (operationKind=="QI") {
        titleView = "Stampa documenti scartati"+" - ";
      }
      else
      if (operationKind=="RR") {
        titleView = "Stampa ricevute ed elenco"+" - ";
      }
    }
    else {
      if (operationKind=="RI") {
        titleView = "Visualizza ricevute documenti"+" - ";
      }
      else
      if (operationKind=="QI") {
        titleView = "Visualizza documenti scartati"+" - ";
      }
    }
    return titleView;
  }
  /**
   * Called from the constructor through initLayout, so both viewer dialogs are built when this
   * dialog is created, with this object as their listener.
   */
  private void registerListeners() {
    addWindowListener(this);
    getViewReceiptsDialog().addSeqElaborazioneRicevuteListener(this);
    getReceiptNewDialog().addSeqElaborazioneRicevuteListener(this);
  }
  /**
   * Uses no layout manager and starts the chooser in the root directory.
   */
  private void initLayout() {
    this.setName("SeqRicevuta");
    setLayout(null);
    registerListeners();
    setDirectory(CurrentDirectory.getRoot());
  }
  /**
   * Gives headerCode a ten-character value so the substring(5,10) calls in ritorno stay in range
   * before any file is read; that slice matches none of the receipt tags.
   */
  public void inizializza() {
    headerCode = "%%iiww??99";
    this.setFile("");
    this.centerComponent(this,80,10);
  }
  /**
   * Reads only the first record of inputFilePath. Unless operationKind is "RR", character 17 must
   * be P or Z, or a "not a receipt file" error is shown and false returned. Characters 27 to 32
   * give the document type and code, and 18 to 24 the file format. The type then chooses between
   * the text dump, the F24 check and gestioneRicevute. Any exception, such as a first record too
   * short for these substrings, shows a read error and returns false.
   */
  private boolean processSelectedFile() {
    boolean successfulOperation = true;
    documentCode = "";
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(inputFilePath));
      String record=new StringBuffer().toString();
      record =reader.readLine();
      // A null first record, meaning an empty file, makes the condition true before any substring
      // runs.
      if (record == null || (!record.substring(17,18).equals("P") && !record.substring(17,18).equals("Z") && !this.operationKind.equals("RR"))) {
         this.getErrorDialog().cancellaRighe();
         this.getErrorDialog().setRiga2("Non  è  stato  selezionato  un ");
         this.getErrorDialog().setRiga3("file contenente delle ricevute.");
         this.getErrorDialog().show();
        successfulOperation = false;
        reader.close();
        this.dispose();
      }
      else {
        this.documentType = record.substring(27,32);
        this.documentCode = record.substring(27,32);
        this.fileFormat= record.substring(18,24);
 //      ** si crea nuovo documentType
        if (this.fileFormat.equals("TXTLIB")) this.documentType += "_"+fileFormat;
      reader.close();
      if (documentType.equals("TSTLB")) {
        //documenti giganti: il contenuto viene scritto in un file di testo e visualizzato
        writeReceiptFile();
        if (this.writeOk) {
          this.getGiantFileDialog().setNomeFile(tempOutputPath);
          this.getGiantFileDialog().setFunzione("rdo");
          this.getGiantFileDialog().setTitle("Visualizza/Stampa - " + inputFilePath.substring(this.inputFilePath.lastIndexOf(this.fileSeparator)+1));
          this.getGiantFileDialog().setModal(true);
          this.getGiantFileDialog().show();
          deleteFileNameOut();
        }
      } else if (documentType.equals("S24A0")) {
        // controllo se è installata l'applicazione che consente la gestione del
        // Modello F24 Semplificato
        if (!this.isDelegaF24Installed()) {
          getContinuousWarningDialog();
          getContinuousWarningDialog().setAbilitaHelp(false);
          continuousWarningDialog.setTitle( "Visualizza/Stampa - " + inputFilePath.substring(this.inputFilePath.lastIndexOf(this.fileSeparator)+1) );
          continuousWarningDialog.cancellaRighe();
          continuousWarningDialog.setLabel11Text("ATTENZIONE!  E' stato selezionato un file contenente");
          continuousWarningDialog.setLabel12Text("documenti di tipo \"Modello F24 Semplificato\". ");
          continuousWarningDialog.setLabel13Text("L'applicazione che consente la gestione di tali documenti");
          continuousWarningDialog.setLabel14Text("non risulta installata all'interno di Entratel sotto il menu");
          continuousWarningDialog.setLabel15Text("\"Applicazioni\".");
          continuousWarningDialog.setLabel16Text("");
          continuousWarningDialog.setLabel17Text("Tale applicazione e' reperibile sul sito del Servizio");
          continuousWarningDialog.setLabel18Text("Telematico Entratel nella sezione \"Software\".");
          continuousWarningDialog.setFontLabel13(new Font("dialog",0,14));
          continuousWarningDialog.setBounds(257,513,450,231);
          this.centerComponent(continuousWarningDialog,120,30);
          continuousWarningDialog.show();
          // A result of 1 continues with gestioneRicevute even though the application is missing;
          // anything else closes this dialog.
          if (continuousWarningDialog.getRitorno()==1) {
            this.gestioneRicevute();
          }
          else {
            this.dispose();
          }
        }
        else this.gestioneRicevute();
      } else this.gestioneRicevute();
    }
    } catch (Throwable exception) {
      getErrorDialog().cancellaRighe();
      getErrorDialog().setRiga2("Errore nella lettura del");
      getErrorDialog().setRiga3("file  delle  ricevute.  ");
      // documentCode was reset to "" at the top, so a failure before the first record is parsed
      // shows an empty code here.
      getErrorDialog().setRiga4("Errore : "+"SEQ - 1 - "+documentCode);
      this.getErrorDialog().show();
      successfulOperation = false;
      this.dispose();
    } finally {
      try {
        if (reader != null) reader.close();
      } catch (IOException e) {
      }
    }
    return successfulOperation;
  }
  /**
   * Every exception while reading is swallowed here, so the caller gets either the first ten
   * characters or "". Only a failure to close the file reaches it, as an IOException.
   */
  private String readHeaderCode()throws IOException {
    String headerCode="";
    String record = "";
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(inputFilePath));
      record=reader.readLine();
      if (record == null) {
        return headerCode;
      }
      // A line shorter than ten characters makes substring throw, and the swallowed exception
      // leaves "" as the result.
      headerCode=record.substring(0,10);
    } catch (Throwable exception) {
    } finally {
      if (reader != null) reader.close();
    }
    return headerCode;
  }
  /**
   * Standalone start: builds the dialog on a throwaway Frame, makes it modal, attaches
   * uvm.abt.edit.WindowCloser by reflection when that class can be loaded (any failure ignored)
   * and makes it visible.
   */
  public static void main(String args[]) {
  try {
  SeqRicevuta dialog = new SeqRicevuta(new java.awt.Frame());
  dialog.setModal(true);

  try {
  Class c = Class.forName("uvm.abt.edit.WindowCloser");

  c.getConstructor(new Class[] { Window.class }).newInstance(new Object[] { dialog });
  }catch (Throwable exc) {}
  dialog.setVisible(true);

} catch (Throwable exc) {
  System.err.println("Exception occurred in main() of java.awt.FileDialog");
}
}

//-----------------------------------------------------------------------
/**
********** Termina la gestione delle ricevute richiedendo il file elenco
    per una eventuale stampa
*/
public void ritorno() {
  // selezionate ricevute RICEV, RICE1 o RICE2
  if (headerCode.substring(5,10).equals("RICEV") || headerCode.substring(5,10).equals("RICE1") ||
       (headerCode.substring(5,10).equals("RICE2"))) {
    // For RICEV, RICE1 and RICE2 files, the old viewer's getParam decides. 2 hides the viewer and
    // reopens this chooser. 1 continues unless returnState is already 2. Any other value stops. On
    // continue, inputFilePath is replaced by the viewer's getNomeProt before processSelectedFile
    // reads it.
    if (getViewReceiptsDialog().getParam()==2){
      getViewReceiptsDialog().setVisible(false);
      this.show();
      return;
    }
    else if (returnState == 2 || getViewReceiptsDialog().getParam() != 1) return;
    inputFilePath = getViewReceiptsDialog().getNomeProt();
  }
  else
  // selezionato ricevute versione 3
  if (headerCode.substring(5,10).equals("RICE3")) {
    // The same rule for RICE3 files, asking the new viewer instead.
    if (getReceiptNewDialog().getParam()==2) {
      getReceiptNewDialog().setVisible(false);
      this.show();
      return;
    }
    else if (returnState == 2 || getReceiptNewDialog().getParam() != 1) return;
    inputFilePath = getReceiptNewDialog().getNomeProt();
  }
  // Reached at once for non-receipt headers, and for receipt headers only after the viewer
  // answered 1.
  finishWhenUnprocessed();
}
//-----------------------------------------------------------------------

public void run() {
  // Opens the viewer only when pendingAction is 1; every caller sets it just before starting the
  // thread.
  if (this.pendingAction == 1) {
    openReceiptViewer();
  }
}
/**
 * Writes one record to tempWriter as 80-character lines, stopping at a line whose trimmed text is
 * "F". Only whole blocks are written: a 250-character record gives 250/80 = 3 lines covering
 * characters 0 to 239, and the last 10 are dropped. A record of 2000 characters or more shows an
 * error, closes and deletes the temp file and clears writeOk. Other exceptions are rethrown.
 */
private void writeRecordLines(String linea)throws Throwable {
  writeOk=true;
  try {
  int lunghezzaLinea =linea.length();
  if (lunghezzaLinea>1999) {
      this.getErrorDialog().setTitle("Errore");
      this.errorDialog.cancellaRighe();
      this.errorDialog.setRiga2("la lunghezza di uno dei record");
      this.errorDialog.setRiga3("supera le dimensioni consentite");
      this.centerComponent(errorDialog,120,30);
      this.errorDialog.show();
      writeOk=false;
      tempWriter.close();
      tempWriter=null;
      deleteFileNameOut();
  }
  else{
  int m=0;
  m=lunghezzaLinea/80;
  String tmp="";
  for (int j=0;j<m;j++) {
    tmp=linea.substring(j*80,(j+1)*80);
    if (tmp.trim().equals("F"))break;
    // writeBytes keeps only the low eight bits of each character.
    tempWriter.writeBytes(linea.substring(j*80,(j+1)*80)+'\n');
  }
  }
}catch (StringIndexOutOfBoundsException e){
  System.out.println("eccezione");
  this.getErrorDialog().setTitle("Errore");
  this.errorDialog.cancellaRighe();
  this.errorDialog.setRiga2("la lunghezza di uno dei record");
  this.errorDialog.setRiga3("supera le dimensioni consentite");
  this.centerComponent(errorDialog,120,30);
  this.errorDialog.show();
  writeOk=false;
  tempWriter.close();
  tempWriter=null;
  deleteFileNameOut();
  }
  catch (Throwable e) {
  throw e;
  }
}
/**
 * Converts inputFilePath into the text file at tempOutputPath. The first line gives the creation
 * date and version, every later line goes through writeRecordLines, and a closing line names the
 * version or just the date. Any failure prints the trace, clears writeOk and closes both files,
 * ignoring close errors.
 */
private void writeReceiptFile() {
  BufferedReader reader=null;
  writeOk=true;
  try {
  System.out.println("nomeFile:" + inputFilePath);
  reader= new BufferedReader(new FileReader(inputFilePath));
  tempWriter = new RandomAccessFile(tempOutputPath,"rw");
  //--------- Data di creazione
  String linea = reader.readLine();
  // Characters 46 to 54 hold year, month and day, so a YYYYMMDD block becomes DD/MM/YYYY.
  String giorno = linea.substring(52,54);
  String mese = linea.substring(50,52);
  String anno = linea.substring(46,50);
  String  data = giorno+"/"+mese+"/"+anno;
//------ Numero versione
  String numVersione = linea.substring(60,62).trim();
//------
  linea =reader.readLine();
  // Two blank lines open the output before the first record.
  tempWriter.writeBytes("\n\n");
  while (linea!=null){
    // The first character of each record is dropped before it is split into lines.
    writeRecordLines(linea.substring(1));
    if (!writeOk) {
      reader.close();
      return;
    }
    linea=reader.readLine();
  }
  // A version of "00", "0" or "" ends the text with " Li, " and the date; any other value ends
  // with " Versione n. ", the number and the date.
  if (!numVersione.equals("00") && !numVersione.equals("0") && !numVersione.equals("")) tempWriter.writeBytes("\n\n"+" Versione n. "+numVersione+" del "+data);
  else tempWriter.writeBytes("\n\n"+" Li, "+data);
  reader.close();
  // -----------------------
  tempWriter.close();
  reader = null;
  // -----------------------
  tempWriter = null;
  } catch (Throwable e) {
  e.printStackTrace();
  writeOk=false;
  try {
  tempWriter.close();
  reader.close();
  reader = null;
  tempWriter = null;
}catch (Throwable t){
}
}
}


//-----------------------------------------------------------------------------
public void selezioneOperazione(int tipo,String classe) {
  // These two values drive impostaTitolo, impostaHelp and the class call in runReceiptClass, so
  // they must be set before show.
  operationType = tipo;
  operationKind = classe;
}
/**
********** Avvia la gestione delle ricevute richiedendo il file in cui è contenutta la ricevuta;
********** il file è selezionato mediante una FileDialog
*/
public void show() {
  // Clears the temp text and elenco files left by an earlier run before the chooser opens.
  deleteFileNameOut();
  deleteElencoFile();
  this.callerMode = 0;
  this.setModal(true);
  this.centerComponent(this,80,10);
  this.setTitle(impostaTitolo() + "Scegli il file");
  // The chooser starts in the documenti/ricevute folder under the root, with "*.*" filled in.
  this.setDirectory(CurrentDirectory.getRoot()+"documenti" + this.fileSeparator + "ricevute");
  this.setFile("*.*");
  /*
  * Di seguito si mostra la FileDialog
  */
  super.show();
  // getFile is null when the user cancels, and then nothing else happens.
  if (this.getFile()!=null) {
    String fileSelezionato = this.getDirectory() + this.getFile();
    // Names shorter than five characters are rejected, which also keeps the later substring(l-4,l)
    // and fileBaseName slicing in range.
    if (this.getFile().length()<5) {
      getErrorDialog().setTitle("Errore");
      errorDialog.cancellaRighe();
      errorDialog.setRiga2("Il nome del file deve avere almeno");
      errorDialog.setRiga3("5 caratteri compresa l'estensione.");
      errorDialog.setModal(true);
      this.centerComponent(errorDialog,120,30);
      errorDialog.show();
      this.dispose();
      return;
    }
    File f = new File(fileSelezionato);
    // A missing or zero-length file is rejected before its first line is read.
    if (!f.exists() || (f.length()==0)) {
      getErrorDialog().setTitle("Errore");
      errorDialog.cancellaRighe();
      errorDialog.setRiga2("Il file selezionato non esiste");
      errorDialog.setRiga3("oppure risulta vuoto.");
      errorDialog.setModal(true);
      this.centerComponent(errorDialog,120,30);
      errorDialog.show();
      this.dispose();
      return;
    }
    this.inputFilePath = fileSelezionato;
    // "ric_1.rel" gives "ric_1.", to which checkExistingOutputFile appends "rel" or "rcc".
    this.fileBaseName = this.getFile().substring(0,this.getFile().length()-3);
    int l=this.inputFilePath.length();
    fileExtension = this.inputFilePath.substring(l-4,l);
    selectedFileName = this.getFile();
    routeInputFile();
  }
}

//-------------------------------------------------------------
/**
********** Avvia la gestione delle ricevute richiedendo il file
********** il file è già stato selezionato all'interno di un'altra
********** applicazione e viene trasmesso come parametro sul vettore dati
*/
public void show(Vector dati) {
  // Entry point for another application: the path is at index 0 and the operation kind at index 1.
  // operationType is forced to 1, and processSelectedFile runs directly with no chooser and no
  // header check; its result is ignored.
  this.callerMode = 1;
  selezioneOperazione(1,(String)dati.elementAt(1));
  this.inputFilePath = (String)dati.elementAt(0);
  processSelectedFile();
}
//-----------------------------------------------------------
/**
********** Interfaccia di WindowListener
*/
public void windowActivated(WindowEvent event) {}
//---------------------------------------
public void windowClosed(WindowEvent event) {}
//---------------------------------------
public void windowClosing(WindowEvent event) {
  // Only closing this dialog's own window disposes it; close events from other windows are
  // ignored.
  if (event.getSource() == this) {
    disposeOnClose(event);
  }
}
//---------------------------------------
public void windowDeactivated(WindowEvent event) {}
//---------------------------------------
public void windowDeiconified(WindowEvent event) {}
//---------------------------------------
public void windowIconified(WindowEvent event) {}
//---------------------------------------
public void windowOpened(WindowEvent event) {}
}
