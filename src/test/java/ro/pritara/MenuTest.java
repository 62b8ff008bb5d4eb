/*
 * Drives the main screen's drawer entries after login(): the loyalty card per cinema, the about
 * and contact texts, the terms and privacy links, logout, a token the server refuses, and screen
 * tracking. open(...) clicks an entry and takes the activity it starts through next(...).
 * loyaltyText waits for that screen's progress bar to leave before reading its text.
 */
package ro.pritara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import ro.pritara.models.Settings;

public class MenuTest extends AppTest {

	/** The main screen of the data file's account. */
	private static MainActivity_ main() throws Exception {
		// Logging in first gives the main screen a session to start with.
		login();
		return Robolectric.buildActivity(MainActivity_.class).setup().get();
	}

	/** The screen that a drawer menu entry opens. */
	private static <T extends Activity> T open(Activity main, int entry) throws Exception {
		main.findViewById(entry).performClick();
		return next(main);
	}

	private static String loyaltyText(Activity main) throws Exception {
		Activity loyalty = open(main, R.id.layout_loyalty);
		ProgressBar loading = loyalty.findViewById(R.id.progressbar_loading);
		// Loading counts as over once the bar is anything but visible, whether GONE or INVISIBLE.
		waitFor(() -> loading.getVisibility() != ProgressBar.VISIBLE);
		return ((TextView) loyalty.findViewById(R.id.textview_loyalty)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void loyaltyCardShowsThePointsAtCraiovaAndNoCardAtAlbaIulia() throws Exception {
		MainActivity_ main = main();
		// Craiova is the cinema selected right after login.
		assertTrue(loyaltyText(main).contains("Puncte disponibile: 90"));

		// Choosing Alba Iulia starts a new main screen, whose loyalty entry then asks about that
		// cinema.
		MainActivity_ albaIulia = open(main, R.id.layout_alba_iulia);
		assertEquals("Nu aveti card de fidelitate la acest cinematograf", loyaltyText(albaIulia));
	}

	@Test
	public void aboutUsAndContactShowTheirHtmlTextsRendered() throws Exception {
		MainActivity_ main = main();
		String about = text(open(main, R.id.layout_about_us), R.id.textview_about_us);
		assertTrue(about.startsWith("Cinema"));
		assertTrue(about.contains("Aplicatia va arata programul filmelor"));
		// No raw tags remain, so the HTML was rendered rather than shown as text.
		assertFalse(about.contains("<b>"));

		String contact = text(open(main, R.id.layout_contact), R.id.textview_contact);
		assertTrue(contact.contains("contact@cinema.example"));
		assertFalse(contact.contains("<br/>"));
	}

	@Test
	public void termsAndGdprOpenTheirLinksInABrowser() throws Exception {
		MainActivity_ main = main();
		main.findViewById(R.id.layout_terms).performClick();
		// Each link leaves the app as an ACTION_VIEW intent whose data is the matching string
		// resource.
		Intent terms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, terms.getAction());
		assertEquals(main.getString(R.string.terms_url), terms.getDataString());

		main.findViewById(R.id.layout_gdpr).performClick();
		Intent gdpr = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, gdpr.getAction());
		assertEquals(main.getString(R.string.gdpr_url), gdpr.getDataString());
	}

	@Test
	public void logoutClearsTheSessionAndClosesEveryOpenScreen() throws Exception {
		MainActivity_ main = main();
		Activity about = open(main, R.id.layout_about_us);
		// Logout is clicked on the main screen while the about screen is still open above it.
		main.findViewById(R.id.layout_logout).performClick();

		// Both screens must finish, not only the one that was clicked.
		waitFor(() -> main.isFinishing() && about.isFinishing());
		assertFalse(app().getSettings().hasSettings());
		assertNull(app().getSettings().getUserInfo().getEmail());
	}

	@Test
	public void aTokenRefusedByTheServerEndsTheSessionAndClosesTheScreens() throws Exception {
		MainActivity_ main = main();
		Settings settings = app().getSettings();
		// The loyalty screen's request carries this token, which the server refuses.
		settings.setToken("expirat");
		app().saveSettings(settings);
		Activity loyalty = open(main, R.id.layout_loyalty);

		// The refusal closes the loyalty screen and the main screen below it, as logout does.
		waitFor(() -> loyalty.isFinishing() && main.isFinishing());
		assertFalse(app().getSettings().hasSettings());
		assertNull(app().getSettings().getUserInfo().getLastName());
	}

	@Test
	public void screenViewsGoToTheStandInAnalyticsTracker() throws Exception {
		// launch() opens the login screen first so it is tracked too, before main() logs in.
		launch();
		open(main(), R.id.layout_about_us);
		// Each screen must appear in the log tagged Tracker as its class name followed by the
		// screenview hit parameters.
		for (Class<?> screen : new Class<?>[] { LoginActivity_.class, MainActivity_.class, AboutUsActivity_.class })
			assertTrue(screen.getName(), ShadowLog.getLogsForTag("Tracker").stream()
					.anyMatch(log -> log.msg.equals(screen.getName() + " {&t=screenview}")));
	}
}
