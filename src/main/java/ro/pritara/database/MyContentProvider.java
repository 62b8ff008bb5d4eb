/*
 * Exposes the cinema cache read-only as cursors under the authority ro.pritara.provider. query
 * chooses a branch by comparing the URI with fixed strings, either exactly or as a prefix, and
 * then runs its own query through the shared DatabaseHandler. Each cursor is registered for change
 * notification on one of four base URIs. After changing data, writers call the static notify
 * helpers so that anything watching those URIs re-queries. insert, update, delete and getType
 * throw for any URI.
 */
package ro.pritara.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import ro.pritara.models.Booking;
import ro.pritara.models.Event;
import ro.pritara.models.Movie;
import ro.pritara.models.Order;

public class MyContentProvider extends ContentProvider {

	public static final String SCHEME = "content://";
	public static final String AUTHORITY = "ro.pritara.provider";
	public static final String MOVIES = SCHEME + AUTHORITY+"/movie";
	/**
	 * The id is appended after the trailing slash: a URI ending in /movie/cinema/7 selects cinema
	 * 7.
	 */
	public static final String MOVIES_BY_CINEMA = SCHEME + AUTHORITY+"/movie/cinema/";
	public static final String EVENTS = SCHEME + AUTHORITY+"/event";
	/**
	 * Expects the movie id as the last segment plus an id_cinema query parameter, for example
	 * /event/movie/12?id_cinema=3.
	 */
	public static final String EVENTS_BY_MOVIE = SCHEME + AUTHORITY+"/event/movie/";
	public static final String BOOKINGS = SCHEME + AUTHORITY+"/booking";
	/**
	 * Expects from, to and id_cinema query parameters, with from and to in epoch milliseconds like
	 * date_timestamp.
	 */
	public static final String EVENTS_BY_DATE = SCHEME + AUTHORITY+"/event/date/";
	public static final String ORDERS = SCHEME + AUTHORITY+"/order";

	public static final Uri URI_MOVIES = Uri.parse(MOVIES);
	public static final Uri URI_EVENTS = Uri.parse(EVENTS);
	public static final Uri URI_BOOKINGS = Uri.parse(BOOKINGS);
	public static final Uri URI_ORDERS = Uri.parse(ORDERS);

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor c = null;
		// The projection, selection, selectionArgs and sortOrder parameters are ignored. Exact
		// equals checks let /event/movie/ and /event/date/ fall past the /event branch, while
		// BOOKINGS and ORDERS match any URI that starts with them.
		if (URI_MOVIES.equals(uri)) {
			SQLiteDatabase db = DatabaseHandler.getInstance(getContext()).getReadableDatabase();
			c = db.query("Movie", Movie.FIELDS,
					null, null,
					null, null, "_id",
					null);
			c.setNotificationUri(getContext().getContentResolver(), URI_MOVIES);
		} else if (uri.toString().startsWith(MOVIES_BY_CINEMA)){
			// A non-numeric last segment makes parseLong throw NumberFormatException.
			long id_cinema = Long.parseLong(uri.getLastPathSegment());
			SQLiteDatabase db = DatabaseHandler.getInstance(getContext()).getReadableDatabase();
			c = db.query("Movie", Movie.FIELDS,
					"id_cinema IS ?",
					new String[] { String.valueOf(id_cinema)  }, null, null,
					"_id", null);
			// Registered on URI_MOVIES, so one movie change notification refreshes both the full
			// list and the per-cinema lists.
			c.setNotificationUri(getContext().getContentResolver(), URI_MOVIES);
		} else if (URI_EVENTS.equals(uri)) {
			SQLiteDatabase db = DatabaseHandler.getInstance(getContext()).getReadableDatabase();
			c = db.query("Event", Event.FIELDS,
					null, null,
					null, null, "date_timestamp",
					null);
			c.setNotificationUri(getContext().getContentResolver(), URI_EVENTS);
		} else if (uri.toString().startsWith(EVENTS_BY_MOVIE)) {
			long id_movie = Long.parseLong(uri.getLastPathSegment());
			// If id_cinema is missing, getQueryParameter returns null and parseLong throws
			// NumberFormatException.
			long id_cinema = Long.parseLong(uri.getQueryParameter("id_cinema"));
			SQLiteDatabase db = DatabaseHandler.getInstance(getContext()).getReadableDatabase();
			c = db.query("Event", Event.FIELDS,
					"id_movie IS ? AND id_cinema IS ?",
					new String[] {String.valueOf(id_movie), String.valueOf(id_cinema)}, null, null,
					"date_timestamp", null);
			c.setNotificationUri(getContext().getContentResolver(), URI_EVENTS);
		} else if (uri.toString().startsWith(BOOKINGS)) {
			SQLiteDatabase db = DatabaseHandler.getInstance(getContext()).getReadableDatabase();
			c = db.query("Booking", Booking.FIELDS,
					null, null,
					null, null, "_id",
					null);
			c.setNotificationUri(getContext().getContentResolver(), URI_BOOKINGS);
		} else if (uri.toString().startsWith(EVENTS_BY_DATE)) {
			long date_from = Long.parseLong(uri.getQueryParameter("from"));
			long date_to = Long.parseLong(uri.getQueryParameter("to"));
			long id_cinema = Long.parseLong(uri.getQueryParameter("id_cinema"));
			// The inner join drops events that have no matching movie row. Both bounds are
			// inclusive, so from=1000 and to=2000 keep timestamps 1000 through 2000.
			String q = "SELECT Event._id, Event.id_event, Event.date, Event.id_room, Event.room, " +
					"Event.id_movie, Movie.title, Movie.badge, Movie.poster " +
					" FROM Event " +
					" JOIN Movie ON Movie.id_cinema=Event.id_cinema AND Movie.id_movie=Event.id_movie " +
					"WHERE date_timestamp >= "+date_from+" AND date_timestamp <= "+date_to+" " +
					"AND Event.id_cinema="+id_cinema+" " +
					"ORDER BY date_timestamp ASC ";
			SQLiteDatabase db = DatabaseHandler.getInstance(getContext()).getReadableDatabase();
			c = db.rawQuery(q, null);
			c.setNotificationUri(getContext().getContentResolver(), URI_EVENTS);
		} else if (uri.toString().startsWith(ORDERS)) {
			SQLiteDatabase db = DatabaseHandler.getInstance(getContext()).getReadableDatabase();
			c = db.query("[Order]", Order.FIELDS,
					null, null,
					null, null, "_id",
					null);
			c.setNotificationUri(getContext().getContentResolver(), URI_ORDERS);
		} else {
			// Any URI that matches no branch ends here.
			throw new UnsupportedOperationException("Not yet implemented");
		}
		return c;
	}

	/**
	 * Read-only provider: type lookup and every write operation throw.
	 */
	@Override
	public String getType(Uri uri) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Passing a null observer and false for sync notifies every cursor registered on URI_MOVIES,
	 * including the per-cinema movie cursors.
	 */
	public static void notifyProviderOnMoviesChange(Context context) {
		context.getContentResolver().notifyChange(URI_MOVIES, null, false);
	}

	public static void notifyProviderOnEventsChange(Context context) {
		context.getContentResolver().notifyChange(URI_EVENTS, null, false);
	}

	public static void notifyProviderOnBookingsChange(Context context) {
		context.getContentResolver().notifyChange(URI_BOOKINGS, null, false);
	}

	public static void notifyProviderOnOrdersChange(Context context) {
		context.getContentResolver().notifyChange(URI_ORDERS, null, false);
	}

}
