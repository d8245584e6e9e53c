/*
 * Tracks whether one forum job is running, with its status id and a free-text message, all guarded
 * by the object's own lock. tryStart is an atomic test-and-set: the first caller moves the state
 * from notRunning to running and records its id. Later callers get false until reset returns the
 * state to notRunning.
 */
package com.torrorix.status;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ForumStatus {

	private static final Logger logger = Logger
			.getLogger("com.torrorix.forumStatus");

	private String state;

	private String statusId;

	private String statusMessage;

	public ForumStatus() {
		state = "notRunning";
		statusId = "";
		statusMessage = "";
	}

	final public synchronized String getStatusId() {
		logger.logp(Level.FINEST, "ForumStatus", "statusId", "Status Id: "
				+ statusId);
		return statusId;
	}

	final public synchronized boolean isRunning() {
		if (state.equals("running")) {
			return true;
		}
		return false;
	}

	/**
	 * After tryStart("a") returns true, tryStart("b") returns false and the id stays "a". After
	 * reset, tryStart("b") succeeds.
	 */
	final public synchronized boolean tryStart(final String statusIdHere) {
		if (isRunning()) {
			logger.logp(Level.FINEST, "ForumStatus", "setStatus",
					"Returning false");
			return false;
		}
		state = "running";
		statusId = statusIdHere;
		logger.logp(Level.FINEST, "ForumStatus", "setStatus",
				"Returning true, status Id: " + statusId);
		return true;
	}

	final public synchronized void setStatusMessage(final String message) {
		statusMessage = message;
		logger.logp(Level.FINEST, "ForumStatus", "setStatusMessage",
				"Setting status message: " + statusMessage);
	}

	final public synchronized String getStatusMessage() {
		logger.logp(Level.FINEST, "ForumStatus", "getStatusMessage",
				"Getting status message: " + statusMessage);
		return statusMessage;
	}

	/**
	 * Clears the state and id but keeps the status message, so the last message stays readable
	 * after the job ends.
	 */
	final public synchronized void reset() {
		state = "notRunning";
		statusId = "";

	}
}
