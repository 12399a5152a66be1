/*
 * Runs a modal AWT dialog that changes the password of the keystore kept on removable media and
 * then writes its two P12 files again. Pressing OK starts a chain of five ControllaLen checks.
 * handleLenOk and handleLenNo route each result by the check object it came from: a passing check
 * starts the next one, and a failing check shows the matching error dialog. After the last check
 * passes, submit tests the new password's characters and the media's files, and dispatchStatus
 * calls changeKeystorePassword once checkFloppyContents has set status to NEW. submit keeps the
 * trimmed, upper-cased passwords in fields that changeKeystorePassword reads later.
 */
package talvalix.V9TJS000.sicurezza;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.io.File;

import talvalix.V9TJU000.utility.CostantiGlobali;
import talvalix.V9TJU000.utility.ExecutorExt;
import talvalix.V9TJU000.utility.Help;
import talvalix.V9TJU000.utility.OptionManager;
import talvalix.V9TJU000.utility.ValidaLunghezza;

public class SeqCambiaPassword extends java.awt.Dialog implements java.awt.event.ActionListener, java.awt.event.WindowListener, talvalix.V9TJU000.utility.LenNoListener, talvalix.V9TJU000.utility.LenOkListener 
{
	//Flag di debugging
	private boolean		dismissing		= false;
	/**
	 * Gates logLine only; logMessage is controlled by logEnabled instead.
	 */
	private boolean		debugEnabled	= true;
	/**
	 * Platform file separator, used when building the help page path.
	 */
	public	static		String		FS				= File.separator;
	/**
	 * This is a compile-time false, so handleError never prints and every Throwable passed to it
	 * is dropped without output.
	 */
	private static final boolean	verbose		= false;
	private java.awt.Button cancelButton;
	private java.awt.Button helpButton;
	private java.awt.Button okButton;
	/**
	 * There are five separate check objects, one per step, because handleLenOk and handleLenNo
	 * tell the steps apart only by comparing the event source with each instance. If two steps
	 * shared one instance, one result would match several branches at once.
	 */
	private talvalix.V9TJU000.utility.ControllaLen originalPasswordLenCheck = null;
	private talvalix.V9TJU000.utility.ControllaLen newPasswordLenCheck = null;
	private talvalix.V9TJU000.utility.ControllaLen differenceCheck = null;
	private talvalix.V9TJU000.utility.ControllaLen confirmLenCheck = null;
  private talvalix.V9TJU000.utility.ControllaLen equalityCheck = null;
	/**
	 * The error dialogs are built lazily by their getters. Each one keeps the text last set on it
	 * until a caller clears or overwrites it.
	 */
	private talvalix.V9TJU000.utility.DErrore originalFormatErrorDialog = null;
	private talvalix.V9TJU000.utility.DErrore newFormatErrorDialog = null;
	private talvalix.V9TJU000.utility.DErrore passwordsEqualErrorDialog = null;
	private talvalix.V9TJU000.utility.DErrore confirmMissingErrorDialog = null;
	private talvalix.V9TJU000.utility.DErrore confirmDifferErrorDialog = null;
	private talvalix.V9TJU000.utility.DErrore genericErrorDialog = null;
	private talvalix.V9TJU000.utility.DMessaggio2 successDialog = null;
	private java.awt.Label confirmLabel = null;
	private java.awt.Label originalPasswordLabel = null;
	private java.awt.Label newPasswordLabel = null;
	private java.awt.Label spacerLabel = null;
	private java.awt.Label insertMediaLabel = null;
	private java.awt.Label confirmOkLabel = null;
	private java.awt.Label insertMediaTitleLabel = null;
	private java.awt.Label typePasswordLabel = null;
	private java.awt.Panel westPanel = null;
	private java.awt.Panel southPanel = null;
	private java.awt.FlowLayout northLayout;
	private java.awt.Panel centerPanel = null;
	private java.awt.GridLayout westLayout;
	private java.awt.GridLayout centerLayout;
	private java.awt.Panel confirmPanel = null;
	private java.awt.Panel originalPasswordPanel = null;
	private java.awt.Panel originalFieldPanel = null;
	private java.awt.FlowLayout containerLayout;
	private java.awt.FlowLayout centerFlowLayout;
	private java.awt.Panel newPasswordPanel = null;
	private java.awt.Panel newFieldPanel = null;
	private java.awt.FlowLayout tempLayout;
	private java.awt.FlowLayout labelLayout;
	private java.awt.Panel confirmFieldPanel = null;
	private java.awt.FlowLayout spareLayout;
	private java.awt.FlowLayout buttonRowLayout;
	private java.awt.Panel infoPanel = null;
	private java.awt.GridLayout gridLayout;
	private java.awt.TextField originalPasswordField;
	private java.awt.TextField newPasswordField;
	private java.awt.TextField confirmPasswordField;
	/**
	 * Set in submit from the trimmed, upper-cased field text and read by changeKeystorePassword.
	 * It stays null until a submit gets past the character rule.
	 */
	private java.lang.String newPassword = null;
	private java.lang.String originalPassword = null;
	/**
	 * Supplies the media directory through getFloppyJava for both the file check and the keystore
	 * paths. inizializza replaces it with a fresh instance.
	 */
	private talvalix.V9TJU000.utility.OptionManager optionManager = new OptionManager();
	/**
	 * Starts as ERR. checkFloppyContents sets NEW just before returning true, and dispatchStatus
	 * acts only on OLD or NEW, so with ERR it does nothing. inizializza does not reset it.
	 */
	private String status = "ERR";
  /**
   * Upper bound passed to each length check and to the ValidaLunghezza listener of each text
   * field. The listeners receive the int value when a field is first built, so a later change here
   * does not reach fields that already exist.
   */
  private int maxPasswordLength = 20;
	private String message = "";
	/**
	 * This is a compile-time true, so logMessage always writes its text to standard output.
	 */
	private static final boolean logEnabled = true;
	
  /**
   * Only this constructor calls buildUi. The other three just pass their arguments to Dialog,
   * leaving no components and no listeners. inizializza and the failure paths use cancelButton and
   * okButton directly, so callers that need the working form must create the dialog through this
   * constructor.
   */
  public SeqCambiaPassword(java.awt.Frame parent)
    {
        super(parent);
        buildUi();
    }

  public SeqCambiaPassword(java.awt.Frame parent, String title) 
    {
		super(parent, title);
	  }

  public SeqCambiaPassword(java.awt.Frame parent, String title, boolean modal) 
    {
		super(parent, title, modal);
	  }

  public SeqCambiaPassword(java.awt.Frame parent, boolean modal) 
    {
		super(parent, modal);
	  }

	/**
	 * The three sources are tested independently, and a given event matches at most one. OK does
	 * not submit directly: it starts the chain with the original-password length check, and
	 * handleLenOk carries the chain on from there.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e)
		{
		if (e.getSource() == getCancelButton())
			onCancel(e);
		if (e.getSource() == getHelpButton())
			onHelp(e);
		if (e.getSource() == getOkButton())
			checkOriginalLength(e);
		}
	
	/**
	 * Centers comp on the screen and then shifts it by the two offsets. For example, on a 1024×768
	 * screen a 460-wide window with horizontal offset 80 gets x = (1024−460)/2+80 = 362; if its
	 * height comes out as 290 with vertical offset 25, then y = (768−290)/2+25 = 264.
	 */
	private void centerComponent(java.awt.Component comp, int horizontalOffset, int verticalOffset ) 
	  {
		java.awt.Dimension scrSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		java.awt.Dimension subSize = comp.getSize();
		// The height is replaced by the value from CostantiGlobali.altezzaRidotta before
		// centering, so the component is resized as well as moved. The new height is also the one
		// used in the vertical position.
		subSize.height = CostantiGlobali.altezzaRidotta(comp);
		comp.setSize(subSize.width,subSize.height);
		comp.setLocation((scrSize.width - subSize.width)/2 + horizontalOffset,(scrSize.height - subSize.height)/2 + verticalOffset);
	  }

	/**
	 * Runs after the equality check, the last in the chain, has passed. The character rule is
	 * tested on the raw new-password text, and only then are both fields trimmed and upper-cased,
	 * so "ab12cd" is stored as "AB12CD". The original password gets no character test here, so
	 * trimming can change it; any space in the new password has already failed the rule.
	 */
	private void submit() 
	{
		if (controllaTestoPassword (getNewPasswordField().getText()))
		{
			boolean fatto = false;
			originalPassword = getOriginalPasswordField().getText().trim().toUpperCase();
			newPassword = getNewPasswordField().getText().trim().toUpperCase();
		
		 	// Every branch sets fatto to true, so the body runs exactly once. OK and Cancel
		 	// stay disabled while the media is checked. Each failure path enables them again; on
		 	// success they stay disabled while dispatchStatus carries out the change.
		 	while (!fatto) {
          cancelButton.setEnabled( false );
          okButton.setEnabled( false );

          try {
            // new File(null) throws NullPointerException, and so does a null listing once
            // checkFloppyContents reads it. Either way the catch below shows the "media missing"
            // text. A NullPointerException raised later inside dispatchStatus or the keystore
            // change lands in the same catch and gets the same message.
            if (!checkFloppyContents (optionManager.getFloppyJava()))
            {
              getGenericErrorDialog().setTitle("Errore");
              genericErrorDialog.cancellaRighe();
              genericErrorDialog.setRiga2("Il supporto inserito non contiene");
              genericErrorDialog.setRiga3("l'ambiente di sicurezza dell'utente.");
              // The error dialog is shifted 120 right and 30 down from the screen center, so it
              // does not sit exactly over this dialog.
              centerComponent(genericErrorDialog,120,30);
              genericErrorDialog.show();
              fatto = true;
              cancelButton.setEnabled(true);
              okButton.setEnabled(true);
            }
            else
            {
              fatto = true;
              // The buttons stay disabled here. changeKeystorePassword enables them again only on
              // its failure path; on success this dialog is hidden and disposed.
              dispatchStatus ();
            }
          }
          catch(NullPointerException npe)
          {
            getGenericErrorDialog().setTitle("Errore");
            genericErrorDialog.cancellaRighe();
            genericErrorDialog.setRiga2("Il supporto non è inserito o non");
            genericErrorDialog.setRiga3("contiene  l'ambiente di sicurezza dell'utente.");
            fatto = true;
            centerComponent(genericErrorDialog,120,30);
            genericErrorDialog.show();
            cancelButton.setEnabled(true);
            okButton.setEnabled(true);
          }
			}
		}
		else
		{
			// Reuses the original-format dialog for the character rule: cancellaRighe clears its
			// lines first, and four new lines replace them. Only the new-password and confirmation
			// fields are cleared, so the original password stays filled in for the next try.
			getOriginalFormatErrorDialog().setTitle("Errore");
			originalFormatErrorDialog.cancellaRighe();
			originalFormatErrorDialog.setRiga1("La password può contenere solo");
			originalFormatErrorDialog.setRiga2("numeri e/o lettere non accentate.");
			originalFormatErrorDialog.setRiga3("Devono essere presenti almeno una");
			originalFormatErrorDialog.setRiga4("lettera ed almeno un numero.");
			originalFormatErrorDialog.show();
			getNewPasswordField().setText ("");
			getConfirmPasswordField().setText ("");
		}
	}	
	/**
	 * Called from windowClosing for this dialog's own close event. Any Throwable from dispose goes
	 * to handleError.
	 */
	private void closeDialog(java.awt.event.WindowEvent e) {
		try
		 	{
			dispose();
		 	}
		catch (java.lang.Throwable exc)
		 	{
			handleError(exc);
		 	}
		 }
	
	private void onCancel(java.awt.event.ActionEvent e)
	 	{
		try
		 	{
			dispose();
		 	}
		catch (java.lang.Throwable exc)
		 	{
			handleError(exc);
		 	}
		}		

	/**
	 * Shown when the confirmation length check fails. All three buttons are disabled around the
	 * modal error dialog. Afterwards only the confirmation field is cleared and focused, so the
	 * new password already typed is kept.
	 */
	private void showConfirmMissing(talvalix.V9TJU000.utility.LenNoEvent e) {
		try
		 	{
			getCancelButton().setEnabled (false);
			getOkButton().setEnabled (false);
			getHelpButton().setEnabled (false);
			getConfirmMissingErrorDialog().show();
			getConfirmPasswordField().setText ("");
			getConfirmPasswordField().requestFocus();
			getCancelButton().setEnabled (true);
			getOkButton().setEnabled (true);
			getHelpButton().setEnabled (true);
		 	}
		catch (java.lang.Throwable exc)
		 	{
			handleError(exc);
		 	}
		 }
	
	/**
	 * Resets the form for another use: it clears all three fields, takes a fresh OptionManager and
	 * re-enables OK and Cancel, which submit disables. Help is left as it is, and status keeps its
	 * last value. cancelButton and okButton are read directly, so buildUi must already have run.
	 */
	public void inizializza() 
	{
    getOriginalPasswordField().setText("");
    getNewPasswordField().setText("");
    getConfirmPasswordField().setText("");
	optionManager = new OptionManager();
	cancelButton.setEnabled( true );
	okButton.setEnabled( true );
	}
	
 /**
  * Second step, reached when the new-password length check passes. It passes the raw field text,
  * neither trimmed nor upper-cased, so the comparison sees exactly what was typed; the
  * upper-casing happens only later, in submit.
  */
 private void checkDifferentPasswords(talvalix.V9TJU000.utility.LenOkEvent e) {
		try
		 	{
			getDifferenceCheck().controllaStringheDiverse (getOriginalPasswordField().getText(), getNewPasswordField().getText());
		 	}
		catch (java.lang.Throwable exc)
		 	{
			handleError(exc);
		 	}
		 }
		
	/**
	 * Third step, run after the difference check passes. A failure here is reported by
	 * showConfirmMissing as an unconfirmed password, not as a length error.
	 */
	private void checkConfirmLength(talvalix.V9TJU000.utility.LenOkEvent e) {
		try
		 	{
			getConfirmLenCheck().controllaMinoreUguale(getConfirmPasswordField().getText(),maxPasswordLength);
		}
		catch (java.lang.Throwable exc)
		 	{
			handleError(exc);
		 	}
		 }
		
	/**
	 * Fourth step: compares the new password with its confirmation, again on the raw text. If it
	 * passes, onConfirmed runs and calls submit.
	 */
	private void checkConfirmMatches(talvalix.V9TJU000.utility.LenOkEvent e)
	{
		try
		 	{
			getEqualityCheck().controllaStringheUguali (getNewPasswordField().getText(), getConfirmPasswordField().getText());
		 	}
		catch (java.lang.Throwable exc)
		 	{
			handleError(exc);
		}
	}

	/**
	 * The difference check failed. Both the new-password and confirmation fields are cleared and
	 * focus goes to the new password, while the original password is kept. Help is disabled here
	 * as well, which showOriginalFormatError does not do.
	 */
	private void showPasswordsEqualError(talvalix.V9TJU000.utility.LenNoEvent e) {
		try
		 	{
			getCancelButton().setEnabled (false);
			getOkButton().setEnabled (false);
			getHelpButton().setEnabled (false);			
			getPasswordsEqualErrorDialog().show();
			getNewPasswordField().setText ("");
			getConfirmPasswordField().setText ("");
			getNewPasswordField().requestFocus();
			getCancelButton().setEnabled (true);
			getOkButton().setEnabled (true);			
			getHelpButton().setEnabled (true);			
		 	}
		catch (java.lang.Throwable exc)
		 	{
			handleError(exc);
		 	}
		 }
	
	/**
	 * The equality check failed. Both the new password and its confirmation are cleared, so they
	 * have to be typed again as a pair, starting from the new-password field.
	 */
	private void showConfirmDifferError(talvalix.V9TJU000.utility.LenNoEvent e) {
		try
		 	{
			getCancelButton().setEnabled (false);
			getOkButton().setEnabled (false);			
			getHelpButton().setEnabled (false);						
			getConfirmDifferErrorDialog().show();
			getNewPasswordField().setText ("");
			getConfirmPasswordField().setText ("");
			getNewPasswordField().requestFocus();
			getCancelButton().setEnabled (true);
			getOkButton().setEnabled (true);			
			getHelpButton().setEnabled (true);						
		 	}
		catch (java.lang.Throwable exc)
		 	{
			handleError(exc);
		 	}
		 }
	
	/**
	 * First step of the chain, started by OK. Its result comes back through handleLenOk or
	 * handleLenNo with originalPasswordLenCheck as the event source.
	 */
	private void checkOriginalLength(java.awt.event.ActionEvent e) {
		try
		 	{
			getOriginalPasswordLenCheck().controllaMinoreUguale(getOriginalPasswordField().getText(),maxPasswordLength);
		 	}
		catch (java.lang.Throwable exc)
		 	{
			handleError(exc);
		 	}
		 }
	
	/**
	 * Wraps showHelpPage so that any Throwable goes to handleError instead of the AWT event
	 * thread.
	 */
	private void onHelp(java.awt.event.ActionEvent e) {
		try
		 	{
			showHelpPage();
		 	}
		catch (java.lang.Throwable exc)
		 	{
			handleError(exc);
		 	}
		 }

	/**
	 * The original-password length check failed. All three fields are cleared because the chain
	 * starts again from the original password. The help button is neither disabled nor re-enabled
	 * here.
	 */
	private void showOriginalFormatError(talvalix.V9TJU000.utility.LenNoEvent e) {
		try
		 	{
			getCancelButton().setEnabled (false);
			getOkButton().setEnabled (false);
			getOriginalFormatErrorDialog().show();
			getOriginalPasswordField().setText ("");
			getNewPasswordField().setText ("");
			getConfirmPasswordField().setText ("");
			getOriginalPasswordField().requestFocus();
			getCancelButton().setEnabled (true);
			getOkButton().setEnabled (true);
		 	}
		catch (java.lang.Throwable exc)
		 	{
			handleError(exc);
		 	}
		 }

	/**
	 * Reached when the original-password length check passes. It applies the same 20-character
	 * bound to the new password.
	 */
	private void checkNewPasswordLength(talvalix.V9TJU000.utility.LenOkEvent e) 
	 	{
		try
		 	{
			getNewPasswordLenCheck().controllaMinoreUguale(getNewPasswordField().getText(),maxPasswordLength);
		 	}
		catch (java.lang.Throwable exc)
		 	{
			handleError(exc);
		 	}
		 }		

	/**
	 * The new-password length check failed. The new password and its confirmation are cleared, the
	 * original is kept, and focus returns to the new-password field.
	 */
	private void showNewFormatError(talvalix.V9TJU000.utility.LenNoEvent e) {
		try
		 	{
			getCancelButton().setEnabled (false);
			getOkButton().setEnabled (false);
			getHelpButton().setEnabled (false);
			getNewFormatErrorDialog().show();
			getNewPasswordField().setText ("");
			getConfirmPasswordField().setText ("");
			getNewPasswordField().requestFocus();
			getCancelButton().setEnabled (true);
			getOkButton().setEnabled (true);
			getHelpButton().setEnabled (true);
		 	}
		catch (java.lang.Throwable exc)
		 	{
			handleError(exc);
		 	}
		 }

	/**
	 * The equality check passed, so every step of the chain has passed. submit then runs the
	 * character rule, the media check and the password change.
	 */
	private void onConfirmed(talvalix.V9TJU000.utility.LenOkEvent e)
		{
		try
		 	{
			submit();
		 	}
		catch (java.lang.Throwable exc)
		 	{
			handleError(exc);
		 	}
		}		

  public void connEtoC2_NormalResult(boolean arg1) {
	if (arg1 == false) {
		getOriginalFormatErrorDialog().setTitle("Errore caratteri password");
		getOriginalFormatErrorDialog().show();
		this.dispose();
		this.show();
	}
	if (arg1 == true) {
		getOriginalFormatErrorDialog().setTitle("Tutto a posto");
		getOriginalFormatErrorDialog().show();
	}
	System.out.println("Valore di arg1: " + arg1);
  return;
  }

	/**
	 * Returns true only if every character is an unaccented Latin letter or a digit and at least
	 * one of each is present. For each character it scans the allowed set, counting digits and
	 * letters by their index in that set.
	 */
	public boolean controllaTestoPassword (String testo)
	{
		int lunghezza = testo.length();
		int numeri = 0;
		int lettere = 0;
		// The first ten characters are digits and the other 52 are letters in both cases. Each
		// appears once, so the index alone classifies a match: below 10 is a digit, above 9 is a
		// letter. occorrenze therefore ends at 0 or 1.
		String caratteri = "1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM";
		for (int i=0; i<lunghezza; i++)
		{
			char corrente = testo.charAt (i);
			int occorrenze = 0;
			for (int j=0; j<caratteri.length(); j++)
			{
				char confronto = caratteri.charAt (j);
				if (corrente == confronto)
				{
					if (j < 10)
						numeri++;
					if (j > 9)
						
						lettere++;
					occorrenze ++;
				}
			}
			// A character outside the set ends the test at once. For example, "ab-12" fails at
			// '-', and spaces and accented letters fail the same way.
			if (occorrenze == 0)
				return false;
		}
		// Empty text skips the loop and fails here with both counts at 0. "abcd" fails with numeri
		// 0, while "ab12" passes with 2 digits and 2 letters.
		if ((numeri == 0) || (lettere == 0))
			return false;
		else
			return true;
	}	
			
		
  /**
   * Prints without adding a line break, so callers append "\n" themselves.
   */
  private void logMessage(String messagetoLog) {
	if (logEnabled) {
		System.out.print(messagetoLog);
	}
  }   
  	
  private void logLine(String messagetoLog) {
	if (debugEnabled) {
		System.out.println(messagetoLog+"\n");
	}
  }   

	/**
	 * Returns true when the media directory holds the files the keystore change needs, and sets
	 * status to NEW in that case. On WIN it first limits the number of files; on every system it
	 * then requires UTENTE.KS and both P12 files or neither.
	 */
	private boolean checkFloppyContents(String drive) throws NullPointerException
	{
		// drive is joined to file names by plain string concatenation, so it has to end with a
		// separator for UTENTE.KS and the P12 names to resolve inside that directory.
		File flop = new File(drive);
		int numFiles = 0;
		// File.list returns null when the path is not a readable directory. The null is
		// dereferenced only later, and the resulting NullPointerException reaches the catch in
		// submit.
		String[] en = flop.list();
		logMessage("\n"+"Controlli Windows..."+"\n");
		// WIN-only file-count rules. More than three files, or exactly two, fails at once. Exactly
		// three files requires both P12 files, and the shared checks below also require UTENTE.KS,
		// so three files pass only when they are exactly those three.
		if (CostantiGlobali.SistemaOp.equals("WIN"))
		{
			logMessage("Sto utilizzando windows, numero massimo file: 3"+"\n");
			numFiles = en.length;
			if (numFiles > 3)
			{
				logMessage("I file su dischetto sono più di tre (" + numFiles + ")!"+"\n");
				return false;
			}
			// Zero or one file falls through to the shared checks. Because UTENTE.KS must exist
			// there, zero files fails, and a single file passes only if it is UTENTE.KS.
			if (numFiles == 2)
			{
				logMessage("Sono due files!"+"\n");
				return false;
			}
			if (numFiles == 3)
			{
				File p12Privato = new File (drive + "UTEF.P12");
				File p12Pubblico = new File (drive + "UTEC.P12");
				if (!p12Privato.exists() || !p12Pubblico.exists())
				{
					logMessage("Manca utec.p12, utef.p12 o entrambi!"+"\n");
					return false;
				}
			}
		}
		logMessage("\n");
		logMessage("Controlli Mac e Windows..."+"\n");
		File f = new File (drive + "UTENTE" + ".KS");
		logMessage("File repository: " + f+"\n");
		if (!(f.exists()))
		{
			logMessage("Il file UTENTE.KS non esiste sul dischetto"+"\n");
			return false;
		}
		// On every system the two P12 files must be both present or both absent; one without the
		// other fails. Both absent is accepted, which lets a media holding only UTENTE.KS pass.
		File p12Privato = new File (drive + "UTEF.P12");
		File p12Pubblico = new File (drive + "UTEC.P12");
		if (p12Privato.exists() && !p12Pubblico.exists())
		{
			logMessage("Manca utec.p12!"+"\n");
			return false;
		}
		
		if (p12Pubblico.exists() && !p12Privato.exists())
		{
			logMessage("Manca utef.p12!"+"\n");
			return false;	
		}
		logMessage("\n");
		logMessage("Elenco file su dischetto in corso..."+"\n");
		// This listing is printed with System.out.print, so it appears even if logEnabled is
		// turned off. On non-WIN systems a null listing is first dereferenced here, after the file
		// checks have passed.
		for (int en1 = 0; en1 < en.length; en1++)
		{
			System.out.print("en[" + en1 + "]" + ": " + en[en1] +"\n");
		}
		logMessage("Elenco file completato!"+"\n"+"\n");
		// Reached only when every check above passed. That is what lets dispatchStatus go on to
		// the keystore change.
		status = "NEW";
			
		logMessage("Esco da discoChiavePrivata"+"\n"+"\n");
		return true;
	}

    /**
     * The getters below share one pattern: they build the component on the first call and return
     * the same instance afterwards. If construction throws, handleError drops the error and the
     * field stays null, so that call returns null and the next call tries again.
     */
    private Button getCancelButton() 
    {
        if (cancelButton == null) 
        {
            try 
            {
                cancelButton = new Button();
                cancelButton.setName("BAnnulla11");
                cancelButton.setLabel("Annulla");
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return cancelButton;
    }

    
	private Button getHelpButton() 
    {
        if (helpButton == null) 
        {
            try 
            {
                helpButton = new Button();
                helpButton.setName("BHelp1");
                // Font style 0 is Font.PLAIN, and size 20 makes the "?" larger than the OK label.
                helpButton.setFont(new Font("dialog", 0, 20));
                helpButton.setLabel("?");
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return helpButton;
    }
    
    private Button getOkButton() 
    {
        if (okButton == null) 
        {
            try 
            {
                okButton = new Button();
                okButton.setName("BOk11");
                okButton.setFont(new Font("dialog", 0, 12));
                // The padded label widens the OK button without setting a size.
                okButton.setLabel("    OK    ");
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return okButton;
    }

    
    /**
     * Created with no listeners. registerListeners attaches this dialog to each check object,
     * which is what links them into the chain.
     */
    private talvalix.V9TJU000.utility.ControllaLen getOriginalPasswordLenCheck() 
    {
        if (originalPasswordLenCheck == null) 
        {
            try 
            {
                originalPasswordLenCheck = new talvalix.V9TJU000.utility.ControllaLen();
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return originalPasswordLenCheck;
    }

    
		private talvalix.V9TJU000.utility.ControllaLen getNewPasswordLenCheck() 
    {
        if (newPasswordLenCheck == null) 
        {
            try 
            {
                newPasswordLenCheck = new talvalix.V9TJU000.utility.ControllaLen();
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return newPasswordLenCheck;
    }

    private talvalix.V9TJU000.utility.ControllaLen getDifferenceCheck() 
    {
        if (differenceCheck == null) 
        {
            try 
            {
                differenceCheck = new talvalix.V9TJU000.utility.ControllaLen();
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return differenceCheck;
    }

    private talvalix.V9TJU000.utility.ControllaLen getConfirmLenCheck() 
    {
        if (confirmLenCheck == null) 
        {
            try 
            {
                confirmLenCheck = new talvalix.V9TJU000.utility.ControllaLen();
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return confirmLenCheck;
    }
    
    private talvalix.V9TJU000.utility.ControllaLen getEqualityCheck() 
    {
        if (equalityCheck == null) 
        {
            try 
            {
                equalityCheck = new talvalix.V9TJU000.utility.ControllaLen();
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return equalityCheck;
    }

    /**
     * A first instance is owned by a new hidden Frame. On WIN or AIX it is replaced by one owned
     * by this dialog's parent, cast to Frame, and the first instance is dropped. setModal is
     * repeated because the replacement is a fresh object, and the texts are set after the swap so
     * they land on the instance that is kept. The cast relies on the parent being a Frame, as
     * every constructor requires.
     */
    private talvalix.V9TJU000.utility.DErrore getOriginalFormatErrorDialog() 
    {
        if (originalFormatErrorDialog == null) 
        {
            try 
            {
                originalFormatErrorDialog = new talvalix.V9TJU000.utility.DErrore(new java.awt.Frame());
                originalFormatErrorDialog.setName("DErrore1");
                originalFormatErrorDialog.setModal(true);
              	if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX"))
                {
                  originalFormatErrorDialog = new talvalix.V9TJU000.utility.DErrore((java.awt.Frame)this.getParent());
                  originalFormatErrorDialog.setName("DErrore1");
                }
                // The texts set here stay on this dialog until submit clears them with
                // cancellaRighe and writes the character-rule lines instead.
                originalFormatErrorDialog.setRiga3 ("dell'ambiente di sicurezza  deve  essere ");
                originalFormatErrorDialog.setModal (true);
                originalFormatErrorDialog.setRiga2("La  password originaria di protezione ");
                originalFormatErrorDialog.setRiga4("formata da 8 a 20 caratteri.");        
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return originalFormatErrorDialog;
    }

    /**
     * Built the same way as getOriginalFormatErrorDialog: owned by a hidden Frame, swapped on WIN
     * or AIX, and its texts are set after the swap.
     */
    private talvalix.V9TJU000.utility.DErrore getNewFormatErrorDialog() 
    {
        if (newFormatErrorDialog == null) 
        {
            try 
            {
                newFormatErrorDialog = new talvalix.V9TJU000.utility.DErrore(new java.awt.Frame());
                newFormatErrorDialog.setName("DErrore2");
                newFormatErrorDialog.setModal(true);
              	if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX"))
                {
                  newFormatErrorDialog = new talvalix.V9TJU000.utility.DErrore((java.awt.Frame)this.getParent());
                  newFormatErrorDialog.setName("DErrore2");
                }
                newFormatErrorDialog.setRiga3("dell'ambiente di sicurezza deve  essere ");
                newFormatErrorDialog.setModal(true);
                newFormatErrorDialog.setRiga2("La  nuova password  di protezione ");        
                newFormatErrorDialog.setRiga4("formata da 8 a 20 caratteri.");
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return newFormatErrorDialog;
    }
    
    /**
     * Same build as the other error dialogs. Its text reports that the original and new passwords
     * must not be equal.
     */
    private talvalix.V9TJU000.utility.DErrore getPasswordsEqualErrorDialog() 
    {
        if (passwordsEqualErrorDialog == null) 
        {
            try 
            {
                passwordsEqualErrorDialog = new talvalix.V9TJU000.utility.DErrore(new java.awt.Frame());
                passwordsEqualErrorDialog.setName("DErrore3");
                passwordsEqualErrorDialog.setModal(true);
              	if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX"))
                {
                  passwordsEqualErrorDialog = new talvalix.V9TJU000.utility.DErrore((java.awt.Frame)this.getParent());
                  passwordsEqualErrorDialog.setName("DErrore3");
                }
                passwordsEqualErrorDialog.setRiga3("e quella nuova  non devono  essere ");
                passwordsEqualErrorDialog.setModal (true);
                passwordsEqualErrorDialog.setRiga2("La  password originaria di protezione ");        
                passwordsEqualErrorDialog.setRiga4("uguali.");
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return passwordsEqualErrorDialog;
    }

    /**
     * Same build as the other error dialogs. A blank fourth line is set, so no earlier text could
     * show there.
     */
    private talvalix.V9TJU000.utility.DErrore getConfirmMissingErrorDialog() 
    {
        if (confirmMissingErrorDialog == null) 
        {
            try 
            {
                confirmMissingErrorDialog = new talvalix.V9TJU000.utility.DErrore(new java.awt.Frame());
                confirmMissingErrorDialog.setName("DErrore4");
                confirmMissingErrorDialog.setModal(true);
              	if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX"))
                {
                  confirmMissingErrorDialog = new talvalix.V9TJU000.utility.DErrore((java.awt.Frame)this.getParent());
                  confirmMissingErrorDialog.setName("DErrore4");
                }
                confirmMissingErrorDialog.setRiga3("essere confermata . ");
                confirmMissingErrorDialog.setModal (true);
                confirmMissingErrorDialog.setRiga2("La  nuova  password  deve ");        
                confirmMissingErrorDialog.setRiga4(" ");           
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return confirmMissingErrorDialog;
    }

    /**
     * Same build as the other error dialogs, shown when the new password and its confirmation
     * differ.
     */
    private talvalix.V9TJU000.utility.DErrore getConfirmDifferErrorDialog() 
    {
        if (confirmDifferErrorDialog == null) 
        {
            try 
            {
                confirmDifferErrorDialog = new talvalix.V9TJU000.utility.DErrore(new java.awt.Frame());
                confirmDifferErrorDialog.setName("DErrore5");
                confirmDifferErrorDialog.setModal(true);
              	if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX"))
                {
                  confirmDifferErrorDialog = new talvalix.V9TJU000.utility.DErrore((java.awt.Frame)this.getParent());
                  confirmDifferErrorDialog.setName("DErrore5");
                }
                confirmDifferErrorDialog.setModal(true);
                confirmDifferErrorDialog.setRiga3 ("e quella confermata devono essere ");
                confirmDifferErrorDialog.setRiga2("La  nuova  password  di protezione ");        
                confirmDifferErrorDialog.setRiga4("uguali.");
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return confirmDifferErrorDialog;
    }

    /**
     * No text is set here. Each caller clears the lines with cancellaRighe and writes its own
     * before showing it.
     */
    private talvalix.V9TJU000.utility.DErrore getGenericErrorDialog() 
    {
        if (genericErrorDialog == null) 
        {
            try 
            {
                genericErrorDialog = new talvalix.V9TJU000.utility.DErrore(new java.awt.Frame());
                genericErrorDialog.setName("DErrore51");
                genericErrorDialog.setModal(true);
              	if (CostantiGlobali.SistemaOp.equals("WIN") || CostantiGlobali.SistemaOp.equals("AIX"))
                {
                  genericErrorDialog = new talvalix.V9TJU000.utility.DErrore((java.awt.Frame)this.getParent());
                  genericErrorDialog.setName("DErrore51");
                }
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return genericErrorDialog;
    }
    
    
    /**
     * Unlike the error dialogs, this getter replaces the first instance on every system with one
     * owned by this dialog's parent. The texts set on the first instance therefore never show.
     * changeKeystorePassword and dispatchStatus overwrite the texts again before showing it.
     */
    private talvalix.V9TJU000.utility.DMessaggio2 getSuccessDialog() 
    {
        if (successDialog == null) 
        {
            try 
            {
                successDialog = new talvalix.V9TJU000.utility.DMessaggio2(new java.awt.Frame());
                successDialog.setName("DMessaggio1");
                successDialog.setTitle("Cambia password di protezione");
                successDialog.setRiga3("i supporti contenenti la chiave privata.");
                successDialog.setModal (true);
                successDialog.setRiga1("La password di protezione della chiave privata dell'utente è stata ");
                successDialog.setLriga2("correttamente cambiata.  Si consiglia di effettuare la modifica su tutti");
              	successDialog = new talvalix.V9TJU000.utility.DMessaggio2((java.awt.Frame)this.getParent());
               	successDialog.setName("DMessaggio1");
               	successDialog.setTitle("Cambia password di protezione");
               	successDialog.setModal (true);
               	successDialog.setRiga1 ("La password di protezione dell'ambiente di sicurezza è");
               	successDialog.setLriga2("stata correttamente cambiata.  Si consiglia di effettuare la");
               	successDialog.setRiga3 ("modifica su tutti i supporti contenenti l'ambiente di sicurezza.");                
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return successDialog;
    }

    private java.awt.Label getConfirmLabel() 
    {
        if (confirmLabel == null) 
        {
            try 
            {
                confirmLabel = new java.awt.Label();
                confirmLabel.setName("Label1");
                confirmLabel.setFont(new Font("dialog", 0, 14));
                confirmLabel.setText("   Conferma nuova password");
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return confirmLabel;
    }

    
    private java.awt.Label getOriginalPasswordLabel() 
    {
        if (originalPasswordLabel == null) 
        {
            try 
            {
                originalPasswordLabel = new java.awt.Label();
                originalPasswordLabel.setName("Label11");
                originalPasswordLabel.setFont(new Font("dialog", 0, 14));
                originalPasswordLabel.setText("   Password originaria");
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return originalPasswordLabel;
    }

    
    private java.awt.Label getNewPasswordLabel() 
    {
        if (newPasswordLabel == null) 
        {
            try 
            {
                newPasswordLabel = new java.awt.Label();
                newPasswordLabel.setName("Label12");
                newPasswordLabel.setFont(new Font("dialog", 0, 14));
                newPasswordLabel.setText("   Nuova password");
              
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return newPasswordLabel;
    }

    
    private java.awt.Label getSpacerLabel() 
    {
        if (spacerLabel == null) 
        {
            try 
            {
                spacerLabel = new java.awt.Label();
                spacerLabel.setName("Label121");
                spacerLabel.setText("   ");
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return spacerLabel;
    }
    
    
    private java.awt.Label getInsertMediaLabel() 
    {
        if (insertMediaLabel == null) 
        {
            try 
            {
                insertMediaLabel = new java.awt.Label();
                insertMediaLabel.setName("Label211");
                insertMediaLabel.setAlignment(0);
                insertMediaLabel.setFont(new Font("dialog", 0, 14));
                insertMediaLabel.setText("    Inserire il supporto su cui  è registrato  l'ambiente di sicurezza");
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return insertMediaLabel;
    }

    
    private java.awt.Label getConfirmOkLabel() 
    {
        if (confirmOkLabel == null) 
        {
            try 
            {
                confirmOkLabel = new java.awt.Label();
                confirmOkLabel.setName("Label311");
                confirmOkLabel.setAlignment(0);
                confirmOkLabel.setFont(new Font("dialog", 0, 14));
                confirmOkLabel.setText("    con la relativa conferma, al termine premere OK.");
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return confirmOkLabel;
    }

   
    private java.awt.Label getInsertMediaTitleLabel() 
    {
        if (insertMediaTitleLabel == null) 
        {
            try 
            {
                insertMediaTitleLabel = new java.awt.Label();
                insertMediaTitleLabel.setName("Label3111");
                insertMediaTitleLabel.setAlignment(1);
                insertMediaTitleLabel.setFont(new Font("dialog", 0, 20));
                insertMediaTitleLabel.setText("Inserisci il supporto");
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return insertMediaTitleLabel;
    }

    
    private java.awt.Label getTypePasswordLabel() 
    {
        if (typePasswordLabel == null) 
        {
            try 
            {
                typePasswordLabel = new java.awt.Label();
                typePasswordLabel.setName("Label411");
                typePasswordLabel.setAlignment(0);
                typePasswordLabel.setFont(new Font("dialog", 0, 14));
                typePasswordLabel.setText("    e digitare la password  originaria  e  quella nuova");
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return typePasswordLabel;
    }
    
    /**
     * The field is assigned before the nested getWestPanel() calls, so those calls return this
     * same panel instead of building another. The west and center panels both use a three-row,
     * one-column GridLayout, so each label lines up with its text field.
     */
    private java.awt.Panel getWestPanel() 
    {
        if (westPanel == null) 
        {
            try 
            {
                westPanel = new java.awt.Panel();
                westPanel.setName("Panel1");
                westPanel.setLayout( createWestGridLayout());
                westPanel.setBackground(Color.lightGray);
                getWestPanel().add(getOriginalPasswordPanel(), getOriginalPasswordPanel().getName());
                getWestPanel().add(getNewPasswordPanel(), getNewPasswordPanel().getName());
                getWestPanel().add(getConfirmPanel(), getConfirmPanel().getName());
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return westPanel;
    }

    
    /**
     * The south panel holds, left to right, help, a spacer label, OK and Cancel, packed toward the
     * right edge by its FlowLayout.
     */
    private java.awt.Panel getSouthPanel() 
    {
        if (southPanel == null) 
        {
            try 
            {
                southPanel = new java.awt.Panel();
                southPanel.setName("Panel101");
                southPanel.setLayout( createButtonLayout());
                southPanel.setBackground(Color.lightGray);
                getSouthPanel().add(getHelpButton(), getHelpButton().getName());
                getSouthPanel().add(getSpacerLabel(), getSpacerLabel().getName());
                getSouthPanel().add(getOkButton(), getOkButton().getName());
                getSouthPanel().add(getCancelButton(), getCancelButton().getName());
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return southPanel;
    }

    
    private java.awt.FlowLayout createButtonLayout() 
    {
        java.awt.FlowLayout buttonLayout = null;
        try 
        {
            buttonLayout = new FlowLayout();
            // Alignment 2 is FlowLayout.RIGHT.
            buttonLayout.setAlignment(2);
        } 
        catch (java.lang.Throwable e) 
        {
            handleError(e);
        }
        return buttonLayout;
    }

    
    /**
     * Holds the three field rows in the same order as the label rows of the west panel: original,
     * new, confirmation.
     */
    private java.awt.Panel getCenterPanel() 
    {
        if (centerPanel == null) 
        {
            try 
            {
                centerPanel = new java.awt.Panel();
                centerPanel.setBackground(Color.lightGray);
                centerPanel.setName("Panel11");
                centerPanel.setLayout(createCenterGridLayout());
                getCenterPanel().add(getOriginalFieldPanel(), getOriginalFieldPanel().getName());
                getCenterPanel().add(getNewFieldPanel(), getNewFieldPanel().getName());
                getCenterPanel().add(getConfirmFieldPanel(), getConfirmFieldPanel().getName());
				centerPanel.setBackground(Color.lightGray);
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return centerPanel;
    }

    
    private java.awt.GridLayout createCenterGridLayout() 
    {
        java.awt.GridLayout centerGridLayout = null;
        try 
        {
            // Three rows and one column, matching the three label rows of the west panel.
            centerGridLayout = new GridLayout(3, 1);
        } 
        catch (java.lang.Throwable e) 
        {
            handleError(e);
        }
        return centerGridLayout;
    }

    private java.awt.GridLayout createWestGridLayout() 
    {
        java.awt.GridLayout westGridLayout = null;
        try 
        {
            westGridLayout = new GridLayout(3, 1);
        } 
        catch (java.lang.Throwable e) 
        {
            handleError(e);
        }
        return westGridLayout;
    }

   
    private java.awt.Panel getConfirmPanel() 
    {
        if (confirmPanel == null) 
        {
            try 
            {
                confirmPanel = new java.awt.Panel();
                confirmPanel.setBackground(Color.lightGray);
                confirmPanel.setName("Panel71");
                confirmPanel.setLayout(createConfirmPanelLayout());
                getConfirmPanel().add(getConfirmLabel(), getConfirmLabel().getName());
				confirmPanel.setBackground(Color.lightGray);
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return confirmPanel;
    }

    
    private java.awt.Panel getOriginalPasswordPanel() 
    {
        if (originalPasswordPanel == null) 
        {
            try 
            {
                originalPasswordPanel = new java.awt.Panel();
                originalPasswordPanel.setBackground(Color.lightGray);
                originalPasswordPanel.setName("Panel711");
                originalPasswordPanel.setLayout(createOriginalPanelLayout());
                getOriginalPasswordPanel().add(getOriginalPasswordLabel(), getOriginalPasswordLabel().getName());
				originalPasswordPanel.setBackground(Color.lightGray);
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return originalPasswordPanel;
    }

    
    private java.awt.Panel getOriginalFieldPanel() 
    {
        if (originalFieldPanel == null) 
        {
            try 
            {
                originalFieldPanel = new java.awt.Panel();
                originalFieldPanel.setBackground(Color.lightGray);
                originalFieldPanel.setName("Panel7111");
                originalFieldPanel.setLayout(createOriginalFieldLayout());
                getOriginalFieldPanel().add(getOriginalPasswordField(), getOriginalPasswordField().getName());
              	originalFieldPanel.setBackground(Color.lightGray);
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return originalFieldPanel;
    }

   
    private java.awt.FlowLayout createOriginalFieldLayout() 
    {
        java.awt.FlowLayout originalFieldLayout = null;
        try 
        {
            originalFieldLayout = new FlowLayout();
            // Alignment 0 is FlowLayout.LEFT, so each field sits at the left of its grid cell. The
            // same value is used by the other row layouts below.
            originalFieldLayout.setAlignment(0);
        } 
        catch (java.lang.Throwable e) 
        {
            handleError(e);
        }
        return originalFieldLayout;
    }

    
    private java.awt.FlowLayout createOriginalPanelLayout() 
    {
        java.awt.FlowLayout originalPanelLayout = null;
        try 
        {
            originalPanelLayout = new FlowLayout();
            originalPanelLayout.setAlignment(0);
        } 
        catch (java.lang.Throwable e) 
        {
            handleError(e);
        }
        return originalPanelLayout;
    }

    
    private java.awt.Panel getNewPasswordPanel() 
    {
        if (newPasswordPanel == null) 
        {
            try 
            {
                newPasswordPanel = new java.awt.Panel();
                newPasswordPanel.setBackground(Color.lightGray);
                newPasswordPanel.setName("Panel712");
                newPasswordPanel.setLayout(createNewPasswordLayout());
                getNewPasswordPanel().add(getNewPasswordLabel(), getNewPasswordLabel().getName());
				newPasswordPanel.setBackground(Color.lightGray);
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return newPasswordPanel;
    }

    
    private java.awt.Panel getNewFieldPanel() 
    {
        if (newFieldPanel == null) 
        {
            try 
            {
                newFieldPanel = new java.awt.Panel();
                newFieldPanel.setBackground(Color.lightGray);
                newFieldPanel.setName("Panel7121");
                newFieldPanel.setLayout(createNewFieldLayout());
                getNewFieldPanel().add(getNewPasswordField(), getNewPasswordField().getName());
				newFieldPanel.setBackground(Color.lightGray);
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return newFieldPanel;
    }

    
    private java.awt.FlowLayout createNewFieldLayout() 
    {
        java.awt.FlowLayout newFieldLayout = null;
        try 
        {
            newFieldLayout = new FlowLayout();
            newFieldLayout.setAlignment(0);
        } 
        catch (java.lang.Throwable e) 
        {
            handleError(e);
        }
        return newFieldLayout;
    }

    
    private java.awt.FlowLayout createNewPasswordLayout() 
    {
        java.awt.FlowLayout newPasswordLayout = null;
        try 
        {
            newPasswordLayout = new FlowLayout();
            newPasswordLayout.setAlignment(0);
        } 
        catch (java.lang.Throwable e) 
        {
            handleError(e);
        }
        return newPasswordLayout;
    }

    
    private java.awt.Panel getConfirmFieldPanel() 
    {
        if (confirmFieldPanel == null) 
        {
            try 
            {
                confirmFieldPanel = new java.awt.Panel();
                confirmFieldPanel.setBackground(Color.lightGray);
                confirmFieldPanel.setName("Panel713");
                confirmFieldPanel.setLayout(createConfirmFieldLayout());
                getConfirmFieldPanel().add(getConfirmPasswordField(), getConfirmPasswordField().getName());
				confirmFieldPanel.setBackground(Color.lightGray);
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return confirmFieldPanel;
    }

    
    private java.awt.FlowLayout createConfirmFieldLayout() 
    {
        java.awt.FlowLayout confirmFieldLayout = null;
        try 
        {
            confirmFieldLayout = new FlowLayout();
            confirmFieldLayout.setAlignment(0);
        } 
        catch (java.lang.Throwable e) 
        {
            handleError(e);
        }
        return confirmFieldLayout;
    }

    
    private java.awt.FlowLayout createConfirmPanelLayout() 
    {
        java.awt.FlowLayout confirmPanelLayout = null;
        try 
        {
            confirmPanelLayout = new FlowLayout();
            confirmPanelLayout.setAlignment(0);
        } 
        catch (java.lang.Throwable e) 
        {
            handleError(e);
        }
        return confirmPanelLayout;
    }

   
    /**
     * Four stacked instruction lines at the top of the dialog, the first one being the centered
     * title.
     */
    private java.awt.Panel getInfoPanel() 
    {
        if (infoPanel == null) 
        {
            try 
            {
                infoPanel = new java.awt.Panel();
                infoPanel.setName("Panel81");
                infoPanel.setLayout(createInfoGridLayout());
                infoPanel.setBackground(Color.lightGray);
                getInfoPanel().add(getInsertMediaTitleLabel(), getInsertMediaTitleLabel().getName());
                getInfoPanel().add(getInsertMediaLabel(), getInsertMediaLabel().getName());
                getInfoPanel().add(getTypePasswordLabel(), getTypePasswordLabel().getName());
                getInfoPanel().add(getConfirmOkLabel(), getConfirmOkLabel().getName());
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return infoPanel;
    }

   
    private java.awt.GridLayout createInfoGridLayout() 
    {
        java.awt.GridLayout infoGridLayout = null;
        try 
        {
            // One row for each of the four instruction labels.
            infoGridLayout = new GridLayout(4, 1);
        } 
        catch (java.lang.Throwable e) 
        {
            handleError(e);
        }
        return infoGridLayout;
    }

   
    private java.awt.TextField getOriginalPasswordField() 
    {
        if (originalPasswordField == null) 
        {
            try 
            {
                originalPasswordField = new java.awt.TextField();
                originalPasswordField.setName("TextField1111");
                // The echo character hides the typed text; getText still returns the real
                // characters, which the checks and submit read.
                originalPasswordField.setEchoChar('*');
								originalPasswordField.setBackground(Color.white);
                // Twenty-two columns leave room beyond the 20-character limit.
                originalPasswordField.setColumns(22);
                originalPasswordField.setFont(new Font("monospaced", 0, 15));
                originalPasswordField.setSelectionStart(0);
              	// Each password field gets its own ValidaLunghezza built from the current
              	// maxPasswordLength.
              	originalPasswordField.addTextListener(new ValidaLunghezza(maxPasswordLength));
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return originalPasswordField;
    }

    
    private java.awt.TextField getNewPasswordField() 
    {
        if (newPasswordField == null) 
        {
            try 
            {
                newPasswordField = new java.awt.TextField();
                newPasswordField.setName("TextField1121");
                newPasswordField.setEchoChar('*');
								newPasswordField.setFont(new Font("monospaced", 0, 15));
                newPasswordField.setBackground(Color.white);
                newPasswordField.setColumns(22);
              	newPasswordField.addTextListener(new ValidaLunghezza(maxPasswordLength));
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return newPasswordField;
    }

    
    private java.awt.TextField getConfirmPasswordField() 
    {
        if (confirmPasswordField == null) 
        {
            try 
            {
                confirmPasswordField = new java.awt.TextField();
                confirmPasswordField.setName("TextField113");
                confirmPasswordField.setEchoChar('*');
								confirmPasswordField.setFont(new Font("monospaced", 0, 15));
                confirmPasswordField.setBackground(Color.white);
                confirmPasswordField.setColumns(22);
              	confirmPasswordField.addTextListener(new ValidaLunghezza(maxPasswordLength));
            } 
            catch (java.lang.Throwable e) 
            {
                handleError(e);
            }
        }
        return confirmPasswordField;
    }

    
	/**
	 * Every catch block in this class sends its Throwable here, so with verbose false, errors
	 * raised by UI handlers and lazy getters produce no output.
	 */
	private void handleError(Throwable e) {
		if (verbose)
			e.printStackTrace(System.out);
	}

  /**
   * Maps each failing check to its error handler by identity of the source. The five ifs are
   * independent, which is why every step needs its own check object.
   */
  public void handleLenNo(talvalix.V9TJU000.utility.LenNoEvent event)
  {
  	if (event.getSource() == this.getOriginalPasswordLenCheck())
  	{
	  	this.showOriginalFormatError(event);
  	}
	if (event.getSource() == this.getNewPasswordLenCheck())
  	{
	  	this.showNewFormatError(event);
  	}
  	if (event.getSource() == this.getDifferenceCheck())
  	{
	  	this.showPasswordsEqualError(event);
  	}
  	if (event.getSource() == this.getConfirmLenCheck())
  	{
	  	this.showConfirmMissing(event);
  	}
  	if (event.getSource() == this.getEqualityCheck())
  	{
	  	this.showConfirmDifferError(event);
  	}
}

/**
 * Advances the chain one step per passing result: original length, then new length, then the
 * difference check, then confirmation length, then equality, and finally onConfirmed, which calls
 * submit.
 */
public void handleLenOk(talvalix.V9TJU000.utility.LenOkEvent event)
  {
  	if (event.getSource() == this.getOriginalPasswordLenCheck())
  	{
	  	this.checkNewPasswordLength(event);
  	}
	  	if (event.getSource() == this.getNewPasswordLenCheck())
  	{
	  	this.checkDifferentPasswords(event);
  	}
    	if (event.getSource() == this.getDifferenceCheck())
  	{
	  	this.checkConfirmLength(event);
  	}
     	if (event.getSource() == this.getConfirmLenCheck())
  	{
	  	this.checkConfirmMatches(event);
  	}
  	if (event.getSource() == this.getEqualityCheck())
  	{
	  	this.onConfirmed(event);
  	}
}

	/**
	 * Each check gets both listener kinds, so a pass moves the chain on and a failure shows its
	 * error. Without one of them, that step would stop the chain without any feedback.
	 */
	private void registerListeners() {
		addWindowListener(this);
		getCancelButton().addActionListener(this);
		getHelpButton().addActionListener(this);
		getOriginalPasswordLenCheck().addLenNoListener(this);
		getOriginalPasswordLenCheck().addLenOkListener(this);
		getNewPasswordLenCheck().addLenNoListener(this);
		getNewPasswordLenCheck().addLenOkListener(this);
		getDifferenceCheck().addLenNoListener(this);
		getDifferenceCheck().addLenOkListener(this);
		getConfirmLenCheck().addLenNoListener(this);
		getConfirmLenCheck().addLenOkListener(this);
		getEqualityCheck().addLenNoListener(this);
		getEqualityCheck().addLenOkListener(this);
		getOkButton().addActionListener(this);
  	}
    
    /**
     * Builds the layout through the lazy getters and registers listeners once the components
     * exist. setSize must come before centerComponent because the centering reads the current
     * width.
     */
    private void buildUi() {
        setName("SeqCambiaPassword");
        setLayout(new BorderLayout());
				setBackground(Color.lightGray);
        setSize(460, 290);
        setTitle("Cambia password di protezione");
        add(getInfoPanel(), "North");
        add(getSouthPanel(), "South");
        add(getWestPanel(), "West");
        add(getCenterPanel(), "Center");        
        registerListeners();
		setModal(true);
		centerComponent(this,80,25);
    }
    
    /**
     * Stand-alone launcher that opens the dialog on a new Frame. It attaches a window-closer class
     * loaded by name when it is on the class path and ignores any failure to load it.
     */
    public static void main(java.lang.String args[]) {
        try {
            Dialog aSeqCambiaPassword = new SeqCambiaPassword(new Frame());
            aSeqCambiaPassword.setModal(true);
            try {
                Class _WindowClass = java.lang.Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
                Class[] _addWindowListenerWCParmTypes =
                    { Window.class };
                Object[] _addWindowListenerWCParms =
                    { aSeqCambiaPassword };
                java.lang.reflect.Constructor _WindowClassConstructor =
                    _WindowClass.getConstructor(_addWindowListenerWCParmTypes);
                _WindowClassConstructor.newInstance(_addWindowListenerWCParms);
            }
            catch (java.lang.Throwable e) {
            }
            aSeqCambiaPassword.setVisible(true);
        } catch (java.lang.Throwable exception) {
            System.err.println("Exception occurred in main() of java.awt.Dialog");
            exception.printStackTrace(System.out);
        }
    }

	/**
	 * Acts on the status left by checkFloppyContents. OLD shows a message saying a new security
	 * environment must be generated first, and NEW performs the change. Any other value leaves the
	 * dialog open with its buttons still disabled.
	 */
	private void dispatchStatus() 
	{
			if (status.equals("OLD"))
			{
				// The dialog is disposed before the notice is shown and again after it. The
				// success dialog object is reused with its texts replaced.
				this.dispose();
				this.getSuccessDialog();
				successDialog.setRiga1 ("E' possibile modificare la password solo dopo");
				successDialog.setLriga2 (" aver generato il nuovo ambiente di sicurezza.");
				successDialog.setRiga3 ("");
				successDialog.setModal (true);
				centerComponent(successDialog,70,30);
	            successDialog.show();
				this.dispose();
			}
			if (status.equals("NEW"))
			{
        this.changeKeystorePassword();
			}
	}

  /**
   * Opens the keystore with the original password and changes it. If that throws
   * GestoreKeyStoreException, the P12 files have not been touched yet. On success the old P12
   * files are deleted and then written again from the keystore reopened with the new password;
   * if that write fails, the keystore gets the original password back and the P12 files are
   * written again with it.
   */
  private void changeKeystorePassword() 
  {
		// The three paths are formed by concatenating the media directory with the file names, the
		// same way checkFloppyContents does, so they point at the files that check has just found.
		String keystore = optionManager.getFloppyJava() + "UTENTE.KS";
		String myP12 = optionManager.getFloppyJava() + "UTEF.P12";
    String myC12 = optionManager.getFloppyJava() + "UTEC.P12";
		File f = new File (myP12);
  	File f1 = new File (myC12);
		// Becomes true only after the first changePassword has returned, so the catch knows
		// whether the keystore on the media already uses the new password and has to be switched
		// back.
		boolean cambiata = false;

		try
		{
      (new GestoreKeystore (keystore, originalPassword)).changePassword (newPassword);        
			cambiata = true;
			// The old P12 files are removed before writePKCS12 writes them from the keystore
			// reopened with the new password.
			if (f.exists())
			{
				f.delete();
			}
			if (f1.exists())
			{
				f1.delete();
			}
			GestoreKeystore goodKeyStore = new GestoreKeystore (keystore, newPassword);
			goodKeyStore.writePKCS12 (myP12, myC12);
			goodKeyStore.closeRepository();
			// The form is hidden before the modal success dialog is shown and disposed after it,
			// so both are never visible at once.
			this.setVisible (false);
			this.getSuccessDialog();
      successDialog.setRiga1 ("La password di protezione dell'ambiente di sicurezza è");
      successDialog.setLriga2("stata correttamente cambiata.  Si consiglia di effettuare la");
      successDialog.setRiga3 ("modifica su tutti i supporti contenenti l'ambiente di sicurezza.");                
			successDialog.setModal (true);
			centerComponent(successDialog,70,30);
			successDialog.show();
			this.dispose();
		}
		catch (GestoreKeyStoreException gke)
		{
			System.out.println ("Eccezione (1): " + gke.getMessaggio());
			System.out.println ("Eccezione (2): " + gke.getMessage());
			if (cambiata)
			{
				// Switches the keystore back to the original password and writes the P12 files
				// with it. If this also throws, message (3) is printed and the generic error
				// dialog below is still shown.
				try
				{
					(new GestoreKeystore (keystore, newPassword)).changePassword (originalPassword);
					GestoreKeystore oldKeyStore = new GestoreKeystore (keystore, originalPassword);
					oldKeyStore.writePKCS12 (myP12, myC12);
					oldKeyStore.closeRepository();
				}
				catch (GestoreKeyStoreException e)
				{
					System.out.println ("Eccezione (3): " + e.getMessage());
				}
			}
			// The same text, asking the user to check the original password, is shown whichever
			// step failed, including the P12 write after a successful change.
			this.getGenericErrorDialog();
			genericErrorDialog.cancellaRighe();
      		genericErrorDialog.setRiga1("Attenzione : la variazione della password");
      		genericErrorDialog.setRiga2("di protezione dell'ambiente di sicurezza non");
      		genericErrorDialog.setRiga3("ha avuto successo.  Verificare  la  password");
      		genericErrorDialog.setRiga4("originaria indicata. ");
			genericErrorDialog.setModal (true);
			centerComponent(genericErrorDialog,120,30);
			genericErrorDialog.show();
			// These fields are used directly, which relies on buildUi having created them. All
			// three entries are cleared, so the whole chain starts again from the original
			// password.
			cancelButton.setEnabled (true);
      		okButton.setEnabled (true);
			helpButton.setEnabled (true);
			originalPasswordField.setText ("");
			newPasswordField.setText ("");
			confirmPasswordField.setText ("");
			getOriginalPasswordField().requestFocus();
		}
	}
	
private void changePasswordViaExecutor() 
	{
	  String binPath = "exe" + FS + "macro";
  	String command = binPath + " x509rsa cryp -fpri " + optionManager.getLabelFloppy() + "USEPRV.DER -krc5 " + originalPassword + " -nkrc5 " + newPassword + " -s -o";

		int returnCode = new ExecutorExt(command).exec();
		if (returnCode == 0x23)
		{
			this.getGenericErrorDialog();
			genericErrorDialog.cancellaRighe();
      		genericErrorDialog.setRiga2("Attenzione : la password indicata");
      		genericErrorDialog.setRiga3("non è corretta.");
			genericErrorDialog.setModal (true);
			centerComponent(genericErrorDialog,120,30);
			genericErrorDialog.show();
			cancelButton.setEnabled (true);
      		okButton.setEnabled (true);
			helpButton.setEnabled (true);
			originalPasswordField.setText ("");
			newPasswordField.setText ("");
			confirmPasswordField.setText ("");
			getOriginalPasswordField().requestFocus();
			return;
		}
		if (returnCode == 0x0E)
		{
			this.getGenericErrorDialog();
			genericErrorDialog.cancellaRighe();
      genericErrorDialog.setRiga1("Attenzione : la variazione della password");
      genericErrorDialog.setRiga2("di protezione dell'ambiente di sicurezza non ha");
      genericErrorDialog.setRiga3("avuto successo.  Verificare  la  password");
      genericErrorDialog.setRiga4("originaria indicata. Errore n.: "+Integer.toString(returnCode));
			genericErrorDialog.setModal (true);
			centerComponent(genericErrorDialog,120,30);
			genericErrorDialog.show();
			cancelButton.setEnabled (true);
      okButton.setEnabled (true);
			helpButton.setEnabled (true);
			originalPasswordField.setText ("");
			newPasswordField.setText ("");
			confirmPasswordField.setText ("");
			getOriginalPasswordField().requestFocus();
			return;
		}

		if (returnCode == 0xcb)
		{
			this.getGenericErrorDialog();
			genericErrorDialog.cancellaRighe();
      genericErrorDialog.setRiga2("Attenzione : il supporto inserito");
      genericErrorDialog.setRiga3("risulta  protetto  in scrittura.");
			genericErrorDialog.setModal (true);
			centerComponent(genericErrorDialog,120,30);
			genericErrorDialog.show();
			cancelButton.setEnabled (true);
      okButton.setEnabled (true);
			helpButton.setEnabled (true);
			return;
		}


		if (returnCode != 0)  
		{
			this.getGenericErrorDialog();
			genericErrorDialog.cancellaRighe();
      genericErrorDialog.setRiga2("Attenzione : la variazione della password");
      genericErrorDialog.setRiga3("di protezione dell'ambiente di sicurezza non ha");
      genericErrorDialog.setRiga4("avuto successo. Errore n.: "+Integer.toString(returnCode));
			genericErrorDialog.setModal (true);
			centerComponent(genericErrorDialog,120,30);
			genericErrorDialog.show();
			cancelButton.setEnabled (true);
      okButton.setEnabled (true);
			helpButton.setEnabled (true);
			originalPasswordField.setText ("");
			getOriginalPasswordField().requestFocus();
			this.dispose();
		}
		else
		{
			this.setVisible (false);
			this.getSuccessDialog();
			successDialog.setModal (true);
			centerComponent(successDialog,70,30);
			successDialog.show();
			this.dispose();
			return; 
		} 
	}

/**
 * Builds the page path under the working directory's help folder and passes it to Help.visualizza.
 * A non-zero result shows the generic error dialog, after which the three buttons are enabled
 * again.
 */
private void showHelpPage()
	{
		String pagina = System.getProperty("user.dir") + FS + "help" + FS + "9.5";
		int esito = Help.visualizza(pagina);
		
		if (esito != 0)
		{
			this.getGenericErrorDialog();
			genericErrorDialog.cancellaRighe();
      		genericErrorDialog.setRiga2("Errore irrecuperabile. ");
      		genericErrorDialog.setRiga3("L'opzione \"Aiuto\" non è visualizzabile");
			genericErrorDialog.setModal (true);
			centerComponent(genericErrorDialog,120,30);
			genericErrorDialog.show();
			cancelButton.setEnabled (true);
      		okButton.setEnabled (true);
			helpButton.setEnabled (true);
		}
	}
	
	// WindowListener support
  public void windowActivated(java.awt.event.WindowEvent event) { 
  	// Focus moves to the original password only when that field is empty. If it holds text, focus
  	// stays where it is, for example on a field an error handler has just focused.
  	if (getOriginalPasswordField().getText().equals(""))
    	getOriginalPasswordField().requestFocus();
  	}
	public void windowClosed(java.awt.event.WindowEvent event) { }
	public void windowClosing(java.awt.event.WindowEvent event) 
	{
		// Only a close event from this dialog itself disposes it. closeDialog sends any Throwable
		// to handleError.
		if (event.getSource() == this) 
		{
			closeDialog(event);
		}
	}
	public void windowDeactivated(java.awt.event.WindowEvent event) { }
	public void windowDeiconified(java.awt.event.WindowEvent event) { }
	public void windowIconified(java.awt.event.WindowEvent event) { }
	public void windowOpened(java.awt.event.WindowEvent event) { }

}
