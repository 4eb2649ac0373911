/*
 * Holds a named security profile: one of four level constants plus an int array, where each preset
 * level takes an eleven-value row from a fixed table and toString supplies the name for display.
 */
package goals;

import java.io.Serializable;

public class SecuritySettings implements Serializable
{
    public static final int HIGH=0,MIDDLE=1,LOW=2,USER_DEFINED=3;

    private String name;
    private int securityLevel;
    private int[][] defaultValues={{1,2,1,1,5,1,1,5,1,1,3},{2,2,2,2,4,2,2,4,2,2,3},{4,4,4,4,2,4,4,2,3,4,3}};
    private int[] userDefinedValues;

    public SecuritySettings(String name)
    {   this.name=name;
        setSecurityLevel(MIDDLE);
    }

    public int getSecurityLevel()
    {	return securityLevel;
    }

    public int[] getUserDefinedValues()
    {	return userDefinedValues;
    }

    public void setSecurityLevel(int securityLevel)
    {	this.securityLevel=securityLevel;
        // The row is assigned by reference, not copied, and USER_DEFINED keeps whatever array was
        // there; any other value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        if(securityLevel!=USER_DEFINED) userDefinedValues=defaultValues[securityLevel];
    }

    public void setUserDefinedValues(int[] userDefinedValues)
    {	this.userDefinedValues=userDefinedValues;
    }

    public String toString()
    {   return name;
    }

}
