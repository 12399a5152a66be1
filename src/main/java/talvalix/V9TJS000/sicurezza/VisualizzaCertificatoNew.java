/*
 * Shows the two certificates of the user keystore in a modal AWT dialog, and opens a second modal
 * dialog with their details on three cards. loadCertificates opens GestoreKeystore, keeps the
 * signature and encryption certificates and their status texts in fields, and adds one padded row
 * per certificate; it must run before "Dettagli" is pressed. "Dettagli" makes fillDetails copy the
 * selected certificate into eight read-only areas, hide the list and open the detail dialog on its
 * first card. This one instance listens to every button and both windows, and each component is
 * built once by a caching getter.
 */
package talvalix.V9TJS000.sicurezza;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import talvalix.V9TJU000.utility.CostantiGlobali;
import talvalix.V9TJU000.utility.OptionManager;

public class VisualizzaCertificatoNew extends Dialog implements ActionListener, WindowListener {
        /**
         * Platform path separator, used by showHelpError to build the help file path under the
         * working directory.
         */
        public static String fileSeparator = java.io.File.separator;
        private Button cancelButton = null;
        private Button helpButton = null;
        private Button detailsButton = null;
        private Panel contentsPanel = null;
        private Label spacerLabel = null;
		private Label selectLabel = null;
        private java.awt.List certificateList = null;
        private Panel buttonPanel = null;
        private FlowLayout headerLayout = null;
    private talvalix.V9TJU000.utility.DErrore errorDialog = null;
    private Button certificateCancelButton = null;
    private Button helpButton2 = null;
    private Button generalButton = null;
    private Button validityButton = null;
    private Button extensionsButton = null;
    private Panel certificateContentsPanel = null;
        private Label spacerLabel2 = null;
    private Panel cardPanel = null;
    private Panel certificateButtonPanel = null;
    private FlowLayout navigationLayout = null;
    private Panel cardSelectorPanel = null;
    /**
     * Second modal window, holding the three cards. It is built by certificateDialog() and
     * replaced there on WIN, so other code reaches it through that getter or through the field
     * after the getter has run.
     */
    private Dialog certificateDialog = null;
    private Panel generalCard = null;
    private Panel subjectPanel = null;
    private Panel issuerPanel = null;
    private Label selectedCertLabel = null;
    private Label issuerLabel = null;
    private GridLayout detailsLayout = null;
    private Label keyUsageLabel = null;
    private Label certificateLabel = null;
    private Panel validityCard = null;
    private GridLayout signatureLayout = null;
    private Panel statusPanel = null;
    private Panel keyPanel = null;
    private Label nonCriticalLabel = null;
    private Label criticalLabel = null;
    private Panel extensionsCard = null;
    private GridLayout validityLayout = null;
    private Panel criticalExtPanel = null;
    private Panel nonCriticalPanel = null;
    private Label validityLabel = null;
    private Label privateExtLabel = null;
    private Panel headingPanel = null;
    private Panel privateExtPanel = null;
    private Panel detailPanel = null;
    private Label columnHeaderLabel = null;

    /**
     * Password handed to GestoreKeystore. It is read only inside loadCertificates, so
     * setKeystorePassword has to be called before that, and a later change takes effect only at
     * the next load.
     */
    private String keystorePassword = "";


    /**
     * Supplies, through getFloppyJava, the prefix that loadCertificates puts in front of UTENTE.KS
     * to form the keystore path.
     */
    private OptionManager optionManager = new OptionManager();
    /**
     * Set by loadCertificates from the keystore and read by fillDetails. They stay null until a
     * load gets past getX509Firma and getX509Cifra, so fillDetails depends on such a load having
     * taken place.
     */
    private GestoreCertificato signatureCert = null;
    private GestoreCertificato cipherCert = null;
    private GestoreKeystore keystore = null;
    private Panel headerPanel = null;
    private GridLayout mainLayout = null;
    private Panel columnHeaderPanel = null;
    private Label certInfoLabel = null;
    private Label certSelectLabel = null;
 private TextArea subjectArea = null;
 private TextArea issuerArea = null;
 private Panel cardButtonPanel = null;
 private Panel nullPanel = null;
 private GridLayout navLayout = null;
 private TextArea validityArea = null;
 private TextArea statusArea = null;
 private TextArea keyUsageArea = null;
 private TextArea extensionsArea = null;
 private TextArea nonCriticalArea = null;
 private TextArea privateExtArea = null;
 private Label generalLabel = null;
 private VisualizzaCertifUtente userCertDialog = null;
        /**
         * Status texts that loadCertificates picks from each certificate's ValidityStatus. They
         * fill the Validita' column of the list and statusArea in fillDetails. A status that
         * matches none of the four cases leaves the previous text in place, which at first is the
         * empty string.
         */
        String signatureValidity="";
        String cipherValidity="";
        /**
         * Failure text from the last loadCertificates call. It is cleared when the call starts and
         * set to an "ATTENZIONE!" message only in its catch blocks, so after a call it holds text
         * only when loading failed. It is read through getValidityMessage.
         */
        String validityMessage="";
    private Button closeButton = null;
    /**
     * The single CardLayout that cardPanel installs, driven by showGeneralCard, showValidityCard,
     * showExtensionsCard and fillDetails. CardLayout's first, next and last accept only a
     * container that this same instance lays out, which is why cardPanel swaps it in.
     */
    private CardLayout cardLayout=new CardLayout();
    private int stateIndex=0;

        /**
         * Only this constructor calls initLayout, so only it builds the list dialog, the
         * certificate dialog and every listener. The three constructors below just pass their
         * arguments to Dialog and leave the window empty.
         */
        public VisualizzaCertificatoNew(Frame owner) {
                super(owner);
        initLayout();
        }

        public VisualizzaCertificatoNew(Frame owner, String title) {
                super(owner, title);
        }

        public VisualizzaCertificatoNew(Frame owner, String title, boolean modal) {
                super(owner, title, modal);
        }

        public VisualizzaCertificatoNew(Frame owner, boolean modal) {
                super(owner, modal);
        }

    /**
     * The checks are not chained with else, so one click can run several handlers, in the order
     * written. "Dettagli" first runs updateDetails, which fills the texts and hides this dialog,
     * and then shows the certificate dialog once the texts are filled. "Annulla" first disposes
     * this dialog and then runs returnToUserCertDialog. Each tab button switches the card and then calls
     * show on the certificate dialog.
     */
    public void actionPerformed(ActionEvent e){
        if (e.getSource() == this.helpButton()) {
            showHelp();
        };
        if (e.getSource() == this.detailsButton()) {
            updateDetails();
        };
        if (e.getSource() == this.cancelButton()) {
            disposeOnAction(e);
        }
        if (e.getSource() == this.generalButton()) {
            showGeneralCard(e);
        }
        if (e.getSource() == this.validityButton()) {
            showValidityHandler(e);
        }
        if (e.getSource() == this.extensionsButton()) {
            showExtensionsHandler(e);
        }
        // Runs after updateDetails within the same click. If fillDetails failed, updateDetails has
        // already shown the modal error dialog and returned only once it closed, and the list is
        // still visible, so nothing more opens. Otherwise the modal show blocks here until the
        // certificate dialog is hidden, and the checks below run only after that.
        if (e.getSource() == this.detailsButton()) {
            showCertDialogAfterDetails(e);
        }
        if (e.getSource() == this.certificateCancelButton()) {
            closeCertDialog(e);
        }
        if (e.getSource() == this.generalButton()) {
            showCertDialogAfterGeneral(e);
        }
        if (e.getSource() == this.validityButton()) {
            showCertDialogAfterValidity(e);
        }
        if (e.getSource() == this.extensionsButton()) {
            showCertDialogAfterExtensions(e);
        }
        // Reached after disposeOnAction has already disposed this dialog. List Annulla therefore
        // closes the list and then opens the VisualizzaCertifUtente dialog through cancelButton2.
        if (e.getSource() == this.cancelButton()) {
            returnToUserCertDialog();
        }
        if (e.getSource() == this.helpButton2()) {
            showHelpFromAlt();
        }
        // Chiudi sits in the certificate dialog. closeAllDialogs disposes that dialog together
        // with this list, so the user does not come back to the list.
        if (e.getSource() == this.closeButton()) {
            closeAllDialogs(e);
        }
    }

     /**
      * Shows the VisualizzaCertifUtente dialog. userCertDialog builds it on first use with the
      * same parent frame as this dialog, and later calls reuse that instance.
      */
     public void cancelButton2() {
        userCertDialog().show();
    }

     /**
      * Leaves the detail view and goes back to the list: the certificate dialog is disposed, and
      * this dialog, hidden by fillDetails, is made visible again. The certificate Annulla button
      * and closing the certificate window both end here.
      */
     public void closeDialog() {
        certificateDialog().dispose();
        setVisible(true);
    }

     /**
      * Card order is set in cardPanel(): generalCard, then validityCard, then extensionsCard.
      * Only the button of the current card is disabled, so at most one card button is off at a
      * time.
      */
     public void showGeneralCard() {
        // first jumps straight to generalCard, whatever card is showing. requestFocus then moves
        // keyboard focus into the card panel.
        this.cardLayout.first(cardPanel());
        cardPanel().requestFocus();
        generalButton().setEnabled(false);
        validityButton().setEnabled(true);
        extensionsButton().setEnabled(true);
    }

     public void showValidityCard() {
        // next alone steps on from the current card and wraps from the last card to the first, so
        // from the extensions card it would land on the general card. Calling first beforehand
        // makes the result the second card, validityCard, whatever card was showing.
        cardLayout.first(cardPanel());
        cardLayout.next(cardPanel());
        cardPanel().requestFocus();
        generalButton().setEnabled(true);
        validityButton().setEnabled(false);
        extensionsButton().setEnabled(true);
    }

     public void showExtensionsCard() {
        // Shows the last card, extensionsCard (critical, non-critical and private extension areas).
        this.cardLayout.last(cardPanel());
        cardPanel().requestFocus();
        generalButton().setEnabled(true);
        validityButton().setEnabled(true);
        extensionsButton().setEnabled(false);
    }

     /**
      * Copies the certificate picked in the list into the eight text areas, resets the detail
      * dialog to its general card, sizes and titles it, and hides the list. updateDetails calls
      * it, and showCertDialogAfterDetails then opens the dialog. It reads signatureCert,
      * cipherCert and the validity strings, so loadCertificates must have run first.
      */
     public void fillDetails() {
        // Every area is cleared first. When the selected row contains neither keyword, the detail
        // dialog still opens, with every area empty rather than showing text left from a previous
        // certificate.
        this.subjectArea().setText("");
        this.issuerArea().setText("");
        this.validityArea().setText("");
        this.statusArea().setText("");
        this.keyUsageArea().setText("");
        this.extensionsArea().setText("");
        this.nonCriticalArea().setText("");
        this.privateExtArea().setText("");


        // Matching looks for the keyword anywhere in the upper-cased row, not only in the
        // key-usage column. If a row contains both keywords, both blocks run and the encryption
        // block, which runs last, wins. When nothing is selected getSelectedItem returns null, the
        // call throws, and updateDetails prints and shows the error.
        if (certificateList().getSelectedItem().toUpperCase().indexOf("FIRMA") != -1) {
            // Signature block: subject fields from signatureCert, separated by blank lines. The
            // leading newline leaves the first line of the area empty.
            subjectArea().setText ("\n"
                                + "Numero di serie: " + signatureCert.getSerialNo() + "\n\n"
                                + "Country: " + signatureCert.getCountry() + "\n\n"
                                + "Organization: " + signatureCert.getOrganization() + "\n\n"
                                + "Common Name: " + signatureCert.getCF()
                                  );
            issuerArea().setText("\n"
                                + "Country: " + signatureCert.getCACountry() + "\n\n"
                                + "Organization: " + signatureCert.getCAOrganization() + "\n\n"
                                + "Organizational Unit: " + signatureCert.getCAOrganizationUnit() + "\n\n"
                                + "Common Name: " + signatureCert.getCA()
                                  );
            // The version and the validity dates come from the certificate, but the public key
            // line is fixed text and reads the same for every certificate.
            validityArea().setText ("\n"
                                + "Versione: " + signatureCert.getVersion() + "\n\n"
                                + "Inizio periodo di validita': " + signatureCert.getStartValidity() + "\n\n"
                                + "Termine periodo di validita': " + signatureCert.getEndValidity() + "\n\n"
                                + "Chiave Pubblica: RSA, 1024 bit"
                                  );
            // Shows the status text that loadCertificates worked out for this certificate, so it
            // reflects the moment of the last load, not of this click.
            statusArea().setText ("\n"
                                +signatureValidity
                                  );
            // Key usage fills keyUsageArea here and nonCriticalArea a few lines below, so the same
            // text appears on the validity card and on the extensions card. extensionsArea and
            // privateExtArea are always left empty.
            keyUsageArea().setText ("\n"
                                + "Key Usage: " + signatureCert.getKeyUsage()
                                  );
            extensionsArea().setText("");
            nonCriticalArea().setText ("\n"
                                + "Key Usage: " + signatureCert.getKeyUsage()
                                  );
            privateExtArea().setText("");

        }

        if (certificateList().getSelectedItem().toUpperCase().indexOf("CIFRA") != -1) {
            // Encryption block: the same layout as the signature block, read from cipherCert and
            // cipherValidity instead.
            subjectArea().setText ("\n"
                                + "Numero di serie: " + cipherCert.getSerialNo() + "\n\n"
                                + "Country: " + cipherCert.getCountry() + "\n\n"
                                + "Organization: " + cipherCert.getOrganization() + "\n\n"
                                + "Common Name: " + cipherCert.getCF()
                                  );
            issuerArea().setText("\n"
                                + "Country: " + cipherCert.getCACountry() + "\n\n"
                                + "Organization: " + cipherCert.getCAOrganization() + "\n\n"
                                + "Organizational Unit: " + cipherCert.getCAOrganizationUnit() + "\n\n"
                                + "Common Name: " + cipherCert.getCA()
                                  );
            validityArea().setText ("\n"
                                + "Versione: " + cipherCert.getVersion() + "\n\n"
                                + "Inizio periodo di validita': " + cipherCert.getStartValidity() + "\n\n"
                                + "Termine periodo di validita': " + cipherCert.getEndValidity() + "\n\n"
                                + "Chiave Pubblica: RSA, 1024 bit"
                                 );
            statusArea().setText ("\n"
                                + cipherValidity
                                 );
            keyUsageArea().setText ("\n"
                                + "Key Usage: " + cipherCert.getKeyUsage()
                                 );
            extensionsArea().setText("");
            nonCriticalArea().setText ("\n"
                                + "Key Usage: " + cipherCert.getKeyUsage()
                                 );
            privateExtArea().setText("");
      }
        // Same button states and card as showGeneralCard, so every opening starts on the general
        // card, whichever card was showing when the dialog was last closed.
        this.generalButton().setEnabled(false);
        this.validityButton().setEnabled(true);
        this.extensionsButton().setEnabled(true);
        cardLayout.first(cardPanel());
        // This runs on every opening; centerComponent shrinks the full height once, so later
        // openings keep the same height.
        centerComponent (certificateDialog(),80,10);
        // This title replaces the one set in certificateDialog(). On WIN the replacement dialog
        // gets no title of its own, so this is the only title it has.
        this.certificateDialog().setTitle("Visualizza certificato utente");
        // Hides the list dialog while the modal certificate dialog is open. closeDialog, or closing
        // the certificate dialog's window, makes it visible again.
        this.setVisible(false);

    }
        /**
         * Keeps comp's current width, replaces its height with the one given by
         * CostantiGlobali.altezzaRidotta, then centres it on the screen and shifts it right by
         * xStart and down by yStart.
         */
        private void centerComponent(Component comp,int xStart, int yStart){
                Dimension d1 = Toolkit.getDefaultToolkit().getScreenSize();
                Dimension d2 = comp.getSize();
                // Riduce l'altezza piena della finestra secondo CostantiGlobali.riduzione, una volta
                d2.height = CostantiGlobali.altezzaRidotta(comp);
                comp.setSize(d2.width,d2.height);
                // Example: on a 1024x768 screen, a 716-wide window with a reduced height of 400
                // gets x = (1024-716)/2 + 80 = 234 and y = (768-400)/2 + 10 = 194. A window larger
                // than the screen gets a negative centring term before the offset is added.
                comp.setLocation((d1.width - d2.width )/2 + xStart, (d1.height - d2.height)/2 + yStart);
        }
    /**
     * Each event handler below wraps one action in a try block and passes any Throwable to
     * handleError. A failure is therefore printed, and the remaining checks in actionPerformed
     * still run.
     */
    private void showGeneralCard(java.awt.event.ActionEvent e) {
        try {
            this.showGeneralCard();
        } catch (Throwable ex) {
            this.handleError(ex);
        }
    }
    private void showHelp() {
        try {
            this.showHelpError();
        } catch (Throwable ex) {
            this.handleError(ex);
        }
    }
    private void closeCertDialog(java.awt.event.ActionEvent e) {
        try {
            this.closeDialog();
        } catch (Throwable ex) {
            this.handleError(ex);
        }
    }
    private void showValidityHandler(java.awt.event.ActionEvent e) {
        try {
            this.showValidityCard();
        } catch (Throwable ex) {
            this.handleError(ex);
        }
    }
    private void showExtensionsHandler(java.awt.event.ActionEvent e) {
        try {
            this.showExtensionsCard();
        } catch (Throwable ex) {
            this.handleError(ex);
        }
    }
    /**
     * Unlike the other wrappers, a failure here also opens the modal error dialog with the
     * exception class name. fillDetails throws, for example, when no row is selected or when the
     * certificates were never loaded.
     */
    private void updateDetails() {
        try {
            this.fillDetails();
        } catch (Throwable ex) {
            this.handleError(ex);
            // errorDialog() builds the DErrore on first use. The lines after it use the field
            // directly, and that field is set only once this getter has run.
            this.errorDialog().cancellaRighe();
            this.errorDialog.setRiga2("Errore irrecuperabile. ");
            this.errorDialog.setRiga3(ex.getClass().getName());
            errorDialog.setModal(true);
            // The error dialog is placed with larger offsets, 120 and 30, than the main windows,
            // and centerComponent also replaces its height with the reduced one.
            this.centerComponent(this.errorDialog,120,30);
            this.errorDialog.show();
        }
    }
    private void returnToUserCertDialog() {
        try {
            this.cancelButton2();
        } catch (Throwable ex) {
            this.handleError(ex);
        }
    }
    private void showHelpFromAlt() {
        try {
            this.showHelpError();
        } catch (Throwable ex) {
            this.handleError(ex);
        }
    }
    private void showCertDialogAfterDetails(java.awt.event.ActionEvent e) {
        try {
            // fillDetails hides this list only once the details are filled, so a list still
            // visible keeps the detail view closed.
            if (!this.isVisible())
                this.certificateDialog().show();
        } catch (Throwable ex) {
            this.handleError(ex);
        }
    }
    /**
     * Disposes the list when the list's Annulla button is pressed; returnToUserCertDialog runs
     * afterwards within the same click.
     */
    private void disposeOnAction(java.awt.event.ActionEvent e) {
        try {
            this.dispose();
        } catch (Throwable ex) {
            this.handleError(ex);
        }
    }

    /**
     * Handles a closing event from the certificate window. It goes through closeDialog, so the
     * list comes back, just as with the certificate Annulla button.
     */
    private void disposeCertificateDialog(java.awt.event.WindowEvent e) {
        try {
            this.closeDialog();
        } catch (Throwable ex) {
            this.handleError(ex);
        }
    }
    /**
     * Handles the list window being closed from its title bar. Only the list is disposed, and no
     * other dialog is opened.
     */
    private void disposeWindow(java.awt.event.WindowEvent e) {
        try {
            this.dispose();
        } catch (Throwable ex) {
            this.handleError(ex);
        }
    }
     /**
      * Leaves generalCard as the only component in cardPanel, so afterwards first, next and last
      * all have just that one card to land on.
      */
     public void resetCardPanel() {
        this.cardPanel().removeAll();
        this.cardPanel().add(this.generalCard());
    }
    /**
     * Runs after a card button has switched the card. The button lies inside the certificate
     * dialog, so that dialog is already open when show is called on it.
     */
    private void showCertDialogAfterGeneral(java.awt.event.ActionEvent e) {
        try {
            this.certificateDialog().show();
        } catch (Throwable ex) {
            this.handleError(ex);
        }
    }
    private void showCertDialogAfterValidity(java.awt.event.ActionEvent e) {
        try {
            this.certificateDialog().show();
        } catch (Throwable ex) {
            this.handleError(ex);
        }
    }
    private void showCertDialogAfterExtensions(java.awt.event.ActionEvent e) {
        try {
            this.certificateDialog().show();
        } catch (Throwable ex) {
            this.handleError(ex);
        }
    }
    /**
     * Chiudi disposes the certificate dialog before the list, and neither is shown again
     * afterwards.
     */
    private void closeAllDialogs(java.awt.event.ActionEvent e) {
        try {
            this.certificateDialog().dispose();
            this.dispose();
        } catch (Throwable ex) {
            this.handleError(ex);
        }
    }
         /**
          * Lazy getter: the button is created, named and labelled on the first call and kept in
          * the field, so actionPerformed can compare event sources with ==. If the constructor
          * throws, the error is printed, the field stays null, and the next call tries again.
          */
         private Button cancelButton() {
                if (cancelButton == null) {
                        try {
                            cancelButton = new java.awt.Button();
                            cancelButton.setName("BAnnulla11");
                            cancelButton.setLabel("Annulla");
                        } catch (Throwable ivjExc) {
                                this.handleError(ivjExc);
                        }
                }
                return cancelButton;
        }
    private Button certificateCancelButton() {
        if (certificateCancelButton == null) {
            try {
                certificateCancelButton = new java.awt.Button();
                certificateCancelButton.setName("BAnnulla112");
                certificateCancelButton.setLabel("Annulla");
            } catch (Throwable ivjExc) {
                this.handleError(ivjExc);
            }
        }
        return certificateCancelButton;
    }
    /**
     * Chiudi button of the certificate dialog; its click ends in closeAllDialogs.
     */
    private Button closeButton() {
        if (closeButton == null) {
            try {
                closeButton = new java.awt.Button();
                closeButton.setName("BChiudi");
                closeButton.setLabel("Chiudi");
            } catch (Throwable ivjExc) {
                this.handleError(ivjExc);
            }
        }
        return closeButton;
    }
         /**
          * The "?" label uses a 20-point plain dialog font (style 0 is Font.PLAIN). Its click
          * opens the help file through showHelpError.
          */
         private Button helpButton() {
                if (helpButton == null) {
                        try {
                            helpButton = new java.awt.Button();
                            helpButton.setName("BHelp1");
                            helpButton.setFont(new java.awt.Font("dialog", 0, 20));
                            helpButton.setLabel("?");
                        } catch (Throwable ivjExc) {
                                this.handleError(ivjExc);
                        }
                }
                return helpButton;
        }
    private Button helpButton2() {
        if (helpButton2 == null) {
            try {
                helpButton2 = new java.awt.Button();
                helpButton2.setName("BHelp12");
                helpButton2.setFont(new java.awt.Font("dialog", 0, 20));
                helpButton2.setLabel("?");
            } catch (Throwable ivjExc) {
                this.handleError(ivjExc);
            }
        }
        return helpButton2;
    }
         /**
          * The Dettagli button triggers two handlers in actionPerformed, updateDetails first and
          * showCertDialogAfterDetails second.
          */
         private Button detailsButton() {
                if (detailsButton == null) {
                        try {
                            detailsButton = new java.awt.Button();
                            detailsButton.setName("BOk11");
                            detailsButton.setFont(new java.awt.Font("dialog", 0, 12));
                            detailsButton.setLabel("Dettagli");
                        } catch (Throwable ivjExc) {
                                this.handleError(ivjExc);
                        }
                }
                return detailsButton;
        }
    private Button generalButton() {
        if (generalButton == null) {
            try {
                generalButton = new java.awt.Button();
                generalButton.setName("Button4");
                generalButton.setLabel("Generale");
            } catch (Throwable ivjExc) {
                this.handleError(ivjExc);
            }
        }
        return generalButton;
    }
    private Button validityButton() {
        if (validityButton == null) {
            try {
                validityButton = new java.awt.Button();
                validityButton.setName("Button5");
                validityButton.setLabel("Validita'");
            } catch (Throwable ivjExc) {
                this.handleError(ivjExc);
            }
        }
        return validityButton;
    }
    private Button extensionsButton() {
        if (extensionsButton == null) {
            try {
                extensionsButton = new java.awt.Button();
                extensionsButton.setName("Button6");
                extensionsButton.setLabel("Estensioni");
            } catch (Throwable ivjExc) {
                this.handleError(ivjExc);
            }
        }
        return extensionsButton;
    }

		/**
		 * Lays out the list dialog: the header text to the north, the certificate list in the
		 * centre and the button row to the south. The nested contentsPanel() calls return the
		 * field only because it is assigned before them; without that order each call would start
		 * another construction.
		 */
		private Panel contentsPanel() {
			if (contentsPanel == null) {
				try {
					contentsPanel = new java.awt.Panel();
					contentsPanel.setName("ContentsPane");
					contentsPanel.setLayout(new java.awt.BorderLayout());
					this.contentsPanel().add(this.certificateList(), "Center");
					this.contentsPanel().add(this.buttonPanel(), "South");
					this.contentsPanel().add(this.headerPanel(), "North");
				} catch (java.lang.Throwable ivjExc) {
					this.handleError(ivjExc);
				}
				}
				return contentsPanel;
		}
    /**
     * The root panel of the certificate dialog: card
     * buttons on top, cards in the center, and the Chiudi/Annulla row at the bottom.
     */
    private Panel certificateContentsPanel() {
        if (certificateContentsPanel == null) {
            try {
                certificateContentsPanel = new java.awt.Panel();
                certificateContentsPanel.setName("ContentsPane3");
                certificateContentsPanel.setLayout(new java.awt.BorderLayout());
                this.certificateContentsPanel().add(this.certificateButtonPanel(), "South");
                this.certificateContentsPanel().add(this.cardPanel(), "Center");
                this.certificateContentsPanel().add(this.cardSelectorPanel(), "North");
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return certificateContentsPanel;
    }
    /**
     * Error dialog used by updateDetails and showHelpError. It is created on first use with a
     * fresh Frame as its owner, not this dialog's parent.
     */
    private talvalix.V9TJU000.utility.DErrore errorDialog() {
        if (errorDialog == null) {
            try {
                errorDialog = new talvalix.V9TJU000.utility.DErrore(new Frame());
                errorDialog.setName("DErrore1");
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return errorDialog;
    }
    /**
     * Header for the columns that loadCertificates builds. Its spacing is typed into the text, so
     * changing the widths in loadCertificates does not move these titles.
     */
    private Label columnHeaderLabel() {
        if (columnHeaderLabel == null) {
            try {
                columnHeaderLabel = new java.awt.Label();
                columnHeaderLabel.setName("Label1");
                // Alignment 0 is Label.LEFT and font style 1 is Font.BOLD.
                columnHeaderLabel.setAlignment(0);
                columnHeaderLabel.setFont(new java.awt.Font("dialog", 1, 14));
                columnHeaderLabel.setText("Nome                              Inizio validita'    Fine validita'    Validita'    Utilizzo");
		        columnHeaderLabel.setBackground(java.awt.Color.gray);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return columnHeaderLabel;
    }
		private Label spacerLabel() {
			if (spacerLabel == null) {
				try {
					spacerLabel = new java.awt.Label();
					spacerLabel.setName("Label12");
					spacerLabel.setText("   ");
			} catch (java.lang.Throwable ivjExc) {
					this.handleError(ivjExc);
			}
			}
			return spacerLabel;
		}
    private Label spacerLabel2() {
        if (spacerLabel2 == null) {
            try {
                spacerLabel2 = new java.awt.Label();
                spacerLabel2.setName("Label122");
                spacerLabel2.setText("   ");
        } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
        }
        }
        return spacerLabel2;
    }
    private Label selectedCertLabel() {
        if (selectedCertLabel == null) {
            try {
                selectedCertLabel = new java.awt.Label();
                selectedCertLabel.setName("Label20");
                selectedCertLabel.setAlignment(0);
                selectedCertLabel.setFont(new java.awt.Font("dialog", 1, 14));
                selectedCertLabel.setText("Certificato selezionato");
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return selectedCertLabel;
    }
    private Label issuerLabel() {
        if (issuerLabel == null) {
            try {
                issuerLabel = new java.awt.Label();
                issuerLabel.setName("Label201");
                issuerLabel.setAlignment(0);
                issuerLabel.setFont(new java.awt.Font("dialog", 1, 14));
                issuerLabel.setText("Certificatore");
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return issuerLabel;
    }
    private Label keyUsageLabel() {
        if (keyUsageLabel == null) {
            try {
                keyUsageLabel = new java.awt.Label();
                keyUsageLabel.setName("Label2011");
                keyUsageLabel.setAlignment(0);
                keyUsageLabel.setFont(new java.awt.Font("dialog", 1, 14));
                keyUsageLabel.setText("Utilizzo della chiave");
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return keyUsageLabel;
    }
    private Label nonCriticalLabel() {
        if (nonCriticalLabel == null) {
            try {
                nonCriticalLabel = new java.awt.Label();
                nonCriticalLabel.setName("Label2012");
                nonCriticalLabel.setAlignment(0);
                nonCriticalLabel.setFont(new java.awt.Font("dialog", 1, 14));
                nonCriticalLabel.setText("Estensioni Non Critiche");
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return nonCriticalLabel;
    }
    private Label certificateLabel() {
        if (certificateLabel == null) {
            try {
                certificateLabel = new java.awt.Label();
                certificateLabel.setName("Label202");
                certificateLabel.setAlignment(0);
                certificateLabel.setFont(new java.awt.Font("dialog", 1, 14));
                certificateLabel.setText("Certificato");
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return certificateLabel;
    }
    private Label validityLabel() {
        if (validityLabel == null) {
            try {
                validityLabel = new java.awt.Label();
                validityLabel.setName("Label2021");
                validityLabel.setAlignment(0);
                validityLabel.setFont(new java.awt.Font("dialog", 1, 14));
                validityLabel.setText("Validita'");
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return validityLabel;
    }
    private Label criticalLabel() {
        if (criticalLabel == null) {
            try {
                criticalLabel = new java.awt.Label();
                criticalLabel.setName("Label203");
                criticalLabel.setAlignment(0);
                criticalLabel.setFont(new java.awt.Font("dialog", 1, 14));
                criticalLabel.setText("Estensioni Critiche");
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return criticalLabel;
    }
    private Label privateExtLabel() {
        if (privateExtLabel == null) {
            try {
                privateExtLabel = new java.awt.Label();
                privateExtLabel.setName("Label2031");
                privateExtLabel.setAlignment(0);
                privateExtLabel.setFont(new java.awt.Font("dialog", 1, 14));
                privateExtLabel.setText("Estensioni Private");
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return privateExtLabel;
    }
		private Label selectLabel() {
			if (selectLabel == null) {
				try {
					selectLabel = new java.awt.Label();
					selectLabel.setName("Label3111");
					// Alignment 1 is Label.CENTER, and style 0 is a plain 20-point font.
					selectLabel.setAlignment(1);
					selectLabel.setFont(new java.awt.Font("dialog", 0, 20));
					selectLabel.setText("Seleziona certificato");
			} catch (java.lang.Throwable ivjExc) {
					this.handleError(ivjExc);
			}
			}
			return selectLabel;
		}
		private Label certInfoLabel() {
			if (certInfoLabel == null) {
				try {
					certInfoLabel = new java.awt.Label();
					certInfoLabel.setName("Label42");
					certInfoLabel.setFont(new java.awt.Font("dialog", 0, 14));
					certInfoLabel.setAlignment(1);
					certInfoLabel.setText("Ogni utente ha un certificato di firma per l'autentica ed uno di cifra per la cifratura dei file");
			} catch (java.lang.Throwable ivjExc) {
					this.handleError(ivjExc);
			}
			}
			return certInfoLabel;
		}
    private Label certSelectLabel() {
        if (certSelectLabel == null) {
            try {
                certSelectLabel = new java.awt.Label();
                certSelectLabel.setName("Label43");
                certSelectLabel.setFont(new java.awt.Font("dialog", 0, 14));
                certSelectLabel.setAlignment(1);
                certSelectLabel.setText("Selezionare il certificato che si vuole visualizzare e premere \"Dettagli\"");
        } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
        }
        }
        return certSelectLabel;
    }
    private Label generalLabel() {
        if (generalLabel == null) {
            try {
                generalLabel = new java.awt.Label();
                generalLabel.setName("Label6");
                generalLabel.setFont(new java.awt.Font("dialog", 0, 14));
                generalLabel.setText("");
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return generalLabel;
    }
		/**
		 * List showing ten rows. loadCertificates puts two rows in it, the signature row first,
		 * and fillDetails reads the text of the selected row to choose a certificate.
		 */
		private java.awt.List certificateList() {
			if (certificateList == null) {
				try {
					certificateList = new java.awt.List(10);
					certificateList.setName("List1");
					certificateList.setBackground(java.awt.Color.white);
				} catch (java.lang.Throwable ivjExc) {
					this.handleError(ivjExc);
				}
			}
			return certificateList;
		}
        /**
         * Returns the text set by the last loadCertificates: empty after a successful load,
         * otherwise "ATTENZIONE!" followed by the error.
         */
        public String getValidityMessage(){
                return validityMessage;
        }
    private Panel headingPanel() {
        if (headingPanel == null) {
            try {
                headingPanel = new java.awt.Panel();
                headingPanel.setName("Panel1");
                headingPanel.setLayout(new java.awt.BorderLayout());
                this.headingPanel().add(this.certificateLabel(), "North");
                this.headingPanel().add(this.validityArea(), "Center");
                headingPanel.setBackground(java.awt.Color.lightGray);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return headingPanel;
    }
    /**
     * Holds the three cards. The first pass adds them under a throwaway CardLayout. The panel is
     * then emptied and rebuilt under the cardLayout field in the order general, validity,
     * extensions, which the card methods rely on.
     */
    private Panel cardPanel() {
        if (cardPanel == null) {
            try {
                cardPanel = new java.awt.Panel();
                cardPanel.setName("Panel10");
                cardPanel.setLayout(new java.awt.CardLayout());
                // Each card's component name serves as its CardLayout key.
                cardPanel.add(this.generalCard(),this.generalCard().getName());
                cardPanel.add(this.validityCard(),this.validityCard().getName());
                cardPanel.add(this.extensionsCard(),this.extensionsCard().getName());
                cardPanel.setBackground(java.awt.Color.lightGray);
                // Ricrea le schede con il CardLayout usato per la navigazione
                cardPanel().removeAll();
                // removeAll drops the components together with the names the first layout had
                // registered. Adding them again after setLayout registers them in cardLayout, the
                // instance whose first, next and last are called on this panel.
                cardPanel.setLayout(cardLayout);
                cardPanel.add(this.generalCard(),this.generalCard().getName());
                cardPanel.add(this.validityCard(),this.validityCard().getName());
                cardPanel.add(this.extensionsCard(),this.extensionsCard().getName());
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
        }
        return cardPanel;
    }
        /**
         * Button row of the list dialog, aligned to the right: "?", a blank spacer label, Dettagli
         * and Annulla.
         */
        private Panel buttonPanel() {
                if (buttonPanel == null) {
                        try {
                                buttonPanel = new java.awt.Panel();
                                buttonPanel.setName("Panel101");
                                buttonPanel.setLayout(buttonLayout());
                                // FlowLayout makes no use of the name passed with each component;
                                // only the order of the add calls sets the order on screen.
                                this.buttonPanel().add(this.helpButton(),this.helpButton().getName());
                                this.buttonPanel().add(this.spacerLabel(),this.spacerLabel().getName());
                                this.buttonPanel().add(this.detailsButton(),this.detailsButton().getName());
                                this.buttonPanel().add(this.cancelButton(),this.cancelButton().getName());
                                buttonPanel.setBackground(java.awt.Color.lightGray);
                        } catch (java.lang.Throwable ivjExc) {
                        this.handleError(ivjExc);
                        }
                 }
                return buttonPanel;
        }
        /**
         * The row holding "?", Chiudi and Annulla.
         */
        private Panel certificateButtonPanel() {
                if (certificateButtonPanel == null) {
                        try {
                                certificateButtonPanel = new java.awt.Panel();
                                certificateButtonPanel.setName("Panel1012");
                                certificateButtonPanel.setLayout(certificateButtonLayout());
                                this.certificateButtonPanel().add(this.helpButton2(),this.helpButton2().getName());
                                this.certificateButtonPanel().add(this.spacerLabel2(),this.spacerLabel2().getName());
                                this.certificateButtonPanel().add(this.closeButton(),this.closeButton().getName());
                                this.certificateButtonPanel().add(this.certificateCancelButton(),this.certificateCancelButton().getName());
                                certificateButtonPanel.setBackground(java.awt.Color.lightGray);
                        } catch (java.lang.Throwable ivjExc) {
                        this.handleError(ivjExc);
                        }
                        }
                return certificateButtonPanel;
        }
        /**
         * Alignment 2 is FlowLayout.RIGHT, which pushes the buttons to the right edge.
         * buttonLayout builds the same layout for the list dialog.
         */
        private java.awt.FlowLayout certificateButtonLayout() {
                FlowLayout layout = null;
                try {
                   layout = new java.awt.FlowLayout();
                   layout.setAlignment(2);
                } catch (java.lang.Throwable ivjExc) {
                    this.handleError(ivjExc);
                };
                return layout;
        }
        private java.awt.FlowLayout buttonLayout() {
                FlowLayout layout = null;
                try {
                   layout = new java.awt.FlowLayout();
                   layout.setAlignment(2);
                } catch (java.lang.Throwable ivjExc) {
                    this.handleError(ivjExc);
                };
                return layout;
        }
    /**
     * Top strip of the certificate dialog. The three card buttons fill the left cell and the empty
     * nullPanel fills the right cell, so the buttons take half the width.
     */
    private Panel cardSelectorPanel() {
        if (cardSelectorPanel == null) {
            try {
                cardSelectorPanel = new java.awt.Panel();
                cardSelectorPanel.setName("Panel11");
                cardSelectorPanel.setLayout(cardSelectorLayout());
                this.cardSelectorPanel().add(this.cardButtonPanel(),this.cardButtonPanel().getName());
                this.cardSelectorPanel().add(this.nullPanel(),this.nullPanel().getName());
                cardSelectorPanel.setBackground(java.awt.Color.lightGray);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return cardSelectorPanel;
    }
    private java.awt.GridLayout cardSelectorLayout() {
        GridLayout layout = null;
        try {
            // One row, with as many columns as there are components. With two components, each
            // gets half the width.
            layout = new java.awt.GridLayout(1,0);
        } catch (java.lang.Throwable ivjExc) {
            this.handleError(ivjExc);
        }
        return layout;
    }
    /**
     * The first card: subject details beside issuer
     * details.
     */
    private Panel generalCard() {
        if (generalCard == null) {
            try {
                generalCard = new java.awt.Panel();
                generalCard.setName("Panel12");
                generalCard.setLayout(generalCardLayout());
                this.generalCard().add(this.subjectPanel(),this.subjectPanel().getName());
                this.generalCard().add(this.issuerPanel(),this.issuerPanel().getName());
                generalCard.setBackground(java.awt.Color.lightGray);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return generalCard;
    }
    /**
     * Second card: detailPanel on top and the key usage panel below it, in the two-row grid.
     */
    private Panel validityCard() {
        if (validityCard == null) {
            try {
                validityCard = new java.awt.Panel();
                validityCard.setName("Panel121");
                validityCard.setLayout(validityCardLayout());
		validityCard.setVisible(true);
                this.validityCard().add(this.detailPanel(),this.detailPanel().getName());
                this.validityCard().add(this.keyPanel(),this.keyPanel().getName());
                validityCard.setBackground(java.awt.Color.lightGray);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return validityCard;
    }
    /**
     * A 2-row, 1-column grid.
     */
    private java.awt.GridLayout validityCardLayout() {
        GridLayout layout = null;
        try {
            layout = new java.awt.GridLayout(2,1);
        } catch (java.lang.Throwable ivjExc) {
            this.handleError(ivjExc);
        }
        return layout;
    }
    /**
     * Third card: the critical, non-critical and private extension panels stacked in a three-row
     * grid. Of these, only the non-critical area is ever given non-empty text.
     */
    private Panel extensionsCard() {
        if (extensionsCard == null) {
            try {
                extensionsCard = new java.awt.Panel();
                extensionsCard.setName("Panel122");
                extensionsCard.setLayout(extensionsCardLayout());
		extensionsCard.setVisible(true);
                this.extensionsCard().add(this.criticalExtPanel(),this.criticalExtPanel().getName());
                this.extensionsCard().add(this.nonCriticalPanel(),this.nonCriticalPanel().getName());
                this.extensionsCard().add(this.privateExtPanel(),this.privateExtPanel().getName());
                extensionsCard.setBackground(java.awt.Color.lightGray);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return extensionsCard;
    }
    private java.awt.GridLayout extensionsCardLayout() {
        GridLayout layout = null;
        try {
            layout = new java.awt.GridLayout(3,1);
        } catch (java.lang.Throwable ivjExc) {
            this.handleError(ivjExc);
        }
        return layout;
    }
    /**
     * The default GridLayout has one row. Because a non-zero row count takes precedence,
     * setColumns(2) does not limit the grid, and the two panels still end up side by side.
     */
    private java.awt.GridLayout generalCardLayout() {
        GridLayout layout = null;
        try {
            layout = new java.awt.GridLayout();
            layout.setColumns(2);
        } catch (java.lang.Throwable ivjExc) {
            this.handleError(ivjExc);
        }
        return layout;
    }
    /**
     * It shows "Certificato selezionato" over subjectArea.
     */
    private Panel subjectPanel() {
        if (subjectPanel == null) {
            try {
                subjectPanel = new java.awt.Panel();
                subjectPanel.setName("Panel13");
                subjectPanel.setLayout(new java.awt.BorderLayout());
               this.subjectPanel().add(this.selectedCertLabel(), "North");
               this.subjectPanel().add(this.subjectArea(), "Center");
                subjectPanel.setBackground(java.awt.Color.lightGray);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return subjectPanel;
    }
    /**
     * Top half of the validity card. The default one-row GridLayout puts headingPanel (the
     * Certificato label over validityArea) beside statusPanel.
     */
    private Panel detailPanel() {
        if (detailPanel == null) {
            try {
                detailPanel = new java.awt.Panel();
                detailPanel.setName("Panel131");
                detailPanel.setLayout(new java.awt.GridLayout());
                this.detailPanel().add(this.headingPanel(),this.headingPanel().getName());
                this.detailPanel().add(this.statusPanel(),this.statusPanel().getName());
                detailPanel.setBackground(java.awt.Color.lightGray);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return detailPanel;
    }
    /**
     * It shows "Estensioni Critiche" over extensionsArea.
     */
    private Panel criticalExtPanel() {
        if (criticalExtPanel == null) {
            try {
                criticalExtPanel = new java.awt.Panel();
                criticalExtPanel.setName("Panel132");
                criticalExtPanel.setLayout(new java.awt.BorderLayout());
                this.criticalExtPanel().add(this.criticalLabel(), "North");
                this.criticalExtPanel().add(this.extensionsArea(), "Center");
                criticalExtPanel.setBackground(java.awt.Color.lightGray);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return criticalExtPanel;
    }
    /**
     * It holds the "Estensioni Private" label and privateExtArea.
     */
    private Panel privateExtPanel() {
        if (privateExtPanel == null) {
            try {
                privateExtPanel = new java.awt.Panel();
                privateExtPanel.setName("Panel1321");
                privateExtPanel.setLayout(new java.awt.BorderLayout());
                this.privateExtPanel().add(this.privateExtLabel(), "North");
                this.privateExtPanel().add(this.privateExtArea(), "Center");
                privateExtPanel.setBackground(java.awt.Color.lightGray);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return privateExtPanel;
    }
    /**
     * Right half of the general card: the Certificatore label over issuerArea, which fillDetails
     * fills with the issuer fields.
     */
    private Panel issuerPanel() {
        if (issuerPanel == null) {
            try {
                issuerPanel = new java.awt.Panel();
                issuerPanel.setName("Panel14");
                issuerPanel.setLayout(new java.awt.BorderLayout());
                this.issuerPanel().add(this.issuerLabel(), "North");
                this.issuerPanel().add(this.issuerArea(), "Center");
                issuerPanel.setBackground(java.awt.Color.lightGray);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return issuerPanel;
        }
    /**
     * Bottom half of the validity card: the "Utilizzo della chiave" label over keyUsageArea.
     */
    private Panel keyPanel() {
        if (keyPanel == null) {
            try {
                keyPanel = new java.awt.Panel();
                keyPanel.setName("Panel141");
                keyPanel.setLayout(new java.awt.BorderLayout());
                this.keyPanel().add(this.keyUsageLabel(), "North");
                this.keyPanel().add(this.keyUsageArea(), "Center");
                keyPanel.setBackground(java.awt.Color.lightGray);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return keyPanel;
    }
    /**
     * It holds the "Estensioni Non Critiche" label and
     * nonCriticalArea.
     */
    private Panel nonCriticalPanel() {
        if (nonCriticalPanel == null) {
            try {
                nonCriticalPanel = new java.awt.Panel();
                nonCriticalPanel.setName("Panel142");
                nonCriticalPanel.setLayout(new java.awt.BorderLayout());
                this.nonCriticalPanel().add(this.nonCriticalLabel(), "North");
                this.nonCriticalPanel().add(this.nonCriticalArea(), "Center");
                nonCriticalPanel.setBackground(java.awt.Color.lightGray);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return nonCriticalPanel;
        }
    /**
     * It holds the "Validita'" label over statusArea,
     * which shows the status text.
     */
    private Panel statusPanel() {
        if (statusPanel == null) {
            try {
                statusPanel = new java.awt.Panel();
                statusPanel.setName("Panel2");
                statusPanel.setLayout(new java.awt.BorderLayout());
                this.statusPanel().add(this.validityLabel(), "North");
                this.statusPanel().add(this.statusArea(), "Center");
                statusPanel.setBackground(java.awt.Color.lightGray);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return statusPanel;
        }
	/**
	 * The five-line header above the certificate list.
	 */
	private Panel headerPanel() {
		if (headerPanel == null) {
			try {
				headerPanel = new java.awt.Panel();
				headerPanel.setName("Panel3");
				headerPanel.setLayout(headerPanelLayout());
				this.headerPanel().add(this.selectLabel(),this.selectLabel().getName());
				this.headerPanel().add(this.certInfoLabel(),this.certInfoLabel().getName());
				this.headerPanel().add(this.certSelectLabel(),this.certSelectLabel().getName());
				this.headerPanel().add(this.generalLabel(),this.generalLabel().getName());
				this.headerPanel().add(this.columnHeaderPanel(),this.columnHeaderPanel().getName());
				headerPanel.setBackground(java.awt.Color.lightGray);
			} catch (java.lang.Throwable ivjExc) {
			this.handleError(ivjExc);
			}
		}
		return headerPanel;
	}
	/**
	 * Default GridLayout set to five rows with no fixed column count, so the five header
	 * components stack in a single column, one row each.
	 */
	private java.awt.GridLayout headerPanelLayout() {
		GridLayout layout = null;
		try {
			layout = new java.awt.GridLayout();
			layout.setRows(5);
		} catch (java.lang.Throwable ivjExc) {
			this.handleError(ivjExc);
		};
		return layout;
	}
	/**
	 * Wraps the column header label in a one-cell grid, so the label stretches across the full
	 * width with its grey background.
	 */
	private Panel columnHeaderPanel() {
		if (columnHeaderPanel == null) {
			try {
				columnHeaderPanel = new java.awt.Panel();
				columnHeaderPanel.setName("Panel4");
				columnHeaderPanel.setLayout(new java.awt.GridLayout());
				this.columnHeaderPanel().add(this.columnHeaderLabel(),this.columnHeaderLabel().getName());
				columnHeaderPanel.setBackground(java.awt.Color.lightGray);
			} catch (java.lang.Throwable ivjExc) {
			this.handleError(ivjExc);
			}
		}
		return columnHeaderPanel;
	}
    /**
     * It holds the Generale / Validita' / Estensioni buttons
     * that switch the cards.
     */
    private Panel cardButtonPanel() {
        if (cardButtonPanel == null) {
            try {
                cardButtonPanel = new java.awt.Panel();
                cardButtonPanel.setName("Panel5");
                cardButtonPanel.setLayout(new java.awt.GridLayout());
                this.cardButtonPanel().add(this.generalButton(),this.generalButton().getName());
                this.cardButtonPanel().add(this.validityButton(),this.validityButton().getName());
                this.cardButtonPanel().add(this.extensionsButton(),this.extensionsButton().getName());
                cardButtonPanel.setBackground(java.awt.Color.lightGray);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return cardButtonPanel;
    }
    /**
     * Empty panel with no layout manager, used only to fill the right cell of cardSelectorPanel.
     */
    private Panel nullPanel() {
        if (nullPanel == null) {
            try {
                nullPanel = new java.awt.Panel();
                nullPanel.setName("Panel6");
                nullPanel.setLayout(null);
                nullPanel.setBackground(java.awt.Color.lightGray);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return nullPanel;
    }
    /**
     * Read-only area for subject data, and fillDetails is the only method that sets its text. The
     * seven other areas below are built the same way.
     */
    private TextArea subjectArea() {
        if (subjectArea == null) {
            try {
                subjectArea = new java.awt.TextArea();
                subjectArea.setName("TextArea1");
                subjectArea.setFont(new java.awt.Font("dialog", 0, 14));
                subjectArea.setBackground(java.awt.Color.lightGray);
                subjectArea.setEditable(false);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return subjectArea;
    }
    private TextArea issuerArea() {
        if (issuerArea == null) {
            try {
                issuerArea = new java.awt.TextArea();
                issuerArea.setName("TextArea2");
                issuerArea.setFont(new java.awt.Font("dialog", 0, 14));
                issuerArea.setBackground(java.awt.Color.lightGray);
                issuerArea.setEditable(false);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return issuerArea;
    }
    private TextArea validityArea() {
        if (validityArea == null) {
            try {
                validityArea = new java.awt.TextArea();
                validityArea.setName("TextArea3");
                validityArea.setFont(new java.awt.Font("dialog", 0, 14));
                validityArea.setBackground(java.awt.Color.lightGray);
                validityArea.setEditable(false);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return validityArea;
    }
    private TextArea statusArea() {
        if (statusArea == null) {
            try {
                statusArea = new java.awt.TextArea();
                statusArea.setName("TextArea4");
                statusArea.setFont(new java.awt.Font("dialog", 0, 14));
                statusArea.setBackground(java.awt.Color.lightGray);
                statusArea.setEditable(false);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return statusArea;
    }
    private TextArea keyUsageArea() {
        if (keyUsageArea == null) {
            try {
                keyUsageArea = new java.awt.TextArea();
                keyUsageArea.setName("TextArea5");
                keyUsageArea.setFont(new java.awt.Font("dialog", 0, 14));
                keyUsageArea.setBackground(java.awt.Color.lightGray);
                keyUsageArea.setEditable(false);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return keyUsageArea;
    }
    private TextArea extensionsArea() {
        if (extensionsArea == null) {
            try {
                extensionsArea = new java.awt.TextArea();
                extensionsArea.setName("TextArea6");
                extensionsArea.setFont(new java.awt.Font("dialog", 0, 14));
                extensionsArea.setBackground(java.awt.Color.lightGray);
                extensionsArea.setEditable(false);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return extensionsArea;
    }
    private TextArea nonCriticalArea() {
        if (nonCriticalArea == null) {
            try {
                nonCriticalArea = new java.awt.TextArea();
                nonCriticalArea.setName("TextArea7");
                nonCriticalArea.setFont(new java.awt.Font("dialog", 0, 14));
                nonCriticalArea.setBackground(java.awt.Color.lightGray);
                nonCriticalArea.setEditable(false);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return nonCriticalArea;
    }
    private TextArea privateExtArea() {
        if (privateExtArea == null) {
            try {
                privateExtArea = new java.awt.TextArea();
                privateExtArea.setName("TextArea8");
                privateExtArea.setFont(new java.awt.Font("dialog", 0, 14));
                privateExtArea.setBackground(java.awt.Color.lightGray);
                privateExtArea.setEditable(false);
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return privateExtArea;
    }
    /**
     * Builds the modal detail dialog once: resizable, with a BorderLayout, fixed starting bounds
     * and certificateContentsPanel in the centre. centerComponent changes its size and position
     * again each time fillDetails runs.
     */
    private Dialog certificateDialog() {
        if (certificateDialog == null) {
            try {
                certificateDialog = new java.awt.Dialog(new Frame());
                certificateDialog.setName("VisualizzaCertificatoNew2");
                certificateDialog.setResizable(true);
                certificateDialog.setLayout(new java.awt.BorderLayout());
                certificateDialog.setBackground(java.awt.Color.lightGray);
                // Being modal, showing this dialog blocks the caller until it is hidden; that is
                // what makes showCertDialogAfterDetails wait.
                certificateDialog.setModal(true);
                // Starting bounds: x 25, y 319, width 716, height 411. centerComponent later keeps
                // the width but replaces the height with the reduced one.
                certificateDialog.setBounds(25, 319, 716, 411);
                certificateDialog.setTitle("Visualizza certificato");

                this.certificateDialog().add(this.certificateContentsPanel(), "Center");
                // On WIN the first dialog is replaced by one owned by this dialog's parent frame.
                // certificateContentsPanel is added again; AWT removes a component from its old container when
                // it is added to a new one. The nested certificateDialog() calls return the field,
                // which already refers to the replacement.
                if (CostantiGlobali.SistemaOp.equals("WIN")){
			certificateDialog=new java.awt.Dialog((Frame) this.getParent());
			certificateDialog.setName("VisualizzaCertificatoNew2");
			certificateDialog.setResizable(true);
			certificateDialog.setBackground(java.awt.Color.lightGray);
			certificateDialog.setBounds(25, 319, 716, 411);
			certificateDialog.setLayout(new java.awt.BorderLayout());
			certificateDialog.setModal(true);
			this.certificateDialog().add (this.certificateContentsPanel(), "Center");
			// On WIN the replacement is also centred here. Elsewhere the dialog keeps its starting
			// bounds until fillDetails centres it.
			centerComponent(certificateDialog(),80,10);
		}
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return certificateDialog;
    }
    /**
     * The VisualizzaCertifUtente dialog is first built on a fresh Frame and then replaced at once
     * by one owned by this dialog's parent. The cast holds because every constructor of this class
     * takes a Frame owner.
     */
    private VisualizzaCertifUtente userCertDialog() {
        if (userCertDialog == null) {
            try {
                userCertDialog = new VisualizzaCertifUtente(new Frame());
                userCertDialog.setName("VisualizzaCertifUtente1");
			userCertDialog=new VisualizzaCertifUtente((Frame) this.getParent());
			userCertDialog.setName("VisualizzaCertifUtente1");
            } catch (java.lang.Throwable ivjExc) {
                this.handleError(ivjExc);
            }
            }
            return userCertDialog;
    }
		/**
		 * Every Throwable caught by the getters and handlers ends here and is printed.
		 */
		private void handleError(Throwable ivjExc) {
			// Prints the stack trace to standard output and nothing more, so callers carry on
			// after the failed step. A getter that failed returns its field as it stands at that
			// point.
			ivjExc.printStackTrace(System.out);
		}
    /**
     * Opens the help file through Help.visualizza and shows the error dialog when the call returns
     * a non-zero result.
     */
    private void showHelpError() {
        String fileName="9.3";
        int esito=0;
        // The path is the working directory, then a help folder, then the file name. With user.dir
        // set to /app on a system whose separator is /, the path is /app/help/9.3.
        String helpFile=System.getProperty("user.dir")+fileSeparator+"help"+fileSeparator+fileName;
                esito= talvalix.V9TJU000.utility.Help.visualizza(helpFile);
         if (esito!=0){
            // Called only so that the field gets built; the lines after it use errorDialog
            // directly.
            this.errorDialog();
            this.errorDialog.cancellaRighe();
            this.errorDialog.setRiga2("Errore irrecuperabile. ");
            this.errorDialog.setRiga3("L'opzione \"Aiuto\" non è visualizzabile");
            errorDialog.setModal(true);
            this.centerComponent(this.errorDialog,120,30);
            this.errorDialog.show();
         }
    }
		/**
		 * Registers this instance as the listener on all nine buttons and on both windows. The
		 * certificateDialog() call here builds the certificate dialog and its whole component tree
		 * while this dialog is still being constructed.
		 */
		private void addListeners(){
			this.helpButton().addActionListener(this);
			this.detailsButton().addActionListener(this);
			this.cancelButton().addActionListener(this);
		this.addWindowListener(this);
		this.generalButton().addActionListener(this);
		this.validityButton().addActionListener(this);
		this.extensionsButton().addActionListener(this);
		this.certificateCancelButton().addActionListener(this);
		this.certificateDialog().addWindowListener(this);
		this.helpButton2().addActionListener(this);
        this.closeButton().addActionListener(this);
		}
    /**
     * Sets up the list dialog window and adds contentsPanel, which builds the list side.
     * addListeners runs last and builds the certificate side through certificateDialog().
     */
    private void initLayout() {
        this.setName("VisualizzaCertificatoNew");
        this.setTitle("Visualizza certificato");
        this.setLayout(new BorderLayout());
        this.setBackground(Color.lightGray);
        this.setModal(true);
        // This size lasts only until show, which sets 630 by 400 and then lets centerComponent
        // replace the height.
        this.setSize(640,256);
        this.setResizable(true);
        this.add(this.contentsPanel(), "Center");
        addListeners();
    }
    /**
     * Reads both certificates from UTENTE.KS, fills signatureValidity and cipherValidity, adds one
     * row per certificate to the list, signature first, and then selects the first row. Errors are
     * not passed to the caller; they end up in validityMessage.
     */
    public void loadCertificates() {
        try {
            validityMessage="";

            // The keystore path is the getFloppyJava value with UTENTE.KS appended directly; no
            // separator is added here.
            String keystoreFileName = optionManager.getFloppyJava()+"UTENTE.KS";
                        SimpleDateFormat formatter = new SimpleDateFormat ("dd/MM/yyyy");
                        ParsePosition pos=new ParsePosition(0);
                        Date today = new Date();

                        // Column widths are derived from 34: name 25 (34-9), start date 27 (34-7),
                        // end date 24 (34-10), status 18 (34-16) and key usage 34, giving 128
                        // characters per row. Each value has fillString appended and is cut to its
                        // width, so a 16-character name becomes those 16 characters plus 9 spaces,
                        // and longer values are truncated.
                        int defaultLength=34;
            String fillString="                                                     ";
            // Clearing the list first stops repeated loads from adding extra rows. If the load
            // then fails, the list stays empty or only partly filled.
            this.certificateList().removeAll();
                        // Opens the keystore with the stored password. A GestoreKeyStoreException
                        // raised anywhere in this try block ends in the first catch block below.
                        keystore = new GestoreKeystore(keystoreFileName,keystorePassword);
                        signatureCert = keystore.getX509Firma();
                        cipherCert = keystore.getX509Cifra();
                        // Maps the signature certificate's ValidityStatus to the Italian text
                        // shown in the list and in statusArea.
                        switch (signatureCert.getValidityStatus()){
                                case ValidityStatus.NOT_VALID_YET:
                                        signatureValidity="Non ancora valido";
                                break;
                                case ValidityStatus.EXPIRED:
                                        signatureValidity="Scaduto";
                                break;
                                case ValidityStatus.EXPIRING_SOON:
                                        signatureValidity="Sta per scadere";
                                break;
                                case ValidityStatus.VALID:
                                        signatureValidity="Valido";
                                break;
                        };

                        // Aggiunge dettagli certificato di firma alla lista dei certificati

            certificateList().add ((signatureCert.getCF()+fillString).substring(0, defaultLength-9)
                                 + ((signatureCert.getStartValidity())+fillString).substring(0, defaultLength-7)
                                 + ((signatureCert.getEndValidity())+fillString).substring(0, defaultLength-10)
                                 + ((signatureValidity)+fillString).substring(0, defaultLength-16)
                                 + ((signatureCert.getKeyUsage())+fillString).substring(0, defaultLength)
                                  );

                        // Same mapping for the encryption certificate. Its row is added second, so
                        // the signature row is at index 0 in the list and the encryption row at
                        // index 1.
                        switch (cipherCert.getValidityStatus()){
                                case ValidityStatus.NOT_VALID_YET:
                                        cipherValidity="Non ancora valido";
                                break;
                                case ValidityStatus.EXPIRED:
                                        cipherValidity="Scaduto";
                                break;
                                case ValidityStatus.EXPIRING_SOON:
                                        cipherValidity="Sta per scadere";
                                break;
                                case ValidityStatus.VALID:
                                        cipherValidity="Valido";
                                break;
                        };
                        // Aggiunge dettagli certificato di cifra alla lista dei certificati


            certificateList().add ((cipherCert.getCF()+fillString).substring(0, defaultLength-9)
                                 + ((cipherCert.getStartValidity())+fillString).substring(0, defaultLength-7)
                                 + ((cipherCert.getEndValidity())+fillString).substring(0, defaultLength-10)
                                 + ((cipherValidity)+fillString).substring(0, defaultLength-16)
                                 + ((cipherCert.getKeyUsage())+fillString).substring(0, defaultLength)
                                  );

                        // Seleziona primo certificato nella lista
            certificateList().select(0);
                        } catch (GestoreKeyStoreException e){
                                // The keystore's own message is kept for getValidityMessage. Any
                                // other exception is printed and kept there as it is.
                                validityMessage="ATTENZIONE!\n"+e.getMessaggio();
                        }catch (Exception e){
                                System.out.println("Eccezione: " + e);
                                validityMessage="ATTENZIONE!\n"+e;
                        }
        }
                /**
                 * main entrypoint - starts the part when it is run as an application
                 */
                public static void main(java.lang.String[] args) {
                        // Standalone start: builds the dialog on a fresh Frame and shows it
                        // without calling loadCertificates, so the list starts out empty.
                        try {
        VisualizzaCertificatoNew aVisualizzaCertificatoNew;
                                aVisualizzaCertificatoNew = new VisualizzaCertificatoNew(new Frame());
                                aVisualizzaCertificatoNew.setModal(true);
                        try {
                                // add WindowCloser code for run in application
                                Class windowCloser = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
                 // Looks up a WindowCloser class by name and builds one for this window through
                 // reflection. When that class cannot be found, the exception is swallowed and the
                 // dialog is still shown.
                 Class[] wcParamClasses = new Class[1];
                                wcParamClasses[0] = java.awt.Window.class;
                Object[] wcParams = new Object[1];
                                wcParams[0] = aVisualizzaCertificatoNew;
                                java.lang.reflect.Constructor wcCtor = windowCloser.getConstructor(wcParamClasses);
                                wcCtor.newInstance(wcParams);
                        } catch (Throwable exc) {
                                // ignore any exceptions
                        }

                                aVisualizzaCertificatoNew.setVisible(true);
                        } catch (Throwable exception) {
                                System.err.println("Exception occurred in main() of java.awt.Dialog");
                                exception.printStackTrace(System.out);
                        }
                }

	  /**
	   * The password is only stored here; it is used at the next loadCertificates.
	   */
	  public void setKeystorePassword(String passwd){
	    this.keystorePassword=passwd;
	  } 

	  /**
	   * Each show forces modality and a 630 by 400 size, then recentres the dialog. Because
	   * centerComponent replaces the height, only the 630 width survives.
	   */
	  public void show() {
        setModal(true);
	this.setSize(630,400);
                centerComponent(this,80,10);

		super.show();
        }
        /**
         * Shows the certificate dialog; the event argument is not read.
         */
        public void showCertificateDialog(WindowEvent e){
                certificateDialog().show();
        }
    public void showCertificateDialog() {
        certificateDialog().show();
    }
    /**
     * The remaining window events need no action; only windowClosing is handled.
     */
    public void windowActivated(WindowEvent e) {
    }
    public void windowClosed(WindowEvent e) {
    }
    /**
     * Both windows send closing events here. Each source disposes only its own window; the list
     * dialog shows again when the certificate dialog is closed.
     */
    public void windowClosing(WindowEvent e) {
        if (e.getSource() == this) {
            this.disposeWindow(e);
        }
        // certificateDialog() returns the dialog already built by addListeners, so the comparison
        // is against the same window this listener was added to.
        if (e.getSource() == this.certificateDialog()) {
            this.disposeCertificateDialog(e);
        }
    }
    public void windowDeactivated(WindowEvent e) {
    }
    public void windowDeiconified(WindowEvent e) {
    }
    public void windowIconified(WindowEvent e) {
    }
    public void windowOpened(WindowEvent e) {
    }

}
