/*
 * Loads the properties resource from the class path once, on the first getInstance call, and
 * answers lookups from it with a caller-supplied default.
 */
package com.dcproxy.framework.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/** The settings shipped with the main code, in jysl_config.properties. */
public class PlatformConfig {
	private static PlatformConfig instance;
	private final Properties mSettings = new Properties();

	private PlatformConfig() {
		InputStream in = PlatformConfig.class.getClassLoader().getResourceAsStream("jysl_config.properties");
		try {
			// Read as UTF-8 so non-ASCII values survive; any failure, including a missing
			// resource, is logged and leaves the settings empty, so every lookup then returns its
			// default.
			mSettings.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (Exception e) {
			DcLogUtil.e("jysl_config.properties not read: " + e);
		}
	}

	public static synchronized PlatformConfig getInstance() {
		if (instance == null) {
			instance = new PlatformConfig();
		}
		return instance;
	}

	public String getData(String key, String defaultValue) {
		return mSettings.getProperty(key, defaultValue);
	}
}
