package talvalix.V9TJS000.sicurezza;

import java.awt.FlowLayout;

/**
 * Panel showing a title and twelve rows of certificate text.
 */
public class PCertificato extends java.awt.Panel {
	/**
	 * Fields are named after the row they fill, but the component names come from another
	 * numbering; row 8, for example, is named Label1. The names serve only as add constraints,
	 * which GridLayout ignores.
	 */
	private java.awt.Label row8Label = null;
	private java.awt.Label row4Label = null;
	private java.awt.Label row1Label = null;
	private java.awt.Label row2Label = null;
	private java.awt.Label row3Label = null;
	private java.awt.Label row5Label = null;
	private java.awt.Label row6Label = null;
	private java.awt.Label row9Label = null;
	private java.awt.Label row7Label = null;
	private java.awt.Label titleLabel = null;
	private java.awt.Label row10Label = null;
	private java.awt.Label row11Label = null;
	private java.awt.Label row12Label = null;
	private java.awt.Panel contentPanel = null;
	private java.awt.GridLayout contentLayout = null;
	private java.awt.Panel titlePanel = null;
	private java.awt.FlowLayout titleLayout = null;
/**
 * Creates the panel and builds its components.
 */
public PCertificato() {
	super();
	// Builds both inner panels. The layout constructor below skips this.
	initialize();
}
/**
 * Creates an empty panel with the given layout.
 * @param layout java.awt.LayoutManager
 */
public PCertificato(java.awt.LayoutManager layout) {
	// No children are added here. The Riga and Titolo methods still create their labels on demand,
	// but those labels are never displayed.
	super(layout);
}
/**
 * Return the Label1 property value.
 * @return java.awt.Label
 */
private java.awt.Label getRow8Label() {
	if (row8Label == null) {
		try {
			row8Label = new java.awt.Label();
			row8Label.setName("Label1");
			row8Label.setAlignment(java.awt.Label.LEFT);
			row8Label.setFont(new java.awt.Font("dialog", 0, 14));
			// All rows start empty and are filled through setRiga1 to setRiga12.
			row8Label.setText("");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return row8Label;
}
/**
 * Return the Label11 property value.
 * @return java.awt.Label
 */
private java.awt.Label getRow4Label() {
	if (row4Label == null) {
		try {
			row4Label = new java.awt.Label();
			row4Label.setName("Label11");
			row4Label.setAlignment(java.awt.Label.LEFT);
			row4Label.setFont(new java.awt.Font("dialog", 0, 14));
			row4Label.setText("");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return row4Label;
}
/**
 * Return the Label12 property value.
 * @return java.awt.Label
 */
private java.awt.Label getRow1Label() {
	if (row1Label == null) {
		try {
			row1Label = new java.awt.Label();
			row1Label.setName("Label12");
			row1Label.setAlignment(java.awt.Label.LEFT);
			row1Label.setFont(new java.awt.Font("dialog", 0, 14));
			row1Label.setText("");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return row1Label;
}
/**
 * Return the Label13 property value.
 * @return java.awt.Label
 */
private java.awt.Label getRow2Label() {
	if (row2Label == null) {
		try {
			row2Label = new java.awt.Label();
			row2Label.setName("Label13");
			row2Label.setAlignment(java.awt.Label.LEFT);
			row2Label.setFont(new java.awt.Font("dialog", 0, 14));
			row2Label.setText("");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return row2Label;
}
/**
 * Return the Label14 property value.
 * @return java.awt.Label
 */
private java.awt.Label getRow3Label() {
	if (row3Label == null) {
		try {
			row3Label = new java.awt.Label();
			row3Label.setName("Label14");
			row3Label.setAlignment(java.awt.Label.LEFT);
			row3Label.setFont(new java.awt.Font("dialog", 0, 14));
			row3Label.setText("");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return row3Label;
}
/**
 * Return the Label15 property value.
 * @return java.awt.Label
 */
private java.awt.Label getRow5Label() {
	if (row5Label == null) {
		try {
			row5Label = new java.awt.Label();
			row5Label.setName("Label15");
			row5Label.setAlignment(java.awt.Label.LEFT);
			row5Label.setFont(new java.awt.Font("dialog", 0, 14));
			row5Label.setText("");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return row5Label;
}
/**
 * Return the Label16 property value.
 * @return java.awt.Label
 */
private java.awt.Label getRow6Label() {
	if (row6Label == null) {
		try {
			row6Label = new java.awt.Label();
			row6Label.setName("Label16");
			row6Label.setAlignment(java.awt.Label.LEFT);
			row6Label.setFont(new java.awt.Font("dialog", 0, 14));
			row6Label.setText("");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return row6Label;
}
/**
 * Return the Label17 property value.
 * @return java.awt.Label
 */
private java.awt.Label getRow9Label() {
	if (row9Label == null) {
		try {
			row9Label = new java.awt.Label();
			row9Label.setName("Label17");
			row9Label.setAlignment(java.awt.Label.LEFT);
			row9Label.setFont(new java.awt.Font("dialog", 0, 14));
			row9Label.setText("");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return row9Label;
}
/**
 * Return the Label18 property value.
 * @return java.awt.Label
 */
private java.awt.Label getRow7Label() {
	if (row7Label == null) {
		try {
			row7Label = new java.awt.Label();
			row7Label.setName("Label18");
			row7Label.setAlignment(java.awt.Label.LEFT);
			row7Label.setFont(new java.awt.Font("dialog", 0, 14));
			row7Label.setText("");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return row7Label;
}
/**
 * Return the Label2 property value.
 * @return java.awt.Label
 */
private java.awt.Label getTitleLabel() {
	if (titleLabel == null) {
		try {
			titleLabel = new java.awt.Label();
			titleLabel.setName("Label2");
			// Plain 20 point, larger than the 14-point rows. An empty label has almost no
			// preferred width, so FlowLayout sizes it to the title set by setTitolo on the next
			// layout.
			titleLabel.setFont(new java.awt.Font("dialog", 0, 20));
			titleLabel.setAlignment(java.awt.Label.CENTER);
			titleLabel.setText("");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return titleLabel;
}
/**
 * Return the Label3 property value.
 * @return java.awt.Label
 */
private java.awt.Label getRow10Label() {
	if (row10Label == null) {
		try {
			row10Label = new java.awt.Label();
			row10Label.setName("Label3");
			// No alignment is set for rows 10 to 12. Label defaults to LEFT, which matches the
			// other rows.
			row10Label.setFont(new java.awt.Font("dialog", 0, 14));
			row10Label.setText("");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return row10Label;
}
/**
 * Return the Label4 property value.
 * @return java.awt.Label
 */
private java.awt.Label getRow11Label() {
	if (row11Label == null) {
		try {
			row11Label = new java.awt.Label();
			row11Label.setName("Label4");
			row11Label.setFont(new java.awt.Font("dialog", 0, 14));
			row11Label.setText("");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return row11Label;
}
/**
 * Return the Label5 property value.
 * @return java.awt.Label
 */
private java.awt.Label getRow12Label() {
	if (row12Label == null) {
		try {
			row12Label = new java.awt.Label();
			row12Label.setName("Label5");
			row12Label.setFont(new java.awt.Font("dialog", 0, 14));
			row12Label.setText("");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return row12Label;
}
/**
 * Return the Panel1 property value.
 * @return java.awt.Panel
 */
private java.awt.Panel getContentPanel() {
	if (contentPanel == null) {
		try {
			contentPanel = new java.awt.Panel();
			contentPanel.setBackground(java.awt.Color.lightGray);
			contentPanel.setName("Panel1");
			contentPanel.setLayout(createContentLayout());
			// Rows are placed top to bottom in add order, which runs from row 1 to 12 and not in
			// the order of the fields or names. The name argument is only a constraint that
			// GridLayout ignores.
			contentPanel.add(getRow1Label(), getRow1Label().getName());
			contentPanel.add(getRow2Label(), getRow2Label().getName());
			contentPanel.add(getRow3Label(), getRow3Label().getName());
			contentPanel.add(getRow4Label(), getRow4Label().getName());
			contentPanel.add(getRow5Label(), getRow5Label().getName());
			contentPanel.add(getRow6Label(), getRow6Label().getName());
			contentPanel.add(getRow7Label(), getRow7Label().getName());
			contentPanel.add(getRow8Label(), getRow8Label().getName());
			contentPanel.add(getRow9Label(), getRow9Label().getName());
			contentPanel.add(getRow10Label(), getRow10Label().getName());
			contentPanel.add(getRow11Label(), getRow11Label().getName());
			contentPanel.add(getRow12Label(), getRow12Label().getName());
			contentPanel.setBackground(java.awt.Color.lightGray);
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return contentPanel;
}
/**
 * Return the GridLayout property value.
 * @return java.awt.GridLayout
 */
private java.awt.GridLayout createContentLayout() {
	java.awt.GridLayout result = null;
	try {
		// Twelve rows in one column, one per label. A thirteenth label would make GridLayout
		// compute (13 + 11) / 12 = 2 columns.
		result = new java.awt.GridLayout(12, 1);
	} catch (java.lang.Throwable e) {
		handleError(e);
	}
	return result;
}
/**
 * Return the Panel2 property value.
 * @return java.awt.Panel
 */
private java.awt.Panel getTitlePanel() {
	if (titlePanel == null) {
		try {
			titlePanel = new java.awt.Panel();
			titlePanel.setBackground(java.awt.Color.lightGray);
			titlePanel.setName("Panel2");
			titlePanel.setLayout(createTitleLayout());
			titlePanel.add(getTitleLabel(), getTitleLabel().getName());
			titlePanel.setBackground(java.awt.Color.lightGray);
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return titlePanel;
}
/**
 * Return the FlowLayout property value.
 * @return java.awt.FlowLayout
 */
private java.awt.FlowLayout createTitleLayout() {
	java.awt.FlowLayout result = null;
	try {
		result = new java.awt.FlowLayout();
		// CENTER is also FlowLayout's default. Setting it here keeps the title centred whatever
		// its length.
		result.setAlignment(FlowLayout.CENTER);
	} catch (java.lang.Throwable e) {
		handleError(e);
	}
	return result;
}
/**
 * Riga1 property value getter.
 * @return java.lang.String
 */
public String getRiga1() {
	// Returns the label's current text: the value from the last setRiga1 call, or the initial
	// empty string.
	return getRow1Label().getText();
}
/**
 * Riga10 property value getter.
 * @return java.lang.String
 */
public String getRiga10() {
	return getRow10Label().getText();
}
/**
 * Riga11 property value getter.
 * @return java.lang.String
 */
public String getRiga11() {
	return getRow11Label().getText();
}
/**
 * Riga12 property value getter.
 * @return java.lang.String
 */
public String getRiga12() {
	return getRow12Label().getText();
}
/**
 * Riga2 property value getter.
 * @return java.lang.String
 */
public String getRiga2() {
	return getRow2Label().getText();
}
/**
 * Riga3 property value getter.
 * @return java.lang.String
 */
public String getRiga3() {
	return getRow3Label().getText();
}
/**
 * Riga4 property value getter.
 * @return java.lang.String
 */
public String getRiga4() {
	return getRow4Label().getText();
}
/**
 * Riga5 property value getter.
 * @return java.lang.String
 */
public String getRiga5() {
	return getRow5Label().getText();
}
/**
 * Riga6 property value getter.
 * @return java.lang.String
 */
public String getRiga6() {
	return getRow6Label().getText();
}
/**
 * Riga7 property value getter.
 * @return java.lang.String
 */
public String getRiga7() {
	return getRow7Label().getText();
}
/**
 * Riga8 property value getter.
 * @return java.lang.String
 */
public String getRiga8() {
	return getRow8Label().getText();
}
/**
 * Riga9 property value getter.
 * @return java.lang.String
 */
public String getRiga9() {
	return getRow9Label().getText();
}
/**
 * Titolo property value getter.
 * @return java.lang.String
 */
public String getTitolo() {
	// Reads the title label that getTitleLabel creates, whichever constructor built the panel.
	return getTitleLabel().getText();
}
/**
 * Handles an exception thrown while building a component; it is ignored.
 * @param exception java.lang.Throwable
 */
private void handleError(java.lang.Throwable exception) {
}
/**
 * Builds the panel.
 */
private void initialize() {
	setName("PCertificato");
	setName("PCertificato");
	setLayout(new java.awt.BorderLayout());
	setBackground(java.awt.Color.lightGray);
	// The title takes its preferred height at North and the twelve rows share what remains. With a
	// 25-pixel title, each row gets about 280 / 12, roughly 23 pixels.
	setSize(511, 305);
	// Center gets all space left after North. BorderLayout places components by constraint, so the
	// order of these two adds doesn't matter.
	add("Center", getContentPanel());
	add("North", getTitlePanel());
}

/**
 * Riga1 property value setter.
 * @param newValue java.lang.String
 */
public void setRiga1(String newValue) {
		// Goes through the lazy getter, so it can run before the panel is shown. With the no-arg
		// constructor it updates the displayed row.
		getRow1Label().setText(newValue);
}
/**
 * Riga10 property value setter.
 * @param newValue java.lang.String
 */
public void setRiga10(String newValue) {
		getRow10Label().setText(newValue);
}
/**
 * Riga11 property value setter.
 * @param newValue java.lang.String
 */
public void setRiga11(String newValue) {
		getRow11Label().setText(newValue);
}
/**
 * Riga12 property value setter.
 * @param newValue java.lang.String
 */
public void setRiga12(String newValue) {
		getRow12Label().setText(newValue);
}
/**
 * Riga2 property value setter.
 * @param newValue java.lang.String
 */
public void setRiga2(String newValue) {
		getRow2Label().setText(newValue);
}
/**
 * Riga3 property value setter.
 * @param newValue java.lang.String
 */
public void setRiga3(String newValue) {
		getRow3Label().setText(newValue);
}
/**
 * Riga4 property value setter.
 * @param newValue java.lang.String
 */
public void setRiga4(String newValue) {
		getRow4Label().setText(newValue);
}
/**
 * Riga5 property value setter.
 * @param newValue java.lang.String
 */
public void setRiga5(String newValue) {
		getRow5Label().setText(newValue);
}
/**
 * Riga6 property value setter.
 * @param newValue java.lang.String
 */
public void setRiga6(String newValue) {
		getRow6Label().setText(newValue);
}
/**
 * Riga7 property value setter.
 * @param newValue java.lang.String
 */
public void setRiga7(String newValue) {
		getRow7Label().setText(newValue);
}
/**
 * Riga8 property value setter.
 * @param newValue java.lang.String
 */
public void setRiga8(String newValue) {
		getRow8Label().setText(newValue);
}
/**
 * Riga9 property value setter.
 * @param newValue java.lang.String
 */
public void setRiga9(String newValue) {
		getRow9Label().setText(newValue);
}
/**
 * Titolo property value setter.
 * @param newValue java.lang.String
 */
public void setTitolo(String newValue) {
		// A longer or shorter title is recentred by the FlowLayout when the container is laid out
		// again.
		getTitleLabel().setText(newValue);

}
}
