package gateway;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FrameWindowListener extends WindowAdapter {
	/**
	 * Invoked when a window is in the process of being closed.
	 * Nothing is done here.
	 */
	public void windowClosing(WindowEvent e) {
		// Closing the window saves nothing. JFrame's default close operation still hides it.
		return;
	}
}
