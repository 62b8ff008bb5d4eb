package ro.pritara;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.ShareActionProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import cinema.server.CinemaServer;
import ro.pritara.database.DatabaseHandler;
import ro.pritara.models.Settings;
import ro.pritara.models.UserInfo;

/**
 * Runs each test against the cinema server's replacement from stubs/, started in this JVM on the
 * port of the app's server_url setting and reset to its data file before every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected CinemaServer server;

	@Before
	public void startServer() throws Exception {
		server = CinemaServer.start(Uri.parse(app().getString(R.string.server_url)).getPort());
		server.reset();
		// The database helper is a process-wide singleton; each test has a fresh application.
		Field singleton = DatabaseHandler.class.getDeclaredField("singleton");
		singleton.setAccessible(true);
		singleton.set(null, null);
	}

	protected static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, as server answers arrive on it. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The manifest's launcher activity, started as Android would. */
	protected static Activity launch() throws Exception {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage("ro.pritara");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/** The screen that the given one started last, started as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the services that the app started, as Android would. */
	@SuppressWarnings("unchecked")
	protected static void runStartedServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			Class<IntentService> type = (Class<IntentService>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildIntentService(type, intent).create().handleIntent();
		}
	}

	/** A session of the data file's account, as an email login would leave it. */
	protected static void login() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(app().getString(R.string.server_url) + "/login/email").openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("email=" + URLEncoder.encode("ion.popescu@example.com", "UTF-8") + "&password=parola123").getBytes("UTF-8"));
		}
		JsonObject answer = new JsonParser().parse(new InputStreamReader(connection.getInputStream(), "UTF-8")).getAsJsonObject();
		Settings settings = app().getSettings();
		settings.setToken(answer.get("token").getAsString());
		settings.setUserInfo(new com.google.gson.Gson().fromJson(answer.get("user_info"), UserInfo.class));
		app().saveSettings(settings);
	}

	/** The intent that the screen's share item shares, once the action bar has built its menu. */
	protected static Intent shareIntentOf(Activity activity) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Method get = Class.forName("android.support.v7.widget.ActivityChooserModel").getMethod("get", Context.class, String.class);
		get.setAccessible(true);
		Object model = get.invoke(null, activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
		return (Intent) model.getClass().getMethod("getIntent").invoke(model);
	}
}
