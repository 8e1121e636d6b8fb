/*
 * Wraps one SharedPreferences file, named by Constant.PREF, in a lazily created singleton that
 * stores sound, level, quiz level, device id, location and email values. getInstance must be
 * called before any other method, because it opens the file with the first Context given, and
 * every getter and setter then shares that static handle.
 */
package com.elnedor.learnaboutbirdshindi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

@SuppressLint("CommitPrefEdits")
public class Preferences {
	private static Preferences store = null;
	private static SharedPreferences prefs;
	private static final String KEY_LEVEL = "level";
	private static final String KEY_SOUND = "soundBG";
	private static final String KEY_DEVICE_ID = "deviceID";
	private static final String KEY_LOCATION = "myLocation";
	private static final String KEY_EMAIL = "myEmail";
	private static final String KEY_LEVEL_QUIZ = "levelQuiz";

	private Preferences() {
	}

	@SuppressLint("CommitPrefEdits")
	public static Preferences getInstance(Context c) {
		// Once prefs is set, Contexts passed to later calls are ignored.
		if (store == null)
			store = new Preferences();
		if (prefs == null)
			prefs = c.getSharedPreferences(Constant.PREF,
					Context.MODE_PRIVATE);
		return store;
	}

	public void clearPref() {
		// commit writes synchronously and returns once the change is stored.
		SharedPreferences.Editor edit = prefs.edit();
		edit.clear();
		edit.commit();
	}

	public int getSoundBG() {
		// Returns 0 when no sound value has been saved.
		return prefs.getInt(KEY_SOUND, 0);
	}

	public void setSoundBG(int i) {
		Editor edit = prefs.edit();
		edit.putInt(KEY_SOUND, i);
		edit.commit();
	}


	public int getLevelEasy() {
		// Both level getters return 1 when nothing has been saved.
		return prefs.getInt(KEY_LEVEL, 1);
	}

	public void setLevelEasy(int i) {
		Editor edit = prefs.edit();
		edit.putInt(KEY_LEVEL, i);
		edit.commit();
	}

	public int getLevelQuiz() {
		return prefs.getInt(KEY_LEVEL_QUIZ, 1);
	}

	public void setLevelQuiz(int i) {
		Editor edit = prefs.edit();
		edit.putInt(KEY_LEVEL_QUIZ, i);
		edit.commit();
	}



	public String getKeyDeviceId() {
		// When nothing is stored, the string getters fall back to the key name itself, or to
		// "location", so callers cannot tell a missing value from one saved with that same text.
		return prefs.getString(KEY_DEVICE_ID, KEY_DEVICE_ID);

	}

	public void setKeyDeviceId(String value) {
		Editor editor = prefs.edit();
		editor.putString(KEY_DEVICE_ID, value);
		editor.commit();
	}




	public String getMyLocation() {
		return prefs.getString(KEY_LOCATION, "location");
	}

	public void setMyLocation(String value) {
		Editor editor = prefs.edit();
		editor.putString(KEY_LOCATION, value);
		editor.commit();
	}

	public String getMyEmail() {
		return prefs.getString(KEY_EMAIL, KEY_EMAIL);
	}

	public void setMyEmail(String value) {
		Editor editor = prefs.edit();
		editor.putString(KEY_EMAIL, value);
		editor.commit();
	}


}
