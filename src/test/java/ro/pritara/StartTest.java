/*
 * Launches the app's launcher activity and checks that it is the login screen. Each of its three
 * login buttons must be shown and carry a non-empty label.
 */
package ro.pritara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void launcherShowsTheLoginScreenWithItsThreeButtons() throws Exception {
		Activity activity = launch();

		assertTrue(activity instanceof LoginActivity_);
		for (int id : new int[] { R.id.button_login_facebook, R.id.button_login_google, R.id.button_login_email }) {
			Button button = activity.findViewById(id);
			assertEquals(View.VISIBLE, button.getVisibility());
			assertTrue(button.getText().length() > 0);
		}
	}
}
