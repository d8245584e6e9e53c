/*
 * Provides one shared status object, reachable through INSTANCE and used by the scan for its
 * messages, plus the application name taken from UiLabels.
 */
package com.torrorix.forum.scan.model;

import com.torrorix.status.ForumStatus;
import com.torrorix.ui.UiLabels;

public final class ForumScanConstants extends ForumStatus
{
	/** Class instance. */
	public static final ForumScanConstants INSTANCE = new ForumScanConstants();

	/** The application name. */
	public static final String appName = UiLabels.findingFavourites;

	/** Private constructor. */
	private ForumScanConstants()
	{
	}
}
