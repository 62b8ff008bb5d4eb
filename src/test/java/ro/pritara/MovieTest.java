/*
 * Checks the movie details screen, either opened by tapping the grid after login or built straight
 * from a database id once StorageTest.loadMovies() has filled the table. It reads the shown
 * fields, the rating background, the badge and its one-letter tag, the poster, the trailer link
 * and the share intent. openMovie waits for the grid to hold cinema 1's three movies before
 * tapping a position.
 */
package ro.pritara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;


public class MovieTest extends AppTest {

	/** The main screen of cinema 1, its movies loaded, and the details of the one at the position tapped. */
	static MovieActivity_ openMovie(int position) throws Exception {
		login();
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		runStartedServices();
		GridView grid = main.findViewById(R.id.list);
		waitFor(() -> grid.getAdapter().getCount() == 3);
		// No item view is passed; the click listener gets the position and the adapter's item id.
		grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
		return next(main);
	}

	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void movieDetailsShowTheMovieOpenItsTrailerAndShareIt() throws Exception {
		MovieActivity_ activity = openMovie(0);
		// The decor view lets text() search the whole window.
		View screen = activity.getWindow().getDecorView();

		assertEquals("Vara din Oltenia", activity.getSupportActionBar().getTitle());
		assertEquals("Gen: Comedie", text(screen, R.id.textview_genre));
		assertEquals("AG", text(screen, R.id.textview_rating));
		// The rating's background is matched by the drawable resource it was created from.
		assertEquals(R.drawable.ag_background, shadowOf(activity.findViewById(R.id.textview_rating).getBackground()).getCreatedFromResId());
		assertEquals("Regia: Mihai Dobrescu", text(screen, R.id.textview_directors));
		assertEquals("Actori: Ana Stoica, Radu Ilie, Petre Manea", text(screen, R.id.textview_actors));
		assertEquals("1h 44min", text(screen, R.id.textview_length));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_badge).getVisibility());
		assertEquals("PREMIERA", text(screen, R.id.textview_badge));
		assertEquals("P", text(screen, R.id.textview_tag));
		ImageView poster = activity.findViewById(R.id.imageview_movie);
		// The poster arrives asynchronously, so the test waits for a drawable.
		waitFor(() -> poster.getDrawable() != null);

		activity.findViewById(R.id.trailer).performClick();
		Intent trailer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, trailer.getAction());
		// The trailer link is the test server's base url followed by the trailer path ending in
		// 11.
		assertEquals(server.getBaseUrl() + "/trailer/11", trailer.getDataString());

		// The options menu is created on a bare MenuBuilder so the share item's action provider
		// can be checked.
		Menu menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		assertNotNull(MenuItemCompat.getActionProvider(menu.findItem(R.id.share)));
		Intent shared = shareIntentOf(activity);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		// The shared text is the movie's title alone.
		assertEquals("Vara din Oltenia", shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void eachRatingHasItsOwnBadgeBackgroundAndTheWeeksPickIsShortened() throws Exception {
		// Movies go straight into the database here, without opening the main screen.
		StorageTest.loadMovies();
		// Database ids of movies rated AG, N 15, AP 12 and IM 18, in the data file's order.
		long[] ids = { 1, 2, 4, 5 };
		int[] backgrounds = { R.drawable.ag_background, R.drawable.n15_background, R.drawable.ap12_background, R.drawable.im18_background };
		// A null entry marks a movie with no badge, whose badge layout must be GONE.
		String[] badges = { "PREMIERA", "RECOMANDAT", "PREMIERA", null };
		for (int i = 0; i < ids.length; i++) {
			MovieActivity_ activity = Robolectric.buildActivity(MovieActivity_.class,
					new Intent(app(), MovieActivity_.class).putExtra("id_movie", ids[i])).setup().get();
			View screen = activity.getWindow().getDecorView();
			assertEquals(backgrounds[i], shadowOf(screen.findViewById(R.id.textview_rating).getBackground()).getCreatedFromResId());
			assertEquals(badges[i] == null ? View.GONE : View.VISIBLE, screen.findViewById(R.id.layout_badge).getVisibility());
			if (badges[i] != null) {
				assertEquals(badges[i], text(screen, R.id.textview_badge));
				// The tag shows the badge's first letter, for example P for PREMIERA.
				assertEquals(badges[i].substring(0, 1), text(screen, R.id.textview_tag));
			}
		}
	}
}
