/*
 * Shows a modal dialog in which the user sets the four security-goal levels of one action and
 * saves them. The constructor loads every saved ActionConfiguration of the application from
 * "<dalbelia_cfg>/<applicationName>.cfg" into a table keyed by Integer action id. It then takes
 * this action's entry, or the constraint defaults, and builds one panel per goal bounded by the
 * constraint minimum and maximum. Ok copies the panel states back and rewrites the whole file;
 * getActionConfiguration reads the same file without a dialog.
 */
package smi.appConf;

import help.Help;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import dalbelia.DALBELIAConstants;
import dalbelia.DALBELIAConstraints;

public final class ApplicationConfiguration extends JDialog implements ActionListener {

  private ApplicationConfigurationPanel panelConfidentiality;
  private ApplicationConfigurationPanel panelAnonymity;
  private ApplicationConfigurationPanel panelIntegrity;
  private ApplicationConfigurationPanel panelAccountability;
  private JButton okButton;
  private JButton helpButton;
  private JButton defaultButton;
  private String applicationName;
  /**
   * Shared by all dialogs: it holds the opening timestamp while a dialog is open and the elapsed
   * milliseconds after Ok or Cancel, so each new dialog overwrites the last value.
   */
  private static long interactiveTime = 0l;
  private File configurationFile;
  /**
   * Maps Integer action ids to ActionConfiguration; every lookup here builds an Integer key, since
   * a Short key would never equal an Integer one.
   */
  private Hashtable configuration;
  private ActionConfiguration actionConfiguration;
  private int actionID;
  /**
   * Defaults from the constraints, restored by the Default button.
   */
  ActionConfiguration defaultValues = null;

  private ApplicationConfiguration(JFrame parent, String applicationName, String actionName, short actionID, DALBELIAConstraints constraints) {
    super(parent, actionName, true);

    // The constraint arrays are read as confidentiality, anonymity, integrity, accountability,
    // matching the ActionConfiguration constructor; an out-of-range value throws
    // InvalidParameterException out of this constructor and so out of configureAction.
    ActionConfiguration defaultConfig = new ActionConfiguration(actionID, constraints.def[0],
        constraints.def[1],
        constraints.def[2],
        constraints.def[3]);
    ActionConfiguration minConfig = new ActionConfiguration(actionID, constraints.min[0],
        constraints.min[1],
        constraints.min[2],
        constraints.min[3]);
    ActionConfiguration maxConfig = new ActionConfiguration(actionID, constraints.max[0],
        constraints.max[1],
        constraints.max[2],
        constraints.max[3]);

    interactiveTime = System.currentTimeMillis();
    this.actionID = actionID;
    this.applicationName = applicationName;
    defaultValues = defaultConfig;
    configuration = null;
    configurationFile = getConfigurationFile(applicationName);
    // A missing, unreadable or malformed file is only logged, and the dialog starts from an empty
    // table.
    try {
      configuration = readConfiguration(configurationFile);
    } catch (Exception e3) {
      System.out.println("Error while reading configuration");
      e3.printStackTrace();
    }

    if (configuration == null) {
      configuration = new Hashtable();
    }
    actionConfiguration = (ActionConfiguration) configuration.get(new Integer(actionID));

    // Without a saved entry the dialog edits the defaultConfig instance itself.
    if (actionConfiguration == null) {
      actionConfiguration = defaultConfig;
    }

    JPanel panel0 = new JPanel();
    // 2 by 2 grid with 3-pixel gaps; the black background shows through the gaps as lines between
    // the four panels.
    panel0.setLayout(new GridLayout(2, 2, 3, 3));

    panelConfidentiality = new ApplicationConfigurationPanel(
        "Confidentiality",
        new Color(192, 210, 192),
        "images/vertraulich.gif",
        "images/nichtvertraulich.gif",
        "images/egalvertraulich.gif",
        actionConfiguration.getSecurityGoalLevel(DALBELIAConstants.CONFIDENTIALITY),
        minConfig.getSecurityGoalLevel(DALBELIAConstants.CONFIDENTIALITY),
        maxConfig.getSecurityGoalLevel(DALBELIAConstants.CONFIDENTIALITY));

    panelAnonymity = new ApplicationConfigurationPanel(
        "Anonymity",
        new Color(192, 210, 192),
        "images/anonym.gif",
        "images/nichtanonym.gif",
        "images/egalanonym.gif",
        actionConfiguration.getSecurityGoalLevel(DALBELIAConstants.ANONYMITY),
        minConfig.getSecurityGoalLevel(DALBELIAConstants.ANONYMITY),
        maxConfig.getSecurityGoalLevel(DALBELIAConstants.ANONYMITY));

    panelIntegrity = new ApplicationConfigurationPanel(
        "Integrity",
        new Color(192, 192, 210),
        "images/integer.gif",
        "images/nichtinteger.gif",
        "images/egalinteger.gif",
        actionConfiguration.getSecurityGoalLevel(DALBELIAConstants.INTEGRITY),
        minConfig.getSecurityGoalLevel(DALBELIAConstants.INTEGRITY),
        maxConfig.getSecurityGoalLevel(DALBELIAConstants.INTEGRITY));

    panelAccountability = new ApplicationConfigurationPanel(
        "Accountability",
        new Color(192, 192, 210),
        "images/zurechenbar.gif",
        "images/nichtzurechenbar.gif",
        "images/egalzurechenbar.gif",
        actionConfiguration.getSecurityGoalLevel(DALBELIAConstants.ACCOUNTABILITY_SIGN),
        minConfig.getSecurityGoalLevel(DALBELIAConstants.ACCOUNTABILITY_SIGN),
        maxConfig.getSecurityGoalLevel(DALBELIAConstants.ACCOUNTABILITY_SIGN));

    panel0.add(panelConfidentiality);
    panel0.add(panelAnonymity);
    panel0.add(panelIntegrity);
    panel0.add(panelAccountability);
    panel0.setBackground(Color.black);

    getContentPane().add("Center", panel0);


    Container panel1 = new JPanel();
    GridBagConstraints gbc = new GridBagConstraints();
    GridBagLayout gbl = new GridBagLayout();
    gbc.insets = new Insets(10, 10, 10, 10);
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.NONE;
    gbc.ipadx = 0;
    gbc.ipady = 0;
    gbc.weightx = 0.333;
    gbc.weighty = 1.0;

    panel1.setLayout(gbl);

    // The Cancel button is not kept in a field; actionPerformed treats any source other than Ok,
    // Help or Default as Cancel.
    okButton = new JButton("     Ok     ");
    gbl.setConstraints(okButton, gbc);
    panel1.add(okButton);
    okButton.addActionListener(this);

    gbc.gridx = 1;
    JButton button2 = new JButton(" Cancel ");
    gbl.setConstraints(button2, gbc);
    panel1.add(button2);
    button2.addActionListener(this);

    gbc.gridx = 2;
    defaultButton = new JButton(" Default ");
    gbl.setConstraints(defaultButton, gbc);
    panel1.add(defaultButton);
    defaultButton.addActionListener(this);

    gbc.gridx = 3;
    helpButton = new JButton(" Help ");
    gbl.setConstraints(helpButton, gbc);
    panel1.add(helpButton);
    helpButton.addActionListener(this);

    getContentPane().add("South", panel1);

    // pack() must run first so getSize() returns the real size; for example, a 600x400 dialog on a
    // 1920x1080 screen is placed at (660, 340).
    pack();
    setResizable(false);

    Dimension d1 = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension d2 = getSize();
    setLocation((d1.width - d2.width) / 2, (d1.height - d2.height) / 2);

  }

  /**
   * Ok stores the panel states in actionConfiguration, puts it in the table under this action id
   * (replacing any earlier entry) and writes the whole table to the file.
   */
  public final void actionPerformed(ActionEvent act) {
    if (act.getSource() == okButton) {
      actionConfiguration.setSecurityGoalLevel(DALBELIAConstants.CONFIDENTIALITY, panelConfidentiality.getState());
      actionConfiguration.setSecurityGoalLevel(DALBELIAConstants.ACCOUNTABILITY_SIGN, panelAccountability.getState());
      actionConfiguration.setSecurityGoalLevel(DALBELIAConstants.INTEGRITY, panelIntegrity.getState());
      actionConfiguration.setSecurityGoalLevel(DALBELIAConstants.ANONYMITY, panelAnonymity.getState());
      configuration.put(new Integer(actionID), actionConfiguration);

      try {
        writeConfiguration(configurationFile, configuration);
      } catch (Exception e) {
        e.printStackTrace();
        // not saved: the error is shown and the dialog stays open
        JOptionPane.showMessageDialog(this, "Speichern fehlgeschlagen:\n" + e, "Fehler", JOptionPane.ERROR_MESSAGE);
        return;
      }
      // Turns the start timestamp into the time the dialog was open.
      interactiveTime = System.currentTimeMillis() - interactiveTime;
      dispose();
    } else if (act.getSource() == helpButton) {
      // The dalbelia_help value is joined directly to "gk/HelpSet.hs", so it needs its own
      // trailing separator.
      Help h = new Help("file:///" + System.getProperty("dalbelia_help") + "gk/HelpSet.hs");
      h.viewPage("ACTIONCONFIGURATION", "");
    } else if (act.getSource() == defaultButton) {
      panelConfidentiality.setState(defaultValues.getSecurityGoalLevel(DALBELIAConstants.CONFIDENTIALITY));
      panelAccountability.setState(defaultValues.getSecurityGoalLevel(DALBELIAConstants.ACCOUNTABILITY_SIGN));
      panelAnonymity.setState(defaultValues.getSecurityGoalLevel(DALBELIAConstants.ANONYMITY));
      panelIntegrity.setState(defaultValues.getSecurityGoalLevel(DALBELIAConstants.INTEGRITY));
    } else {
      interactiveTime = System.currentTimeMillis() - interactiveTime;
      dispose();
    }
  }

  /**
   * Because the dialog is modal, show() returns only after it is disposed, so getInteractiveTime
   * gives the elapsed time once this method returns.
   */
  public final static void configureAction(JFrame parent, String applicationName, String actionName, short actionID, DALBELIAConstraints constraints) {
    ApplicationConfiguration dialog = new ApplicationConfiguration(parent,
        applicationName,
        actionName,
        actionID,
        constraints);
    dialog.show();
  }

  /**
   * Reads the file again on each call and returns null when it cannot be read or holds no record
   * for actionID.
   */
  public static final ActionConfiguration getActionConfiguration(String applicationName, int actionID) {
    try {
      Hashtable configuration = null;
      configuration = readConfiguration(getConfigurationFile(applicationName));
      return (ActionConfiguration) configuration.get(new Integer(actionID));
    } catch (Exception e) {
      System.out.println("Error while reading configuration.");
      e.printStackTrace();
      return null;
    }

  }

  /**
   * Returns null when dalbelia_cfg is unset. Otherwise the file is "<dir>/<applicationName>.cfg",
   * e.g. "demo" gives demo.cfg.
   */
  private static File getConfigurationFile(String applicationName) {

    String dir = System.getProperty("dalbelia_cfg");
    if (dir == null) {
      return null;
    }
    if (!(dir instanceof String)) {
      return null;
    }
    return (new File(dir, applicationName + ".cfg"));

  }

  public final static long getInteractiveTime() {
    return interactiveTime;
  }

  /**
   * Accepts only a readable file whose length is a multiple of STREAM_SIZE: 18 bytes gives three
   * records, while 20 bytes is rejected. If fromStream returns null, getID throws and the whole
   * file is rejected; a repeated id keeps the later record. Every failure becomes a plain
   * IOException.
   */
  private static Hashtable readConfiguration(File file) throws IOException {
    try {
      if ((file == null) || (!(file.canRead()))) {
        throw new IOException();
      }
      long l = file.length();
      if ((l % ActionConfiguration.STREAM_SIZE) != 0) {
        throw new IOException();
      }
      FileInputStream s = new FileInputStream(file);
      Hashtable config = new Hashtable();
      for (int i = 0; i < l / ActionConfiguration.STREAM_SIZE; i++) {
        ActionConfiguration action = ActionConfiguration.fromStream(s);
        config.put(new Integer(action.getID()), action);
      }
      return config;
    } catch (Exception e) {
      throw new IOException();
    }

  }

  /**
   * FileOutputStream truncates the file, then each value is written with mapNegotiableToNon false,
   * so stored levels stay as chosen. Record order follows the Hashtable and does not matter to
   * readConfiguration, which keys by id.
   */
  private static void writeConfiguration(File file, Hashtable config) throws IOException {
    try {
      FileOutputStream s = new FileOutputStream(file);
      Enumeration keys = config.elements();
      while (keys.hasMoreElements()) {
        ActionConfiguration action = (ActionConfiguration) keys.nextElement();
        action.toStream(s, false);
      }
      s.close();
    } catch (Exception e) {
      throw new IOException();
    }
  }
}
