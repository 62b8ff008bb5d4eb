/*
 * Checks the main screen's movie grid: it fills from the local database once GetMoviesService has
 * run, follows the cinema chosen in the drawer, and a pull to refresh starts the service again.
 * The grid's items are cursor rows, so the tests change the database and notify MyContentProvider
 * instead of touching the adapter.
 */
package ro.pritara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ro.pritara.database.DatabaseHandler;
import ro.pritara.database.MyContentProvider;
import ro.pritara.services.GetMoviesService;

public class MovieListTest extends AppTest {

	@Test
	public void movieListShowsTheChosenCinemasMoviesAndASwipeFetchesThemAgain() throws Exception {
		login();
		MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
		// Runs the GetMoviesService that the main screen started, which stores the movies.
		runStartedServices();

		GridView grid = activity.findViewById(R.id.list);
		// Cinema 1 has three movies in the server's data.
		waitFor(() -> grid.getAdapter().getCount() == 3);
		assertEquals("Craiova", activity.getSupportActionBar().getTitle());

		// The cached list is lost; only a swipe brings it back from the server.
		DatabaseHandler.getInstance(app()).setMovies(new ArrayList<>());
		// The grid sees the emptied table only after the provider's change notification.
		MyContentProvider.notifyProviderOnMoviesChange(app());
		waitFor(() -> grid.getAdapter().getCount() == 0);

		SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
		// The refresh listener is read from SwipeRefreshLayout's private mListener field by
		// reflection, so the test fires it as a swipe would, without a touch gesture.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		assertTrue(swipe.isRefreshing());
		assertEquals(GetMoviesService.class.getName(), shadowOf(app()).peekNextStartedService().getComponent().getClassName());
		runStartedServices();
		// The refresh only starts the service, so three movies and a stopped spinner are awaited
		// after it has run.
		waitFor(() -> grid.getAdapter().getCount() == 3 && !swipe.isRefreshing());
	}

	@Test
	public void choosingACinemaInTheDrawerShowsItsMoviesAndName() throws Exception {
		login();
		MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
		runStartedServices();

		activity.findViewById(R.id.layout_alba_iulia).performClick();
		// Choosing a cinema starts a new main screen rather than changing this one.
		MainActivity_ alba = next(activity);
		GridView grid = alba.findViewById(R.id.list);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals("Alba Iulia", alba.getSupportActionBar().getTitle());
		Cursor first = (Cursor) grid.getAdapter().getItem(0);
		assertEquals("Cetatea de la Alba", first.getString(first.getColumnIndex("title")));
		// The choice is kept in the settings as cinema 2.
		assertEquals(2, app().getSettings().getCinemaID());
	}
}
