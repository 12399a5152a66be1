package talvalix.V9TJS000.sicurezza;

/**
 * Panel showing the network connection image and a log text area.
 */
public class PConnetti extends java.awt.Panel {
  private java.awt.Label titleLabel = null;
  private talvalix.V9TJU000.utility.Img connectionImage = null;
  private java.awt.Panel centerPanel = null;
  private java.awt.BorderLayout centerLayout = null;
  /**
   * Static and read once. It builds the relative image paths used in getConnectionImage and
   * setImmagine.
   */
  private static String fileSeparator =  java.io.File.separator;
  private java.awt.Label westLabel = null;
  private java.awt.Label eastLabel = null;
  private java.awt.TextArea textArea = null;
  private java.awt.Label southLabel = null;
  private java.awt.Panel innerPanel = null;
  /**
   * Creates the panel and builds its components.
   */
  public PConnetti() {
    super();
    initialize();
  }
  /**
   * Clears the panel text.
   */
  public void clearTestoPannello(){
    // Empties the log, so the next setTestoPannello call starts without a leading newline.
    getTextArea().setText("");
  }
  /**
   * Creates an empty panel with the given layout.
   * @param layout java.awt.LayoutManager
   */
  public PConnetti(java.awt.LayoutManager layout) {
    // Skips initialize, so connectionImage stays null. setImmagine uses the field directly and
    // must not be called on a panel built this way.
    super(layout);
  }
  /**
   * Return the Img1 property value.
   * @return talvalix.V9TJU000.utility.Img
   */
  private talvalix.V9TJU000.utility.Img getConnectionImage() {
    if (connectionImage == null) {
      try {
        connectionImage = new talvalix.V9TJU000.utility.Img();
        connectionImage.setName("Img1");
        connectionImage.setNome("fasi500.gif");
        connectionImage.setLarghezza(200);
        connectionImage.setBackground(java.awt.Color.lightGray);
        // inizializza comes last, so it runs after the final name, the 183 x 58 size and the zero
        // margins are set.
        connectionImage.setNome("img" + fileSeparator + "connessioneRete.gif");
        connectionImage.setAltezza(58);
        connectionImage.setLarghezza(183);
        connectionImage.setMargine1(0);
        connectionImage.setMargine2(0);
        connectionImage.setLayout(null);
        connectionImage.inizializza();
      } catch (java.lang.Throwable e) {
        handleError(e);
      }
    }
    return connectionImage;
  }
  /**
   * Return the Label11 property value.
   * @return java.awt.Label
   */
  private java.awt.Label getTitleLabel() {
    if (titleLabel == null) {
      try {
        titleLabel = new java.awt.Label();
        titleLabel.setName("Label11");
        titleLabel.setAlignment(java.awt.Label.CENTER);
        titleLabel.setFont(new java.awt.Font("dialog", 1, 20));
        titleLabel.setText("");
      } catch (java.lang.Throwable e) {
        handleError(e);
      }
    }
    return titleLabel;
  }
  /**
   * Return the Label5 property value.
   * @return java.awt.Label
   */
  private java.awt.Label getWestLabel() {
    if (westLabel == null) {
      try {
        westLabel = new java.awt.Label();
        westLabel.setName("Label5");
        // Eight spaces give the label a fixed width, leaving a blank margin beside the log area.
        // The east and south labels do the same on their sides.
        westLabel.setText("        ");
      } catch (java.lang.Throwable e) {
        handleError(e);
      }
    }
    return westLabel;
  }
  /**
   * Return the Label51 property value.
   * @return java.awt.Label
   */
  private java.awt.Label getEastLabel() {
    if (eastLabel == null) {
      try {
        eastLabel = new java.awt.Label();
        eastLabel.setName("Label51");
        eastLabel.setText("        ");
      } catch (java.lang.Throwable e) {
        handleError(e);
      }
    }
    return eastLabel;
  }
  /**
   * Return the Label511 property value.
   * @return java.awt.Label
   */
  private java.awt.Label getSouthLabel() {
    if (southLabel == null) {
      try {
        southLabel = new java.awt.Label();
        southLabel.setName("Label511");
        southLabel.setText("        ");
      } catch (java.lang.Throwable e) {
        handleError(e);
      }
    }
    return southLabel;
  }
  /**
   * Return the Panel1 property value.
   * @return java.awt.Panel
   */
  private java.awt.Panel getInnerPanel() {
    if (innerPanel == null) {
      try {
        innerPanel = new java.awt.Panel();
        innerPanel.setBackground(java.awt.Color.lightGray);
        innerPanel.setName("Panel1");
        innerPanel.setLayout(new java.awt.FlowLayout());
        getInnerPanel().add(getConnectionImage(), getConnectionImage().getName());
        innerPanel.setBackground(java.awt.Color.lightGray);
      } catch (java.lang.Throwable e) {
        handleError(e);
      }
    }
    return innerPanel;
  }
  /**
   * Return the Panel4 property value.
   * @return java.awt.Panel
   */
  private java.awt.Panel getCenterPanel() {
    if (centerPanel == null) {
      try {
        centerPanel = new java.awt.Panel();
        centerPanel.setBackground(java.awt.Color.lightGray);
        centerPanel.setName("Panel4");
        centerPanel.setLayout(createCenterLayout());
        getCenterPanel().add(getInnerPanel(), "North");
        getCenterPanel().add(getTextArea(), "Center");
        centerPanel.setBackground(java.awt.Color.lightGray);
      } catch (java.lang.Throwable e) {
        handleError(e);
      }
    }
    return centerPanel;
  }
  /**
   * Return the BorderLayout property value.
   * @return java.awt.BorderLayout
   */
  private java.awt.BorderLayout createCenterLayout() {
    java.awt.BorderLayout result = null;
    try {
      result = new java.awt.BorderLayout();
      result.setHgap(20);
    } catch (java.lang.Throwable e) {
      handleError(e);
    }
    return result;
  }
  /**
   * Returns the panel text.
   * @return java.lang.String
   */
  public String getTestoPannello(){
    return getTextArea().getText();
  }
  /**
   * Appends a new line with the given text to the panel text.
   * @param riga java.lang.String
   */
  public void getTestoPannello(String riga){
	  // Always inserts a newline before the text, even when the area is empty. Appending "a" to ""
	  // gives "\na", which starts with a blank line; setTestoPannello avoids this.
	  String testo = getTextArea().getText();
	  getTextArea().setText(testo+"\n"+riga);
  }
  /**
   * Return the TextArea1 property value.
   * @return java.awt.TextArea
   */
  private java.awt.TextArea getTextArea() {
    if (textArea == null) {
      try {
        textArea = new java.awt.TextArea();
        textArea.setName("TextArea1");
        // In the Center region the area is stretched to the space left, so 90 rows affects only
        // its preferred size.
        textArea.setRows(90);
        textArea.setBackground(java.awt.Color.lightGray);
        // Read only for the user. The text changes only through this panel's methods.
        textArea.setEditable(false);
      } catch (java.lang.Throwable e) {
        handleError(e);
      }
    }
    return textArea;
  }
  /**
   * Prints an exception thrown while building a component to stdout.
   * @param exception java.lang.Throwable
   */
  private void handleError(java.lang.Throwable exception) {
    // Unlike the other panels, errors are printed here. Construction still continues, and the
    // getter may return a partly configured component.
    exception.printStackTrace(System.out);
  }
  /**
   * Builds the panel.
   */
  private void initialize() {
    setName("PCorso");
    setLayout(new java.awt.BorderLayout());
    setBackground(java.awt.Color.lightGray);
    setSize(426, 240);
    add(getTitleLabel(), "North");
    add(getCenterPanel(), "Center");
    add(getWestLabel(), "West");
    add(getEastLabel(), "East");
    add(getSouthLabel(), "South");
  }
/**
 * Starts the application.
 * @param args An array of command-line arguments.
 */
public static void main(java.lang.String[] args) {
	try {
		/* Create the frame.*/
		java.awt.Frame frame;
		try {
			Class aFrameClass = Class.forName("com.ibm.uvm.abt.edit.TestFrame");
			frame = (java.awt.Frame) aFrameClass.newInstance();
		} catch (Throwable ivjExc) {
			frame = new java.awt.Frame();
		}

		/* Create an instance of the component class and add it to the frame.*/
		java.awt.Component aPConnetti = new PConnetti();
		frame.add("Center", aPConnetti);
		frame.setSize(aPConnetti.getSize());
		frame.setVisible(true);
	} catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of java.awt.Panel");
		exception.printStackTrace(System.out);
	}
}
  /**
   * immagine property value setter; 2 selects the second connection image.
   * @param newValue int
   */
  public void setImmagine(int newValue) {
    connectionImage.setNome("img" + fileSeparator + "connessioneRete.gif");
    // Any value other than 2, including 0 and negatives, keeps the first image set just above.
    if(newValue==2){
      connectionImage.setNome("img" + fileSeparator + "connessioneRete2.gif");
    }
    // Called after the name is settled, as in getConnectionImage.
    connectionImage.inizializza();
  }
  /**
   * Sets the title text.
   * @param riga java.lang.String
   */
  public void setRiga1(String riga){
    // Sets the title label at North, not a line of the text area.
    getTitleLabel().setText(riga);
  }
  /**
   * Sets the panel text, or appends it on a new line if the panel is not blank.
   * @param riga java.lang.String
   */
  public void setTestoPannello(String riga){
    String testo = getTextArea().getText();
    // Blank or whitespace-only text is replaced instead of appended to. With "  " in the area,
    // adding "a" gives "a", not "  \na".
    if(getTestoPannello().trim().equals("")){
      getTextArea().setText(riga);
    }else{
      getTextArea().setText(testo+"\n"+riga);
    }
  }
}
