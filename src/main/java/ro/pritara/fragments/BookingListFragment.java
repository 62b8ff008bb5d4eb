/*
 * Shows the user's bookings in a list fed by a CursorLoader on the provider's booking URI, and
 * starts GetBookingsService on pull-to-refresh or when the data is stale. setup runs from
 * onActivityCreated, which comes before onResume in the fragment lifecycle; it assigns app,
 * refreshLayout and the adapter that onResume and refreshData rely on. A custom ViewBinder formats
 * each row: it loads the poster with Picasso, builds the text lines and colours past bookings.
 * refreshData turns the spinner on, and onLoadFinished turns it off when a cursor arrives. Tapping
 * a row opens BookingActivity_ with the row id.
 */
package ro.pritara.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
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

import ro.pritara.BookingActivity_;
import ro.pritara.MyApplication;
import ro.pritara.R;
import ro.pritara.models.Booking;
import ro.pritara.services.GetBookingsService;
import ro.pritara.utils.DateHelper;
import ro.pritara.utils.StringUtils;

public class BookingListFragment extends ListFragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout refreshLayout;
    SimpleCursorAdapter adapter;
    private MyApplication app;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_booking_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        long time_ms = Calendar.getInstance().getTime().getTime();
        // Refreshes only when the last bookings update is more than 1000*60*10 = 600000 ms old.
        // For example, an update 9 minutes ago (540000 ms) is skipped and one 11 minutes ago
        // triggers refreshData.
        if (time_ms - app.getSettings().getLastUpdateBookings() > (1000 * 60 * 10)) {
            refreshData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setup();
    }

    void setup()
    {
        app = (MyApplication) getActivity().getApplication();

        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);

        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), BookingActivity_.class);
                // The id comes from the cursor's "_id" column, which a CursorAdapter reports as
                // the row id.
                i.putExtra("id_booking", id);
                getActivity().startActivity(i);
            }
        });

        // Columns pair with view ids by position. textview_movie has no branch in the binder, so
        // it gets the adapter's default text binding from the "movie" column.
        adapter = new SimpleCursorAdapter(getActivity(), R.layout.booking_list_item, null,
                new String[] { "poster", "first_name", "movie", "code", "date", "seats_label", "date", "_id", "id_cinema" },
                new int[] { R.id.imageview_movie, R.id.textview_first_name, R.id.textview_movie, R.id.textview_code, R.id.textview_date, R.id.textview_seats, R.id.textview_location, R.id.layout }, 0);

        // now and both colours are captured once at setup. A booking whose time passes while the
        // screen stays open keeps its colour until setup runs again.
        final long now = Calendar.getInstance().getTime().getTime();
        final int active_booking = getResources().getColor(android.R.color.transparent);
        final int history_booking = getResources().getColor(R.color.cinema_booking_history);

        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

                if (view.getId() == R.id.imageview_movie)
                {
                    // Picasso errors are caught and printed. Returning true in either case keeps
                    // the adapter from binding the poster string to the ImageView itself.
                    try {
                        Picasso.with(getContext()).load(cursor.getString(cursor.getColumnIndex("poster"))).into((ImageView) view);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    return true;
                }
                else if (view.getId() == R.id.layout)
                {
                    // past bookings get a different background
                    Date date = DateHelper.parseDateTime(cursor.getString(cursor.getColumnIndex("date")));

                    // A date that fails to parse (null) counts as history, just like a past date.
                    if (date != null && date.getTime() > now)
                            view.setBackgroundColor(active_booking);
                    else
                            view.setBackgroundColor(history_booking);

                    return true;
                }
                else if (view.getId() == R.id.textview_location)
                {
                    int id_cinema = cursor.getInt(cursor.getColumnIndex("id_cinema"));

                    // Only ids 1, 2 and 3 have a name; any other id clears the recycled view's
                    // text.
                    if (id_cinema == 1)
                        ((TextView)view).setText(getString(R.string.cinema_craiova));
                    else if (id_cinema == 2)
                        ((TextView)view).setText(getString(R.string.cinema_alba_iulia));
                    else if (id_cinema == 3)
                        ((TextView)view).setText(getString(R.string.cinema_craiova_2));
                    else
                        ((TextView)view).setText("");

                    return true;
                }
                else if (view.getId() == R.id.textview_date)
                {
                    Date date = DateHelper.parseDateTime(cursor.getString(cursor.getColumnIndex("date")));

                    // When the date does not parse, the view's text is left unchanged. Otherwise
                    // the text is the long Romanian date, " - ", then the room, with the first
                    // character upper-cased.
                    if (date != null)
                    {
                        String dateAndRoom = DateHelper.toRomanianLongDate(date) + " - " + cursor.getString(cursor.getColumnIndex("room"));
                        ((TextView)view).setText(StringUtils.asUpperCaseFirstChar(dateAndRoom));
                    }

                    return true;
                }
                else if (view.getId() == R.id.textview_seats)
                {
                    ((TextView)view).setText("Locurile " + cursor.getString(cursor.getColumnIndex("seats_label")) + " (" + cursor.getInt(cursor.getColumnIndex("seats_count")) + " locuri)");
                    return true;
                }
                else if (view.getId() == R.id.textview_code)
                {
                    ((TextView)view).setText("Codul rezervare: " + cursor.getString(cursor.getColumnIndex("code")));
                    return true;
                }
                else if (view.getId() == R.id.textview_first_name)
                {
                    ((TextView)view).setText("Nume rezervare: " +  cursor.getString(cursor.getColumnIndex("last_name")) + " " + cursor.getString(cursor.getColumnIndex("first_name")));
                    return true;
                }

                // Returning false hands any unhandled view back to SimpleCursorAdapter's default
                // binding.
                return false;
            }
        });

        getListView().setAdapter(adapter);

        // initLoader with id 0 reuses an existing loader, for example after a configuration
        // change. The URI, and the time stamp in it, is only built when the loader is first
        // created.
        getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // The now parameter passes the current time in milliseconds to the provider, taken
                // at the moment the loader is created.
                return new CursorLoader(getActivity(), Uri.parse("content://ro.pritara.provider/booking?now="  + Calendar.getInstance().getTime().getTime()), Booking.FIELDS, null, null, null);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                // swapCursor hands back the previous cursor without closing it; the CursorLoader
                // owns and closes its cursors.
                adapter.swapCursor(data);
                // Ends the spinner that refreshData started once fresh data is bound.
                if (refreshLayout != null) refreshLayout.setRefreshing(false);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
                // Drops the adapter's reference so the loader can release the cursor it owns.
                adapter.swapCursor(null);
            }
        });
    }

    /**
     * Needs setup to have run, since it uses refreshLayout and getActivity. It only starts the
     * service; the list itself changes only when the loader delivers a new cursor.
     */
    public void refreshData()
    {
        if (!refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(true);

        // The service is started with the application context, not the activity.
        Intent i = new Intent(getActivity().getApplicationContext(), GetBookingsService.class);
        getActivity().getApplicationContext().startService(i);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }
}
