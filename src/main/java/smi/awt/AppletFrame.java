/*
 * A titled JFrame that handles its own window events: closing disposes the frame and, unless built
 * with bExit false, then ends the JVM with status 0. The center method places the frame mid-screen
 * using its current size.
 */
package smi.awt;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public final class AppletFrame extends JFrame {
	private boolean bExit = true;
	/**
	 * Constructor for AppletFrame.
	 */
	public AppletFrame(){
		this("Untitled");
	}
	/**
	 * Constructor for AppletFrame.
	 */
	public AppletFrame(String title){
		super(title);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}
	/**
	 * Constructor for AppletFrame.
	 */
	public AppletFrame(String title, boolean bExit){
		super(title);
		this.bExit = bExit;
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}
	/**
	 * center.
	 */
	public void center(){
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension me = this.getSize();
		// Call this after the size is set, for example after pack. A 200x100 frame on a 1920x1080
		// screen lands at (860, 490).
		this.setLocation((dim.width - me.width) /2 , (dim.height - me.height) /2 );
	}
	/**
	 * processWindowEvent.
	 */
	public void processWindowEvent(WindowEvent e){
		int id = e.getID();
		switch (id){
			case WindowEvent.WINDOW_CLOSING : {
				dispose();
				if (bExit)
					System.exit(0);
				break;
			}
			default:
				super.processWindowEvent(e);
		}
	}
}
