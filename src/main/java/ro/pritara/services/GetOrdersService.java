/*
 * Pulls orders from the REST service on a worker thread and replaces the local copies through
 * DatabaseHandler. Then it records the refresh time as the tickets timestamp in Settings and tells
 * observers of the orders provider that the data changed.
 */
package ro.pritara.services;

import android.app.IntentService;
import android.content.Intent;

import java.util.Calendar;

import ro.pritara.MyApplication;
import ro.pritara.database.DatabaseHandler;
import ro.pritara.database.MyContentProvider;
import ro.pritara.models.Settings;
import ro.pritara.ws.GetOrdersResult;
import ro.pritara.ws.MyRestClient;

public class GetOrdersService extends IntentService {

	public GetOrdersService() {
		super("GetOrdersService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		boolean updated = false;
		// update the orders
		try {
			GetOrdersResult res = MyRestClient.getService().getOrders();
			if (res != null && res.getOrders() != null)
				DatabaseHandler.getInstance(getApplicationContext()).setOrders(
						res.getOrders());
			// Reached on any call that did not throw, including a null reply, so those runs also
			// update the timestamp. An exception skips everything below.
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
		// The orders refresh time is kept in the tickets field, which getLastUpdateOrders reads
		// back.
		settings.setLastUpdateTickets(Calendar.getInstance().getTime().getTime());
		app.saveSettings(settings);

		MyContentProvider
				.notifyProviderOnOrdersChange(getApplicationContext());

	}

}
