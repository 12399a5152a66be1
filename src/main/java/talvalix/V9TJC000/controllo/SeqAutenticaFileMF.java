/*
 * Lets the user pick several files and authenticate them in one batch, producing one signed .ccf
 * file per input and a text report. show() checks which inputs already carry a signature and opens
 * a modal dialog that chooses effective or experimental mode. OK then leads through
 * beginAuthentication and afterLoginChoice to a password or certificate step, and from there to
 * run() on background threads. The field taskMode, set just before each Thread start, tells run()
 * what to do: 1 signs every file, 2 drives the gauge, 3 writes a document listing, 4 reads the
 * keystore. The signing thread and the gauge thread share signingDone, the fileappo output and the
 * counters, and the gauge thread opens the send dialog at the end.
 */
package talvalix.V9TJC000.controllo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Vector;

import talvalix.V9TJS000.sicurezza.GestoreCertificato;
import talvalix.V9TJS000.sicurezza.GestoreFirma;
import talvalix.V9TJS000.sicurezza.GestoreFirmaException;
import talvalix.V9TJS000.sicurezza.InserisciDischetto;
import talvalix.V9TJU000.utility.CkPartitaIva;
import talvalix.V9TJU000.utility.CostantiGlobali;
import talvalix.V9TJU000.utility.CreaLog;
import talvalix.V9TJU000.utility.CurrentDirectory;
import talvalix.V9TJU000.utility.DElaborazioneInCorso;
import talvalix.V9TJU000.utility.DErroreTesto;
import talvalix.V9TJU000.utility.DFileGiganti;
import talvalix.V9TJU000.utility.ExecutorExt;
import talvalix.V9TJU000.utility.FileCopy;
import talvalix.V9TJU000.utility.Help;
import talvalix.V9TJU000.utility.LocalClassLoader;
import talvalix.V9TJU000.utility.OptionManager;
import talvalix.V9TJU000.utility.PCorso;
import talvalix.V9TJU000.utility.U1CheckDigit;
import talvalix.V9TJU000.utility.Userinfo;

public class SeqAutenticaFileMF extends java.awt.FileDialog implements java.awt.event.ActionListener, java.awt.event.WindowListener, Runnable {

	/**
	 * Set by beginAuthentication to the literal "gest" or "test". Later code compares it to "test"
	 * with ==, which matches only because the value is that very literal, so any new assignment
	 * must also use the literals.
	 */
	private String runMode = "";
	private String userFiscalCode = "";

	/**
	 * Gates printDebug; nothing else reads it.
	 */
	private boolean loggingEnabled = true;
	private boolean secondaryFlag = false;
	/**
	 * Reset to true for each batch by startSigning and turned false when writeAuthLog fails for
	 * any file. showSendDialog then shows a warning in place of the hint about the details view.
	 */
	private boolean logComplete = true;

	private static String fileSeparator = File.separator;

	private java.lang.Thread progressThread = null;
	private static final boolean debugEnabled = false;
	private java.awt.Button cancelButton = null;
	private java.awt.Button helpButton = null;
	private java.awt.Button okButton = null;
	private java.awt.Checkbox effectiveCheckbox = null;
	private java.awt.Checkbox experimentalCheckbox = null;
	private java.awt.CheckboxGroup checkboxGroup = null;
	private talvalix.V9TJU000.utility.DErrore errorDialog = null;
	private java.awt.Dialog progressDialog = null;
	private talvalix.V9TJU000.utility.DInvia sendDialog = null;
	private java.awt.Dialog environmentDialog = null;
	private java.awt.Label spacerLabelA = null;
	private java.awt.Label padLabel = null;
	private java.awt.Label everyDocumentLabel = null;
	private java.awt.Label experimentalNoticeLabel = null;
	private java.awt.Label leftSpacerLabel = null;
	private java.awt.Label spacerLabelC = null;
	private java.awt.Label fileTypeLabel = null;
	private java.awt.Label helpNoteLabel = null;
	private java.awt.Label helpButtonNoteLabel = null;
	private java.awt.Label spacerLabelE = null;
	private java.awt.Label scartoLabel = null;
	private java.awt.Label spacerLabelG = null;
	private java.awt.Label fileTypeTitleLabel = null;
	private java.awt.Panel progressPanel = null;
	private java.awt.Panel messagePanel = null;
	private java.awt.GridLayout messageLayout = null;
	private java.awt.Panel buttonPanel = null;
	private java.awt.FlowLayout buttonLayout = null;
	private java.awt.Panel titlePanel = null;
	private java.awt.Panel checkboxPanel = null;
	private java.awt.Panel checkboxPanel2 = null;
	private talvalix.V9TJU000.utility.PCorso progressBar = null;
	private String supplyType = "";
	private String pendingText = "";
	private String warningText = "";
	private String fileBaseName = "";
	private String inputFilePath = "";
	private String outputFilePath = "";
	/**
	 * Output path of GestoreFirma.makeSign for the current file. startSigning and updateProgress
	 * reset it to progDir + "fileappo", and updateProgress treats the file's appearance as the
	 * sign that the signer has produced output.
	 */
	private String appendFilePath = "fileappo";
	private String supplierFiscalCode = "";
	private String recordTypeName;
	/**
	 * Read through getRitorno. It is 1 after OK in the mode dialog, 2 after Annulla and 3 when
	 * that dialog's window is closed, and stays 0 until one of these happens.
	 */
	private int returnCode = 0;
	private byte[] buffer = null;
	private static int defaultSize = 35;
	/**
	 * Must be set before a Thread built on this object starts, because run() reads it on entry to
	 * choose its branch: 1 signing, 2 gauge, 3 listing, 4 keystore.
	 */
	private int taskMode = 0;
	private java.lang.Thread taskThread = null;
	private String password = null;
	private String alternateText = "";
	private String logMessage = "";
	/**
	 * Static, so every instance shares it. readSupplierHeader resets and sets it for each file,
	 * and writeAuthLog, writeSignedHeader and the size check read it afterwards. A value starting
	 * with XXXXX makes writeAuthLog mask the supply type and supplier code, and makes
	 * writeSignedHeader derive supplyType from it.
	 */
	public static String codiceFornitura = "";
	private String tempText = "";
	private String listingText = "";
	private String pathBuffer = "";
	private LocalClassLoader classLoader;
	/**
	 * Lengths of the first and second line plus 2, set by readSupplierHeader. recordLength chooses
	 * the size limit in startSigning; headerLength is the byte count used by hasCrLfEnding and
	 * readLastRecord.
	 */
	private int headerLength = 0;
	private int recordLength = 0;
	private OptionManager optionManager = new OptionManager();
	private ExecutorExt executor = null;
	/**
	 * Folder of the signer's working files, built from CurrentDirectory.getRoot() and independent
	 * of the working directory.
	 */
	private String progDir = CurrentDirectory.getRoot() + "prog" + fileSeparator;
	private int helpMode = 0;
	private boolean handledFlag = false;
	/**
	 * Written as a side effect of isFileWithinLimit. The size message in startSigning and the
	 * output size in writeAuthLog both read it afterwards.
	 */
	private long fileSize = 0;
	/**
	 * Handshake between the signing thread and the gauge thread. startSigning clears it for each
	 * file and sets it once after the batch totals are written; updateProgress polls it to finish
	 * and to decide whether to open the send dialog.
	 */
	private boolean signingDone = false;
	private int documentCount = 0;
	private DFileGiganti largeFileDialog = null;
	private Vector pendingList = null;
	private Vector unusedList = null;

	/**
	 * Supplies the per-supply-type column positions, list heading and document descriptions used
	 * by readSupplierHeader and writeDocumentListing.
	 */
	private GestoreListaAutentica authListManager = new GestoreListaAutentica();
	private DElaborazioneInCorso processingDialog = null;
	private String fileHash = "";
	private String fileVersionDate = "";
	private String fileVersionNumber = "";
	private boolean signedFlag;
	private boolean certFlag = false;
	private DAutenticaVers versionDialog = null;
	private String tempAuthPath = "";
	/**
	 * Set by show() when every input is already signed, which lets beginAuthentication skip the
	 * password. startSigning then overwrites it for each file from getFirmato.
	 */
	private boolean signedInput;
	/**
	 * True when user.cfg exists in the receive folder. It makes validateSigner compare against
	 * user.cfg instead of the certificate, and checkSignedFile refuses signed inputs without it.
	 */
	private boolean userCfgExists;
	private InserisciDischetto diskDialog = null;
	private GestoreFirma signatureManager = null;
	private DErroreTesto textErrorDialog = null;
	private String signTempPath = "";
	private GestoreCertificato signedCertificate;
	private String signerCode = "";
	private String signerSede = "";
	private String userCf = "";
	private String userSede = "";
	private String extraText = "";
	private int unusedCount;

	private String certCodeBase = "";
	private String certSede = "";
	private String headerPrefix = "";
	private String pendingMessage = "";
	private GestoreCertificato userCertificate = null;
	private talvalix.V9TJS000.sicurezza.GestoreKeystore keystore = null;
	/**
	 * run() reads it after the keystore step. False, set after a short password or keystore error
	 * 10, sends the user back to the password dialog; true goes on to signing.
	 */
	private boolean passwordValid = true;
	private String unusedText = "";
	private String separatorText = " ";
	private String saldoValue = "0";
	/**
	 * Non-empty only when leggiCertif found the certificate in status 8. validateSigner then
	 * returns a warning that carries the end date.
	 */
	private String expiryDate = "";
	private java.awt.Button dialogCancelButton = null;
	private java.awt.Button helpButton2 = null;
	private java.awt.Button okButton2 = null;
	private java.awt.Dialog signChoiceDialog = null;
	private java.awt.Label spacerLabelB = null;
	private java.awt.Label documentSelectedLabel = null;
	private java.awt.Label selectCertLabel = null;
	private java.awt.Label spacerLabelD = null;
	private java.awt.Label spacerLabelF = null;
	private java.awt.Label spacerLabelH = null;
	private java.awt.Label certTitleLabel = null;
	private java.awt.List certificateListBox = null;
	private java.awt.Panel listPanel = null;
	private java.awt.Panel okPanel = null;
	private java.awt.FlowLayout okLayout = null;
	private java.awt.Panel selectCertPanel = null;
	private boolean smartCardMode = false;
	private Vector certificateVector = null;
	private java.awt.Label blankLabel = null;
	private java.awt.GridLayout noticeLayout = null;
	/**
	 * Written by the certificate dialog handlers: 1 for OK, 2 for Annulla, 3 when the window is
	 * closed. loadCertificates reads it after its modal show() returns.
	 */
	private int choiceCode = 0;
	private Vector fileList = null;
	/**
	 * One entry per authenticated file: "00-" plus the .ccf path when there was no warning, "01-"
	 * when validateSigner returned a "1" warning. The list is handed to the send dialog.
	 */
	private Vector resultList = new Vector();
	/**
	 * Batch counters reset by startSigning and shown both in the report summary and in the send
	 * dialog.
	 */
	private int failedCount = 0;
	private int successCount = 0;
	private int totalCount = 0;
	private int unusedCount2 = 0;
	private java.awt.Label blankLabel2 = null;
	
	/**
	 * Only this constructor runs initialize, so only an instance built this way has its listeners
	 * registered and its starting directory set. The other two constructors leave the dialog
	 * without handlers.
	 */
	public SeqAutenticaFileMF(java.awt.Frame parentFrame) {
		super(parentFrame);

		initialize();
	}

	public SeqAutenticaFileMF(java.awt.Frame parentFrame, String titleText) {
		super(parentFrame, titleText);
	}

	public SeqAutenticaFileMF(java.awt.Frame parentFrame, String titleText, int modeFlag) {
		super(parentFrame, titleText, modeFlag);
	}

	/**
	 * A source can match two tests, and then both handlers run in the order written. OK in the
	 * mode dialog first records return code 1 and hides the dialog, then starts authentication. OK
	 * in the certificate dialog sets choice 1 before using the selected certificate, and its
	 * Annulla sets choice 2 before disposing the dialog. loadCertificates, waiting on that modal
	 * dialog, therefore finds the choice already set when show() returns.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		if (e.getSource() == getCancelButton())
			onCancelEnvironment(e);
		if (e.getSource() == getOkButton())
			hideEnvironmentDialog(e);
		if (e.getSource() == getHelpButton())
			onHelpButton(e);
		if (e.getSource() == getOkButton())
			onStartClicked(e);
		if (e.getSource() == getHelpButton2())
			onHelpButtonAlt(e);
		if (e.getSource() == getOkButton2())
			onChoiceOne(e);
		if (e.getSource() == getDialogCancelButton())
			onChoiceTwo(e);
		if (e.getSource() == getOkButton2())
			onCertificateChosen(e);
		if (e.getSource() == getDialogCancelButton())
			onDismissSignChoice(e);
	}

	/**
	 * Runs on the gauge thread (taskMode 2) while startSigning works. Each file gets an equal
	 * slice of the gauge, and the method only watches for the file at appendFilePath to exist,
	 * without knowing which input the worker is on. It ends at 100 %, waits for signingDone and
	 * then opens the send dialog.
	 */
	private void updateProgress() {
		String displayName = "";
		String outputName = "";
		int elementCount = fileList.size();

		for (int idx = 0; idx < elementCount; ++idx)
			System.out.println("listaFile.size() (aggiornaGauge) :" + fileList.elementAt(idx));


		for (int fileIdx = 0; fileIdx < elementCount; ++fileIdx) {
			appendFilePath = progDir + "fileappo";
			outputName = "";

			if (fileBaseName.length() > 30) {
				outputName = fileBaseName.substring(0, 30);
			} else {
				outputName = fileBaseName;
			}

			File targetFile = new File(appendFilePath);
			new File(inputFilePath).length();
			int fileExists = 0;
			// The integer division comes first. With 3 files each slice is 33, so the second file
			// (index 1) runs from 33, moves slowly until 90 / 3 * 2 = 60 and then fills to 66. The
			// last slice stops at 99, and the jump to 100 follows the loop.
			int start = 100 / elementCount * fileIdx;
			int mid = 90 / elementCount * (fileIdx + 1);
			int end = 100 / elementCount * (fileIdx + 1);

			displayName = ((String) fileList.elementAt(fileIdx)).substring(((String) fileList.elementAt(fileIdx)).lastIndexOf(fileSeparator) + 1);

			// Advance the gauge until the signed output file appears
			while (start < mid && fileExists == 0) {
				// Steps are 150 ms apart, so a slow stretch from 33 to 60 takes about 4 s if the
				// output does not appear sooner.
				progressBar.SetValue(start);
				String progressMessage = "Autenticazione del file "
						+ displayName + " in corso... " + start + " %";
				progressBar.setCommento1(progressMessage);

				if (targetFile.exists()) {
					fileExists = 1;
				}

				++start;

				try {
					java.lang.Thread.sleep(150);
				} catch (InterruptedException ie) {
				}
			}

			// Fills the rest of the slice at 30 ms per percent, whether or not the output has
			// appeared.
			for (int i6 = start; i6 < end; ++i6) {
				getProgressBar().SetValue(i6);
				String progressMessage = "Autenticazione del file "
						+ displayName + " in corso... " + i6 + " %";
				getProgressBar().setCommento1(progressMessage);

				try {
					java.lang.Thread.sleep(30);
				} catch (InterruptedException ie) {
				}
			}

			// Holds the gauge at the slice end until appendFilePath exists or the whole batch is
			// done; signingDone bounds the wait when no output appears.
			while (fileExists == 0) {
				if (targetFile.exists() || signingDone) {
					fileExists = 1;
				}

				try {
					java.lang.Thread.sleep(30);
				} catch (InterruptedException ie) {
				}
			}

		}

		getProgressBar().SetValue(100);
		String finalMessage = "Autenticazione del file " + displayName
				+ " in corso... " + 100 + " %";
		getProgressBar().setCommento1(finalMessage);

		// After a one-second pause it polls signingDone every 50 ms, so the send dialog opens only
		// after startSigning has written the totals.
		try {
			java.lang.Thread.sleep(1000);

			while (!signingDone)
				java.lang.Thread.sleep(50);
		} catch (InterruptedException e) {
		}

		// An interrupt during the wait ends the loop early, and when signing has not finished the
		// send dialog is then not shown.
		if (signingDone) {
			showSendDialog();
		}

	}

	// Right-aligns the number in 21 characters, grouping thousands with dots
	private String formatByteCount(String value) {
		String result = "";
		String sign = " ";

		Long numericValue = new Long(0);

		// Blank input returns the fixed placeholder at the end. Otherwise digits fill from the
		// right: "1234567" becomes 12 spaces followed by "1.234.567", and "-1234" puts the minus
		// sign just left of "1.234". Input that Long.valueOf cannot parse throws
		// NumberFormatException to the caller.
		if (value.trim().length() != 0) {
			if (value.trim().startsWith("-")) {
				numericValue = Long.valueOf(value.trim().substring(1));
				sign = "-";
			} else
				numericValue = Long.valueOf(value.trim());

			String digits = numericValue.toString();
			char[] resultChars = new char[21];
			int length = digits.length();
			int group = 0;

			for (int pos = 20; pos >= 0; --pos) {
				if (length > 0) {
					resultChars[pos] = digits.substring(length - 1, length).charAt(0);
					--length;
					++group;

					// A dot follows every third digit only when more digits remain, so "123" gets
					// no leading dot.
					if (group == 3 && length > 0) {
						resultChars[--pos] = '.';
						group = 0;
					}
				} else if (sign.equals("-")) {
					resultChars[pos] = '-';
					sign = " ";
				} else {
					resultChars[pos] = ' ';
				}
			}

			return new String(resultChars);
		}
		return "                 ----";
	}

	/**
	 * taskMode is set before the thread starts so that run() takes the signing branch.
	 * startSigning then switches taskMode to 2 for the gauge thread, which does not affect this
	 * thread because its run() has already chosen a branch.
	 */
	private void startWorker() {
		taskMode = 1;
		taskThread = new java.lang.Thread(this);
		taskThread.start();
	}

	/**
	 * Common last step of both certificate paths. It closes the certificate choice dialog, in
	 * smart-card mode also the waiting dialog, then shows the progress dialog and starts the
	 * signing thread.
	 */
	private void showProgressAndStart() {
		getSignChoiceDialog().dispose();

		if (smartCardMode) {
			getProcessingDialog().dispose();
			getProcessingDialog().setCursor(new java.awt.Cursor(
					java.awt.Cursor.DEFAULT_CURSOR));
		}

		getProgressDialog().setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
		getProgressDialog().setTitle("Autentica piu' file ");
		getProgressDialog().show();

		startWorker();
	}

	/**
	 * The height shrinks by the fraction CostantiGlobali.riduzione before centring. The reduction
	 * applies to the full size, so a component centred again keeps the same height. The
	 * offsets shift the result right and down.
	 */
	private void centerComponent(java.awt.Component component, int offsetX,
			int offsetY) {
		java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
		java.awt.Dimension screenSize = toolkit.getScreenSize();
		java.awt.Dimension compSize = component.getSize();

		compSize.height = talvalix.V9TJU000.utility.CostantiGlobali.altezzaRidotta(component);
		component.setSize(compSize.width, compSize.height);

		component.setLocation((screenSize.width - compSize.width) / 2 + offsetX,
				(screenSize.height - compSize.height) / 2 + offsetY);
	}

	/**
	 * Runs on OK in the mode dialog; an unchecked effective box means experimental mode. When
	 * show() found every input already signed, no password is needed and signing starts at once.
	 * Otherwise the modal password dialog opens, and afterLoginChoice acts on the button pressed.
	 */
	private void beginAuthentication() {
		runMode = "gest";

		if (!getEffectiveCheckbox().getState())
			runMode = "test";

		if (!signedInput) {
			getDiskDialog().setSmartCard(false);
			getDiskDialog().setHelp("help" + fileSeparator + "10.5.2");
			getDiskDialog().setTitolo("Autentica piu' file");
			getDiskDialog().show();
			afterLoginChoice();
		} else {
			getProgressDialog().setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
			getProgressDialog().setTitle("Autentica piu' file");
			getProgressDialog().show();
			startWorker();
		}
	}

	private void closeWindow(java.awt.event.WindowEvent e) {
		try {
			dispose();
		} catch (Throwable exception) {
			handleError(exception);
		}
	}

	private void initEffectiveCheckboxGroup() {
		try {
			getEffectiveCheckbox().setCheckboxGroup(getCheckboxGroup());
		} catch (Throwable exception) {
			handleError(exception);
		}
	}

	private void closeEnvironmentDialog(java.awt.event.WindowEvent e) {
		try {
			setReturnCode(3);
			getEnvironmentDialog().dispose();
		} catch (Throwable exception) {
			handleError(exception);
		}
	}

	private void hideEnvironmentDialog(java.awt.event.ActionEvent e) {
		try {
			setReturnCode(1);
			getEnvironmentDialog().setVisible(false);
		} catch (Throwable exception) {
			handleError(exception);
		}
	}

	private void focusOkButton(java.awt.event.WindowEvent e) {
		try {
			getOkButton().requestFocus();
		} catch (Throwable exception) {
			handleError(exception);
		}
	}

	private void initExperimentalCheckboxGroup() {
		try {
			getExperimentalCheckbox().setCheckboxGroup(getCheckboxGroup());
		} catch (Throwable exception) {
			handleError(exception);
		}
	}

	private void onHelpButton(java.awt.event.ActionEvent e) {
		try {
			openHelpAndRestoreButtons();
		} catch (Throwable exception) {
			handleError(exception);
		}
	}

	private void onHelpButtonAlt(java.awt.event.ActionEvent e) {
		try {
			openHelp();
		} catch (Throwable exception) {
			handleError(exception);
		}
	}

	private void onStartClicked(java.awt.event.ActionEvent e) {
		try {
			beginAuthentication();
		} catch (Throwable exception) {
			handleError(exception);
		}
	}

	private void onChoiceOne(java.awt.event.ActionEvent e) {
		try {
			setChoice(1);
		} catch (Throwable exception) {
			handleError(exception);
		}
	}

	private void onChoiceTwo(java.awt.event.ActionEvent e) {
		try {
			setChoice(2);
		} catch (Throwable exception) {
			handleError(exception);
		}
	}

	private void onChoiceThree(java.awt.event.WindowEvent e) {
		try {
			setChoice(3);
		} catch (Throwable exception) {
			handleError(exception);
		}
	}

	private void onCertificateChosen(java.awt.event.ActionEvent e) {
		try {
			applySelectedCertificate();
		} catch (Throwable exception) {
			handleError(exception);
		}
	}

	private void onCancelEnvironment(java.awt.event.ActionEvent e) {
		try {
			setReturnCode(2);
			getEnvironmentDialog().dispose();
		} catch (Throwable exception) {
			handleError(exception);
		}
	}

	private void onDismissSignChoice(java.awt.event.ActionEvent e) {
		try {
			getSignChoiceDialog().dispose();
		} catch (Throwable exception) {
			handleError(exception);
		}
	}

	private void onSignChoiceClosing(java.awt.event.WindowEvent e) {
		try {
			getSignChoiceDialog().dispose();
		} catch (Throwable exception) {
			handleError(exception);
		}
	}

	/**
	 * Counts the lines of filePath whose first character equals prefix, and returns -1 on any
	 * failure. An empty line anywhere makes substring(0, 1) throw, so such a file also gives -1,
	 * while an empty file gives 0. The 500000 only sets the reader's buffer size.
	 */
	public int contaElementiListaCF(String filePath, String prefix) {
		String line = "";
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new FileReader(filePath), 500000);

			line = reader.readLine();

			int count = 0;

			while (line != null) {
				if (line.substring(0, 1).equals(prefix)) {
					++count;
				}

				line = reader.readLine();
			}
			return count;
		} catch (Throwable exception) {
			return -1;
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Button 1 of the password dialog means go on. The password is kept, passwordValid stays false
	 * until the keystore has been read, and a taskMode 4 thread starts before the waiting dialog
	 * is shown; run() sleeps one second before reading. processingDialog is then set to null so
	 * the next getProcessingDialog builds a fresh dialog. Any other button closes both dialogs,
	 * and button 2 reopens the mode dialog.
	 */
	private void afterLoginChoice() {
		if (getDiskDialog().getBottoneSelezionato() == 1) {
			password = getDiskDialog().getPassword();
			passwordValid = false;

			if (smartCardMode) {
				getProcessingDialog().setLabel3Text("Controllo della");
				getProcessingDialog().setLabel4Text("Smart Card.");
			} else {
				getProcessingDialog().setLabel3Text("Controllo del");
				getProcessingDialog().setLabel4Text("supporto.");
			}

			getProcessingDialog().setTitle("Attendere ...");
			taskMode = 4;
			new java.lang.Thread(this).start();
			getProcessingDialog().setCursor(new java.awt.Cursor(
					java.awt.Cursor.WAIT_CURSOR));
			getProcessingDialog().show();
			processingDialog = null;

		} else {
			dispose();
			getDiskDialog().dispose();
			if (getDiskDialog().getBottoneSelezionato() == 2) {
				getEnvironmentDialog().show();
			}
		}
	}

	/**
	 * Returns a code in the first character followed by the message. "9" rejects the file, "1"
	 * lets it through with a warning that ends up in the report, and "0" means no remark. The code
	 * to compare comes from user.cfg when it exists, otherwise from the certificate read by
	 * leggiCertif. The checks run in order, so an expired certificate hides a supplier mismatch:
	 * only the first warning is returned.
	 */
	private String validateSigner() {
		boolean valid = true;
		String result = "0";

		if (userCfgExists) {
			userFiscalCode = userCf;
			headerPrefix = userSede;
		} else {
			userFiscalCode = certCodeBase;
			headerPrefix = certSede;
		}

		if (smartCardMode) {
			String CF = "";
			CF = userCertificate.getCF();

			// In smart-card mode the chosen card certificate's CF text must contain the compared
			// code somewhere.
			if (CF.indexOf(userFiscalCode) == -1) {
				return "9\n ATTENZIONE! Il codice fiscale presente nella smart Card non corrisponde con\n quello del certificato di cifratura.\n";
			}
		}

		// The format is checked only when the supplier differs from the user, so a supplier code
		// equal to the user's is accepted without a check-digit test.
		if (!supplierFiscalCode.equals(userFiscalCode)) {
			valid = isValidFiscalCode(supplierFiscalCode);
		}

		if (!valid) {
			return "9\n ATTENZIONE! Nel file selezionato il codice fiscale del fornitore risulta\n formalmente errato.\n";
		}

		if (!expiryDate.equals("")) {
			return "1\n ATTENZIONE! Il certificato dell'utente e' scaduto il "
					+ userCertificate.getEndValidity()
					+ ".\n Cio' potrebbe comportare lo scarto del file.\n";
		}

		if (!supplierFiscalCode.equals(userFiscalCode)) {
			return "1\n ATTENZIONE! Il codice fiscale del fornitore ("
					+ supplierFiscalCode.trim()
					+ ") presente sul\n record di testa del file da predisporre non risulta uguale a quello contenuto\n nel certificato dell'utente ("
					+ userFiscalCode.trim()
					+ ").\n Cio' potrebbe comportare lo scarto del file.\n";
		}

		return result;
	}

	/**
	 * Codes of 16 characters go to U1CheckDigit, and codes of 11 characters to CkPartitaIva unless
	 * they are all zeros. Any other length, for example 12, is invalid without further checks.
	 */
	private boolean isValidFiscalCode(String code) {
		boolean valid;

		if (code.length() == 16 || (code.length() == 11 && !code.equals("00000000000"))) {

			if (code.length() == 16) {
				U1CheckDigit checker = new U1CheckDigit(code);
				valid = checker.controllaCorrettezza();
			} else {
				CkPartitaIva checker = new CkPartitaIva();
				valid = checker.controlPartIva(code);
			}
		} else
			valid = false;

		return valid;
	}

	/**
	 * Handles an input that already carries a signature. It requires user.cfg and rereads it, then
	 * splits the signer's CF at the first "-" into code and office. It accepts only office "000"
	 * that equals the user.cfg office, with a code containing the user.cfg code. Each refusal
	 * shows a modal message and disposes this dialog before returning false, and startSigning then
	 * moves on to the next file.
	 */
	private boolean checkSignedFile(String filePath) {
		String fiscalCode = "";
		int dashIndex;
		boolean result = false;

		if (!userCfgExists) {
			getTextErrorDialog().setTitle("Errore");
			textErrorDialog.setTesto("Attenzione!\n Il file selezionato risulta firmato."
							+ "\nTuttavia l'utente non ha indicato"
							+ "\nle opzioni di autenticazione."
							+ "\nE' necessario configurare tali opzioni"
							+ "\nmediante la funzione \"Opzioni autentica\" del"
							+ "\nmenu \"Operazioni\".");
			centerComponent(textErrorDialog, 120, 30);
			textErrorDialog.show();
			dispose();
			return false;
		}

		readUserConfig(Userinfo.getRicezione() + "user.cfg");
		signerCode = "";
		signerSede = "";

		fiscalCode = signedCertificate.getCF().trim().toUpperCase();
		dashIndex = fiscalCode.indexOf("-");

		// Without a dash the office defaults to "000". A CF such as "CODE-001" gives office "001"
		// and is refused just below as a secondary office.
		if (dashIndex != -1) {
			signerCode = fiscalCode.substring(0, dashIndex);
			signerSede = fiscalCode.substring(dashIndex + 1);
		} else {
			signerCode = fiscalCode;
			signerSede = "000";
		}

		if (!signerSede.trim().equals("000")) {
			getTextErrorDialog().setTitle("Errore");
			textErrorDialog.setTesto("Attenzione!"
							+ "\nIl file selezionato risulta firmato da un utente"
							+ "\nche non e' definito come sede principale,"
							+ "\nma come sede secondaria (sede: " + signerSede
							+ ")." + "\nL'utente non puo' utilizzare questo certificato"
							+ "\nper firmare dei file che devono essere"
							+ "\npredisposti per la trasmissione telematica.");
			centerComponent(textErrorDialog, 120, 30);
			textErrorDialog.show();
			dispose();
			return false;
		}

		if (!signerSede.trim().equals(userSede)) {
			getTextErrorDialog().setTitle("Errore");
			textErrorDialog.setTesto("Attenzione!"
							+ "\nIl file selezionato risulta firmato."
							+ "\nda un utente la cui sede" + "\n(" + signerSede
							+ ") non corrisponde con"
							+ "\nquella presente nel certificato di" + "\ncifratura (" + userSede + ")."
							+ "\nIl file non puo' essere predisposto per"
							+ "\nla trasmissione telematica.");
			centerComponent(textErrorDialog, 120, 30);
			textErrorDialog.show();
			dispose();
			return false;
		}

		if (signerCode.indexOf(userCf) == -1) {
			getTextErrorDialog().setTitle("Errore");
			textErrorDialog.setTesto("Attenzione!"
							+ "\nIl file selezionato risulta firmato."
							+ "\nda un utente il cui codice fiscale" + "\n(" + signerCode
							+ ") non corrisponde con"
							+ "\nquello presente nel certificato di" + "\ncifratura (" + userCf + ")."
							+ "\nIl file non puo' essere predisposto per"
							+ "\nla trasmissione telematica.");
			centerComponent(textErrorDialog, 120, 30);
			textErrorDialog.show();
			dispose();
			return false;
		}
		return true;
	}

	/**
	 * A missing file has length 0 and passes. The measured size stays in fileSize for the caller's
	 * message and for writeAuthLog.
	 */
	private boolean isFileWithinLimit(long limit, String filePath) {
		fileSize = new File(filePath).length();

		if (fileSize > limit)
			return false;
		else
			return true;
	}

	/**
	 * On MAC each separator becomes ':' and the first character is dropped, so "/a/b" turns into
	 * "a:b". Other systems get an unchanged copy.
	 */
	public String convertPath(String path) {
		String result = new String(path);

		if (CostantiGlobali.SistemaOp.equals("MAC")) {
			result = path.replace(fileSeparator.charAt(0), ':').substring(1);
		}

		return result;
	}

	/**
	 * Smart-card path of the keystore step, run by run() in taskMode 4, whose return value tells
	 * run() whether to go on. False means stop: either the work was already started here (one
	 * certificate, or OK in the choice dialog), or the user cancelled, or an error closed
	 * everything. True with passwordValid false (error 10) sends the user back to the PIN dialog.
	 */
	private boolean loadCertificates() {
		boolean result = false;

		certificateVector = null;

		try {
			keystore = new talvalix.V9TJS000.sicurezza.GestoreKeystore(password);
			certificateVector = keystore.getAllX509Firma();

			getCertificateList().removeAll();
			passwordValid = true;

			// A single certificate is used without asking. An empty vector also enters here;
			// elementAt(0) then throws, and the generic handler reports it as error 888-AU.
			if (certificateVector.size() <= 1) {
				userCertificate = (GestoreCertificato) certificateVector.elementAt(0);
				showProgressAndStart();

			} else {
				for (int idx = 0; idx < certificateVector.size(); ++idx) {
					String description = describeCertificate((GestoreCertificato) certificateVector.elementAt(idx));
					getCertificateList().select(0);
					getCertificateList().add(description);
				}

				// The dialog is modal, so this call waits. When choice 1 is seen, the OK handler
				// has already started signing through applySelectedCertificate; closing the window
				// sets choice 3.
				getSignChoiceDialog().show();

				if (choiceCode == 1)
					return false;

				if (choiceCode == 2) {
					getEnvironmentDialog().show();
					return result;
				}

				if (choiceCode == 3) {
					dispose();
					return result;
				}
			}
		} catch (talvalix.V9TJS000.sicurezza.GestoreKeyStoreException gestoreEx) {
			getProcessingDialog().dispose();
			getProcessingDialog().setCursor(new java.awt.Cursor(
					java.awt.Cursor.DEFAULT_CURSOR));
			getErrorDialog();
			errorDialog.cancellaRighe();
			errorDialog.setRiga1("ATTENZIONE!");
			errorDialog.setRiga2("Errore n. " + gestoreEx.getErrornum());
			errorDialog.setRiga3(gestoreEx.getMessaggio());
			errorDialog.setRiga4("");
			centerComponent(errorDialog, 120, 30);

			// Error 10 is the card or PIN case: the message lines are replaced and the user may
			// retry.
			if (gestoreEx.getErrornum() == 10) {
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
			System.out.println("Eccezione: " + e);
			getProcessingDialog().dispose();
			getProcessingDialog().setCursor(new java.awt.Cursor(
					java.awt.Cursor.DEFAULT_CURSOR));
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
		return result;
	}

	/**
	 * Writes one '@'-separated record for the current file through CreaLog("faut") and, as a side
	 * effect, builds logMessage, the paragraph startSigning adds to the report. It depends on
	 * state left by the loop: inputFilePath, outputFilePath from writeSignedHeader, fileSize from
	 * isFileWithinLimit and the header fields from readSupplierHeader. It returns false when the
	 * record cannot be written, and the caller then marks the batch log incomplete.
	 */
	private boolean writeAuthLog() {
		try {
			String fileDateTime = formatFileDate(inputFilePath);
			String outputFileDateTime = formatFileDate(outputFilePath);
			String identifier = " ";

			if (!Userinfo.getIdentificativo().trim().equals("")) {
				identifier = Userinfo.getIdentificativo().trim();
			}

			java.io.File inputFile = new File(inputFilePath);
			String formattedInputSize = formatByteCount(String.valueOf(inputFile.length()));
			String fileSizeMsg = formattedInputSize.trim() + " bytes" + "".trim();
			formattedInputSize = formatByteCount(String.valueOf(fileSize));
			String outputFileSizeMsg = formattedInputSize.trim() + " bytes";
			String operationType = "G";

			if (runMode == "test") {
				operationType = "T";
			}

			String checkedFlag = "1";

			String supplyCode = "XXXXX";
			String supplierCf = "XXXXXXXXXXXXXXXX";

			// A supply code starting with XXXXX is written masked, with X characters in place of
			// the type and the supplier code.
			if (!codiceFornitura.startsWith("XXXXX")) {
				supplyCode = supplyType;
				supplierCf = supplierFiscalCode.trim();
			}

			String recordBody = inputFilePath + "@" + fileDateTime + "@"
					+ fileSizeMsg + "@" + supplyCode + "@" + supplierCf.trim() + "@"
					+ outputFilePath + "@" + outputFileDateTime + "@"
					+ outputFileSizeMsg + "@" + userFiscalCode.trim() + "@"
					+ operationType + "@" + identifier + "@" + fileHash + "@"
					+ fileVersionNumber + "@" + fileVersionDate + "@"
					+ checkedFlag + "@";

			CreaLog logCreator = new CreaLog("faut");
			int logStatus = logCreator.scriviFileLog(recordBody);

			String line1 = "";
			String line2 = "";
			String line3 = "";
			String line4 = " \n del " + fileDateTime + ", di dimensione "
					+ fileSizeMsg + ", contenente documenti\n";
			String line5 = " non gestiti dalla versione corrente dell'applicazione \"Entratel\".\n Il file e' stato comunque predisposto per la trasmissione.\n\n";
			String line6 = "";

			// For a known type, the notice about documents the application does not handle is
			// replaced with the type name.
			if (!codiceFornitura.startsWith("XXXXX")) {
				line5 = " di tipo " + supplyType + ".\n";
				line1 = "";
			}

			String line7 = " E' stato creato il corrispondente file: ";
			String line8 = "" + outputFilePath + "\n";
			String line9 = " di dimensione " + outputFileSizeMsg
					+ ", predisposto da: " + userFiscalCode.trim() + ".\n\n";
			String line10 = "";
			String line11 = "";
			String line12 = "";
			String line13 = "";

			// The version text is split into two digits, two digits and the rest, and each part is
			// parsed as an integer, so "010203" prints as 1.2.3. The date is split the same way
			// and joined with slashes.
			if (!fileVersionNumber.equals("")) {
				line11 = " Il file e' stato controllato con la versione "
						+ (Integer.valueOf(fileVersionNumber.substring(0, 2)).intValue()) + "."
						+ (Integer.valueOf(fileVersionNumber.substring(2, 4)).intValue()) + "."
						+ (Integer.valueOf(fileVersionNumber.substring(4)).intValue()) + " del "
						+ fileVersionDate.substring(0, 2) + "/"
						+ fileVersionDate.substring(2, 4) + "/"
						+ fileVersionDate.substring(4) + "\n";
				if (!checkedFlag.equals("1")) {
					line12 = " ma dopo il controllo e' stato nuovamente modificato.\n";
				}
			}

			if (!fileHash.equals("")) {
				line13 = "\n Codice identificativo del file (Hash): " + fileHash;
			}

			logMessage = line1 + line2 + line4 + line5 + line6 + line7
					+ line8 + line9 + line10 + line11 + line12 + line13 + line3;

			if (logStatus == -1) {
				System.out.println("log record non scritto ");
				return false;
			}
			System.out.println("log record scritto ");
			return true;
		} catch (IOException excException) {
			System.out.println("log record non scritto ");
			return false;
		}
	}

	/**
	 * Builds the list entry shown in the certificate dialog: the CF, three spaces and a status
	 * word for codes 1, 2, 4 and 8. Any other code leaves the status empty, and an exception gives
	 * an empty entry.
	 */
	private String describeCertificate(GestoreCertificato certificate) {
		String name = "";
		String status = "";

		try {
			String separator = "   ";

			switch (certificate.getValidityStatus()) {
			case 1:
				status = "Non ancora valido";
				break;
			case 2:
				status = "Valido";
				break;
			case 4:
				status = "Sta per scadere";
				break;
			case 8:
				status = "Scaduto";
				break;
			default:
				break;
			}

			name = certificate.getCF() + separator + status;
		} catch (Exception e) {
			System.out.println("Eccezione: " + e);
		}
		return name;
	}

	private void printDebug(String message) {
		if (loggingEnabled) {
			System.out.println(message + "\n");
		}
	}

	/**
	 * Returns true when the file is absent, so callers can use it on a path that may never have
	 * been created.
	 */
	private boolean deleteFile(String filePath) {
		java.io.File fileToDelete = new File(filePath);

		if (fileToDelete.exists()) {
			return fileToDelete.delete();
		}
		return true;
	}

	/**
	 * Looks for an entry named USEPRV.DER in any letter case. On WIN, a directory with more than
	 * one entry returns false before the search. A missing directory makes list() return null, and
	 * the length test then throws NullPointerException.
	 */
	private boolean containsUsePrvFile(String directoryPath)
			throws NullPointerException {
		String[] fileList = new File(directoryPath).list();

		if (talvalix.V9TJU000.utility.CostantiGlobali.SistemaOp.equals("WIN")
				&& fileList.length > 1) {
			return false;
		}

		for (int idx = 0; idx < fileList.length; ++idx) {
			if (fileList[idx].toUpperCase().equals("USEPRV.DER")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Moves the gauge from 65 to 99 in 300 ms steps, about 10.5 s in all, and labels it with
	 * fileBaseName cut to 30 characters. animateInitialProgress covers 0 to 64 the same way, about
	 * 19.5 s.
	 */
	private void animateFinalProgress(PCorso progress) {
		int startPercent = 65;
		int endPercent = 100;
		String outputName = "";

		if (fileBaseName.length() > 30) {
			outputName = fileBaseName.substring(0, 30);
		} else {
			outputName = fileBaseName;
		}

		for (int i = startPercent; i < endPercent; ++i) {
			progress.SetValue(i);
			String progressMessage = "Autenticazione del file " + outputName
					+ " in corso... " + i + " %";
			getProgressBar().setCommento1(progressMessage);

			try {
				java.lang.Thread.sleep(300);
			} catch (InterruptedException excName) {
			}
		}
	}

	private void emptyHook() {
	}

	/**
	 * Body of the signing thread (taskMode 1). It clears the report and the result list and starts
	 * the gauge thread. For each input it then reads the header, validates the signer, copies the
	 * file to tempAuthPath and signs it into appendFilePath with the header line. It checks the
	 * size, writes the prefixed .ccf and logs the result. Each outcome is appended to the report
	 * and counted, a failing file is reported and the loop moves on, and the summary and
	 * signingDone follow the loop.
	 */
	private void startSigning() {
		// "elabric" is a relative path, resolved against the working directory, like every
		// appendToLog call.
		File logFile = new File("elabric");
		logFile.delete();
		resultList.removeAllElements();
		signingDone = false;
		logComplete = true;

		// This changes taskMode only after this thread's run() has chosen its branch, and the new
		// value sends the gauge thread into updateProgress.
		taskMode = 2;
		progressThread = new java.lang.Thread(this);
		progressThread.start();

		String root = CurrentDirectory.getRoot() + "prog";
		signTempPath = root + fileSeparator + "firmaTemp";
		tempAuthPath = CurrentDirectory.getRoot() + "prog" + fileSeparator
				+ "tempAut";

		String keystorePath = optionManager.getFloppyJava() + "UTENTE.KS";
		appendFilePath = progDir + "fileappo";
		String modeText = " effettiva";

		if (runMode == "test")
			modeText = " sperimentale";

		java.util.Date currentDate = new java.util.Date();
		String dateText = new java.text.SimpleDateFormat(
				"dd/MM/yyyy HH:mm").format(currentDate);
		String headerText = "\n In data " + dateText
				+ " sono stati selezionati per la trasmissione in via\n"
				+ modeText + " i seguenti file:\n\n";
		// The heading is upper-cased and, through header, written only with the first file's
		// entry.
		headerText = headerText.toUpperCase();
		String header = headerText;
		totalCount = 0;
		failedCount = 0;
		successCount = 0;

		for (int fileIdx = 0; fileIdx < fileList.size(); ++fileIdx) {
			try {
				if (fileIdx > 0) {
					header = "";
				}

				inputFilePath = (String) fileList.elementAt(fileIdx);

				// The base name lies between the last separator and the last dot. A name without a
				// dot makes substring throw, and the file is counted as failed with the generic
				// error.
				fileBaseName = ((String) fileList.elementAt(fileIdx)).substring(((String) fileList.elementAt(fileIdx)).lastIndexOf(fileSeparator) + 1,
						((String) fileList.elementAt(fileIdx)).lastIndexOf("."));

				signingDone = false;
				signatureManager = new GestoreFirma(root);
				// getFirmato returns a certificate only for an input that already carries a
				// signature. That input's header is then read from signTempPath, the path given to
				// getFirmato, instead of from the input itself.
				signedCertificate = signatureManager.getFirmato(inputFilePath,
						signTempPath);
				signedInput = false;

				if (signedCertificate != null) {
					signedInput = true;
					readSupplierHeader(signTempPath);
				} else {
					readSupplierHeader(inputFilePath);
				}

				// A signed file whose signer checkSignedFile refuses (it shows why) is skipped as
				// code "9".
				String invalidText = signedInput && !checkSignedFile(signTempPath) ? "9" : validateSigner();

				// Code "9" skips the file. A "1" warning stays in invalidText and is appended to
				// the report after signing.
				if (invalidText.startsWith("9")) {
					String successText = "";
					String fileLabel = "\n " + (fileIdx + 1) + ")  "
							+ inputFilePath + ".\n Il file non e' stato autenticato.\n";
					String errorMessage = invalidText.substring(1);
					appendToLog(header + successText
							+ fileLabel.toUpperCase() + errorMessage.toUpperCase());
					++totalCount;
					++failedCount;
					continue;
				}

				// Any old copy is removed and the input copied to tempAuthPath, and buildHeader reads
				// its first line, so the copy must precede the header.
				java.io.File tempFile = new File(tempAuthPath);

				if (tempFile.exists()) {
					tempFile.delete();
				}

				FileCopy fileCopy = new FileCopy(inputFilePath);

				// A return of -1 from copyInto means the copy failed, and the partial copy is
				// removed before the next file.
				if (fileCopy.copyInto(tempAuthPath) == -1) {
					System.out.println("Errore nella copia");
					String successText = "";
					String fileLabel = "\n " + (fileIdx + 1) + ")  "
							+ inputFilePath + ".\n Il file non e' stato autenticato.\n";
					String errorMessage = "Errore nella fase di creazione della copia del file.\n";
					appendToLog(header + successText
							+ fileLabel.toUpperCase() + errorMessage.toUpperCase());
					++totalCount;
					++failedCount;
					deleteFile(tempAuthPath);
					continue;
				}

				String signHeader = buildHeader();

				// buildHeader returns an empty string when tempAuthPath cannot be read; that case
				// is reported as error AU-03.
				if (signHeader.trim().equals("")) {
					String successText = "";
					String fileLabel = "\n " + (fileIdx + 1) + ")  "
							+ inputFilePath + ".\n Il file non e' stato autenticato.\n";
					String errorMessage = "Attenzione!\nErrore durante la preparazione dei dati.\nErrore n. AU-03\n";
					appendToLog(header + successText
							+ fileLabel.toUpperCase() + errorMessage.toUpperCase());
					++totalCount;
					++failedCount;
					deleteFile(tempAuthPath);
					continue;
				}

				String inputForSigning = inputFilePath;
				java.io.File appendFile = new File(appendFilePath);

				// Any earlier output is removed, so appendFilePath holds only what makeSign writes
				// for this file.
				if (appendFile.exists()) {
					appendFile.delete();
				}

				String pwd = password;
				boolean passwordRequired = true;

				// An already signed input is signed with the keystore file and an empty password,
				// with passwordRequired false. A smart card uses the chosen certificate, and
				// otherwise the keystore file and the password entered are used.
				if (signedInput) {
					inputForSigning = inputFilePath;
					passwordRequired = false;
					pwd = "";
				}

				signatureManager.setHeader(signHeader);

				if (signedInput) {
					signatureManager.makeSign(keystorePath, pwd,
							inputForSigning, appendFilePath, passwordRequired);
				} else if (smartCardMode) {
					signatureManager.makeSign(userCertificate, pwd,
							inputForSigning, appendFilePath);
				} else
					signatureManager.makeSign(keystorePath, pwd,
							inputForSigning, appendFilePath, passwordRequired);

				boolean withinLimit = false;
				long fileSizeLimit = 0;
				String sizeLimitMB = "3,00";

				// A second line under 1000 bytes, counting the 2 added for the line end, gets a
				// limit of 2200000 bytes, shown as 2,00 MB. Longer records get 3145728 bytes (3 ×
				// 1024 × 1024), shown as 3,00 MB. Supply code ARCA0 always gets 3145728.
				if (recordLength < 1000) {
					fileSizeLimit = 2200000;
					sizeLimitMB = "2,00";
				} else {
					fileSizeLimit = 3145728;
				}

				if (codiceFornitura.equals("ARCA0")) {
					withinLimit = isFileWithinLimit(3145728, appendFilePath);
					sizeLimitMB = "3,00";
				} else {
					withinLimit = isFileWithinLimit(fileSizeLimit,
							appendFilePath);
				}

				// The size in the message comes from fileSize, which isFileWithinLimit set just
				// above.
				if (!withinLimit) {
					String formattedInputSize = formatByteCount(String.valueOf(fileSize));
					String fileSizeMsg = "(" + formattedInputSize.trim() + " bytes).";
					String successText = "";
					String fileLabel = "\n " + (fileIdx + 1) + ")  "
							+ inputFilePath + ".\n Il file non e' stato autenticato.\n";
					String errorMessage = " Il file non puo' essere trasmesso perche', una volta compresso, ha una\n dimensione superiore a "
							+ sizeLimitMB + " MB circa "
							+ fileSizeMsg + "\n";
					appendToLog(header + successText
							+ fileLabel.toUpperCase() + errorMessage);
					++totalCount;
					++failedCount;
					deleteFile(tempAuthPath);
					continue;
				}

				try {
					// writeSignedHeader sets outputFilePath, which writeAuthLog and resultList
					// use, so it must run first.
					writeSignedHeader();
					String successText = "";
					String fileLabel = "\n " + (fileIdx + 1) + ")  "
							+ inputFilePath + "\n";
					String errorMessage = invalidText.startsWith("1") ? invalidText.substring(1) : "";

					// A failed log write does not fail the file. It only marks the batch log as
					// incomplete for showSendDialog.
					if (!writeAuthLog()) {
						logComplete = false;
					}

					appendToLog(header + successText
							+ fileLabel.toUpperCase() + logMessage + errorMessage);
					++totalCount;

					// errorMessage is the literal "" unless a "1" warning was returned, and that
					// is what makes the == test pick "00-" for a clean file.
					if (errorMessage == "") {
						resultList.addElement("00-" + outputFilePath);
					} else {
						resultList.addElement("01-" + outputFilePath);
					}

					deleteFile(tempAuthPath);
					++successCount;
					continue;
				} catch (IOException ioEx) {
					String successText = "";
					String fileLabel = "\n " + (fileIdx + 1) + ")  "
							+ inputFilePath + ".\n Il file non e' stato autenticato.\n";
					String errorMessage = "Errore durante la preparazione della testata del file\n";
					try {
						appendToLog(header + successText
								+ fileLabel.toUpperCase() + errorMessage);
					} catch (IOException e2) {
					}
					++totalCount;
					++failedCount;
					ioEx.printStackTrace();
					System.out.println("IO Exception");
					deleteFile(appendFilePath);
					deleteFile(tempAuthPath);
					continue;
				}
			} catch (talvalix.V9TJS000.sicurezza.GestoreKeyStoreException gksEx) {
				String successText = "";
				String fileLabel = "\n " + (fileIdx + 1) + ")  "
						+ inputFilePath + ".\n Il file non e' stato autenticato.\n";
				String errorMessage = gksEx.getMessaggio() + "\nErrore n. "
						+ gksEx.getErrornum() + "\n";
				String logContent = header + successText + fileLabel.toUpperCase()
						+ errorMessage;
				try {
					appendToLog(logContent);
				} catch (IOException ioEx) {
				}
				++totalCount;
				++failedCount;
				System.out.println(" GestoreKeyStoreException ");
				deleteFile(tempAuthPath);
			} catch (IOException ioEx) {
				String successText = " ";
				String fileLabel = "\n " + (fileIdx + 1) + ")  "
						+ inputFilePath + ".\n Il file non e' stato autenticato.\n";
				String logContent = header + successText + fileLabel.toUpperCase()
						+ " Errore generino. \n ";
				try {
					appendToLog(logContent);
				} catch (IOException e2) {
				}
				++totalCount;
				++failedCount;
				System.out.println(" IO Exception ");
				deleteFile(tempAuthPath);
			} catch (GestoreFirmaException gfEx) {
				String successText = " ";
				String fileLabel = "\n " + (fileIdx + 1) + ")  "
						+ inputFilePath + ".\n Il file non e' stato autenticato.\n";
				String errorMessage = gfEx.getMessaggio() + "\nErrore n."
						+ gfEx.getErrornum() + "\n";
				String logContent = header + successText + fileLabel.toUpperCase()
						+ errorMessage;
				try {
					appendToLog(logContent);
				} catch (IOException ioEx) {
				}
				++totalCount;
				++failedCount;
				System.out.println("GestoreFirmaException");
				deleteFile(tempAuthPath);
			} catch (java.lang.OutOfMemoryError oome) {
				String successText = "";
				String fileLabel = "\n " + (fileIdx + 1) + ")  "
						+ inputFilePath + ".\n Il file non e' stato autenticato.\n";
				String errorMessage = "Memoria  insufficiente per autenticare il file indicato. Errore n. AU-04.\n";
				String logContent = header + successText + fileLabel.toUpperCase()
						+ errorMessage;
				try {
					appendToLog(logContent);
				} catch (IOException e2) {
				}
				++totalCount;
				++failedCount;
				System.out.println("OutOfMemoryError");
				deleteFile(tempAuthPath);

			} catch (Throwable excProbably) {
				String successText = "";
				String fileLabel = "\n " + (fileIdx + 1) + ")  "
						+ inputFilePath + ".\n Il file non e' stato autenticato.\n";
				String errorMessage = "Errore generico\n";
				String logContent = header + successText + fileLabel.toUpperCase()
						+ errorMessage;
				try {
					appendToLog(logContent);
				} catch (IOException ioEx) {
				}
				++totalCount;
				++failedCount;
				deleteFile(tempAuthPath);
			}
		}
		// The totals block closes the report and is upper-cased like the heading.
		try {
			String logSeparator = "\n\n --------------------------------------------------------------------------\n";
			String summary1 = "\n    Totale file selezionati per la predisposizione alla trasmissione :  ";
			summary1 = summary1 + totalCount;
			String summary2 = "\n    di cui   ";
			String summary3 = "\n       -  predisposti per la trasmissione     :  ";
			summary3 = summary3 + successCount;
			String summary4 = "\n       -  non predisposti per la trasmissione :  ";
			summary4 = summary4 + failedCount + logSeparator;

			String finalSummary = logSeparator
					+ summary1 + summary2 + summary3 + summary4;
			finalSummary = finalSummary.toUpperCase();

			appendToLog(finalSummary);

			// Set last, after the totals are in the report, so the send dialog opens on a complete
			// report. A failed append still sets it, or the gauge thread would wait for ever.
			signingDone = true;

		} catch (IOException ex2) {
			signingDone = true;
		}
	}

	/**
	 * Like every get method below, it builds its component on the first call and returns the same
	 * object afterwards, so listeners and layout attach to a single instance.
	 */
	private java.awt.Button getCancelButton() {
		if (cancelButton == null) {
			try {
				cancelButton = new java.awt.Button();
				cancelButton.setName("BAnnulla111");
				cancelButton.setLabel(" Annulla  ");
			} catch (Throwable exception) {
				handleError(exception);
			}
		}
		return cancelButton;
	}

	private java.awt.Button getDialogCancelButton() {
		if (dialogCancelButton == null) {
			try {
				dialogCancelButton = new java.awt.Button();
				dialogCancelButton.setName("BAnnulla1111");
				dialogCancelButton.setLabel(" Annulla  ");
			} catch (Throwable exception) {
				handleError(exception);
			}
		}
		return dialogCancelButton;
	}

	private java.awt.Button getHelpButton() {
		if (helpButton == null) {
			try {
				helpButton = new java.awt.Button();
				helpButton.setName("BHelp12");
				helpButton.setFont(new java.awt.Font("dialog", 0, 20));
				helpButton.setLabel("?");
			} catch (Throwable exception) {
				handleError(exception);
			}
		}
		return helpButton;
	}

	private java.awt.Button getHelpButton2() {
		if (helpButton2 == null) {
			try {
				helpButton2 = new java.awt.Button();
				helpButton2.setName("BHelp121");
				helpButton2.setFont(new java.awt.Font("dialog", 0, 20));
				helpButton2.setLabel("?");
			} catch (Throwable exception) {
				handleError(exception);
			}
		}
		return helpButton2;
	}

	private java.awt.Button getOkButton() {
		if (okButton == null) {
			try {
				okButton = new java.awt.Button();
				okButton.setName("BOk1");
				okButton.setLabel("     OK     ");
			} catch (Throwable exception) {
				handleError(exception);
			}
		}
		return okButton;
	}

	private java.awt.Button getOkButton2() {
		if (okButton2 == null) {
			try {
				okButton2 = new java.awt.Button();
				okButton2.setName("BOk11");
				okButton2.setLabel("     OK     ");
			} catch (Throwable exception) {
				handleError(exception);
			}
		}
		return okButton2;
	}

	private java.awt.Checkbox getEffectiveCheckbox() {
		if (effectiveCheckbox == null) {
			try {
				effectiveCheckbox = new java.awt.Checkbox();
				effectiveCheckbox.setName("Checkbox1");
				effectiveCheckbox.setFont(new java.awt.Font("dialog", 0, 14));
				effectiveCheckbox.setLabel("File per la trasmissione effettiva");
			} catch (Throwable exception) {
				handleError(exception);
			}
		}
		return effectiveCheckbox;
	}

	private java.awt.Checkbox getExperimentalCheckbox() {
		if (experimentalCheckbox == null) {
			try {
				experimentalCheckbox = new java.awt.Checkbox();
				experimentalCheckbox.setName("Checkbox2");
				experimentalCheckbox.setFont(new java.awt.Font("dialog", 0, 14));
				experimentalCheckbox.setLabel("File per la trasmissione in via sperimentale");
			} catch (Throwable exception) {
				handleError(exception);
			}
		}
		return experimentalCheckbox;
	}

	private java.awt.CheckboxGroup getCheckboxGroup() {
		if (checkboxGroup == null) {
			try {
				checkboxGroup = new java.awt.CheckboxGroup();
			} catch (Throwable exception) {
				handleError(exception);
			}
		}
		return checkboxGroup;
	}

	/**
	 * On WIN and AIX, the first dialog, owned by a new empty Frame, is replaced by one owned by
	 * this dialog's parent; on other systems the first one is kept. getProcessingDialog,
	 * getErrorDialog and getTextErrorDialog follow the same rule.
	 */
	private DAutenticaVers getVersionDialog() {
		if (versionDialog == null) {
			try {
				versionDialog = new DAutenticaVers(new java.awt.Frame());
				versionDialog.setName("DAutenticaVers1");
				if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX")) {
					versionDialog = new DAutenticaVers((java.awt.Frame) getParent());
					versionDialog.setName("DAutenticaVers1");
				}
				versionDialog.setModal(true);
			} catch (Throwable exception) {
				handleError(exception);
			}
		}
		return versionDialog;
	}

	private talvalix.V9TJU000.utility.DElaborazioneInCorso getProcessingDialog() {
		if (processingDialog == null) {
			try {
				processingDialog = new talvalix.V9TJU000.utility.DElaborazioneInCorso(new java.awt.Frame());
				processingDialog.setName("DElaborazioneInCorso1");
				if (CostantiGlobali.SistemaOp.equals("WIN")
						|| CostantiGlobali.SistemaOp.equals("AIX")) {
					processingDialog = new talvalix.V9TJU000.utility.DElaborazioneInCorso((java.awt.Frame) getParent());
					processingDialog.setName("DElaborazioneInCorso1");
				}
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return processingDialog;
	}

	private talvalix.V9TJU000.utility.DErrore getErrorDialog() {
		if (errorDialog == null) {
			try {
				errorDialog = new talvalix.V9TJU000.utility.DErrore(new java.awt.Frame());
				errorDialog.setName("DErrore11");
				errorDialog.setModal(true);
				if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX")) {
					errorDialog = new talvalix.V9TJU000.utility.DErrore((java.awt.Frame) getParent());
					errorDialog.setName("DErrore11");
					errorDialog.setModal(true);
				}
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return errorDialog;
	}

	private talvalix.V9TJU000.utility.DErroreTesto getTextErrorDialog() {
		if (textErrorDialog == null) {
			try {
				textErrorDialog = new talvalix.V9TJU000.utility.DErroreTesto(new java.awt.Frame());
				textErrorDialog.setName("DErroreTesto1");
				if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX")) {
					textErrorDialog = new talvalix.V9TJU000.utility.DErroreTesto((java.awt.Frame) getParent());
					textErrorDialog.setName("DErroreTesto1");
				}
				textErrorDialog.setModal(true);
				textErrorDialog.setSize(400, 250);
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return textErrorDialog;
	}

	/**
	 * The Frame-owned instance is replaced by a parent-owned one whatever the system;
	 * getSendDialog and getDiskDialog do the same.
	 */
	private talvalix.V9TJU000.utility.DFileGiganti getLargeFileDialog() {
		if(largeFileDialog == null) {
			try {
				largeFileDialog = new DFileGiganti(new java.awt.Frame());
				largeFileDialog.setName("DFileGiganti1");

				largeFileDialog = new DFileGiganti((java.awt.Frame) getParent());
				largeFileDialog.setName("DFileGiganti1");
				largeFileDialog.setModal(true);
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return largeFileDialog;
	}

	/**
	 * The getProgressDialog call inside the try returns the instance just assigned, so the panel
	 * first goes into the Frame-owned dialog. The second, parent-owned dialog then takes the same
	 * panel, which AWT moves because a component has one parent. Only the second dialog's bounds,
	 * title and centring remain.
	 */
	private java.awt.Dialog getProgressDialog() {
		if (progressDialog == null) {
			try {
				progressDialog = new java.awt.Dialog(new java.awt.Frame());
				progressDialog.setName("DFirmaInCorso");
				progressDialog.setLayout(new java.awt.BorderLayout());
				progressDialog.setBackground(java.awt.Color.lightGray);
				progressDialog.setBounds(80, 641, 460, 290);
				progressDialog.setForeground(java.awt.Color.black);
				progressDialog.setTitle("Autentica");
				getProgressDialog().add(getProgressPanel(), "Center");

				progressDialog = new java.awt.Dialog((java.awt.Frame) getParent());
				progressDialog.setName("DFirmaInCorso");
				progressDialog.setLayout(new java.awt.BorderLayout());
				progressDialog.setBackground(java.awt.Color.lightGray);
				progressDialog.setBounds(63, 501, 510, 290);
				progressDialog.setForeground(java.awt.Color.black);
				progressDialog.setTitle("Autentica piu'");
				getProgressDialog().add("Center", getProgressPanel());
				centerComponent(progressDialog, 80, 20);
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return progressDialog;
	}

	private talvalix.V9TJU000.utility.DInvia getSendDialog() {
		if (sendDialog == null) {
			try {
				sendDialog = new talvalix.V9TJU000.utility.DInvia(new java.awt.Frame());
				sendDialog.setName("DInvia1");

				sendDialog = new talvalix.V9TJU000.utility.DInvia((java.awt.Frame) getParent());
				sendDialog.setName("DInvia1");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return sendDialog;
	}

	/**
	 * This is the mode dialog: title on top, the ten-row message panel with the two radio
	 * checkboxes in the centre, and the help, OK and Annulla buttons below. As in
	 * getProgressDialog, the parts built for the first instance move to the second.
	 */
	private java.awt.Dialog getEnvironmentDialog() {
		if (environmentDialog == null) {
			try {
				environmentDialog = new java.awt.Dialog(new java.awt.Frame());
				environmentDialog.setName("DSceltaAmbiente");
				environmentDialog.setLayout(new java.awt.BorderLayout());
				environmentDialog.setBackground(java.awt.Color.lightGray);
				environmentDialog.setBounds(74, 140, 441, 392);
				environmentDialog.setModal(true);
				environmentDialog.setTitle("Autentica");
				getEnvironmentDialog().add(getSpacerLabelG(), "East");
				getEnvironmentDialog().add(getSpacerLabelA(), "West");
				getEnvironmentDialog().add(getButtonPanel(), "South");
				getEnvironmentDialog().add(getMessagePanel(), "Center");
				getEnvironmentDialog().add(getTitlePanel(), "North");

				environmentDialog = new java.awt.Dialog((java.awt.Frame) getParent());
				environmentDialog.setName("DSceltaAmbiente");
				environmentDialog.setLayout(new java.awt.BorderLayout());
				environmentDialog.setBackground(java.awt.Color.lightGray);
				environmentDialog.setBounds(74, 140, 465, 420);
				getEnvironmentDialog().add("East", getSpacerLabelG());
				getEnvironmentDialog().add("West", getSpacerLabelA());
				getEnvironmentDialog().add("South", getButtonPanel());
				getEnvironmentDialog().add("Center", getMessagePanel());
				getEnvironmentDialog().add("North", getTitlePanel());
				getEnvironmentDialog().setModal(true);
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return environmentDialog;
	}

	/**
	 * This is the certificate choice dialog: title and instructions on top, certificate list in
	 * the centre, and help, OK and Annulla below. It is modal, so loadCertificates waits on its
	 * show().
	 */
	private java.awt.Dialog getSignChoiceDialog() {
		if (signChoiceDialog == null) {
			try {
				signChoiceDialog = new java.awt.Dialog(new java.awt.Frame());
				signChoiceDialog.setName("DSceltaFirma");
				signChoiceDialog.setLayout(new java.awt.BorderLayout());
				signChoiceDialog.setBackground(java.awt.Color.lightGray);
				signChoiceDialog.setVisible(false);
				signChoiceDialog.setModal(true);
				signChoiceDialog.setBounds(920, 202, 403, 255);
				signChoiceDialog.setTitle("Autentica");

				getSignChoiceDialog().add(getSpacerLabelH(), "East");
				getSignChoiceDialog().add(getSpacerLabelB(), "West");
				getSignChoiceDialog().add(getOkPanel(), "South");
				getSignChoiceDialog().add(getListPanel(), "Center");
				getSignChoiceDialog().add(getSelectCertPanel(), "North");

				signChoiceDialog = new java.awt.Dialog((java.awt.Frame) getParent());
				signChoiceDialog.setName("DSceltaFirma");
				getSignChoiceDialog().setBounds(74, 140, 480, 360);
				signChoiceDialog.setLayout(new java.awt.BorderLayout());
				signChoiceDialog.setBackground(java.awt.Color.lightGray);
				signChoiceDialog.setVisible(false);
				signChoiceDialog.setModal(true);
				signChoiceDialog.setTitle("Autentica piu' file");

				getSignChoiceDialog().add(getSpacerLabelH(), "East");
				getSignChoiceDialog().add(getSpacerLabelB(), "West");
				getSignChoiceDialog().add(getOkPanel(), "South");
				getSignChoiceDialog().add(getListPanel(), "Center");
				getSignChoiceDialog().add(getSelectCertPanel(), "North");
				centerComponent(getSignChoiceDialog(), 80, 20);
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return signChoiceDialog;
	}

	private talvalix.V9TJS000.sicurezza.InserisciDischetto getDiskDialog() {
		if (diskDialog == null) {
			try {
				diskDialog = new talvalix.V9TJS000.sicurezza.InserisciDischetto(new java.awt.Frame());
				diskDialog.setName("InserisciDischetto1");

				diskDialog = new talvalix.V9TJS000.sicurezza.InserisciDischetto((java.awt.Frame) getParent());
				diskDialog.setName("InserisciDischetto1");
				diskDialog.setModal(true);
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return diskDialog;
	}

	private java.awt.Label getSpacerLabelA() {
		if (spacerLabelA == null) {
			try {
				spacerLabelA = new java.awt.Label();
				spacerLabelA.setName("Label1");
				spacerLabelA.setText("   ");
				spacerLabelA.setBackground(java.awt.Color.lightGray);
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return spacerLabelA;
	}

	private java.awt.Label getSpacerLabelB() {
		if (spacerLabelB == null) {
			try {
				spacerLabelB = new java.awt.Label();
				spacerLabelB.setName("Label11");
				spacerLabelB.setText("   ");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return spacerLabelB;
	}

	private java.awt.Label getPadLabel() {
		if (padLabel == null) {
			try {
				padLabel = new java.awt.Label();
				padLabel.setName("Label111");
				padLabel.setText("   ");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return padLabel;
	}

	private java.awt.Label getEveryDocumentLabel() {
		if (everyDocumentLabel == null) {
			try {
				everyDocumentLabel = new java.awt.Label();
				everyDocumentLabel.setName("Label1111");
				everyDocumentLabel.setFont(new java.awt.Font("dialog", 0, 14));
				everyDocumentLabel.setText("sempre,  per  ogni documento  presente nel file,  una");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return everyDocumentLabel;
	}

	private java.awt.Label getDocumentSelectedLabel() {
		if (documentSelectedLabel == null) {
			try {
				documentSelectedLabel = new java.awt.Label();
				documentSelectedLabel.setName("Label11111");
				documentSelectedLabel.setFont(new java.awt.Font("dialog", 0, 14));
				documentSelectedLabel.setText("     documento selezionato.");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return documentSelectedLabel;
	}

	private java.awt.Label getBlankLabel() {
		if (blankLabel == null) {
			try {
				blankLabel = new java.awt.Label();
				blankLabel.setName("Label111111");
				blankLabel.setFont(new java.awt.Font("dialog", 0, 14));
				blankLabel.setText("");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return blankLabel;
	}

	private java.awt.Label getExperimentalNoticeLabel() {
		if (experimentalNoticeLabel == null) {
			try {
				experimentalNoticeLabel = new java.awt.Label();
				experimentalNoticeLabel.setName("Label1112");
				experimentalNoticeLabel.setFont(new java.awt.Font("dialog", 0, 14));
				experimentalNoticeLabel.setText("Si ricorda che la trasmissione in via sperimentale genera");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return experimentalNoticeLabel;
	}

	private java.awt.Label getSelectCertLabel() {
		if (selectCertLabel == null) {
			try {
				selectCertLabel = new java.awt.Label();
				selectCertLabel.setName("Label11121");
				selectCertLabel.setFont(new java.awt.Font("dialog", 0, 14));
				selectCertLabel.setText("     Selezionare  il  certificato  con  cui  si  vuole  autenticare il");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return selectCertLabel;
	}

	private java.awt.Label getLeftSpacerLabel() {
		if (leftSpacerLabel == null) {
			try {
				leftSpacerLabel = new java.awt.Label();
				leftSpacerLabel.setName("Label1114");
				leftSpacerLabel.setText("       ");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return leftSpacerLabel;
	}

	private java.awt.Label getSpacerLabelC() {
		if (spacerLabelC == null) {
			try {
				spacerLabelC = new java.awt.Label();
				spacerLabelC.setName("Label11141");
				spacerLabelC.setText("       ");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return spacerLabelC;
	}

	private java.awt.Label getSpacerLabelD() {
		if (spacerLabelD == null) {
			try {
				spacerLabelD = new java.awt.Label();
				spacerLabelD.setName("Label111412");
				spacerLabelD.setText("       ");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return spacerLabelD;
	}

	private java.awt.Label getFileTypeLabel() {
		if (fileTypeLabel == null) {
			try {
				fileTypeLabel = new java.awt.Label();
				fileTypeLabel.setName("Label112");
				fileTypeLabel.setFont(new java.awt.Font("dialog", 0, 14));
				fileTypeLabel.setText("Seleziona  il tipo  di  file da trasmettere. ");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return fileTypeLabel;
	}

	private java.awt.Label getHelpNoteLabel() {
		if (helpNoteLabel == null) {
			try {
				helpNoteLabel = new java.awt.Label();
				helpNoteLabel.setName("Label1121");
				helpNoteLabel.setFont(new java.awt.Font("dialog", 0, 14));
				helpNoteLabel.setText("N.B.  Per maggiori chiarimenti consultare l'aiuto utilizzando");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return helpNoteLabel;
	}

	private java.awt.Label getBlankLabel2() {
		if (blankLabel2 == null) {
			try {
				blankLabel2 = new java.awt.Label();
				blankLabel2.setName("Label11211");
				blankLabel2.setFont(new java.awt.Font("dialog", 0, 14));
				blankLabel2.setText("");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return blankLabel2;
	}

	private java.awt.Label getHelpButtonNoteLabel() {
		if (helpButtonNoteLabel == null) {
			try {
				helpButtonNoteLabel = new java.awt.Label();
				helpButtonNoteLabel.setName("Label1122");
				helpButtonNoteLabel.setFont(new java.awt.Font("dialog", 0, 14));
				helpButtonNoteLabel.setText("il bottone \"?\".");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return helpButtonNoteLabel;
	}

	private java.awt.Label getSpacerLabelE() {
		if (spacerLabelE == null) {
			try {
				spacerLabelE = new java.awt.Label();
				spacerLabelE.setName("Label121");
				spacerLabelE.setText("   ");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return spacerLabelE;
	}

	private java.awt.Label getSpacerLabelF() {
		if (spacerLabelF == null) {
			try {
				spacerLabelF = new java.awt.Label();
				spacerLabelF.setName("Label1211");
				spacerLabelF.setText("   ");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return spacerLabelF;
	}

	private java.awt.Label getScartoLabel() {
		if (scartoLabel == null) {
			try {
				scartoLabel = new java.awt.Label();
				scartoLabel.setName("Label122");
				scartoLabel.setFont(new java.awt.Font("dialog", 1, 14));
				scartoLabel.setText("ricevuta di SCARTO.");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return scartoLabel;
	}

	private java.awt.Label getSpacerLabelG() {
		if (spacerLabelG == null) {
			try {
				spacerLabelG = new java.awt.Label();
				spacerLabelG.setName("Label22");
				spacerLabelG.setText("   ");
				spacerLabelG.setBackground(java.awt.Color.lightGray);
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return spacerLabelG;
	}

	private java.awt.Label getSpacerLabelH() {
		if (spacerLabelH == null) {
			try {
				spacerLabelH = new java.awt.Label();
				spacerLabelH.setName("Label222");
				spacerLabelH.setText("   ");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return spacerLabelH;
	}

	private java.awt.Label getFileTypeTitleLabel() {
		if (fileTypeTitleLabel == null) {
			try {
				fileTypeTitleLabel = new java.awt.Label();
				fileTypeTitleLabel.setName("Label3");
				fileTypeTitleLabel.setFont(new java.awt.Font("dialog", 0, 20));
				fileTypeTitleLabel.setAlignment(java.awt.Label.CENTER);
				fileTypeTitleLabel.setText("Seleziona il tipo di file");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return fileTypeTitleLabel;
	}

	private java.awt.Label getCertTitleLabel() {
		if (certTitleLabel == null) {
			try {
				certTitleLabel = new java.awt.Label();
				certTitleLabel.setName("Label31");
				certTitleLabel.setFont(new java.awt.Font("dialog", 0, 20));
				certTitleLabel.setAlignment(java.awt.Label.CENTER);
				certTitleLabel.setText("Seleziona il certificato");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return certTitleLabel;
	}

	private java.awt.List getCertificateList() {
		if (certificateListBox == null) {
			try {
				certificateListBox = new java.awt.List();
				certificateListBox.setName("List1");
				certificateListBox.setBackground(java.awt.Color.white);
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return certificateListBox;
	}

	private java.awt.Panel getProgressPanel() {
		if (progressPanel == null) {
			try {
				progressPanel = new java.awt.Panel();
				progressPanel.setName("Panel1");
				progressPanel.setLayout(new java.awt.BorderLayout());
				progressPanel.setBackground(java.awt.Color.lightGray);
				getProgressPanel().add(getProgressBar(), "Center");
				progressPanel.setBackground(java.awt.Color.lightGray);
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return progressPanel;
	}

	/**
	 * The GridLayout from createMessageLayout has ten rows, one for each of the ten components
	 * added here.
	 */
	private java.awt.Panel getMessagePanel() {
		if (messagePanel == null) {
			try {
				messagePanel = new java.awt.Panel();
				messagePanel.setName("Panel11");
				messagePanel.setLayout(createMessageLayout());
				getMessagePanel().add(getFileTypeLabel(), getFileTypeLabel().getName());
				getMessagePanel().add(getExperimentalNoticeLabel(), getExperimentalNoticeLabel().getName());
				getMessagePanel().add(getEveryDocumentLabel(), getEveryDocumentLabel().getName());
				getMessagePanel().add(getScartoLabel(), getScartoLabel().getName());
				getMessagePanel().add(getBlankLabel2(), getBlankLabel2().getName());
				getMessagePanel().add(getCheckboxPanel(), getCheckboxPanel().getName());
				getMessagePanel().add(getCheckboxPanel2(), getCheckboxPanel2().getName());
				getMessagePanel().add(getPadLabel(), getPadLabel().getName());
				getMessagePanel().add(getHelpNoteLabel(), getHelpNoteLabel().getName());
				getMessagePanel().add(getHelpButtonNoteLabel(), getHelpButtonNoteLabel().getName());
				messagePanel.setBackground(java.awt.Color.lightGray);
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return messagePanel;
	}

	private java.awt.Panel getListPanel() {
		if (listPanel == null) {
			try {
				listPanel = new java.awt.Panel();
				listPanel.setName("Panel112");
				listPanel.setLayout(new java.awt.BorderLayout());
				getListPanel().add(getCertificateList(), "Center");
				getListPanel().add(getSpacerLabelD(), "South");
				listPanel.setBackground(java.awt.Color.lightGray);
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return listPanel;
	}

	private java.awt.GridLayout createMessageLayout() {
		java.awt.GridLayout layout = null;
		try {
			layout = new java.awt.GridLayout(10, 1);
		} catch (java.lang.Throwable exception) {
			handleError(exception);
		}
		return layout;
	}

	private java.awt.Panel getButtonPanel() {
		if (buttonPanel == null) {
			try {
				buttonPanel = new java.awt.Panel();
				buttonPanel.setName("Panel2");
				buttonPanel.setLayout(createButtonLayout());
				buttonPanel.setBackground(java.awt.Color.lightGray);
				getButtonPanel().add(getHelpButton(), getHelpButton().getName());
				getButtonPanel().add(getSpacerLabelE(), getSpacerLabelE().getName());
				getButtonPanel().add(getOkButton(), getOkButton().getName());
				getButtonPanel().add(getCancelButton(), getCancelButton().getName());
				buttonPanel.setBackground(java.awt.Color.lightGray);
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return buttonPanel;
	}

	private java.awt.Panel getOkPanel() {
		if (okPanel == null) {
			try {
				okPanel = new java.awt.Panel();
				okPanel.setName("Panel21");
				okPanel.setLayout(createOkLayout());
				okPanel.setBackground(java.awt.Color.lightGray);
				getOkPanel().add(getHelpButton2(), getHelpButton2().getName());
				getOkPanel().add(getSpacerLabelF(), getSpacerLabelF().getName());
				getOkPanel().add(getOkButton2(), getOkButton2().getName());
				getOkPanel().add(getDialogCancelButton(), getDialogCancelButton().getName());
				okPanel.setBackground(java.awt.Color.lightGray);
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return okPanel;
	}

	private java.awt.FlowLayout createOkLayout() {
		java.awt.FlowLayout layout = null;
		try {
			layout = new java.awt.FlowLayout();
			layout.setAlignment(java.awt.FlowLayout.RIGHT);
		} catch (java.lang.Throwable exception) {
			handleError(exception);
		}
		return layout;
	}

	private java.awt.FlowLayout createButtonLayout() {
		java.awt.FlowLayout layout = null;
		try {
			layout = new java.awt.FlowLayout();
			layout.setAlignment(java.awt.FlowLayout.RIGHT);
		} catch (java.lang.Throwable exception) {
			handleError(exception);
		}
		return layout;
	}

	private java.awt.Panel getTitlePanel() {
		if (titlePanel == null) {
			try {
				titlePanel = new java.awt.Panel();
				titlePanel.setName("Panel3");
				titlePanel.setLayout(new java.awt.GridLayout());
				getTitlePanel().add(getFileTypeTitleLabel(), getFileTypeTitleLabel().getName());
				titlePanel.setBackground(java.awt.Color.lightGray);
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return titlePanel;
	}

	/**
	 * The four-row grid from createSelectCertLayout holds exactly the four labels added here.
	 */
	private java.awt.Panel getSelectCertPanel() {
		if (selectCertPanel == null) {
			try {
				selectCertPanel = new java.awt.Panel();
				selectCertPanel.setName("Panel31");
				selectCertPanel.setLayout(createSelectCertLayout());
				getSelectCertPanel().add(getCertTitleLabel(), getCertTitleLabel().getName());
				getSelectCertPanel().add(getSelectCertLabel(), getSelectCertLabel().getName());
				getSelectCertPanel().add(getDocumentSelectedLabel(), getDocumentSelectedLabel().getName());
				getSelectCertPanel().add(getBlankLabel(), getBlankLabel().getName());
				selectCertPanel.setBackground(java.awt.Color.lightGray);
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return selectCertPanel;
	}

	private java.awt.GridLayout createSelectCertLayout() {
		java.awt.GridLayout layout = null;
		try {
			layout = new java.awt.GridLayout(4, 1);
		} catch (java.lang.Throwable exception) {
			handleError(exception);
		}
		return layout;
	}

	/**
	 * Each of the two checkbox panels indents one checkbox. registerListeners puts both checkboxes
	 * in checkboxGroup, so choosing one clears the other.
	 */
	private java.awt.Panel getCheckboxPanel() {
		if (checkboxPanel == null) {
			try {
				checkboxPanel = new java.awt.Panel();
				checkboxPanel.setName("Panel511");
				checkboxPanel.setFont(new java.awt.Font("dialog", 0, 14));
				checkboxPanel.setLayout(new java.awt.BorderLayout());
				getCheckboxPanel().add(getLeftSpacerLabel(), "West");
				getCheckboxPanel().add(getEffectiveCheckbox(), "Center");
				checkboxPanel.setBackground(java.awt.Color.lightGray);
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return checkboxPanel;
	}

	private java.awt.Panel getCheckboxPanel2() {
		if (checkboxPanel2 == null) {
			try {
				checkboxPanel2 = new java.awt.Panel();
				checkboxPanel2.setName("Panel5111");
				checkboxPanel2.setFont(new java.awt.Font("dialog", 0, 14));
				checkboxPanel2.setLayout(new java.awt.BorderLayout());
				getCheckboxPanel2().add(getSpacerLabelC(), "West");
				getCheckboxPanel2().add(getExperimentalCheckbox(), "Center");
				checkboxPanel2.setBackground(java.awt.Color.lightGray);
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return checkboxPanel2;
	}

	/**
	 * This is the gauge that updateProgress drives; its first comment line is overwritten with the
	 * per-file percentage.
	 */
	private talvalix.V9TJU000.utility.PCorso getProgressBar() {
		if (progressBar == null) {
			try {
				progressBar = new talvalix.V9TJU000.utility.PCorso();
				progressBar.setName("PCorso11");
				progressBar.setBackground(java.awt.Color.lightGray);
				progressBar.setForeground(java.awt.Color.black);
				progressBar.setCommento3(" ");
				progressBar.setRiga1("Autenticazione del file");
				progressBar.setCommento2("Il tempo  di elaborazione  dipende dalla dimensione  del file.  ");
				progressBar.setCommento1("Autenticazione del file in corso... ");
				progressBar.setRiga2("  ");
			} catch (java.lang.Throwable exception) {
				handleError(exception);
			}
		}
		return progressBar;
	}

	public int getRitorno() {
		return returnCode;
	}

	/**
	 * When the first line starts with "A", returns the character at index 1673, trimmed; otherwise
	 * "0". An empty file, a first line shorter than 1674 characters, a missing file or a read error
	 * also gives "0".
	 */
	public String getSaldo(String filePath) {
		saldoValue = "0";
		String line = "";
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(filePath));
		} catch (FileNotFoundException ex) {
			return saldoValue;
		}

		try {
			line = reader.readLine();

			if (line != null && line.length() >= 1674 && line.substring(0, 1).equals("A")) {
				saldoValue = line.substring(1673, 1674).trim();
			}
		} catch (IOException e) {
			return saldoValue;
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
		return saldoValue;
	}

	/**
	 * Prints everything it receives: errors in the UI handlers and getters end here. A getter
	 * that failed returns null or a partly built component.
	 */
	private void handleError(Throwable exception) {
		exception.printStackTrace(System.out);
	}

	/**
	 * A non-zero return from Help.visualizza is treated as a failure and shown in the modal error
	 * dialog.
	 */
	private void openHelp() {
		int retCode;

		if (helpMode == 1) {
			retCode = Help.visualizza(System.getProperty("user.dir")
					+ fileSeparator + "help" + fileSeparator + "10.5.2");
		} else {
			retCode = Help.visualizza(System.getProperty("user.dir")
					+ fileSeparator + "help" + fileSeparator + "10.5.2");
		}

		if (retCode != 0) {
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
	 * Same as openHelp, but on failure it also re-enables the mode dialog's three buttons. It uses
	 * the fields directly, which registerListeners has already filled.
	 */
	private void openHelpAndRestoreButtons() {
		int retCode = Help.visualizza(System.getProperty("user.dir")
				+ fileSeparator + "help" + fileSeparator + "10.5.2");

		if (retCode != 0) {
			getErrorDialog();
			errorDialog.cancellaRighe();
			errorDialog.setRiga2("Errore irrecuperabile. ");
			errorDialog.setRiga3("L'opzione \"Aiuto\" non \u00e8 visualizzabile");
			errorDialog.setModal(true);
			centerComponent(errorDialog, 120, 30);
			errorDialog.show();
			cancelButton.setEnabled(true);
			okButton.setEnabled(true);
			helpButton.setEnabled(true);
		}
	}

	/**
	 * Shows the version dialog for the copy at tempAuthPath and returns true only for answer 1.
	 * Answer 2 reopens the mode dialog, and answer 3 closes this one.
	 */
	private boolean confirmVersionDialog() {
		boolean result = false;
		getVersionDialog().setTitolo(getEnvironmentDialog().getTitle());
		getVersionDialog().setNomeFile(tempAuthPath);
		getVersionDialog().show();

		if (getVersionDialog().getRitorno() == 1) {
			result = true;
		} else if (getVersionDialog().getRitorno() == 2) {
			getEnvironmentDialog().show();
		} else if (getVersionDialog().getRitorno() == 3) {
			dispose();
		}
		return result;
	}

	/**
	 * Uses the file's last-modified time. A missing file gives 0, which prints as the epoch
	 * instant in the local time zone.
	 */
	private String formatFileDate(String filePath) {
		java.io.File file = new File(filePath);
		java.util.Date fileDate = new java.util.Date(file.lastModified());
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		return dateFormat.format(fileDate);
	}

	// Builds the signature header: fiscal code padded to 16, office code, first line of the file
	private String buildHeader() {
		String result = "";
		String paddedCode = "";

		try {
			String line = readFirstLine(tempAuthPath);
			String emptyPadding = "                     ";
			// The spaces pad the code to 16 characters, so an 11-character code gets 5. A code
			// longer than 16 makes substring throw, which is not an IOException and reaches
			// startSigning's generic handler. An empty copy makes readFirstLine return null, which
			// concatenates as the text "null".
			paddedCode = emptyPadding.substring(0, 16 - userFiscalCode.trim().length());
			paddedCode = userFiscalCode.trim() + paddedCode;
			result = paddedCode + headerPrefix + line + "\r\n";
		} catch (IOException e) {
		}
		return result;
	}

	private void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	/**
	 * This dialog listens to its own window, the two dialogs and their buttons, and
	 * actionPerformed and windowClosing tell them apart by source. The checkbox group calls come
	 * last and turn the two checkboxes into a radio pair.
	 */
	private void registerListeners() {
		addWindowListener(this);
		getCancelButton().addActionListener(this);
		getOkButton().addActionListener(this);
		getEnvironmentDialog().addWindowListener(this);

		getHelpButton().addActionListener(this);

		getHelpButton2().addActionListener(this);
		getOkButton2().addActionListener(this);
		getDialogCancelButton().addActionListener(this);
		getSignChoiceDialog().addWindowListener(this);

		initEffectiveCheckboxGroup();
		initExperimentalCheckboxGroup();
	}

	/**
	 * The second setDirectory replaces the first, so the chooser opens in documenti/controllati
	 * under CurrentDirectory.getRoot().
	 */
	private void initialize() {
		setName("SeqAutenticaFile");
		setDirectory("controllati");
		setLayout(null);
		registerListeners();
		setDirectory(CurrentDirectory.getRoot() + "documenti" + fileSeparator
				+ "controllati");
	}

	/**
	 * Resets the gauge to 0, then re-centres and re-titles the dialog. show() does the same
	 * centring and title itself.
	 */
	public void inizializza() {
		getProgressBar().SetValue(0);
		centerComponent(this, 80, 10);
		setTitle("Autentica piu' file");
	}

	/**
	 * Keystore step for the file-based keystore. It reads the certificate returned by getX509Cifra
	 * from UTENTE.KS under the configured path and splits its CF at "-" into code and office, with
	 * "000" when there is no dash. It records the end date when the status is 8. The return value
	 * works as in loadCertificates: false stops run(), and true with passwordValid false asks for
	 * the password again.
	 */
	public boolean leggiCertif() {
		try {
			// A trimmed password under 8 characters is refused before the keystore is opened.
			// Returning true with passwordValid false brings the password dialog back.
			if (password.trim().length() < 8) {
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
			String keystorePath = optionManager.getFloppyJava() + "UTENTE.KS";
			keystore = new talvalix.V9TJS000.sicurezza.GestoreKeystore(keystorePath, password);
			userCertificate = keystore.getX509Cifra();
			String cf = userCertificate.getCF();

			if (cf.indexOf("-") != -1) {
				certCodeBase = cf.substring(0, cf.indexOf("-"));
				certSede = cf.substring(cf.indexOf("-") + 1);
			} else {
				certCodeBase = cf;
				certSede = "000";
			}
			System.out.println("*** Validit\u00e0 del certificato : "
					+ userCertificate.getEndValidity());

			expiryDate = "";

			if (userCertificate.getValidityStatus() == 8) {
				System.out.println("Certificato scaduto il  "
						+ userCertificate.getEndValidity());
				expiryDate = userCertificate.getEndValidity();

			}
		} catch (talvalix.V9TJS000.sicurezza.GestoreKeyStoreException gksEx) {
			getProcessingDialog().dispose();
			getErrorDialog();
			errorDialog.cancellaRighe();
			errorDialog.setRiga1("ATTENZIONE!");
			errorDialog.setRiga2("Errore n. " + gksEx.getErrornum());
			errorDialog.setRiga3(gksEx.getMessaggio());
			errorDialog.setRiga4("");
			centerComponent(errorDialog, 120, 30);
			errorDialog.show();
			// Error 10 lets the user retry; any other keystore error closes this dialog.
			if (gksEx.getErrornum() == 10) {
				passwordValid = false;
				return true;
			}
			dispose();
			return false;
		} catch (Exception e) {
			System.out.println("Eccezione: " + e);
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
		return true;
	}

	/**
	 * Returns the first line without its terminator, or null for an empty file; a missing file
	 * throws FileNotFoundException.
	 */
	private String readFirstLine(String filePath) throws IOException {
		BufferedReader reader = null;
		String line = "";
		try {
			reader = new BufferedReader(new FileReader(filePath));
		} catch (FileNotFoundException ex) {
			throw ex;
		}

		try {
			line = reader.readLine();
			reader.close();
		} catch (IOException ex2) {
			reader.close();
			throw ex2;
		}
		return line;
	}

	/**
	 * Returns 1 when the first headerLength bytes end in byte 13 followed by 10 or 21, and 0
	 * otherwise. headerLength includes the 2 bytes readSupplierHeader adds for the line end, so
	 * those last two bytes are the first line's terminator. A headerLength of 0 skips the loop and
	 * gives 0.
	 */
	private int hasCrLfEnding(String filePath) throws IOException {
		byte[] bytes = new byte[65335];
		java.io.File file = new File(filePath);
		int size = headerLength;

		int result = 0;
		int fileLen = 0;
		FileInputStream inputStream = null;
		byte[] buffer = new byte[size];

		try {
			inputStream = new FileInputStream(file);
		} catch (IOException ex) {
			throw ex;
		}

		while (fileLen < size) {
			try {
				int numBytes = inputStream.read(bytes, 0, 65335);

				for (int idx = 0; idx < size; ++idx) {
					buffer[fileLen + idx] = bytes[idx];
				}
				fileLen += numBytes;

				byte lastByte = buffer[size - 1];
				byte prevByte = buffer[size - 2];

				if ((buffer[size - 1] == 10 || buffer[size - 1] == 21)
						&& buffer[size - 2] == 13) {
					result = 1;
				}
			} catch (IOException ex2) {
				throw ex2;
			}
		}
		try {
			inputStream.close();
		} catch (IOException ex4) {
			throw ex4;
		}
		return result;
	}

	/**
	 * user.cfg's first line holds the user code in columns 0-15, upper-cased, and the office in
	 * columns 17-19. A missing or empty file returns false with the fields untouched. A line too
	 * short for either field also returns false, and leaves the field it could not read empty.
	 */
	private boolean readUserConfig(String filePath) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(filePath));
			String line = "";
			line = reader.readLine();

			if (line == null) {
				return false;
			}
			userCf = "";
			userSede = "";
			userCf = line.substring(0, 16).trim().toUpperCase();
			userSede = line.substring(17, 20).trim();
		} catch (java.lang.Throwable excErrore) {
			return false;
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
			}
		}
		return true;
	}

	/**
	 * Parses the first line of an input, or of signTempPath for a signed one. It sets
	 * codiceFornitura, supplyType, supplierFiscalCode, the file version number and date,
	 * headerLength and recordLength. Field positions come from authListManager for each supply
	 * type and item (1 supplier code, 2 version, 3 date), and a start of -1 means the item is
	 * absent. Any error is printed and swallowed, leaving the fields reset or partly set.
	 */
	private String readSupplierHeader(String filePath)
			throws java.lang.Throwable {
		codiceFornitura = "";
		String typeField = "";
		headerLength = 0;
		recordLength = 0;
		supplierFiscalCode = "";
		fileVersionNumber = "";
		fileVersionDate = "";
		BufferedReader reader = null;

		try {
			String line = "";
			StringBuffer buffer = new StringBuffer();
			reader = new BufferedReader(new FileReader(filePath));
			line = reader.readLine();
			// typeField is cut before the empty-line test, so a first line shorter than 22
			// characters, or an empty file, throws here and leaves every field at its reset value.
			typeField = line.substring(17, 22);

			if (!line.equals("")) {
				// By default the type is columns 15-19. For the listed codes found at columns
				// 17-21, the type is taken from there instead.
				codiceFornitura = line.substring(15, 20);

				if (typeField.equals("73098")
						|| typeField.equals("UNI98")
						|| typeField.equals("75098")
						|| typeField.equals("76098")
						|| typeField.equals("77098")
						|| typeField.equals("76198")
						|| typeField.equals("SCE98")
						|| typeField.equals("IVA98")) {
					codiceFornitura = line.substring(17, 22);
				}

				supplierFiscalCode = line.substring(authListManager.getStart(codiceFornitura, 1), authListManager.getEnd(codiceFornitura, 1)).trim();

				int start = authListManager.getStart(codiceFornitura, 2);

				if (start != -1) {
					fileVersionNumber = line.substring(start, authListManager.getEnd(codiceFornitura, 2)).trim();
				}

				int start1 = authListManager.getStart(codiceFornitura, 3);

				if (start1 != -1) {
					fileVersionDate = line.substring(start1, authListManager.getEnd(codiceFornitura, 3)).trim();
				}
				supplyType = codiceFornitura;
				// The 2 added assumes a two-byte line end. A file with only one line makes the
				// second readLine return null, so recordLength stays 0 while the other fields are
				// already set.
				headerLength = line.length() + 2;
				recordLength = reader.readLine().length() + 2;
			}
		} catch (java.lang.Throwable exc) {
			exc.printStackTrace();
		} finally {
			if (reader != null)
				reader.close();
		}
		return codiceFornitura;
	}

	/**
	 * Reads from headerLength bytes before the end of the input, so it returns the last record
	 * when that record has the header's length, terminator included.
	 */
	private String readLastRecord() throws IOException {
		java.io.File file = new File(inputFilePath);
		long offset = file.length() - headerLength;
		RandomAccessFile randomFile = new RandomAccessFile(inputFilePath, "r");
		String line = "";

		try {
			randomFile.seek(offset);
			line = randomFile.readLine();
			randomFile.close();
		} catch (IOException ex) {
			randomFile.close();
			throw ex;
		}
		return line;
	}

	/**
	 * Looks a key up in prog/tipodic.txt, where each line's key runs up to its first space; the
	 * result is the character at column 70 of the last matching line. A missing or empty file, or
	 * no match, gives "0". A line without a space, or a matching line shorter than 71 characters,
	 * stops the search and returns what was found so far.
	 */
	private String lookupTypeCode(String searchKey) {
		String result = "";
		String typeCode = "0";

		if (!new File(CurrentDirectory.getRoot() + "prog" + fileSeparator
				+ "tipodic.txt").exists()) {
			typeCode = "0";
		} else {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(CurrentDirectory.getRoot() + "prog" + fileSeparator
								+ "tipodic.txt"));
				StringBuffer buffer = new StringBuffer();
				String line = "";
				line = reader.readLine();

				if (line == null) {
					return typeCode;
				}

				while (line != null) {
					if (searchKey.equals(line.substring(0, line.indexOf(" ")))) {
						typeCode = line.substring(70, 71);
					}

					line = reader.readLine();
				}
			} catch (java.lang.Throwable excP) {
				return typeCode;
			} finally {
				try {
					if (reader != null)
						reader.close();
				} catch (IOException e) {
				}
			}
		}
		return typeCode;
	}

	/**
	 * Stand-alone entry point in which the command-line arguments become the file list.
	 */
	public static void main(String args[]) {
		try {
			SeqAutenticaFileMF dialog;
			dialog = new SeqAutenticaFileMF(new java.awt.Frame());
			dialog.setListaFile(new Vector(java.util.Arrays.asList(args)));
			dialog.setModal(true);

			try {
				// Builds a window-closer helper class by reflection when it is on the class path,
				// and ignores its absence.
				Class targetClass = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
				Class[] params = new Class[1];
				params[0] = java.awt.Window.class;
				Object[] arguments = new Object[1];
				arguments[0] = dialog;
				targetClass.getConstructor(params).newInstance(arguments);
			} catch (java.lang.Throwable exJBuilder) {
			}
			dialog.setVisible(true);
		} catch (java.lang.Throwable exception) {
			System.err.println("Exception occurred in main() of java.awt.FileDialog");
			exception.printStackTrace(System.out);
		}
	}

	private void animateInitialProgress(PCorso progress) {
		int startPercent = 0;
		int endPercent = 65;
		String outputName = "";

		if (fileBaseName.length() > 30) {
			outputName = fileBaseName.substring(0, 30);
		} else {
			outputName = fileBaseName;
		}

		for (int i = startPercent; i < endPercent; ++i) {
			progress.SetValue(i);
			String progressMessage = "Autenticazione del file " + outputName
					+ " in corso... " + i + " %";
			getProgressBar().setCommento1(progressMessage);

			try {
				java.lang.Thread.sleep(300);
			} catch (InterruptedException excName) {
			}
		}
	}

	/**
	 * Dispatches on taskMode. The taskMode 4 branch reads certificates after a one-second pause
	 * and closes the waiting dialog. It then stops when the read returned false, reopens the
	 * password dialog when passwordValid is false, and otherwise starts signing.
	 */
	public void run() {
		if (taskMode == 1) {
			startSigning();
		} else if (taskMode == 2) {
			updateProgress();
		} else if (taskMode == 3) {
			try {
				java.lang.Thread.sleep(1000);
				// taskMode 3 writes the listing of the documents whose first character equals
				// recordTypeName.
				writeDocumentListing(inputFilePath, recordTypeName);

				getProcessingDialog().dispose();
				getProcessingDialog().setCursor(new java.awt.Cursor(
						java.awt.Cursor.DEFAULT_CURSOR));

			} catch (java.lang.Throwable exc) {
				getProcessingDialog().setCursor(new java.awt.Cursor(
						java.awt.Cursor.DEFAULT_CURSOR));
			}
		}
		if (taskMode == 4) {
			try {
				java.lang.Thread.sleep(1000);
				boolean lettura = false;
				if (smartCardMode)
					lettura = loadCertificates();
				else
					lettura = leggiCertif();
				getProcessingDialog().dispose();
				getProcessingDialog().setCursor(new java.awt.Cursor(
						java.awt.Cursor.DEFAULT_CURSOR));
				if (!lettura) {
					return;
				}
				if (!passwordValid) {

					getDiskDialog().setVisible(true);
					afterLoginChoice();
				} else
					showProgressAndStart();
			} catch (java.lang.Throwable exc) {
				getProcessingDialog().setCursor(new java.awt.Cursor(
						java.awt.Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * With no selection, getSelectedIndex returns -1 and elementAt throws; onCertificateChosen
	 * prints the error and the dialog stays open.
	 */
	private void applySelectedCertificate() {
		int selectedIndex = getCertificateList().getSelectedIndex();
		userCertificate = (GestoreCertificato) certificateVector.elementAt(selectedIndex);
		showProgressAndStart();
	}

	/**
	 * Opens "elabric" relative to the working directory, appends the message plus a newline, and
	 * closes the file on each call. writeBytes keeps only the low eight bits of each character, so
	 * text is written one byte per character. showSendDialog points the details view at
	 * root/prog/elabric, which is the same file only when the working directory is that folder.
	 */
	private void appendToLog(String message) throws IOException {
		StringBuffer buffer = new StringBuffer(50000);
		RandomAccessFile logFile = new RandomAccessFile(
				"elabric", "rw");
		long fileLen = logFile.length();

		try {
			logFile.seek(fileLen);
			logFile.writeBytes(message + "\n");
			logFile.close();
		} catch (IOException ex) {
			logFile.close();
			throw ex;
		}
	}

	// Prepends a 10-byte type/flags prefix to the signed data and writes the .ccf file
	private void writeSignedHeader() throws IOException {
		// The signer's output, under progDir whatever the working directory.
		java.io.File temp = new File(appendFilePath);
		// The whole signer output is read into memory, with its length cast to int.
		int fileLen = (int) temp.length();
		byte[] buffer = new byte[fileLen];

		RandomAccessFile randomFile = new RandomAccessFile(
				appendFilePath, "r");

		try {
			randomFile.read(buffer);
		} finally {
			randomFile.close();
		}
		byte[] headerBuffer = new byte[fileLen + 10];
		String typeCode = "";
		typeCode = "*";
		String supplyCode = "*";
		String reserved = "*";
		String signIndicator = "*N";

		// The last two prefix characters become FN for an already signed input or a smart-card
		// signature and *N otherwise. typeCode becomes T in experimental mode.
		if (signedInput || smartCardMode)
			signIndicator = "FN";

		if (runMode == "test")
			typeCode = "T";

		// For a code starting with XXXXX, a 10-character value gives its last five characters as
		// the type; any other length falls back to XXXXX.
		if (codiceFornitura.startsWith("XXXXX")) {
			if (codiceFornitura.length() == 10)
				supplyType = codiceFornitura.substring(5);
			else
				supplyType = "XXXXX";
		}

		// The prefix is supplyType, the mode character, two "*" and the signature flag, so type
		// ABCDE in experimental mode on a smart card reads ABCDET**FN. Exactly ten bytes are
		// copied, so supplyType must have at least five characters or the copy throws.
		String headerStr = supplyType + typeCode + supplyCode + reserved
				+ signIndicator;
		byte[] headerBytes = headerStr.getBytes();

		for (int idx = 0; idx < 10; ++idx) {
			headerBuffer[idx] = headerBytes[idx];
		}

		for (int idx = 0; idx < fileLen; ++idx) {
			headerBuffer[idx + 10] = buffer[idx];
		}

		int nameLength = fileBaseName.length();
		String fileNamePart = "";

		if (nameLength > 30)
			fileNamePart = fileBaseName.substring(0, 30);
		else
			fileNamePart = fileBaseName;

		// The .ccf name is the base name cut to 30 characters, in the folder from
		// Userinfo.getInvio(). FileOutputStream replaces an existing file, so inputs whose names
		// share those 30 characters overwrite each other.
		outputFilePath = Userinfo.getInvio() + fileNamePart + ".ccf";
		java.io.File outputFile = new File(outputFilePath);
		FileOutputStream fos = null;
		fos = new FileOutputStream(outputFile);
		try {
			fos.write(headerBuffer, 0, fileLen + 10);
		} finally {
			fos.close();
		}
	}

	/**
	 * Writes listaut in the working directory: a heading with the supply type and path, a count
	 * line, the heading from authListManager, then one description per line whose first character
	 * equals codicePartita. A documentCount of -1 puts the count after the list instead of before.
	 * With no matching line, or on any error, the file is deleted and false returned.
	 */
	private boolean writeDocumentListing(String filePath, String codicePartita) {
		String line = "";

		boolean result = false;
		BufferedReader reader = null;
		RandomAccessFile outputFile = null;
		java.io.File file = new File("listaut");

		if (file.exists()) {
			file.delete();
		}

		try {
			reader = new BufferedReader(new FileReader(filePath));

			outputFile = new RandomAccessFile("listaut", "rw");
			line = reader.readLine();
			listingText = "";
			int count = 0;
			listingText = "\nElenco dei documenti di tipo " + codiceFornitura
					+ " presenti nel file :\n" + filePath;
			outputFile.writeBytes(listingText + "\n");

			if (documentCount != -1) {
				if (documentCount == 1) {
					listingText = "\nE' stato individuato un solo documento.";
				} else {
					listingText = "\nSono stati individuati " + documentCount
							+ " documenti.";
				}
				outputFile.writeBytes(listingText + "\n");
			}
			listingText = "\n" + authListManager.getTestata(codiceFornitura).trim();
			outputFile.writeBytes(listingText + "\n\n");
			
			while (line != null) {
				if (line.substring(0, 1).equals(codicePartita)) {
					String description = authListManager.getDescrizione(line, codiceFornitura);
					++count;
					result = true;
					outputFile.writeBytes(description.trim() + "\n");
				}
				line = reader.readLine();
			}
			reader.close();
			listingText = "";

			if ((documentCount == -1) && (count > 0)) {
				if (count == 1) {
					listingText = "\nE' stato individuato un solo documento.";
				} else {
					listingText = "\nSono stati individuati " + count
							+ " documenti.";
				}
				outputFile.writeBytes(listingText + "\n");
			}
			outputFile.close();

			if (count == 0) {
				file.delete();
				result = false;
			}
		} catch (java.lang.Throwable exc) {
			// Both files are closed first, so the partial listing can be deleted.
			try {
				if (reader != null)
					reader.close();
				if (outputFile != null)
					outputFile.close();
			} catch (IOException e) {
			}
			file.delete();
			result = false;
		}
		return result;
	}

	/**
	 * Keeps the caller's Vector itself, not a copy, so later changes by the caller are seen by
	 * show() and startSigning. show() needs this set first.
	 */
	public void setListaFile(Vector fileList) {
		this.fileList = new Vector();
		this.fileList = fileList;
	}

	private void setChoice(int choice) {
		choiceCode = choice;
	}

	/**
	 * Overrides the file dialog's show. Instead of a chooser, it clears leftover fileappo and
	 * listaut in the working directory, loads user.cfg when present, checks every input for a
	 * signature and opens the modal mode dialog. A GestoreFirmaException from that check shows its
	 * message and closes this dialog.
	 */
	public void show() {
		try {
			setModal(true);
			centerComponent(this, 80, 10);
			setTitle("Autentica piu' file");
			java.io.File fileAppo = new File("fileappo");
			java.io.File listFile = new File("listaut");

			if (fileAppo.exists()) {
				fileAppo.delete();
			}

			if (listFile.exists()) {
				listFile.delete();
			}

			String userCfgPath = Userinfo.getRicezione() + "user.cfg";
			java.io.File userCfg = new File(userCfgPath);
			signedInput = false;
			userCfgExists = false;

			if (userCfg.exists()) {
				userCfgExists = true;
				readUserConfig(Userinfo.getRicezione() + "user.cfg");
			}

			String root = CurrentDirectory.getRoot() + "prog";
			signTempPath = root + fileSeparator + "firmaTemp";
			signatureManager = new GestoreFirma(root);
			int signedCount = 0;

			for (int idx = 0; idx < fileList.size(); ++idx) {
				signedCertificate = signatureManager.getFirmato((String) fileList.elementAt(idx), signTempPath);
				if (signedCertificate != null) {
					++signedCount;
				}
			}

			// signedInput becomes true only when every input is signed. An empty list also gives 0
			// == 0 and so counts as all signed, which skips the password step.
			if (signedCount == fileList.size()) {
				signedInput = true;
			}

			getEnvironmentDialog().setModal(true);
			centerComponent(getEnvironmentDialog(), 80, 20);
			getEffectiveCheckbox().setEnabled(true);
			// The effective mode is preselected every time the dialog opens.
			getCheckboxGroup().setSelectedCheckbox(getEffectiveCheckbox());
			getEnvironmentDialog().setTitle(getTitle());
			getEnvironmentDialog().show();

		} catch (GestoreFirmaException gfEx) {
			getTextErrorDialog().setTitle("Errore");
			textErrorDialog.setTesto("Attenzione!\n" + gfEx.getMessaggio()
					+ gfEx.getDettaglio());
			centerComponent(textErrorDialog, 120, 30);
			textErrorDialog.show();
			dispose();
		}
	}

	/**
	 * Called on the gauge thread once signingDone is set. It removes the signer's output, hides
	 * the progress dialog and hands resultList and the counters to the send dialog. This dialog is
	 * disposed before the modal send dialog opens.
	 */
	private void showSendDialog() {
		deleteFile(appendFilePath);

		progressDialog.setVisible(false);

		getSendDialog();
		getSendDialog().setListaFile(resultList);
		sendDialog.setHelp(System.getProperty("user.dir") + fileSeparator
				+ "help" + fileSeparator + "10.5.2");
		sendDialog.setLabelTitoloText("Invia i file autenticati");
		sendDialog.setLabel1Text("");

		String labelText = "    Totale file selezionati per la predisposizione alla trasmissione:  " + totalCount;
		sendDialog.setLabel2Text(labelText);

		sendDialog.setLabel3Text("    di cui   ");

		labelText = "         - predisposti per la trasmissione         :  "
				+ successCount;
		sendDialog.setLabel4Text(labelText);

		labelText = "         - non predisposti per la trasmissione :  "
				+ failedCount;
		sendDialog.setLabel5Text(labelText);

		sendDialog.setLabel6Text("");

		sendDialog.setLabel7Text("    Per  connettersi  al Sito WEB  ed  effettuare  direttamente  l'invio");

		sendDialog.setLabel8Text("    premere \"Invia\", altrimenti premere \"Chiudi\".");
		sendDialog.setLabel9Text("");

		// When any log record failed, the note under the counters becomes a warning and logMessage
		// is cleared.
		if (logComplete) {
			sendDialog.setLabel10Text("    N.B. Per  verificare l'esito dell'operazione premere  \"Dettagli\"");
			sendDialog.setLabel11Text("    oppure consultare l'aiuto  utilizzando  il bottone \"?\".");
		} else {
			sendDialog.setLabel10Text("    ATTENZIONE! Il file di log non e' stato aggiornato. Per maggiori");
			sendDialog.setLabel11Text("    chiarimenti consultare l'aiuto  utilizzando  il bottone \"?\".");
			logMessage = "";
		}
		sendDialog.setModal(true);
		centerComponent(sendDialog, 70, 30);
		getProgressDialog().setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		getSendDialog().setFunz("APF");
		getSendDialog().setTitle("Autentica piu' file");
		
		String dettaglio = CurrentDirectory.getRoot() + "prog" + fileSeparator + "elabric";
		
		getSendDialog().setDettaglioFile(dettaglio);
		dispose();
		getSendDialog().show();
	}

	/**
	 * Gives the OK button focus whenever the mode dialog becomes active.
	 */
	public void windowActivated(java.awt.event.WindowEvent e) {
		if (e.getSource() == getEnvironmentDialog()) {
			focusOkButton(e);
		}
	}

	public void windowClosed(java.awt.event.WindowEvent e) {
	}

	/**
	 * For the certificate dialog, choice 3 is recorded before the dispose, so loadCertificates,
	 * returning from its modal show(), closes this dialog.
	 */
	public void windowClosing(java.awt.event.WindowEvent e) {
		if (e.getSource() == this) {
			closeWindow(e);
		}
		if (e.getSource() == getEnvironmentDialog()) {
			closeEnvironmentDialog(e);
		}
		if (e.getSource() == getSignChoiceDialog()) {
			onChoiceThree(e);
		}
		if (e.getSource() == getSignChoiceDialog()) {
			onSignChoiceClosing(e);
		}
	}

	public void windowDeactivated(java.awt.event.WindowEvent e) {
	}

	public void windowDeiconified(java.awt.event.WindowEvent e) {
	}

	public void windowIconified(java.awt.event.WindowEvent e) {
	}

	public void windowOpened(java.awt.event.WindowEvent e) {
	}

	/**
	 * Works on the copy at tempAuthPath, which startSigning creates and removes for each file. The
	 * first readLine result is not used, since seek moves to offset 1770 regardless. A
	 * versionString shorter than 2 characters throws. Any error is printed, the file closed when
	 * it was opened, and the error rethrown.
	 */
	public void writeVersioneFI(String versionString) throws java.lang.Throwable {
		String typeField = "";
		int offset = 1770;
		RandomAccessFile randomFile = null;

		try {
			randomFile = new RandomAccessFile(tempAuthPath, "rw");
			typeField = randomFile.readLine();

			// Overwrites the tempAuthPath copy in place from byte offset 1770 with "EM" and then
			// versionString from its third character: "AB0102" writes "EM0102".
			randomFile.seek(offset);
			randomFile.writeBytes("EM" + versionString.substring(2));
			randomFile.close();
		} catch (java.lang.Throwable exc) {
			exc.printStackTrace();
			try {
				randomFile.close();
			} catch (java.lang.Throwable exc2) {
			}
			throw exc;
		}
	}
}
