/*
 * Checks that each login button starts its provider's sign-in screen for a result, and that
 * handing back a token makes the login screen store the user's settings, start the main screen and
 * finish. The result is delivered by hand through ShadowActivity.receiveResult, and the two tokens
 * lead to accounts with different last names.
 */
package ro.pritara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class LoginTest extends AppTest {

	@Test
	public void facebookLoginThroughTheStandInSdkOpensTheMainScreen() throws Exception {
		Activity activity = launch();
		activity.findViewById(R.id.button_login_facebook).performClick();

		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		// The started intent is matched on its action only.
		assertEquals(LoginManager.ACTION_LOGIN, started.intent.getAction());
		// The token travels in the result intent under the extra that LoginManager names.
		shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-ion"));

		// Login completes asynchronously, so the test waits for the screen to finish before
		// reading what it started.
		waitFor(() -> activity.isFinishing());
		assertEquals(MainActivity_.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// The settings are stored only once the server has answered for the token.
		assertTrue(app().getSettings().hasSettings());
		assertEquals("Popescu", app().getSettings().getUserInfo().getLastName());
	}

	@Test
	public void googleLoginThroughTheStandInSdkOpensTheMainScreen() throws Exception {
		Activity activity = launch();
		activity.findViewById(R.id.button_login_google).performClick();

		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(GoogleSignInApi.ACTION_SIGN_IN, started.intent.getAction());
		// The Google result carries an id token under GoogleSignInApi's extra instead of an access
		// token.
		shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, "g-maria"));

		waitFor(() -> activity.isFinishing());
		assertEquals(MainActivity_.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(app().getSettings().hasSettings());
		assertEquals("Ionescu", app().getSettings().getUserInfo().getLastName());
	}
}
