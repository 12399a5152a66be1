/*
 * Builds an AWT form panel that collects two key/password pairs, one for a first section and one
 * for a second, and exposes their text through public getters and setters. Each component is
 * created lazily by its own getter: the first call builds and configures it, stores it in a field,
 * and returns it, and later calls return that same instance. initialize() asks only for the two
 * top panels, and those calls build the whole component tree. The panel uses a BorderLayout with a
 * five-row block of instruction labels in the north. Below it sit a five-row column of section
 * headers and, beside it, a five-row column of input rows, so header row i lines up with input row
 * i. Several label texts, the listeners on the first pair and an extra note depend on the string
 * from OptionManager.getConn(), which is read when each piece is first built.
 */
package talvalix.V9TJS000.sicurezza;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.TextField;

import talvalix.V9TJU000.utility.OptionManager;
import talvalix.V9TJU000.utility.ValidaLunghezza;

/**
 * Besides the accessors, callers can grey out the first pair with disabilitaProxy() and choose the
 * starting field with setFocus(). The layout and texts are fixed once built, because no getter
 * rebuilds a component that already exists.
 */
public class PInvio extends Panel {
	private Label userLabel = null;
	private Label titleLabel = null;
	private Label instructionLabel = null;
	private Label passwordNoteLabel = null;
	private Label spacerLabel = null;
	private Label userPromptLabel = null;
	private Label passwordRowLabel = null;
	private Panel centerPanel = null;
	private GridLayout centerGridLayout = null;
	private Panel userRowPanel = null;
	private Panel noteRowPanel = null;
	private GridLayout noteRowGridLayout = null;
	private Panel rootPanel = null;
	private Panel userFieldPanel = null;
	private Panel passwordRowPanel = null;
	private Label passwordPromptLabel = null;
	private Label spacerLabel2 = null;
	private Panel password2RowPanel = null;
	private Label section1Label = null;
	private Label padLabel1 = null;
	private Label padLabel2 = null;
	private Label padLabel3 = null;
	private Label padLabel4 = null;
	private Label section2Label = null;
	private Panel password2Panel = null;
	private FlowLayout section1FlowLayout = null;

	private Panel westPanel = null;
	private GridLayout westGridLayout = null;
	private Panel section1Panel = null;
	private FlowLayout userFieldFlowLayout = null;
	private GridLayout passwordGridLayout = null;
	private Panel chiave1Panel = null;
	private Panel emptyPanel = null;
	private FlowLayout westFlowLayout = null;
	private GridLayout rowGridLayout = null;
	private Panel section2Panel = null;
	private FlowLayout headerFlowLayout = null;
	private GridLayout userRowGridLayout = null;
	private FlowLayout passwordFlowLayout = null;
	private Panel emptyPanel2 = null;
	private FlowLayout panel9FlowLayout = null;
	private GridLayout sectionGridLayout = null;
	private Panel passwordValuePanel = null;
	private FlowLayout labelFlowLayout = null;
	private Panel chiave2Panel = null;
	private FlowLayout textFlowLayout = null;
	private TextField chiave1Field = null;
	private TextField password1Field = null;
	private TextField password2Field = null;
	private TextField chiave2Field = null;
	private Label password2ChangeLabel = null;
	/**
	 * Used by the label builders and by initialize() to read getConn() and getNumTelephoneISP().
	 * The text-field builders create their own OptionManager instead of using this one.
	 */
	private OptionManager opt = new OptionManager();
	private ValidaLunghezza valida=new ValidaLunghezza(8);
	private ValidaLunghezza valida1=new ValidaLunghezza(255);
private Label emptyNoteLabel = null;
/**
 * Creates the panel and builds its components.
 */
public PInvio() {
	super();
	initialize();
	}
    
	
/**
 * Creates the panel with the given layout, without building its components.
 * @param layout java.awt.LayoutManager
 */
public PInvio(LayoutManager layout) {
	super(layout);
	}
/**
 * Disables the first key field and the first password field and paints them light grey, so only
 * the second pair stays editable. Because the getters build lazily, this works even before
 * initialize() has run; the fields are then created and disabled.
 */
public void disabilitaProxy() {
	getChiave1Field().setEnabled(false);
	getChiave1Field().setBackground(Color.lightGray);
	getPassword1Field().setEnabled(false);
	getPassword1Field().setBackground(Color.lightGray);
	}
/**
 * Focus component.
 */
public void focus() {
	// Requests focus for the first key field, which is the top input row of the center column.
	getChiave1Field().requestFocus();
	}
public String getChiave1() {
	// Returns the field's current text as typed; nothing is trimmed or checked on the way out.
	return getChiave1Field().getText();
	}
public String getChiave2() {
	return getChiave2Field().getText();
	}
/**
 * Return the Label1 property value.
 * @return java.awt.Label
 */
private Label getUserLabel() {

	// Built only on the first call and cached in the field. Although declared first, this label
	// names the second key row and is placed in getUserFieldPanel(), not in the first key row.
	if (userLabel == null) {
		try {
			userLabel = new java.awt.Label();
			userLabel.setName("Label1");
			// Font style 0 is Font.PLAIN. Size 15 matches the other row prompts, so all row labels
			// line up in height and weight.
			userLabel.setFont(new java.awt.Font("dialog", 0, 15));
			userLabel.setText("   Utente");
			}
		catch (java.lang.Throwable e) {
			// handleException() has an empty body. The getter therefore still returns the field,
			// configured only as far as the try block got before the Throwable.
			handleException(e);
			}
		}
	return userLabel;
	}
/**
 * Return the Label11 property value.
 * @return java.awt.Label
 */
private Label getPasswordPromptLabel() {

	if (passwordPromptLabel == null) {
		try {
			passwordPromptLabel = new java.awt.Label();
			passwordPromptLabel.setName("Label11");
			passwordPromptLabel.setFont(new java.awt.Font("dialog", 0, 15));
			// Despite its position among the fields, this label names the second password row and
			// is added in getPassword2RowPanel().
			passwordPromptLabel.setText("   Password");
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return passwordPromptLabel;
	}
/**
 * Return the Label2 property value.
 * @return java.awt.Label
 */
private Label getTitleLabel() {

	if (titleLabel == null) {
		try {
			titleLabel = new java.awt.Label();
			titleLabel.setName("Label2");
			// Size 20, the largest font on the panel, centred so it spans the top row of the north
			// block.
			titleLabel.setFont(new java.awt.Font("dialog", 0, 20));
			titleLabel.setAlignment(java.awt.Label.CENTER);
			titleLabel.setText("Invia richiesta (passo 1 di 2)");
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return titleLabel;
	}
/**
 * Return the Label3 property value.
 * @return java.awt.Label
 */
private Label getInstructionLabel() {

	if (instructionLabel == null) {
		try {
			instructionLabel = new java.awt.Label();
			instructionLabel.setName("Label3");
			instructionLabel.setFont(new java.awt.Font("dialog", 0, 14));
			// The default text asks for the keys. Each of getConn() values "2", "3" and "4"
			// replaces it with a text asking for the user. At most one of these comparisons can
			// match, and any other value, such as "1", keeps the default.
			instructionLabel.setText("Per effettuare l'invio diretto della richiesta e' necessario indicare le chiavi");
			if (opt.getConn().equals("2")) instructionLabel.setText("Per effettuare l'invio diretto della richiesta e' necessario indicare utente");
			if (opt.getConn().equals("4")) instructionLabel.setText("Per effettuare l'invio diretto della richiesta e' necessario indicare utente");
			if (opt.getConn().equals("3")) instructionLabel.setText("Per effettuare l'invio diretto della richiesta e' necessario indicare utente");
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return instructionLabel;
	}
/**
 * Return the Label4 property value.
 * @return java.awt.Label
 */
private Label getPasswordNoteLabel() {

	if (passwordNoteLabel == null) {
		try {
			passwordNoteLabel = new java.awt.Label();
			passwordNoteLabel.setName("Label4");
			passwordNoteLabel.setFont(new java.awt.Font("dialog", 0, 14));
			// This second line continues the sentence begun by getInstructionLabel(), so the two
			// texts have to be changed together. For "2" the text embeds getNumTelephoneISP() in
			// quotes; for "4" it mentions the proxy; for "3" it names only section 2.
			passwordNoteLabel.setText("e le password della sezione 1 e 2 contenute nella busta.");
			if (opt.getConn().equals("2")) passwordNoteLabel.setText("e password della connessione \""+opt.getNumTelephoneISP()+"\" e della sezione 2 della busta.");
			if (opt.getConn().equals("4")) passwordNoteLabel.setText("e password del proxy (se necessari) e della sezione 2 della busta.");
			if (opt.getConn().equals("3")) passwordNoteLabel.setText("e password della sezione 2 della busta.");
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return passwordNoteLabel;
	}
/**
 * Return the Label41 property value.
 * @return java.awt.Label
 */
private Label getPassword2ChangeLabel() {

	if (password2ChangeLabel == null) {
		try {
			password2ChangeLabel = new java.awt.Label();
			password2ChangeLabel.setName("Label41");
			password2ChangeLabel.setFont(new java.awt.Font("dialog", 0, 14));
			// Shown as the fourth row of the north block, under the two instruction lines.
			password2ChangeLabel.setText("Se la password della sezione 2 \u00e8 stata cambiata, indicare la nuova password.");
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return password2ChangeLabel;
	}
/**
 * Return the Label42 property value.
 * @return java.awt.Label
 */
private Label getEmptyNoteLabel() {

	if (emptyNoteLabel == null) {
		try {
			emptyNoteLabel = new java.awt.Label();
			
			emptyNoteLabel.setName("Label42");
			emptyNoteLabel.setFont(new java.awt.Font("dialog", 0, 14));
			// Starts blank and holds the fifth north row either way. initialize() may put a note
			// here afterwards, depending on getConn() and the OS version.
			emptyNoteLabel.setText("");
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return emptyNoteLabel;
	}
/**
 * Return the Label5 property value.
 * @return java.awt.Label
 */
private Label getSpacerLabel() {

	if (spacerLabel == null) {
		try {
			spacerLabel = new java.awt.Label();
			spacerLabel.setName("Label5");
			// A blank, unstyled label that fills the third row of the center column. It lines up
			// with getSpacerLabel2() in the west column and puts a gap between the first pair and
			// the second.
			spacerLabel.setText("                         ");
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return spacerLabel;
	}
/**
 * Return the Label51 property value.
 * @return java.awt.Label
 */
private Label getUserPromptLabel() {

	if (userPromptLabel == null) {
		try {
			userPromptLabel = new java.awt.Label();
			userPromptLabel.setName("Label51");
			userPromptLabel.setFont(new java.awt.Font("dialog", 0, 15));
			userPromptLabel.setText("   Utente");
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return userPromptLabel;
	}
/**
 * Return the Label511 property value.
 * @return java.awt.Label
 */
private Label getPadLabel1() {

	if (padLabel1 == null) {
		try {
			padLabel1 = new java.awt.Label();
			padLabel1.setName("Label511");
			padLabel1.setFont(new java.awt.Font("dialog", 0, 15));
			// Blank filler for the third cell of the first key row. With a one-row GridLayout
			// every cell gets the same width, so removing it would split the row into two wider
			// cells.
			padLabel1.setText("                            ");
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return padLabel1;
	}
/**
 * Return the Label5111 property value.
 * @return java.awt.Label
 */
private Label getPadLabel2() {

	if (padLabel2 == null) {
		try {
			padLabel2 = new java.awt.Label();
			padLabel2.setName("Label5111");
			padLabel2.setFont(new java.awt.Font("dialog", 0, 15));
			// Same filler role as getPadLabel1(), here for the third cell of the first password
			// row.
			padLabel2.setText("                            ");
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return padLabel2;
	}
/**
 * Return the Label5112 property value.
 * @return java.awt.Label
 */
private Label getPadLabel3() {

	if (padLabel3 == null) {
		try {
			padLabel3 = new java.awt.Label();
			padLabel3.setName("Label5112");
			padLabel3.setFont(new java.awt.Font("dialog", 0, 15));
			// Filler for the third cell of the second key row built by getUserFieldPanel().
			padLabel3.setText("                            ");
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return padLabel3;
	}
/**
 * Return the Label5113 property value.
 * @return java.awt.Label
 */
private Label getPadLabel4() {

	if (padLabel4 == null) {
		try {
			padLabel4 = new java.awt.Label();
			padLabel4.setName("Label5113");
			padLabel4.setFont(new java.awt.Font("dialog", 0, 15));
			// Filler for the third cell of the second password row built by
			// getPassword2RowPanel().
			padLabel4.setText("                            ");
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return padLabel4;
	}
/**
 * Return the Label52 property value.
 * @return java.awt.Label
 */
private Label getSpacerLabel2() {

	if (spacerLabel2 == null) {
		try {
			spacerLabel2 = new java.awt.Label();
			spacerLabel2.setName("Label52");
			// Third row of the west column, opposite getSpacerLabel() in the center column, so
			// both gaps share one grid row.
			spacerLabel2.setText("                         ");
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return spacerLabel2;
	}
/**
 * Return the Label611 property value.
 * @return java.awt.Label
 */
private Label getPasswordRowLabel() {

	if (passwordRowLabel == null) {
		try {
			passwordRowLabel = new java.awt.Label();
			passwordRowLabel.setName("Label611");
			passwordRowLabel.setFont(new java.awt.Font("dialog", 0, 15));
			// Prompt for the first password row, added by getPasswordRowPanel().
			passwordRowLabel.setText("   Password");
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return passwordRowLabel;
	}
/**
 * Return the Label613 property value.
 * @return java.awt.Label
 */
private Label getSection2Label() {

	if (section2Label == null) {
		try {
			section2Label = new java.awt.Label();
			section2Label.setName("Label613");
			// Style 1 is Font.BOLD, which sets the section headers apart from the plain row
			// prompts.
			section2Label.setFont(new java.awt.Font("dialog", 1, 14));
			section2Label.setText("    Sezione 2:");
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return section2Label;
	}
/**
 * Return the Label62 property value.
 * @return java.awt.Label
 */
private Label getSection1Label() {

	if (section1Label == null) {
		try {
			section1Label = new java.awt.Label();
			section1Label.setName("Label62");
			section1Label.setFont(new java.awt.Font("dialog", 1, 14));
			section1Label.setText("    Sezione 1: ");
			// For getConn() "2" the header shows getNumTelephoneISP() followed by a colon. For "3"
			// and "4" it reads Proxy, and any other value keeps "Sezione 1". This header sits
			// beside the first key row.
			if (opt.getConn().equals("2")) section1Label.setText("    "+opt.getNumTelephoneISP()+": ");
			if (opt.getConn().equals("4")) section1Label.setText("    Proxy: ");
			if (opt.getConn().equals("3")) section1Label.setText("    Proxy: ");
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return section1Label;
	}
/**
 * Return the Panel1 property value.
 * @return java.awt.Panel
 */
private Panel getCenterPanel() {

	if (centerPanel == null) {
		try {
			centerPanel = new java.awt.Panel();
			centerPanel.setName("Panel1");
			centerPanel.setLayout(createCenterGridLayout());

			// The getCenterPanel() calls here return the field assigned a few lines above, so that
			// assignment must stay before these adds or every call would start building again. The
			// add order sets the rows: first key, first password, spacer, second key, second
			// password.
			getCenterPanel().add(getUserRowPanel(), getUserRowPanel().getName());
			getCenterPanel().add(getPasswordRowPanel(), getPasswordRowPanel().getName());
			getCenterPanel().add(getSpacerLabel(), getSpacerLabel().getName());
			getCenterPanel().add(getUserFieldPanel(), getUserFieldPanel().getName());
			getCenterPanel().add(getPassword2RowPanel(), getPassword2RowPanel().getName());
			
			// Every container gets the same light grey, so the fields' white backgrounds are the
			// only contrast.
			centerPanel.setBackground(Color.lightGray);
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return centerPanel;
	}
/**
 * Return the Panel10 property value.
 * @return java.awt.Panel
 */
private Panel getPassword2Panel() {

	if (password2Panel == null) {
		try {
			password2Panel = new java.awt.Panel();
			password2Panel.setName("Panel10");
			password2Panel.setLayout(createPassword2FlowLayout());

			// The flow panel wraps the field so it keeps its preferred width of about ten columns
			// instead of stretching over the whole grid cell.
			getPassword2Panel().add(getPassword2Field(), getPassword2Field().getName());
			
			password2Panel.setBackground(Color.lightGray);
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return password2Panel;
	}
/**
 * Return a new left-aligned FlowLayout.
 * @return java.awt.FlowLayout
 */
private FlowLayout createPassword2FlowLayout() {

	// Each call returns a new layout, so no two panels share one. Left alignment keeps the field
	// at the start of its cell.
	FlowLayout result = null;
	try {
		result = new java.awt.FlowLayout();
		result.setAlignment(java.awt.FlowLayout.LEFT);
		}
	catch (java.lang.Throwable e) {
		handleException(e);
		}
	return result;
	}
/**
 * Return the Panel11 property value.
 * @return java.awt.Panel
 */
private Panel getWestPanel() {

	if (westPanel == null) {
		try {
			westPanel = new java.awt.Panel();
			westPanel.setName("Panel11");
			westPanel.setLayout(createWestGridLayout());

			// Row order matches getCenterPanel(): section 1 header, empty, spacer, section 2
			// header, empty. Each header therefore sits beside its key row and each empty panel
			// beside a password row.
			getWestPanel().add(getSection1Panel(), getSection1Panel().getName());
			getWestPanel().add(getEmptyPanel2(), getEmptyPanel2().getName());
			getWestPanel().add(getSpacerLabel2(), getSpacerLabel2().getName());
			getWestPanel().add(getSection2Panel(), getSection2Panel().getName());
			getWestPanel().add(getEmptyPanel(), getEmptyPanel().getName());
			
			westPanel.setBackground(Color.lightGray);
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return westPanel;
	}
/**
 * Return a new GridLayout with 5 rows and 1 column.
 * @return java.awt.GridLayout
 */
private GridLayout createWestGridLayout() {

	GridLayout result = null;
	try {
		// Five rows and one column, the same shape as createCenterGridLayout(). Because West and
		// Center get the same height, the rows of both columns have equal heights and stay
		// aligned.
		result = new java.awt.GridLayout(5, 1);
		}
	catch (java.lang.Throwable e) {
		handleException(e);
		}
	return result;
	}
/**
 * Return a new GridLayout with 5 rows and 1 column.
 * @return java.awt.GridLayout
 */
private GridLayout createCenterGridLayout() {

	GridLayout result = null;
	try {
		// Changing this row count without changing createWestGridLayout() would break the
		// header-to-row alignment.
		result = new java.awt.GridLayout(5, 1);
		}
	catch (java.lang.Throwable e) {
		handleException(e);
		}
	return result;
	}


/**
 * Return the Panel3 property value.
 * @return java.awt.Panel
 */
private Panel getUserRowPanel() {

	if (userRowPanel == null) {
		try {
			userRowPanel = new java.awt.Panel();
			userRowPanel.setName("Panel3");
			userRowPanel.setLayout(createUserRowGridLayout());

			// First key row: prompt, the field inside its own flow panel, and a blank filler cell.
			getUserRowPanel().add(getUserPromptLabel(), getUserPromptLabel().getName());
			getUserRowPanel().add(getChiave1Panel(), getChiave1Panel().getName());
			getUserRowPanel().add(getPadLabel1(), getPadLabel1().getName());
			userRowPanel.setBackground(Color.lightGray);
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return userRowPanel;
	}
/**
 * Return the Panel31 property value.
 * @return java.awt.Panel
 */
private Panel getSection1Panel() {

	if (section1Panel == null) {
		try {
			section1Panel = new java.awt.Panel();
			section1Panel.setName("Panel31");
			section1Panel.setLayout(createSection1FlowLayout());

			// Adds directly to the field just assigned; this is equivalent to the getter calls
			// used elsewhere.
			section1Panel.add(getSection1Label(), getSection1Label().getName());
			
			section1Panel.setBackground(Color.lightGray);
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return section1Panel;
	}
/**
 * Return a new left-aligned FlowLayout.
 * @return java.awt.FlowLayout
 */
private FlowLayout createSection1FlowLayout() {

	FlowLayout result = null;
	try {
		result = new java.awt.FlowLayout();
		result.setAlignment(java.awt.FlowLayout.LEFT);
		}
	catch (java.lang.Throwable e) {
		handleException(e);
		}
	return result;
	}
/**
 * Return a new GridLayout with 3 columns.
 * @return java.awt.GridLayout
 */
private GridLayout createUserRowGridLayout() {

	GridLayout result = null;
	try {
		// The no-argument GridLayout fixes one row. With the row count fixed, GridLayout takes the
		// number of columns from the number of components, so the three components added give
		// three equal cells.
		result = new java.awt.GridLayout();

		result.setColumns(3);
		}
	catch (java.lang.Throwable e) {
		handleException(e);
		}
	return result;
	}
/**
 * Return the Panel4 property value.
 * @return java.awt.Panel
 */
private Panel getNoteRowPanel() {

	if (noteRowPanel == null) {
		try {
			noteRowPanel = new java.awt.Panel();
			noteRowPanel.setName("Panel4");
			// Five single-column rows: title, two instruction lines, the password-change note and
			// the optional note.
			noteRowPanel.setLayout(createNoteRowGridLayout());

			// The add order here is the top-to-bottom order of the north block.
			getNoteRowPanel().add(getTitleLabel(), getTitleLabel().getName());
			getNoteRowPanel().add(getInstructionLabel(), getInstructionLabel().getName());
			getNoteRowPanel().add(getPasswordNoteLabel(), getPasswordNoteLabel().getName());
			getNoteRowPanel().add(getPassword2ChangeLabel(), getPassword2ChangeLabel().getName());
			getNoteRowPanel().add(getEmptyNoteLabel(), getEmptyNoteLabel().getName());
			
			noteRowPanel.setBackground(Color.lightGray);
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return noteRowPanel;
	}
/**
 * Return a new GridLayout with 5 rows and 1 column.
 * @return java.awt.GridLayout
 */
private GridLayout createNoteRowGridLayout() {

	GridLayout result = null;
	try {
		result = new java.awt.GridLayout(5, 1);
		}
	catch (java.lang.Throwable e) {
		handleException(e);
		}
	return result;
	}
/**
 * Puts the input rows in the center and the headers in the west. BorderLayout gives West its
 * preferred width and Center the rest, and gives both the same height.
 */
private Panel getRootPanel() {

	if (rootPanel == null) {
		try {
			rootPanel = new java.awt.Panel();
			rootPanel.setName("Panel5");
			rootPanel.setLayout(new BorderLayout());

			getRootPanel().add(getCenterPanel(), "Center");
			// The west column's width comes from its widest header, so a long getNumTelephoneISP()
			// text widens it and narrows the input column.
			getRootPanel().add(getWestPanel(), "West");
			
			rootPanel.setBackground(Color.lightGray);
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return rootPanel;
	}
/**
 * Return the Panel6 property value.
 * @return java.awt.Panel
 */
private Panel getChiave1Panel() {

	if (chiave1Panel == null) {
		try {
			chiave1Panel = new java.awt.Panel();
			chiave1Panel.setName("Panel6");
			chiave1Panel.setLayout(createChiave1FlowLayout());

			// Only child of this flow panel, which holds the first key field at its preferred
			// size.
			getChiave1Panel().add(getChiave1Field(), getChiave1Field().getName());
			
			chiave1Panel.setBackground(Color.lightGray);
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return chiave1Panel;
	}


/** 
 * Return the Panel62 property value.
 * @return java.awt.Panel
 */
private Panel getUserFieldPanel() {

	if (userFieldPanel == null) {
		try {
			userFieldPanel = new java.awt.Panel();
			userFieldPanel.setName("Panel62");
			userFieldPanel.setLayout(createUserFieldGridLayout());

			// Second key row: prompt, field panel and filler, in the same three-cell shape as
			// getUserRowPanel().
			getUserFieldPanel().add(getUserLabel(), getUserLabel().getName());
			getUserFieldPanel().add(getChiave2Panel(), getChiave2Panel().getName());
			getUserFieldPanel().add(getPadLabel3(), getPadLabel3().getName());
			
			userFieldPanel.setBackground(Color.lightGray);
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return userFieldPanel;
	}
/**
 * Return the Panel621 property value.
 * @return java.awt.Panel
 */
private Panel getPassword2RowPanel() {

	if (password2RowPanel == null) {
		try {
			password2RowPanel = new java.awt.Panel();
			password2RowPanel.setName("Panel621");
			password2RowPanel.setLayout(createPassword2RowGridLayout());

			// Second password row, in the same three-cell shape as the other input rows.
			getPassword2RowPanel().add(getPasswordPromptLabel(), getPasswordPromptLabel().getName());
			getPassword2RowPanel().add(getPassword2Panel(), getPassword2Panel().getName());
			getPassword2RowPanel().add(getPadLabel4(), getPadLabel4().getName());
			
			password2RowPanel.setBackground(Color.lightGray);
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return password2RowPanel;
	}
/**
 * Return the Panel6211 property value.
 * @return java.awt.Panel
 */
private Panel getEmptyPanel() {

	if (emptyPanel == null) {
		try {
			emptyPanel = new java.awt.Panel();
			emptyPanel.setName("Panel6211");
			// Empty fifth row of the west column, beside the second password row.
			emptyPanel.setLayout(createEmptyFlowLayout());
			
			emptyPanel.setBackground(Color.lightGray);
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return emptyPanel;
	}
/**
 * Return a new left-aligned FlowLayout.
 * @return java.awt.FlowLayout
 */
private FlowLayout createEmptyFlowLayout() {

	FlowLayout result = null;
	try {
		result = new java.awt.FlowLayout();
		result.setAlignment(java.awt.FlowLayout.LEFT);
		}
	catch (java.lang.Throwable e) {
		handleException(e);
		}
	return result;
	}
/**
 * Return a new GridLayout with 3 columns.
 * @return java.awt.GridLayout
 */
private GridLayout createPassword2RowGridLayout() {

	GridLayout result = null;
	try {
		result = new java.awt.GridLayout();

		result.setColumns(3);
		}
	catch (java.lang.Throwable e) {
		handleException(e);
		}
	return result;
	}
/**
 * Return the Panel622 property value.
 * @return java.awt.Panel
 */
private Panel getSection2Panel() {

	if (section2Panel == null) {
		try {
			section2Panel = new java.awt.Panel();
			section2Panel.setName("Panel622");
			section2Panel.setLayout(createSection2FlowLayout());

			getSection2Panel().add(getSection2Label(), getSection2Label().getName());
			section2Panel.setBackground(Color.lightGray);
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return section2Panel;
	}
/**
 * Return a new left-aligned FlowLayout.
 * @return java.awt.FlowLayout
 */
private FlowLayout createSection2FlowLayout() {

	FlowLayout result = null;
	try {
		result = new java.awt.FlowLayout();
		result.setAlignment(java.awt.FlowLayout.LEFT);
		}
	catch (java.lang.Throwable e) {
		handleException(e);
		}
	return result;
	}
/**
 * Return a new GridLayout with 3 columns.
 * @return java.awt.GridLayout
 */
private GridLayout createUserFieldGridLayout() {

	GridLayout result = null;
	try {
		result = new java.awt.GridLayout();

		result.setColumns(3);
		}
	catch (java.lang.Throwable e) {
		handleException(e);
		}
	return result;
	}
/**
 * Return a new left-aligned FlowLayout.
 * @return java.awt.FlowLayout
 */
private FlowLayout createChiave1FlowLayout() {

	FlowLayout result = null;
	try {
		result = new java.awt.FlowLayout();
		result.setAlignment(java.awt.FlowLayout.LEFT);
		}
	catch (java.lang.Throwable e) {
		handleException(e);
		}
	return result;
	}
/**
 * Return the Panel7 property value.
 * @return java.awt.Panel
 */
 private Panel getPasswordRowPanel() {

	if (passwordRowPanel == null) {
		try {
			passwordRowPanel = new java.awt.Panel();
			passwordRowPanel.setName("Panel7");
			passwordRowPanel.setLayout(createPasswordRowGridLayout());

			// First password row: prompt, field panel and filler.
			getPasswordRowPanel().add(getPasswordRowLabel(), getPasswordRowLabel().getName());
			getPasswordRowPanel().add(getPasswordValuePanel(), getPasswordValuePanel().getName());
			getPasswordRowPanel().add(getPadLabel2(), getPadLabel2().getName());
			passwordRowPanel.setBackground(Color.lightGray);
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return passwordRowPanel;
	}
/**
 * Return the Panel71 property value.
 * @return java.awt.Panel
 */
private Panel getEmptyPanel2() {

	if (emptyPanel2 == null) {
		try {
			emptyPanel2 = new java.awt.Panel();
			emptyPanel2.setName("Panel71");
			// Empty second row of the west column, beside the first password row.
			emptyPanel2.setLayout(createEmptyFlowLayout2());
			emptyPanel2.setBackground(Color.lightGray);
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return emptyPanel2;
	}




/**
 * Return a new left-aligned FlowLayout.
 * @return java.awt.FlowLayout
 */
private FlowLayout createEmptyFlowLayout2() {

	FlowLayout result = null;
	try {
		result = new java.awt.FlowLayout();
		result.setAlignment(java.awt.FlowLayout.LEFT);
		}
	catch (java.lang.Throwable e) {
		handleException(e);
		}
	return result;
	}
/**
 * Return a new GridLayout with 3 columns.
 * @return java.awt.GridLayout
 */
private GridLayout createPasswordRowGridLayout() {

	GridLayout result = null;
	try {
		result = new java.awt.GridLayout();

		result.setColumns(3);
		}
	catch (java.lang.Throwable e) {
		handleException(e);
		}
	return result;
	}
/**
 * Return the Panel8 property value.
 * @return java.awt.Panel
 */
private Panel getPasswordValuePanel() {

	if (passwordValuePanel == null) {
		try {
			passwordValuePanel = new java.awt.Panel();
			passwordValuePanel.setName("Panel8");
			passwordValuePanel.setLayout(createPasswordValueFlowLayout());

			// Wraps the first password field so it keeps its preferred width within the grid cell.
			getPasswordValuePanel().add(getPassword1Field(), getPassword1Field().getName());
			passwordValuePanel.setBackground(Color.lightGray);
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return passwordValuePanel;
	}
/**
 * Return a new left-aligned FlowLayout.
 * @return java.awt.FlowLayout
 */
private FlowLayout createPasswordValueFlowLayout() {

	FlowLayout result = null;
	try {
		result = new java.awt.FlowLayout();
		result.setAlignment(java.awt.FlowLayout.LEFT);
		}
	catch (java.lang.Throwable e) {
		handleException(e);
		}
	return result;
	}
/**
 * Return the Panel9 property value.
 * @return java.awt.Panel
 */
private Panel getChiave2Panel() {

	if (chiave2Panel == null) {
		try {
			chiave2Panel = new java.awt.Panel();
			chiave2Panel.setName("Panel9");
			chiave2Panel.setLayout(createChiave2FlowLayout());

			// Wraps the second key field, mirroring getChiave1Panel().
			getChiave2Panel().add(getChiave2Field(), getChiave2Field().getName());
			
			chiave2Panel.setBackground(Color.lightGray);
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return chiave2Panel;
	}
/**
 * Return a new left-aligned FlowLayout.
 * @return java.awt.FlowLayout
 */
private FlowLayout createChiave2FlowLayout() {

	FlowLayout result = null;
	try {
		result = new java.awt.FlowLayout();
		result.setAlignment(java.awt.FlowLayout.LEFT);
		}
	catch (java.lang.Throwable e) {
		handleException(e);
		}
	return result;
	}
/**
* Return the password property value.
*/
public String getPassword1() {
	// Returns the actual characters typed; the '*' echo character only masks what is drawn on
	// screen.
	return getPassword1Field().getText();
	}
public String getPassword2() {
	// Returns the real text of the second password field, unmasked like getPassword1().
	return getPassword2Field().getText();
	}
/**
 * Return the TextField111 property value.
 * @return java.awt.TextField
 */
private TextField getChiave1Field() {

	if (chiave1Field == null) {
		try {
			chiave1Field = new java.awt.TextField();
			chiave1Field.setName("TextField111");
			// A monospaced font with 10 columns gives a preferred width of about ten characters.
			chiave1Field.setFont(new java.awt.Font("monospaced", 0, 15));
			chiave1Field.setBackground(Color.white);
			chiave1Field.setColumns(10);
			// A ValidaLunghezza listener built with 8 is attached only when getConn() returns "1".
			// This reads a new OptionManager rather than the opt field; for any other value no
			// listener is added here.
			if (new OptionManager().getConn().equals("1")) {
				chiave1Field.addTextListener(new ValidaLunghezza(8));
				}
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return chiave1Field;
	}
/**
 * Return the TextField311 property value.
 * @return java.awt.TextField
 */
private TextField getPassword1Field() {

	if (password1Field == null) {
		try {
			password1Field = new java.awt.TextField();
			password1Field.setName("TextField311");
			// Masks input on screen only; getText() still returns the typed characters.
			password1Field.setEchoChar('*');
			password1Field.setFont(new java.awt.Font("monospaced", 0, 15));
			password1Field.setBackground(Color.white);
			password1Field.setColumns(10);
			// Follows the same "1"-only rule as the first key field, so both fields of the first
			// pair get or skip the listener together.
			if (new OptionManager().getConn().equals("1")) {
				password1Field.addTextListener(new ValidaLunghezza(8));
				}
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return password1Field;
	}
/**
 * Return the TextField4111 property value.
 * @return java.awt.TextField
 */
private TextField getPassword2Field() {

	if (password2Field == null) {
		try {
			password2Field = new java.awt.TextField();
			password2Field.setName("TextField4111");
			password2Field.setEchoChar('*');
			password2Field.setFont(new java.awt.Font("monospaced", 0, 15));
			password2Field.setBackground(Color.white);
			password2Field.setColumns(10);
			// Attached whatever getConn() returns, unlike the first pair, so the second pair
			// always carries a ValidaLunghezza built with 8.
			password2Field.addTextListener(new ValidaLunghezza(8));
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return password2Field;
	}
/**
 * Return the TextField412 property value.
 * @return java.awt.TextField
 */
private TextField getChiave2Field() {

	if (chiave2Field == null) {
		try {
			chiave2Field = new java.awt.TextField();
			chiave2Field.setName("TextField412");
			chiave2Field.setFont(new java.awt.Font("monospaced", 0, 15));
			chiave2Field.setBackground(Color.white);
			chiave2Field.setColumns(10);
			// Always attached, like the listener on the second password field.
			chiave2Field.addTextListener(new ValidaLunghezza(8));
			}
		catch (java.lang.Throwable e) {
			handleException(e);
			}
		}
	return chiave2Field;
	}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
	}
/**
 * Initializes the panel.
 */


private void initialize() {

	setName("PInvio1");
	setLayout(new BorderLayout());
	setBackground(Color.lightGray);
	// main() sizes its frame from getSize(), so these dimensions are also the standalone window
	// size.
	setSize(491, 282);
	// Asking for these two panels builds every label, field and layout through the lazy getters.
	add(getNoteRowPanel(), "North");
	add(getRootPanel(), "Center");
	// nota mostrata solo se la versione del sistema operativo contiene "9."

	String stringa= "";
	// indexOf searches anywhere in the string, so a value such as "10.9.5" matches as well as
	// "9.0". When the version does not match, the note stays empty.
	if (System. getProperty( "os.version" ).indexOf( "9." ) != -1) {
		stringa = "Verificare che la connessione sia stata attivata manualmente.";
		}
	// The note is written only for getConn() "1" or "2"; for any other value the label keeps the
	// empty text from getEmptyNoteLabel().
	if (opt.getConn().equals("1") || opt.getConn().equals("2")) {
		getEmptyNoteLabel().setText(stringa);
	}
}
/**
 * main entrypoint - starts the part when it is run as an application
 * @param args java.lang.String[]
 */
public static void main(String[] args) {
	try {
		Frame frame;
		try {
			// Loads a test frame class by name when it is on the classpath. Any Throwable,
			// including a class that cannot be found or instantiated, falls back to a plain Frame.
			Class aFrameClass = Class.forName("com.ibm.uvm.abt.edit.TestFrame");
			frame = (Frame) aFrameClass.newInstance();
			}
		catch (Throwable ivjExc) {
			frame = new Frame();
			}
		PInvio aPInvio;
		aPInvio = new PInvio();
		frame.add("Center", aPInvio);
		// There is no pack() call, so the frame takes the 491 by 282 size set in initialize().
		frame.setSize(aPInvio.getSize());
		frame.setVisible(true);
		}
	catch (Throwable exception) {
		// The message goes to standard error, while the stack trace below goes to standard output.
		System.err.println("Exception occurred in main() of java.awt.Panel");
		exception.printStackTrace(System.out);
		}
	}


public void setChiave1(String chiave) {
	// Replaces the first key field's text; the field is built on demand if this runs first.
	getChiave1Field().setText(chiave);
	}
public void setChiave2(String chiave) {
	// Replaces the second key field's text in the same way.
	getChiave2Field().setText(chiave);
	}
/**
 * Set focus on component.
 */
public void setFocus(int tipo) {
	// Always requests focus for the first key field first. When tipo is 2 the second key field is
	// requested last; any other value, such as 1, ends on the first key field.
	getChiave1Field().requestFocus();
	if (tipo==2) getChiave2Field().requestFocus();
	}
public void setPassword1(String Password) {
	// Replaces the text; the echo character still hides it on screen, and getPassword1() returns
	// it unchanged.
	getPassword1Field().setText(Password);
	}
public void setPassword2(String password) {
	// Replaces the second password's text, which getPassword2() returns as set.
	getPassword2Field().setText(password);
	}
}
