/*
 * Shows the movies of the cinema selected in settings in a grid, fed by a CursorLoader with id 1
 * on the provider's movie/cinema/<id> URI. Pull-to-refresh and stale data start GetMoviesService.
 * last_cinema_id records the cinema the loader was built for, and refreshData restarts the loader
 * when settings now name another cinema. setup, run from onActivityCreated, assigns app,
 * refreshLayout, list and the adapter that onResume, refreshData and the loader callbacks use.
 * Taps on items with a positive id are forwarded to MovieListFragmentCallback.
 */
package ro.pritara.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.Calendar;

import ro.pritara.MyApplication;
import ro.pritara.R;
import ro.pritara.models.Movie;
import ro.pritara.services.GetMoviesService;

public class MovieListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    GridView list;
    SwipeRefreshLayout refreshLayout;
    SimpleCursorAdapter adapter;

    private MyApplication app;

    private MovieListFragmentCallback callback;

    protected int last_cinema_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_movie_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        long time_ms = Calendar.getInstance().getTime().getTime();
        // Refreshes only when the data is more than 600000 ms (10 minutes) old and a cinema with
        // an id above zero is selected.
        if (time_ms - app.getSettings().getLastUpdateMovies() > (1000 * 60 * 10))
            if (app.getSettings().getCinemaID() > 0)
                refreshData();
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

        list = (GridView) getView().findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items with an id of zero or less are ignored, as are taps when no callback is
                // set.
                if (callback != null && id > 0)
                    callback.onMovieSelected(id);
            }
        });

        // Only the poster gets custom binding. Title and badge fall through to the adapter's
        // default text binding, because the binder returns false for them.
        adapter = new SimpleCursorAdapter(getActivity(), R.layout.movie_list_item, null,
                new String[] { "title", "poster", "badge", "_id" },
                new int[] { R.id.textview_name, R.id.imageview_movie, R.id.textview_tag }, 0);

        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

                if (view.getId() == R.id.imageview_movie)
                {
                    try {
                        Picasso.with(getActivity().getApplicationContext()).load(cursor.getString(cursor.getColumnIndex("poster"))).into((ImageView) view);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        // Returning false after a failure lets the adapter's default ImageView
                        // binding try the poster string instead.
                        return false;
                    }
                    return true;
                }

                return false;
            }
        });

        list.setAdapter(adapter);
        getLoaderManager().initLoader(1, null, loaderCallback);
    }

    public void refreshData()
    {
        if (!refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(true);

        // reload the list when the selected cinema changed since the last load
        if (last_cinema_id != app.getSettings().getCinemaID())
            getLoaderManager().restartLoader(1, null, loaderCallback);

        // The service is started in every case, whether or not the loader was restarted.
        Intent i = new Intent(getActivity().getApplicationContext(), GetMoviesService.class);
        getActivity().getApplicationContext().startService(i);
    }

    LoaderManager.LoaderCallbacks<Cursor> loaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Records the cinema before building the URI, so refreshData can later tell whether
            // the selection changed.
            last_cinema_id = app.getSettings().getCinemaID();
            return new CursorLoader(getActivity(), Uri.parse("content://ro.pritara.provider/movie/cinema/" + app.getSettings().getCinemaID()), Movie.FIELDS, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // The new cursor replaces the old one, and the spinner started by refreshData stops.
            adapter.swapCursor(data);
            if (refreshLayout != null) refreshLayout.setRefreshing(false);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            adapter.swapCursor(null);
        }
    };

    public MovieListFragmentCallback getCallback() {
        return callback;
    }

    public void setCallback(MovieListFragmentCallback callback) {
        this.callback = callback;
    }

    public interface MovieListFragmentCallback {
        void onMovieSelected(long movie_id);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }
}
