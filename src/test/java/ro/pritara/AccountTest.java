/*
 * Drives the account screens through Robolectric against the in-process server: email login,
 * registration, password reset and profile editing. Each test clicks real views, then uses waitFor
 * to pump the main looper until the server's asynchronous answer appears as a toast, a finishing
 * activity or stored settings. Screens are chained by building the intent that the previous screen
 * started, and results are handed back by replaying a child's intent through receiveResult on its
 * parent. The form tests empty each required field in turn and check that the form refuses before
 * any request is sent.
 */
package ro.pritara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

	/**
	 * The order matches the values array in fillRegister; reordering one without the other types
	 * the values into the wrong fields.
	 */
	private static final int[] REGISTER_FIELDS = { R.id.edittext_last_name, R.id.edittext_first_name, R.id.edittext_email,
			R.id.edittext_phone, R.id.edittext_city, R.id.edittext_password, R.id.edittext_confirm_password };

	private static final int[] PROFILE_FIELDS = { R.id.edittext_last_name, R.id.edittext_first_name, R.id.edittext_email,
			R.id.edittext_phone, R.id.edittext_city };

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Passes as soon as the latest toast has this text, so if the same text was already the
	 * latest, it returns at once.
	 */
	private static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The email login screen, opened from the launcher's email button. */
	private static Activity emailScreen(Activity login) throws Exception {
		login.findViewById(R.id.button_login_email).performClick();
		// Relies on the click having started exactly one activity, since next builds the started
		// intent it reads.
		return next(login);
	}

	private static void fillRegister(Activity register, String email, String password, String confirm) {
		// The two passwords are separate arguments so that a test can make them differ.
		String[] values = { "Stoica", "Ana", email, "0744555666", "Craiova", password, confirm };
		for (int i = 0; i < REGISTER_FIELDS.length; i++)
			type(register, REGISTER_FIELDS[i], values[i]);
	}

	/** Each required field left empty in turn: a toast each time and no request (no progress dialog). */
	private static void eachEmptyFieldSendsNothing(Activity form, int[] fields, int button, Runnable fill) {
		for (int field : fields) {
			// Refills every field first, so on each pass only the field emptied next is blank.
			fill.run();
			type(form, field, "");
			// Counting toasts rather than reading only the latest text proves that a new toast
			// appeared, even though every pass shows the same message.
			int toasts = ShadowToast.shownToastCount();
			form.findViewById(button).performClick();
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals(form.getString(R.string.completati_campurile_obligatorii), ShadowToast.getTextOfLatestToast());
			// Holds only while nothing earlier in the same test showed a dialog, since it reads
			// the latest dialog ever shown.
			assertNull(ShadowDialog.getLatestDialog());
		}
	}

	@Test
	public void emailLoginShowsTheServersErrorThenHandsTheSessionToTheLoginScreen() throws Exception {
		Activity login = launch();
		Activity email = emailScreen(login);
		type(email, R.id.edittext_email, "ion.popescu@example.com");
		type(email, R.id.edittext_password, "gresita");
		email.findViewById(R.id.button_login).performClick();
		// The server refuses the wrong password and its error is shown, while the screen stays
		// open for another try.
		waitForToast("Email sau parola incorecta");
		assertFalse(email.isFinishing());

		type(email, R.id.edittext_password, "parola123");
		email.findViewById(R.id.button_login).performClick();
		// On success the screen stores the session and user info in settings and finishes with
		// RESULT_OK.
		waitFor(email::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(email).getResultCode());
		assertEquals("Popescu", app().getSettings().getUserInfo().getLastName());

		// Replays the email screen's result onto the launcher, which must then finish and start
		// the main screen.
		shadowOf(login).receiveResult(email.getIntent(), Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
		assertEquals(MainActivity_.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registeringLogsInAndTheEmailScreenHandsTheResultOn() throws Exception {
		Activity email = emailScreen(launch());
		email.findViewById(R.id.button_register).performClick();
		Activity register = next(email);
		// The server accepts this new account, so registering logs the user in at once.
		fillRegister(register, "ana.stoica@example.com", "secret1", "secret1");
		register.findViewById(R.id.button_register).performClick();

		waitFor(register::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertTrue(app().getSettings().hasSettings());
		assertEquals("ana.stoica@example.com", app().getSettings().getUserInfo().getEmail());

		// The registration result passes through the email screen, which also finishes with
		// RESULT_OK, so the launcher gets a login result by either route.
		shadowOf(email).receiveResult(register.getIntent(), Activity.RESULT_OK, null);
		assertTrue(email.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(email).getResultCode());
	}

	@Test
	public void forgotPasswordShowsTheServersAnswerOrRefusal() throws Exception {
		Activity email = emailScreen(launch());
		type(email, R.id.edittext_email, "ion.popescu@example.com");
		email.findViewById(R.id.button_forgot_password).performClick();
		// The toast shows the server's message, which names the address it was sent to.
		waitForToast("Un email pentru resetarea parolei a fost trimis la adresa ion.popescu@example.com");

		type(email, R.id.edittext_email, "nimeni@example.com");
		email.findViewById(R.id.button_forgot_password).performClick();
		// For an address with no account, the server's error is shown in the toast instead.
		waitForToast("Nu exista niciun cont cu aceasta adresa de email");
	}

	@Test
	public void editProfileIsPrefilledAndSavesTheServersCopy() throws Exception {
		login();
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.layout_profile).performClick();
		Activity profile = next(main);
		// The form is prefilled from the user info that login() stored.
		assertEquals("Popescu", ((EditText) profile.findViewById(R.id.edittext_last_name)).getText().toString());
		assertEquals("0722123456", ((EditText) profile.findViewById(R.id.edittext_phone)).getText().toString());

		// Padded on purpose: the stored city below comes back without the spaces.
		type(profile, R.id.edittext_city, "  Bucuresti ");
		profile.findViewById(R.id.button_save).performClick();
		waitFor(profile::isFinishing);
		assertEquals("Profilul a fost salvat", ShadowToast.getTextOfLatestToast());
		assertEquals("Bucuresti", app().getSettings().getUserInfo().getCity());
		// Fields left untouched keep the account's values, since the stored user info is the
		// server's copy.
		assertEquals("Ion", app().getSettings().getUserInfo().getFirstName());
	}

	@Test
	public void loginEmailFormWithAnEmptyFieldSendsNothing() throws Exception {
		Activity email = emailScreen(launch());
		eachEmptyFieldSendsNothing(email, new int[] { R.id.edittext_email, R.id.edittext_password }, R.id.button_login, () -> {
			type(email, R.id.edittext_email, "ion.popescu@example.com");
			type(email, R.id.edittext_password, "parola123");
		});
		// No field reached the server, so no session was stored.
		assertFalse(app().getSettings().hasSettings());
	}

	@Test
	public void registerFormChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
		Activity email = emailScreen(launch());
		email.findViewById(R.id.button_register).performClick();
		Activity register = next(email);
		eachEmptyFieldSendsNothing(register, REGISTER_FIELDS, R.id.button_register,
				() -> fillRegister(register, "ana.stoica@example.com", "secret1", "secret1"));

		// Passwords that differ are caught on the form, with a toast and no request.
		fillRegister(register, "ana.stoica@example.com", "secret1", "secret2");
		register.findViewById(R.id.button_register).performClick();
		assertEquals("Parolele nu coincid", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// This address already has an account on the server, so the server refuses: the screen
		// stays open and no session is stored.
		fillRegister(register, "maria.ionescu@example.com", "secret1", "secret1");
		register.findViewById(R.id.button_register).performClick();
		waitForToast("Exista deja un cont cu aceasta adresa de email");
		assertFalse(register.isFinishing());
		assertFalse(app().getSettings().hasSettings());
	}

	@Test
	public void editProfileWithAnEmptyFieldSendsNothing() throws Exception {
		login();
		// Built directly from its class, without passing through the main screen.
		Activity profile = Robolectric.buildActivity(EditProfileActivity_.class).setup().get();
		eachEmptyFieldSendsNothing(profile, PROFILE_FIELDS, R.id.button_save, () -> {
			for (int field : PROFILE_FIELDS)
				type(profile, field, "x");
		});
		// After every refused save, the stored profile still has its original last name.
		assertEquals("Popescu", app().getSettings().getUserInfo().getLastName());
		assertFalse(profile.isFinishing());
	}
}
