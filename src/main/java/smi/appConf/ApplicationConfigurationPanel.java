/*
 * A panel for one security goal: a Choice limited to the levels between the given maximum and
 * minimum, a "negotiable" check box and an icon. INDEX maps levels 0 to 6 onto five option
 * positions, and getState turns the selected position and the check box back into a level. setIcon
 * keeps the icon and the check box in step with the selection.
 */
package smi.appConf;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class ApplicationConfigurationPanel extends JPanel implements ItemListener {

  // maps a security goal level (0..6) to its position in the option list
  private final static int[] INDEX = {4, 4, 3, 2, 1, 0, 0};
  private Choice choose;
  private JCheckBox negociation;
  private JLabel image;
  private ImageIcon withIcon;
  private ImageIcon withoutIcon;
  private ImageIcon indiffIcon;
  private byte minDegree;
  private byte maxDegree;

  /**
   * degree, minDegree and maxDegree must be 0 to 6 for INDEX, and degree must lie between the two
   * bounds, or the final select gets a position outside the list.
   */
  ApplicationConfigurationPanel(String title, Color color, String imagewith, String imagewithout, String imageindiff, byte degree, byte minDegree, byte maxDegree) {

    this.minDegree = minDegree;
    this.maxDegree = maxDegree;

    withIcon = new ImageIcon(getClass().getResource(imagewith));
    withoutIcon = new ImageIcon(getClass().getResource(imagewithout));
    indiffIcon = new ImageIcon(getClass().getResource(imageindiff));
    setBackground(color);

    String[] options = {
      "unconditional",
      "if possible",
      "don't care",
      "if neccessary",
      "on no condition"
    };

    GridBagConstraints gbc = new GridBagConstraints();
    GridBagLayout gbl = new GridBagLayout();

    gbc.insets = new Insets(0, 0, 0, 0);
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.NONE;
    gbc.ipadx = 0;
    gbc.ipady = 0;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    JLabel pLabel1 = new JLabel(title);
    pLabel1.setFont(new Font("Monospaced", Font.BOLD, 14));
    gbl.setConstraints(pLabel1, gbc);
    add(pLabel1);

    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.gridwidth = 1;
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.insets = new Insets(10, 10, 10, 10);
    choose = new Choice();
    // Lists positions INDEX[maxDegree] to INDEX[minDegree]; max 4 and min 1 give positions 1 to 4,
    // "if possible" to "on no condition".
    for (int i = INDEX[maxDegree]; i <= INDEX[minDegree]; i++) {
      choose.addItem(options[i]);
    }
    choose.setFont(new Font("Monospaced", Font.PLAIN, 12));
    gbl.setConstraints(choose, gbc);
    choose.addItemListener(this);
    add(choose);

    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.insets = new Insets(0, 20, 0, 0);

    negociation = new JCheckBox("negotiable", false);
    // Levels 1 and 5 start checked, 2 to 4 disable the box, and 0 and 6 leave it enabled but
    // unchecked.
    if ((degree == 1) || (degree == 5)) {
      negociation.setSelected(true);
    } else if ((degree > 1) && (degree < 5)) {
      negociation.setEnabled(false);
    }
    gbl.setConstraints(negociation, gbc);
    add(negociation);

    gbc.insets = new Insets(10, 10, 10, 10);
    gbc.gridy = 1;
    gbc.gridx = 0;
    gbc.gridheight = 2;
    gbc.anchor = GridBagConstraints.CENTER;

    if (degree > 3) {
      image = new JLabel(withIcon);
    } else if (degree < 3) {
      image = new JLabel(withoutIcon);
    } else {
      image = new JLabel(indiffIcon);
    }
    withoutIcon.setImageObserver(image);
    gbl.setConstraints(image, gbc);
    add(image);
    // setConstraints already stored each component's constraints in gbl, so setting the layout
    // after the adds still places them.
    setLayout(gbl);

    // List indexes are offset by INDEX[maxDegree]; with max 4 and degree 2, 3 - 1 = 2 selects "if
    // neccessary".
    choose.select(INDEX[degree] - INDEX[maxDegree]);

  }

  public final byte getState() {
    byte returnValue;

    // Converts back to the absolute position 0 to 4; position 2 gives 5 - 2 = 3, and position 0
    // gives 6, or 5 with the box checked.
    int index = choose.getSelectedIndex() + INDEX[maxDegree];

    if (index == 0) {
      returnValue = 6;
      if (negociation.isSelected()) {
        returnValue--;
      }
    } else if (index == 4) {
      if (negociation.isSelected()) {
        returnValue = 1;
      } else {
        returnValue = 0;
      }
    } else {
      returnValue = (byte) (5 - index);
    }

    return returnValue;
  }

  public final void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED) {

      setIcon((choose.getSelectedIndex() + INDEX[maxDegree]));

    }
  }

  /**
   * Takes an absolute position: the two end positions enable the check box and keep its state,
   * while the middle three disable and clear it, so getState returns 1 or 5 only from the ends.
   */
  void setIcon(int index) {
    if (index == 0) {
      negociation.setEnabled(true);
      image.setIcon(withIcon);
    } else if (index == 4) {
      negociation.setEnabled(true);
      image.setIcon(withoutIcon);
    } else {
      negociation.setEnabled(false);
      negociation.setSelected(false);
      if (index == 1) {
        image.setIcon(withIcon);
      } else if (index == 3) {
        image.setIcon(withoutIcon);
      } else {
        image.setIcon(indiffIcon);
      }

    }
  }

  public final void setState(byte degree) {
    // Choice.select fires no ItemEvent, so setIcon is called directly to update the icon and the
    // check box.
    choose.select(INDEX[degree] - INDEX[maxDegree]);
    setIcon(choose.getSelectedIndex() + INDEX[maxDegree]);
  }
}
