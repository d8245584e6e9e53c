/*
 * Runs on the Swing event thread and builds the splash frame handed to it by SplashWindow. It sets
 * the window icon and a close listener, puts the image from imagePath in a bordered label, sizes
 * and centres the frame, and then shows it in front. It shares the frame with HideSplashFrame,
 * which later iconifies it.
 */
package com.torrorix.splash;

import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import com.torrorix.config.AppConfig;

/**
 * ShowSplashFrame is used to display the page during the 
 * application initialization when the application is not yet ready.
 */
final class ShowSplashFrame implements java.lang.Runnable {

	private static final Logger logger = Logger.getLogger("com.torrorix.splashWindow");
	private final JFrame frame;
	private final String imagePath;
	
	public ShowSplashFrame(JFrame frame, String imagePath) {
		this.frame = frame;
		this.imagePath = imagePath;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {

		logger.entering("ShowSplashFrame", "run");

		JFrame.setDefaultLookAndFeelDecorated(true);
		this.frame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		// The icon path is the resource root plus the file name, with backslashes turned into
		// forward slashes.
		this.frame.setIconImage((new javax.swing.ImageIcon
				((AppConfig.instance.getResourceRootDir() + java.io.File.separatorChar + "GetChartingGifIcon.gif").replace('\\', '/'))).getImage());
		// Closing the splash ends the whole application.
		this.frame.addWindowListener(new SplashWindowListener(this));
		
		java.awt.Container contentPane = this.frame.getContentPane();
        JLabel label = new JLabel();
        label.setBorder(BorderFactory.createCompoundBorder( 
			BorderFactory.createLoweredBevelBorder(),
			BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		// This wraps the bevel-and-padding border in a zero-width empty border, so the visible
		// result is still a lowered bevel with 2 pixels of padding.
		label.setBorder(BorderFactory.createCompoundBorder( 
			BorderFactory.createEmptyBorder(0, 0, 0, 0),
			label.getBorder()));
		label.setIcon(new ImageIcon(this.imagePath));
		contentPane.add(label);
		// Pack sizes the frame to the image first, because centring with setLocationRelativeTo
		// needs the final size.
		this.frame.pack();
		this.frame.setResizable(false);

		// Center this frame
		this.frame.setLocationRelativeTo(null);
		this.frame.validate();
		this.frame.setVisible(true);
		this.frame.toFront();
	}

}
