package state;

/**
 * Here all constants used by the state framework are defined.
 **/
public final class StateTreeConstants {
  //types of conflicts :

  //activities
  public static final byte CONFIDENTIALITY=0;
  public static final byte ACCOUNTABILITY_SIGN=1;
  public static final byte ACCOUNTABILITY_ACCEPT=2;
  public static final byte ANONYMITY=3;
  public static final byte INTEGRITY=4;
  public static final byte INFORMATION=9;
  public static final byte CONFLICT=10;
  public static final byte USER=11; //for user-defined stuff
  public static final byte DEBUG=12; //events for debugging

  /**
   * These are the icon codes understood by TreeData.setIcon; any other value gives no icon.
   */
  public static final byte CONFLICTICON=20;
  public static final byte ATTENTIONICON=21;
  public static final byte INFOICON=22;
  public static final byte GRAYICON=23;
  public static final byte DEBUGICON=24;

  //importance levels
  public static final byte VERYIMPORTANT=2;
  public static final byte IMPORTANT=1;
  public static final byte LOWIMPORTANT=0;

  //special steps
  public static final byte SZ=5;
  public static final byte RESETCONFLICTS=6;
  public static final byte TCBEFORE=7;
  public static final byte TCAFTER=8;

  public static final byte NOTHING=9; //step does never generate a
                                      //vulnerability

  /** 
   * There are no instances of StateTreeConstants */
  private StateTreeConstants()
  {}
}
