package ro.pritara;

import android.app.Activity;
import android.content.Intent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;

import ro.pritara.database.DatabaseHandler;
import ro.pritara.fragments.EventListFragment;
import ro.pritara.models.Movie;

/**
 * Showtimes of one movie at the chosen cinema. A chosen showtime opens the seat picker with
 * request code 5, and a booking result is passed back unchanged.
 */
@EActivity(R.layout.event_list)
public class EventListActivity extends BaseActivity implements EventListFragment.EventListFragmentCallback {

	/**
	 * The movie's database id, as MovieActivity sends it.
	 */
	@Extra("id_movie")
	long id_movie;

	@FragmentById
	EventListFragment fragment_event_list;

	@AfterViews
	void init() {
		Movie movie = DatabaseHandler.getInstance(getApplicationContext()).getMovieByDbID(id_movie);
		if (movie == null) {
			finish();
			return;
		}

		getSupportActionBar().setTitle(movie.getTitle());
		fragment_event_list.setCallback(this);
		// Events are stored under the server's movie id, not the database id.
		fragment_event_list.loadForMovie(movie.getMovieID());
	}

	@Override
	public void onEventSelected(long event_id) {
		Intent intent = new Intent(this, RoomActivity_.class);
		intent.putExtra("id_event", event_id);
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
