/*
 * Supplies the settings map that ForumScanRun applies to build missing criteria.
 */
package com.torrorix.forum.scan.model;

import java.util.Map;

public interface SettingsProvider
{
    Map getSettings();
}
