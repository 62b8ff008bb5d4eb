package ro.pritara;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MovieListTest extends AppTest {

	@Test
	public void movieListShowsTheChosenCinemasMovies() throws Exception {
		login();
		MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
		runStartedServices();

		GridView grid = activity.findViewById(R.id.list);
		waitFor(() -> grid.getAdapter().getCount() == 3);
		assertEquals("Craiova", activity.getSupportActionBar().getTitle());
	}
}
