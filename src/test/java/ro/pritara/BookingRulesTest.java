/*
 * Checks the seat picker's refusals, plus how the booking form and the booking details screen
 * react to server answers. A refusal is checked by the toast that a button click raises and by no
 * screen starting; each case taps its seats again afterwards, so the next case starts from an
 * empty selection. Seats held by others are set up by booking them directly on the server, and the
 * picker is rebuilt after each such booking. The details tests store edited copies of one booking
 * to check which actions each state and showtime allow.
 */
package ro.pritara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;
import ro.pritara.database.DatabaseHandler;
import ro.pritara.models.Booking;
import ro.pritara.utils.BookingStateEnum;
import ro.pritara.ws.BookingResult;
import ro.pritara.ws.MyRestClient;

/** The rules of the seat picker, the booking form and the booking details (event 101: at most 6 seats, at least 2 a row). */
public class BookingRulesTest extends SeatsTest {

	/**
	 * The refusal given when a selection would leave a single free seat between itself and a held
	 * seat.
	 */
	private static final String MARGIN = "Selectati locuri in continuarea celor ocupate sau la minim 2 locuri distanta";

	/** Taps the seats and the button, and gives the toast; no screen opens. The seats are tapped free again. */
	private static String refusal(Activity room, int button, String... seats) {
		tap(room, seats);
		String toast = click(room, button);
		// The toast is put in the failure message, so a failure shows what was said.
		assertNull(toast + " and a screen opened", shadowOf(room).getNextStartedActivity());
		tap(room, seats);
		return toast;
	}

	/** Taps the seats and the button: the next screen opens. The seats are tapped free again. */
	private static void accepted(Activity room, int button, String... seats) {
		tap(room, seats);
		assertNull(click(room, button));
		assertNotNull(shadowOf(room).getNextStartedActivity());
		tap(room, seats);
	}

	@Test
	public void seatPickerRefusesNoSeatTooManySeatsAGapAndTooFewSeatsInARow() throws Exception {
		RoomActivity_ room = room(event(101, 1));
		int book = R.id.button_book, buy = R.id.button_buy;
		// With nothing selected, Book is refused before any other check.
		assertEquals("Selectati locurile dorite", click(room, book));
		String[] seven = { "A1", "A2", "A3", "A4", "A5", "A6", "A7" };
		assertEquals("Maxim 6 locuri sunt permise pentru rezervare", refusal(room, book, seven));
		// Seven seats are refused for a booking but accepted for a purchase, so the six-seat limit
		// applies only to bookings.
		accepted(room, buy, seven);
		accepted(room, book, java.util.Arrays.copyOf(seven, 6));
		// A gap inside the selection is refused by both buttons.
		assertEquals("Selectati locuri consecutive", refusal(room, book, "A1", "A3"));
		assertEquals("Selectati locuri consecutive", refusal(room, buy, "A1", "A3"));
		accepted(room, book, "A4", "A5");
		// A lone B1 leaves only one seat in row B; once B2 is added, each row has two and the
		// selection is accepted.
		assertEquals("Selectati grupat, minim 2 locuri pe rand", refusal(room, book, "A1", "A2", "B1"));
		assertEquals("Selectati grupat, minim 2 locuri pe rand", refusal(room, book, "D5", "D6", "E1"));
		accepted(room, book, "A1", "A2", "B1", "B2");

		// Events that allow no booking or no sale say so with a toast as soon as they open, and
		// the matching button is disabled.
		RoomActivity_ closed = room(DatabaseHandler.getInstance(app()).getEventByEventID(104, 1).getDbId());
		assertEquals("Rezervarile nu mai sunt disponibile pentru acest eveniment", ShadowToast.getTextOfLatestToast());
		assertFalse(closed.findViewById(R.id.button_book).isEnabled());
		RoomActivity_ noSale = room(DatabaseHandler.getInstance(app()).getEventByEventID(106, 1).getDbId());
		assertEquals("Vanzarea de bilete nu este disponibila pentru acest eveniment", ShadowToast.getTextOfLatestToast());
		assertFalse(noSale.findViewById(R.id.button_buy).isEnabled());
	}

	@Test
	public void seatPickerRefusesANarrowFreeMarginBesideTheSelectionForAdultAndChildSeats() throws Exception {
		long id = event(101, 1);
		// The five held seats set up the narrow-margin cases below; each assert's message names
		// the seat that would be left alone.
		bookOnServer(101, "109,112,125,133,137");
		RoomActivity_ room = room(id);
		int book = R.id.button_book;
		assertEquals("B2 free on the left", MARGIN, refusal(room, book, "B3"));
		assertEquals("B3 free on the right", MARGIN, refusal(room, book, "B2"));
		// Taking both free seats between the held ones leaves no gap, so the selection is
		// accepted.
		accepted(room, book, "B2", "B3");
		accepted(room, book, "E2");
		assertEquals("E6 free on the left, between held E5 and E7", MARGIN, refusal(room, book, "E7"));
		accepted(room, book, "E8");
		assertEquals("child seat D2 free on the left", MARGIN, refusal(room, book, "D3"));
		// Child seats follow the same gap and consecutive-seat rules as the others.
		assertEquals("Selectati locuri consecutive", refusal(room, book, "D2", "D4"));
		accepted(room, book, "D2", "D3");
		accepted(room, book, "D4");

		// Seats on both sides of held E5: the right gap is measured from the last one, E6.
		bookOnServer(101, "140");
		room = room(id);
		assertEquals("E7 free between E6 and held E8", MARGIN, refusal(room, book, "E4", "E6"));
		// Adding E7 closes the gap up to held E8, so the selection is accepted.
		accepted(room, book, "E4", "E6", "E7");
	}

	@Test
	public void bookingFormSendsNothingWithAnEmptyFieldAndEndsCanceledOnTheServersRefusal() throws Exception {
		RoomActivity_ room = room(event(101, 1));
		tap(room, "B2", "B3");
		room.findViewById(R.id.button_book).performClick();
		BookActivity_ form = Robolectric.buildActivity(BookActivity_.class, shadowOf(room).getNextStartedActivity()).setup().get();
		EditText phone = form.findViewById(R.id.edittext_phone);
		// Emptying one field makes the form refuse before it sends anything.
		phone.setText("");
		assertEquals("Completati campurile obligatorii", click(form, R.id.button_book));
		assertFalse(form.isFinishing());

		// Meanwhile B2 is booked elsewhere: it was still free, so the form had sent nothing.
		assertNotNull(((BookingResult) bookOnServer(101, "110")).getBooking());
		phone.setText("0722123456");
		form.findViewById(R.id.button_book).performClick();
		// Waits past the progress dialog for the alert carrying the server's error, since a
		// ProgressDialog is also an AlertDialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Locul B2 este deja ocupat", shadowOf(alert).getMessage().toString());
		assertFalse(form.isFinishing());
		// Only dismissing the alert finishes the form, with RESULT_CANCELED and nothing stored.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(form::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
		assertNull(DatabaseHandler.getInstance(app()).getLastBooking());
	}

	private static BookingActivity_ details(long id) {
		// Opens the details screen for the local booking whose id is passed as the id_booking
		// extra.
		return Robolectric.buildActivity(BookingActivity_.class, new Intent(app(), BookingActivity_.class).putExtra("id_booking", id)).setup().get();
	}

	/** The details of a copy of the booking, stored as GetBookingsService would store it. */
	private static BookingActivity_ details(Booking booking) {
		DatabaseHandler.getInstance(app()).addBooking(booking);
		return details(booking.getDbId());
	}

	/**
	 * calendar is the expected visibility of Add to calendar; cancelAndBuy is checked against both
	 * Cancel and Buy, which show or hide together in every case here.
	 */
	private static void assertActions(BookingActivity_ details, int calendar, int cancelAndBuy) {
		assertEquals(calendar, details.findViewById(R.id.button_add_to_calendar).getVisibility());
		assertEquals(cancelAndBuy, details.findViewById(R.id.button_cancel_booking).getVisibility());
		assertEquals(cancelAndBuy, details.findViewById(R.id.button_buy).getVisibility());
	}

	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void bookingDetailsKeepARefusedCancelAndOfferActionsOnlyForUpcomingActiveBookings() throws Exception {
		event(101, 1);
		bookOnServer(101, "110,111");
		ListView rows = bookings(1).findViewById(android.R.id.list);
		Booking booking = DatabaseHandler.getInstance(app()).getBookingByID(rows.getItemIdAtPosition(0));
		BookingActivity_ details = details(booking.getDbId());
		assertActions(details, View.VISIBLE, View.VISIBLE);

		// Cancelled meanwhile from another phone: the server refuses, the booking stays.
		call(c -> MyRestClient.getService().cancelBooking(booking.getCode(), booking.getEmail(), 1, (Callback) c));
		// Clears earlier toasts, so the wait below sees only the toast from this refusal.
		ShadowToast.reset();
		details.findViewById(R.id.button_cancel_booking).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Eroare anulare rezervare: Rezervarea nu mai este activa", ShadowToast.getTextOfLatestToast());
		assertFalse(details.isFinishing());
		assertNotNull(DatabaseHandler.getInstance(app()).getBookingByID(booking.getDbId()));

		// CONFIRMATA keeps every action, while ANULATA and ACHITATA keep only the calendar action.
		booking.setIdBookingState(BookingStateEnum.CONFIRMATA.getId());
		assertActions(details(booking), View.VISIBLE, View.VISIBLE);
		for (BookingStateEnum state : new BookingStateEnum[] { BookingStateEnum.ANULATA, BookingStateEnum.ACHITATA }) {
			booking.setIdBookingState(state.getId());
			assertActions(details(booking), View.VISIBLE, View.GONE);
		}
		booking.setIdBookingState(BookingStateEnum.ACTIVA.getId());
		// An ACTIVA booking whose showtime has passed offers no action at all and hides its
		// comment.
		booking.setDate("2020-01-10 20:00");
		BookingActivity_ past = details(booking);
		assertActions(past, View.GONE, View.GONE);
		assertEquals(View.GONE, past.findViewById(R.id.textview_comment).getVisibility());
	}
}
