/*
 * Exercises the local cache from both ends: writes go through the movie fetch service or
 * DatabaseHandler's set methods, and reads go through content provider paths or DatabaseHandler
 * getters. The static helpers loadMovies, db, column, booking and order are shared with the other
 * test classes. room and fee build the minimal objects the room and fee checks need.
 */
package ro.pritara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ro.pritara.database.DatabaseHandler;
import ro.pritara.models.Booking;
import ro.pritara.models.Fee;
import ro.pritara.models.Movie;
import ro.pritara.models.Order;
import ro.pritara.models.Room;
import ro.pritara.models.Seat;
import ro.pritara.services.GetMoviesService;

/** The local cache: the content provider's lists and DatabaseHandler's writes. */
public class StorageTest extends AppTest {

	/** Stores the server's movies and events, as the movie list's refresh does. */
	static void loadMovies() {
		// handleIntent runs the service on the test thread, so everything it stores is in place
		// when this returns.
		Robolectric.buildIntentService(GetMoviesService.class, new Intent()).create().handleIntent();
	}

	static DatabaseHandler db() {
		return DatabaseHandler.getInstance(app());
	}

	/** One column of what the provider answers for content://ro.pritara.provider/<path>, row by row. */
	static List<String> column(String path, String name) {
		List<String> values = new ArrayList<>();
		// A null projection returns every column. try-with-resources closes the cursor even when
		// an assertion inside the loop fails.
		try (Cursor c = app().getContentResolver().query(Uri.parse("content://ro.pritara.provider/" + path), null, null, null, null)) {
			while (c.moveToNext())
				values.add(c.getString(c.getColumnIndexOrThrow(name)));
		}
		return values;
	}

	static Booking booking(String code) {
		Booking booking = new Booking();
		booking.setCode(code);
		return booking;
	}

	static Order order(String code) {
		Order order = new Order();
		order.setCode(code);
		return order;
	}

	@Test
	public void providerAnswersEachListAndRefusesAnUnknownAddress() {
		loadMovies();
		assertEquals(Arrays.asList("11", "12", "13", "21", "22", "31", "32"), column("movie", "id_movie"));
		assertEquals(Arrays.asList("Cetatea de la Alba", "Drumul spre Mare"), column("movie/cinema/2", "title"));

		List<String> times = column("event", "date_timestamp");
		// Twelve events across all movies and cinemas.
		assertEquals(12, times.size());
		List<Long> sorted = new ArrayList<>();
		// The timestamps are parsed to long so the sort is numeric. A string sort could misplace
		// timestamps that differ in digit count.
		for (String time : times)
			sorted.add(Long.parseLong(time));
		Collections.sort(sorted);
		assertEquals(sorted.toString(), times.toString());
		assertEquals(Arrays.asList("101", "102", "103"), column("event/movie/11?id_cinema=1", "id_event"));
		// Events are filtered by cinema as well as by movie, so movie 11 has none at cinema 2.
		assertEquals(0, column("event/movie/11?id_cinema=2", "id_event").size());

		// From event 101 to event 102, both included, at cinema 1 only; 201 falls between them at cinema 2.
		long from = db().getEventByEventID(101, 1).getDateTimestamp(), to = db().getEventByEventID(102, 1).getDateTimestamp();
		String byDate = "event/date/?from=" + from + "&to=" + to + "&id_cinema=1";
		// Event 104 belongs to another movie yet lies between 101 and 102, so the date query spans
		// movies and returns rows in time order.
		assertEquals(Arrays.asList("101", "104", "102"), column(byDate, "id_event"));
		assertEquals(Arrays.asList("Vara din Oltenia", "Umbrele din Carpati", "Vara din Oltenia"), column(byDate, "title"));

		db().setBookings(Arrays.asList(booking("R1"), booking("R2")));
		assertEquals(Arrays.asList("R1", "R2"), column("booking", "code"));
		db().setOrders(Arrays.asList(order("C1")));
		assertEquals(Arrays.asList("C1"), column("order", "code"));

		// The provider has no cinema path, so the query throws.
		assertThrows(UnsupportedOperationException.class, () -> column("cinema", "_id"));
	}

	@Test
	public void storedListsAreReplacedWhole() {
		loadMovies();
		Movie movie = new Movie();
		movie.setTitle("Film nou");
		movie.setIdCinema(1);
		movie.setEvents(new ArrayList<>());
		db().setMovies(Arrays.asList(movie));
		assertEquals(Arrays.asList("Film nou"), column("movie", "title"));
		// Setting an empty event list on the only movie leaves no event rows, so events are
		// replaced together with the movies.
		assertEquals(0, column("event", "_id").size());
		// The new movie is found under database id 1 after the replace.
		assertEquals("Film nou", db().getMovieByDbID(1).getTitle());

		// Before any booking is written, there is no last booking.
		assertNull(db().getLastBooking());
		db().setBookings(Arrays.asList(booking("R1"), booking("R2")));
		// The last booking is the last one of the list written, not the first.
		assertEquals("R2", db().getLastBooking().getCode());
		db().setBookings(Arrays.asList(booking("R3")));
		assertEquals(Arrays.asList("R3"), column("booking", "code"));
		// The single new booking replaces both earlier ones, and getLastBooking follows it.
		assertEquals("R3", db().getLastBooking().getCode());
	}

	static Room room(int id, String name, int seats) {
		Room room = new Room();
		room.setCinemaID(1);
		room.setRoomID(id);
		room.setName(name);
		List<Seat> list = new ArrayList<>();
		for (int i = 1; i <= seats; i++) {
			Seat seat = new Seat();
			// Seat ids follow room * 100 + n. Room 2's second seat is 202, the value checked
			// below.
			seat.setSeatID(id * 100 + i);
			list.add(seat);
		}
		room.setSeats(list);
		return room;
	}

	static Fee fee(int event, String name) {
		Fee fee = new Fee();
		fee.setCinemaID(1);
		fee.setEventID(event);
		fee.setName(name);
		return fee;
	}

	@Test
	public void aRoomIsReplacedAloneAndFeesKeepTheirOrder() {
		db().setRoom(room(1, "Sala 1", 3));
		db().setRoom(room(2, "Sala 2", 2));
		// Writing room 1 again replaces only that room's name and seats, from 3 seats to 1. Room 2
		// stays as written.
		db().setRoom(room(1, "Sala 1 noua", 1));
		Room first = db().getRoomByID(1, 1), second = db().getRoomByID(1, 2);
		assertEquals("Sala 1 noua", first.getName());
		assertEquals(1, first.getSeats().size());
		assertEquals("Sala 2", second.getName());
		assertEquals(202, second.getSeats().get(1).getSeatID());

		db().setFees(Arrays.asList(fee(101, "Student"), fee(102, "Adult"), fee(101, "Adult"), fee(101, "Copil")));
		List<String> names = new ArrayList<>();
		for (Fee fee : db().getFees(1, 101))
			names.add(fee.getName());
		// Only event 101's fees come back, in the order written. An alphabetical sort would have
		// put Adult first.
		assertEquals(Arrays.asList("Student", "Adult", "Copil"), names);
	}
}
