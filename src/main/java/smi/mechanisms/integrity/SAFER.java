/*
 * Edits SAFER settings: configDetail builds a dialog with provider, mode and variants tabs. The
 * variants tab is a panel made by createExtendedTab, holding a preference list of SAFER variants
 * and a rounds text field. Those two widgets are kept in instance fields so configDetail can read
 * them after the dialog closes. As a result, createExtendedTab must run before they are read, and
 * each configDetail call replaces the widgets from the previous call. The defaults are CBC,
 * Cryptix, 10 rounds and the SK-128 variant.
 */
package smi.mechanisms.integrity;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import smi.awt.JPreferenceList;
import smi.baseConf.BaseConfiguration;
import smi.mechanisms.AbstractIntegrityMechanism;
import smi.mechanisms.DetailConfigurationDialog;
import smi.mechanisms.MechanismConfiguration;

public class SAFER extends AbstractIntegrityMechanism
{	
	private JTextField		inputTextField;
	private JPreferenceList variantPreferenceList;
	/**
	 * Full list of variants the user can pick from; it is shared by all instances and only read
	 * here.
	 */
	private static String[] variants = { "SK-128", "SK-64","K-128", "K-64" };

	public SAFER()
	{
	
	}

  public MechanismConfiguration configDetail
   (JFrame mainWindow, MechanismConfiguration configuration) 
  {
		DetailConfigurationDialog dialog;
  
		dialog = new DetailConfigurationDialog(mainWindow,
	  	  												this.getClass().getName());							   
  
		if (configuration == null)
		{
	  		configuration = getDefaultConfiguration();	  
		}
		
		//provider
		dialog.addTabProvider((String[])configuration.get(
	          AbstractIntegrityMechanism.PROVIDERLIST));
		//modes
		dialog.addTabMode((String[])configuration.get(
	        			AbstractIntegrityMechanism.KEY_MODE_PREFERENCELIST), 
	        			4);
		//extended
		Integer rounds = (Integer) configuration.get(
                        AbstractIntegrityMechanism.KEY_ROUNDS);

		// Used only when the map has no rounds entry; 10 matches getDefaultConfiguration.
		if ( rounds == null ) {
			rounds = new Integer(10);
		}
		dialog.addTab(BaseConfiguration.getLangResources().getString("VARIANTS"), 
			createExtendedTab(rounds.intValue(), 
					(String[]) configuration.get(AbstractIntegrityMechanism.KEY_VARIANT)));

		dialog.pack();
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(mainWindow);
		dialog.setVisible(true);
		
		if (dialog.getReturnCode() == true)
		{
	  		configuration.put(AbstractIntegrityMechanism.PROVIDERLIST, 
	  				dialog.getProviderPreferenceList());
	  		configuration.put(AbstractIntegrityMechanism.KEY_MODE_PREFERENCELIST, 
	  				dialog.getModePreferenceList());
	  		// Non-numeric text keeps the earlier rounds; the other settings are stored all the same.
	  		try {
	  		// Integer.parseInt does not trim, so "12" stores 12, while " 12" or an empty field
	  		// throws and keeps the old rounds value.
	  		configuration.put(AbstractIntegrityMechanism.KEY_ROUNDS, 
	  				new Integer(Integer.parseInt(inputTextField.getText())));
	  		} catch (NumberFormatException e) { }
	  		// Stores the items currently in the preference list as the variant array.
	  		configuration.put(AbstractIntegrityMechanism.KEY_VARIANT, 
	  				variantPreferenceList.getPreferenceListItems());
		}
      	
      	return configuration;
  }

	/*
	 * generate extended tab (preference list of available SAFER variants)
	*/
	private JPanel createExtendedTab(int rounds, String[] selectedVariants)
	{
   		JPanel panel = new JPanel();
  		GridBagLayout layout = new GridBagLayout();
  		GridBagConstraints constraints = new GridBagConstraints();

  		panel.setLayout(layout);

		//generate variant panel
		variantPreferenceList = new JPreferenceList(
				5, 
				BaseConfiguration.getLangResources().getString("PREFERENCE LIST"), 
				BaseConfiguration.getLangResources().getString("AVAILABLE VARIANTS"),
				selectedVariants, 
				variants);
		
		panel.add(variantPreferenceList);

		JLabel label = new JLabel(BaseConfiguration.getLangResources().getString("NUMBER OF MINIMUM ROUNDS"));
		// The label sits at column 0, row 3, spanning three columns. weighty 1 gives that row the
		// spare vertical space, and NORTHWEST pins the label to the top left.
		constraints.insets.top  = 20;
        constraints.insets.left = 20;
        constraints.anchor = GridBagConstraints.NORTHWEST;
    	constraints.gridx      = 0;
    	constraints.gridy      = 3;
    	constraints.gridwidth  =  3;
    	constraints.gridheight =  1;
    	constraints.weightx    = 0;
    	constraints.weighty    = 1;
    	layout.setConstraints(label, constraints);
    	panel.add(label);

		// input field for number of rounds 
		inputTextField = new JTextField(Integer.toString(rounds));
		inputTextField.setColumns(4);
		inputTextField.setToolTipText("minimal: 1 - save: 10");

		// The same constraints object is reused, so anchor, gridheight and weighty carry over from
		// the label. setConstraints stores a copy, so these changes do not move the label. The
		// field goes in column 3, two pixels lower than the label, and takes all spare width.
		constraints.insets.left  = 0;
		constraints.insets.top   = 22;
		constraints.gridx        = 3;
    	constraints.gridy        = 3;
    	constraints.gridwidth    = 2;
    	constraints.weightx      = 1;
		layout.setConstraints(inputTextField, constraints);
		panel.add(inputTextField);

      	return panel;
	}
	
  public MechanismConfiguration getDefaultConfiguration()
  {
	  MechanismConfiguration configuration = new MechanismConfiguration();
      String[] modes    = { "CBC" };
      String[] provider = { "Cryptix" };
  
      configuration.put(AbstractIntegrityMechanism.PROVIDERLIST, provider);
      configuration.put(AbstractIntegrityMechanism.KEY_MODE_PREFERENCELIST, modes);
      configuration.put(AbstractIntegrityMechanism.KEY_ROUNDS, new 
              Integer(10));
      
	  String[] defaultVariant= { "SK-128" };
      configuration.put(AbstractIntegrityMechanism.KEY_VARIANT, defaultVariant);              
  
      return configuration;
  }
}
