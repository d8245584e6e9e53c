package com.torrorix.forumHttpServer;

import com.torrorix.forum2.ForumManager;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class accepts socket requests and creates a <tt>ForumHttpRequestHandler</tt>, which runs in it's own thread, to process the input.
 * <p><b>Description</b><br>
 * We only handle HTTP GET and POST requests.
 * <p>
 */
public final class SocketAcceptor implements Runnable {
	/** our logger. */
	private final static Logger log = Logger.getLogger("com.torrorix.forumHttpServer");
	/** the socket that we listen to for server requests. */
	private final ServerSocket serverSocket;
	/** request handler. */
	private final ForumManager requestHandler;

	/**
	 * Constructor. 
	 * 
	 * @param serverSocket HTTP ServerSocket for accepting incoming socket requests
	 * @param requestHandler     handler of requests
	 */
	public SocketAcceptor(final ServerSocket serverSocket, final ForumManager requestHandler) {
		this.serverSocket = serverSocket;
		this.requestHandler = requestHandler;
	}
	/**
	 * create and run & accept requests on a java.net.serverSocket. 
	 */
	public final void run() {
		final String methodName = "run";
		log.entering("ForumHttpServer", methodName);

		ForumHttpRequestHandler connection;

		try {
			if (log.isLoggable(Level.INFO)) {
				log.logp(Level.INFO, "ForumHttpServer", methodName, "Server initialised & listening for requests");
			}
			// The loop has no exit; only an exception escaping the per-connection try reaches the
			// outer catch and the finally that closes the server socket.
			while (true) {
				Socket clientSocket = null;
				try {
					// A failure while accepting or starting one connection is logged and that
					// client socket closed, so the loop goes on serving later connections.
					clientSocket = serverSocket.accept();
					connection = new ForumHttpRequestHandler(clientSocket, requestHandler);
					// Each accepted connection is handled on its own new thread; this loop only
					// hands it off.
					final Thread t = new Thread(connection);
					t.start();
					if (log.isLoggable(Level.FINEST)) {
						log.logp(Level.FINEST, "ForumHttpServer", methodName, "Started thread to handle request, id=" + t.getId());
					}
				} catch (Exception e) {
					log.logp(Level.SEVERE, "ForumHttpServer", methodName, e.getMessage());
					if (clientSocket != null) {
						try {
							clientSocket.close();
						} catch (Exception e2) {
							log.logp(Level.SEVERE, "ForumHttpServer", methodName, "Error closing the socket: " + e.getMessage());
						}
					}
				}
			}
		} catch (Exception e) {
			log.logp(Level.SEVERE, "ForumHttpServer", methodName, e.getMessage());
		} finally {
			if (serverSocket != null) {
				if (log.isLoggable(Level.INFO)) {
					log.logp(Level.INFO, "ForumHttpServer", methodName, "Closing the socket");
				}
				try {
					serverSocket.close();
				} catch (Exception e) {
					log.logp(Level.SEVERE, "ForumHttpServer", methodName, e.getMessage());
				}
			}
		}
	}
}
