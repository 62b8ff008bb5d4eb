/*
 * Walks the booking flow end to end against the in-process server: choosing seats, sending a
 * booking, listing bookings and acting on one. The tests build the seat picker for a stored event,
 * tap seats by their labels, and then check the extras of the intent that each button starts.
 * Screens are chained with next or by replaying results through receiveResult, down to the main
 * screen held in the inherited main field. Bookings placed directly on the server set up seats
 * held by someone else and bookings for the list to show.
 */
package ro.pritara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ro.pritara.database.DatabaseHandler;
import ro.pritara.database.MyContentProvider;
import ro.pritara.models.Booking;

/** Jobs 11 to 14 of SCOPE.md: seat picker, book seats, booking list, booking details. */
public class BookingJobsTest extends SeatsTest {

	/**
	 * Returns a TextView's text as a String, so that asserts can compare it with equals.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void seatPickerShowsTheServersRoomAndHandsTheSeatsToBookOrBuy() throws Exception {
		long id = event(101, 1);
		bookOnServer(101, "101");
		RoomActivity_ room = room(id);

		assertEquals("Vara din Oltenia", room.getSupportActionBar().getTitle());
		assertEquals(41, ((ViewGroup) room.findViewById(R.id.scrollable_places)).getChildCount());
		// A1 is held by the booking just placed on the server, so it is shown but cannot be
		// tapped.
		assertFalse("held by a booking", seat(room, "A1").isEnabled());
		assertFalse("invalid place", seat(room, "C7").isEnabled());
		assertTrue(seat(room, "A2").isEnabled());
		assertEquals(View.VISIBLE, room.findViewById(R.id.legenda_copii).getVisibility());
		assertTrue(text(room, R.id.textview_disclaimer).startsWith("Accesul in sala"));
		// Opening the event also stored its three fees in the local database.
		assertEquals(3, DatabaseHandler.getInstance(app()).getFees(1, 101).size());

		tap(room, "B2", "B3");
		assertEquals("Locuri selectate: B2, B3", text(room, R.id.textview_room));
		// click gives back the toast it raised, so null here means the selection was accepted.
		assertNull(click(room, R.id.button_book));
		Intent book = shadowOf(room).getNextStartedActivity();
		assertEquals(BookActivity_.class.getName(), book.getComponent().getClassName());
		assertEquals(id, book.getLongExtra("id_event", 0));
		assertEquals("B2, B3", book.getStringExtra("seats_labels"));
		// Ids are in the same order as the labels: B2 is 110 and B3 is 111.
		assertArrayEquals(new int[] { 110, 111 }, book.getIntArrayExtra("seats_ids"));

		tap(room, "D1");
		assertNull(click(room, R.id.button_buy));
		Intent buy = shadowOf(room).getNextStartedActivity();
		assertEquals(FeeActivity_.class.getName(), buy.getComponent().getClassName());
		// B2 and B3 are still selected from before, and labels and ids stay paired, with D1 first
		// in both.
		assertEquals("D1, B2, B3", buy.getStringExtra("seats_labels"));
		assertArrayEquals(new int[] { 125, 110, 111 }, buy.getIntArrayExtra("seats_ids"));
		// D1 is a child seat, and the fee screen gets the number of child seats as an extra.
		assertEquals(1, buy.getIntExtra("child_seats", 0));
	}

	@Test
	public void bookingSeatsStoresTheBookingAndTheMainScreenShowsIt() throws Exception {
		long id = event(101, 1);
		// Opening the movie records the for-result intent that the booking result must finally
		// answer.
		main.onMovieSelected(DatabaseHandler.getInstance(app()).getMovie(1, 11).getDbId());
		Intent toMovie = shadowOf(main).getNextStartedActivityForResult().intent;
		RoomActivity_ room = room(id);
		tap(room, "B2", "B3");
		room.findViewById(R.id.button_book).performClick();
		Intent toBook = shadowOf(room).getNextStartedActivityForResult().intent;
		BookActivity_ book = Robolectric.buildActivity(BookActivity_.class, toBook).setup().get();
		// The contact fields are prefilled from the stored user info, and the seats come from the
		// picker's extras.
		assertEquals("Popescu", text(book, R.id.edittext_last_name));
		assertEquals("ion.popescu@example.com", text(book, R.id.edittext_email));
		assertEquals("Locuri selectate: B2, B3", text(book, R.id.textview_room));

		book.findViewById(R.id.button_book).performClick();
		// The form finishes once the server accepts the booking and it has been stored locally.
		waitFor(book::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
		Intent result = shadowOf(book).getResultIntent();
		// new_booking set to 1 in the result tells the screens further back that a booking was
		// made.
		assertEquals(1, result.getIntExtra("new_booking", 0));
		Booking stored = DatabaseHandler.getInstance(app()).getLastBooking();
		// The code comes from the server, and the seat ids are stored as the same comma-joined
		// string that was sent.
		assertEquals("R100001", stored.getCode());
		assertEquals("110,111", stored.getSeatsIds());

		// The result goes back through the seat picker (and the screens before it, unchanged) to the main screen.
		shadowOf(room).receiveResult(toBook, Activity.RESULT_OK, result);
		// The picker finishes on an OK result and forwards a result of its own, which the main
		// screen turns into the completion screen.
		assertTrue(room.isFinishing());
		shadowOf(main).receiveResult(toMovie, Activity.RESULT_OK, shadowOf(room).getResultIntent());
		BookCompleteActivity_ complete = next(main);
		assertEquals("Cod rezervare: R100001", text(complete, R.id.textview_code));
		// The count in parentheses is the number of seat labels.
		assertEquals("Locurile: B2, B3 (2 locuri)", text(complete, R.id.textview_room));
		assertEquals("Nume: Popescu", text(complete, R.id.textview_last_name));
		complete.findViewById(R.id.button_add_to_calendar).performClick();
		Intent calendar = shadowOf(complete).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, calendar.getAction());
		assertTrue(calendar.getStringExtra("description").contains("R100001"));
		assertTrue(shareIntentOf(complete).getStringExtra(Intent.EXTRA_TEXT).startsWith("Am facut rezervare la filmul Vara din Oltenia"));
	}

	@Test
	public void bookingListShowsUpcomingAndPastBookingsAndOpensOne() throws Exception {
		event(101, 1);
		bookOnServer(101, "110,111");
		BookingListActivity_ list = bookings(1);
		ListView rows = list.findViewById(android.R.id.list);

		// A booking whose showtime has passed, kept from an earlier list.
		Booking past = DatabaseHandler.getInstance(app()).getBookingByID(rows.getItemIdAtPosition(0));
		// With a new code and a showtime in the past, addBooking stores it as a second row beside
		// the server's booking.
		past.setCode("R099999");
		past.setDate("2020-01-10 20:00");
		DatabaseHandler.getInstance(app()).addBooking(past);
		// The list updates only after the provider is notified, and waitFor lets its query run
		// until the second row arrives.
		MyContentProvider.notifyProviderOnBookingsChange(app());
		waitFor(() -> rows.getCount() == 2);
		// Robolectric does not lay out ListView rows by itself; populateItems makes getChildAt
		// return them.
		shadowOf(rows).populateItems();

		int history = list.getResources().getColor(R.color.cinema_booking_history);
		View upcoming = rows.getChildAt(0), old = rows.getChildAt(1);
		assertEquals("Codul rezervare: R100001", ((TextView) upcoming.findViewById(R.id.textview_code)).getText().toString());
		assertEquals("Locurile B2, B3 (2 locuri)", ((TextView) upcoming.findViewById(R.id.textview_seats)).getText().toString());
		assertEquals("Cinema Craiova", ((TextView) upcoming.findViewById(R.id.textview_location)).getText().toString());
		// Only a booking whose showtime has passed gets the history background colour.
		assertFalse(history == ((ColorDrawable) upcoming.getBackground()).getColor());
		assertEquals(history, ((ColorDrawable) old.getBackground()).getColor());

		rows.performItemClick(upcoming, 0, rows.getItemIdAtPosition(0));
		BookingActivity_ details = next(list);
		assertEquals("Cod rezervare: R100001", text(details, R.id.textview_code));
	}

	@Test
	public void bookingDetailsCancelAddToCalendarShareAndBuy() throws Exception {
		long id = event(101, 1);
		bookOnServer(101, "110,111");
		BookingListActivity_ list = bookings(1);
		ListView rows = list.findViewById(android.R.id.list);
		rows.performItemClick(null, 0, rows.getItemIdAtPosition(0));
		BookingActivity_ details = next(list);
		assertEquals("Locurile: B2, B3 (2 locuri)", text(details, R.id.textview_room));
		assertEquals("Cinema Craiova", text(details, R.id.textview_location));
		// The share intent is read only once the action bar has built its menu, which
		// shareIntentOf waits for.
		assertTrue(shareIntentOf(details).getStringExtra(Intent.EXTRA_TEXT).startsWith("Am facut rezervare la filmul Vara din Oltenia"));

		details.findViewById(R.id.button_add_to_calendar).performClick();
		assertEquals(Intent.ACTION_INSERT, shadowOf(details).getNextStartedActivity().getAction());

		// Buy it: the seat picker opens with the booking's own seats chosen, and Book hidden.
		details.findViewById(R.id.button_buy).performClick();
		Intent toRoom = shadowOf(details).getNextStartedActivity();
		assertEquals(id, toRoom.getLongExtra("id_event", 0));
		// The picker is built from the details screen's own intent, so it knows which booking it
		// is buying.
		RoomActivity_ room = room(toRoom);
		// The booking's own seats are selected and still enabled even though the server holds
		// them, because they belong to this booking.
		assertTrue(seat(room, "B2").isSelected() && seat(room, "B2").isEnabled() && seat(room, "B3").isSelected());
		assertFalse(seat(room, "B4").isSelected());
		assertEquals("Locuri selectate: B2, B3", text(room, R.id.textview_room));
		// Buying an existing booking hides Book, since those seats are already booked.
		assertEquals(View.GONE, room.findViewById(R.id.button_book).getVisibility());
		assertNull(click(room, R.id.button_buy));
		Intent buy = shadowOf(room).getNextStartedActivity();
		assertEquals(FeeActivity_.class.getName(), buy.getComponent().getClassName());
		// The local id of the booking travels on to the fee screen.
		assertEquals(rows.getItemIdAtPosition(0), buy.getLongExtra("id_booking", 0));
		assertArrayEquals(new int[] { 110, 111 }, buy.getIntArrayExtra("seats_ids"));

		// Cancel asks for confirmation first; only the positive button sends the cancellation.
		details.findViewById(R.id.button_cancel_booking).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Da", confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(details::isFinishing);
		assertEquals("Rezervarea a fost anulata", ShadowToast.getTextOfLatestToast());
		// The list empties once the local booking has been removed after the server accepted the
		// cancellation.
		waitFor(() -> rows.getCount() == 0);
		assertNull(DatabaseHandler.getInstance(app()).getLastBooking());
	}
}
