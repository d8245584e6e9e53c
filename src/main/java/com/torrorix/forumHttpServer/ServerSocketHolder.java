/*
 * Lazily opens the application's single server socket on the configured port; getServerSocket is
 * synchronized, so concurrent callers share one socket. If binding fails, BrowserStartup runs on a
 * new thread that is awaited for up to 5 seconds, and null is returned; a later call tries to bind
 * again.
 */
package com.torrorix.forumHttpServer;

import com.torrorix.config.AppConfig;

import java.net.ServerSocket;

public final class ServerSocketHolder {

	public static final ServerSocketHolder instance = new ServerSocketHolder();

	private ServerSocket serverSocket = null;

	private ServerSocketHolder() {
	}

	public synchronized ServerSocket getServerSocket() {
		if (serverSocket == null) {
			try {
				this.serverSocket = new ServerSocket(AppConfig.instance.getPortNumber());
			} catch (Exception ex) {
				try {
					this.serverSocket = null;
					final BrowserStartup myRunnable = new BrowserStartup();
					final Thread myThread = new Thread(myRunnable);
					myThread.start();
					myThread.join(5000L);
				} catch (Exception ex2) {
				}
			}
		}
		return this.serverSocket;
	}
}
