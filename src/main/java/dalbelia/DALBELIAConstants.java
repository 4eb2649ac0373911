package dalbelia;

/**
  * Defines many constants for used in the DALBELIA communication.
  */
public final class DALBELIAConstants
{
	private DALBELIAConstants()
	{
	};
	/**
	 * Identifier for the confidentiality security goal
	 */
	public static final int CONFIDENTIALITY = 0;
	/**
	 * Identifier for the sign part of the accountability security goal
	 */
	public static final int ACCOUNTABILITY_SIGN = 1;
	/**
	 * Identifier for the accept part of the accountability security goal
	 */
	public static final int ACCOUNTABILITY_ACCEPT = 2;
	/**
	 * Identifier for the anonymity security goal
	 */
	public static final int ANONYMITY = 3;
	/**
	 * Identifier for the integrity security goal
	 */
	public static final int INTEGRITY = 4;

	/**
	 * Minimum value for parameter level.
	 */
	public static final byte LEVEL_MIN = 0;
	/**
	 * Maximum value for parameter level.
	 */
	public static final byte LEVEL_MAX = 6;

	/**
	  * Identifier for the pref value.
	  * Optional element included in all mechanisms.
	  * Alway on with no condition on partners preference.
	  */
	public static final byte ALWAYS_ON_NO_CONDITION = 0;
	/**
	  * Identifier for the pref value.
	  * Optional element included in all mechanisms.
	  * On, to provide ...i.e. eg threats in high,
	  * with no condition on partners preference.
	  */
	public static final byte ON_NO_CONDITION = 1;
	/**
	  * Identifier for the pref value.
	  * Optional element included in all mechanisms.
	  * Inconditionally on, but partner must not preference
	  * the generic security level.
	  */
	public static final byte IF_NECCESSARY = 2;
	/**
	  * Identifier for the pref value.
	  * Optional element included in all mechanisms.
	  * Generic security value is "don't care",
	  * it is only on if the partner insists on that level.
	  * If nobody insists, then it gets switched off.
	  */
	public static final byte DONT_CARE = 3;
	/**
	  * Identifier for the pref value.
	  * Optional element included in all mechanisms.
	  * Generic security level is on as often as possible.
	  */
	public static final byte IF_POSSIBLE = 4;
	/**
	  * Identifier for the pref value.
	  * Optional element included in all mechanisms.
	  * End run
	  * Don't switch off!
	  * Unconditional "on" for that security value.
	  */
	public static final byte UNCONDITIONAL = 5;
	/**
	  * Identifier for the pref value.
	  * Optional element included in all mechanisms.
	  * Unconditionally on, the partner does not have
	  * to include the generic security level.
	  */
	public static final byte ALWAYS_UNCONDITIONAL = 6;
	/**
	 * Error code for no error.
	 */
	public static final short OK = 0;
	/**
	 * Error code for no common confidentiality mechanism found.
	 */
	public static final short NO_CONFIDENCIALITY_MECHANISM_FOUND = 1;
	/**
	 * Error code for no common anonymity mechanism found.
	 */
	public static final short NO_ANONYMITY_MECHANISM_FOUND = 2;
	/**
	 * Error code for no common accountability mechanism found.
	 */
	public static final short NO_ACCOUNTABILITY_MECHANISM_FOUND = 3;
	/**
	 * Error code for no common integritymechanismfound.
	 */
	public static final short NO_INTEGRITY_MECHANISM_FOUND = 4;
	/**
	 * Error code for a conflict in the security preferences.
	 */
	public static final short CONFLICT = 5;

}
