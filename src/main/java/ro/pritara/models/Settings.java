/*
 * Holds the per-device session state: the code passed to the constructor, an auth token, the
 * selected cinema id, three last-update timestamps, a registration flag and a UserInfo. load fills
 * these from SharedPreferences and save writes them back under the same key strings, so the keys
 * in both methods must stay identical. The code is neither loaded nor saved; it comes only from
 * the constructor or setCode. Make, model and OS version are read live from android.os.Build and
 * are not stored.
 */
package ro.pritara.models;

import android.content.SharedPreferences;
import android.os.Build;

/**
 * Setarile unei sesiuni
 * 
 */
public class Settings {
	private int idCinema;
	private String code;
	private String token;
	private long last_update_movies;
	private long last_update_bookings;
	private long last_update_tickets;
	private boolean registered_gcm;
	private UserInfo user_info;

	public Settings(String imei) {
		this.code = imei;
	}

	/**
	 * True only when a non-empty token is present, as after load finds a stored token; a fresh
	 * instance has a null token and gives false.
	 */
	public boolean hasSettings() {
		return this.token != null && !this.token.equals("");
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;

	}

	public String getMake() {
		return Build.MANUFACTURER.toUpperCase();
	}

	public String getModel() {
		return Build.MODEL;
	}

	public int getPhoneTypeId() {
		return 1;
	}

	/**
	 * Missing keys fall back to 0, false or an empty token, so a first run leaves hasSettings()
	 * false. A new UserInfo is always created and loaded here, replacing any that setUserInfo set
	 * earlier.
	 */
	public void load(SharedPreferences prefs) {
		this.idCinema = prefs.getInt("ID_CINEMA", 0);
		this.setToken(prefs.getString("TOKEN", ""));
		this.last_update_movies = prefs.getLong("LAST_UPDATE_MOVIES", 0);
		this.last_update_bookings = prefs.getLong("LAST_UPDATE_BOOKINGS", 0);
		this.last_update_tickets = prefs.getLong("LAST_UPDATE_TICKETS", 0);
		this.registered_gcm = prefs.getBoolean("REGISTERED_GCM", false);

		user_info = new UserInfo();
		user_info.load(prefs);
	}

	/**
	 * Only stages the values on the editor; the caller must commit or apply it. UserInfo is
	 * written only when one is present.
	 */
	public void save(SharedPreferences.Editor prefsEditor) {
		prefsEditor.putInt("ID_CINEMA", this.idCinema);
		prefsEditor.putString("TOKEN", this.token);
		prefsEditor.putLong("LAST_UPDATE_MOVIES", this.last_update_movies);
		prefsEditor.putLong("LAST_UPDATE_BOOKINGS", this.last_update_bookings);
		prefsEditor.putLong("LAST_UPDATE_TICKETS", this.last_update_tickets);
		prefsEditor.putBoolean("REGISTERED_GCM", this.registered_gcm);

		if (user_info != null) {
			user_info.save(prefsEditor);
		}
	}

	public int getCinemaID() {
		return idCinema;
	}

	public void setCinemaID(int id_cine) {
		this.idCinema = id_cine;
	}

	public void setLastUpdateMovies(long last_update_movies) {
		this.last_update_movies = last_update_movies;
	}

	public long getLastUpdateMovies() {
		return this.last_update_movies;
	}

	public void setLastUpdateBookings(long last_update_bookings) {
		this.last_update_bookings = last_update_bookings;
	}

	public long getLastUpdateBookings() {
		return this.last_update_bookings;
	}

	public void setLastUpdateTickets(long last_update_tickets) {
		this.last_update_tickets = last_update_tickets;
	}

	/**
	 * Returns the value that setLastUpdateTickets stores and that load and save keep under
	 * LAST_UPDATE_TICKETS.
	 */
	public long getLastUpdateOrders() {
		return this.last_update_tickets;
	}

	public UserInfo getUserInfo() {
		return user_info;
	}

	public void setUserInfo(UserInfo user_info) {
		this.user_info = user_info;
	}

	public void setRegisteredGcm(boolean registered_gcm) {
		this.registered_gcm = registered_gcm;
	}

	public boolean isRegisteredGcm() {
		return this.registered_gcm;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
