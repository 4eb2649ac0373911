/*
 * Modal Swing dialog that collects a local port, an application name, a numeric ID, and a server
 * address and port, then checks them and builds a UniClient from the parsed values. The
 * constructor lays out the form and calls show() on the modal dialog, so it returns only after the
 * dialog is disposed or hidden. The caller then reads status and getConfig(). actionPerformed
 * handles the buttons and calls checkdatas(), which fills the int and String fields that the
 * UniClient constructor receives.
 */
package sproxy.awt;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import sproxy.client.AbstractClient;
import sproxy.client.UniClient;

public class ClientConfigDialog extends JDialog implements ActionListener {
   protected JTextField lokalerPort, appName, transID;
   protected JTextField	dalbeliaServer, dalbeliaPort;
   /**
    * True only after Start Client passed the checks; stays false on cancel, on closing the window,
    * or when a check fails.
    */
   public boolean	status;
   /**
    * Filled by checkdatas(); they keep the values parsed before a later check rejects the input.
    */
   protected int        lokPort, ssPort, trID;
   protected String     ssAd, app;
   /**
    * Null until Start Client succeeds.
    */
   protected AbstractClient clConf;

   public ClientConfigDialog() {
      // A null owner and true make the dialog modal, so the show() at the end blocks the
      // constructor.
      super((Frame) null, true);
      setTitle("Client Konfiguration");
      status = false;
      final GridBagLayout	gbl = new GridBagLayout();
      // One constraints object is reused for every component; GridBagLayout stores a copy on
      // setConstraints, so later changes leave earlier components in place.
      final GridBagConstraints	gbc = new GridBagConstraints();
      getContentPane().setLayout(gbl);
      gbc.insets.top = 10;	gbc.insets.left = 10;	gbc.insets.right = 10;
      gbc.anchor = GridBagConstraints.WEST;
      final JLabel	dummyLabel1 = new  JLabel("zu belauschender lokaler Port");
      gbc.gridx = 0;		gbc.gridy = 0;
      gbl.setConstraints(dummyLabel1, gbc);
      getContentPane().add(dummyLabel1);
      lokalerPort = new JTextField("4021", 15);
      gbc.gridx = 1;		gbc.gridy = 0;
      gbl.setConstraints(lokalerPort, gbc);
      getContentPane().add(lokalerPort);
      final JLabel	dummyLabel2 = new  JLabel("Name der Anwendung");
      gbc.gridx = 0;		gbc.gridy = 1;
      gbl.setConstraints(dummyLabel2, gbc);
      getContentPane().add(dummyLabel2);
      appName = new JTextField("test", 15);
      gbc.gridx = 1;		gbc.gridy = 1;
      gbl.setConstraints(appName, gbc);
      getContentPane().add(appName);
      final JLabel	dummyLabel3 = new  JLabel("ID");
      gbc.gridx = 0;		gbc.gridy = 2;
      gbl.setConstraints(dummyLabel3, gbc);
      getContentPane().add(dummyLabel3);
      transID = new JTextField("1", 15);
      gbc.gridx = 1;		gbc.gridy = 2;
      gbl.setConstraints(transID, gbc);
      getContentPane().add(transID);
      final JLabel	dummyLabel4 = new  JLabel("DALBELIA Serveradresse");
      gbc.gridx = 0;		gbc.gridy = 3;
      gbl.setConstraints(dummyLabel4, gbc);
      getContentPane().add(dummyLabel4);
      dalbeliaServer = new JTextField("localhost", 15);
      gbc.gridx = 1;		gbc.gridy = 3;
      gbl.setConstraints(dalbeliaServer, gbc);
      getContentPane().add(dalbeliaServer);
      final JLabel	dummyLabel5 = new  JLabel("DALBELIA Port");
      // gridy stays 3, so the port label and field share the address row in columns 2 and 3.
      gbc.gridx = 2;
      gbl.setConstraints(dummyLabel5, gbc);
      getContentPane().add(dummyLabel5);
      dalbeliaPort = new JTextField("5021", 15);
      gbc.gridx = 3;
      gbl.setConstraints(dalbeliaPort, gbc);
      getContentPane().add(dalbeliaPort);
      // The button row starts under the fields and spans three columns, aligned right. gridwidth
      // is set only here, so every earlier cell stays one column wide.
      gbc.gridx = 1;		gbc.gridy = 4;		gbc.gridwidth = 3;
      gbc.anchor = GridBagConstraints.EAST;
      final Panel	dummyP = ButtonPanel();
      gbl.setConstraints(dummyP, gbc);
      getContentPane().add(dummyP);
      pack();
      show();
   }

    /**
     * No action command is set, so each JButton sends its label, and actionPerformed compares
     * against those labels.
     */
    protected Panel ButtonPanel()
    {
       final Panel	p = new Panel();
       final AbstractButton	b1 = new JButton("Konfiguration");
       p.add(b1);
       b1.addActionListener(this);
       final AbstractButton	b2 = new JButton("Start Client");
       p.add(b2);
       b2.addActionListener(this);
       final AbstractButton	b3 = new JButton("Abbruch");
       p.add(b3);
       b3.addActionListener(this);
       return p;
    }


    public void actionPerformed(final ActionEvent e)
    {
       final String	s = e.getActionCommand();
       // Because of the short-circuit &&, checkdatas() runs only for Start Client. When a check
       // fails it has already shown its message, and the dialog stays open.
       if ((s == "Start Client") &&  checkdatas()) {
          status = true;
          // The defaults give local port 4021, server port 5021, address localhost, name test and
          // ID 1.
          clConf = new UniClient(lokPort, ssPort, ssAd, app, trID);
          dispose();
       }
       if (s == "Abbruch") {
          status = false;
          dispose();
       }
       if (s == "Konfiguration") {
          JOptionPane.showMessageDialog(this,
				"Noch keine Konfiguration implementiert",
				"Fehlender Programmcode",
				JOptionPane.ERROR_MESSAGE);
       }
    }


    /**
     * Checks run in a fixed order and stop at the first problem with one message. The three
     * numbers must parse; for example, "abc" or " 4021" with a space throws and returns false.
     * Then both ports must be nonzero, and the address and name must be non-empty. Only zero is
     * rejected, so a negative port passes.
     */
    protected boolean checkdatas()
    {
       // lokaler Port
       try {
	  lokPort = (new Integer(lokalerPort.getText())).intValue();
       } catch (Exception e) {
          JOptionPane.showMessageDialog(this,
				"Bitte geben Sie als lokalen Port eine Zahl ein",
				"Falsche Eingabe",
				JOptionPane.ERROR_MESSAGE);
	  return false;
       }
       // DALBELIA Port
       try {
	  ssPort = (new Integer(dalbeliaPort.getText())).intValue();
       } catch (Exception e) {
          JOptionPane.showMessageDialog(this,
				"Bitte geben Sie als DALBELIA Port eine Zahl ein",
				"Falsche Eingabe",
				JOptionPane.ERROR_MESSAGE);
	  return false;
       }
       // Transaktions-ID
       try {
	  trID = (new Integer(transID.getText())).intValue();
       } catch (Exception e) {
          JOptionPane.showMessageDialog(this,
				"Bitte geben Sie als ID eine Zahl ein",
				"Falsche Eingabe",
				JOptionPane.ERROR_MESSAGE);
	  return false;
       }
       // DALBELIA Adresse
       ssAd = dalbeliaServer.getText();
       // Name der Applikation
       app = appName.getText();
       if (lokPort == 0) {
          JOptionPane.showMessageDialog(this,
		"Der lokale Port darf nicht gleich null sein",
		"Unlogische Eingabe",
		JOptionPane.ERROR_MESSAGE);
	  return false;
       }
       if (ssPort == 0) {
          JOptionPane.showMessageDialog(this,
		"Der DALBELIA Port darf nicht gleich null sein",
		"Unlogische Eingabe",
		JOptionPane.ERROR_MESSAGE);
	  return false;
       }
       // DALBELIA Serveradresse
       if ((ssAd == null) || (ssAd.length() == 0)) {
          JOptionPane.showMessageDialog(this,
		"Bitte geben Sie die Adresse des DALBELIA Servers ein",
		"Fehlende Eingabe",
		JOptionPane.ERROR_MESSAGE);
	  return false;
       }
       // Applikationsname
       if ((app == null) || (app.length() == 0)) {
          JOptionPane.showMessageDialog(this,
		"Bitte geben Sie den Applikationsnamen ein",
		"Fehlende Eingabe",
		JOptionPane.ERROR_MESSAGE);
	  return false;
       }
       return true;
    }

    /**
     * Null unless Start Client passed the checks, so callers should test status first.
     */
    public AbstractClient getConfig()
    {
       return clConf;
    }

}
