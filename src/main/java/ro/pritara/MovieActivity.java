/*
 * Details screen for one movie, loaded from the local database by the id_movie extra once the
 * views are bound. initList fills the title, genre, rating, credits, length, synopsis, badge,
 * poster and trailer visibility, hides each view whose value is missing, and closes the screen if
 * no movie is found. The share menu shares the action bar title, which initList sets to the movie
 * title. Booking starts the event list with request code 5, and a RESULT_OK from it is passed on
 * with the same data to the caller before this screen closes.
 */
package ro.pritara;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import ro.pritara.database.DatabaseHandler;
import ro.pritara.models.Movie;
import ro.pritara.utils.FontHelper;
import ro.pritara.utils.StringUtils;
import ro.pritara.views.MovieTagTextView;

@EActivity(R.layout.movie)
public class MovieActivity extends BaseActivity {

	@App
	MyApplication app;
	@ViewById
	RelativeLayout layout_badge;
	@ViewById
	MovieTagTextView textview_tag;
	@ViewById
	TextView textview_badge;
	@ViewById
	TextView textview_title, textview_rating;
	@ViewById
	TextView textview_genre;
	@ViewById
	TextView textview_directors;
	@ViewById
	TextView textview_actors;
	@ViewById
	TextView textview_rank_imdb;
	@ViewById
	TextView textview_rank_imdb_label;
	@ViewById
	TextView textview_length;
	@ViewById
	TextView textview_synopsis;
	@ViewById
	ImageView imageview_movie;
	@ViewById
	RelativeLayout trailer;

	@Extra("id_movie")
	long id_movie;

	/** The Share Action Provider */
	private ShareActionProvider mShareActionProvider;
	/**
	 * Null until initList runs; OnTrailerClicked reads it.
	 */
	private Movie movie;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_share, menu);

		MenuItem item = menu.findItem(R.id.share);
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        mShareActionProvider.setShareIntent(getDefaultShareIntent());

		return true;
	}

	// Call to update the share intent
	public void doShare(Intent shareIntent) {
		mShareActionProvider.setShareIntent(shareIntent);
	}

	/**
	 * Gets a share intent
	 */
	private Intent getDefaultShareIntent() {

		// The shared text is whatever the action bar title holds when the menu is built, normally
		// the movie title set in initList.
		String targetUrl = getSupportActionBar().getTitle().toString();

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		intent.putExtra(android.content.Intent.EXTRA_TEXT, targetUrl);

		return intent;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the screen; every item, handled or not, is reported as consumed.
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;

		}

		return true;
	}

	@AfterViews
	void initList() {

		// id_movie stays 0 if the extra was absent. A null result closes the screen before any
		// view is touched.
		movie = DatabaseHandler.getInstance(getApplicationContext()).getMovieByDbID(id_movie);

		if (movie == null) {
			finish();
			return;
		}
		textview_title.setText(movie.getTitle());
		if (movie.getGenre() != null) {

			textview_genre.setText("Gen: " + movie.getGenre());
			textview_genre.setVisibility(View.VISIBLE);
		} else {
			textview_genre.setVisibility(View.GONE);
		}

		if (movie.getRating() != null) {

			textview_rating.setText(movie.getRating());
			textview_rating.setVisibility(View.VISIBLE);

			// Known ratings get their own background; "IM 18" is checked separately after the
			// chain, and other values keep the layout's background.
			if (movie.getRating().equals("AG")) {

				textview_rating.setBackgroundDrawable(getResources().getDrawable(
						(R.drawable.ag_background)));
			} else if (movie.getRating().equals("AP 12")) {

				textview_rating.setBackgroundDrawable(getResources().getDrawable(
						(R.drawable.ap12_background)));
			} else if (movie.getRating().equals("N 15")) {

				textview_rating.setBackgroundDrawable(getResources().getDrawable(
						(R.drawable.n15_background)));
			}

			if (movie.getRating().equals("IM 18")) {

				textview_rating.setBackgroundDrawable(getResources().getDrawable(
						(R.drawable.im18_background)));
			}

		} else {
			textview_rating.setVisibility(View.GONE);
		}
		if (movie.getDirectors() != null) {

			textview_directors.setText("Regia: " + movie.getDirectors());
			textview_directors.setVisibility(View.VISIBLE);
		} else {
			textview_directors.setVisibility(View.GONE);
		}
		if (movie.getActors() != null) {
			textview_actors.setText("Actori: " + movie.getActors());
			textview_actors.setVisibility(View.VISIBLE);
		} else {
			textview_actors.setVisibility(View.GONE);
		}
		// The rank views are always hidden here, whatever the movie holds.
		textview_rank_imdb.setVisibility(View.GONE);
		textview_rank_imdb_label.setVisibility(View.GONE);

		textview_synopsis.setText(movie.getSynopsis());

		// Length is in minutes and is split into hours and remainder, so 135 gives "2h 15min".
		int ore = movie.getLength() / 60;
		int minute = movie.getLength() % 60;
		textview_length.setText(ore + "h " + minute + "min");

		// A badge is shown only if it matches one of these strings, ignoring case; "premiera"
		// matches, while any other text hides the badge layout.
		String[] badgeList = { "RECOMANDAREA SAPTAMANII", "R", "PREMIERA", "P", "AVANPREMIERA", "A" };
		boolean isRightBadge = false;

		if (movie.getBadge() != null && movie.getBadge().length() > 0) {

			for (String s : badgeList) {

				if (s.compareToIgnoreCase(movie.getBadge()) == 0) {
					isRightBadge = true;
					break;
				}
			}

		}

		if (movie.getBadge() != null && movie.getBadge().length() > 0 && isRightBadge) {

			String badge = movie.getBadge();
			// The long weekly-recommendation badge is shortened to "RECOMANDAT" for the badge
			// text, while the tag view still gets the original badge string.
			if (movie.getBadge().compareToIgnoreCase("RECOMANDAREA SAPTAMANII") == 0)
				badge = "RECOMANDAT";

			textview_badge.setText(StringUtils.asUpperCaseFirstChar(badge));
			textview_tag.setText(movie.getBadge());
			layout_badge.setVisibility(View.VISIBLE);
		} else {
			layout_badge.setVisibility(View.GONE);
		}

		// A failure while loading the poster is caught and printed, so the rest of the screen
		// still fills in.
		try {
			Picasso.with(this).load(movie.getPoster()).into(imageview_movie);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (movie.getTrailer() != null && movie.getTrailer().trim().length() > 0) {
			trailer.setVisibility(View.VISIBLE);
		} else {
			trailer.setVisibility(View.GONE);
		}

		int ids[] = { R.id.textview_youtube_icon, R.id.textview_length_icon};
		Typeface fontAwesome = FontHelper.getFontAwesome(this);

		for (int id : ids) {

			TextView icon = (TextView) findViewById(id);
			icon.setTypeface(fontAwesome);
		}

		getSupportActionBar().setTitle(movie.getTitle());
	}

	public void OnTrailerClicked(View v) {

		// A blank or missing trailer URL does nothing; otherwise the URL opens with ACTION_VIEW.
		if (movie.getTrailer() == null || movie.getTrailer().trim().length() == 0)
			return;

		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(movie.getTrailer()));
		startActivity(browserIntent);

	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//Daca a fost o rezervare
		if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
			// The event list's result data is passed on unchanged, so MainActivity's
			// request-code-5 handler can see the new_booking extra.
			setResult(Activity.RESULT_OK,data);
			finish();
		}
	}

	@Click
	void button_book() {
		Intent intent = new Intent(this, EventListActivity_.class);
		// Same key as MovieActivity_.ID_MOVIE_EXTRA, so the event list receives this movie's
		// database ID.
		intent.putExtra("id_movie",id_movie);
		startActivityForResult(intent,5);
	}
}
