/*
 * Lets a user edit this confidentiality mechanism's configuration. getDefaultConfiguration gives
 * one provider, OFB as the only mode and key length 80. configDetail falls back to those defaults
 * on null, fills a DetailConfigurationDialog with provider, mode and key tabs, shows it, and
 * copies the dialog's choices back only if its return code is true.
 */
package smi.mechanisms.confidentiality;

import javax.swing.JFrame;

import smi.mechanisms.AbstractConfidentialityMechanism;
import smi.mechanisms.DetailConfigurationDialog;
import smi.mechanisms.MechanismConfiguration;

public class CAST5 extends AbstractConfidentialityMechanism {
	public CAST5() {
	  }

	  /**
	   * calls DetailConfigurationDialog with the given configuration / if paramter is null it calls it with the getDefaultConfiguration
	   * 
	   * return mp as the changed serviceConfiguration for this Mechanism
	   * 
	   * @return MechanismConfiguration
	   * @param frame Window to show the dialog
	   */	
	
	  public MechanismConfiguration configDetail(JFrame frame, MechanismConfiguration mp) {
		int activeProvider=0;

		DetailConfigurationDialog dcd = new DetailConfigurationDialog (frame, this.getClass().getName());
		if (mp==null) mp=getDefaultConfiguration();
		
		dcd.addTabProvider((String[]) mp.get(PROVIDERLIST));
		
		String[] modes=(String[])mp.get(KEY_MODE_PREFERENCELIST);
		dcd.addTabMode(modes,activeProvider);
		// A configuration without a key length still opens the key tab, starting at 80.
		Integer KEYLENGTH = (Integer)mp.get(KEY_KEYLENGTH);
		if (KEYLENGTH==null)
			KEYLENGTH=new Integer(80);
		dcd.addTabKey(40,128,8,KEYLENGTH.intValue());
        dcd.pack();
	    dcd.setResizable(false);
        dcd.setLocationRelativeTo(frame);
	    dcd.setVisible(true);
	    // The edits are written into mp itself, so a caller passing its own configuration sees
	    // them even without using the return value.
	    if (dcd.getReturnCode()){
		    mp.put(PROVIDERLIST,dcd.getProviderPreferenceList());
		    mp.put(KEY_MODE_PREFERENCELIST, dcd.getModePreferenceList());
			mp.put(KEY_KEYLENGTH,new Integer(dcd.getKeyLength()));
		    }
	    return mp;
	  }

	  public MechanismConfiguration getDefaultConfiguration() {
	    MechanismConfiguration mp = new MechanismConfiguration();
	    String[] modes=  {"OFB"};

	    String[] t=  {"Cryptix"};
	    mp.put(PROVIDERLIST, t);
	    mp.put(KEY_MODE_PREFERENCELIST, modes);
	    mp.put(KEY_KEYLENGTH,new Integer(80));

	    return mp;
	  }

}
