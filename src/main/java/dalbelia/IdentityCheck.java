package dalbelia;

import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import sun.security.x509.X509Cert;

/**
 * IdentityCheck lets the user verify, if the certificate he gets of his communication partner is the one he is expecting
 * to get. If the user is expecting a different certificate, the connection establishment process will be aborted.
 *
 */

public class IdentityCheck implements ActionListener {

  private static JButton  yesButton, noButton;
  private static boolean  returnCode = false;
  public static JDialog            dialog;
  private static long   interactiveTime = 0;

  /**
   * Constructor: creates the interface, not very interesting, just pure Java stuff.
   *
   * @param title The title for the dialog
   * @param x509c The X509Certificate to check.
   * @param owner The owning frame
   */
  public IdentityCheck(String title, X509Cert x509c, JFrame owner) {

    try {
      // Layout Manager
      GridBagLayout       gbl = new GridBagLayout();
      GridBagConstraints  gbc = new GridBagConstraints();

      gbc.fill = GridBagConstraints.BOTH; // Fill container
      gbc.insets = new Insets(5, 5, 5, 5); // Insets Top,Left,Bottom,Right

      dialog =
        new JDialog(owner, "Identity check for " + title, true);
      dialog.setSize(450, 350);
      Container rightPanel = dialog.getContentPane();

      rightPanel.setLayout(gbl);

      JLabel clb1 = new JLabel("This is a public key certificate for:", JLabel.CENTER);
      // Set Position
      gbc.gridx      = 0;
      gbc.gridy      = 0;
      gbc.gridwidth  = 2;
      gbc.gridheight = 1;
      gbc.weighty    = 0.2;
      gbl.setConstraints(clb1, gbc);
      rightPanel.add(clb1);

      JTextArea cta1 =
        new JTextArea(
          "" +
          "name              :" +
          x509c.getSubjectName().getCommonName() +
          "\n" +
          "organisation      :" +
          x509c.getSubjectName().getOrganization() +
          "\n" +
          "organisation unit :" +
          x509c.getSubjectName().getOrganizationalUnit() +
          "\n" +
          "country           :" +
          x509c.getSubjectName().getCountry(),
          20,
          4);
      cta1.setFont(new Font("Courier New", 1, 14));
      cta1.setEditable(false);

      // Set Position
      gbc.insets     = new Insets(0, 45, 10, 45); // Insets Top,Left,Bottom,Right
      gbc.gridx      = 0;
      gbc.gridy      = 1;
      gbc.gridwidth  = 2;
      gbc.gridheight = 1;
      gbc.weighty    = 0.0;
      gbl.setConstraints(cta1, gbc);
      rightPanel.add(cta1);

      JLabel clb2 = new JLabel("It was issued by:", JLabel.CENTER);
      gbc.insets = new Insets(5, 5, 5, 5); // Insets Top,Left,Bottom,Right
      // Set Position
      gbc.gridx      = 0;
      gbc.gridy      = 2;
      gbc.gridwidth  = 2;
      gbc.gridheight = 1;
      gbc.weighty    = 0.2;
      gbl.setConstraints(clb2, gbc);
      rightPanel.add(clb2);

      JTextArea cta2 =
        new JTextArea(
          "" +
          "name              :" +
          x509c.getIssuerName().getCommonName() +
          "\n" +
          "organisation      :" +
          x509c.getIssuerName().getOrganization() +
          "\n" +
          "organisation unit :" +
          x509c.getIssuerName().getOrganizationalUnit() +
          "\n" +
          "country           :" +
          x509c.getIssuerName().getCountry(),
          20,
          4);
      cta2.setFont(new Font("Courier New", 1, 14));
      cta2.setEditable(false);

      // Set Position
      gbc.insets     = new Insets(0, 45, 10, 45); // Insets Top,Left,Bottom,Right
      gbc.gridx      = 0;
      gbc.gridy      = 3;
      gbc.gridwidth  = 2;
      gbc.gridheight = 1;
      gbc.weighty    = 0.0;
      gbl.setConstraints(cta2, gbc);
      rightPanel.add(cta2);

      JLabel clb3 =
        new JLabel("Is this the expected certificate?", JLabel.CENTER);
      gbc.insets = new Insets(5, 5, 5, 5); // Insets Top,Left,Bottom,Right
      // Set Position
      gbc.gridx      = 0;
      gbc.gridy      = 4;
      gbc.gridwidth  = 2;
      gbc.gridheight = 1;
      gbc.weighty    = 0.2;
      gbl.setConstraints(clb3, gbc);
      rightPanel.add(clb3);

      gbc.insets = new Insets(5, 25, 15, 25); // Insets Top,Left,Bottom,Right
      // OK-Button
      yesButton = new JButton("Yes");
      yesButton.addActionListener(this);
      // Set Position
      gbc.gridx      = 0;
      gbc.gridy      = 5;
      gbc.gridwidth  = 1;
      gbc.gridheight = 1;
      gbc.weightx    = 0.5;
      gbc.weighty    = 0.0;
      gbl.setConstraints(yesButton, gbc);
      rightPanel.add(yesButton);
      // Cancel-Button
      noButton = new JButton("No");
      noButton.addActionListener(this);
      // Set Position
      gbc.gridx      = 1;
      gbc.gridy      = 5;
      gbc.gridwidth  = 1;
      gbc.gridheight = 1;
      gbc.weightx    = 0.5;
      gbc.weighty    = 0.0;
      gbl.setConstraints(noButton, gbc);
      rightPanel.add(noButton);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Method Called by the Buttons Handles the User Input.
   *
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == yesButton) {
      returnCode = true;
      dialog.dispose();
    }
    if (e.getSource() == noButton) {
      returnCode = false;
      dialog.dispose();
    }
  }

  /**
   * Public interface to use the method in the code. Creates the above JDialog View and returns the statement of the
   * user. (Not very pretty, but works)
   *
   * @param title A String containing the title for the identity check
   * @param x509c A X509Cert to check
   * @param owner The parent frame
   * @return True - if the user agrees. False otherwise
   */
  public static boolean getAnswer(String title, X509Cert x509c, JFrame owner) {
    interactiveTime = System.currentTimeMillis();
    returnCode = false;
    new IdentityCheck(title, x509c, owner);
    dialog.show();
    dialog.requestFocus();
    interactiveTime = System.currentTimeMillis()-interactiveTime;
    return returnCode;
  }


  /**
   * Returns the interactive time
   *
   * @return The time the user needs for interactive tasks.
   */
  public static long getInteractiveTime() {

    return interactiveTime;
  }

} // END of IdentityCheck
