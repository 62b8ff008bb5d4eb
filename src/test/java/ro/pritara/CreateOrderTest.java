/*
 * Drives the order screen that BuyingTest's order() reaches (seats A1 and A2, two Adult tickets)
 * against the test server, covering a refused payment, a paid order, a booking bought later and
 * the required-field check. Whether paying succeeds is set per test through server.setPayment; the
 * first test sets nothing and gets the refusal. Tests that pay first call stale(1), so that a
 * last-update time of zero afterwards shows the purchase reset it.
 */
package ro.pritara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ro.pritara.database.DatabaseHandler;
import ro.pritara.models.Order;
import ro.pritara.models.Settings;
import ro.pritara.services.GetBookingsService;
import ro.pritara.ws.MyRestClient;

public class CreateOrderTest extends BuyingTest {

	@Test
	public void orderIsRefusedWithTheServersMessageByTheUnpaidStandIn() throws Exception {
		CreateOrderActivity_ order = order();

		assertEquals("Vara din Oltenia", text(order, R.id.textview_title));
		assertEquals("Locuri selectate: A1, A2", text(order, R.id.textview_room));
		// 50.0 lei is two Adult fees of 25 each.
		assertEquals("Total: 50.0 lei", text(order, R.id.textview_total));
		assertEquals("Popescu", text(order, R.id.edittext_last_name));
		assertEquals("0722123456", text(order, R.id.edittext_phone));

		order.findViewById(R.id.button_pay).performClick();
		waitFor(() -> "Plata nu a fost efectuata".equals(ShadowToast.getTextOfLatestToast()));
		// A refused payment leaves the order screen open, unlike a paid one, which finishes it.
		assertFalse(order.isFinishing());
	}

	@Test
	public void orderPaidThroughAPayingStandInIsStoredAndTheTicketsListGoesStale() throws Exception {
		// The payment callback receives the email and the total and accepts every payment in this
		// test.
		server.setPayment((email, total) -> true);
		CreateOrderActivity_ order = order();
		stale(1);

		order.findViewById(R.id.button_pay).performClick();
		waitFor(() -> order.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
		// After paying, the orders' last update time is zero.
		assertEquals(0, app().getSettings().getLastUpdateOrders());
		// The order is read back from the server through the app's REST client, not from the local
		// database.
		List<Order> orders = MyRestClient.getService().getOrders().getOrders();
		assertEquals(1, orders.size());
		assertEquals("A1, A2", orders.get(0).getSeatsLabel());
		assertEquals(50f, orders.get(0).getTotal(), 0);
	}

	@Test
	public void bookingBoughtThroughAPayingStandInLeavesTheBookingsList() throws Exception {
		// Booked in the app, then bought from its details screen: the seat picker preselects its
		// seats, which the server sells only when the booking's code comes with the order.
		server.setPayment((email, total) -> true);
		// Seats A5 and A6 are booked first, apart from order()'s A1 and A2.
		RoomActivity_ room = room(roomOfEvent101(), "A5", "A6");
		room.findViewById(R.id.button_book).performClick();
		BookActivity_ book = next(room);
		book.findViewById(R.id.button_book).performClick();
		waitFor(() -> book.isFinishing());
		// The booking's local database id, which BookingActivity_ takes as its id_booking extra.
		long id = DatabaseHandler.getInstance(app()).getLastBooking().getDbId();

		BookingActivity_ booking = Robolectric.buildActivity(BookingActivity_.class,
				new Intent(app(), BookingActivity_.class).putExtra("id_booking", id)).setup().get();
		booking.findViewById(R.id.button_buy).performClick();
		// The booking screen's buy button starts the seat picker; room(...) builds it from that
		// intent and waits for the room, then buy() presses Buy.
		FeeActivity_ fee = buy(room(shadowOf(booking).getNextStartedActivity()));
		tap(fee, ADULT, R.id.button_plus, 2);
		fee.findViewById(R.id.button_continue).performClick();
		CreateOrderActivity_ order = next(fee);
		stale(1);
		order.findViewById(R.id.button_pay).performClick();
		waitFor(() -> order.isFinishing());

		// stale(1) set this to 1 before paying, so zero shows the purchase reset it.
		assertEquals(0, app().getSettings().getLastUpdateBookings());
		app().startService(new Intent(app(), GetBookingsService.class));
		// Running GetBookingsService refreshes the local bookings from the server, after which the
		// bought booking is gone from the database.
		runStartedServices();
		assertNull(DatabaseHandler.getInstance(app()).getBookingByID(id));
		assertEquals("A5, A6", MyRestClient.getService().getOrders().getOrders().get(0).getSeatsLabel());
	}

	@Test
	public void emptyRequiredFieldSendsNothing() throws Exception {
		server.setPayment((email, total) -> true);
		CreateOrderActivity_ order = order();

		// Each required field is emptied in turn while the others keep their prefilled values, so
		// every pass tests one empty field.
		for (int id : new int[] { R.id.edittext_last_name, R.id.edittext_first_name, R.id.edittext_email, R.id.edittext_phone }) {
			EditText field = order.findViewById(id);
			String kept = field.getText().toString();
			field.setText("");
			order.findViewById(R.id.button_pay).performClick();
			assertEquals(order.getString(R.string.completati_campurile_obligatorii), ShadowToast.getTextOfLatestToast());
			// No dialog opened, so the pay flow stopped before any request.
			assertNull(ShadowDialog.getLatestDialog());
			// Restored so that the next pass has only its own field empty.
			field.setText(kept);
		}
		// Payment accepts everything here, so an empty list shows that no attempt reached the
		// server.
		assertTrue(MyRestClient.getService().getOrders().getOrders().isEmpty());
	}

	/** Marks the tickets and bookings lists as loaded, so that an order must mark them stale. */
	static void stale(long time) {
		// Both times are written to one settings object and saved together.
		Settings settings = app().getSettings();
		settings.setLastUpdateTickets(time);
		settings.setLastUpdateBookings(time);
		app().saveSettings(settings);
	}
}
