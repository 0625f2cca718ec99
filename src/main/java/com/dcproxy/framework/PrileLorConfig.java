/*
 * Keeps framework-wide state in static fields: the ids set by DcInit, the player fields filled by
 * PartnerController.authLogin, and the init and login flags, which the singleton's getters and
 * setters read and write.
 */
package com.dcproxy.framework;

import org.json.JSONObject;

/** The framework's state: the ids from the settings, the logged-in player and the role info the game sets. */
public class PrileLorConfig {
	public static String JYSL_GAMEID = "";
	public static String JYSL_PARTNERID = "";
	public static String JYSL_CHANNEL_ID = "";
	/**
	 * Empty until the backend accepts a login; DcStatisticsPlugin sends this as uid, so events
	 * before login carry an empty uid.
	 */
	public static String sUid = "";
	public static String sAccount = "";
	public static String sUserName = "";
	public static boolean isLogin;
	/** Role info the game sets before it calls createRole, enterGame and roleUpLevel. */
	public static JSONObject onCreateRoleInfo;
	public static JSONObject onEnterRoleInfo;
	public static JSONObject onLevelUpRoleInfo;
	private static boolean isInit;
	private static final PrileLorConfig instance = new PrileLorConfig();

	public static PrileLorConfig getInstance() {
		return instance;
	}

	public boolean isInit() {
		return isInit;
	}

	public void setIsInit(boolean init) {
		isInit = init;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean login) {
		isLogin = login;
	}
}
