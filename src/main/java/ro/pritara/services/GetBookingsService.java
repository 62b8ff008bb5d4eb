/*
 * Fetches bookings from the REST service on the IntentService worker thread and replaces them in
 * the local database. After a call that did not throw, it stores the refresh time in Settings and
 * notifies observers of the bookings provider.
 */
package ro.pritara.services;

import android.app.IntentService;
import android.content.Intent;

import java.util.Calendar;

import ro.pritara.MyApplication;
import ro.pritara.database.DatabaseHandler;
import ro.pritara.database.MyContentProvider;
import ro.pritara.models.Settings;
import ro.pritara.ws.GetBookingsResult;
import ro.pritara.ws.MyRestClient;

public class GetBookingsService extends IntentService {

	public GetBookingsService() {
		super("GetBookingsService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		boolean updated = false;
		// update the bookings
		try {
			GetBookingsResult res = MyRestClient.getService().getBookings();
			if (res != null && res.getBookings() != null)
				DatabaseHandler.getInstance(getApplicationContext())
						.setBookings(res.getBookings());
			// Also reached when the result or its list is null. Only an exception from the fetch
			// or the database write leaves updated false, which skips the timestamp and the
			// notification.
			updated = true;
		} catch (Exception ex) {
		}

		if (!updated) {
			return;
		}

		// Save the date of the last update
		MyApplication app = (MyApplication) getApplication();
		Settings settings = app.getSettings();
		// Epoch milliseconds of the current moment.
		settings.setLastUpdateBookings(Calendar.getInstance().getTime()
				.getTime());
		app.saveSettings(settings);

		MyContentProvider.notifyProviderOnBookingsChange(getApplicationContext());

	}

}
