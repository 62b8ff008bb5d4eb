package ro.pritara.models;

import android.content.SharedPreferences;

/**
 * The user's profile, as the server sends it and as it is kept in the settings.
 */
public class UserInfo {
	private String first_name;
	private String last_name;
	private String email;
	private String phone;
	private String city;

	public void load(SharedPreferences prefs) {
		this.first_name = prefs.getString("USER_FIRST_NAME", null);
		this.last_name = prefs.getString("USER_LAST_NAME", null);
		this.email = prefs.getString("USER_EMAIL", null);
		this.phone = prefs.getString("USER_PHONE", null);
		this.city = prefs.getString("USER_CITY", null);
	}

	/**
	 * Keys must match the ones read in load. A null value removes its key.
	 */
	public void save(SharedPreferences.Editor prefsEditor) {
		prefsEditor.putString("USER_FIRST_NAME", this.first_name);
		prefsEditor.putString("USER_LAST_NAME", this.last_name);
		prefsEditor.putString("USER_EMAIL", this.email);
		prefsEditor.putString("USER_PHONE", this.phone);
		prefsEditor.putString("USER_CITY", this.city);
	}

	public String getFirstName() {
		return first_name;
	}

	public String getLastName() {
		return last_name;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getCity() {
		return city;
	}
}
