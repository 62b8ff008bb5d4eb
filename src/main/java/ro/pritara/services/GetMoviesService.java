/*
 * Refreshes the cached movie list in the background: it fetches movies over REST and writes them
 * through DatabaseHandler. It then saves the time of the refresh in Settings and notifies
 * observers of the movies provider.
 */
package ro.pritara.services;

import android.app.IntentService;
import android.content.Intent;

import java.util.Calendar;

import ro.pritara.MyApplication;
import ro.pritara.database.DatabaseHandler;
import ro.pritara.database.MyContentProvider;
import ro.pritara.models.Settings;
import ro.pritara.ws.GetMoviesResult;
import ro.pritara.ws.MyRestClient;

public class GetMoviesService extends IntentService {

	public GetMoviesService() {
		super("GetMoviesService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		boolean updated = false;
		// update the movies
		try {
			GetMoviesResult res = MyRestClient.getService().getMovies();
			if (res != null && res.getMovies() != null)
				DatabaseHandler.getInstance(getApplicationContext())
						.setMovies(res.getMovies());
			// Set even when the reply or its movie list is null. Only a thrown exception keeps it
			// false, and then no time is saved and no observer is notified.
			updated = true;
		} catch (Exception ex) {
		}

		// check if lists have been updated
		if (!updated) {
			return;
		}

		// Save the date of the last update
		MyApplication app = (MyApplication) getApplication();
		Settings settings = app.getSettings();
		// Stored as milliseconds since the epoch and persisted at once by saveSettings.
		settings.setLastUpdateMovies(Calendar.getInstance().getTime().getTime());
		app.saveSettings(settings);

		MyContentProvider
				.notifyProviderOnMoviesChange(getApplicationContext());

	}

}
