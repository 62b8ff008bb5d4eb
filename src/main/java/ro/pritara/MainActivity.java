/*
 * Home screen that shows the movie list and a navigation drawer menu for the selected cinema, and
 * it receives callbacks from both fragments. The cinema ID in the application's Settings drives
 * the action bar title. On resume that ID is set to 1 when it is 0, and choosing a cinema in the
 * menu saves a new ID and starts a new instance of this screen. Screens opened with request code 5
 * report bookings back through onActivityResult, which then opens the booking-complete screen. The
 * drawer toggle exists only after setup runs, so lifecycle callbacks that use it check for null
 * first.
 */
package ro.pritara;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.ViewById;

import ro.pritara.fragments.MainMenuFragment;
import ro.pritara.fragments.MovieListFragment;
import ro.pritara.models.Settings;

@EActivity(R.layout.main)
public class MainActivity extends BaseActivity implements MovieListFragment.MovieListFragmentCallback, MainMenuFragment.MainMenuFragmentCallback {

	@FragmentById
	MovieListFragment fragment_movie_list;
	@FragmentById
	MainMenuFragment fragment_main_menu;
	@App
	MyApplication app;
	@ViewById
	DrawerLayout drawer_layout;
	/**
	 * Created in setup once views are bound, so it is still null during onCreate; onPostCreate and
	 * onConfigurationChanged guard against that.
	 */
	private ActionBarDrawerToggle mDrawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This runs before the views and fragments are bound, so only the action bar is configured
		// here.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.apptheme_ic_navigation_drawer);
		actionBar.setIcon(R.drawable.apptheme_ic_navigation_drawer);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		if (mDrawerToggle != null)
			mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mDrawerToggle != null)
			mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle handles the item first, so the home button opens or closes the drawer instead
		// of reaching the switch below.
		if (mDrawerToggle.onOptionsItemSelected(item))
			return true;
		switch (item.getItemId()) {

		case R.id.today:
			// Request code 5 matches the check in onActivityResult, so a booking made from today's
			// events also leads to the booking-complete screen.
			startActivityForResult(new Intent(this, TodayEventListActivity_.class), 5);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A missing Settings object closes the screen. A stored cinema ID of 0 means no cinema is
		// chosen yet, so it is replaced with 1 and saved before the title is set.
		if (app.getSettings() != null) {
			if (app.getSettings().getCinemaID() == 0) {
				Settings settings = app.getSettings();
				settings.setCinemaID(1);
				app.saveSettings(settings);
			}
		} else {
			if (app.getSettings() == null || app.getSettings().getCinemaID() == 0) {
				finish();
				return;
			}
		}

		updateTitle();
	}

	/**
	 * Maps cinema IDs 1, 2 and 3 to their title strings; any other ID leaves the current title
	 * unchanged.
	 */
	private void updateTitle() {
		if (app.getSettings().getCinemaID() == 1)
			getSupportActionBar().setTitle(getString(R.string.craiova));
		if (app.getSettings().getCinemaID() == 2)
			getSupportActionBar().setTitle(getString(R.string.alba_iulia));
		if (app.getSettings().getCinemaID() == 3)
			getSupportActionBar().setTitle(getString(R.string.craiova_2));
	}

	@Override
	protected void onPause() {
		super.onPause();
		drawer_layout.closeDrawers();
	}

	@AfterViews
	void setup() {
		fragment_movie_list.setCallback(this);
		fragment_main_menu.setCallback(this);
		mDrawerToggle = new ActionBarDrawerToggle(this, drawer_layout, R.drawable.apptheme_ic_navigation_drawer, R.string.deschide_meniu, R.string.inchide_meniu);
		drawer_layout.setDrawerListener(mDrawerToggle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onMovieSelected(long movieDBID) {

		// IDs of zero or below are ignored, so no detail screen opens for them.
		if (movieDBID <= 0)
			return;

		Intent i = new Intent(this, MovieActivity_.class);
		i.putExtra(MovieActivity_.ID_MOVIE_EXTRA, movieDBID);
		startActivityForResult(i, 5);
	}

	@Override
	public void onCinemaClicked(int cinemaID) {
		// Closes the drawer, then refreshes the title and the list so both show the cinema now
		// stored in settings.
		drawer_layout.closeDrawers();
		updateTitle();
		fragment_movie_list.refreshData();
	}

	@Override
	public void onEditProfileClicked() {
		EditProfileActivity_.intent(this).start();
	}

	@Override
	public void onBookingListClicked() {
		BookingListActivity_.intent(this).start();
	}

	@Override
	public void onAboutUsClicked() {
		AboutUsActivity_.intent(this).start();
	}

	@Override
	public void onContactClicked() {
		ContactActivity_.intent(this).start();
	}

	@Override
	public void onLoyaltyClicked() {
		LoyaltyActivity_.intent(this).start();
	}

	@Override
	public void onCraiovaCinemaClicked() {
		// Each cinema handler stores its ID (1, 2 or 3) and starts a new MainActivity_, whose
		// onResume sets the matching title; this instance is not finished.
		Settings settings = app.getSettings();
		settings.setCinemaID(1);
		app.saveSettings(settings);
		MainActivity_.intent(this).start();
	}

	@Override
	public void onAlbaIuliaCinemaClicked() {
		Settings settings = app.getSettings();
		settings.setCinemaID(2);
		app.saveSettings(settings);
		MainActivity_.intent(this).start();
	}

	@Override
	public void onCraiova2CinemaClicked() {
		Settings settings = app.getSettings();
		settings.setCinemaID(3);
		app.saveSettings(settings);
		MainActivity_.intent(this).start();
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//Daca a fost o rezervare
		if (requestCode == 5 && resultCode == Activity.RESULT_OK && data != null) {

			// Only a RESULT_OK from a request-code-5 screen that carries the new_booking extra
			// opens the booking-complete screen, for example when MovieActivity passes on its
			// booking result.
			if (data.hasExtra("new_booking")) {
				BookCompleteActivity_.intent(this).start();
			}
		}
	}

	@Override
	public void onTicketsListClicked() {
		OrderListActivity_.intent(this).start();
	}

	@Override
	public void onLogoutClicked() {
		MyApplication.getApplication().logout();
		finish();

	}

	@Override
	public void onTermsClicked() {
		// The terms and GDPR addresses come from string resources and open in whichever app
		// handles ACTION_VIEW for that URI.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_url)));
		startActivity(browserIntent);
	}

	@Override
	public void onGdprClicked() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.gdpr_url)));
		startActivity(browserIntent);
	}

}
