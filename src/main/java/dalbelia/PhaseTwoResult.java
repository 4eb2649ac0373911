package dalbelia;

/**
 * This class represents a phasetworesult. It has set and get methods and could
 * be used as a container for tempory results.
 * @see DALBELIAConstants
 */
public class PhaseTwoResult {
	
	private int[] securityGoalResult=new int[5] ;
	
	/**
	 * Creates and initializes a new instance of PhaseTwoResult.
	 */
	public PhaseTwoResult(){
	}
	/**
	 * Returns the negotiation result for the given securitygoal.
	 * @param securityGoal Identifier
	 * @see DALBELIAConstants
	 */
	public int get(int securityGoal){
		
		return securityGoalResult[securityGoal];
		
	}
	/**
	 * Sets the given error code for the given securitygoal.
	 * @param securityGoal Identifier for the securitygoal
	 * @param error error code
	 * @see DALBELIAConstants
	 */
	public void set(int securityGoal,int error){
		
		securityGoalResult[securityGoal]=error;
		
	}
	
}
