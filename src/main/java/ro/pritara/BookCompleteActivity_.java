/*
 * Subclass of BookCompleteActivity that injects the application object, finds the views of the
 * book_complete layout once it is set, wires the calendar button to the parent's handler and then
 * calls the parent's init(). During onCreate it makes its own view-change notifier the current
 * one, so that init_ registers this activity as the listener. Every later setContentView fires
 * that notifier, which runs onViewChanged. IntentBuilder_ builds intents aimed at this class and
 * starts them from a context, a platform fragment or a support fragment.
 */
package ro.pritara;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookCompleteActivity_
    extends BookCompleteActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; the setContentView overloads fire it, and it calls back
     * onViewChanged on each listener registered while it was the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the static current one so the registration in init_ lands on it; the
        // previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here triggers onViewChanged, so view fields are bound and init()
        // runs only after super.onCreate has completed.
        setContentView(R.layout.book_complete);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type decides T, so a wrong view type shows up as a
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registration must happen while onViewChangedNotifier_ is current, that is, before
        // onCreate restores the previous notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The application singleton is assigned before any view binding, so it is already set when
        // init() runs.
        app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is in place; calling setContentView again
        // rebinds every view field and runs init() again.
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

    /**
     * Entry points for launching this activity; the fragment variants take their context from the
     * fragment's host activity.
     */
    public static BookCompleteActivity_.IntentBuilder_ intent(Context context) {
        return new BookCompleteActivity_.IntentBuilder_(context);
    }

    public static BookCompleteActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BookCompleteActivity_.IntentBuilder_(fragment);
    }

    public static BookCompleteActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BookCompleteActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from the current layout; the fields are
        // assigned without checks.
        textview_title = ((TextView) hasViews.internalFindViewById(R.id.textview_title));
        textview_event = ((TextView) hasViews.internalFindViewById(R.id.textview_event));
        textview_room = ((TextView) hasViews.internalFindViewById(R.id.textview_room));
        textview_last_name = ((TextView) hasViews.internalFindViewById(R.id.textview_last_name));
        textview_first_name = ((TextView) hasViews.internalFindViewById(R.id.textview_first_name));
        textview_email = ((TextView) hasViews.internalFindViewById(R.id.textview_email));
        textview_phone = ((TextView) hasViews.internalFindViewById(R.id.textview_phone));
        textview_code = ((TextView) hasViews.internalFindViewById(R.id.textview_code));
        imageview_movie = ((ImageView) hasViews.internalFindViewById(R.id.imageview_movie));
        {
            View view = hasViews.internalFindViewById(R.id.button_add_to_calendar);
            // The listener is attached only when the layout contains the button.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BookCompleteActivity_.this.button_add_to_calendar();
                    }

                });
            }
        }
        // Runs last, after all the fields above are set.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BookCompleteActivity_.IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, by whichever constructor was used;
         * startForResult checks the support fragment first.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, BookCompleteActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BookCompleteActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BookCompleteActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch order is support fragment, then platform fragment, then an Activity
            // context, else a plain context; the options bundle goes only to overloads that accept
            // it, which for fragments and Context.startActivity means API 16 and up.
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
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped on this path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returns a starter wrapping the same context, whichever branch ran.
            return new PostActivityStarter(context);
        }

    }

}
