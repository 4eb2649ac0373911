/*
 * Holds one action's four security-goal levels (confidentiality, anonymity, integrity,
 * accountability) with a short action id, and converts them to and from a fixed 6-byte record.
 * Every level passes through setSecurityGoalLevel, so the constructor, fromStream, lower and raise
 * share its LEVEL_MIN..LEVEL_MAX check. toStream writes the bytes in the order fromStream reads
 * them, so a written record reads back unchanged.
 */
package smi.appConf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;

import dalbelia.DALBELIAConstants;

public final class ActionConfiguration {

  /**
   * Display labels indexed directly by a level value, so toString(goal) only works for levels 0 to
   * 6.
   */
  private final static String[] names = {
    "on no condition",
    "on no condition, negotiable",
    "if neccessary",
    "don\u00b4t care",
    "if possible",
    "unconditional, negotiable",
    "unconditional"
  };

  /**
   * Two bytes of id, then one byte each for confidentiality, anonymity, integrity and
   * accountability.
   */
  public final static int STREAM_SIZE = 6;
  private byte confidentiality;
  private byte anonymity;
  private byte accountability;
  private byte integrity;
  private short actionID;

  /**
   * Each goal is checked in turn and the first rejected level throws, so no half-filled instance
   * is returned; the int arguments are narrowed to byte before the check.
   */
  public ActionConfiguration(short actionID, int confidentiality, int anonymity, int integrity, int accountability) throws InvalidParameterException {

    if (!setSecurityGoalLevel(DALBELIAConstants.CONFIDENTIALITY, (byte) confidentiality)) {
      throw new InvalidParameterException();
    }
    if (!setSecurityGoalLevel(DALBELIAConstants.ANONYMITY, (byte) anonymity)) {
      throw new InvalidParameterException();
    }
    if (!setSecurityGoalLevel(DALBELIAConstants.INTEGRITY, (byte) integrity)) {
      throw new InvalidParameterException();
    }
    if (!setSecurityGoalLevel(DALBELIAConstants.ACCOUNTABILITY_SIGN, (byte) accountability)) {
      throw new InvalidParameterException();
    }

    this.actionID = actionID;

  }

  /**
   * Any failure, including a level the constructor rejects, yields null instead of an exception,
   * so callers must check for null.
   */
  public static ActionConfiguration fromStream(InputStream inStream) {
    try {
      byte[] b = new byte[STREAM_SIZE];
      inStream.read(b);
      // Big-endian id: bytes 0x01 and 0x2C give 0x0100 | 0x2C = 300; masking the low byte with
      // 0xff keeps a negative byte from spreading sign bits.
      int id = ((short) (((short) b[0] << 8) & 0xff00)) | (b[1] & 0xff);
      return new ActionConfiguration((short) id, b[2], b[3], b[4], b[5]);
    } catch (Exception e) {
      return null;
    }
  }

  public short getID() {
    return actionID;
  }

  /**
   * An unknown goal gives -1, and lower and raise then end in false, because setSecurityGoalLevel
   * rejects that goal too.
   */
  public byte getSecurityGoalLevel(int goal) {

    switch (goal) {
      case DALBELIAConstants.CONFIDENTIALITY:
        return confidentiality;
      case DALBELIAConstants.ACCOUNTABILITY_SIGN:
        return accountability;
      case DALBELIAConstants.ANONYMITY:
        return anonymity;
      case DALBELIAConstants.INTEGRITY:
        return integrity;
      default:
        return -1;
    }
  }

  /**
   * Steps one level toward on no condition; both unconditional variants land on if possible, and
   * any level not listed, such as on no condition, gives false with nothing changed.
   */
  public boolean lower(int goal) {

    int newValue;

    switch (getSecurityGoalLevel(goal)) {
      case DALBELIAConstants.IF_NECCESSARY:
        newValue = DALBELIAConstants.ON_NO_CONDITION;
        break;
      case DALBELIAConstants.DONT_CARE:
        newValue = DALBELIAConstants.IF_NECCESSARY;
        break;
      case DALBELIAConstants.IF_POSSIBLE:
        newValue = DALBELIAConstants.DONT_CARE;
        break;
      case DALBELIAConstants.UNCONDITIONAL:
      case DALBELIAConstants.ALWAYS_UNCONDITIONAL:
        newValue = DALBELIAConstants.IF_POSSIBLE;
        break;
      default:
        return false;
    }
    return setSecurityGoalLevel(goal, (byte) newValue);

  }

  /**
   * Mirror of lower: both on no condition variants step up to if neccessary, and any level not
   * listed, such as unconditional, gives false.
   */
  public boolean raise(int goal) {

    int newValue;

    switch (getSecurityGoalLevel(goal)) {
      case DALBELIAConstants.ALWAYS_ON_NO_CONDITION:
      case DALBELIAConstants.ON_NO_CONDITION:
        newValue = DALBELIAConstants.IF_NECCESSARY;
        break;
      case DALBELIAConstants.IF_NECCESSARY:
        newValue = DALBELIAConstants.DONT_CARE;
        break;
      case DALBELIAConstants.DONT_CARE:
        newValue = DALBELIAConstants.IF_POSSIBLE;
        break;
      case DALBELIAConstants.IF_POSSIBLE:
        newValue = DALBELIAConstants.UNCONDITIONAL;
        break;
      default:
        return false;
    }
    return setSecurityGoalLevel(goal, (byte) newValue);

  }

  public void setID(short newID) {
    actionID = newID;
  }

  /**
   * The range check runs before the goal switch, so a bad value never overwrites a field; false
   * always means nothing changed.
   */
  public boolean setSecurityGoalLevel(int goal, byte value) {

    if ((value < DALBELIAConstants.LEVEL_MIN) || (value > DALBELIAConstants.LEVEL_MAX)) {
      return false;
    }
    switch (goal) {
      case DALBELIAConstants.CONFIDENTIALITY:
        confidentiality = value;
        break;
      case DALBELIAConstants.ACCOUNTABILITY_SIGN:
        accountability = value;
        break;
      case DALBELIAConstants.ANONYMITY:
        anonymity = value;
        break;
      case DALBELIAConstants.INTEGRITY:
        integrity = value;
        break;
      default:
        return false;
    }

    return true;

  }

  /**
   * With mapNegotiableToNon, only the written bytes swap ON_NO_CONDITION and UNCONDITIONAL for
   * their ALWAYS_ variants; the fields keep their values. Any failure is rethrown as a new
   * IOException without its cause.
   */
  public void toStream(OutputStream outStream, boolean mapNegotiableToNon) throws IOException {
    try {
      byte[] b = new byte[STREAM_SIZE];
      b[0] = (byte) ((actionID >> 8) & 0xff);
      b[1] = (byte) (actionID & 0xff);
      b[2] = confidentiality;
      b[3] = anonymity;
      b[4] = integrity;
      b[5] = accountability;
      if (mapNegotiableToNon) {
        // Starts at 2 so the two id bytes are never remapped.
        for (int i = 2; i < STREAM_SIZE; i++) {
          switch (b[i]) {
            case DALBELIAConstants.ON_NO_CONDITION:
              b[i] = DALBELIAConstants.ALWAYS_ON_NO_CONDITION;
              break;

            case DALBELIAConstants.UNCONDITIONAL:
              b[i] = DALBELIAConstants.ALWAYS_UNCONDITIONAL;
              break;

            default:
              break;
          }
        }
      }
      outStream.write(b);
    } catch (Exception e) {
      throw new IOException();
    }
  }

  public String toString() {
    return "Configuration for actionID: " + Integer.toString(actionID) + " "
      + "Confidentiality: " + toString(DALBELIAConstants.CONFIDENTIALITY) + " " + "Anonymity: " + toString(DALBELIAConstants.ANONYMITY)
      + " " + "Accountability: " + toString(DALBELIAConstants.ACCOUNTABILITY_SIGN) + " " + "Integrity: " + toString(DALBELIAConstants.INTEGRITY);
  }

  /**
   * Returns null for an unknown goal.
   */
  public String toString(int goal) {

    switch (goal) {
      case DALBELIAConstants.CONFIDENTIALITY:
        return names[confidentiality];
      case DALBELIAConstants.ACCOUNTABILITY_SIGN:
        return names[accountability];
      case DALBELIAConstants.ANONYMITY:
        return names[anonymity];
      case DALBELIAConstants.INTEGRITY:
        return names[integrity];
    }

    return null;
  }
}
