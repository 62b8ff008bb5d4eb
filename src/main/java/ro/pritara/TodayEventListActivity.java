package ro.pritara;

import android.app.Activity;
import android.content.Intent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;

import ro.pritara.fragments.TodayEventListFragment;

/**
 * Today's showtimes at the chosen cinema, up to 06:00 next day. A chosen showtime opens the seat
 * picker with request code 5, and a booking result is passed back unchanged.
 */
@EActivity(R.layout.today_event_list)
public class TodayEventListActivity extends BaseActivity implements TodayEventListFragment.TodayEventListFragmentCallback {

	@FragmentById
	TodayEventListFragment fragment_today_event_list;

	@AfterViews
	void init() {
		getSupportActionBar().setTitle(R.string.program_astazi);
		fragment_today_event_list.setCallback(this);
		fragment_today_event_list.load();
	}

	@Override
	public void onEventSelected(long id_event) {
		Intent intent = new Intent(this, RoomActivity_.class);
		intent.putExtra("id_event", id_event);
		startActivityForResult(intent, 5);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}
}
