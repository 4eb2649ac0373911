/*
 * Checks whether a mix host, named by the dalbelia_mix system property or localhost when unset,
 * answers a ping, and shows that address in a dialog.
 */
package smi.mechanisms.anonymity;

import java.net.InetAddress;

import javax.swing.JOptionPane;

import smi.awt.Ping;
import smi.mechanisms.Mix;

/**
 * A mix at the address of the system property dalbelia_mix, this machine if unset.
 */
public class DefaultMix implements Mix {

    private String address = System.getProperty("dalbelia_mix", "localhost");

    public boolean available() {
        try {
            // A host that cannot be resolved throws here, so available() prints the error and
            // returns false, as for an unanswered ping.
            byte[] ip = InetAddress.getByName(address).getAddress();
            return Ping.ping(ip[0], ip[1], ip[2], ip[3]);
        } catch (Exception e) {
            System.out.println("Mix " + address + " not found: " + e);
            return false;
        }
    }

    public void showInfo() {
        JOptionPane.showMessageDialog(null, "Mix: " + address, "Mix", JOptionPane.INFORMATION_MESSAGE);
    }
}
