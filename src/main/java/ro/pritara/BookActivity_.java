/*
 * Extends the booking screen with AndroidAnnotations wiring. Before the parent's onCreate it
 * injects the application object and the intent extras, and setting the layout then binds nine
 * views, hooks the book button and calls init. The static intent methods return a builder whose
 * id_event, seats_labels and seats_ids setters write the same extra keys that injectExtras_ reads.
 * Its startForResult chooses the launch route from the fragment or context it was built with.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookActivity_ extends BookActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String ID_EVENT_EXTRA = "id_event";
    public final static String SEATS_LABELS_EXTRA = "seats_labels";
    public final static String SEATS_IDS_EXTRA = "seats_ids";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so init_ registers with it, then restores the previous
        // one after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so view binding and init see the app object and extras already
        // injected.
        setContentView(ro.pritara.R.layout.book);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injected before super.onCreate, so it is available by the time init reads settings.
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

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BookActivity_.IntentBuilder_ intent(Context context) {
        return new BookActivity_.IntentBuilder_(context);
    }

    public static BookActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BookActivity_.IntentBuilder_(supportFragment);
    }

    public static BookActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BookActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textview_title = ((TextView) hasViews.internalFindViewById(ro.pritara.R.id.textview_title));
        imageview_movie = ((ImageView) hasViews.internalFindViewById(ro.pritara.R.id.imageview_movie));
        textview_event = ((TextView) hasViews.internalFindViewById(ro.pritara.R.id.textview_event));
        textview_room = ((TextView) hasViews.internalFindViewById(ro.pritara.R.id.textview_room));
        edittext_last_name = ((EditText) hasViews.internalFindViewById(ro.pritara.R.id.edittext_last_name));
        edittext_first_name = ((EditText) hasViews.internalFindViewById(ro.pritara.R.id.edittext_first_name));
        edittext_email = ((EditText) hasViews.internalFindViewById(ro.pritara.R.id.edittext_email));
        edittext_phone = ((EditText) hasViews.internalFindViewById(ro.pritara.R.id.edittext_phone));
        edittext_city = ((EditText) hasViews.internalFindViewById(ro.pritara.R.id.edittext_city));
        {
            // The click listener is attached only if the layout has a button_book view; without it
            // button_book is never called.
            View view = hasViews.internalFindViewById(ro.pritara.R.id.button_book);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        button_book();
                    }

                }
                );
            }
        }
        // Runs after every field above is bound, since init writes into these views.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Only keys that are present overwrite the fields; absent ones keep the parent's defaults
        // of 0, an empty string and an empty array. A key present with a null value sets the field
        // to null, which init handles for seats_ids.
        if (extras_!= null) {
            if (extras_.containsKey(ID_EVENT_EXTRA)) {
                id_event = extras_.getLong(ID_EVENT_EXTRA);
            }
            if (extras_.containsKey(SEATS_LABELS_EXTRA)) {
                seats_labels = extras_.getString(SEATS_LABELS_EXTRA);
            }
            if (extras_.containsKey(SEATS_IDS_EXTRA)) {
                seats_ids = extras_.getIntArray(SEATS_IDS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras whenever the intent is replaced, so the fields follow the newest intent;
        // the views are not refreshed here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BookActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BookActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity serves as the builder's context.
            super(fragment.getActivity(), BookActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BookActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same route order as the other screens: support fragment, platform fragment, activity
            // context, then a plain start that drops the request code. For example, built from an
            // activity with requestCode 3, ActivityCompat starts it for result 3 with lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Fragment launch options need API 16 or higher.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context),intent, requestCode, lastOptions);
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

        public BookActivity_.IntentBuilder_ id_event(long id_event) {
            // Chainable; returns this builder with the extra added.
            return super.extra(ID_EVENT_EXTRA, id_event);
        }

        public BookActivity_.IntentBuilder_ seats_labels(String seats_labels) {
            return super.extra(SEATS_LABELS_EXTRA, seats_labels);
        }

        public BookActivity_.IntentBuilder_ seats_ids(int[] seats_ids) {
            // Ids travel as an int array; an empty or missing array makes the screen close in
            // init.
            return super.extra(SEATS_IDS_EXTRA, seats_ids);
        }

    }

}
