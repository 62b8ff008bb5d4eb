/*
 * Adds view binding and launching to RegisterActivity for the registration screen. On creation it
 * registers itself for view-change notification, sets the app and application fields to
 * MyApplication_.getInstance(), and then inflates R.layout.register. Every setContentView variant
 * fires the notifier. That makes onViewChanged look up the seven text fields and three buttons,
 * route the button clicks to the parent's methods, and finally call setup(). The nested
 * IntentBuilder_ targets this class from a Context or from either kind of Fragment, and starts it
 * through whichever one it holds.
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
import android.widget.EditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterActivity_ extends RegisterActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The instance notifier is made current while init_ and super.onCreate run, so the
    // registration in init_ lands on this activity's notifier. The previous notifier is restored
    // afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after super.onCreate returns, so the text fields and buttons are
    // still null while the parent's onCreate runs.
    setContentView(R.layout.register);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so the caller's target type decides. A view of another type fails
    // with ClassCastException at the caller's assignment.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = MyApplication_.getInstance();
    application = MyApplication_.getInstance();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Fires onViewChanged, so every layout change re-binds the fields and listeners and calls
    // setup() again.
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

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    edittext_password = (EditText) hasViews.internalFindViewById(R.id.edittext_password);
    edittext_email = (EditText) hasViews.internalFindViewById(R.id.edittext_email);
    edittext_phone = (EditText) hasViews.internalFindViewById(R.id.edittext_phone);
    edittext_city = (EditText) hasViews.internalFindViewById(R.id.edittext_city);
    edittext_last_name = (EditText) hasViews.internalFindViewById(R.id.edittext_last_name);
    edittext_first_name = (EditText) hasViews.internalFindViewById(R.id.edittext_first_name);
    edittext_confirm_password = (EditText) hasViews.internalFindViewById(R.id.edittext_confirm_password);
    View view_forgot_password = hasViews.internalFindViewById(R.id.button_forgot_password);
    View view_login = hasViews.internalFindViewById(R.id.button_login);
    View view_register = hasViews.internalFindViewById(R.id.button_register);
    // A button missing from the layout is skipped rather than throwing. Its action then cannot be
    // triggered from this screen.
    if (view_forgot_password != null) {
      view_forgot_password.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          RegisterActivity_.this.button_forgot_password();
        }
      });
    }
    if (view_login != null) {
      view_login.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          RegisterActivity_.this.button_login();
        }
      });
    }
    if (view_register != null) {
      view_register.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          RegisterActivity_.this.button_register();
        }
      });
    }
    // setup() runs only after every field and click listener has been assigned, so it can use all
    // of them.
    setup();
  }

  /**
   * Holds at most one fragment. Each constructor sets only its own field, and startForResult
   * checks them in a fixed order.
   */
  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment;

    private android.support.v4.app.Fragment fragmentSupport;

    public IntentBuilder_(Context context) {
      super(context, RegisterActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), RegisterActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), RegisterActivity_.class);
      fragmentSupport = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The support fragment goes first, then the platform fragment, then the context, so the
      // result returns to whoever built the intent.
      if (fragmentSupport != null) {
        fragmentSupport.startActivityForResult(intent, requestCode);
      } else {
        if (fragment != null) {
          // The overload with an options Bundle exists only from API 16. Older devices drop
          // lastOptions.
          if (Build.VERSION.SDK_INT >= 16) {
            fragment.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment.startActivityForResult(intent, requestCode);
          }
        } else {
          // Without an Activity the request code is ignored and a plain startActivity is used, so
          // no result comes back.
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            if (Build.VERSION.SDK_INT >= 16) {
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
      // For builders made from a fragment, context is that fragment's activity.
      return new PostActivityStarter(context);
    }
  }
}
