/*
 * Copies the game, partner and channel ids from the shipped settings into PrileLorConfig's static
 * fields, then starts the channel's init, so every later backend post carries these ids.
 */
package com.dcproxy.framework;

import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.PlatformConfig;
import com.prilelor.yyb.YYBSDK;

public class DcInit {
	private static DcInit instance;

	public static synchronized DcInit getInstance() {
		if (instance == null) {
			instance = new DcInit();
		}
		return instance;
	}

	/** Loads the settings into PrileLorConfig and ends the channel's init, which sends result 1. */
	public void beginInit() {
		PlatformConfig config = PlatformConfig.getInstance();
		PrileLorConfig.JYSL_GAMEID = config.getData("JYSL_GAMEID", "");
		PrileLorConfig.JYSL_PARTNERID = config.getData("JYSL_PARTNERID", "");
		PrileLorConfig.JYSL_CHANNEL_ID = config.getData("JYSL_CHANNEL_ID", "");
		DcLogUtil.d("DcInit game " + PrileLorConfig.JYSL_GAMEID + ", channel " + PrileLorConfig.JYSL_CHANNEL_ID);
		// Runs only after the ids are set, because posts made during channel init read them at
		// call time; a missing key leaves an empty string.
		YYBSDK.getInstance().initChannelSDK();
	}
}
