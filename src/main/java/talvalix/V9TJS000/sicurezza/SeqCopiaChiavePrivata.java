/*
 * Runs a two-step copy of a user's security files (UTENTE.KS, and optionally UTEC.P12 together
 * with UTEF.P12) from a source medium to a destination medium. On the first OK, onCopyFromFloppy
 * calls checkSecurityMedia to validate the source listing and fill arrayNomiFile. It then calls
 * readFileIntoBuffer for each name, which loads the file into one of three byte arrays, and opens
 * a second modal dialog. On that dialog's OK, onCopyToDestination resolves and checks the
 * destination path, tests it with isMediaEmpty, and writes each buffered file back with
 * writeFileFromBuffer. The two steps share arrayNomiFile, the byte arrays and the OptionManager
 * paths, so the source step must succeed before the destination step has anything to write.
 * Components are built lazily by getters, and errors are shown through a reusable modal DErrore
 * dialog.
 */
package talvalix.V9TJS000.sicurezza;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import talvalix.V9TJU000.utility.CostantiGlobali;

/**
 * This dialog is the source step, and it is also the single ActionListener and WindowListener for
 * the buttons and windows of both dialogs, so each handler tells the dialogs apart by comparing
 * the event source.
 */
public class SeqCopiaChiavePrivata extends Dialog implements ActionListener, WindowListener {
	/**
	 * Holds the whole content of the source UTENTE.KS, sized to its length. It stays null until
	 * readFileIntoBuffer meets a name ending in that suffix; writeFileFromBuffer reads its length,
	 * so writing that name before reading it would throw NullPointerException.
	 */
	private byte[] arrayUtenteKs=null;
	/**
	 * Same role as arrayUtenteKs, for the file ending in UTEC.P12.
	 */
	private byte[] arrayUtecP12=null;
	/**
	 * Same role as arrayUtenteKs, for the file ending in UTEF.P12.
	 */
	private byte[] arrayUtefP12=null;
	/**
	 * Platform separator, used to build the help page path and to normalise the destination folder
	 * so that file names can be appended to it.
	 */
	public static String FS = File.separator;
	private Button ivjCancelButton = null;
	private Button ivjCancelButton2 = null;
	private Button ivjHelpButton = null;
	private Button ivjHelpButton2 = null;
	private Button ivjOkButton = null;
	private Button ivjOkButton2 = null;
	/**
	 * Created lazily by getDErrore. Several paths call getDErrore() once and then use this field
	 * directly, so that call has to come first.
	 */
	private talvalix.V9TJU000.utility.DErrore ivjDErrore = null;
	private talvalix.V9TJU000.utility.DMessaggio2 ivjDMessaggio2 = null;
	private Label ivjSpacerLabel = null;
	private Label ivjSpacerLabel2 = null;
	private Label ivjSourceTextLabel1 = null;
	private Label ivjDestTextLabel1 = null;
	private Label ivjSourceBlankLabel1 = null;
	private Label ivjDestBlankLabel = null;
	private Label ivjDestTitleLabel = null;
	private Label ivjSourceTitleLabel = null;
	private Label ivjSourceTextLabel2 = null;
	private Label ivjDestTextLabel2 = null;
	private Label ivjSourceBlankLabel2 = null;
	private Label ivjDestTextLabel3 = null;
	private Panel ivjSourceButtonPanel = null;
	private Panel ivjDestButtonPanel = null;
	private FlowLayout ivjFlowLayout = null;
	private FlowLayout ivjFlowLayout1 = null;
	private Panel ivjSourceInfoPanel = null;
	private Panel ivjDestInfoPanel = null;
	private GridLayout ivjGridLayout = null;
	private GridLayout ivjGridLayout1 = null;
	/**
	 * The second, destination-step dialog. It is built once by getDestinationDialog and reused for
	 * every copy.
	 */
	private Dialog ivjDestinationDialog = null;
	/**
	 * Supplies the drive strings. getFloppy is tested for an A: or B: prefix, getFloppyJava is the
	 * prefix that file names are concatenated to with no separator added, and getLabelFloppy is
	 * matched against exception text. inizializza replaces this object.
	 */
	private talvalix.V9TJU000.utility.OptionManager om = new talvalix.V9TJU000.utility.OptionManager();
	private talvalix.V9TJU000.utility.DAttenzioneContinua ivjDAttenzioneContinua = null;
	private String emptyString="";
	/**
	 * Names of the recognised files exactly as the source listing spells them, in listing order.
	 * Only entries that equal one of the three names, ignoring case, are kept. checkSecurityMedia
	 * rebuilds it on each successful check, and both copy loops iterate it.
	 */
	private String[] arrayNomiFile=null;
	/**
	 * Starts as ERR and is set to NEW by checkSecurityMedia when a source is accepted.
	 */
	private String statoCopia="ERR";
	private String aString="";
	private Panel ivjSourceCenterPanel = null;
	private Panel ivjDestCenterPanel = null;
	/**
	 * Constant true, so log always prints to standard output.
	 */
	private static final boolean logOn=true;
	private Label ivjLabelDest = null;
	private TextField ivjTextFieldDest = null;

/**
 * SeqCopiaChiavePrivata constructor.
 * @param parent java.awt.Frame
 */
public SeqCopiaChiavePrivata(Frame parent) {
	super(parent);
	// initialize lays out the source dialog and, through registraListener, builds the destination
	// dialog. Only this constructor calls it; the other three create a bare Dialog.
	initialize();
}
/**
 * SeqCopiaChiavePrivata constructor.
 * @param owner java.awt.Frame
 * @param title java.lang.String
 */
public SeqCopiaChiavePrivata(Frame owner, String title) {
	super(owner, title);
}
/**
 * SeqCopiaChiavePrivata constructor.
 * @param owner java.awt.Frame
 * @param title java.lang.String
 * @param modal boolean
 */
public SeqCopiaChiavePrivata(Frame owner, String title, boolean modal) {
	super(owner, title, modal);
}
/**
 * SeqCopiaChiavePrivata constructor.
 * @param owner java.awt.Frame
 * @param modal boolean
 */
public SeqCopiaChiavePrivata(Frame owner, boolean modal) {
	super(owner, modal);
}
/**
 * actionPerformed method.
 */
public void actionPerformed(ActionEvent e) {
		// The ifs are independent, so one event is tested against every button. CancelButton2
		// matches both closeDestinationDialog and show: the destination dialog is disposed, then this
		// dialog is shown again.
		if (e.getSource() == getOkButton()) 
			onCopyFromFloppy(e);

		// hide(e) resolves to the private ActionEvent overload below, which only hides this
		// dialog. The buffered files and arrayNomiFile are kept.
		if (e.getSource() == getCancelButton()) 
			hide(e);
		
		if (e.getSource() == getCancelButton2()) 
			closeDestinationDialog(e);
		
		if (e.getSource() == getHelpButton()) 
			onHelpDialog(e);
			
		if (e.getSource() == getHelpButton2()) 
			onHelp(e);
				
		if (e.getSource() == getOkButton2()) 
			onCopyToDestination(e);
		
		if (e.getSource() == getCancelButton2()) 
			show(e);
}

 // reduces the height and centres the component on the screen, shifted by the given offsets
 private void centraComponente(Component c,int giustificazioneSinistra,int giustificazioneAlto) {
		// Example: on a 1024x768 screen, a 460-wide component with offset 80 gets x =
		// (1024-460)/2+80 = 362. If altezzaRidotta returned 290 with offset 25, y = (768-290)/2+25
		// = 264. Integer division drops any half pixel.
		Dimension formatoSchermo = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension settaggioFormato = c.getSize();
		settaggioFormato.height = CostantiGlobali.altezzaRidotta(c);
		c.setSize(settaggioFormato.width, settaggioFormato.height);
		c.setLocation((formatoSchermo.width - settaggioFormato.width) / 2 + giustificazioneSinistra,
				(formatoSchermo.height - settaggioFormato.height) / 2 + giustificazioneAlto);
	}

/**
 * First step, run when the source dialog's OK is pressed. On success it leaves arrayNomiFile and
 * the byte arrays filled and opens the destination dialog modally.
 */
private void onCopyFromFloppy(ActionEvent event) {

	// Any throwable not handled by the inner catches, for example an unchecked exception from
	// OptionManager, ends here and re-enables all buttons through showUnexpectedError.
	try {		
	// letturaRiuscita gates the read loop and the opening of the destination dialog. nascondi
	// decides whether this dialog is hidden. continua drives both loops.
	boolean letturaRiuscita=false;
	boolean nascondi=false;
	boolean continua=true;

	// A floppy drive (A: or B:, any case) means the source disk is swapped for the destination
	// disk in the same drive, so the destination dialog shows swap instructions. Any other drive makes the user
	// type a destination path.
	if (om.getFloppy().toUpperCase().startsWith("A:") || om.getFloppy().toUpperCase().startsWith("B:")) {
			// The destination is the same drive, so the path field is hidden. The label texts are
			// rewritten on every press because the destination dialog is reused and the other
			// branch may have cleared them.
			getTextFieldDest().setVisible(false);
			getLabelDest().setVisible(false);
			getDestTextLabel1().setText("Togliere  il floppy  di origine  su cui è registrata la chiave privata");
			getDestTextLabel2().setText("ed  inserire quello  di destinazione che deve essere formattato,");
			getDestTextLabel3().setText("vuoto e  non protetto  in scrittura.  Al termine premere OK.");
	} else {		
			// The field is shown again with whatever text it held from an earlier attempt.
			getTextFieldDest().setVisible(true);
			getLabelDest().setVisible(true);
			getDestTextLabel1().setText("Specificare il percorso del supporto su cui");
			getDestTextLabel2().setText("si vuole copiare la chiave privata.");
			getDestTextLabel3().setText("");

	}

	// This loop always runs once: every branch clears continua.
	while (continua) {
		System.out.println("Primo while!");
		// The fields are used directly, so the Frame constructor (through initialize) must have
		// built the buttons. They stay disabled on success until the read loop enables them again;
		// each failure branch enables them again at once.
		ivjCancelButton.setEnabled(false);
		ivjOkButton.setEnabled(false);
		try {
			// checkSecurityMedia lists the source folder. File.list returns null when the path is
			// not a readable directory, and the resulting NullPointerException is caught below.
			if (checkSecurityMedia(om.getFloppyJava())) {
				continua=false;
				letturaRiuscita=true;
				nascondi=true;				
			} else {
				// getDErrore() creates the dialog if needed; the following lines then use the
				// field.
				getDErrore().setTitle("Errore");
				ivjDErrore.cancellaRighe();
				ivjDErrore.setRiga2("Il supporto inserito non contiene");
				ivjDErrore.setRiga3("l'ambiente di sicurezza dell'utente.");
				centraComponente(ivjDErrore,120,30);
				ivjDErrore.show();
				nascondi=false;
				continua=false;
				ivjCancelButton.setEnabled(true);
				ivjOkButton.setEnabled(true);
			}			
		} catch (NullPointerException npe) {
			getDErrore().setTitle("Errore");
			ivjDErrore.cancellaRighe();
			ivjDErrore.setRiga2("Il supporto non è inserito nel drive o non");
			ivjDErrore.setRiga3("contiene  l'ambiente di sicurezza  dell'utente.");
			nascondi=false;				
			continua=false;
			centraComponente(ivjDErrore,120,30);
			ivjDErrore.show();
			ivjCancelButton.setEnabled(true);
			ivjOkButton.setEnabled(true);
		}
	}		
	// Reset after the check loop, which always leaves continua false, so the read loop can start.
	continua=true;
	// Runs only if the check passed. continua is cleared at the top, so there is one read
	// attempt.
	while (letturaRiuscita && continua) {
		System.out.println("Secondo while!");
		ivjCancelButton.setEnabled(false);
		ivjOkButton.setEnabled(false);
		
		continua=false;
		try {
			// Reads the names in listing order into their buffers. If a read fails partway,
			// buffers already filled keep their data, and the catch clears letturaRiuscita so the
			// destination dialog is not opened.
			for (int i = 0; i < arrayNomiFile.length; i++) {
				System.out.println("Sto copiando " + arrayNomiFile[i] + " " + (i + 1) + "/" + arrayNomiFile.length);
				readFileIntoBuffer(om.getFloppyJava() + arrayNomiFile[i]);
			}
			System.out.println("Copia effettuata!");
			ivjCancelButton.setEnabled(true);
			ivjOkButton.setEnabled(true);
			nascondi=true;
		} catch (FileNotFoundException e) {
				e.printStackTrace();

				getDErrore().setTitle("Errore");
				ivjDErrore.cancellaRighe();
				// toString gives the class name, ": " and the message. The drive-absent case is
				// recognised only when that text continues with om.getLabelFloppy(). In that case
				// the source dialog stays open for a retry; in the other branch nascondi is set
				// and the dialog closes without going on.
				if (e.toString().trim().startsWith("java.io.FileNotFoundException: "+om.getLabelFloppy())) {
					ivjDErrore.setRiga2("Il floppy non è inserito nel drive.");
					centraComponente(ivjDErrore,120,30);
					ivjDErrore.show();
					ivjCancelButton.setEnabled(true);
					ivjOkButton.setEnabled(true);
					nascondi=false;
					continua=false;
					letturaRiuscita=false;
				} else {				
					ivjDErrore.setRiga2("Problemi sul file contenente");
					ivjDErrore.setRiga3("l'ambiente di sicurezza. Procedere");
					ivjDErrore.setRiga4("ad una nuova generazione");
					centraComponente(ivjDErrore,120,30);
					ivjDErrore.show();
					ivjCancelButton.setEnabled(true);
					ivjOkButton.setEnabled(true);
					nascondi=true;				
					continua=false;
					letturaRiuscita=false;
					}
		} catch (IOException e) {
		
				getDErrore().setTitle("Errore");
				ivjDErrore.cancellaRighe();
				ivjDErrore.setRiga2("Non c'è spazio sufficiente");
				ivjDErrore.setRiga3("per la creazione  del file");
				ivjDErrore.setRiga4("temporaneo.");
				centraComponente(ivjDErrore,120,30);
				ivjDErrore.show();
				ivjCancelButton.setEnabled(true);
				ivjOkButton.setEnabled(true);
				nascondi=false;				
				continua=false;
				letturaRiuscita=false;

		}
	}
	// letturaRiuscita stays set only when the media check and the reads passed, so only then the
	// destination dialog opens, while this dialog is hidden only when nascondi is set.
	if (nascondi) this.setVisible(false);
	if (letturaRiuscita) {
		// getDestinationDialog marks the dialog modal, so show blocks here until OK, Cancel or the
		// close box hides or disposes it.
		getDestinationDialog().show();
	}
	} catch (Throwable exception) {
		// Also re-enables the destination buttons, which may have been left disabled by an earlier
		// interrupted second step.
		showUnexpectedError(exception);
	}
}

private void onHelp(ActionEvent actionEvent) {
	try {
			// Command 2 comes from the destination dialog's help button. Both commands resolve to
			// the same page.
			showHelp(2);
	} catch (Throwable e) {
		handleException(e);
	}
}
/**
 * Any command other than 1 or 2 leaves paginaHelp empty, so the path becomes the working directory
 * followed by a separator.
 */
private void showHelp(int ilMioComando) {
	String paginaHelp="";
	int utilizzo = 0;
	switch (ilMioComando) {
	case 1: {
		paginaHelp = "help"+FS+"sicurezza5.html";
		break;
	}
	case 2: {
		paginaHelp = "help"+FS+"sicurezza5.html";
		break;
	}
	}

	// The help file is resolved against the JVM working directory, so the program must be started
	// from the folder that contains help.
	String ilPath = System.getProperty("user.dir");
	// A non-zero result from Help.visualizza is treated as failure and reported in the modal error
	// dialog.
	if (talvalix.V9TJU000.utility.Help.visualizza(ilPath+FS+paginaHelp) != 0) {
		// Called only to make sure ivjDErrore exists before it is used directly.
		getDErrore();
		ivjDErrore.cancellaRighe();
		ivjDErrore.setRiga2("Errore irrecuperabile. ");
		ivjDErrore.setRiga3("L'opzione \"Aiuto\" non è visualizzabile");
		ivjDErrore.setModal(true);
		centraComponente(ivjDErrore,120,30);
		ivjDErrore.show();
	}
}

/**
 * Second step: writes the buffered files to the destination. It relies on onCopyFromFloppy having
 * filled arrayNomiFile and the byte arrays. If arrayNomiFile is still null, the
 * NullPointerException reaches the outer catch and showUnexpectedError.
 */
private void onCopyToDestination(ActionEvent event) {

	try {
	String unbString="";
	boolean scrivi=true;
	String destinazione="";
	boolean nascondiDestinazione=false;
	boolean copiaCompletata=false;
	boolean continua=true;

	// With a floppy drive, the destination is the same path the source was read from, and the user
	// has been told to swap disks. Otherwise the typed path is used as entered, untrimmed.
	if (om.getFloppy().toUpperCase().startsWith("A:") || om.getFloppy().toUpperCase().startsWith("B:")) 
		destinazione=om.getFloppyJava();
	else {		
		destinazione=this.getTextFieldDest().getText();
	}

	// Only the trimmed length is tested. For example "D" (1 character) is rejected and "D:"
	// passes.
	if (destinazione.trim().length()<2)
	{
		this.getDErrore().setRiga1("");
		this.getDErrore().setRiga2("Il percorso del supporto ");
		this.getDErrore().setRiga3("deve essere composto da 2  a  20 ");
		this.getDErrore().setRiga4(" caratteri. (es: D: )");
		this.centraComponente(this.getDErrore(),105,30);
		this.getDErrore().setModal(true);
		this.getDErrore().show();
		return;
	}
	else
	{
		// On MAC a relative entry is made absolute by prefixing the separator, so "Volumes/KEY"
		// becomes "/Volumes/KEY".
		if (CostantiGlobali.SistemaOp.equals("MAC")) {
			if (!destinazione.startsWith(FS))
				destinazione = FS + destinazione;
		}
	}

	// The folder is never created here; a missing one stops the step, and the dialog stays open so
	// the path can be corrected.
	File io = new File(destinazione);
	if (!io.exists()) 
	{
		this.getDErrore().setRiga1("");
		this.getDErrore().setRiga2("La cartella indicata non esiste ");
		this.getDErrore().setRiga3("è necessario crearla manualmente");
		this.getDErrore().setRiga4("prima di procedere.");
		this.centraComponente(this.getDErrore(),105,30);
		this.getDErrore().setModal(true);
		this.getDErrore().show();
		return;
	}
	else
	{
		// Adds a trailing separator so that names can be concatenated. On Windows "D:" becomes
		// "D:\" and the first write goes to "D:\UTENTE.KS".
		if (!destinazione.endsWith(FS))
			destinazione = destinazione + FS;
	}


	System.out.println("origine:"+om.getFloppy());
	System.out.println("destinazione:"+destinazione);	
		
	continua=true;
	// Every path through the body clears continua: the non-empty error, the declined warning, and
	// the write attempt itself. So the body runs once per OK press.
	while (continua) {
		this.getCancelButton2().setEnabled(false);
		this.getOkButton2().setEnabled(false);

			scrivi=true;
			// isMediaEmpty returns true on systems other than WIN, AIX and MAC, so there the check
			// never blocks the write.
			if (!isMediaEmpty(destinazione)) {
				scrivi=false;
				// Outside MAC and AIX a non-empty destination is a hard error. On those two the
				// user gets a warning and may choose to overwrite.
				if (!CostantiGlobali.SistemaOp.equals("MAC") && !CostantiGlobali.SistemaOp.equals("AIX")) {
					this.getDErrore().setTitle("Errore");
					ivjDErrore.cancellaRighe();
					ivjDErrore.setRiga2("Il supporto non è vuoto");
					ivjDErrore.setRiga3("Inserire un nuovo supporto formattato");			
					this.centraComponente(this.getDErrore(),120,30);
					ivjDErrore.show();
					continua=false;
					this.getCancelButton2().setEnabled(true);
					this.getOkButton2().setEnabled(true);
				} else {
						// The warning dialog is created once and reused, so every label is set
						// again before each show.
						this.getDAttenzioneContinua().setTitle(this.getTitle());
						this.getDAttenzioneContinua().setLabel11Text("    Attenzione!  Il supporto di salvataggio potrebbe");
						this.getDAttenzioneContinua().setLabel12Text("    non essere vuoto.  ");
						this.getDAttenzioneContinua().setLabel13Text("    Si ricorda che, per motivi di sicurezza, l'ambiente di");
						this.getDAttenzioneContinua().setLabel14Text("    sicurezza deve essere salvato su un supporto removibile");
						this.getDAttenzioneContinua().setLabel15Text("    da custodire in luogo sicuro in modo da non consentire");
						this.getDAttenzioneContinua().setLabel16Text("    ad alcuno il suo utilizzo.");
						this.getDAttenzioneContinua().setHelp(System.getProperty("user.dir")+FS+"help"+FS+"sicurezza5.html");					
						this.getDAttenzioneContinua().setSize(470,240);
						// getDAttenzioneContinua makes the dialog modal, so show returns only
						// after the user answers. getRitorno is then read.
						this.getDAttenzioneContinua().show();
						// A return value of 1 means continue. Any other value cancels and
						// re-enables the destination buttons without writing.
						if (this.getDAttenzioneContinua().getRitorno()==1)
							scrivi = true;	
						else 
						{
							continua = false;
							nascondiDestinazione = false;
							this.getCancelButton2().setEnabled(true);
							this.getOkButton2().setEnabled(true);
						}
				}
			}


		if (scrivi) {
			try {
				System.out.println("CopiaFile3");
				// continua is cleared before writing, so the loop makes exactly one write
				// attempt. Each catch below ends it as well.
				continua=false;
				// Writes in the same order the files were read. Each name selects its buffer by
				// suffix inside writeFileFromBuffer.
				for (int i = 0; i < arrayNomiFile.length; i++) {
					System.out.println("Sto copiando " + arrayNomiFile[i] + " " + (i + 1) + "/" + arrayNomiFile.length);
					writeFileFromBuffer(destinazione + arrayNomiFile[i]);
				}
				// These are the source dialog's buttons. The destination dialog is hidden just
				// after, because nascondiDestinazione is set.
				ivjCancelButton.setEnabled(true);
				ivjOkButton.setEnabled(true);
				nascondiDestinazione=true;
				copiaCompletata=true;
			} catch (FileNotFoundException e) {
				getDErrore().setTitle("Errore");
				ivjDErrore.cancellaRighe();
				if (e.toString().trim().startsWith("java.io.FileNotFoundException: "+om.getLabelFloppy())) {
					ivjDErrore.setRiga2("Il supporto non è inserito nel drive o");
					ivjDErrore.setRiga3("risulta protetto in scrittura");
					centraComponente(ivjDErrore,120,30);
					ivjDErrore.show();
					nascondiDestinazione=false;
					continua=false;
					this.getCancelButton2().setEnabled(true);
					this.getOkButton2().setEnabled(true);
				} else {				
					ivjDErrore.setRiga2("Problemi sul file");
					ivjDErrore.setRiga3("contenente l'ambiente di sicurezza");
					ivjDErrore.setRiga4("Procedere ad una nuova generazione");
					centraComponente(ivjDErrore,120,30);
					ivjDErrore.show();
					nascondiDestinazione=true;				
					continua=false;
					this.getCancelButton2().setEnabled(true);
					this.getOkButton2().setEnabled(true);
					}
			} catch (IOException e) {
				getDErrore().setTitle("Errore");
				ivjDErrore.cancellaRighe();
				ivjDErrore.setRiga2("Il supporto non è vuoto o");
				ivjDErrore.setRiga3("non risulta formattato");
				ivjDErrore.setRiga4("Inserire un nuovo supporto formattato");
				centraComponente(ivjDErrore,120,30);
				ivjDErrore.show();
				nascondiDestinazione=false;				
				continua=false;
				this.getCancelButton2().setEnabled(true);
				this.getOkButton2().setEnabled(true);
			}
		}
	}
	// nascondiDestinazione hides the destination dialog. copiaCompletata is set only when every
	// file was written, and it alone shows the completion message.
	if (nascondiDestinazione) this.getDestinationDialog().setVisible(false);
	if (copiaCompletata) {
		// getDMessaggio2 makes the confirmation dialog modal.
		this.getDMessaggio2().show();
	}
	} catch (Throwable exception) {
		showUnexpectedError(exception);
	}
}

private void onHelpDialog(ActionEvent actionEvent) {
	try {
		// Command 1 comes from the source dialog's help button.
		showHelp(1);
	} catch (Throwable e) {
		handleException(e);
	}
}

private void closeDestinationDialog(ActionEvent actionEvent) {
	try {
		// dispose frees the native window but keeps the object in ivjDestinationDialog, so a later
		// show rebuilds it. The source dialog is then shown again by the second CancelButton2 test
		// in actionPerformed.
		this.getDestinationDialog().dispose();
	} catch (Throwable e) {
		handleException(e);
	}
}

private void hideDialog(WindowEvent windowEvent) {
	try {
		// Closing the destination window only hides it. The source dialog is not shown again on
		// this path.
		this.getDestinationDialog().setVisible(false);
	} catch (Throwable e) {
		handleException(e);
	}
}

public void windowActivated(WindowEvent e) {
 	// Moves keyboard focus to the OK button of whichever dialog became active. The source
 	// comparison matters because both dialogs report to this listener.
 	if (e.getSource() == this) focusOkButton(e);
 	if (e.getSource() == this.getDestinationDialog()) focusOkButton2(e);
}

public void windowClosed(WindowEvent e) {}

public void windowClosing(WindowEvent e) {
 	// The close box of either dialog only hides it; neither is disposed here.
 	if (e.getSource() == this.getDestinationDialog()) hideDialog(e);
 	if (e.getSource() == this) hide(e);
}

public void windowDeactivated(WindowEvent e) {}

public void windowDeiconified(WindowEvent e) {}

public void windowIconified(WindowEvent e) {}

public void windowOpened(WindowEvent e) {}

private void focusOkButton(WindowEvent event) {
	try {
		getOkButton().requestFocus();
	} catch (Throwable e) {
		handleException(e);
	}
}

private void focusOkButton2(WindowEvent event) {
	try {
		getOkButton2().requestFocus();
	} catch (Throwable e) {
		handleException(e);
	}
}

private void show(ActionEvent actionEvent) {
	try {
		this.show();
	} catch (Throwable e) {
		handleException(e);
	}
}
private void copiaFile(String origine, String destinazione) throws IOException {
		int byteLetti = 0;
		byte[] buffer = new byte[65335];
		File fOrigine = new File(origine);
		File fDestinazione = new File(destinazione);
		int lunghezzaFile = (int) fOrigine.length();
		FileInputStream fIS = null;
		FileOutputStream fOS = null;

		try {		
		fIS = new FileInputStream(fOrigine);
		fOS = new FileOutputStream(fDestinazione);
		} catch (IOException e) {		
		throw e;
		}

		try {
			while (byteLetti < lunghezzaFile) {
				int iter = fIS.read(buffer, 0, 65335);
				byteLetti = byteLetti + iter;

				if (!(byteLetti > lunghezzaFile)) {
					fOS.write(buffer, 0, (iter - 1));
				}
			}
		} catch (IOException e) {
			throw e;
		}

	try {
		fIS.close();
		fOS.close();

	} catch (IOException e) {
		
		throw e;
	}	
}

/**
 * The buffer is chosen by case-insensitive suffix. A name that matches none of the three suffixes
 * is read but its bytes are discarded.
 */
private void readFileIntoBuffer(String origine) throws IOException {
	log("Source: " + origine);
	log("\n");
	int byteLetti = 0;
	byte[] buffer = new byte[65335];
	File fOrigine = new File(origine);
	// File.length gives 0 for a missing file, so an empty array is allocated before
	// FileInputStream throws FileNotFoundException. The cast to int limits the size the array can
	// hold.
	int lunghezzaFile = (int) fOrigine.length();
	log("Size: " + lunghezzaFile);
	log("\n");
	FileInputStream fIS = null;
	if (origine.toUpperCase().endsWith("UTENTE.KS")) 
		arrayUtenteKs = new byte[lunghezzaFile];
	if (origine.toUpperCase().endsWith("UTEC.P12")) 
		arrayUtecP12 = new byte[lunghezzaFile];
	if (origine.toUpperCase().endsWith("UTEF.P12")) 
		arrayUtefP12 = new byte[lunghezzaFile];
	try {
		fIS = new FileInputStream(fOrigine);
	} catch (IOException e) {
		throw e;
	}  

	try {
		// Example: for a 100000-byte file, the first read may fill 65335 bytes at offsets 0..65334
		// and the second the remaining 34665 at offsets 65335..99999. The running total byteLetti
		// places each chunk, so short reads are handled.
		while (byteLetti < lunghezzaFile) {
			int iter = fIS.read(buffer, 0, 65335);
			// The three suffixes are mutually exclusive, so each byte goes into exactly the array
			// allocated above.
			for (int j = 0; j < iter; j++) {
				if (origine.toUpperCase().endsWith("UTENTE.KS")) 
					arrayUtenteKs[byteLetti + j] = buffer[j];
				if (origine.toUpperCase().endsWith("UTEC.P12")) 
					arrayUtecP12[byteLetti + j] = buffer[j];
				if (origine.toUpperCase().endsWith("UTEF.P12")) 
					arrayUtefP12[byteLetti + j] = buffer[j];
			}
			byteLetti = byteLetti + iter;
		}
	} catch (IOException e) {
		fIS.close();
		throw e;
	}

	try {
		fIS.close();
	} catch (IOException e) {
		throw e;
	}	
}


//WRITE UTENTE.KS (only the first name of the list)
private void writeUtenteKs(String[] arrayNomiFile) throws IOException {
	int i = 0;
	if (i >= arrayNomiFile.length)
		return;
	System.out.println("Destination " + i + ": " + arrayNomiFile[i]);
	File fDestinazione = new File(om.getFloppyJava() + arrayNomiFile[i]);
	int lunghezzaFile = arrayUtenteKs.length;
	FileOutputStream fOS = null;
	try {		
	fOS = new FileOutputStream(fDestinazione);
	} catch (IOException e) {		
	throw e;
	}
	

	try {
            fOS.write(arrayUtenteKs, 0, lunghezzaFile);
			fOS.close();
	} catch (IOException e) {
			throw e;
			}
}

//WRITE UNIVERSALE
private void writeFileFromBuffer(String destinazione) throws IOException {
	// Each call creates or truncates the target file.
	log("Destination: " + destinazione);
	File fDestinazione = new File(destinazione);
	// A name matching none of the suffixes keeps length 0 and produces an empty file.
	int lunghezzaFile=0;
	if (destinazione.toUpperCase().endsWith("UTENTE.KS")) 
		lunghezzaFile = arrayUtenteKs.length;
	if (destinazione.toUpperCase().endsWith("UTEC.P12")) 
		lunghezzaFile = arrayUtecP12.length;
	if (destinazione.toUpperCase().endsWith("UTEF.P12")) 
		lunghezzaFile = arrayUtefP12.length;
	FileOutputStream fOS = null;
	try {		
	// FileOutputStream throws FileNotFoundException when the folder is missing or the file cannot
	// be opened for writing. onCopyToDestination matches its text against the drive label.
	fOS = new FileOutputStream(fDestinazione);
	} catch (IOException e) {		
	throw e;
	}
	

	try {
		    if (destinazione.toUpperCase().endsWith("UTENTE.KS")) 
				fOS.write(arrayUtenteKs, 0, lunghezzaFile);
			if (destinazione.toUpperCase().endsWith("UTEC.P12")) 
				fOS.write(arrayUtecP12, 0, lunghezzaFile);
			if (destinazione.toUpperCase().endsWith("UTEF.P12")) 
				fOS.write(arrayUtefP12, 0, lunghezzaFile);
			// Closing flushes the written bytes to the medium.
			fOS.close();
	} catch (IOException e) {
		fOS.close();
		throw e;
	}	
}


private void log(String message) {
	if (logOn)
		System.out.print(message);
}

/**
 * Accepts the source folder when UTENTE.KS is present and the two P12 files are either both
 * present or both absent. On success it rebuilds arrayNomiFile, which both copy loops depend on.
 */
private boolean checkSecurityMedia(String devicePath) throws NullPointerException {
	int count=0;
	// A null listing becomes a NullPointerException at the first use of en.length. On WIN that is
	// the count check below; elsewhere it is reached only after the existence checks have passed.
	String[] en = (new File(devicePath)).list(); //may throw Null Pointer
	
	log("\n");
	
	//su windows controlli preventivi
	log("Controlli Windows...\n");
	// The count here includes every entry, recognised or not. On WIN, more than 3 or exactly 2
	// entries reject the source, 3 entries require both P12 files, and 0 or 1 entries fall
	// through. For example, {UTENTE.KS, NOTE.TXT} is rejected on WIN but accepted elsewhere with
	// one recognised name.
	if (CostantiGlobali.SistemaOp.equals("WIN")) {
		log("Sto utilizzando windows, numero massimo file: 3\n");
		if (en.length > 3) {
			log("I file su dischetto sono più di tre ("+en.length+")!\n");
			return false;
		} else if (en.length == 2) {
			log("Sono due files!\n");
			return false;
		} else if (en.length == 3) {
			// The names are probed in upper case. Whether a lower-case file on the medium matches
			// depends on the file system's case rules.
			if (!(new File(devicePath + "UTEF.P12").exists()) || !(new File(devicePath + "UTEC.P12").exists())) {
				log("Manca utec.p12, utef.p12 o entrambi!\n");
				return false;
			}
		}
	}	
	log("\n");
	
log("Controlli Mac e Windows...\n");

	File file = new File(devicePath + "UTENTE.KS");
	log("File repository: "+file+"\n");
	if (!file.exists()) {
		log("Il file UTENTE.KS non esiste sul dischetto\n");
		return false;
	}
	// The two tests reject a lone UTEF.P12 or a lone UTEC.P12.
	if ( ((new File(devicePath + "UTEF.P12")).exists()) && !(new File(devicePath + "UTEC.P12").exists())) {
		log("Manca utec.p12!\n");
		return false;
	} else if (((new File(devicePath + "UTEC.P12")).exists()) && !(new File(devicePath + "UTEF.P12").exists())) {
		log("Manca utef.p12!\n");
		return false;
	}


log("\n");
	
	log("Calcolo della lunghezza dell'array arrayNomiFile...\n");
	// The first pass counts the matches so that the array can be allocated at exactly that size.
	// The second pass fills it in the same order.
	for (int i = 0; i < en.length; i++) {
		if (en[i].toUpperCase().equals("UTENTE.KS") || 
		en[i].toUpperCase().equals("UTEC.P12") || 
		en[i].toUpperCase().equals("UTEF.P12"))  { 
			count++;
		} 
	}
	
	arrayNomiFile = new String[count];
	log("Lunghezza arrayNomiFile: "+arrayNomiFile.length+"\n");
	log("\n");
	int j=0;
	
	log("Caricamento dell'array arrayNomiFile...\n");
	for (int i = 0; i < en.length; i++) {
		// Printed with System.out directly, so it does not go through log.
		System.out.print("en["+i+"]"+": "+en[i]+" -> ");
		if (en[i].toUpperCase().equals("UTENTE.KS") || 
		en[i].toUpperCase().equals("UTEC.P12") || 
		en[i].toUpperCase().equals("UTEF.P12"))  { 
			arrayNomiFile[j] = en[i];
			log("copiato in arrayNomiFile["+j+"]"+"\n");
			j++;
		} else {
			log("scartato\n");
		}		
	}
	log("Caricamento completato!\n");
	log("\n");

	log("Elenco del contenuto dell'array arrayNomiFile:\n");
	for (int k = 0; k < arrayNomiFile.length; k++) {
		log("arrayNomiFile["+k+"]"+": "+arrayNomiFile[k]+"\n");
	}
	
	statoCopia="NEW";
	log("Esco da discoChiavePrivata\n\n");
	return true;
}

/**
 * Returns true when the destination listing has no entries. Both callers decide from this whether
 * to write.
 */
private boolean isMediaEmpty(String dev) {
	File f2 = null;
	String[] postazioni = null;

	// On WIN and AIX an unlistable path (null) counts as empty, so the write is attempted and any
	// failure surfaces as an IOException.
	if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX")) {
		f2 = new File(dev);
		postazioni = f2.list();
		if (postazioni == null) {
			return true;
		} else if (postazioni.length == 0) {
			return true;
		} else {
			return false;
		}
	} else if (CostantiGlobali.SistemaOp.equals("MAC")) {
		int conta = 0;
		// Drops the trailing separator added by onCopyToDestination, so "/Volumes/KEY/" becomes
		// "/Volumes/KEY".
		dev = dev.substring(0,dev.length()-1);

		File fMac = new File(dev);
		postazioni = fMac.list();
		if (postazioni == null) {
			return true;
		} else {
			// entries of the Mac system folders are not counted
			for (int i = 0; i < postazioni.length; i++) {
				// regionMatches with true compares a case-insensitive prefix. For example "Desktop
				// DB" and "Trash" are skipped, while "notes.txt" is counted.
				if (!(
				postazioni[i].regionMatches(true, 0, "desktop", 0, "desktop".length()) ||
				postazioni[i].regionMatches(true, 0, "openfolderlist", 0, "openfolderlist".length()) ||
				postazioni[i].regionMatches(true, 0, "trash", 0, "trash".length()))) {
					conta++;
				}
			}
			if (conta!=0) {
				return false;
			} else {
				return true;
			}
		}
	} else {
		// Any other SistemaOp value treats the medium as empty.
		return true;
	}
}

/**
 * Return the CancelButton property value.
 * @return java.awt.Button
 */
private Button getCancelButton() {
	// Like the other getters, this builds the component once and then returns the cached one.
	// handleException only prints, so a failure here would return null.
	if (ivjCancelButton == null) {
		try {
			ivjCancelButton = new java.awt.Button();
			ivjCancelButton.setName("BAnnulla11");
			ivjCancelButton.setLabel("Annulla");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancelButton;
}
/**
 * Return the CancelButton2 property value.
 * @return java.awt.Button
 */
private Button getCancelButton2() {
	if (ivjCancelButton2 == null) {
		try {
			ivjCancelButton2 = new java.awt.Button();
			ivjCancelButton2.setName("BAnnulla111");
			ivjCancelButton2.setLabel("Annulla");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancelButton2;
}
/**
 * Return the DAttenzioneContinua property value.
 * @return talvalix.V9TJU000.utility.DAttenzioneContinua
 */
private talvalix.V9TJU000.utility.DAttenzioneContinua getDAttenzioneContinua() {
	if (ivjDAttenzioneContinua == null) {
		try {
			// The first instance has a fresh Frame as owner. On WIN and AIX it is replaced by
			// another one built the same way. setModal applies to whichever instance is kept.
			ivjDAttenzioneContinua = new talvalix.V9TJU000.utility.DAttenzioneContinua(new Frame());
			ivjDAttenzioneContinua.setName("DAttenzioneContinua1");
			if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX")) {
				ivjDAttenzioneContinua = new talvalix.V9TJU000.utility.DAttenzioneContinua(new Frame());
				ivjDAttenzioneContinua.setName("DAttenzioneContinua1");
			}
			ivjDAttenzioneContinua.setModal(true);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDAttenzioneContinua;
}
/**
 * Return the DErrore property value.
 * @return talvalix.V9TJU000.utility.DErrore
 */
private talvalix.V9TJU000.utility.DErrore getDErrore() {
	if (ivjDErrore == null) {
		try {
			// On WIN and AIX the instance owned by a fresh Frame is replaced by one owned by this
			// dialog's parent, so setModal is repeated for the final instance.
			ivjDErrore = new talvalix.V9TJU000.utility.DErrore(new Frame());
			ivjDErrore.setName("DErrore1");
			ivjDErrore.setModal(true);
			if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX")) {
				ivjDErrore = new talvalix.V9TJU000.utility.DErrore((Frame)this.getParent());
				ivjDErrore.setName("DErrore1");
			}
			ivjDErrore.setModal(true);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDErrore;
}
/**
 * Return the DMessaggio2 property value.
 * @return talvalix.V9TJU000.utility.DMessaggio2
 */
private talvalix.V9TJU000.utility.DMessaggio2 getDMessaggio2() {
	if (ivjDMessaggio2 == null) {
		try {
			ivjDMessaggio2 = new talvalix.V9TJU000.utility.DMessaggio2(new Frame());
			ivjDMessaggio2.setName("DMessaggio21");
			ivjDMessaggio2.setRiga3("in  un luogo sicuro.");
			ivjDMessaggio2.setModal(true);
			ivjDMessaggio2.setRiga1("La copia della chiave privata è stata completata correttamente. ");
			ivjDMessaggio2.setFont(new java.awt.Font("dialog", 0, 12));
			ivjDMessaggio2.setLriga2("E'  necessario  proteggere  il floppy  in scrittura e custodirlo ");
			ivjDMessaggio2.setTitle("Copia chiave privata");
			// The first instance is always replaced by one owned by this dialog's parent. Only the
			// texts, title and centring set below reach the user.
			ivjDMessaggio2 = new talvalix.V9TJU000.utility.DMessaggio2((Frame)this.getParent());
			ivjDMessaggio2.setName("DMessaggio21");
			ivjDMessaggio2.setRiga3("in scrittura e custodirlo in  un luogo sicuro.");
			ivjDMessaggio2.setModal(true);
			ivjDMessaggio2.setRiga1("La copia dell'ambiente di sicurezza è stata completata");
			ivjDMessaggio2.setFont(new java.awt.Font("dialog", 0, 12));
			ivjDMessaggio2.setLriga2("correttamente. E'  necessario  proteggere  il supporto ");
			ivjDMessaggio2.setTitle("Copia ambiente di sicurezza");
			ivjDMessaggio2.setModal(true);
			// Centred after the texts are set, so the reduced height applies to the configured
			// dialog.
			centraComponente(ivjDMessaggio2,70,10);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDMessaggio2;
}
/**
 * Return the SpacerLabel property value.
 * @return java.awt.Label
 */
private Label getSpacerLabel() {
	if (ivjSpacerLabel == null) {
		try {
			ivjSpacerLabel = new java.awt.Label();
			ivjSpacerLabel.setName("Label12");
			ivjSpacerLabel.setText("   ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSpacerLabel;
}
/**
 * Return the SpacerLabel2 property value.
 * @return java.awt.Label
 */
private Label getSpacerLabel2() {
	if (ivjSpacerLabel2 == null) {
		try {
			ivjSpacerLabel2 = new java.awt.Label();
			ivjSpacerLabel2.setName("Label121");
			ivjSpacerLabel2.setText("   ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSpacerLabel2;
}
/**
 * Return the HelpButton property value.
 * @return java.awt.Button
 */
private Button getHelpButton() {
	if (ivjHelpButton == null) {
		try {
			ivjHelpButton = new java.awt.Button();
			ivjHelpButton.setName("BHelp1");
			ivjHelpButton.setFont(new java.awt.Font("dialog", 0, 20));
			ivjHelpButton.setLabel("?");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjHelpButton;
}
/**
 * Return the HelpButton2 property value.
 * @return java.awt.Button
 */
private Button getHelpButton2() {
	if (ivjHelpButton2 == null) {
		try {
			ivjHelpButton2 = new java.awt.Button();
			ivjHelpButton2.setName("BHelp11");
			ivjHelpButton2.setFont(new java.awt.Font("dialog", 0, 20));
			ivjHelpButton2.setLabel("?");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjHelpButton2;
}
/**
 * Return the SourceTextLabel1 property value.
 * @return java.awt.Label
 */
private Label getSourceTextLabel1() {
	if (ivjSourceTextLabel1 == null) {
		try {
			ivjSourceTextLabel1 = new java.awt.Label();
			ivjSourceTextLabel1.setName("Label211");
			// Alignment 1 is Label.CENTER, and font style 0 is plain.
			ivjSourceTextLabel1.setAlignment(1);
			ivjSourceTextLabel1.setFont(new java.awt.Font("dialog", 0, 14));
			ivjSourceTextLabel1.setText("Inserire  il floppy  di origine su cui  è stata  registrato");
			// The second setText replaces the first, so the "supporto" wording is the one shown.
			ivjSourceTextLabel1.setText("Inserire  il supporto  di origine su cui  è stato  registrato");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSourceTextLabel1;
}
/**
 * Return the DestTextLabel1 property value.
 * @return java.awt.Label
 */
private Label getDestTextLabel1() {
	if (ivjDestTextLabel1 == null) {
		try {
			ivjDestTextLabel1 = new java.awt.Label();
			ivjDestTextLabel1.setName("Label2111");
			ivjDestTextLabel1.setAlignment(1);
			ivjDestTextLabel1.setFont(new java.awt.Font("dialog", 0, 14));
			ivjDestTextLabel1.setText("Togliere  il floppy  di origine  su cui è registrata la chiave privata");
			// onCopyFromFloppy overwrites this text before the destination dialog is shown.
			ivjDestTextLabel1.setText("Togliere  il supporto  di origine  su cui è registrata la chiave privata");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDestTextLabel1;
}
/**
 * Return the SourceBlankLabel1 property value.
 * @return java.awt.Label
 */
private Label getSourceBlankLabel1() {
	if (ivjSourceBlankLabel1 == null) {
		try {
			ivjSourceBlankLabel1 = new java.awt.Label();
			ivjSourceBlankLabel1.setName("Label311");
			ivjSourceBlankLabel1.setAlignment(1);
			ivjSourceBlankLabel1.setFont(new java.awt.Font("dialog", 0, 14));
			ivjSourceBlankLabel1.setText("");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSourceBlankLabel1;
}
/**
 * Return the SourceTitleLabel property value.
 * @return java.awt.Label
 */
private Label getSourceTitleLabel() {
	if (ivjSourceTitleLabel == null) {
		try {
			ivjSourceTitleLabel = new java.awt.Label();
			ivjSourceTitleLabel.setName("Label3111");
			ivjSourceTitleLabel.setAlignment(1);
			ivjSourceTitleLabel.setFont(new java.awt.Font("dialog", 0, 20));
			ivjSourceTitleLabel.setText("Inserisci il floppy di origine");
			ivjSourceTitleLabel.setText("Inserisci il supporto di origine");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSourceTitleLabel;
}
/**
 * Return the DestTitleLabel property value.
 * @return java.awt.Label
 */
private Label getDestTitleLabel() {
	if (ivjDestTitleLabel == null) {
		try {
			ivjDestTitleLabel = new java.awt.Label();
			ivjDestTitleLabel.setName("Label31111");
			ivjDestTitleLabel.setAlignment(1);
			ivjDestTitleLabel.setFont(new java.awt.Font("dialog", 0, 20));
			ivjDestTitleLabel.setText("Inserisci il floppy di destinazione");
			ivjDestTitleLabel.setText("Inserisci il supporto di destinazione");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDestTitleLabel;
}
/**
 * Return the DestBlankLabel property value.
 * @return java.awt.Label
 */
private Label getDestBlankLabel() {
	if (ivjDestBlankLabel == null) {
		try {
			ivjDestBlankLabel = new java.awt.Label();
			ivjDestBlankLabel.setName("Label3112");
			ivjDestBlankLabel.setAlignment(1);
			ivjDestBlankLabel.setFont(new java.awt.Font("dialog", 0, 14));
			ivjDestBlankLabel.setText("");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDestBlankLabel;
}
/**
 * Return the SourceTextLabel2 property value.
 * @return java.awt.Label
 */
private Label getSourceTextLabel2() {
	if (ivjSourceTextLabel2 == null) {
		try {
			ivjSourceTextLabel2 = new java.awt.Label();
			ivjSourceTextLabel2.setName("Label411");
			ivjSourceTextLabel2.setAlignment(1);
			ivjSourceTextLabel2.setFont(new java.awt.Font("dialog", 0, 14));
			ivjSourceTextLabel2.setText("l'ambiente di sicurezza.   Al termine premere OK.");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSourceTextLabel2;
}
/**
 * Return the DestTextLabel2 property value.
 * @return java.awt.Label
 */
private Label getDestTextLabel2() {
	if (ivjDestTextLabel2 == null) {
		try {
			ivjDestTextLabel2 = new java.awt.Label();
			ivjDestTextLabel2.setName("Label4111");
			ivjDestTextLabel2.setAlignment(1);
			ivjDestTextLabel2.setFont(new java.awt.Font("dialog", 0, 14));
			ivjDestTextLabel2.setText("ed  inserire quello  di destinazione che deve essere formattato,");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDestTextLabel2;
}
/**
 * Return the SourceBlankLabel2 property value.
 * @return java.awt.Label
 */
private Label getSourceBlankLabel2() {
	if (ivjSourceBlankLabel2 == null) {
		try {
			ivjSourceBlankLabel2 = new java.awt.Label();
			ivjSourceBlankLabel2.setName("Label71");
			ivjSourceBlankLabel2.setAlignment(1);
			ivjSourceBlankLabel2.setFont(new java.awt.Font("dialog", 0, 14));
			ivjSourceBlankLabel2.setText("");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSourceBlankLabel2;
}
/**
 * Return the DestTextLabel3 property value.
 * @return java.awt.Label
 */
private Label getDestTextLabel3() {
	if (ivjDestTextLabel3 == null) {
		try {
			ivjDestTextLabel3 = new java.awt.Label();
			ivjDestTextLabel3.setName("Label711");
			ivjDestTextLabel3.setAlignment(1);
			ivjDestTextLabel3.setFont(new java.awt.Font("dialog", 0, 14));
			ivjDestTextLabel3.setText("vuoto e  non protetto  in scrittura.  Al termine premere OK.");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDestTextLabel3;
}

/**
 * Return the LabelDest property value.
 * @return java.awt.Label
 */
private java.awt.Label getLabelDest() {
	if (ivjLabelDest == null) {
		try {
			ivjLabelDest = new java.awt.Label();
			ivjLabelDest.setName("LabelDest");
			ivjLabelDest.setAlignment(1);
			// Font style 1 is bold.
			ivjLabelDest.setFont(new java.awt.Font("dialog", 1, 12));
			ivjLabelDest.setText("Specifica il percorso del supporto di destinazione");
			// The parent panel has a null layout, so these bounds fix the label's position.
			ivjLabelDest.setBounds(86, 2, 295, 23);
			// Hidden by default. onCopyFromFloppy shows it only for a drive other than A: or B:.
			ivjLabelDest.setVisible(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabelDest;
}
/**
 * Return the SourceCenterPanel property value.
 * @return java.awt.Panel
 */
private Panel getSourceCenterPanel() {
	if (ivjSourceCenterPanel == null) {
		try {
			ivjSourceCenterPanel = new java.awt.Panel();
			ivjSourceCenterPanel.setName("Panel1");
			// A null layout with no children; it only fills the centre of the source dialog.
			ivjSourceCenterPanel.setLayout(null);
			ivjSourceCenterPanel.setBackground(java.awt.Color.lightGray);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSourceCenterPanel;
}
/**
 * Return the SourceButtonPanel property value.
 * @return java.awt.Panel
 */
private Panel getSourceButtonPanel() {
	if (ivjSourceButtonPanel == null) {
		try {
			ivjSourceButtonPanel = new java.awt.Panel();
			ivjSourceButtonPanel.setName("Panel101");
			ivjSourceButtonPanel.setLayout(getSourceButtonLayout());
			// The getter returns the field already assigned above, so calling it here does not
			// recurse. The right-aligned flow gives the order help, spacer, OK, Cancel.
			getSourceButtonPanel().add(getHelpButton(), getHelpButton().getName());
			getSourceButtonPanel().add(getSpacerLabel(), getSpacerLabel().getName());
			getSourceButtonPanel().add(getOkButton(), getOkButton().getName());
			getSourceButtonPanel().add(getCancelButton(), getCancelButton().getName());
			ivjSourceButtonPanel.setBackground(java.awt.Color.lightGray);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSourceButtonPanel;
}
/**
 * Return the DestButtonPanel property value.
 * @return java.awt.Panel
 */
private Panel getDestButtonPanel() {
	if (ivjDestButtonPanel == null) {
		try {
			ivjDestButtonPanel = new java.awt.Panel();
			ivjDestButtonPanel.setName("Panel1011");
			ivjDestButtonPanel.setLayout(getDestButtonLayout());
			// Same order as the source buttons: help, spacer, OK, Cancel.
			getDestButtonPanel().add(getHelpButton2(), getHelpButton2().getName());
			getDestButtonPanel().add(getSpacerLabel2(), getSpacerLabel2().getName());
			getDestButtonPanel().add(getOkButton2(), getOkButton2().getName());
			getDestButtonPanel().add(getCancelButton2(), getCancelButton2().getName());
			ivjDestButtonPanel.setBackground(java.awt.Color.lightGray);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDestButtonPanel;
}
/**
 * Return the DestCenterPanel property value.
 * @return java.awt.Panel
 */
private Panel getDestCenterPanel() {
	if (ivjDestCenterPanel == null) {
		try {
			ivjDestCenterPanel = new java.awt.Panel();
			ivjDestCenterPanel.setName("Panel11");
			ivjDestCenterPanel.setLayout(null);
			ivjDestCenterPanel.setBackground(java.awt.Color.lightGray);
			// With a null layout, the field and label keep the absolute bounds set in their
			// getters.
			getDestCenterPanel().add(getTextFieldDest(), getTextFieldDest().getName());
			getDestCenterPanel().add(getLabelDest(), getLabelDest().getName());
			ivjDestCenterPanel.setBackground(java.awt.Color.lightGray);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDestCenterPanel;
}
/**
 * Return the SourceInfoPanel property value.
 * @return java.awt.Panel
 */
private Panel getSourceInfoPanel() {
	if (ivjSourceInfoPanel == null) {
		try {
			ivjSourceInfoPanel = new java.awt.Panel();
			ivjSourceInfoPanel.setName("Panel81");
			ivjSourceInfoPanel.setLayout(getSourceInfoLayout());
			getSourceInfoPanel().add(getSourceTitleLabel(), getSourceTitleLabel().getName());
			getSourceInfoPanel().add(getSourceBlankLabel1(), getSourceBlankLabel1().getName());
			getSourceInfoPanel().add(getSourceTextLabel1(), getSourceTextLabel1().getName());
			getSourceInfoPanel().add(getSourceTextLabel2(), getSourceTextLabel2().getName());
			getSourceInfoPanel().add(getSourceBlankLabel2(), getSourceBlankLabel2().getName());
			ivjSourceInfoPanel.setBackground(java.awt.Color.lightGray);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSourceInfoPanel;
}
/**
 * Return the DestInfoPanel property value.
 * @return java.awt.Panel
 */
private Panel getDestInfoPanel() {
	if (ivjDestInfoPanel == null) {
		try {
			ivjDestInfoPanel = new java.awt.Panel();
			ivjDestInfoPanel.setName("Panel811");
			ivjDestInfoPanel.setLayout(getDestInfoLayout());
			getDestInfoPanel().add(getDestTitleLabel(), getDestTitleLabel().getName());
			getDestInfoPanel().add(getDestBlankLabel(), getDestBlankLabel().getName());
			getDestInfoPanel().add(getDestTextLabel1(), getDestTextLabel1().getName());
			getDestInfoPanel().add(getDestTextLabel2(), getDestTextLabel2().getName());
			getDestInfoPanel().add(getDestTextLabel3(), getDestTextLabel3().getName());
			ivjDestInfoPanel.setBackground(java.awt.Color.lightGray);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDestInfoPanel;
}
/**
 * Return the DestButtonLayout property value.
 * @return java.awt.FlowLayout
 */
private FlowLayout getDestButtonLayout() {
	// Returns a new right-aligned FlowLayout on every call.
	FlowLayout ivjFlowLayout = null;
	try {
		ivjFlowLayout = new java.awt.FlowLayout();
		ivjFlowLayout.setAlignment(java.awt.FlowLayout.RIGHT);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjFlowLayout;
}
/**
 * Return the SourceButtonLayout property value.
 * @return java.awt.FlowLayout
 */
private FlowLayout getSourceButtonLayout() {
	FlowLayout ivjFlowLayout1 = null;
	try {
		ivjFlowLayout1 = new java.awt.FlowLayout();
		ivjFlowLayout1.setAlignment(java.awt.FlowLayout.RIGHT);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjFlowLayout1;
}
/**
 * Return the DestInfoLayout property value.
 * @return java.awt.GridLayout
 */
private GridLayout getDestInfoLayout() {
	GridLayout ivjGridLayout = null;
	try {
		// Five rows, one for each of the five labels that getDestInfoPanel adds.
		ivjGridLayout = new java.awt.GridLayout(5, 1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjGridLayout;
}
/**
 * Return the SourceInfoLayout property value.
 * @return java.awt.GridLayout
 */
private GridLayout getSourceInfoLayout() {
	GridLayout ivjGridLayout1 = null;
	try {
		// Five rows match the title, two blank and two text labels added by getSourceInfoPanel.
		ivjGridLayout1 = new java.awt.GridLayout(5, 1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjGridLayout1;
}
/**
 * Return the destination dialog.
 * @return java.awt.Dialog
 */
private Dialog getDestinationDialog() {
	// getDestinationDialog() inside this block returns the field already assigned, so it does not recurse.
	if (ivjDestinationDialog == null) {
		try {
			// The dialog built here is replaced at the reassignment below. Adding the panels again
			// to the second dialog moves them, because an AWT component has a single parent.
			ivjDestinationDialog = new Dialog(new Frame());
			ivjDestinationDialog.setName("SeqCopiaChiavePrivata1");
			ivjDestinationDialog.setLayout(new java.awt.BorderLayout());
			ivjDestinationDialog.setBackground(java.awt.Color.lightGray);
			ivjDestinationDialog.setBounds(473, 402, 460, 290);
			ivjDestinationDialog.setTitle("Copia chiave privata");
			getDestinationDialog().add(getDestInfoPanel(), "North");
			getDestinationDialog().add(getDestButtonPanel(), "South");
			getDestinationDialog().add(getDestCenterPanel(), "Center");
			ivjDestinationDialog = new Dialog((Frame)this.getParent());
			ivjDestinationDialog.setName("SeqCopiaChiavePrivata1");
			ivjDestinationDialog.setLayout(new java.awt.BorderLayout());
			ivjDestinationDialog.setBackground(java.awt.Color.lightGray);
			ivjDestinationDialog.setBounds(473, 402, 460, 290);
			ivjDestinationDialog.setTitle("Copia ambiente di sicurezza");
			getDestinationDialog().add("North", getDestInfoPanel());
			getDestinationDialog().add("South", getDestButtonPanel());
			getDestinationDialog().add("Center", getDestCenterPanel());
			// Modal, so the show calls in onCopyFromFloppy block until the dialog is hidden or
			// disposed.
			ivjDestinationDialog.setModal(true);
			// Overrides the fixed bounds above with a centred position and a reduced height.
			centraComponente(ivjDestinationDialog,80,25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDestinationDialog;
}
/**
 * Return the OkButton property value.
 * @return java.awt.Button
 */
private Button getOkButton() {
	if (ivjOkButton == null) {
		try {
			ivjOkButton = new java.awt.Button();
			ivjOkButton.setName("BOk11");
			ivjOkButton.setFont(new java.awt.Font("dialog", 0, 12));
			ivjOkButton.setLabel("    OK    ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOkButton;
}
/**
 * Return the OkButton2 property value.
 * @return java.awt.Button
 */
private Button getOkButton2() {
	if (ivjOkButton2 == null) {
		try {
			ivjOkButton2 = new java.awt.Button();
			ivjOkButton2.setName("BOk111");
			ivjOkButton2.setFont(new java.awt.Font("dialog", 0, 12));
			ivjOkButton2.setLabel("    OK    ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOkButton2;
}
/**
 * Return the TextFieldDest property value.
 * @return java.awt.TextField
 */
private java.awt.TextField getTextFieldDest() {
	if (ivjTextFieldDest == null) {
		try {
			ivjTextFieldDest = new java.awt.TextField();
			ivjTextFieldDest.setName("TextFieldDest");
			ivjTextFieldDest.setBackground(java.awt.Color.white);
			ivjTextFieldDest.setBounds(139, 26, 195, 23);
			ivjTextFieldDest.setVisible(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTextFieldDest;
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
	// Prints to standard output only. Callers carry on and may get a null component back.
	exception.printStackTrace(System.out);
}
/**
 * Ends a copy step that failed where none of its branches expects: the error is printed and shown,
 * and the buttons of both dialogs are enabled again, so the user can retry or cancel.
 */
private void showUnexpectedError(Throwable exception) {
	// The button fields are used directly, so the Frame constructor must have built them.
	handleException(exception);
	ivjCancelButton.setEnabled(true);
	ivjOkButton.setEnabled(true);
	ivjCancelButton2.setEnabled(true);
	ivjOkButton2.setEnabled(true);
	getDErrore().setTitle("Errore");
	ivjDErrore.cancellaRighe();
	ivjDErrore.setRiga2("Errore irrecuperabile. ");
	ivjDErrore.setRiga3(exception.getClass().getName());
	centraComponente(ivjDErrore,120,30);
	ivjDErrore.show();
}

/**
 * Hides the source dialog on Cancel. Modal callers blocked on it are released.
 */
private void hide(ActionEvent actionEvent) {
	try {
		this.setVisible(false);
	} catch (Throwable e) {
		handleException(e);
	}
}

/**
 * Same as the ActionEvent overload, reached from windowClosing on the source dialog.
 */
private void hide(WindowEvent windowEvent) {
	try {
		this.setVisible(false);
	} catch (Throwable e) {
		handleException(e);
	}
}

/**
 * The panels are added before registraListener. That call also builds the destination dialog and
 * its buttons, so all components exist once the constructor returns.
 */
private void initialize() {
		setName("SeqCopiaChiavePrivata");
		setLayout(new java.awt.BorderLayout());
		setBackground(java.awt.Color.lightGray);
		setSize(460, 290);
		setTitle("Copia chiave privata");
		// BorderLayout regions: labels at the top, buttons at the bottom, an empty panel in the
		// centre.
		add(getSourceInfoPanel(), "North");
		add(getSourceButtonPanel(), "South");
		add(getSourceCenterPanel(), "Center");
		registraListener();
		
		// Modal, so a caller's show or setVisible blocks until this dialog is hidden.
		this.setModal(true);
		centraComponente(this,80,25);
}

/**
 * Prepares the dialog for another run. It rereads the options into a new OptionManager and
 * re-enables the four buttons that an interrupted step may have left disabled. It needs the
 * buttons built by the Frame constructor.
 */
public void inizializza() {
	om = new talvalix.V9TJU000.utility.OptionManager();
	ivjCancelButton.setEnabled(true);
	ivjOkButton.setEnabled(true);
	ivjCancelButton2.setEnabled(true);
	ivjOkButton2.setEnabled(true);
	}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(String args[]) {
	try {
		SeqCopiaChiavePrivata aSeqCopiaChiavePrivata;
		
		// Standalone launcher that builds the dialog with a fresh Frame as owner.
		aSeqCopiaChiavePrivata = new SeqCopiaChiavePrivata(new Frame());
		aSeqCopiaChiavePrivata.setModal(true);

		//Add a window listener for close button, when the class is available
		try {
			// Loads an optional window-closer class by name. Any failure is ignored, and closing
			// then falls back to windowClosing.
			Class aCloserClass = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
			Class parmTypes[] = { java.awt.Window.class };
			Object parms[] = { aSeqCopiaChiavePrivata };
			aCloserClass.getConstructor(parmTypes).newInstance(parms);
		} catch (Throwable exc) {
		}
		// The dialog is modal, so this call blocks until it is hidden.
		aSeqCopiaChiavePrivata.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of java.awt.Dialog");
		exception.printStackTrace(System.out);
	}
}
/**
 * Registers the action and window listeners.
 */
private void registraListener() {
	this.getOkButton().addActionListener(this);
	this.getCancelButton().addActionListener(this);
	// Calling the getter here builds the destination dialog and its buttons, so the later
	// getOkButton2 and getCancelButton2 calls return the instances already placed in it.
	this.getDestinationDialog().addWindowListener(this);
	this.addWindowListener(this);
	this.getCancelButton2().addActionListener(this);
	this.getHelpButton().addActionListener(this);
	this.getHelpButton2().addActionListener(this);
	this.getOkButton2().addActionListener(this);
}
}
