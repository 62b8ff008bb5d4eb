/*
 * Shows the user's orders as a pull-to-refresh list that a CursorLoader fills from the order
 * content URI, and opens OrderActivity_ for a tapped row. setup() runs from onActivityCreated and
 * wires together the swipe layout, the click listener, a SimpleCursorAdapter with a custom
 * ViewBinder, and the loader. onResume relies on the app field that setup() sets. A refresh starts
 * either from the swipe gesture or from onResume when the last order update is more than ten
 * minutes old; it shows the spinner and starts GetOrdersService, and only the loader's delivery of
 * a cursor turns the spinner off.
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

import ro.pritara.MyApplication;
import ro.pritara.OrderActivity_;
import ro.pritara.R;
import ro.pritara.models.Order;
import ro.pritara.services.GetOrdersService;
import ro.pritara.utils.DateHelper;
import ro.pritara.utils.StringUtils;

public class OrderListFragment extends ListFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in setup(). onResume can read its settings because onActivityCreated always runs before
     * onResume.
     */
    private MyApplication app;
    SwipeRefreshLayout refreshLayout;
    SimpleCursorAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // refresh if more than 10 minutes
        long t = Calendar.getInstance().getTime().getTime() - app.getSettings().getLastUpdateOrders();
        // t is the number of ms since the stored last order update, and the threshold is
        // 1000*60*10 = 600000 ms. A last update 11 minutes ago (660000 ms) calls refreshData; one
        // 9 minutes ago (540000 ms) does not.
        if (t > 1000L * 60L * 10L)
            refreshData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setup();
    }

    void setup()
    {
        // Cached for the last-update check in onResume.
        app = (MyApplication)getActivity().getApplication();

        // pull to refresh
        refreshLayout = (SwipeRefreshLayout)getView().findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);

        //set list layout
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        //set the click listener
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), OrderActivity_.class);
                // id is the row's _id column value, which SimpleCursorAdapter reports for each
                // item. OrderActivity_ receives it as the long extra "id_order".
                i.putExtra("id_order", id);
                getActivity().startActivity(i);
            }
        });

        //adapter
        adapter = new SimpleCursorAdapter(
                getActivity(),
                R.layout.order_list_item,
                null,
                new String[] {"poster", "movie", "code", "date", "seats_label", "date", "_id"},
                new int[] { R.id.imageview_movie, R.id.textview_movie, R.id.textview_code, R.id.textview_date, R.id.textview_seats, R.id.textview_location, R.id.layout},
                0);
        // Captured once when setup runs, so each row's upcoming/past shading is judged against
        // this instant, not the time the row is drawn.
        final long now = Calendar.getInstance().getTime().getTime();
        final int active_ticket = getResources().getColor(android.R.color.transparent);
        final int history_ticket = getResources().getColor(R.color.cinema_booking_history);
        // The adapter maps "date" to both the date and the location views, and "_id" to the row
        // layout. The binder handles those, plus the poster, seats and code views, and returns
        // true so the default text binding is skipped. Only textview_movie falls through with
        // false and gets the raw "movie" text.
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

                if (view.getId() == R.id.imageview_movie) {
                    // Any exception while reading the URL or starting the Picasso load is printed
                    // and swallowed. true is still returned, so the row is drawn without the
                    // image.
                    try {
                        String s = cursor.getString(cursor.getColumnIndex("poster"));
                        Picasso.with(OrderListFragment.this.getContext()).load(s).into((ImageView) view);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }
                else if (view.getId() == R.id.textview_location) {
                    // Only the ids 1, 2 and 3 have a location text; any other value clears the recycled view's.
                    int id_cinema = cursor.getInt(cursor.getColumnIndex("id_cinema"));
                    if (id_cinema == 1)
                        ((TextView) view).setText(OrderListFragment.this.getString(R.string.cinema_craiova));
                    else if (id_cinema == 2)
                        ((TextView) view).setText(OrderListFragment.this.getString(R.string.cinema_alba_iulia));
                    else if (id_cinema == 3)
                        ((TextView) view).setText(OrderListFragment.this.getString(R.string.cinema_craiova_2));
                    else
                        ((TextView) view).setText("");
                    return true;
                }
                else if (view.getId() == R.id.layout){
                    //upcoming orders get a transparent background, past ones the history color
                    Date date = DateHelper.parseDateTime(cursor.getString(cursor.getColumnIndex("date")));
                    // A date that does not parse (null) counts as past and gets the history color.
                    if (date != null && date.getTime() > now)
                        view.setBackgroundColor(active_ticket);
                    else
                        view.setBackgroundColor(history_ticket);
                    return true;
                }
                else if (view.getId() == R.id.textview_date) {
                    Date date = DateHelper.parseDateTime(cursor.getString(cursor.getColumnIndex("date")));
                    // When the date does not parse, the text is not set, so the view keeps its
                    // earlier content.
                    if (date != null) {
                        // The long date, " - " and the room value are joined, then passed through
                        // StringUtils.asUpperCaseFirstChar.
                        String name = DateHelper.toRomanianLongDate(date) + " - " + cursor.getString(cursor.getColumnIndex("room"));
                        ((TextView) view).setText(StringUtils.asUpperCaseFirstChar(name));
                    }
                    return true;
                }
                else if (view.getId() == R.id.textview_seats){
                    ((TextView)view).setText("Locurile " + cursor.getString(cursor.getColumnIndex("seats_label")) + " (" + cursor.getInt(cursor.getColumnIndex("seats_count")) + " locuri)");
                    // Built from two columns: seats_label "A1, A2" with seats_count 2 gives
                    // "Locurile A1, A2 (2 locuri)".
                    return true;
                }
                else if (view.getId() == R.id.textview_code){
                    ((TextView)view).setText("Cod tranzactie: " + cursor.getString(cursor.getColumnIndex("code")));
                    return true;
                }
                return false;
            }
        });
        getListView().setAdapter(adapter);

        //load from cursor
        getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // The now parameter is fixed when the loader is created. initLoader reuses loader
                // 0 if it already exists, so the URI keeps its first timestamp.
                Uri uri = Uri.parse("content://ro.pritara.provider/order?now=" + Calendar.getInstance().getTime().getTime());
                CursorLoader loader = new CursorLoader(
                        getActivity(),
                        uri,
                        Order.FIELDS,
                        null,
                        null,
                        null);
                return loader;
            }

            @Override
            public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
                // The loader keeps ownership of the old cursor, so swapCursor is used rather than
                // changeCursor. Stopping the spinner here is the only place a refresh ends.
                adapter.swapCursor(cursor);
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> arg0) {
                // Drops the adapter's reference before the loader closes the cursor.
                adapter.swapCursor(null);
            }
        });
    }

    public void refreshData() {
        // The guard avoids re-setting a spinner that the swipe gesture already shows.
        // refreshLayout must already be set by setup().
        if (!refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(true);

        //start service
        Intent intent = new Intent(getActivity().getApplicationContext(), GetOrdersService.class);
        // Started on the application context. Nothing here waits for the service; the spinner
        // stays on until onLoadFinished.
        getActivity().getApplicationContext().startService(intent);
    }

    @Override
    public void onRefresh() {
        // Called by SwipeRefreshLayout after a pull gesture, and shares the same path as the timed
        // refresh in onResume.
        refreshData();
    }
}
