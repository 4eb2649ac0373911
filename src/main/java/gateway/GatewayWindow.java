package gateway;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * In dieser Komponente werden alle verfuegbaren Gateways dargestellt.
 * Hier koennen sie geloescht, neu angelegt und modifiziert werden.
 */

public class GatewayWindow implements ActionListener, ListSelectionListener 
{
	/**
	 * Every component is created lazily by its getter, so code outside the getters should use the
	 * getter and not the field. The getters for the frame and the dialog are the exception: they
	 * read frame directly, so the frame must already exist.
	 */
	private JFrame frame = null;
	private javax.swing.JPanel JFrameContentPane = null;
	private javax.swing.JPanel GWDialogContentPane = null;
	private JButton buttonDlgCancel = null;
	private JButton buttonOK = null;
	private JButton buttonCancel = null;
	private JButton buttonDlgOK = null;
	private JButton delButton = null;	
	private JButton newButton = null;
	private JButton propButton = null;
	private JList gatewayList = null;
	private JList mechHinList = null;
	private JList mechBackList = null;
	private JDialog GWDialog = null;
	private JTextField dlgTextIP = null;
	private JTextField dlgTextName = null;
	private JTextField dlgTextPort = null;
	private JComboBox selectHinMech = null;
	private JComboBox selectBackMech = null;
	private JLabel labelGW = null;
	private JLabel dlgLabelIP = null;
	private JLabel labelHinMech = null;
	private JLabel labelBackMech = null;
	private JLabel dlgLabelName = null;
	private JLabel dlgLabelPort = null;
	private JLabel labelDlgHinMech = null;
	private JLabel labelDlgBackMech = null;
	/**
	 * Holds GW_NAMES mapped to a String[] of all gateway names, and each gateway name mapped to a
	 * String[4] indexed by the GW_* constants below. It is null until a readable file with a
	 * GW_NAMES entry has been loaded or showGatewayFrame has run.
	 */
	private Hashtable configuration = null;
	
	/* Gatewayachema */
	public static String GW_NAMES       = "GW_NAMES";
	/**
	 * Indices into the per-gateway String[4] that is stored under the gateway's name.
	 */
	public final static int GW_PORT       = 0;
	public final static int GW_IP         = 1;
	public final static int GW_HIN_MECH   = 2;
	public final static int GW_BACK_MECH  = 3;

	/**
	 * Holds the array of the gateway last opened for editing. This is the same array object that
	 * is stored in configuration.
	 */
	private String[] detailConf = new String[4];
	
	private String[] mechanismsHin = { "Blowfish","CAST5","DES","DES3","IDEA","LOKI91","RC2","RC4","SAFER","SPEED","Square","ElGamal","RSA","DSA"};
	private String[] mechanismsBack = { "Blowfish","CAST5","DES","DES3","IDEA","LOKI91","RC2","RC4","SAFER","SPEED","Square","ElGamal","RSA","DSA"};
	
	/**
	 * Set by the properties button and read by the dialog OK button. While it is set, the dialog
	 * edits an existing gateway instead of adding one, and deletion skips the confirmation.
	 */
	private boolean propBttn = false;


public GatewayWindow()
{
	super();
	initialize();
};


public void actionPerformed(java.awt.event.ActionEvent event)
{
	if (event.getSource() == getNewButton())
	{
		// Dialog leeren
		getDlgTextName().setText("");
		getDlgTextIP().setText("");
		getDlgTextPort().setText("");
		// Only the partner mechanism is reset to its first entry. The own mechanism keeps its
		// previous selection.
		getSelHinMech().setSelectedIndex(0);
		// Dialog anzeigen
		getGWDialog().show();
		getGWDialog().toFront();
	}
	else if (event.getSource() == getButtonDlgOK())
	{
		// Pruefen, ob alles gefuellt ist.
		String error = testInputParams();
		// beim Bearbeiten den alten Eintrag entfernen, sobald die Eingabe stimmt und der Name
		// keinem anderen Gateway gehoert; sonst bleibt er erhalten
		if (propBttn && error == null && (getDlgTextName().getText().equals(getGatewayList().getSelectedValue())
				|| configuration.get(getDlgTextName().getText()) == null))
			actionPerformed(new java.awt.event.ActionEvent(getDelButton(), 0, null));
		if (error == null)
		{
			String[] gwNames = null;
			// anzahl ermitteln
			int ct = 0;
			// getGatewayNames returns null while the configuration has no GW_NAMES entry yet,
			// which is the case before the first gateway is added.
			if (getGatewayNames() != null)
				ct = getGatewayNames().length;
			// The array is one slot longer than the list, and the new name goes in the last slot.
			// For example, 2 existing names give an array of length 3 with the new name at index
			// 2.
			gwNames = new String[ct+1];
			// neue Konfiguration erzeugen
			for (int i=0;i<ct;i++)
				gwNames[i] = getGatewayNames()[i];
			gwNames[ct] = getDlgTextName().getText();
			// testen, ob bereits einmal vorhanden
			boolean found=false;
			// The last slot is skipped because it holds the new name itself.
			for(int i=0;i<gwNames.length-1;i++)
				if (gwNames[i].equals(getDlgTextName().getText()))
				{
					JOptionPane.showMessageDialog(null, "Gateway schon vorhanden.", "Fehler", JOptionPane.ERROR_MESSAGE);
					found = true;
				}
			if (!found)
			{
				// weiterreichen
				getGatewayList().setListData(gwNames);
				// in configuration abspeichern
				configuration.put(GW_NAMES, gwNames);
				// The stored array is ordered by the GW_* indices. setMechHinBackElements and
				// getGWsupportMech read it by those indices.
				String[] gateways = new String[4];
				gateways[GW_PORT]   = getDlgTextPort().getText();
				gateways[GW_IP]     = getDlgTextIP().getText();
				gateways[GW_HIN_MECH]  = (String) this.getSelHinMech().getModel().getSelectedItem() ;
				gateways[GW_BACK_MECH]  = (String) this.getSelBackMech().getModel().getSelectedItem() ;
				// als Key den Namen der (indirekten) KE
				configuration.put(getDlgTextName().getText(), gateways);
				// The mechanism lists mirror the name list row by row, so they must be rebuilt
				// whenever the names change.
				setMechHinBackElements();
				// Replacing the list data clears the selection, so the buttons that need a
				// selected gateway are disabled again.
				getPropButton().setEnabled(false);
				getDelButton().setEnabled(false);
				getGWDialog().dispose();
			}
		}
		else
		{
			JOptionPane.showMessageDialog(null, "Fehlerhafte Eingabe ("+error+").", "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}
	else if (event.getSource() == getButtonDlgCancel())
	{
		propBttn = false;
		getGWDialog().dispose();
	}
	else if (event.getSource() == getPropButton())
	{
		// The flag is consumed by the dialog OK button, which first deletes the selected entry and
		// then stores the edited one.
		propBttn = true;
		// ausgewaehltes Gateway herausfinden
		String k = (String) getGatewayList().getSelectedValue();
		// detailierte Informationen darueber holen
		detailConf = (String[])configuration.get(k);
		// dialog anzeigen und die Infos darueber uebergeben
		getDlgTextName().setText(k);
		getDlgTextPort().setText(detailConf[GW_PORT]);
		getDlgTextIP().setText(detailConf[GW_IP]);
		getSelHinMech().setSelectedItem(detailConf[GW_HIN_MECH]);
		getSelBackMech().setSelectedItem(detailConf[GW_BACK_MECH]);
		getGWDialog().setVisible(true);
		// the modal dialog is closed now, however it was closed: edit mode ends
		propBttn = false;
		getGWDialog().toFront();
   }
	else if (event.getSource() == getDelButton())
	{
		// ausgewaehltes Gateway herausfinden
		String k = (String) getGatewayList().getSelectedValue();
		// The confirmation is asked only for a plain delete. A delete triggered by an edit runs
		// without asking.
		Answer a = new Answer();
		boolean result = true;
		if (!propBttn)
			result = a.getAnswer();
		if (result)
		{
			configuration.remove(k);
			String[] names = (String[])configuration.get(GW_NAMES);
			// The new array is exactly one shorter, which assumes k occurs once in the list. The
			// duplicate check on adding keeps names unique.
			String[] newNames = new String[names.length-1];
			// pos skips every entry equal to k. For example, with names {a,b,c} and k=b, the loop
			// copies a, then steps past b and copies c, giving {a,c}.
			for(int i=0,pos=0;i<newNames.length;i++)
			{
				while (names[pos++].equals(k));
				newNames[i] = names[pos-1];
			};
			configuration.put(GW_NAMES, newNames);
			getGatewayList().setListData(newNames);
			setMechHinBackElements();
			getPropButton().setEnabled(false);
			getDelButton().setEnabled(false);
		}
	}
	else if (event.getSource() == getButtonOK())
	{
		// Konfiguration schreiben
		if (!GatewayWindow.writeGatewayConfiguration(configuration))
			System.out.println("Error while writing configuration.");
		// The window closes even when writing fails. The failure is only printed.
		frame.dispose();
	}
	else if (event.getSource() == getButtonCancel()) {
		frame.dispose();
	}

};


/**
 * Return the ButtonCancel property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getButtonCancel() {
	if (buttonCancel == null) {
		try {
			buttonCancel = new javax.swing.JButton();
			buttonCancel.setName("CANCEL");
			buttonCancel.setText("Abbrechen");
			buttonCancel.setBounds(237, 259, 100, 25);
			buttonCancel.addActionListener(this);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return buttonCancel;
}


/**
 * Return the ButtonDlgCancel property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getButtonDlgCancel() {
	if (buttonDlgCancel == null) {
		try {
			buttonDlgCancel = new javax.swing.JButton();
			buttonDlgCancel.setName("buttonDlgCancel");
			buttonDlgCancel.setText("Abbrechen");
			buttonDlgCancel.setBounds(146, 206, 100, 25);
			buttonDlgCancel.addActionListener(this);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return buttonDlgCancel;
}


/**
 * Return the ButtonDlgOK property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getButtonDlgOK() {
	if (buttonDlgOK == null) {
		try {
			buttonDlgOK = new javax.swing.JButton();
			buttonDlgOK.setName("buttonDlgOK");
			buttonDlgOK.setText("OK");
			buttonDlgOK.setBounds(18, 206, 100, 25);
			buttonDlgOK.addActionListener(this);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return buttonDlgOK;
}


/**
 * Return the ButtonOK property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getButtonOK() {
	if (buttonOK == null) {
		try {
			buttonOK = new javax.swing.JButton();
			buttonOK.setName("OK");
			buttonOK.setText("OK");
			buttonOK.setBounds(104, 259, 100, 25);
			buttonOK.addActionListener(this);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return buttonOK;
}


/**
 * Return the DelButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getDelButton() {
	if (delButton == null) {
		try {
			delButton = new javax.swing.JButton();
			delButton.setName("delButton");
			delButton.setText("Entfernen");
			delButton.setBounds(153, 223, 117, 25);
			delButton.addActionListener(this);
			delButton.setEnabled(false);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return delButton;
}
/**
 * Return the DlgLabelIP property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getDlgLabelIP() {
	if (dlgLabelIP == null) {
		try {
			dlgLabelIP = new javax.swing.JLabel();
			dlgLabelIP.setName("dlgLabelIP");
			dlgLabelIP.setText("IP-Adr.:");
			dlgLabelIP.setBounds(18, 58, 46, 19);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return dlgLabelIP;
}


/**
 * Return the DlgLabelName property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getDlgLabelName() {
	if (dlgLabelName == null) {
		try {
			dlgLabelName = new javax.swing.JLabel();
			dlgLabelName.setName("dlgLabelName");
			dlgLabelName.setText("Name:");
			dlgLabelName.setBounds(18, 22, 48, 19);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return dlgLabelName;
}


/**
 * Return the DlgLabelPort property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getDlgLabelPort() {
	if (dlgLabelPort == null) {
		try {
			dlgLabelPort = new javax.swing.JLabel();
			dlgLabelPort.setName("dlgLabelPort");
			dlgLabelPort.setText("Port:");
			dlgLabelPort.setBounds(18, 94, 37, 19);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return dlgLabelPort;
}


/**
 * Return the DlgTextIP property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField getDlgTextIP() {
	if (dlgTextIP == null) {
		try {
			dlgTextIP = new javax.swing.JTextField();
			dlgTextIP.setName("dlgTextIP");
			dlgTextIP.setBounds(84, 58, 176, 19);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return dlgTextIP;
}


/**
 * Return the DlgTextName property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField getDlgTextName() {
	if (dlgTextName == null) {
		try {
			dlgTextName = new javax.swing.JTextField();
			dlgTextName.setName("dlgTextName");
			dlgTextName.setBounds(84, 22, 176, 19);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return dlgTextName;
}


/**
 * Return the DlgTextPort property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField getDlgTextPort() {
	if (dlgTextPort == null) {
		try {
			dlgTextPort = new javax.swing.JTextField();
			dlgTextPort.setName("dlgTextPort");
			dlgTextPort.setBounds(84, 94, 176, 19);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return dlgTextPort;
}
/**
 * Return the Frame property value.
 * @return javax.swing.JFrame
 */
private javax.swing.JFrame getFrame() {
	if (frame == null) {
		try {
			frame = new javax.swing.JFrame();
			frame.setName("frame");
			frame.addWindowListener(new FrameWindowListener());
			frame.setBounds(23, 18, 424, 316);
			frame.setTitle("Gateways");
			frame.setResizable(false);
			// frame is already assigned at this point, so the nested getter returns it instead of
			// creating another frame.
			getFrame().setContentPane(getJFrameContentPane());
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return frame;
}
/**
 * Return the GWDialog property value.
 * @return javax.swing.JDialog
 */
private javax.swing.JDialog getGWDialog() {
	if (GWDialog == null) {
		try {
			// This is a modal dialog owned by the frame field. It must be created after getFrame
			// has run, otherwise it has no owner.
			GWDialog = new javax.swing.JDialog(frame, true);
			GWDialog.setName("internalFrame");
			GWDialog.setBounds(39, 269, 285, 264);
			GWDialog.setTitle("Neues Gateway");
			GWDialog.setResizable(false);
			getGWDialog().setContentPane(getGWDialogContentPane());
			GWDialog.setVisible(false);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return GWDialog;
}
/**
 * Return the GWDialogContentPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getGWDialogContentPane() {
	if (GWDialogContentPane == null) {
		try {
			GWDialogContentPane = new javax.swing.JPanel();
			GWDialogContentPane.setName("DialogContentPane");
			// With no layout manager, every child is placed only by its setBounds values.
			GWDialogContentPane.setLayout(null);
			getGWDialogContentPane().add(getDlgLabelName(), getDlgLabelName().getName());
			getGWDialogContentPane().add(getDlgLabelIP(), getDlgLabelIP().getName());
			getGWDialogContentPane().add(getDlgLabelPort(), getDlgLabelPort().getName());
			getGWDialogContentPane().add(getDlgTextName(), getDlgTextName().getName());
			getGWDialogContentPane().add(getDlgTextIP(), getDlgTextIP().getName());
			getGWDialogContentPane().add(getDlgTextPort(), getDlgTextPort().getName());
			getGWDialogContentPane().add(getButtonDlgOK(), getButtonDlgOK().getName());
			getGWDialogContentPane().add(getButtonDlgCancel(), getButtonDlgCancel().getName());
			getGWDialogContentPane().add(getLabelDlgHinMech(), getLabelDlgHinMech().getName());
			getGWDialogContentPane().add(getLabelDlgBackMech(), getLabelDlgBackMech().getName());
			getGWDialogContentPane().add(getSelHinMech(), getSelHinMech().getName());
			getGWDialogContentPane().add(getSelBackMech(), getSelBackMech().getName());
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return GWDialogContentPane;
}

/**
 * Gibt alle Gateways zurueck, die annehmen, den uebergebenen Mech in der Retroebene zu unterstuetzen.
 * @return string[]
 */
public String[] getGWsupportMech(String mech)
{
	// The first pass counts matches to size the result, and the second pass fills it.
	int ct=0;
	// gehe alle Gateways durch
	String[] gwNames = getGatewayNames();
	// suche den Mech heraus
	for (int i=0;i<gwNames.length;i++)
	{
		// falls gefunden
		if (((String[])configuration.get(gwNames[i]))[GW_HIN_MECH].equals(mech))
			ct++;
	}
	// und baue
	String[] foundGW = new String[ct+1];
	// The fixed entry "Cryptix" always comes first. For example, 2 gateways whose partner
	// mechanism is "RSA" give a result of length 3.
	foundGW[0] = "Cryptix";
	ct=1;
	// gehe alle Gateways durch
	for (int i=0;i<gwNames.length;i++)
	{
		// suche den Mech heraus
		// falls gefunden
		if (((String[])configuration.get(gwNames[i]))[GW_HIN_MECH].equals(mech))
			foundGW[ct++] = gwNames[i];
	}
	return foundGW;
}
/**
 * Return the GatewayList property value.
 * @return javax.swing.JList
 */
private javax.swing.JList getGatewayList() {
	if (gatewayList == null) {
		try {
			gatewayList = new javax.swing.JList();
			gatewayList.setName("gatewayList");
			gatewayList.setBounds(18, 42, 234, 165);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return gatewayList;
}
private String[] getGatewayNames()
{
	// This returns an empty array only when configuration is null. A configuration without
	// GW_NAMES yields null.
	String[] ret = null;
	if (configuration != null)
		ret = (String[])configuration.get(GW_NAMES);
	else
		ret = new String[0];
	return ret;
}

/**
 * Return the JFrameContentPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJFrameContentPane() {
	if (JFrameContentPane == null) {
		try {
			JFrameContentPane = new javax.swing.JPanel();
			JFrameContentPane.setName("JFrameContentPane");
			JFrameContentPane.setLayout(null);
			getJFrameContentPane().add(getButtonOK(), getButtonOK().getName());
			getJFrameContentPane().add(getButtonCancel(), getButtonCancel().getName());
			getJFrameContentPane().add(getGatewayList(), getGatewayList().getName());
			getJFrameContentPane().add(getMechHinList(), getMechHinList().getName());
			getJFrameContentPane().add(getMechBackList(), getMechBackList().getName());
			getJFrameContentPane().add(getLabelGW(), getLabelGW().getName());
			getJFrameContentPane().add(getNewButton(), getNewButton().getName());
			getJFrameContentPane().add(getDelButton(), getDelButton().getName());
			getJFrameContentPane().add(getPropButton(), getPropButton().getName());
			getJFrameContentPane().add(getLabelBackMech(), getLabelBackMech().getName());
			getJFrameContentPane().add(getLabelHinMech(), getLabelHinMech().getName());
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return JFrameContentPane;
}

/**
 * Return the LabelBackMech property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getLabelBackMech() {
	if (labelBackMech == null) {
		try {
			labelBackMech = new javax.swing.JLabel();
			labelBackMech.setName("labelBackMech");
			labelBackMech.setText("Eigener Mech.");
			labelBackMech.setBounds(332, 15, 100, 19);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return labelBackMech;
}


/**
 * Return the LabelDlgBackMech property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getLabelDlgBackMech() {
	if (labelDlgBackMech == null) {
		try {
			labelDlgBackMech = new javax.swing.JLabel();
			labelDlgBackMech.setName("labelDlgBackMech");
			labelDlgBackMech.setText("Eigener Mech.:");
			labelDlgBackMech.setBounds(18, 166, 116, 19);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return labelDlgBackMech;
}


/**
 * Return the LabelDlgHinMech property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getLabelDlgHinMech() {
	if (labelDlgHinMech == null) {
		try {
			labelDlgHinMech = new javax.swing.JLabel();
			labelDlgHinMech.setName("labelDlgHinMech");
			labelDlgHinMech.setText("Partnermech.:");
			labelDlgHinMech.setBounds(18, 131, 116, 19);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return labelDlgHinMech;
}


/**
 * Return the LabelGW property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getLabelGW() {
	if (labelGW == null) {
		try {
			labelGW = new javax.swing.JLabel();
			labelGW.setName("labelGW");
			labelGW.setText("verfügbare Gateways:");
			labelGW.setBounds(18, 15, 150, 19);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return labelGW;
}


/**
 * Return the LabelHinMech property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getLabelHinMech() {
	if (labelHinMech == null) {
		try {
			labelHinMech = new javax.swing.JLabel();
			labelHinMech.setName("labelHinMech");
			labelHinMech.setText("Partnermech.");
			labelHinMech.setBounds(252, 15, 100, 19);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return labelHinMech;
}


/**
 * Return the MechBackList property value.
 * @return javax.swing.JList
 */
private javax.swing.JList getMechBackList() {
	if (mechBackList == null) {
		try {
			mechBackList = new javax.swing.JList();
			// The selection colour is set equal to the background, so selecting a row shows no
			// highlight. These lists only display the mechanisms.
			mechBackList.setSelectionBackground(mechBackList.getBackground());
			mechBackList.setName("mechBackList");
			mechBackList.setBounds(332, 42, 70, 165);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return mechBackList;
}


/**
 * Return the MechHinList property value.
 * @return javax.swing.JList
 */
private javax.swing.JList getMechHinList() {
	if (mechHinList == null) {
		try {
			mechHinList = new javax.swing.JList();
			mechHinList.setSelectionBackground(mechHinList.getBackground());
			mechHinList.setName("mechHinList");
			mechHinList.setBounds(252, 42, 80, 165);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return mechHinList;
}
/**
 * Return the NewButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getNewButton() {
	if (newButton == null) {
		try {
			newButton = new javax.swing.JButton();
			newButton.setName("newButton");
			newButton.setText("Neu");
			newButton.setBounds(18, 223, 117, 25);
			newButton.addActionListener(this);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return newButton;
}
/**
 * Return the PropButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getPropButton() {
	if (propButton == null) {
		try {
			propButton = new javax.swing.JButton();
			propButton.setName("PropButton");
			propButton.setText("Eigenschaften");
			propButton.setBounds(288, 223, 117, 25);
			propButton.addActionListener(this);
			propButton.setEnabled(false);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return propButton;
}


/**
 * Return the SelBackMech property value.
 * @return javax.swing.JComboBox
 */
private javax.swing.JComboBox getSelBackMech() {
	if (selectBackMech == null) {
		try {
			selectBackMech = new javax.swing.JComboBox();
			selectBackMech.setName("selectBackMech");
			selectBackMech.setBounds(146, 166, 114, 27);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return selectBackMech;
}
/**
 * Return the SelHinMech property value.
 * @return javax.swing.JComboBox
 */
private javax.swing.JComboBox getSelHinMech() {
	if (selectHinMech == null) {
		try {
			selectHinMech = new javax.swing.JComboBox();
			selectHinMech.setName("selectHinMech");
			selectHinMech.setBounds(146, 131, 114, 27);
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return selectHinMech;
}
/**
 * Fehler beim Aufbau der Oberflaeche werden ignoriert.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
}
/**
 * Liest die Konfiguration ein.
 */
private void initialize() 
{
	// Konfiguration zurückgeben lassen
	configuration = GatewayWindow.readGatewayConfiguration(); 
	// Validieren. Falls ungueltig, dann ins null setzen
	if (configuration !=null)
		if (configuration.get(GW_NAMES) == null)
			configuration = null;
};


/**
 * Starts the application.
 */
public static void main(String[] args) {
	try {
		GatewayWindow wnd = new GatewayWindow();
		wnd.showGatewayFrame();
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of java.lang.Object");
		exception.printStackTrace(System.out);
	}
}



/**
 * Diese Methode liest die Gateway-Konfiguration aus einer Binaerdatei und gibt sie zurueck.
 * Wird, bspw. sie nicht gefunden, so gibt sie null zurueck.
 */

public static Hashtable readGatewayConfiguration()
{
	Hashtable gwConfiguration = null;
	try 
	{
		// The file Gateway.dat is read from the directory named by the system property dalbelia_cfg.
		// If that property is unset, the parent is null and the file name is resolved on its own.
		java.io.ObjectInputStream ois = new java.io.ObjectInputStream(new java.io.FileInputStream(new File(System.getProperty("dalbelia_cfg"),"Gateway.dat")));
		// Any exception, including a ClassCastException from this cast, is caught below and turned
		// into a null result.
		gwConfiguration = (Hashtable)ois.readObject();
	}
	catch (Exception e)
	{
		gwConfiguration = null;
	};
	return gwConfiguration;
};

/**
 * Setzen der Elemente in Listen fuer Partner- und eigener Mech.
 */
private void setMechHinBackElements()
{
	String gwNames[] = getGatewayNames();
	if (gwNames != null)
	{
		String mechHin[] = new String[gwNames.length];
		String mechBack[] = new String[gwNames.length];
		for(int i=0;i<gwNames.length;i++)
		{
			mechHin[i] = ((String[])(configuration.get(gwNames[i])))[GW_HIN_MECH];
			mechBack[i] = ((String[])(configuration.get(gwNames[i])))[GW_BACK_MECH];
		}
		getMechHinList().setListData(mechHin);
		getMechBackList().setListData(mechBack);
	}
	else
	{
		System.out.println("Abbruch - keine Gatewaynamen gefunden");
		// The whole process ends here, not just this window.
		System.exit(1);
	}
}


/**
 * Default Frame im NORMAL Betrieb anzeigen.
 */
public void showGatewayFrame()
{
	// In this class only the gateway list registers this listener.
	getGatewayList().addListSelectionListener(this);
	getFrame().show();
	// falls Konfiguration vorhanden, dann komplette Textfelder und Listen befuellen.
	if (configuration != null)
	{
		// configuration is only non-null here if initialize found GW_NAMES, so the name lookup
		// does not return null.
		getGatewayList().setListData(getGatewayNames());
		setMechHinBackElements();
	}
	else
	{
		// ansonsten leeren Hash anlegen
		configuration = new Hashtable();
	}
	// Both combo boxes offer the same mechanism names in the same order. Every call appends the
	// items again.
	for (int i=0;i<mechanismsHin.length;i++)
		this.getSelHinMech().addItem(mechanismsHin[i]);
	for (int i=0;i<mechanismsBack.length;i++)
		this.getSelBackMech().addItem(mechanismsBack[i]);
};


/**
 * Testen, ob Name, IP-Adresse und Port eingegeben wurden.
 */
private String testInputParams()
{
	// kann noch erweitert werden
	if (getDlgTextName().getText().equals(""))
		return "Gatewayname";
	// Only emptiness is checked. The IP and port text are stored as typed.
	if (getDlgTextIP().getText().equals(""))
			return "IP-Adr.";
	if (getDlgTextPort().getText().equals(""))
		return "Port-Adr.";
	return null;
}


/**
 * Wird aufgerufen, wenn ein Gateway ausgewaehlt wurde,
 * dadurch darf loeschen und d. Eigenschaften nun verfuegbar sein.
 */
public void valueChanged(ListSelectionEvent lse) {
	// Pruefen, ob etwas in der Liste ausgewaehlt wurde
	if (((JList)lse.getSource()).getSelectedIndex() != -1)
	{
		if (lse.getSource() == getGatewayList())
		{
			getDelButton().setEnabled(true);
			getPropButton().setEnabled(true);
		}
		else
		{
			// Only reached for a source other than the gateway list.
			getDelButton().setEnabled(false);
			getPropButton().setEnabled(false);
		}
	}
};
	/**
	 * Diese Methode schreibt die Configuration in eine Datei.
	 * @return boolean Tritt ein Exeption auf, so gibt die Methode false zurueck. Ansonsten true.
	 */
	public static boolean writeGatewayConfiguration(Hashtable gwConfiguration)
	{
		boolean error = false;
		try 
		{
			// This uses the same path rule as readGatewayConfiguration and replaces the whole file
			// with the serialized table.
			java.io.ObjectOutputStream oos = new java.io.ObjectOutputStream(new java.io.FileOutputStream(new File(System.getProperty("dalbelia_cfg"),"Gateway.dat")));
			oos.writeObject(gwConfiguration);
			oos.flush();
			oos.close();
		}
		catch (Exception e)
		{
			// Any failure while opening, writing or closing the file is reported only through the
			// false return value.
			error = true;
		}
		return !error;
	}


	class Answer {

		int result = 0;

		public Answer()
		{
		};


		boolean getAnswer()
		{
			JOptionPane option = new JOptionPane();
			result = JOptionPane.showConfirmDialog(null,
				 "Wollen Sie das Gateway wirklich löschen?",
				 "Warnung",
				  JOptionPane.YES_NO_OPTION);
			// Closing the dialog without choosing counts as no.
			if (result == JOptionPane.YES_OPTION)
				return true;
			else
				return false;
		}

	}

};
