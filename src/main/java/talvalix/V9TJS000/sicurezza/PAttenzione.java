package talvalix.V9TJS000.sicurezza;

/**
 * Warning panel shown when the security environment already exists.
 */
public class PAttenzione extends java.awt.Panel {
	/**
	 * Every component field starts null and is built on first use by its getter. Each getter
	 * therefore always returns the same instance, and the setters below reach the label that sits
	 * in the panel.
	 */
	private java.awt.Label generatedMessageLabel = null;
	private java.awt.Label titleLabel = null;
	private java.awt.Label helpTextLabel = null;
	private java.awt.Label helpButtonLabel = null;
	private java.awt.Label regenerateLabel = null;
	private java.awt.Label nextCancelLabel = null;
	private java.awt.Label firstExtraLabel = null;
	private java.awt.Label secondExtraLabel = null;
	private java.awt.Label thirdExtraLabel = null;
	private java.awt.Label fourthExtraLabel = null;
	private java.awt.Panel mainPanel = null;
	private java.awt.GridLayout gridLayout = null;
	private java.awt.Label fifthExtraLabel = null;
	private java.awt.Label sixthExtraLabel = null;
/**
 * Creates the panel and builds its components.
 */
public PAttenzione() {
	super();
	// initialize adds the labels to this panel. Without it the panel stays empty.
	initialize();
}
/**
 * Creates an empty panel with the given layout.
 * @param layout java.awt.LayoutManager
 */
public PAttenzione(java.awt.LayoutManager layout) {
	// This constructor skips initialize, so the panel has no children. The Labela setters still
	// work because the getters create labels on demand, but those labels are never shown here.
	super(layout);
}
/**
 * Return the Label1 property value.
 * @return java.awt.Label
 */
private java.awt.Label getGeneratedMessageLabel() {
	if (generatedMessageLabel == null) {
		try {
			generatedMessageLabel = new java.awt.Label();
			generatedMessageLabel.setName("Label1");
			generatedMessageLabel.setAlignment(java.awt.Label.CENTER);
			// Font style 1 is Font.BOLD and 0, used below, is Font.PLAIN. Sizes are in points.
			generatedMessageLabel.setFont(new java.awt.Font("dialog", 1, 14));
			generatedMessageLabel.setText("L'ambiente di sicurezza è già stato generato.");
		} catch (java.lang.Throwable e) {
			// handleError ignores the exception. A failure partway leaves the label partly
			// configured and still returns it, or returns null if the constructor itself failed.
			handleError(e);
		}
	}
	return generatedMessageLabel;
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
			titleLabel.setFont(new java.awt.Font("dialog", 1, 17));
			titleLabel.setText("Attenzione!");
			titleLabel.setForeground(java.awt.Color.black);
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return titleLabel;
}
/**
 * Return the Label12 property value.
 * @return java.awt.Label
 */
private java.awt.Label getHelpTextLabel() {
	if (helpTextLabel == null) {
		try {
			helpTextLabel = new java.awt.Label();
			helpTextLabel.setName("Label12");
			helpTextLabel.setAlignment(java.awt.Label.LEFT);
			helpTextLabel.setFont(new java.awt.Font("dialog", 0, 14));
			helpTextLabel.setText("    Per   maggiori  chiarimenti    consultare   l 'aiuto   utilizzando  il");
			// This second setText replaces the text set just above, so only this wording is shown.
			helpTextLabel.setText("    Per  maggiori  chiarimenti  consultare  l' aiuto  utilizzando  il");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return helpTextLabel;
}
/**
 * Return the Label13 property value.
 * @return java.awt.Label
 */
private java.awt.Label getHelpButtonLabel() {
	if (helpButtonLabel == null) {
		try {
			helpButtonLabel = new java.awt.Label();
			helpButtonLabel.setName("Label13");
			helpButtonLabel.setAlignment(java.awt.Label.LEFT);
			helpButtonLabel.setFont(new java.awt.Font("dialog", 0, 14));
			// Continues the sentence of the help text label, which sits on the row just above it.
			helpButtonLabel.setText("    bottone  \"?\".");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return helpButtonLabel;
}
/**
 * Return the Label14 property value.
 * @return java.awt.Label
 */
private java.awt.Label getRegenerateLabel() {
	if (regenerateLabel == null) {
		try {
			regenerateLabel = new java.awt.Label();
			regenerateLabel.setName("Label14");
			regenerateLabel.setAlignment(java.awt.Label.LEFT);
			regenerateLabel.setFont(new java.awt.Font("dialog", 0, 14));
			regenerateLabel.setText("    Per generare nuovamente l'ambiente di sicurezza premere");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return regenerateLabel;
}
/**
 * Return the Label15 property value.
 * @return java.awt.Label
 */
private java.awt.Label getNextCancelLabel() {
	if (nextCancelLabel == null) {
		try {
			nextCancelLabel = new java.awt.Label();
			nextCancelLabel.setName("Label15");
			nextCancelLabel.setAlignment(java.awt.Label.LEFT);
			nextCancelLabel.setFont(new java.awt.Font("dialog", 0, 14));
			nextCancelLabel.setText("    \"Avanti\",  altrimenti  premere  \"Annulla\".");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return nextCancelLabel;
}
/**
 * Return the Labela1 property value.
 * @return java.awt.Label
 */
private java.awt.Label getFirstExtraLabel() {
	if (firstExtraLabel == null) {
		try {
			firstExtraLabel = new java.awt.Label();
			firstExtraLabel.setName("Labela1");
			firstExtraLabel.setAlignment(java.awt.Label.LEFT);
			firstExtraLabel.setFont(new java.awt.Font("dialog", 0, 14));
			// Starts empty and serves as a spacer row until setLabela1Text fills it.
			firstExtraLabel.setText("");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return firstExtraLabel;
}
/**
 * Return the Labela2 property value.
 * @return java.awt.Label
 */
private java.awt.Label getSecondExtraLabel() {
	if (secondExtraLabel == null) {
		try {
			secondExtraLabel = new java.awt.Label();
			secondExtraLabel.setName("Labela2");
			secondExtraLabel.setAlignment(java.awt.Label.LEFT);
			secondExtraLabel.setFont(new java.awt.Font("dialog", 0, 14));
			secondExtraLabel.setText("");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return secondExtraLabel;
}
/**
 * Return the Labela3 property value.
 * @return java.awt.Label
 */
private java.awt.Label getThirdExtraLabel() {
	if (thirdExtraLabel == null) {
		try {
			thirdExtraLabel = new java.awt.Label();
			thirdExtraLabel.setName("Labela3");
			thirdExtraLabel.setAlignment(java.awt.Label.LEFT);
			thirdExtraLabel.setFont(new java.awt.Font("dialog", 0, 14));
			thirdExtraLabel.setText("");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return thirdExtraLabel;
}
/**
 * Return the Labela4 property value.
 * @return java.awt.Label
 */
private java.awt.Label getFourthExtraLabel() {
	if (fourthExtraLabel == null) {
		try {
			fourthExtraLabel = new java.awt.Label();
			fourthExtraLabel.setName("Labela4");
			fourthExtraLabel.setAlignment(java.awt.Label.LEFT);
			fourthExtraLabel.setFont(new java.awt.Font("dialog", 0, 14));
			fourthExtraLabel.setText("");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return fourthExtraLabel;
}
/**
 * Return the Labela5 property value.
 * @return java.awt.Label
 */
private java.awt.Label getFifthExtraLabel() {
	if (fifthExtraLabel == null) {
		try {
			fifthExtraLabel = new java.awt.Label();
			fifthExtraLabel.setName("Labela5");
			fifthExtraLabel.setAlignment(java.awt.Label.LEFT);
			fifthExtraLabel.setFont(new java.awt.Font("dialog", 0, 14));
			fifthExtraLabel.setText("");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return fifthExtraLabel;
}
/**
 * Return the Labela6 property value.
 * @return java.awt.Label
 */
private java.awt.Label getSixthExtraLabel() {
	if (sixthExtraLabel == null) {
		try {
			sixthExtraLabel = new java.awt.Label();
			sixthExtraLabel.setName("Labela6");
			sixthExtraLabel.setAlignment(java.awt.Label.LEFT);
			sixthExtraLabel.setFont(new java.awt.Font("dialog", 0, 14));
			sixthExtraLabel.setText("");
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return sixthExtraLabel;
}
/**
 * Return the Panel1 property value.
 * @return java.awt.Panel
 */
private java.awt.Panel getMainPanel() {
	if (mainPanel == null) {
		try {
			mainPanel = new java.awt.Panel();
			mainPanel.setName("Panel1");
			// GridLayout with a fixed row count derives the columns as (components + rows - 1) /
			// rows. A 13th label would give (13 + 11) / 12 = 2 columns and split the text
			// sideways.
			mainPanel.setLayout(createGridLayout());
			// SystemColor.info follows the platform's tooltip colour, while the yellow of the
			// outer panel shows around this panel.
			mainPanel.setBackground(java.awt.SystemColor.info);
			// Rows fill top to bottom in add order, so this order fixes what is shown where;
			// GridLayout ignores the name constraint. getMainPanel() returns the field already
			// assigned above and does not rebuild it.
			getMainPanel().add(getTitleLabel(), getTitleLabel().getName());
			getMainPanel().add(getFirstExtraLabel(), getFirstExtraLabel().getName());
			getMainPanel().add(getGeneratedMessageLabel(), getGeneratedMessageLabel().getName());
			getMainPanel().add(getSecondExtraLabel(), getSecondExtraLabel().getName());
			getMainPanel().add(getThirdExtraLabel(), getThirdExtraLabel().getName());
			getMainPanel().add(getFourthExtraLabel(), getFourthExtraLabel().getName());
			getMainPanel().add(getFifthExtraLabel(), getFifthExtraLabel().getName());
			getMainPanel().add(getSixthExtraLabel(), getSixthExtraLabel().getName());
			getMainPanel().add(getRegenerateLabel(), getRegenerateLabel().getName());
			getMainPanel().add(getNextCancelLabel(), getNextCancelLabel().getName());
			getMainPanel().add(getHelpTextLabel(), getHelpTextLabel().getName());
			getMainPanel().add(getHelpButtonLabel(), getHelpButtonLabel().getName());
		} catch (java.lang.Throwable e) {
			handleError(e);
		}
	}
	return mainPanel;
}
/**
 * Return the GridLayout property value.
 * @return java.awt.GridLayout
 */
private java.awt.GridLayout createGridLayout() {
	java.awt.GridLayout gridLayout = null;
	try {
		// Twelve rows in one column, matching the twelve labels added in getMainPanel.
		gridLayout = new java.awt.GridLayout(12, 1);
	} catch (java.lang.Throwable e) {
		handleError(e);
	}
	return gridLayout;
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
	setName("PAttenzione");
	setLayout(new java.awt.BorderLayout());
	setBackground(java.awt.Color.yellow);
	// Initial size only. main sizes its frame from it, but a parent's layout manager may resize
	// the panel.
	setSize(709, 197);
	// North gives the inner panel only its preferred height, so the rest of the 197 pixels shows
	// the yellow background.
	add(getMainPanel(), "North");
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
			// A test frame class is used when it can be loaded. Any failure to load or instantiate
			// it falls back to a plain Frame.
			Class aFrameClass = Class.forName("com.ibm.uvm.abt.edit.TestFrame");
			frame = (java.awt.Frame) aFrameClass.newInstance();
		} catch (Throwable ivjExc) {
			frame = new java.awt.Frame();
		}

		/* Create an instance of the component class and add it to the frame.*/
		java.awt.Component aPAttenzione = new PAttenzione();
		frame.add("Center", aPAttenzione);
		// The frame's size includes its decorations, so the visible panel area is somewhat smaller
		// than 709 x 197.
		frame.setSize(aPAttenzione.getSize());
		frame.setVisible(true);
	} catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of java.awt.Panel");
		// The message goes to System.err but the stack trace goes to System.out, so the two may
		// appear apart.
		exception.printStackTrace(System.out);
	}
}/**
 * Labela1 property value setter.
 * @param newValue java.lang.String
 */
public void setLabela1Text(String newValue) {
		// Goes through the lazy getter, so it works before or after the panel is shown. Labela1 to
		// Labela6 fill grid rows 2, 4, 5, 6, 7 and 8 in that order.
		getFirstExtraLabel().setText(newValue);
}/**
 * Labela2 property value setter.
 * @param newValue java.lang.String
 */
public void setLabela2Text(String newValue) {
		getSecondExtraLabel().setText(newValue);
}/**
 * Labela3 property value setter.
 * @param newValue java.lang.String
 */
public void setLabela3Text(String newValue) {
		getThirdExtraLabel().setText(newValue);
}/**
 * Labela4 property value setter.
 * @param newValue java.lang.String
 */
public void setLabela4Text(String newValue) {
		getFourthExtraLabel().setText(newValue);
}/**
 * Labela5 property value setter.
 * @param newValue java.lang.String
 */
public void setLabela5Text(String newValue) {
		getFifthExtraLabel().setText(newValue);
}/**
 * Labela6 property value setter.
 * @param newValue java.lang.String
 */
public void setLabela6Text(String newValue) {
		getSixthExtraLabel().setText(newValue);
}
}
