package smi.baseConf;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Modal dialog that asks for the validity of a new certificate in days.
 */
public class NewCertificateDialog {

    /**
     * @return the number of days as entered, null if the dialog was cancelled
     */
    public static String getAnswer(JFrame owner) {
        ResourceBundle resource = BaseConfiguration.getLangResources();
        return JOptionPane.showInputDialog(owner,
                                           resource.getString("VALIDITY RANGE IN DAYS"),
                                           resource.getString("CERTIFICATE OPTIONS"),
                                           JOptionPane.QUESTION_MESSAGE);
    }
}
