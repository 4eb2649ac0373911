/*
 * Builds a modal Swing dialog that shows a conflict between the user's settings and a peer's for
 * one security goal, and returns the user's yes or no. getAnswer turns the goal number into a
 * label, asks the ActionConfiguration for a settings text and a level, builds the dialog and shows
 * it. Since the dialog is modal, show blocks until actionPerformed stores the choice in returnCode
 * and disposes the window, and only then is returnCode read. Closing the window without a button
 * leaves returnCode at its default of false, because each call uses a new instance.
 */
package dalbelia;

import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import smi.appConf.ActionConfiguration;

/**
 * The Dialog Box that appears in case of a conflict regarding user and peer settings. Yes results in giving in the
 * established boolean parameter.
 *
 */

public class ConflictDialog implements ActionListener {
  // the Button to return a positive answer
  private JButton okButton     = new JButton(" Yes ");
  // The Button to cancel the process
  private JButton cancelButton = new JButton("No");
  // Boolean value to return
  private boolean returnCode;
  // The father frame
  private JFrame parentFrame;

  /**
   * Package-private so that getAnswer can set the title and show the dialog after construction.
   */
  JDialog dialog;

  public ConflictDialog(String goal, String yourSettings, String peerSettings) {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    // The second argument makes the dialog modal, and a new hidden JFrame serves as its owner.
    dialog = new JDialog(new JFrame(), true);
    Container conflictContainer = dialog.getContentPane();
    conflictContainer.setLayout(gbl);

    Container cbox = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    cbox.add(new JLabel("There is a conflict regarding "));
    JComponent tmp = new JLabel(goal);
    tmp.setForeground(Color.blue);
    cbox.add(tmp);

    // Rows 0 to 2 span both grid columns, and row 3 splits into one column per button. One
    // GridBagConstraints object is reused throughout, since setConstraints stores a copy of it.
    gbc.insets = new Insets(10, 10, 0, 10);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbl.setConstraints(cbox, gbc);
    conflictContainer.add(cbox);

    cbox = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    cbox.add(new JLabel("Your settings: "));
    tmp = new JLabel(yourSettings);
    tmp.setForeground(Color.blue);
    cbox.add(tmp);

    gbc.insets = new Insets(0, 10, 0, 10);
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbl.setConstraints(cbox, gbc);
    conflictContainer.add(cbox);

    cbox = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    cbox.add(new JLabel("Do you like to give in and set up the connection "));
    // peerSettings is a prefix of "with " or "without ", so the red text reads, for example,
    // "without Integrity".
    tmp = new JLabel(peerSettings + goal);
    tmp.setForeground(Color.red);
    cbox.add(tmp);
    cbox.add(new JLabel("?"));

    gbc.insets = new Insets(10, 10, 10, 10);
    gbc.gridx = 0;
    gbc.gridy = 2;
    // Only the question row takes extra width and stretches across it.
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbl.setConstraints(cbox, gbc);
    conflictContainer.add(cbox);

    okButton.addActionListener(this);
    gbc.insets = new Insets(10, 10, 20, 10);
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.weightx = 0.5;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    // ipadx and ipady are not reset before the cancel button, so both buttons get the same
    // internal padding.
    gbc.ipadx = 30;
    gbc.ipady = 6;
    gbc.anchor = GridBagConstraints.CENTER;
    gbl.setConstraints(okButton, gbc);
    conflictContainer.add(okButton);

    cancelButton.addActionListener(this);
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.weightx = 0.5;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.ipadx = 30;
    gbc.ipady = 6;
    gbl.setConstraints(cancelButton, gbc);
    conflictContainer.add(cancelButton);

    dialog.pack();
  }

  /**
   * Either button records the answer and then disposes the dialog, which makes the blocked show
   * call in getAnswer return.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == okButton) {
      returnCode = true;
      dialog.dispose();
    }
    if (e.getSource() == cancelButton) {
      returnCode = false;
      dialog.dispose();
    }
  }

  /**
   * The static method to create the dialog an return true or false.
   *
   * @param goal int that indentifies the security goal
   * @param configuration The ActionConfiguration which causes the conflict
   * @return True if the user is willing to try to establish the connection anyway
   */
  public static boolean getAnswer(int goal, ActionConfiguration configuration) {
    String tempGoal = null;
    String tempSettings;
    String peerSettings = "with ";
    ConflictDialog conflictDialog = null;
    // Any goal value outside these four cases leaves tempGoal null.
    switch (goal) {
      case DALBELIAConstants.CONFIDENTIALITY:
        tempGoal = "Confidentliality";
        break;
      case DALBELIAConstants.ACCOUNTABILITY_SIGN:
        tempGoal = "Accountability";
        break;
      case DALBELIAConstants.ANONYMITY:
        tempGoal = "Anonymity";
        break;
      case DALBELIAConstants.INTEGRITY:
        tempGoal = "Integrity";
        break;
    }
    tempSettings = configuration.toString(goal);

    // An UNCONDITIONAL level changes the question from giving in "with" the goal to giving in
    // "without" it.
    if (configuration.getSecurityGoalLevel(goal) == DALBELIAConstants.UNCONDITIONAL) {
      peerSettings = "without ";
    }

    conflictDialog = new ConflictDialog(tempGoal, tempSettings, peerSettings);
    conflictDialog.dialog.setTitle("Conflict regarding "+tempGoal);
    // show blocks here until a button or the window close disposes the dialog, and only then is
    // returnCode read.
    conflictDialog.dialog.show();
    return conflictDialog.returnCode;
  }

} // END OF CLASS ConflictDialog
