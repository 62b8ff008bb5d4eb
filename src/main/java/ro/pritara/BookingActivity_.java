/*
 * Subclass of BookingActivity that fills id_booking from the launching intent, injects the
 * application object, binds every view field of the booking layout, attaches click listeners to
 * the three buttons and then calls init(). onCreate makes its own notifier current so that init_
 * registers this activity, and restores the previous notifier after super.onCreate. It then sets
 * the layout, whose notification runs onViewChanged. IntentBuilder_ builds a launch intent that
 * carries the booking id.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookingActivity_
    extends BookingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key read by injectExtras_; the builder's id_booking method writes the same literal key.
     */
    public static final String ID_BOOKING_EXTRA = "id_booking";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected here, before super.onCreate, so id_booking is already set when
        // init() reads it after setContentView.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Layout inflation triggers onViewChanged, which ends by calling init().
        setContentView(R.layout.booking);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier made current in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the views and reruns init(), which reloads the booking from
        // the database.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams p) {
        super.setContentView(view, p);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BookingActivity_.IntentBuilder_ intent(Context context) {
        return new BookingActivity_.IntentBuilder_(context);
    }

    public static BookingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BookingActivity_.IntentBuilder_(fragment);
    }

    public static BookingActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BookingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids missing from the layout; the fields are assigned without
        // checks.
        textview_title = ((TextView) hasViews.internalFindViewById(R.id.textview_title));
        textview_location = ((TextView) hasViews.internalFindViewById(R.id.textview_location));
        textview_event = ((TextView) hasViews.internalFindViewById(R.id.textview_event));
        textview_room = ((TextView) hasViews.internalFindViewById(R.id.textview_room));
        textview_last_name = ((TextView) hasViews.internalFindViewById(R.id.textview_last_name));
        textview_first_name = ((TextView) hasViews.internalFindViewById(R.id.textview_first_name));
        textview_email = ((TextView) hasViews.internalFindViewById(R.id.textview_email));
        textview_phone = ((TextView) hasViews.internalFindViewById(R.id.textview_phone));
        textview_code = ((TextView) hasViews.internalFindViewById(R.id.textview_code));
        textview_comment = ((TextView) hasViews.internalFindViewById(R.id.textview_comment));
        button_add_to_calendar = ((Button) hasViews.internalFindViewById(R.id.button_add_to_calendar));
        imageview_movie = ((ImageView) hasViews.internalFindViewById(R.id.imageview_movie));
        button_cancel_booking = ((Button) hasViews.internalFindViewById(R.id.button_cancel_booking));
        button_buy = ((Button) hasViews.internalFindViewById(R.id.button_buy));
        // Each button delegates to the matching parent method, and only when the button is present
        // in the layout.
        if (button_add_to_calendar!= null) {
            button_add_to_calendar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BookingActivity_.this.button_add_to_calendar();
                }

            });
        }
        if (button_cancel_booking!= null) {
            button_cancel_booking.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BookingActivity_.this.button_cancel_booking();
                }

            });
        }
        if (button_buy!= null) {
            button_buy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BookingActivity_.this.button_buy();
                }

            });
        }
        // Called after all bindings so that init() can set texts and visibilities.
        init();
    }

    /**
     * Leaves id_booking untouched when the intent has no extras or lacks the key, so it stays at
     * its default of 0 on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ID_BOOKING_EXTRA)) {
                id_booking = extras_.getLong(ID_BOOKING_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extra from the new intent; only id_booking changes, and init() is not
        // called here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BookingActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        /**
         * The fragment constructors below take their context from the fragment's host activity.
         */
        public IntentBuilder_(Context context) {
            super(context, BookingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BookingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BookingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment, then the platform fragment, then an Activity context,
            // then a plain context; options go only to overloads that take them, which for
            // fragments and Context needs API 16.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // With a non-Activity context no result can come back, so requestCode is
                        // ignored.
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

        public BookingActivity_.IntentBuilder_ id_booking(long id_booking) {
            // Stores the id under the key injectExtras_ reads, e.g. id_booking(42) yields the
            // extra id_booking=42.
            return super.extra("id_booking", id_booking);
        }

    }

}
