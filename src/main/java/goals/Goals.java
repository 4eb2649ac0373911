/*
 * Builds the main window: a frame with a centred label and a settings menu whose only enabled item
 * opens a communication dialog sharing one help object. The frame shows itself at the end of
 * construction and exits the JVM when closed, so main only has to construct it.
 */
package goals;

import goals.awt.CommunicationSecurityDialog;

import help.Help;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

public class Goals extends JFrame implements ActionListener
{
    public JFrame frame;
    private static Help help;

    public Goals()
    {   help = new Help("file:///"+System.getProperty("dalbelia_help")+"goals/HelpSet.hs");
	setTitle("Sample Application");
	getContentPane().setLayout(new BorderLayout());
        JLabel label = new JLabel("sample application",SwingConstants.CENTER);
	getContentPane().add(label,BorderLayout.CENTER);
	getContentPane().add(label);
	setSize(400,250);

        JMenuBar menuBar = new JMenuBar();
        JMenu supraMenu = new JMenu("Einstellungen");
        supraMenu.setMnemonic('e');
        menuBar.add(supraMenu);
        JMenuItem supraItem = new JMenuItem("Kommunikation...");
        supraItem.setMnemonic('k');
	// This is the only item with the frame as its listener, which is why actionPerformed opens the
	// dialog without checking the event source.
	supraItem.addActionListener(this);
        supraMenu.add(supraItem);
        supraItem = new JMenuItem("lokale Daten...");
        supraItem.setMnemonic('o');
	supraItem.setEnabled(false);
        supraMenu.add(supraItem);
        supraItem = new JMenuItem("Management...");
        supraItem.setMnemonic('o');
	supraItem.setEnabled(false);
        supraMenu.add(supraItem);
        setJMenuBar(menuBar);

	addWindowListener(new WindowAdapter()
	{	public void windowClosing(WindowEvent event)
		{	System.exit(0);
		}
	});

	show();
    }

    public void actionPerformed(ActionEvent event)
    {	new CommunicationSecurityDialog(this,help).show();
    }

    public static void main(String[] args)
    {	new Goals();
    }

}
