/*
 * Shows an "Info" dialog for the base configuration: an icon from the class's resources above two
 * centred text labels, the second in bold blue with vertical padding. Everything happens in the
 * constructor, so creating the object shows the dialog.
 */
package smi.baseConf;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

class AboutBaseConfiguration {
   public AboutBaseConfiguration(JFrame parent) {
      Object[] description = new Object[4];

      // The relative path is resolved against this class's package, so the image must sit under
      // smi/baseConf/images in the classpath.
      description[0] = new JLabel(new ImageIcon(this.getClass().getResource("images/dalbelia.gif")));

      if(description[0] == null) {
         System.exit(0);
      }

      ((JLabel) description[0]).setBorder(new BevelBorder(BevelBorder.RAISED));
      ((JLabel) description[0]).setBackground(new Color(255, 255, 128));
      description[1] = new JLabel("Security Managment Interface", SwingConstants.CENTER);
      description[2] = new JLabel("Base Configuration", SwingConstants.CENTER);
      ((JLabel) description[2]).setForeground(Color.blue);
      ((JLabel) description[2]).setFont(new Font("Dialog", Font.BOLD, 14));
      ((JLabel) description[2]).setBorder(new EmptyBorder(10, 0, 10, 0));

      // JOptionPane shows each array element as its own row, in array order.
      JOptionPane optionPane = new JOptionPane(description);
      optionPane.setDoubleBuffered(false);
      Dialog dialog = optionPane.createDialog(parent, "Info");
      // The dialog is modal, so show() blocks and the constructor returns only after the user
      // closes it.
      dialog.setModal(true);
      dialog.show();
   }
}
