package dalbelia;

/** 
 * Represents a set of configurations after phase 2. It has methods for getting
 * preference list and specific mechanism configuration.
 */
public class PhaseTwoConfiguration implements java.io.Serializable {
	
	
	private smi.baseConf.RatedString[] confidentialityPreferenceList;
	//preferencelist for confidentiality
	private smi.baseConf.RatedString[] integrityPreferenceList;
	//preferencelist for integrity
	private smi.baseConf.RatedString[] accountabilityPreferenceList;
	//preferencelist for accountability
	
	private smi.mechanisms.MechanismConfiguration[] confidentialityConfiguration;
	//configuration for confidentiality
	private smi.mechanisms.MechanismConfiguration[] integrityConfiguration;
	//configuration for integrity
	private smi.mechanisms.MechanismConfiguration[] accountabilityConfiguration;
	//configuration for accountability
	
	private Settings settings;
	//settings
		
	/**
	 * Creates and initializes a new instance of PhaseTwoConfiguration
	 * @param settings Settings
	 * @see Settings
	 */
	public PhaseTwoConfiguration(Settings settings){
		this.settings=settings;
	}
		
	/**
	 * Returns the specific mechanism configuration.
	 * @param securityGoal
	 * @param name Name of the wanted configuration
	 * @see DALBELIAConstants
	 */
	public smi.mechanisms.MechanismConfiguration 
		getConfiguration(int securityGoal,String name){
		
		int i;
		
		switch(securityGoal){
			case DALBELIAConstants.CONFIDENTIALITY:
			for(i=0;i<confidentialityPreferenceList.length;i++)
				if(confidentialityPreferenceList[i].string.equals(name))
					return confidentialityConfiguration[i];
			break;
			case DALBELIAConstants.INTEGRITY:
			for(i=0;i<integrityPreferenceList.length;i++)
				if(integrityPreferenceList[i].string.equals(name))
					return integrityConfiguration[i];
			break;
			case DALBELIAConstants.ACCOUNTABILITY_SIGN:
			for(i=0;i<accountabilityPreferenceList.length;i++)
				if(accountabilityPreferenceList[i].string.equals(name))
					return accountabilityConfiguration[i];
			break;
		}
		return null;
		
	}
	/**
	 * Returns the preferencelist of the given securityGoal.
	 * @param securityGoal
	 * @see DALBELIAConstants
	 */
	public smi.baseConf.RatedString[] getPreferenceList(int securityGoal){
		
		switch(securityGoal){
			case DALBELIAConstants.CONFIDENTIALITY:
			return confidentialityPreferenceList;
			case DALBELIAConstants.INTEGRITY:
			return integrityPreferenceList;
			case DALBELIAConstants.ACCOUNTABILITY_SIGN:
			return accountabilityPreferenceList;
		}
		return null;
		
	}
	/**
	 * Puts preferencelists and configurations for an accountability goal.
	 * @param acc preferencelist
	 * @param accc configurations which corresponds to the preferencelist
	 */
	public void setAccountability(smi.baseConf.RatedString[] acc,
		smi.mechanisms.MechanismConfiguration[] accc){
		
		accountabilityPreferenceList=acc;
		accountabilityConfiguration=accc;
		
	}
	/**
	 * Puts preferencelists and configurations for a confidentiality goal.
	 * @param conf preferencelist
	 * @param confc configurations which corresponds to the preferencelist
	 */
	public void setConfidentiality(smi.baseConf.RatedString[] conf,
		smi.mechanisms.MechanismConfiguration[] confc){
		
		confidentialityPreferenceList=conf;
		confidentialityConfiguration=confc;
		
	}
	/**
	 * Puts preferencelists and configurations for an integrity goal.
	 * @param integ preferencelist
	 * @param integc configurations which corresponds to the preferencelist
	 */
	public void setIntegrity(smi.baseConf.RatedString[] integ,
		smi.mechanisms.MechanismConfiguration[] integc){

		integrityPreferenceList=integ;
		integrityConfiguration=integc;
		
	}
	/**
	 * Returns a String with extended informations about the 
	 * PhaseTwoConfiguration object.
	 */	
	public String toString(){

		String retvalue="";
		if(confidentialityPreferenceList!=null)
			retvalue="Confidentiality preference list: "
				+confidentialityPreferenceList.toString();
		if(accountabilityPreferenceList!=null)
			retvalue+="Accountability preference list: "
				+accountabilityPreferenceList.toString();
		if(integrityPreferenceList!=null)
			retvalue+="Integrity preference list: "
				+integrityPreferenceList.toString();
		if(retvalue.equals(""))
			retvalue="No preference lists present!";
		return retvalue;
		
	}
	
}
