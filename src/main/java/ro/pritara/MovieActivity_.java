/*
 * Subclass of MovieActivity that reads the id_movie extra, binds the detail views, wires the book
 * button and offers an intent builder for starting the screen. In onCreate, this instance's
 * notifier is installed while init_ registers the listener, assigns app and injects the extras;
 * the previous notifier is then restored and the layout is set. Setting the layout triggers
 * onViewChanged, which assigns every view field, attaches the button_book click listener when that
 * view exists, and finally calls initList. The id_movie extra is also read again whenever
 * setIntent replaces the intent.
 */
package ro.pritara;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ro.pritara.views.MovieTagTextView;

public final class MovieActivity_ extends MovieActivity
    implements HasViews, OnViewChangedListener
{

    public final static String ID_MOVIE_EXTRA = "id_movie";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration in
        // init_ attaches to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so onViewChanged, and with it initList, runs
        // only after the extras are injected and app is assigned.
        setContentView(R.layout.movie);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MovieActivity_.IntentBuilder_ intent(Context context) {
        return new MovieActivity_.IntentBuilder_(context);
    }

    public static MovieActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MovieActivity_.IntentBuilder_(fragment);
    }

    public static MovieActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MovieActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        layout_badge = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_badge));
        textview_tag = ((MovieTagTextView) hasViews.internalFindViewById(R.id.textview_tag));
        textview_badge = ((TextView) hasViews.internalFindViewById(R.id.textview_badge));
        textview_title = ((TextView) hasViews.internalFindViewById(R.id.textview_title));
        textview_rating = ((TextView) hasViews.internalFindViewById(R.id.textview_rating));
        textview_genre = ((TextView) hasViews.internalFindViewById(R.id.textview_genre));
        textview_directors = ((TextView) hasViews.internalFindViewById(R.id.textview_directors));
        textview_actors = ((TextView) hasViews.internalFindViewById(R.id.textview_actors));
        textview_rank_imdb = ((TextView) hasViews.internalFindViewById(R.id.textview_rank_imdb));
        textview_rank_imdb_label = ((TextView) hasViews.internalFindViewById(R.id.textview_rank_imdb_label));
        textview_length = ((TextView) hasViews.internalFindViewById(R.id.textview_length));
        textview_synopsis = ((TextView) hasViews.internalFindViewById(R.id.textview_synopsis));
        imageview_movie = ((ImageView) hasViews.internalFindViewById(R.id.imageview_movie));
        trailer = ((RelativeLayout) hasViews.internalFindViewById(R.id.trailer));
        // The book button is looked up without a field. If the layout lacks it, no listener is
        // attached and booking cannot start from this screen.
        View view = hasViews.internalFindViewById(R.id.button_book);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    button_book();
                }

            });
        }
        // initList runs after every field above is assigned, because it writes to all of them and
        // may close the activity.
        initList();
    }

    private void injectExtras_() {
        // The extra is read only when extras exist and contain the key; otherwise id_movie keeps
        // its current value, which is 0 on first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ID_MOVIE_EXTRA)) {
                id_movie = extras_.getLong(ID_MOVIE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MovieActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, MovieActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MovieActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MovieActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the framework fragment, which gets options
            // only on JELLY_BEAN and above, then ActivityCompat for an Activity context. A plain
            // context uses startActivity, so no result can come back and requestCode is unused.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the database ID under ID_MOVIE_EXTRA, where injectExtras_ reads it back, and
         * returns the builder so calls can be chained.
         */
        public MovieActivity_.IntentBuilder_ id_movie(long id_movie) {
            return super.extra(ID_MOVIE_EXTRA, id_movie);
        }

    }

}
