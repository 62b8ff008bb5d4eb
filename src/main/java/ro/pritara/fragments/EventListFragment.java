/*
 * Builds a vertical list of upcoming showtimes for one movie at the cinema chosen in settings. It
 * reads events from DatabaseHandler and inflates a header for each new day and a button for each
 * showtime into the grid layout. loadForMovie needs the fragment's view to exist, because it finds
 * grid through getView. Tapping a button passes the event's database id to the callback set
 * through setCallback.
 */
package ro.pritara.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import ro.pritara.MyApplication;
import ro.pritara.R;
import ro.pritara.database.DatabaseHandler;
import ro.pritara.models.Event;
import ro.pritara.utils.DateHelper;
import ro.pritara.utils.FontHelper;
import ro.pritara.utils.StringUtils;

public class EventListFragment extends Fragment {

    LinearLayout grid;
    SimpleCursorAdapter adapter;

    private EventListFragmentCallback callback;

    private long id_movie;
    private int id_cinema;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_event_list, container, false);

        TextView textViewIcon = (TextView) v.findViewById(R.id.textview_icon);
        textViewIcon.setTypeface(FontHelper.getFontAwesome(getContext()));

        return v;
    }

    public void loadForMovie(long movie)
    {
        // grid is looked up once and cached for later loads.
        if (this.grid == null)
            this.grid = (LinearLayout) this.getView().findViewById(R.id.grid);
        // A repeated load replaces the showtimes shown before.
        this.grid.removeAllViews();

        this.id_movie = movie;

        this.id_cinema = ((MyApplication)getActivity().getApplication()).getSettings().getCinemaID();
        // Headers are added whenever the day differs from the previous kept event, so events that
        // are not grouped by day produce repeated headers.
        ArrayList<Event> results = DatabaseHandler.getInstance(getContext()).getEvents(this.id_cinema, this.id_movie);

        String currentDate = "";
        Date now = Calendar.getInstance().getTime();
        String todayText = DateHelper.toRomanianShortDate(DateHelper.getToday());
        String tomorrowText = DateHelper.toRomanianShortDate(DateHelper.getTomorrow());

        LayoutInflater mInflater = getActivity().getLayoutInflater();

        for (Event event : results)
        {

            Date dataOra = new Date(event.getDateTimestamp());

            // Events that already started are skipped, compared with the time at which this load
            // runs.
            if (dataOra.getTime() < now.getTime())
                continue;

            String date = DateHelper.toRomanianShortDate(dataOra);

            // a section header starts each new day
            if (date.compareToIgnoreCase(currentDate) != 0)
            {
                currentDate = date;

                // Inflating with a null parent means the layout params of the XML root are not
                // applied.
                TextView textView = (TextView) mInflater.inflate(R.layout.event_list_section, null);

                // Dates are compared as formatted short-date strings, ignoring case. Today and
                // tomorrow get the "Astazi - " and "Maine - " prefixes; other days only get their
                // first letter upper-cased.
                if (date.compareToIgnoreCase(todayText) == 0)
                    textView.setText("Astazi - " + date);
                else if (date.compareToIgnoreCase(tomorrowText) == 0)
                    textView.setText("Maine - " + date);
                else
                    textView.setText(StringUtils.asUpperCaseFirstChar(date));

                grid.addView(textView);
            }

            String time = DateHelper.toRomanianTime(dataOra);

            Button button = (Button) mInflater.inflate(R.layout.event_list_button, null);
            button.setText(time + " - " + event.getRoom());
            // The tag carries the event's database id as a Long, which eventClickListener reads
            // back.
            button.setTag(Long.valueOf(event.getDbId()));
            button.setOnClickListener(this.eventClickListener);
            grid.addView(button);
        }
    }

    public EventListFragmentCallback getCallback() {
        return callback;
    }

    public void setCallback(EventListFragmentCallback callback) {
        this.callback = callback;
    }

    public interface EventListFragmentCallback {
        void onEventSelected(long event_id);
    }

    View.OnClickListener eventClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() != null)
            {
                long event_id = (Long) view.getTag();

                // Taps are ignored when no callback is set or when the id is zero or negative.
                if (callback != null && event_id > 0)
                    callback.onEventSelected(event_id);
            }
        }
    };
}
