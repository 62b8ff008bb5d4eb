/*
 * Subclass of FeeActivity that fills in its annotated fields and wires its views. onCreate injects
 * the intent extras and the application instance before calling the parent, then sets the layout;
 * every setContentView variant notifies the listener, whose onViewChanged looks up the views,
 * attaches the continue button and finally calls init. The nested IntentBuilder_ collects the same
 * extras by key and starts the activity from a context, a platform fragment or a support fragment.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeeActivity_
    extends FeeActivity
    implements HasViews, OnViewChangedListener
{


    public final static String ID_EVENT_EXTRA = "id_event";
    public final static String SEATS_LABELS_EXTRA = "seats_labels";
    public final static String SEATS_IDS_EXTRA = "seats_ids";
    public final static String CHILD_SEATS_EXTRA = "child_seats";
    public final static String ID_BOOKING_EXTRA = "id_booking";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is installed only around init_ and the parent onCreate, so the
        // listener registered in init_ lands in this activity's notifier; the previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the parent onCreate, so extras are already injected when onViewChanged runs
        // init.
        setContentView(R.layout.fee);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the actual view, or a
        // ClassCastException occurs where the result is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before any view exists, so init can already rely on id_event and
        // seats_ids.
        app = MyApplication_.getInstance();
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is in place, so the lookups in onViewChanged find the views;
        // each further setContentView call runs init again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FeeActivity_.IntentBuilder_ intent(Context context) {
        return new FeeActivity_.IntentBuilder_(context);
    }

    public static FeeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FeeActivity_.IntentBuilder_(fragment);
    }

    public static FeeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new FeeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup that finds no view leaves the field null; only the continue button is checked
        // for that.
        textview_title = ((TextView) hasViews.internalFindViewById(R.id.textview_title));
        imageview_movie = ((ImageView) hasViews.internalFindViewById(R.id.imageview_movie));
        textview_event = ((TextView) hasViews.internalFindViewById(R.id.textview_event));
        textview_room = ((TextView) hasViews.internalFindViewById(R.id.textview_room));
        textview_total = ((TextView) hasViews.internalFindViewById(R.id.textview_total));
        layout_fees = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_fees));
        View view_button_continue = hasViews.internalFindViewById(R.id.button_continue);
        if (view_button_continue!= null) {
            view_button_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeeActivity_.this.button_continue();
                }
            });
        }
        // Runs last so init sees every bound view.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Each field is overwritten only when its key is present, so an absent key keeps the
        // field's initializer, such as child_seats staying 0 and seats_ids an empty array.
        if (extras_!= null) {
            if (extras_.containsKey(ID_EVENT_EXTRA)) {
                id_event = (extras_.getLong(ID_EVENT_EXTRA));
            }
            if (extras_.containsKey(SEATS_LABELS_EXTRA)) {
                seats_labels = (extras_.getString(SEATS_LABELS_EXTRA));
            }
            if (extras_.containsKey(SEATS_IDS_EXTRA)) {
                seats_ids = (extras_.getIntArray(SEATS_IDS_EXTRA));
            }
            if (extras_.containsKey(CHILD_SEATS_EXTRA)) {
                child_seats = (extras_.getInt(CHILD_SEATS_EXTRA));
            }
            if (extras_.containsKey(ID_BOOKING_EXTRA)) {
                id_booking = (extras_.getLong(ID_BOOKING_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent reinjects the extras, but init is not rerun, so the views keep what they
        // already show.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FeeActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FeeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FeeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FeeActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts from the most specific origin: support fragment first, then platform fragment,
         * then an activity context; a plain context cannot receive a result, so it only starts the
         * activity and the request code is not used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Launch options are passed only on Jelly Bean and later, where this
                        // overload exists.
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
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
            // Returned in every branch, wrapping the builder's context.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the matching key and returns the builder for
         * chaining.
         */
        public FeeActivity_ .IntentBuilder_ id_event(long id_event) {
            return super.extra(ID_EVENT_EXTRA, id_event);
        }

        public FeeActivity_ .IntentBuilder_ seats_labels(String seats_labels) {
            return super.extra(SEATS_LABELS_EXTRA, seats_labels);
        }

        public FeeActivity_ .IntentBuilder_ seats_ids(int[] seats_ids) {
            return super.extra(SEATS_IDS_EXTRA, seats_ids);
        }

        public FeeActivity_ .IntentBuilder_ child_seats(int child_seats) {
            return super.extra(CHILD_SEATS_EXTRA, child_seats);
        }

        public FeeActivity_ .IntentBuilder_ id_booking(long id_booking) {
            return super.extra(ID_BOOKING_EXTRA, id_booking);
        }

    }

}
