/*
 * Exposes the parameter map parsed by ScanRunHandler through SettingsProvider, returning the map
 * it was given; the handler argument is never stored.
 */
package com.torrorix.xmlpage;

import com.torrorix.forum.scan.model.SettingsProvider;

import java.util.Map;

final class ParameterMapHolder implements SettingsProvider {
	private Map parameters;

	ParameterMapHolder(ScanRunHandler scanRunHandler, Map map) {
		parameters = map;
	}

	@Override
	public final Map getSettings() {
		return parameters;
	}
}
