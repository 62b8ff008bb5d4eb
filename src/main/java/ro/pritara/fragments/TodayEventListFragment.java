/*
 * Lists the chosen cinema's screenings from now until 06:00 the next day, read through a
 * CursorLoader, and reports a tapped row's id to a host callback. onCreateView applies the icon
 * font. onActivityCreated calls setup() to build the adapter and click listener. The host must
 * then call load(), which reads the cinema id from settings and starts the query. A
 * SimpleCursorAdapter binds the rows: its ViewBinder formats the poster, start time and badge, and
 * the other mapped columns appear as plain text.
 */
package ro.pritara.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;

import ro.pritara.MyApplication;
import ro.pritara.R;
import ro.pritara.utils.DateHelper;
import ro.pritara.utils.FontHelper;
import ro.pritara.utils.StringUtils;

public class TodayEventListFragment extends ListFragment {

    SimpleCursorAdapter adapter;
    /**
     * Read from settings in load() and fixed into the loader URI there.
     */
    private int id_cinema;
    String[] valid_badges = {"RECOMANDAREA SAPTAMANII", "R", "PREMIERA", "P", "AVANPREMIERA", "A"};

    public interface TodayEventListFragmentCallback {
        void onEventSelected(long id_event);
    }

    /**
     * Stays null until setCallback is called. While it is null, taps do nothing.
     */
    private TodayEventListFragmentCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_today_event_list, container,
                false);

        TextView tv = (TextView)view.findViewById(R.id.textview_icon);
        // Only textview_icon gets the FontAwesome typeface from FontHelper.
        tv.setTypeface(FontHelper.getFontAwesome(getContext()));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setup() needs the list view, which exists only after onCreateView. It does not start
        // loading; load() does that.
        setup();
    }

    void setup()
    {
        //set list layout
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        //set the click listener
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // id is the row's _id value. Rows with an id of 0 or below are ignored, as are all
                // taps made before a callback is set.
                if (callback != null && id > 0)
                    callback.onEventSelected(id);
            }
        });

        //adapter
        adapter = new SimpleCursorAdapter(
                getActivity(),
                R.layout.today_event_list_item,
                null,
                new String[] {"poster", "title", "date", "room", "badge", "badge", "_id"},
                new int[] { R.id.imageview_movie, R.id.textview_name, R.id.textview_date, R.id.textview_room, R.id.textview_badge, R.id.textview_tag},
                0);

        // Handles the poster, date and badge views and returns true for them. For textview_name,
        // textview_room and textview_tag it returns false, so the adapter sets the mapped title,
        // room and badge text directly.
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                if (view.getId() == R.id.imageview_movie) {
                    String s = cursor.getString(cursor.getColumnIndex("poster"));
                    Picasso.with(TodayEventListFragment.this.getContext()).load(s).into((ImageView) view);
                    return true;
                }
                else if (view.getId() == R.id.textview_date){
                    // The stored date string is parsed and then shown as a time only, through
                    // DateHelper.toRomanianTime.
                    Date date =  DateHelper.parseDateTime(cursor.getString(cursor.getColumnIndex("date")));
                    String name = DateHelper.toRomanianTime(date);
                    ((TextView)view).setText(name);
                    return true;
                }
                else if (view.getId() == R.id.textview_badge){
                    String badge = cursor.getString(cursor.getColumnIndex("badge"));
                    // A null or empty badge sets the view to GONE so it takes no space. A
                    // non-empty one sets it back to VISIBLE, which matters when a row view is
                    // reused.
                    if (badge != null && badge.length() > 0) {
                        // A case-insensitive match of "recomandarea saptamanii" is shortened to
                        // "RECOMANDAT" before StringUtils.asUpperCaseFirstChar is applied. Any
                        // other badge, such as "PREMIERA", is passed through unchanged.
                        String s = StringUtils.asUpperCaseFirstChar(badge.compareToIgnoreCase("RECOMANDAREA SAPTAMANII") == 0 ? "RECOMANDAT" : badge);
                        ((TextView)view).setText(s);
                        view.setVisibility(View.VISIBLE);
                    }
                    else
                        view.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
        getListView().setAdapter(adapter);
    }

    public void load() {
        // Reads the cinema id at call time, so the fragment must be attached to its activity.
        // initLoader reuses an existing loader 0, so a second call keeps the first query's cinema
        // and time window.
        id_cinema = ((MyApplication)getActivity().getApplication()).getSettings().getCinemaID();

        //load from cursor
        getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                //get date start and date end
                final Calendar instance = Calendar.getInstance();
                // The window starts at the current instant.
                final long from = instance.getTime().getTime();
                // Clearing the time fields and adding one day gives midnight at the start of
                // tomorrow, and the six hours added next make it 06:00 tomorrow. For example, a
                // call at 20:15 on the 5th gives from = 20:15 on the 5th and to = 06:00 on the
                // 6th.
                instance.set(Calendar.HOUR_OF_DAY, 0);
                instance.set(Calendar.MINUTE, 0);
                instance.set(Calendar.SECOND, 0);
                instance.set(Calendar.MILLISECOND, 0);
                instance.add(Calendar.DAY_OF_MONTH, 1);
                //show events from now, up to 6AM of next day
                instance.add(Calendar.HOUR, 6);
                final long to = instance.getTime().getTime();

                //query
                Uri uri = Uri.parse("content://ro.pritara.provider/event/date/?id_cinema=" + id_cinema + "&from=" + from + "&to=" + to);
                // The cinema id and the from/to bounds in ms are passed as query parameters. The
                // projection lists the columns that the adapter and binder read.
                CursorLoader loader = new CursorLoader(
                        getActivity(),
                        uri,
                        new String[]{
                                "_id",
                                "id_event",
                                "date",
                                "id_room",
                                "room",
                                "id_movie",
                                "title",
                                "poster",
                                "badge",
                        },
                        null,
                        null,
                        null);
                return loader;
            }

            @Override
            public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
                // New results replace the shown cursor. This list has no refresh indicator to
                // stop.
                adapter.swapCursor(cursor);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> arg0) {
                adapter.swapCursor(null);
            }
        });
    }

    public TodayEventListFragmentCallback getCallback() {
        return callback;
    }

    /**
     * Passing null stops tap reporting.
     */
    public void setCallback(TodayEventListFragmentCallback callback) {
        this.callback = callback;
    }

}
