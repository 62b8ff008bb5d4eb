/*
 * Signs the user in through Facebook, Google or a separate email screen and, on success, opens the
 * main screen in place of this one. Facebook and Google each hand a provider token plus device
 * details from the stored Settings to the app's REST service; both calls report to the same
 * loginCallback. onActivityResult sorts returns by request code: the email screen, the Google
 * sign-in screen, and otherwise the Facebook SDK. A token from the server is saved with the user
 * info in Settings before switching screens, while a failure closes the progress dialog and shows
 * a short message.
 */
package ro.pritara;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

import retrofit.RetrofitError;
import retrofit.client.Response;

import ro.pritara.models.Settings;
import ro.pritara.utils.FontHelper;
import ro.pritara.ws.LoginResult;
import ro.pritara.ws.MyRestClient;

@EActivity(R.layout.login)
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "LoginActivity_";
    private static final int REQUEST_CODE_FACEBOOK = 9001;
    private static final int REQUEST_CODE_GOOGLE = 9123;

    /**
     * Built in onCreate with auto-manage, so its connection follows this activity's lifecycle.
     */
    private GoogleApiClient mGoogleApiClient;
    private static final int REQUEST_LOGIN_EMAIL = 9124;

    /**
     * Must receive every activity result that is not email or Google, or the Facebook callback
     * never fires.
     */
    private CallbackManager callbackManager;

    private Button button_login_facebook, button_login_google, button_login_email;

    @App
    MyApplication app;

    /**
     * Shown while a provider login is sent to the server, and closed by loginCallback or
     * showError.
     */
    ProgressDialog progress_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        progress_dialog = new ProgressDialog(this);
        progress_dialog.setMessage(getString(R.string.va_rugam_asteptati));

        // Runs in onCreate, before setup uses LoginManager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // [START screen_view_hit]
        Tracker t = MyApplication.getApplication().getDefaultTracker();
        // The tracker may be null, so the screen view is sent only when one exists.
        if(t != null){
            t.setScreenName(getClass().getName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
        // [END screen_view_hit]
    }

    @AfterViews
    void setup(){
        // Looked up by hand even though email and Google also have @Click handlers; the fields are
        // needed here to set the icon font.
        button_login_facebook = (Button) findViewById(R.id.button_login_facebook);
        button_login_google   = (Button) findViewById(R.id.button_login_google);
        button_login_email    = (Button) findViewById(R.id.button_login_email);

        // The registered callback runs from callbackManager.onActivityResult, which is why
        // onActivityResult forwards results to it. Cancel and error do nothing.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<com.facebook.login.LoginResult>() {
                    @Override
                    public void onSuccess(com.facebook.login.LoginResult loginResult) {
                        Settings store = MyApplication.getApplication().getSettings();
                        // Sends the Facebook access token with phone type, code, OS version, make
                        // and model from the stored Settings.
                        MyRestClient.getService().loginFacebook(
                                loginResult.getAccessToken().getToken(),
                                store.getPhoneTypeId(),
                                store.getCode(),
                                store.getOsVersion(),
                                store.getMake(),
                                store.getModel(),
                                loginCallback
                        );
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });

        Typeface font_awesome = FontHelper.getFontAwesome(getApplicationContext());
        button_login_facebook.setTypeface(font_awesome);
        button_login_google.setTypeface(font_awesome);
        button_login_email.setTypeface(font_awesome);

        button_login_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks only for public profile and email read permissions.
                LoginManager.getInstance().logInWithReadPermissions(
                        LoginActivity.this, Arrays.asList("public_profile", "email"));
            }
        });
    }

    @Click
    public void button_login_email(){
        // A RESULT_OK from this screen is handled in onActivityResult by going to the main screen.
        LoginEmailActivity_.intent(this).startForResult(REQUEST_LOGIN_EMAIL);
    }

    @Click
    public void button_login_google(){
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
    }

    private static final int REQUEST_CODE_RESOLVE_ERR = 9000;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Success from the email screen only switches to the main screen; no server call is made
        // here.
        if(requestCode == REQUEST_LOGIN_EMAIL && resultCode == RESULT_OK){
            finish();

            Intent i = new Intent(this, MainActivity_.class);
            startActivity(i);
            return;
        }

        if (requestCode == REQUEST_CODE_GOOGLE) {
            // A failed Google sign-in, or a null account, returns without a message.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                Settings store = MyApplication.getApplication().getSettings();

                GoogleSignInAccount acct = result.getSignInAccount();
                if(acct != null){

                    progress_dialog.show();

                    // Sends the Google ID token, which requestIdToken in onCreate asked for, with
                    // the same device fields as the Facebook login.
                    MyRestClient.getService().loginGoogle(
                            acct.getIdToken(),
                            store.getPhoneTypeId(),
                            store.getCode(),
                            store.getOsVersion(),
                            store.getMake(),
                            store.getModel(),
                            loginCallback
                    );

                }
            }
            // Google results are never forwarded to the Facebook callback manager.
            return;
        }

        // Any other request is the Facebook login result
        if(resultCode == RESULT_OK) progress_dialog.show();
        // The dialog is shown only for RESULT_OK, so any other result leaves it hidden.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by the Facebook and Google logins; Retrofit calls it once the request completes.
     */
    retrofit.Callback<LoginResult> loginCallback = new retrofit.Callback<LoginResult>() {

        @Override
        public void success(LoginResult result, Response response) {
            // A reply without a token counts as failure; the server's error text, when present, is
            // appended to the message.
            if(result == null || result.getToken() == null){

                String message = getString(R.string.autentificare_esuata);
                if(result != null && result.getError() != null) message += ": " + result.getError();

                showError(message);
                return;
            }

            if(progress_dialog.isShowing()) progress_dialog.dismiss();

            // Token and user info are saved before the main screen starts, so it can read them
            // from Settings.
            Settings store = app.getSettings();
            store.setToken(result.getToken());
            store.setUserInfo(result.getUserInfo());
            app.saveSettings(store);

            finish();
            Intent i = new Intent(LoginActivity.this, MainActivity_.class);
            startActivity(i);
        }

        @Override
        public void failure(RetrofitError error) {
            // Every transport or server error gives the same generic retry message.
            String message = getString(R.string.a_aparut_o_eroare_neasteptata_va_rugam_reincercati);
            showError(message);
        }
    };

    @UiThread
    void showError(String message){
        if(progress_dialog.isShowing()) progress_dialog.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
