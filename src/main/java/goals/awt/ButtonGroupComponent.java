/*
 * Provides a Swing control for choosing one of seven ordered codes, 0 to 6, from five radio
 * buttons, where optional check boxes beside the first and last button split each of those buttons
 * into two codes. An icon at the left switches among three images as the choice moves from the
 * first two buttons to the middle one to the last two. actionPerformed keeps check-box enablement
 * and the icon in step with clicks and forwards each click to one registered listener. getLevel
 * and setLevel convert between the buttons and the codes, and setMaxLevel lowers the current code
 * to a ceiling and then disables the choices above it.
 */
package goals.awt;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ButtonGroupComponent extends JComponent implements ActionListener
{
		
    private JRadioButton unconditionalButton,ifPossibleButton,
        doesntMatterButton,ifNeccessaryButton,neverButton;
    /**
     * Created only when negotiable is true and left null otherwise, which is why every use is
     * guarded by that flag.
     */
    private JCheckBox unconditionalNegotiableCheckBox,
	neverNegotiableCheckBox;
    private boolean negotiable;
    private JLabel iconLabel;
    /**
     * Resource names for the icon, loaded through getClass().getResource, so they resolve relative
     * to this class's package unless they begin with a slash.
     */
    private String iconOnFileName,iconEqualFileName,iconOffFileName;
    /**
     * Holds a single listener; a later addActionListener call replaces it rather than adding a
     * second one.
     */
    private ActionListener actionListener;


    public ButtonGroupComponent(String iconOnFileName,String iconEqualFileName,
				String iconOffFileName,
				boolean negotiable,String toolTip,
				String strictToolTip)
    {   this.iconOnFileName=iconOnFileName;
	this.iconEqualFileName=iconEqualFileName;
	this.iconOffFileName=iconOffFileName;
	this.negotiable=negotiable;
	
	GridBagLayout gridBagLayout=new GridBagLayout();
	GridBagConstraints gbc=new GridBagConstraints();
	
	setLayout(gridBagLayout);

	iconLabel=new JLabel(new ImageIcon(getClass().getResource(iconOnFileName)));

	// The icon takes no extra space and sits at the top of its cell, leaving all spare width and
	// height to the button panel.
	gbc.anchor=GridBagConstraints.NORTH;
	gbc.weightx=0;
	gbc.weighty=0;
	gbc.gridwidth=1;
	gbc.insets=new Insets(5,20,0,0);
	gbc.fill=GridBagConstraints.NONE;

	gridBagLayout.setConstraints(iconLabel,gbc);
	add(iconLabel);

	Container buttonPanel=new JPanel();
        
	gbc.anchor=GridBagConstraints.CENTER;
	gbc.weightx=1;
	gbc.weighty=1;
	gbc.gridwidth=GridBagConstraints.REMAINDER;
	gbc.fill=GridBagConstraints.BOTH;
	gbc.insets=new Insets(0,20,0,0);

	gridBagLayout.setConstraints(buttonPanel,gbc);
	add(buttonPanel);

	// The same GridBagLayout serves the outer component and the inner panel; it keeps constraints
	// per component, so each container is laid out from the constraints set on its own children.
	buttonPanel.setLayout(gridBagLayout);
	
	// No button starts selected, so getLevel returns -1 until setLevel runs or the user clicks.
	ButtonGroup buttonGroup=new ButtonGroup();

	Color color=new Color(102,102,153);
	Font font=new Font("Dialog",Font.PLAIN,12);

	unconditionalButton=new JRadioButton("unbedingt");
	unconditionalButton.setToolTipText(toolTip);
	unconditionalButton.setFont(font);
	unconditionalButton.addActionListener(this);

	gbc.anchor=GridBagConstraints.WEST;
	gbc.fill=GridBagConstraints.NONE;
	// With check boxes, the first button leaves the row open so its check box sits beside it;
	// without them, the button ends the row alone.
	if(negotiable) gbc.gridwidth=1;
	else gbc.gridwidth=GridBagConstraints.REMAINDER;
	gbc.insets=new Insets(0,0,0,0);

	gridBagLayout.setConstraints(unconditionalButton,gbc);
	buttonGroup.add(unconditionalButton);
	buttonPanel.add(unconditionalButton);

	// CheckBox
	if(negotiable)
	{   unconditionalNegotiableCheckBox=new JCheckBox("verhandelbar");
	    unconditionalNegotiableCheckBox.setFont(font);
	    unconditionalNegotiableCheckBox.addActionListener(this);

	    gbc.gridwidth=GridBagConstraints.REMAINDER;
	    // The 10-pixel left inset separates the box from its button; the inset is reset to zero
	    // before the next button.
	    gbc.insets=new Insets(0,10,0,0);

	    gridBagLayout.setConstraints(unconditionalNegotiableCheckBox,gbc);
	    buttonPanel.add(unconditionalNegotiableCheckBox);
	}

	ifPossibleButton=new JRadioButton("möglichst");
	ifPossibleButton.setToolTipText(toolTip);
	ifPossibleButton.setFont(font);
	ifPossibleButton.addActionListener(this);
	
	gbc.insets=new Insets(0,0,0,0);
	gbc.gridwidth=GridBagConstraints.REMAINDER;

	gridBagLayout.setConstraints(ifPossibleButton,gbc);
	buttonGroup.add(ifPossibleButton);
	buttonPanel.add(ifPossibleButton);

	doesntMatterButton=new JRadioButton("egal");
	doesntMatterButton.setFont(font);
	doesntMatterButton.addActionListener(this);

	gridBagLayout.setConstraints(doesntMatterButton,gbc);
	buttonGroup.add(doesntMatterButton);
	buttonPanel.add(doesntMatterButton);

	ifNeccessaryButton=new JRadioButton("notfalls");
	// The last two buttons carry the strict tool tip, the first two carry the ordinary one, and
	// the middle button has none.
	ifNeccessaryButton.setToolTipText(strictToolTip);
	ifNeccessaryButton.setFont(font);
	ifNeccessaryButton.addActionListener(this);

	gridBagLayout.setConstraints(ifNeccessaryButton,gbc);
	buttonGroup.add(ifNeccessaryButton);
	buttonPanel.add(ifNeccessaryButton);

	neverButton=new JRadioButton("keinesfalls");
	neverButton.setToolTipText(strictToolTip);
	neverButton.setFont(font);
	neverButton.addActionListener(this);

	// A width of one keeps the never check box, when present, on the same row as this button.
	gbc.gridwidth=1;
	gridBagLayout.setConstraints(neverButton,gbc);
	buttonGroup.add(neverButton);
	buttonPanel.add(neverButton);

	// CheckBox
	if(negotiable)
	{   neverNegotiableCheckBox=new JCheckBox("verhandelbar");
	    neverNegotiableCheckBox.setFont(font);
	    neverNegotiableCheckBox.addActionListener(this);

	    gbc.gridwidth=GridBagConstraints.REMAINDER;
	    gbc.insets=new Insets(0,10,0,0);

	    gridBagLayout.setConstraints(neverNegotiableCheckBox,gbc);
	    buttonPanel.add(neverNegotiableCheckBox);
	}
    }

    public void actionPerformed(ActionEvent event)
    {   // CheckBox
	// Choosing the first or last button enables only its own check box, and any other radio button
	// disables both; clicks on a check box leave enablement alone. A disabled box keeps its tick,
	// which getLevel ignores unless that box's radio button is selected.
	if(negotiable)
	{   if(event.getSource()==unconditionalButton)
	    {   unconditionalNegotiableCheckBox.setEnabled(true);
		neverNegotiableCheckBox.setEnabled(false);
	    }
	    else if(event.getSource()==neverButton)
	    {   unconditionalNegotiableCheckBox.setEnabled(false);
		neverNegotiableCheckBox.setEnabled(true);
	    }
	    else if(event.getSource()!=unconditionalNegotiableCheckBox &&
		    event.getSource()!=neverNegotiableCheckBox)
	    {   unconditionalNegotiableCheckBox.setEnabled(false);
		neverNegotiableCheckBox.setEnabled(false);
	    }
        }

	// Icon-Wechsel
	if(event.getSource()==unconditionalButton  ||
	    event.getSource()==ifPossibleButton)
	        iconLabel.setIcon(new ImageIcon(getClass().getResource(iconOnFileName)));	    

	else if(event.getSource()==doesntMatterButton)
	    iconLabel.setIcon(new ImageIcon(getClass().getResource(iconEqualFileName)));	    

	else if(event.getSource()==ifNeccessaryButton  ||
	    event.getSource()==neverButton)
	        iconLabel.setIcon(new ImageIcon(getClass().getResource(iconOffFileName)));	    

        // Check-box clicks match none of the icon branches above and keep the icon. Every event is
        // forwarded with this component as source, id 12345 and command ButtonGroup. The listener
        // is called without a null check, so addActionListener must run before the first click.
        actionListener.actionPerformed(new ActionEvent(this,12345,"ButtonGroup"));
    }


    public void addActionListener(ActionListener actionListener)
    {   this.actionListener=actionListener;
    }
	
    // Wert bestimmen
    public int getLevel()
    {   if(unconditionalButton.isSelected())
        {   if(negotiable && unconditionalNegotiableCheckBox.isSelected())
	        return 1;
	    else return 0;
	}
	else if(ifPossibleButton.isSelected()) return 2;
	else if(doesntMatterButton.isSelected()) return 3;
	else if(ifNeccessaryButton.isSelected()) return 4;
	else if(neverButton.isSelected())
	{   if(negotiable && neverNegotiableCheckBox.isSelected())
		return 5;
	    else return 6;
	}
	else return -1;
    }


    // Wert setzen
    public void setLevel(int level)
    {   switch(level)
        {   case 0:
		unconditionalButton.setSelected(true);
		// Each case selects the button for the code and sets the matching icon; setSelected fires
		// no action event, so neither actionPerformed nor the registered listener hears of the
		// change.
		iconLabel.setIcon(new ImageIcon(getClass().getResource(iconOnFileName)));
		if(negotiable)
		{   unconditionalNegotiableCheckBox.setEnabled(true);
		    neverNegotiableCheckBox.setEnabled(false);
		    // The untick here and the tick under code 1 are what let getLevel tell code 0 from
		    // code 1.
		    unconditionalNegotiableCheckBox.setSelected(false);
		}
		break;

	    case 1:
	        // Without check boxes, code 1 selects the same button as code 0, and getLevel later
	        // returns 0; likewise code 5 reads back as 6.
	        unconditionalButton.setSelected(true);
		iconLabel.setIcon(new ImageIcon(getClass().getResource(iconOnFileName)));
		if(negotiable)
		{   unconditionalNegotiableCheckBox.setEnabled(true);
		    neverNegotiableCheckBox.setEnabled(false);
		    unconditionalNegotiableCheckBox.setSelected(true);
		}
		break;

	    case 2:
	        ifPossibleButton.setSelected(true);
		iconLabel.setIcon(new ImageIcon(getClass().getResource(iconOnFileName)));
		// Codes 2 to 4 disable both boxes but leave their ticks, matching what a click on these
		// buttons does.
		if(negotiable)
		{   unconditionalNegotiableCheckBox.setEnabled(false);
		    neverNegotiableCheckBox.setEnabled(false);
		}
		break;

	    case 3:
		doesntMatterButton.setSelected(true);
		iconLabel.setIcon(new ImageIcon(getClass().getResource(iconEqualFileName)));
		if(negotiable)
		{   unconditionalNegotiableCheckBox.setEnabled(false);
		    neverNegotiableCheckBox.setEnabled(false);
		}
		break;

	    case 4:
	        ifNeccessaryButton.setSelected(true);
		iconLabel.setIcon(new ImageIcon(getClass().getResource(iconOffFileName)));
		if(negotiable)
		{   unconditionalNegotiableCheckBox.setEnabled(false);
		    neverNegotiableCheckBox.setEnabled(false);
		}
		break;

	    case 5:
	        neverButton.setSelected(true);
		iconLabel.setIcon(new ImageIcon(getClass().getResource(iconOffFileName)));
		if(negotiable)
		{   unconditionalNegotiableCheckBox.setEnabled(false);
		    neverNegotiableCheckBox.setEnabled(true);
		    // A ticked never box reads back as code 5, an unticked one as code 6.
		    neverNegotiableCheckBox.setSelected(true);
		}
		break;

	    // Codes outside 0 to 6 match no case and leave the component unchanged.
	    case 6:
	        neverButton.setSelected(true);
		iconLabel.setIcon(new ImageIcon(getClass().getResource(iconOffFileName)));
		if(negotiable)
		{   unconditionalNegotiableCheckBox.setEnabled(false);
		    neverNegotiableCheckBox.setEnabled(true);
		    neverNegotiableCheckBox.setSelected(false);
		}
		break;
        }
    }


    public void setMaxLevel(int maxLevel)
    {   // ungültigen Werte auf maxLevel setzen
        // The current code is lowered first; for example, code 4 under a ceiling of 2 becomes code
        // 2. No selection (-1) is below every ceiling from 0 to 6 and stays empty.
        if(getLevel()>maxLevel) setLevel(maxLevel);

	// The code is read again after the clamp so the check-box decisions below see the lowered
	// value.
	int level=getLevel();
	// Each case enables the buttons up to the ceiling and disables the rest; a ceiling outside 0
	// to 6 changes no button.
	switch(maxLevel)
        {   case 0:
		unconditionalButton.setEnabled(true);
        	ifPossibleButton.setEnabled(false);
        	doesntMatterButton.setEnabled(false);
        	ifNeccessaryButton.setEnabled(false);
		neverButton.setEnabled(false);
		// At ceiling 0 the box is disabled so the user cannot tick it and reach code 1; ceiling 1
		// enables it for that step.
		if(negotiable) unconditionalNegotiableCheckBox.setEnabled(false);
	        break;

	    case 1:
	        unconditionalButton.setEnabled(true);
		ifPossibleButton.setEnabled(false);
		doesntMatterButton.setEnabled(false);
		ifNeccessaryButton.setEnabled(false);
		neverButton.setEnabled(false);
		if(negotiable) unconditionalNegotiableCheckBox.setEnabled(true);
	        break;

	    case 2:
	        unconditionalButton.setEnabled(true);
		ifPossibleButton.setEnabled(true);
	        doesntMatterButton.setEnabled(false);
	        ifNeccessaryButton.setEnabled(false);
		neverButton.setEnabled(false);
		// The first box is re-enabled only while the first button is chosen, as a click on that
		// button would do.
		if(negotiable && (level==0 || level==1))
		    unconditionalNegotiableCheckBox.setEnabled(true);
	        break;

	    case 3:
        	unconditionalButton.setEnabled(true);
		ifPossibleButton.setEnabled(true);
        	doesntMatterButton.setEnabled(true);
        	ifNeccessaryButton.setEnabled(false);
		neverButton.setEnabled(false);
		if(negotiable && (level==0 || level==1))
		    unconditionalNegotiableCheckBox.setEnabled(true);
	        break;

	    case 4:
	        unconditionalButton.setEnabled(true);
		ifPossibleButton.setEnabled(true);
        	doesntMatterButton.setEnabled(true);
        	ifNeccessaryButton.setEnabled(true);
		neverButton.setEnabled(false);
		if(negotiable && (level==0 || level==1))
		    unconditionalNegotiableCheckBox.setEnabled(true);
	        break;

	    case 5:
	        unconditionalButton.setEnabled(true);
		ifPossibleButton.setEnabled(true);
        	doesntMatterButton.setEnabled(true);
        	ifNeccessaryButton.setEnabled(true);
        	neverButton.setEnabled(true);
		if(negotiable)
		{   if(level==0 || level==1) unconditionalNegotiableCheckBox.setEnabled(true);
		    // Level 6 is not allowed, so at level 5 the never check box is locked.
		    if(level==5) neverNegotiableCheckBox.setEnabled(false);
		}
	        break;

	    case 6:
	        unconditionalButton.setEnabled(true);
		ifPossibleButton.setEnabled(true);
        	doesntMatterButton.setEnabled(true);
        	ifNeccessaryButton.setEnabled(true);
        	neverButton.setEnabled(true);
		if(negotiable)
		{   if(level==0 || level==1) unconditionalNegotiableCheckBox.setEnabled(true);
		    // At ceiling 6 both never codes are allowed, so the box is re-enabled, undoing the
		    // lock that a ceiling of 5 may have set.
		    if(level==5 || level==6) neverNegotiableCheckBox.setEnabled(true);
		}
	        break;
	}
    }

}
