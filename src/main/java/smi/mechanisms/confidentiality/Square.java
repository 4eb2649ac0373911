/*
 * Declares a confidentiality mechanism that adds nothing to its inherited
 * AbstractConfidentialityMechanism behaviour.
 */
package smi.mechanisms.confidentiality;

import smi.mechanisms.AbstractConfidentialityMechanism;

public class Square extends AbstractConfidentialityMechanism {

}
