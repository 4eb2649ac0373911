package smi.mechanisms.confidentiality;

import javax.swing.JFrame;

import smi.baseConf.BaseConfiguration;
import smi.mechanisms.AbstractConfidentialityMechanism;
import smi.mechanisms.DetailConfigurationDialog;
import smi.mechanisms.MechanismConfiguration;

public class Blowfish extends AbstractConfidentialityMechanism {
	/**
	 * 	tooltip text of the rounds panel
	 */
	private String ROUNDSTOOLTIP="minimal: 1 - maximal: 16 - save: 16";
	public Blowfish() {
	  }
	/**
	   * Calls the DetailConfigurationDialog with the given config, 
	   * if parameter is null, it calls it with the default configuration
	   * 
	   * then getting the new MechanismConfiguration of this dialog and return this
	   * new MechanismConfiguration
	   * 
	   * @return MechanismConfiguration
	   * @param mp configuration of this Mechanism
	   * @param frame Window to show the dialog
	   */	
	  public MechanismConfiguration configDetail(JFrame frame, MechanismConfiguration mp) {
		int activeProvider=0;

		if (mp==null) mp=getDefaultConfiguration();

		DetailConfigurationDialog dcd = new DetailConfigurationDialog (frame, this.getClass().getName());	

	    dcd.addTabProvider((String[]) mp.get(PROVIDERLIST));
		String[] modes=(String[])mp.get(KEY_MODE_PREFERENCELIST);
		dcd.addTabMode(modes,activeProvider);
		Integer KEYLENGTH = (Integer)mp.get(KEY_KEYLENGTH);
		if (KEYLENGTH==null)
			KEYLENGTH=new Integer(80);
		dcd.addTabKey(1,448,1,KEYLENGTH.intValue());
		Integer ROUNDS = (Integer)mp.get(KEY_ROUNDS);
		if (ROUNDS==null)
			ROUNDS=new Integer(16);
		dcd.addTab(BaseConfiguration.getLangResources().getString("ROUNDS"), dcd.roundsPanel(ROUNDS.intValue(), ROUNDSTOOLTIP));
        dcd.pack();
	    dcd.setResizable(false);
        dcd.setLocationRelativeTo(frame);
	    dcd.setVisible(true);
	    if (dcd.getReturnCode()){
		    mp.put(PROVIDERLIST,dcd.getProviderPreferenceList());
		    mp.put(KEY_MODE_PREFERENCELIST, dcd.getModePreferenceList());
			mp.put(KEY_KEYLENGTH,new Integer(dcd.getKeyLength()));
			mp.put(KEY_ROUNDS,new Integer(dcd.getRounds()));
		    }
		System.out.println(mp);
	    return mp;
	  }

	  public MechanismConfiguration getDefaultConfiguration() {
	    MechanismConfiguration mp = new MechanismConfiguration();
	    String[] modes=  {"OFB"};
	    String[] t=  {"Cryptix"};
	    mp.put(PROVIDERLIST, t);
	    mp.put(KEY_MODE_PREFERENCELIST, modes);
	    mp.put(KEY_KEYLENGTH,new Integer(80));
	    mp.put(KEY_ROUNDS,new Integer(16));
	    return mp;
	  }

}
