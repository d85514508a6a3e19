/*
 * Holds only string constants: a preferences name and key names for login, lock password, last
 * version and music settings.
 */
package com.evsabex.voicebox.manager;

/**
 * 用户数据管理类
 */
public class UserDataManager {
	public static final String SP_NAME = "CONFIG";
	public final static String LOGIN_NAME = "login_name";
	public final static String LOGIN_PASSWD = "login_password";
	public final static String SAVE_SMART_LOCK_PWD = "save_lock_pwd";

	public static final String LAST_VERSION = "lastVersion";

	public static final String MUSIC_PLATFORM = "music_platform";
	public static final String MUSIC_ISLOCAL = "music_islocal";

}
