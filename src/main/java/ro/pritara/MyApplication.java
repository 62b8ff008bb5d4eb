package ro.pritara;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings.Secure;

import com.google.android.gms.analytics.Tracker;

import org.androidannotations.annotations.EApplication;

import ro.pritara.models.Settings;
import ro.pritara.models.UserInfo;

/**
 * Holds the session settings, kept in the default shared preferences, and the analytics tracker.
 */
@EApplication
public class MyApplication extends Application {

	private static MyApplication instance;

	private Settings settings;

	private Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getApplication() {
		return instance;
	}

	/**
	 * Loaded once from preferences; the device code is the ANDROID_ID.
	 */
	public synchronized Settings getSettings() {
		if (settings == null) {
			settings = new Settings(Secure.getString(getContentResolver(), Secure.ANDROID_ID));
			settings.load(PreferenceManager.getDefaultSharedPreferences(this));
		}
		return settings;
	}

	public synchronized void saveSettings(Settings settings) {
		this.settings = settings;
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		settings.save(editor);
		editor.commit();
	}

	/**
	 * Clears the session and closes every open screen through the logout broadcast.
	 */
	public void logout() {
		Settings settings = getSettings();
		settings.setToken("");
		settings.setUserInfo(new UserInfo());
		saveSettings(settings);
		sendBroadcast(new Intent("ro.pritara.ACTION_LOGOUT"));
	}

	public synchronized Tracker getDefaultTracker() {
		if (tracker == null) {
			tracker = new Tracker();
		}
		return tracker;
	}
}
