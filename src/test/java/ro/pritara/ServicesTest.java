/*
 * Runs the movie, booking and order fetch services once the server is stopped or is given a
 * session token it does not know. It then reads the settings and the content provider to check
 * that the stored rows and last-update times were left unchanged.
 */
package ro.pritara;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import cinema.server.CinemaServer;
import ro.pritara.models.Settings;
import ro.pritara.services.GetBookingsService;
import ro.pritara.services.GetOrdersService;

/** A failed fetch leaves the stored list and its last-update time as they were. */
public class ServicesTest extends AppTest {

	@Test
	public void moviesFetchedWhileTheServerIsDownKeepTheStoredOnes() {
		// The first load succeeds, and its last-update time is the value the final check compares
		// against.
		StorageTest.loadMovies();
		long updated = app().getSettings().getLastUpdateMovies();
		server.stop();
		try {
			StorageTest.loadMovies();
		} finally {
			// The server is restarted in finally, so a failing second load cannot leave later
			// tests without a server. stop() clears the running instance, so start() builds a new
			// server that reloads its data file.
			CinemaServer.start(Uri.parse(app().getString(R.string.server_url)).getPort());
		}
		assertEquals(updated, app().getSettings().getLastUpdateMovies());
		// Seven is the number of movie rows the first load stored.
		assertEquals(7, StorageTest.column("movie", "_id").size());
	}

	@Test
	public void bookingsAndTicketsRefusedForABadSessionKeepTheStoredOnes() {
		Settings settings = app().getSettings();
		// No login produced this token, so the server holds no session for it. It refuses the
		// token on both /bookings and /orders.
		settings.setToken("sesiune-expirata");
		settings.setLastUpdateBookings(1000);
		settings.setLastUpdateTickets(2000);
		app().saveSettings(settings);
		StorageTest.db().setBookings(Arrays.asList(StorageTest.booking("R1")));
		StorageTest.db().setOrders(Arrays.asList(StorageTest.order("C1")));

		// handleIntent runs each service on the test thread, so its writes, if any, are finished
		// before the checks below.
		Robolectric.buildIntentService(GetBookingsService.class, new Intent()).create().handleIntent();
		Robolectric.buildIntentService(GetOrdersService.class, new Intent()).create().handleIntent();

		assertEquals(1000, app().getSettings().getLastUpdateBookings());
		assertEquals(2000, app().getSettings().getLastUpdateOrders());
		assertEquals(Arrays.asList("R1"), StorageTest.column("booking", "code"));
		assertEquals(Arrays.asList("C1"), StorageTest.column("order", "code"));
	}
}
