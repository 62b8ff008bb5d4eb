/*
 * Common parent activity: it closes itself on the logout broadcast, sets up an up-navigating
 * action bar, reports a screen view on each resume and offers a 403 check for failed network
 * calls.
 */
package ro.pritara;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import retrofit.RetrofitError;

public class BaseActivity extends AppCompatActivity {

	/**
	 * Registered in onCreate and unregistered in onDestroy; any ro.pritara.ACTION_LOGOUT broadcast
	 * closes the screen.
	 */
	BroadcastReceiver finishActivitiesReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	protected boolean isAuthError(RetrofitError error) {

		// Only an HTTP 403 counts; errors with no response, such as network failures, return false
		// with no side effect.
		if (error.getResponse() != null && error.getResponse().getStatus() == 403) {
			MyApplication.getApplication().logout();
			finish();
			return true;
		}

		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			finish();
		}

		// Reports every item as handled, whether or not it was the home button.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		registerReceiver(finishActivitiesReceiver, new IntentFilter("ro.pritara.ACTION_LOGOUT"));

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar));

	}

	@Override
	protected void onResume() {
		super.onResume();

		Tracker tracker = MyApplication.getApplication().getDefaultTracker();
		if (tracker != null) {

			// Uses the runtime class name, so a subclass instance is reported under the subclass's
			// name.
			tracker.setScreenName(getClass().getName());
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (finishActivitiesReceiver != null) {
			unregisterReceiver(finishActivitiesReceiver);
		}

	}

}
