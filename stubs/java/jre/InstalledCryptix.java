/*
 * Stand-in for the Cryptix 3 installation in the JRE that the programs were made for: the Cryptix
 * provider, listed first in the security properties that ./run hands to the JVM, with each of its
 * properties put into the provider's table so that the JDK's own lookups (Signature, KeyPairGenerator)
 * see them, as they did under JDK 1.1/1.2. An algorithm that Cryptix has is its own standard name, so
 * that the IJCE's alias lookup stops here instead of at a JDK alias (RC4 to ARCFOUR). Not project code.
 */
package jre;

import java.util.Enumeration;

import cryptix.provider.Cryptix;

public class InstalledCryptix extends Cryptix {
    private static final long serialVersionUID = 1L;

    public InstalledCryptix() {
        for (Enumeration names = propertyNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            put(name, getProperty(name));
        }
    }

    public String getProperty(String key) {
        String value = super.getProperty(key);
        if (value == null && key.startsWith("Alg.Alias.")) {
            String service = key.substring("Alg.Alias.".length());
            if (super.getProperty(service) != null)
                return service.substring(service.indexOf('.') + 1);
        }
        return value;
    }
}
