/*
 * Creates the splash frame on the calling thread and queues its building and display on the Swing
 * event thread. A later call to hide queues iconifying of that same frame, so hide relies on show
 * having set the frame first.
 */
package com.torrorix.splash;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

import com.torrorix.config.AppConfig;

/**
 * SplashWindow displays the page on the desktop 
 * while the application is initializing.
 */
public final class SplashWindow {

	private static final Logger logger = Logger.getLogger("com.torrorix.splashWindow");
	private final String filePath;
	private javax.swing.JFrame frame;
	
	public SplashWindow(String filePath) {
		// Backslashes become forward slashes before the path reaches ImageIcon.
		this.filePath = filePath.replace('\\', '/');
	}
	
	public final void show() {
		try {
			// If the Windows look and feel can't be loaded, the error is ignored and the current
			// look and feel is kept.
			javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch(Exception e) {}
		this.frame = new JFrame(AppConfig.instance.getServerWindowTitle());
		javax.swing.SwingUtilities.invokeLater(new ShowSplashFrame(this.frame, this.filePath));
	}
	
	public final void hide() {
		javax.swing.SwingUtilities.invokeLater(new HideSplashFrame(this.frame));
		logger.logp(Level.FINEST, "SplashWindow", "hide", "Hiding splash frame");
	}
}
