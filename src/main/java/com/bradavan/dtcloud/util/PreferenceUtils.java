/*
 * Reads and writes booleans and strings in one private SharedPreferences file named dtcloud, with
 * typed helpers for a package-valid flag, the uid and the token. Each call fetches the preferences
 * from the context again.
 */
package com.bradavan.dtcloud.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	/**
	 * Save Preference
	 */
	public static void saveBoolean(Context context, String key, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences("dtcloud",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// read right after sees the new value.
		editor.apply();
	}

	public static boolean getBoolean2(Context context, String key, boolean defValue) {
		SharedPreferences preferences = context.getSharedPreferences("dtcloud",
				Context.MODE_PRIVATE);
		return preferences.getBoolean(key, defValue);
	}

	public static void saveString(Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences("dtcloud",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.apply();
	}

	public static String getString2(Context context, String key, String defValue) {
		SharedPreferences preferences = context.getSharedPreferences("dtcloud",
				Context.MODE_PRIVATE);
		return preferences.getString(key, defValue);
	}

	public static void saveValidFlag(Context context, boolean flag){
		saveBoolean(context, "key_valid_package", flag);
	}

	public static boolean isValid(Context context){
		// An unset flag reads as not valid.
		return getBoolean2(context, "key_valid_package", false);
	}

	public static void saveUid(Context context, String uid){
		saveString(context, "key_uid", uid);
	}

	public static String getUid(Context context){
		// An unset uid or token reads back as an empty string.
		return getString2(context, "key_uid", "");
	}

	public static void saveToken(Context context, String token){
		saveString(context, "key_token", token);
	}

	public static String getToken(Context context){
		return getString2(context, "key_token", "");
	}
}
