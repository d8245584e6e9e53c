package com.torrorix.splash;

import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * HideSplashFrame is used to 
 * minimize the splash frame once it is no longer needed.
 */
final class HideSplashFrame implements java.lang.Runnable {

	private static final Logger logger = Logger.getLogger("com.torrorix.splashWindow");
	private final JFrame frame;
	
	public HideSplashFrame(JFrame frame) {
		this.frame = frame;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		
		logger.entering("HideSplashFrame", "run");
		
		// OR adds ICONIFIED to the current state bits, so a maximized state is kept; the frame is
		// minimized, not disposed.
		this.frame.setExtendedState(
				this.frame.getExtendedState() | java.awt.Frame.ICONIFIED);
	}
}
