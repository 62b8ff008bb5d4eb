/*
 * Drives the two showtime screens through Robolectric: the per-movie list reached from a movie's
 * book button, and today's list reached from the main menu. Expected text and order are rebuilt
 * from the stored events with DateHelper. Because of that, the checks follow the clock instead of
 * fixed dates. date(event) and assertSeatPickerOpened are shared by all three tests.
 */
package ro.pritara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ro.pritara.database.DatabaseHandler;
import ro.pritara.models.Event;
import ro.pritara.utils.DateHelper;
import ro.pritara.utils.StringUtils;

public class ShowtimesTest extends AppTest {

	/**
	 * Event times are stored as epoch milliseconds; DateHelper takes a Date.
	 */
	static Date date(Event event) {
		return new Date(event.getDateTimestamp());
	}

	/** The seat picker was started for the event, with request code 5. */
	static void assertSeatPickerOpened(ShadowActivity from, Event event) {
		// getNextStartedActivityForResult removes the start it returns, so each call looks at a
		// later recorded start.
		ShadowActivity.IntentForResult started = from.getNextStartedActivityForResult();
		assertEquals(RoomActivity_.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(event.getDbId(), started.intent.getLongExtra("id_event", 0));
		assertEquals(5, started.requestCode);
	}

	@Test
	public void showtimesOfAMovieAreGroupedByDayAndATapOpensTheSeatPicker() throws Exception {
		MovieActivity_ movie = MovieTest.openMovie(0);
		movie.findViewById(R.id.button_book).performClick();
		// peek, unlike get, leaves the recorded start in place for next(movie) to open.
		Intent intent = shadowOf(movie).peekNextStartedActivityForResult().intent;
		assertEquals(1L, intent.getLongExtra("id_movie", 0));
		EventListActivity_ activity = next(movie);

		// Expected lines: a header for each new day, then "HH:mm - room" for each showtime.
		List<String> expected = new ArrayList<>();
		// day holds the previous event's short date, so a header line is added only when the date
		// changes between consecutive events.
		String day = "";
		for (Event event : DatabaseHandler.getInstance(app()).getEvents(1, 11)) {
			String shortDate = DateHelper.toRomanianShortDate(date(event));
			// This is the distance in calendar days in the device time zone, not in 24-hour
			// blocks. 0 gives the Astazi prefix, 1 gives Maine, and anything else gives the short
			// date with its first letter upper-cased.
			long fromToday = ChronoUnit.DAYS.between(LocalDate.now(),
					LocalDateTime.ofInstant(date(event).toInstant(), ZoneId.systemDefault()).toLocalDate());
			if (!shortDate.equals(day))
				expected.add(fromToday == 0 ? "Astazi - " + shortDate : fromToday == 1 ? "Maine - " + shortDate : StringUtils.asUpperCaseFirstChar(shortDate));
			day = shortDate;
			expected.add(DateHelper.toRomanianTime(date(event)) + " - " + event.getRoom());
		}
		LinearLayout grid = activity.findViewById(R.id.grid);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++)
			shown.add(((TextView) grid.getChildAt(i)).getText().toString());
		assertEquals(expected, shown);
		assertTrue(shown.get(0).startsWith("Astazi - ") || shown.get(0).startsWith("Maine - "));
		// Six children in all, with the day headers counted alongside the showtime buttons.
		assertEquals(6, shown.size());

		// Child 0 is the first day's header, so child 1 is the earliest showtime, event 101.
		Button first = (Button) grid.getChildAt(1);
		first.performClick();
		assertSeatPickerOpened(shadowOf(activity), DatabaseHandler.getInstance(app()).getEventByEventID(101, 1));
	}

	@Test
	public void showtimesThatStartedAreHidden() throws Exception {
		MovieActivity_ movie = MovieTest.openMovie(1);
		movie.findViewById(R.id.button_book).performClick();
		EventListActivity_ activity = next(movie);

		// Of event 105 (30 hours ago) and 104 (in 5 hours), only 104 stays.
		LinearLayout grid = activity.findViewById(R.id.grid);
		// One header plus one showtime button.
		assertEquals(2, grid.getChildCount());
		Event later = DatabaseHandler.getInstance(app()).getEventByEventID(104, 1);
		assertEquals(DateHelper.toRomanianTime(date(later)) + " - Sala 2", ((Button) grid.getChildAt(1)).getText().toString());

		// Loaded again for another movie, the grid holds that movie's showtimes alone.
		activity.fragment_event_list.loadForMovie(11);
		assertEquals(6, grid.getChildCount());
	}

	@Test
	public void todaysShowtimesRunFromNowTo6NextMorningAndATapOpensTheSeatPicker() throws Exception {
		login();
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		runStartedServices();
		shadowOf(main).clickMenuItem(R.id.today);
		TodayEventListActivity_ activity = next(main);

		long now = System.currentTimeMillis();
		// The window ends at 06:00 on the next calendar day in the device zone. Run at 22:00, it
		// spans 8 hours; run at 00:30, it spans 29.5 hours, up to 06:00 of the following day.
		long end = LocalDate.now().plusDays(1).atTime(6, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		List<Event> expected = new ArrayList<>();
		for (int movie : new int[] { 11, 12, 13 })
			for (Event event : DatabaseHandler.getInstance(app()).getEvents(1, movie))
				if (event.getDateTimestamp() >= now && event.getDateTimestamp() <= end)
					expected.add(event);
		// Events of the three movies are merged into one list in start order, which is the order
		// the list must show.
		expected.sort((a, b) -> Long.compare(a.getDateTimestamp(), b.getDateTimestamp()));

		ListView list = activity.findViewById(android.R.id.list);
		// Rows are read only once the adapter exists and holds exactly as many rows as expected.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == expected.size());
		// At least two rows are required, so an empty or one-row window cannot pass the order
		// check trivially.
		assertTrue(expected.size() >= 2);
		for (int i = 0; i < expected.size(); i++)
			assertEquals(expected.get(i).getDbId(), list.getAdapter().getItemId(i));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Vara din Oltenia", MovieTest.text(row, R.id.textview_name));
		assertEquals(DateHelper.toRomanianTime(date(expected.get(0))), MovieTest.text(row, R.id.textview_date));
		assertEquals("Sala 1", MovieTest.text(row, R.id.textview_room));
		assertEquals("PREMIERA", MovieTest.text(row, R.id.textview_badge));
		assertEquals("P", MovieTest.text(row, R.id.textview_tag));

		list.performItemClick(row, 0, list.getAdapter().getItemId(0));
		assertSeatPickerOpened(shadowOf(activity), expected.get(0));
	}
}
