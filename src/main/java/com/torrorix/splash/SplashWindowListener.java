/*
 * Ends the application with exit code 0 when the window is closing; the constructor argument is
 * ignored.
 */
package com.torrorix.splash;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SplashWindowListener extends WindowAdapter {

	public final void windowClosing(WindowEvent e) {
		System.exit(0);
	}
   
    SplashWindowListener(ShowSplashFrame showSplashFrame) {
    }
}
