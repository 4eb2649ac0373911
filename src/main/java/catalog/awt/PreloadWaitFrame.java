/*
 * Shows a small centred splash window while a Preload, created with this window as its listener,
 * does its work, and holds the constructor until that work reports completion. The listener
 * callbacks change the label text and set a volatile flag that the constructor's polling loop
 * watches. Once the flag is set, the window is disposed.
 */
package catalog.awt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JLabel;
import javax.swing.JWindow;

import dalbelia.Preload;
import dalbelia.PreloadListener;

public class PreloadWaitFrame extends JWindow implements PreloadListener
{
	/**
	 * volatile, so the constructor's loop sees a write made by preloadInstalled from another
	 * thread.
	 */
	private volatile boolean readyToTakeOff;

	private JLabel label;

	/**
	 * Blocks until preloadInstalled is called, polling every 200 ms, and then disposes the window.
	 * If it is never called, the constructor never returns.
	 */
	public PreloadWaitFrame()
	{
		readyToTakeOff = false;

		label = new JLabel("Initialisiere Provider...", JLabel.CENTER);

		new Preload(this);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(label, "Center");
		setSize(200, 80);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension windowSize = getSize();

		// The window is centred: on a 1024x768 screen the 200x80 window lands at (412, 344).
		setLocation((screenSize.width - windowSize.width) / 2, (screenSize.height - windowSize.height) / 2);

		show();

		while (!readyToTakeOff)
		{
			try
			{
				Thread.sleep(200);
			}
			catch (InterruptedException exception)
			{
			}
		}

		label.setText("r\u00e4ume auf...");

		java.lang.System.gc();
		dispose();
	}

	public void preloadInstalled(int numberOfFiles)
	{
		readyToTakeOff = true;
	}

	public void providerInstalled()
	{
		label.setText("Initialisiere Zufallsgenerator...");
	}
}
