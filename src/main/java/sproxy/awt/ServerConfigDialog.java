/*
 * Modal Swing dialog that collects a local port, a remote host and a remote port, checks them, and
 * builds a UniServer from the parsed values. The constructor lays out the form and calls show() on
 * the modal dialog, so it returns only once the dialog is disposed or hidden. Callers then read
 * status and getConfig(). actionPerformed dispatches on the button labels and calls checkdatas()
 * to fill lokPort, rrPort and rrAd.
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

import sproxy.server.AbstractServer;
import sproxy.server.UniServer;

public class ServerConfigDialog extends JDialog implements ActionListener {
   protected JTextField lokalerPort;
   protected JTextField	remoteServer, remotePort;
   /**
    * True only after Start DALBELIA Server passed the checks; false after cancel, a closed window
    * or a failed check.
    */
   public boolean	status;
   /**
    * Filled by checkdatas(); a value parsed before a later failing check stays assigned.
    */
   protected int        lokPort, rrPort;
   protected String     rrAd;
   /**
    * Null until the start button succeeds.
    */
   protected AbstractServer clConf;

   public ServerConfigDialog() {
      // A null owner and true make the dialog modal, so the closing show() blocks the constructor.
      super((Frame) null, true);
      setTitle("Server Konfiguration");
      status = false;
      final GridBagLayout	gbl = new GridBagLayout();
      final GridBagConstraints	gbc = new GridBagConstraints();
      getContentPane().setLayout(gbl);
      // The same constraints object serves every component, which works because setConstraints
      // stores a copy.
      gbc.insets.top = 10;	gbc.insets.left = 10;	gbc.insets.right = 10;
      gbc.anchor = GridBagConstraints.WEST;
      final JLabel	dummyLabel1 = new  JLabel("zu belauschender lokaler DALBELIA Port");
      gbc.gridx = 0;		gbc.gridy = 0;
      gbl.setConstraints(dummyLabel1, gbc);
      getContentPane().add(dummyLabel1);
      lokalerPort = new JTextField("5021", 25);
      gbc.gridx = 1;		gbc.gridy = 0;
      gbl.setConstraints(lokalerPort, gbc);
      getContentPane().add(lokalerPort);
      final JLabel	dummyLabel2 = new  JLabel("Verbindung weiterleiten zu");
      gbc.gridx = 0;		gbc.gridy = 1;
      gbl.setConstraints(dummyLabel2, gbc);
      getContentPane().add(dummyLabel2);
      remoteServer = new JTextField("ftp-server.example", 25);
      gbc.gridx = 1;		gbc.gridy = 1;
      gbl.setConstraints(remoteServer, gbc);
      getContentPane().add(remoteServer);
      final JLabel	dummyLabel3 = new  JLabel("Port");
      // The row stays 1, so the port label and field sit beside the host field in columns 2 and 3.
      gbc.gridx = 2;
      gbl.setConstraints(dummyLabel3, gbc);
      getContentPane().add(dummyLabel3);
      remotePort = new JTextField("21", 15);
      gbc.gridx = 3;
      gbl.setConstraints(remotePort, gbc);
      getContentPane().add(remotePort);
      // The buttons take row 2 across three columns, right-aligned; gridwidth changes only here.
      gbc.gridx = 1;		gbc.gridy = 2;		gbc.gridwidth = 3;
      gbc.anchor = GridBagConstraints.EAST;
      final Panel	dummyP = ButtonPanel();
      gbl.setConstraints(dummyP, gbc);
      getContentPane().add(dummyP);
      pack();
      show();
   }

    /**
     * The buttons carry no action command, so each reports its label to actionPerformed.
     */
    protected Panel ButtonPanel()
    {
       final Panel	p = new Panel();
       final AbstractButton	b1 = new JButton("Konfiguration");
       p.add(b1);
       b1.addActionListener(this);
       final AbstractButton	b2 = new JButton("Start DALBELIA Server");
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
       // The && means checkdatas() runs only for the start button. A failed check leaves the
       // dialog open after its message.
       if ((s == "Start DALBELIA Server") && checkdatas()) {
	  status = true;
	  // The defaults give local port 5021 and remote port 21.
	  clConf = new UniServer(lokPort, rrPort, rrAd);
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
     * Checks stop at the first problem. Both ports must parse: an empty or "21a" remote port
     * throws and returns false. Then both ports must be nonzero, and the host must be non-empty.
     * Negative ports are not rejected.
     */
    protected boolean checkdatas()
    {
       // lokaler Port
       try {
	  lokPort = (new Integer(lokalerPort.getText())).intValue();
       } catch (Exception e) {
          JOptionPane.showMessageDialog(this,
				"Bitte geben Sie als lokalen DALBELIA Port eine Zahl ein",
				"Falsche Eingabe",
				JOptionPane.ERROR_MESSAGE);
	  return false;
       }
       // Port des entfernten Servers
       try {
	  rrPort = (new Integer(remotePort.getText())).intValue();
       } catch (Exception e) {
          JOptionPane.showMessageDialog(this,
				"Bitte geben Sie als Port des entfernten Servers eine Zahl ein",
				"Falsche Eingabe",
				JOptionPane.ERROR_MESSAGE);
	  return false;
       }
       // Adresse des entfernten Servers
       rrAd = remoteServer.getText();
       if (lokPort == 0) {
          JOptionPane.showMessageDialog(this,
		"Der lokale DALBELIA Port darf nicht gleich null sein",
		"Unlogische Eingabe",
		JOptionPane.ERROR_MESSAGE);
	  return false;
       }
       if (rrPort == 0) {
          JOptionPane.showMessageDialog(this,
		"Der Port des entfernten Rechners darf nicht gleich null sein",
		"Unlogische Eingabe",
		JOptionPane.ERROR_MESSAGE);
	  return false;
       }
       if ((rrAd == null) || (rrAd.length() == 0)) {
          JOptionPane.showMessageDialog(this,
		"Bitte geben Sie die Adresse des entfernten Rechners ein",
		"Fehlende Eingabe",
		JOptionPane.ERROR_MESSAGE);
	  return false;
       }
       return true;
    }

    /**
     * Null unless the start button passed the checks; callers should test status first.
     */
    public AbstractServer getConfig()
    {
       return clConf;
    }

}
