/*
 * Modal Swing dialog that edits eleven integer security levels held in one tree node's
 * SecuritySettings: five on a privacy tab and six on a correctness tab, each shown by a
 * ButtonGroupComponent. The constructor loads the node's values into the groups and applies the
 * plausibility caps, then blocks in show() until the dialog is disposed. Every button and group
 * reports to actionPerformed, which applies reset presets, reruns the caps and enables or disables
 * the reset buttons. On OK, a leaf node is checked against its neighbouring siblings and its
 * values at open, with prompts, and changeMonotonySettings then writes the node and adjusts its
 * siblings. An inner node is written directly and its subtree updated through the owning
 * CommunicationSecurityDialog, while Cancel or closing the window disposes without writing.
 */
package goals.awt;

import goals.SecuritySettings;

import help.Help;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Acts as its own listener for all buttons and level groups, so actionPerformed dispatches by
 * comparing the event source against each field.
 */
public class UserSecurityDefinitionDialog
	extends JDialog
	implements ActionListener {
	/**
	 * Return codes of showCorrectnessMonotonyCheckDialog. CHANGE_TRANSACTION makes monotonyCheck
	 * set a flag that copies an accountability value to every sibling, CHANGE_ACTION leaves the
	 * siblings alone, and ABORT makes monotonyCheck fail so the dialog stays open.
	 */
	private static final int CHANGE_TRANSACTION = 0;
	private static final int CHANGE_ACTION      = 1;
	private static final int ABORT              = 2;

	private Container container;
	private JButton okButton, cancelButton, helpButton, resetHighPrivacyButton,
		resetMiddlePrivacyButton, resetLowPrivacyButton,
		resetHighCorrectnessButton, resetMiddleCorrectnessButton,
		resetLowCorrectnessButton;
	private JPanel privacyPanel, correctnessPanel;
	private ButtonGroupComponent privacyContentCipherButtons,
		privacyContentHideButtons, privacyIWantAnonymityButtons,
		privacyIWantInvisibilityButtons, privacyPartnerShouldAnonymityButtons,
		correctnessContentIntegrityButtons,
		correctnessContentAvailabilityButtons,
		correctnessIWantAccountabilityButtons,
		correctnessIWantReachabilityButtons,
		correctnessPartnerShouldAccountabilityButtons,
		correctnessPartnerShouldReachabilityButtons;
	/**
	 * Node whose SecuritySettings user object is edited; on OK for a leaf, its siblings and parent
	 * are also read and written.
	 */
	private DefaultMutableTreeNode selectedNode;
	/**
	 * Node values as read when the dialog opened, in the index layout of getValues. Zurücksetzen
	 * in the anonymity prompt restores a group from this array, and the accountability prompts
	 * compare against its indices 7 and 9 rather than against siblings.
	 */
	private int[] originalValues;
	private JTabbedPane tabbedPane;

	/**
	 * Set only by monotonyCheck after the user accepts a prompt, and read only by
	 * changeMonotonySettings. actionPerformed clears them before each check, so a prompt aborted
	 * on an earlier OK press leaves no flag behind.
	 */
	private boolean makePreviousOwnPrivacyChanges,
		makePreviousPartnerPrivacyChanges, makeNextOwnPrivacyChanges,
		makeNextPartnerPrivacyChanges, changeOwnTransaction,
		changePartnerTransaction;
	private Help help;
	private CommunicationSecurityDialog communicationSecurityDialog;
	/**
	 * Paired with DO_NOTHING_ON_CLOSE, closing the window just disposes, like Cancel, so no values
	 * are written to the node.
	 */
	private WindowAdapter myWindowAdapter = new WindowAdapter() {
		public void windowClosing(WindowEvent we) {
			dispose();
		}
	};

	/**
	  * Creates a modal Dialog.
	  * Two cases are distinguised when the user presses the okButton:
	  * <ul>
	  * <li>If the selected node is a leaf, request monotony check if
	  *     necessary and set changes in own node.
	  * <li>If the selected node is a subtree, set all nodes in this subtree.
	  * </ul>
	  */
	public UserSecurityDefinitionDialog(
		CommunicationSecurityDialog communicationSecurityDialog,
		DefaultMutableTreeNode selectedNode, Help help
		) {
		// Modal, and owned by Swing's one shared hidden frame rather than by a visible window, so
		// no owner is left behind when it is disposed. The node's text becomes part of the title.
		super(
			(Frame) null,
			"Benutzerdefinierte Sicherheitsforderungen - "
				+ selectedNode.toString(),
			true
			);
		this.communicationSecurityDialog = communicationSecurityDialog;

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(myWindowAdapter);

		this.selectedNode = selectedNode;
		this.help = help;
		// The user object must be a SecuritySettings, otherwise this cast fails; its values seed
		// the groups below and are kept for the prompts on OK.
		originalValues =
			((SecuritySettings) selectedNode.getUserObject())
				.getUserDefinedValues();

		// Define constraints to layout the panel:
		GridBagLayout layout = new GridBagLayout();

		// Reused and mutated for the top label, the tab pane and the bottom buttons. This works
		// because GridBagLayout.setConstraints stores a copy for each component, so later changes
		// do not affect components already registered.
		GridBagConstraints constraints = new GridBagConstraints();

		// REMAINDER ends the grid row, so each label and each group sits on a line of its own
		// inside its section panel.
		GridBagConstraints labelConstraints = new GridBagConstraints();
		labelConstraints.anchor = GridBagConstraints.NORTHWEST;
		labelConstraints.insets = new Insets(0, 5, 0, 5);
		labelConstraints.gridwidth = GridBagConstraints.REMAINDER;

		GridBagConstraints spacerConstraints = new GridBagConstraints();
		spacerConstraints.anchor = GridBagConstraints.NORTHWEST;
		// The 20-pixel top inset is what separates the two settings inside one section; the blank
		// labels added with these constraints carry that gap.
		spacerConstraints.insets = new Insets(20, 5, 0, 5);
		spacerConstraints.gridwidth = GridBagConstraints.REMAINDER;

		GridBagConstraints subLabelConstraints = new GridBagConstraints();
		subLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		subLabelConstraints.insets = new Insets(0, 5, 0, 5);
		subLabelConstraints.gridwidth = GridBagConstraints.REMAINDER;

		// With no gridwidth, the first two section panels share a row with the third, whose
		// fullPanelConstraints end that row; the reset panel then takes the whole next row.
		GridBagConstraints panelConstraints = new GridBagConstraints();
		panelConstraints.anchor = GridBagConstraints.NORTHWEST;
		panelConstraints.fill = GridBagConstraints.BOTH;
		panelConstraints.weightx = 1.0;
		panelConstraints.weighty = 1.0;

		GridBagConstraints fullPanelConstraints = new GridBagConstraints();
		fullPanelConstraints.fill = GridBagConstraints.BOTH;
		fullPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
		fullPanelConstraints.weightx = 1.0;
		fullPanelConstraints.weighty = 1.0;

		GridBagConstraints buttonGroupConstraints = new GridBagConstraints();
		buttonGroupConstraints.anchor = GridBagConstraints.NORTHWEST;
		buttonGroupConstraints.gridwidth = GridBagConstraints.REMAINDER;
		buttonGroupConstraints.weightx = 1.0;
		buttonGroupConstraints.weighty = 1.0;

		GridBagConstraints resetPanelConstraints = new GridBagConstraints();
		resetPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
		resetPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		resetPanelConstraints.weightx = 1.0;

		// High is anchored east and low west, both with weight 1, while middle has no weight. The
		// spare width therefore goes evenly to the outer sides, and the three buttons stay grouped
		// in the middle.
		GridBagConstraints resetHighConstraints = new GridBagConstraints();
		resetHighConstraints.anchor = GridBagConstraints.EAST;
		resetHighConstraints.insets = new Insets(0, 0, 7, 0);
		resetHighConstraints.weightx = 1.0;

		GridBagConstraints resetMiddleConstraints = new GridBagConstraints();
		resetMiddleConstraints.insets = new Insets(0, 7, 7, 0);

		GridBagConstraints resetLowConstraints = new GridBagConstraints();
		resetLowConstraints.anchor = GridBagConstraints.WEST;
		resetLowConstraints.insets = new Insets(0, 7, 7, 0);
		resetLowConstraints.weightx = 1.0;

		// Define user interface:
		container = getContentPane();
		container.setLayout(layout);

		JLabel label;

		label = new JLabel("Forderungen einstellen für:");
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(label, constraints);
		container.add(label);

		// Set up the panel for the privacy part:
		privacyPanel = new JPanel();
		// The same GridBagLayout instance serves the content pane, both tabs and every section
		// panel; it looks up constraints per component, so one instance can lay out several
		// containers.
		privacyPanel.setLayout(layout);

		// One black LineBorder is shared by every titled border on both tabs.
		LineBorder lineBorder = new LineBorder(Color.black);
		TitledBorder titledBorder;
		JPanel panel;

		// Section "Inhalte":
		titledBorder = new TitledBorder(lineBorder);
		titledBorder.setTitle("Inhalte");

		panel = new JPanel();
		layout.setConstraints(panel, panelConstraints);
		panel.setBorder(titledBorder);
		panel.setLayout(layout);
		privacyPanel.add(panel);

		label = new JLabel("vertraulich kommunizieren");
		label.setForeground(Color.black);
		layout.setConstraints(label, labelConstraints);
		panel.add(label);

		privacyContentCipherButtons =
			new ButtonGroupComponent(
				"images/confidentialityOn.gif",
				"images/confidentialityEqual.gif",
				"images/confidentialityOff.gif",
				true,
				"Nachrichteninhalte sollen nur dem Partner bekannt werden",
				"Nachrichteninhalte dürfen allen bekannt werden"
				);
		// Registering the dialog lets actionPerformed enable all reset buttons again after the
		// user changes this level by hand.
		privacyContentCipherButtons.addActionListener(this);
		layout.setConstraints(
			privacyContentCipherButtons,
			buttonGroupConstraints
			);
		panel.add(privacyContentCipherButtons);

		JComponent blankLabel = new JLabel(" ");
		blankLabel.setForeground(Color.black);
		layout.setConstraints(blankLabel, spacerConstraints);
		panel.add(blankLabel);

		label = new JLabel("verdeckt kommunizieren");
		label.setForeground(Color.black);
		layout.setConstraints(label, subLabelConstraints);
		panel.add(label);

		privacyContentHideButtons =
			new ButtonGroupComponent(
				"images/hiddenOn.gif",
				"images/hiddenEqual.gif",
				"images/hiddenOff.gif",
				true,
				"Von der geheimen Nachricht darf nur der Partner wissen",
				"Von der geheimen Nachricht dürfen alle wissen"
				);
		privacyContentHideButtons.addActionListener(this);
		layout.setConstraints(privacyContentHideButtons, buttonGroupConstraints);
		panel.add(privacyContentHideButtons);

		// Section "Ich will":
		panel = new JPanel();
		layout.setConstraints(panel, panelConstraints);
		privacyPanel.add(panel);
		titledBorder = new TitledBorder(lineBorder);
		titledBorder.setTitle("Ich will");
		panel.setBorder(titledBorder);
		panel.setLayout(layout);

		label = new JLabel("anonym kommunizieren");
		label.setForeground(Color.black);
		layout.setConstraints(label, labelConstraints);
		panel.add(label);

		privacyIWantAnonymityButtons =
			new ButtonGroupComponent(
				"images/anonymityOn.gif",
				"images/anonymityEqual.gif",
				"images/anonymityOff.gif",
				true,
				"Ich will anonym sein",
				"Andere sollen meine Identität erfahren können"
				);
		privacyIWantAnonymityButtons.addActionListener(this);
		layout.setConstraints(privacyIWantAnonymityButtons, buttonGroupConstraints);
		panel.add(privacyIWantAnonymityButtons);

		blankLabel = new JLabel(" ");
		blankLabel.setForeground(Color.black);
		layout.setConstraints(blankLabel, spacerConstraints);
		panel.add(blankLabel);

		label = new JLabel("unbeobachtbar kommunizieren");
		label.setForeground(Color.black);
		layout.setConstraints(label, subLabelConstraints);
		panel.add(label);

		privacyIWantInvisibilityButtons =
			new ButtonGroupComponent(
				"images/invisibilityOn.gif",
				"images/invisibilityEqual.gif",
				"images/invisibilityOff.gif",
				false,
				"Andere sollen nicht sehen, daß ich sende bzw. empfange",
				"Andere dürfen sehen, daß ich sende bzw. empfange"
				);
		privacyIWantInvisibilityButtons.addActionListener(this);
		layout.setConstraints(
			privacyIWantInvisibilityButtons,
			buttonGroupConstraints
			);
		panel.add(privacyIWantInvisibilityButtons);

		// Section "Der Partner soll":
		panel = new JPanel();
		layout.setConstraints(panel, fullPanelConstraints);
		privacyPanel.add(panel);
		titledBorder = new TitledBorder(lineBorder);
		titledBorder.setTitle("Der Partner soll");
		panel.setBorder(titledBorder);
		panel.setLayout(layout);

		label = new JLabel("anonym kommunizieren");
		label.setForeground(Color.black);
		layout.setConstraints(label, labelConstraints);
		panel.add(label);

		privacyPartnerShouldAnonymityButtons =
			new ButtonGroupComponent(
				"images/anonymityOn.gif",
				"images/anonymityEqual.gif",
				"images/anonymityOff.gif",
				true,
				"Der Partner soll anonym sein",
				"Ich will die Identität des Partners kennen"
				);
		privacyPartnerShouldAnonymityButtons.addActionListener(this);
		layout.setConstraints(
			privacyPartnerShouldAnonymityButtons,
			buttonGroupConstraints
			);
		panel.add(privacyPartnerShouldAnonymityButtons);

		// Section "Zurücksetzen auf":
		panel = new JPanel();
		titledBorder = new TitledBorder(lineBorder);
		titledBorder.setTitle("Zurücksetzen auf:");
		panel.setBorder(titledBorder);
		panel.setLayout(layout);
		layout.setConstraints(panel, resetPanelConstraints);
		privacyPanel.add(panel);

		resetHighPrivacyButton = new JButton("hohe Sicherheit");
		resetHighPrivacyButton.addActionListener(this);
		layout.setConstraints(resetHighPrivacyButton, resetHighConstraints);
		panel.add(resetHighPrivacyButton);

		resetMiddlePrivacyButton = new JButton("mittlere Sicherheit");
		resetMiddlePrivacyButton.addActionListener(this);
		layout.setConstraints(resetMiddlePrivacyButton, resetMiddleConstraints);
		panel.add(resetMiddlePrivacyButton);

		resetLowPrivacyButton = new JButton("niedrige Sicherheit");
		resetLowPrivacyButton.addActionListener(this);
		layout.setConstraints(resetLowPrivacyButton, resetLowConstraints);
		panel.add(resetLowPrivacyButton);

		// Set up the panel for the correctness part:
		correctnessPanel = new JPanel();
		correctnessPanel.setLayout(layout);

		// Section "Inhalte":
		panel = new JPanel();
		titledBorder = new TitledBorder(lineBorder);
		titledBorder.setTitle("Inhalte");
		panel.setBorder(titledBorder);
		panel.setLayout(layout);
		layout.setConstraints(panel, panelConstraints);
		correctnessPanel.add(panel);

		label = new JLabel("zusätzliche Integritätsmaßnahmen");
		label.setForeground(Color.black);
		layout.setConstraints(label, labelConstraints);
		panel.add(label);

		correctnessContentIntegrityButtons =
			new ButtonGroupComponent(
				"images/integrityOn.gif",
				"images/integrityEqual.gif",
				"images/integrityOff.gif",
				true,
				"Ich will zusätzliche Integritätsmaßnahmen",
				"Die normale Integrität reicht mir"
				);
		correctnessContentIntegrityButtons.addActionListener(this);
		layout.setConstraints(
			correctnessContentIntegrityButtons,
			buttonGroupConstraints
			);
		panel.add(correctnessContentIntegrityButtons);

		blankLabel = new JLabel(" ");
		blankLabel.setForeground(Color.black);
		layout.setConstraints(blankLabel, spacerConstraints);
		panel.add(blankLabel);

		label = new JLabel("zusätzliche Verfügbarkeitsmaßnahmen");
		label.setForeground(Color.black);
		layout.setConstraints(label, subLabelConstraints);
		panel.add(label);

		correctnessContentAvailabilityButtons =
			new ButtonGroupComponent(
				"images/availabilityOn.gif",
				"images/availabilityEqual.gif",
				"images/availabilityOff.gif",
				true,
				"Ich will zusätzliche Verfügbarkeitsmaßnahmen",
				"Die normale Verfügbarkeit reicht mir"
				);
		correctnessContentAvailabilityButtons.addActionListener(this);
		layout.setConstraints(
			correctnessContentAvailabilityButtons,
			buttonGroupConstraints
			);
		panel.add(correctnessContentAvailabilityButtons);

		// Section "Ich will":
		panel = new JPanel();
		titledBorder = new TitledBorder(lineBorder);
		titledBorder.setTitle("Ich will");
		panel.setBorder(titledBorder);
		panel.setLayout(layout);
		layout.setConstraints(panel, panelConstraints);
		correctnessPanel.add(panel);

		label = new JLabel("zurechenbar kommunizieren");
		label.setForeground(Color.black);
		layout.setConstraints(label, labelConstraints);
		panel.add(label);

		correctnessIWantAccountabilityButtons =
			new ButtonGroupComponent(
				"images/accountabilityOn.gif",
				"images/accountabilityEqual.gif",
				"images/accountabilityOff.gif",
				true,
				"Ich will Beweismittel liefern",
				"Ich will keine Beweismittel liefern"
				);
		correctnessIWantAccountabilityButtons.addActionListener(this);
		layout.setConstraints(
			correctnessIWantAccountabilityButtons,
			buttonGroupConstraints
			);
		panel.add(correctnessIWantAccountabilityButtons);

		// The first of the two label lines carries the spacer insets here, taking the place of the
		// blank label used in the other sections.
		label = new JLabel("zusätzliche Maßnahmen, um den Partner");
		label.setForeground(Color.black);
		layout.setConstraints(label, spacerConstraints);
		panel.add(label);

		label = new JLabel("zu erreichen");
		label.setForeground(Color.black);
		layout.setConstraints(label, subLabelConstraints);
		panel.add(label);

		correctnessIWantReachabilityButtons =
			new ButtonGroupComponent(
				"images/reachabilityOn.gif",
				"images/reachabilityEqual.gif",
				"images/reachabilityOff.gif",
				true,
				"Ich will den Partner unbedingt erreichen",
				"Ich will den Partner erreichen"
				);
		correctnessIWantReachabilityButtons.addActionListener(this);
		layout.setConstraints(
			correctnessIWantReachabilityButtons,
			buttonGroupConstraints
			);
		panel.add(correctnessIWantReachabilityButtons);

		// Section "Der Partner soll":
		panel = new JPanel();
		titledBorder = new TitledBorder(lineBorder);
		titledBorder.setTitle("Der Partner soll");
		panel.setBorder(titledBorder);
		panel.setLayout(layout);
		layout.setConstraints(panel, fullPanelConstraints);
		correctnessPanel.add(panel);

		label = new JLabel("zurechenbar kommunizieren");
		label.setForeground(Color.black);
		layout.setConstraints(label, labelConstraints);
		panel.add(label);

		correctnessPartnerShouldAccountabilityButtons =
			new ButtonGroupComponent(
				"images/accountabilityOn.gif",
				"images/accountabilityEqual.gif",
				"images/accountabilityOff.gif",
				true,
				"Der Partner soll Beweismittel liefern",
				"Der Partner braucht keine Beweismittel zu liefern"
				);
		correctnessPartnerShouldAccountabilityButtons.addActionListener(this);
		layout.setConstraints(
			correctnessPartnerShouldAccountabilityButtons,
			buttonGroupConstraints
			);
		panel.add(correctnessPartnerShouldAccountabilityButtons);

		blankLabel = new JLabel(" ");
		blankLabel.setForeground(Color.black);
		layout.setConstraints(blankLabel, spacerConstraints);
		panel.add(blankLabel);

		label = new JLabel("mich erreichen");
		label.setForeground(Color.black);
		layout.setConstraints(label, subLabelConstraints);
		panel.add(label);

		correctnessPartnerShouldReachabilityButtons =
			new ButtonGroupComponent(
				"images/reachabilityOn.gif",
				"images/reachabilityEqual.gif",
				"images/reachabilityOff.gif",
				false,
				"Ich will erreichbar sein",
				"Ich will nicht gestört werden"
				);
		correctnessPartnerShouldReachabilityButtons.addActionListener(this);
		layout.setConstraints(
			correctnessPartnerShouldReachabilityButtons,
			buttonGroupConstraints
			);
		panel.add(correctnessPartnerShouldReachabilityButtons);

		// Section "Zurücksetzen auf":
		panel = new JPanel();
		titledBorder = new TitledBorder(lineBorder);
		titledBorder.setTitle("Zurücksetzen auf:");
		panel.setBorder(titledBorder);
		panel.setLayout(layout);
		layout.setConstraints(panel, resetPanelConstraints);
		correctnessPanel.add(panel);

		resetHighCorrectnessButton = new JButton("hohe Sicherheit");
		resetHighCorrectnessButton.addActionListener(this);
		layout.setConstraints(resetHighCorrectnessButton, resetHighConstraints);
		panel.add(resetHighCorrectnessButton);

		resetMiddleCorrectnessButton = new JButton("mittlere Sicherheit");
		resetMiddleCorrectnessButton.addActionListener(this);
		layout.setConstraints(
			resetMiddleCorrectnessButton,
			resetMiddleConstraints
			);
		panel.add(resetMiddleCorrectnessButton);

		resetLowCorrectnessButton = new JButton("niedrige Sicherheit");
		resetLowCorrectnessButton.addActionListener(this);
		layout.setConstraints(resetLowCorrectnessButton, resetLowConstraints);
		panel.add(resetLowCorrectnessButton);

		// Tab order matters only for display; both panels exist for the whole life of the dialog,
		// so getValues can read every group whichever tab is shown.
		tabbedPane = new JTabbedPane();
		tabbedPane.add("Privatheit", privacyPanel);
		tabbedPane.add("Korrektheit", correctnessPanel);

		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		// Weights of 1 in both directions give the tab pane all spare space, while the buttons
		// below keep a weighty of 0.
		layout.setConstraints(tabbedPane, constraints);
		container.add(tabbedPane);

		okButton = new JButton("OK");
		okButton.addActionListener(this);
		// OK is anchored east and Help west, each with weight 0.5, and Cancel has none, so the
		// three buttons sit together in the centre of the row.
		constraints.anchor = GridBagConstraints.EAST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(7, 0, 7, 0);
		constraints.weightx = 0.5;
		constraints.weighty = 0.0;
		layout.setConstraints(okButton, constraints);
		container.add(okButton);

		cancelButton = new JButton("Abbrechen");
		cancelButton.addActionListener(this);
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.insets = new Insets(7, 7, 7, 0);
		constraints.weightx = 0.0;
		layout.setConstraints(cancelButton, constraints);
		container.add(cancelButton);

		helpButton = new JButton("Hilfe");
		helpButton.addActionListener(this);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.5;
		layout.setConstraints(helpButton, constraints);
		container.add(helpButton);

		// The stored levels are loaded before the checks so the caps start from them. All reset
		// buttons start enabled, since none has been disabled yet.
		setValues(originalValues);
		privacyPlausibilityCheck();
		correctnessPlausibilityCheck();

		// Fixing the size before pack keeps the packed size final, so the centring below uses the
		// size the dialog will keep.
		setResizable(false);
		pack();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = getSize();

		// Centres the dialog on the screen; for example, a 1024x768 screen and a 400x300 dialog
		// give the location (312, 234).
		setLocation(
			(screenSize.width  - size.width)  / 2,
			(screenSize.height - size.height) / 2
			);
		requestFocus();
		// On a modal dialog show() blocks until dispose, so the constructor returns only after OK
		// succeeds, Cancel is pressed or the window is closed.
		show();
	}

	/**
	 * Dispatches on the event source. Each reset preset sets every level of one tab, disables its
	 * own reset button, enables the other two and reruns that tab's caps. Any manual change
	 * enables all three reset buttons again, but only groups that feed a cap rerun the check.
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == okButton) {
			// A leaf is checked for monotony first, a subtree is set as a whole:
			if (selectedNode.isLeaf()) {
				makePreviousOwnPrivacyChanges = false;
				makePreviousPartnerPrivacyChanges = false;
				makeNextOwnPrivacyChanges = false;
				makeNextPartnerPrivacyChanges = false;
				changeOwnTransaction = false;
				changePartnerTransaction = false;

				// When monotonyCheck returns false, the dialog stays open with the current levels,
				// including any level restored by Zurücksetzen, so the user can adjust and press
				// OK again.
				if (monotonyCheck()) {
					changeMonotonySettings();
					dispose();
				}
			}
			else {
				((SecuritySettings) selectedNode.getUserObject())
					.setUserDefinedValues(getValues());
				// In this subtree case no prompts run and no siblings are adjusted.
				communicationSecurityDialog.setSubTreeSecurity(3);
				dispose();
			}
		}

		else if (e.getSource() == cancelButton) {
			dispose();
		}

		else if (e.getSource() == helpButton) {
			// The current help window is closed before the field is replaced by the newly created
			// one.
			help.vanishWindow();
			// Replaces any open help window with a fresh one. "goals/HelpSet.hs" is appended
			// directly to the "dalbelia_help" property, so the property must end with a path
			// separator. If the property is unset, the text "null" is inserted.
			help = new Help(
				"file:///"
					+ System.getProperty("dalbelia_help")
					+ "goals/HelpSet.hs"
				);
			help.viewPage("expert");
		}

		else if (e.getSource() == resetHighPrivacyButton) {
			setPrivacy(1, 1, 1, 1, 5);
			setPrivacyButtons(false, true, true);
			// With invisibility at 1, the check caps hide at 1 and then caps cipher at the level
			// hide now holds.
			privacyPlausibilityCheck();
		}

		else if (e.getSource() == resetMiddlePrivacyButton) {
			setPrivacy(2, 2, 2, 2, 4);
			setPrivacyButtons(true, false, true);
			privacyPlausibilityCheck();
		}

		else if (e.getSource() == resetLowPrivacyButton) {
			setPrivacy(4, 4, 4, 4, 2);
			setPrivacyButtons(true, true, false);
			// With invisibility at 4, hide is capped at 4 and cipher at the resulting hide level.
			privacyPlausibilityCheck();
		}

		else if (e.getSource() == resetHighCorrectnessButton) {
			setCorrectness(1, 1, 5, 1, 1, 3);
			setCorrectnessButtons(false, true, true);
			// Example: reachabilities 1 and 3 cap availability at 1, and integrity is capped at
			// the minimum of availability, 5 and 1.
			correctnessPlausibilityCheck();
		}

		else if (e.getSource() == resetMiddleCorrectnessButton) {
			setCorrectness(2, 2, 4, 2, 2, 3);
			setCorrectnessButtons(true, false, true);
			correctnessPlausibilityCheck();
		}

		else if (e.getSource() == resetLowCorrectnessButton) {
			setCorrectness(4, 4, 2, 3, 4, 3);
			setCorrectnessButtons(true, true, false);
			// Example: reachabilities 3 and 3 cap availability at 3, below the preset's 4, so the
			// availability shown depends on how the group applies that cap; integrity is then
			// capped by the minimum of availability, 2 and 4.
			correctnessPlausibilityCheck();
		}

		else if (
			e.getSource() == privacyIWantInvisibilityButtons
				|| e.getSource() == privacyContentHideButtons
			) {
			// Invisibility caps hide and hide caps cipher, so a change to either one reruns the
			// privacy check.
			setPrivacyButtons(true, true, true);
			privacyPlausibilityCheck();
		}

		else if (
			e.getSource() == privacyIWantAnonymityButtons
				|| e.getSource() == privacyPartnerShouldAnonymityButtons
			) {
			// Anonymity levels feed no cap; they are compared with the siblings only when OK is
			// pressed.
			setPrivacyButtons(true, true, true);
		}

		else if (e.getSource() == privacyContentCipherButtons) {
			// After a manual change all reset buttons are enabled again:
			setPrivacyButtons(true, true, true);
		}

		else if (e.getSource() == correctnessContentIntegrityButtons) {
			// Integrity is only ever capped and is never an input to a cap, so no recheck is
			// needed.
			setCorrectnessButtons(true, true, true);
		}

		else if (
			e.getSource() == correctnessContentAvailabilityButtons
				|| e.getSource() == correctnessIWantAccountabilityButtons
				|| e.getSource() == correctnessIWantReachabilityButtons
				|| e.getSource() == correctnessPartnerShouldAccountabilityButtons
				|| e.getSource() == correctnessPartnerShouldReachabilityButtons
			) {
			// Each of these groups feeds either the availability cap or the integrity cap.
			setCorrectnessButtons(true, true, true);
			correctnessPlausibilityCheck();
		}
	}

	/**
	 * Runs only after monotonyCheck succeeds. It writes the dialog values to the selected node,
	 * then applies the changes the user accepted by walking the siblings outward. Example:
	 * own-anonymity values 1, 2, 3, 4 in sibling order, with the third set to 1. The backward walk
	 * lowers 2 to 1, then meets 1, which is not larger, and stops.
	 */
	private void changeMonotonySettings() {
		int[] values = getValues();
		DefaultMutableTreeNode previous;
		DefaultMutableTreeNode next;
		SecuritySettings settings;
		int[] settingParameters;
		boolean stop;

		// Set own settings first:
		((SecuritySettings) selectedNode.getUserObject())
			.setUserDefinedValues(values);

		// Change values for previous sibling(s) if necessary:
		if (makePreviousOwnPrivacyChanges || makePreviousPartnerPrivacyChanges) {
			stop = false;
			// Stop if there is no previous sibling:
			previous = selectedNode.getPreviousSibling();
			if (previous == null) {
				stop = true;
			}

			while (!stop) {
				settings = (SecuritySettings) previous.getUserObject();
				settingParameters = settings.getUserDefinedValues();

				if (makePreviousOwnPrivacyChanges) {
					if (values[2] < settingParameters[2]) {
						settingParameters[2] = values[2];
						settings.setUserDefinedValues(settingParameters);
					}
					else {
						stop = true;
					}
				}

				// When both flags are set, a sibling that fails either comparison ends the walk
				// after this sibling, even if the other field was already updated on it.
				if (makePreviousPartnerPrivacyChanges) {
					if (values[4] < settingParameters[4]) {
						settingParameters[4] = values[4];
						settings.setUserDefinedValues(settingParameters);
					}
					else {
						stop = true;
					}
				}

				// Stop if there is no further previous sibling:
				previous = previous.getPreviousSibling();
				if (previous == null) {
					stop = true;
				}
			}
		}

		// Change values for next sibling(s) if necessary:
		if (makeNextOwnPrivacyChanges || makeNextPartnerPrivacyChanges) {
			stop = false;
			// Stop if there is no next sibling:
			next = selectedNode.getNextSibling();
			if (next == null) {
				stop = true;
			}

			while (!stop) {
				settings = (SecuritySettings) next.getUserObject();
				settingParameters = settings.getUserDefinedValues();

				// This is the mirror image of the backward walk: following siblings are raised to
				// the new value until one already has at least that value, which keeps indices 2
				// and 4 non-decreasing in sibling order.
				if (makeNextOwnPrivacyChanges) {
					if (values[2] > settingParameters[2]) {
						settingParameters[2] = values[2];
						settings.setUserDefinedValues(settingParameters);
					}
					else {
						stop = true;
					}
				}

				if (makeNextPartnerPrivacyChanges) {
					if (values[4] > settingParameters[4]) {
						settingParameters[4] = values[4];
						settings.setUserDefinedValues(settingParameters);
					}
					else {
						stop = true;
					}
				}

				// Stop if there is no further next sibling:
				next = next.getNextSibling();
				if (next == null) {
					stop = true;
				}
			}
		}

		// Change values for all siblings if necessary:
		if (changeOwnTransaction || changePartnerTransaction) {
			DefaultMutableTreeNode node;
			// Walks every child of the parent, the selected node included, so the node must have a
			// parent. Each sibling's array also passes through both array checks, which can change
			// indices 0, 1, 5 and 6 on siblings the user did not edit.
			Enumeration siblings = selectedNode.getParent().children();
			while (siblings.hasMoreElements()) {
				node = (DefaultMutableTreeNode) siblings.nextElement();
				settings = (SecuritySettings) node.getUserObject();
				settingParameters = settings.getUserDefinedValues();

				if (changeOwnTransaction) {
					settingParameters[7] = values[7];
				}

				if (changePartnerTransaction) {
					settingParameters[9] = values[9];
				}

				// The two checks touch disjoint indices (0, 1 and 3 versus 5 to 10), so their
				// order does not matter.
				privacyPlausibilityCheck(settingParameters);
				correctnessPlausibilityCheck(settingParameters);

				settings.setUserDefinedValues(settingParameters);
			}
		}
	}

	/**
	  * Supports correctness generalization:
	  * <ul>
	  * <li>ContentAvailability is limited by IWantReachability
	  * <li>ContentAvailability is limited by PartnerShouldReachability
	  * <li>ContentIntegrity is limited by ContentAvailability
	  * <li>ContentIntegrity is limited by IWantAccountability
	  * <li>ContentIntegrity is limited by PartnerShouldAccountability
	  * </ul>
	  */
	private void correctnessPlausibilityCheck() {
		int maxReachabilityLevel,
			maxAvailabilityLevel,
			maxAccountabilityLevel;

		// Example: own reachability 3 and partner reachability 2 cap availability at 2. With
		// availability at 2, own accountability 4 and partner accountability 1, integrity is
		// capped at 1.
		maxReachabilityLevel = correctnessIWantReachabilityButtons.getLevel();
		if (
			correctnessPartnerShouldReachabilityButtons.getLevel()
				< maxReachabilityLevel
			) {
			maxReachabilityLevel =
				correctnessPartnerShouldReachabilityButtons.getLevel();
		}

		correctnessContentAvailabilityButtons.setMaxLevel(maxReachabilityLevel);
		// Availability is read back after its cap is applied, so the integrity cap uses the level
		// the group now holds.
		maxAvailabilityLevel =
			correctnessContentAvailabilityButtons.getLevel();

		maxAccountabilityLevel = maxAvailabilityLevel;
		if (
			correctnessIWantAccountabilityButtons.getLevel()
				< maxAccountabilityLevel
			) {
			maxAccountabilityLevel =
				correctnessIWantAccountabilityButtons.getLevel();
		}
		if (
			correctnessPartnerShouldAccountabilityButtons.getLevel()
				< maxAccountabilityLevel
			) {
			maxAccountabilityLevel =
				correctnessPartnerShouldAccountabilityButtons.getLevel();
		}

		correctnessContentIntegrityButtons.setMaxLevel(maxAccountabilityLevel);
	}

	/**
	  * Same rules as correctnessPlausibilityCheck(), applied to a values array:
	  * availability (6) becomes the minimum of both reachabilities (8, 10),
	  * integrity (5) the minimum of availability and both accountabilities
	  * (7, 9).
	  */
	private void correctnessPlausibilityCheck(int[] securitySettingsValues) {
		int accountabilityLevel, reachabilityLevel;

		reachabilityLevel = securitySettingsValues[8];
		if (securitySettingsValues[10] < reachabilityLevel) {
			reachabilityLevel = securitySettingsValues[10];
		}

		// Unlike the UI check, which only caps, this assigns the minimum outright, so availability
		// can also rise. Example: [8]=3 and [10]=2 give [6]=2; with [7]=5 and [9]=1, [5] becomes
		// 1.
		securitySettingsValues[6] = reachabilityLevel;

		accountabilityLevel = securitySettingsValues[6];
		if (securitySettingsValues[7] < accountabilityLevel) {
			accountabilityLevel = securitySettingsValues[7];
		}

		if (securitySettingsValues[9] < accountabilityLevel) {
			accountabilityLevel = securitySettingsValues[9];
		}

		securitySettingsValues[5] = accountabilityLevel;
	}

	/**
	 * Reads the eleven levels in the index layout shared with setValues, originalValues and the
	 * array checks: 0 to 4 are privacy and 5 to 10 are correctness. A new array is built on each
	 * call, so the caller may modify it.
	 */
	public int[] getValues() {
		int[] values;

		values = new int[11];

		values[0] = privacyContentCipherButtons.getLevel();
		values[1] = privacyContentHideButtons.getLevel();
		values[2] = privacyIWantAnonymityButtons.getLevel();
		values[3] = privacyIWantInvisibilityButtons.getLevel();
		values[4] = privacyPartnerShouldAnonymityButtons.getLevel();

		values[5] = correctnessContentIntegrityButtons.getLevel();
		values[6] = correctnessContentAvailabilityButtons.getLevel();
		values[7] = correctnessIWantAccountabilityButtons.getLevel();
		values[8] = correctnessIWantReachabilityButtons.getLevel();
		values[9] = correctnessPartnerShouldAccountabilityButtons.getLevel();
		values[10] = correctnessPartnerShouldReachabilityButtons.getLevel();

		return values;
	}

	/**
	 * Compares own and partner anonymity (indices 2 and 4) with the immediate previous and next
	 * sibling only, requiring previous ≤ current ≤ next. It also compares both accountabilities
	 * with their values at open. Each violation or change prompts the user, and accepting sets the
	 * matching flag. Any refusal returns false at once, and later checks do not run.
	 */
	private boolean monotonyCheck() {
		int[] previousValues, nextValues;
		DefaultMutableTreeNode previous, next;
		SecuritySettings settings;
		int choice;

		previous = selectedNode.getPreviousSibling();
		if (previous != null) {
			settings = (SecuritySettings) previous.getUserObject();
			previousValues = settings.getUserDefinedValues();
			// Example: a previous sibling at 3 and this node at 2 breaks the order, so the user is
			// prompted.
			if (privacyIWantAnonymityButtons.getLevel() < previousValues[2]) {
				if (
					!showAnonymityMonotonyCheckDialog(
						privacyIWantAnonymityButtons,
						originalValues[2],
						"Sie stellen Ihre Anonymität höher als in vorherigen"
							+ "\n" +
							"Aktionen der Transaktion ein. Für diese Aktionen "
							+ "wird Ihre"
							+ "\n" +
							"Anonymität mindestens auf den hier eingestellten "
							+ "Wert gesetzt.",
						new ImageIcon("images/anonymityOn.gif")
						)
					) {
					return false;
				}
				else {
					makePreviousOwnPrivacyChanges = true;
				}
			}
			if (
				privacyPartnerShouldAnonymityButtons.getLevel()
					< previousValues[4]
				) {
				if (
					!showAnonymityMonotonyCheckDialog(
						privacyPartnerShouldAnonymityButtons,
						originalValues[4],
						"Sie stellen die Anonymität Ihres Partners höher als in"
							+ " vorherigen" + "\n" +
							"Aktionen der Transaktion ein. Für diese Aktionen "
							+ "wird die Anonymität"
							+ "\n" +
							"Ihres Partners mindestens auf den hier eingestellt"
							+ "en Wert gesetzt.",
						new ImageIcon("images/anonymityOn.gif")
						)
					) {
					return false;
				}
				else {
					makePreviousPartnerPrivacyChanges = true;
				}
			}
		}

		next = selectedNode.getNextSibling();
		if (next != null) {
			settings = (SecuritySettings) next.getUserObject();
			nextValues = settings.getUserDefinedValues();
			if (privacyIWantAnonymityButtons.getLevel() > nextValues[2]) {
				if (
					!showAnonymityMonotonyCheckDialog(
						privacyIWantAnonymityButtons,
						originalValues[2],
						"Sie stellen Ihre Anonymität niedriger als in nachfolg"
							+ "enden"
							+ "\n" +
							"Aktionen der Transaktion ein. Für diese Aktionen "
							+ "wird Ihre"
							+ "\n" +
							"Anonymität höchstens auf den hier eingestellten W"
							+ "ert gesetzt.",
						new ImageIcon("images/anonymityOff.gif")
						)
					) {
					return false;
				}
				else {
					makeNextOwnPrivacyChanges = true;
				}
			}
			if (
				privacyPartnerShouldAnonymityButtons.getLevel()
					> nextValues[4]
				) {
				if (
					!showAnonymityMonotonyCheckDialog(
						privacyPartnerShouldAnonymityButtons,
						originalValues[4],
						"Sie stellen die Anonymität Ihres Partners niedriger a"
							+ "ls in nachfolgenden" + "\n" +
							"Aktionen der Transaktion ein. Für diese Aktionen "
							+ "wird die Anonymität"
							+ "\n" +
							"Ihres Partners höchstens auf den hier eingestellte"
							+ "n Wert gesetzt.",
						new ImageIcon("images/anonymityOff.gif")
						)
					) {
					return false;
				}
				else {
					makeNextPartnerPrivacyChanges = true;
				}
			}
		}

		// Accountability is compared with its value at open, not with the siblings, so any change
		// prompts. Choosing Aktion keeps the change on this node only and sets no flag.
		if (
			correctnessIWantAccountabilityButtons.getLevel()
				< originalValues[7]
			) {
			choice =
				showCorrectnessMonotonyCheckDialog(
					"Sie stellen Ihre Zurechenbarkeit höher ein. Damit lie"
						+ "fern" +
						"\n" +
						"Sie Beweismittel. Soll der eingestellte Wert der "
						+ "gesamten" +
						"\n" +
						"Transaktion oder nur dieser Aktion zugewiesen wer"
						+ "den?",
					new ImageIcon("images/accountabilityOn.gif")
					);
			if (choice == CHANGE_TRANSACTION) {
				changeOwnTransaction = true;
			}
			if (choice == ABORT) {
				return false;
			}
		}

		if (
			correctnessIWantAccountabilityButtons.getLevel()
				> originalValues[7]
			) {
			choice =
				showCorrectnessMonotonyCheckDialog(
					"Sie stellen Ihre Zurechenbarkeit niedriger ein. Damit"
						+ "\n" +
						"liefern Sie keine Beweismittel. Soll der eingestel"
						+ "lte Wert der" +
						"\n" +
						"gesamten Transaktion oder nur dieser Aktion zugewi"
						+ "esen werden?",
					new ImageIcon("images/accountabilityOff.gif")
					);
			if (choice == CHANGE_TRANSACTION) {
				changeOwnTransaction = true;
			}
			if (choice == ABORT) {
				return false;
			}
		}

		if (
			correctnessPartnerShouldAccountabilityButtons.getLevel()
				< originalValues[9]
			) {
			choice =
				showCorrectnessMonotonyCheckDialog(
					"Sie stellen die Zurechenbarkeit Ihres Partners höher e"
						+ "in." +
						"\n" +
						"Damit liefert er Beweismittel. Soll der eingestell"
						+ "te Wert der" +
						"\n" +
						"gesamten Transaktion oder nur dieser Aktion zugewi"
						+ "esen werden?",
					new ImageIcon("images/accountabilityOn.gif")
					);
			if (choice == CHANGE_TRANSACTION) {
				changePartnerTransaction = true;
			}
			if (choice == ABORT) {
				return false;
			}
		}

		if (
			correctnessPartnerShouldAccountabilityButtons.getLevel()
				> originalValues[9]
			) {
			choice =
				showCorrectnessMonotonyCheckDialog(
					"Sie stellen die Zurechenbarkeit Ihres Partners niedrig"
						+ "er ein." +
						"\n" +
						"Damit liefert er keine Beweismittel. Soll der eing"
						+ "estellte Wert" +
						"\n" +
						"der gesamten Transaktion oder nur dieser Aktion zug"
						+ "ewiesen werden?",
					new ImageIcon("images/accountabilityOff.gif")
					);
			if (choice == CHANGE_TRANSACTION) {
				changePartnerTransaction = true;
			}
			if (choice == ABORT) {
				return false;
			}
		}

		return true;
	}

	// Supports privacy generalization (HideToAll is limited by InvisibleToAll
	//   and privacyContentCipherButtons is limited by HideToAll)
	private void privacyPlausibilityCheck() {
		int maxHideLevel;

		maxHideLevel = privacyIWantInvisibilityButtons.getLevel();
		privacyContentHideButtons.setMaxLevel(maxHideLevel);
		// Hide is read back after its cap, so cipher is capped by the level hide now holds.
		maxHideLevel = privacyContentHideButtons.getLevel();
		privacyContentCipherButtons.setMaxLevel(maxHideLevel);
	}

	// Supports privacy generalization (HideToAll is limited by InvisibleToAll
	//   and privacyContentCipherButtons is limited by HideToAll)
	private void privacyPlausibilityCheck(int[] securitySettingsValues) {
		int maxHideLevel, maxCipherLevel;

		// Clamps rather than assigns: [1] is lowered to [3], then [0] to the possibly lowered [1].
		// Example: [3]=2, [1]=4 and [0]=3 give [1]=2 and then [0]=2.
		maxHideLevel = securitySettingsValues[3];
		if (securitySettingsValues[1] > maxHideLevel) {
			securitySettingsValues[1] = maxHideLevel;
		}

		maxCipherLevel = securitySettingsValues[1];
		if (securitySettingsValues[0] > maxCipherLevel) {
			securitySettingsValues[0] = maxCipherLevel;
		}
	}

	// Sets the buttons with the values in the parameter list:
	private void setCorrectness(
		int contentIntegrity,
		int contentAvailability,
		int iWantAccountability,
		int iWantReachability,
		int partnerShouldAccountability,
		int partnerShouldReachability
		) {
		// Setting the levels does not rerun the caps; callers run correctnessPlausibilityCheck
		// afterwards.
		correctnessContentIntegrityButtons.setLevel(contentIntegrity);
		correctnessContentAvailabilityButtons.setLevel(contentAvailability);
		correctnessIWantAccountabilityButtons.setLevel(iWantAccountability);
		correctnessIWantReachabilityButtons.setLevel(iWantReachability);
		correctnessPartnerShouldAccountabilityButtons.setLevel(
			partnerShouldAccountability
			);
		correctnessPartnerShouldReachabilityButtons.setLevel(
			partnerShouldReachability
			);
	}

	/**
	 * Enables the high, middle and low correctness reset buttons in that order; a preset passes
	 * false for its own button.
	 */
	private void setCorrectnessButtons(boolean first, boolean second, boolean third) {
		resetHighCorrectnessButton.setEnabled(first);
		resetMiddleCorrectnessButton.setEnabled(second);
		resetLowCorrectnessButton.setEnabled(third);
	}

	// Sets the buttons with the values in the parameter list:
	private void setPrivacy(
		int contentCipher,
		int contentHide,
		int iWantAnonymity,
		int iWantInvisibility,
		int partnerShouldAnonymity
		) {
		// Setting the levels does not rerun the caps; callers run privacyPlausibilityCheck
		// afterwards.
		privacyContentCipherButtons.setLevel(contentCipher);
		privacyContentHideButtons.setLevel(contentHide);
		privacyIWantAnonymityButtons.setLevel(iWantAnonymity);
		privacyIWantInvisibilityButtons.setLevel(iWantInvisibility);
		privacyPartnerShouldAnonymityButtons.setLevel(
			partnerShouldAnonymity
			);
	}

	/**
	 * Enables the high, middle and low privacy reset buttons in that order, following the same
	 * rule as setCorrectnessButtons.
	 */
	private void setPrivacyButtons(boolean first, boolean second, boolean third) {
		resetHighPrivacyButton.setEnabled(first);
		resetMiddlePrivacyButton.setEnabled(second);
		resetLowPrivacyButton.setEnabled(third);
	}

	// Sets the buttons with the values in the parameter list:
	private void setValues(int[] data) {
		privacyContentCipherButtons.setLevel(data[0]);
		privacyContentHideButtons.setLevel(data[1]);
		privacyIWantAnonymityButtons.setLevel(data[2]);
		privacyIWantInvisibilityButtons.setLevel(data[3]);
		privacyPartnerShouldAnonymityButtons.setLevel(data[4]);
		correctnessContentIntegrityButtons.setLevel(data[5]);
		correctnessContentAvailabilityButtons.setLevel(data[6]);
		correctnessIWantAccountabilityButtons.setLevel(data[7]);
		correctnessIWantReachabilityButtons.setLevel(data[8]);
		correctnessPartnerShouldAccountabilityButtons.setLevel(data[9]);
		correctnessPartnerShouldReachabilityButtons.setLevel(data[10]);
	}

	/**
	 * Returns true only for Anpassung vornehmen. Zurücksetzen restores the group to originalValue;
	 * Abbrechen leaves the group as it is, and so does closing the prompt, which JOptionPane
	 * reports as -1. All three return false, so OK does not close the dialog.
	 */
	private boolean showAnonymityMonotonyCheckDialog(
		ButtonGroupComponent buttonGroup,
		int originalValue, String message,
		ImageIcon icon
		) {
		int choice;
		Object[] options = new Object[] {
			"Anpassung vornehmen", "Zurücksetzen",
			"Abbrechen"
		};

		// With a custom options array, JOptionPane returns the index of the chosen option, which
		// the checks below rely on.
		choice = JOptionPane.showOptionDialog(
			this, message,
			"Hinweis zur Anonymitätseinstellung",
			JOptionPane.YES_NO_CANCEL_OPTION,
			JOptionPane.WARNING_MESSAGE, icon,
			options, options[0]
			);

		if (choice == 0) {
			return true;
		}
		else if (choice == 1) {
			buttonGroup.setLevel(originalValue);
		}

		return false;
	}

	/**
	 * Maps the index of the chosen option to the return codes; closing the prompt yields -1 and
	 * therefore ABORT.
	 */
	private int showCorrectnessMonotonyCheckDialog(
		String message,
		ImageIcon icon
		) {
		int choice;
		Object[] options = new Object[] { "Transaktion", "Aktion", "Abbrechen" };

		choice = JOptionPane.showOptionDialog(
			this, message,
			"Hinweis zur Zurechenbarkeitseinstellung",
			JOptionPane.YES_NO_CANCEL_OPTION,
			JOptionPane.WARNING_MESSAGE, icon,
			options, options[0]
			);

		if (choice == 0) {
			return CHANGE_TRANSACTION;
		}
		else if (choice == 1) {
			return CHANGE_ACTION;
		}

		return ABORT;
	}
}
