/*
 * Signs the user in by email and password, and opens registration and password reset. The static
 * helpers are shared with RegisterActivity. sessionCallback stores the token and user info, then
 * ends whichever activity it was given with RESULT_OK. forgotPassword sends a reset request and
 * toasts the answer. A registration that ends with RESULT_OK ends this screen the same way.
 */
package ro.pritara;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ro.pritara.models.Settings;
import ro.pritara.ws.ForgotPasswordResult;
import ro.pritara.ws.LoginResult;
import ro.pritara.ws.MyRestClient;

/**
 * Email sign-in. A token from the server is stored and the screen ends with RESULT_OK, which
 * LoginActivity takes as a session. A registration's RESULT_OK is handed on the same way.
 */
@EActivity(R.layout.login_email)
public class LoginEmailActivity extends AppCompatActivity {

    /**
     * Matched in onActivityResult to recognise the registration screen's result.
     */
    private static final int REQUEST_REGISTER = 9125;

    @ViewById
    EditText edittext_email, edittext_password;

    @App
    MyApplication app;

    ProgressDialog progress_dialog;

    @AfterViews
    void setup() {
        // The dialog is built once here, so it must exist before button_login runs.
        progress_dialog = new ProgressDialog(this);
        progress_dialog.setMessage(getString(R.string.va_rugam_asteptati));
    }

    @Click
    void button_login() {
        String email = edittext_email.getText().toString();
        String password = edittext_password.getText().toString();
        // Only empty fields are rejected.
        if (email.length() == 0 || password.length() == 0) {
            Toast.makeText(this, R.string.completati_campurile_obligatorii, Toast.LENGTH_SHORT).show();
            return;
        }

        progress_dialog.show();
        // The device details go with the login, as with the social logins.
        Settings store = app.getSettings();
        // Phone type, device code, OS version, make and model are read from the stored settings.
        MyRestClient.getService().loginEmail(email, password, store.getPhoneTypeId(), store.getCode(),
                store.getOsVersion(), store.getMake(), store.getModel(), sessionCallback(this, progress_dialog));
    }

    @Click
    void button_register() {
        RegisterActivity_.intent(this).startForResult(REQUEST_REGISTER);
    }

    @Click
    void button_forgot_password() {
        // Uses whatever email is typed; an empty field is caught inside forgotPassword.
        forgotPassword(this, edittext_email.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RegisterActivity has already saved the session through sessionCallback, so this only
        // passes RESULT_OK on.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Shared with RegisterActivity. A token is saved with the user info and the screen ends with
     * RESULT_OK; a reply without a token shows the server's error and the screen stays.
     */
    static Callback<LoginResult> sessionCallback(final Activity activity, final ProgressDialog dialog) {
        return new Callback<LoginResult>() {
            @Override
            public void success(LoginResult result, Response response) {
                dialog.dismiss();

                // A reply without a token counts as a failed login; the server's error text is
                // preferred when present.
                if (result == null || result.getToken() == null) {
                    String message = activity.getString(R.string.autentificare_esuata);
                    if (result != null && result.getError() != null) message = result.getError();
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Settings are reached through the static application instance because only a
                // plain Activity is passed in.
                MyApplication app = MyApplication.getApplication();
                Settings store = app.getSettings();
                store.setToken(result.getToken());
                store.setUserInfo(result.getUserInfo());
                app.saveSettings(store);

                // The result goes to whichever activity was given, so a successful registration
                // ends RegisterActivity too.
                activity.setResult(RESULT_OK);
                activity.finish();
            }

            @Override
            public void failure(RetrofitError error) {
                // The dialog is dismissed and the screen stays open for another try.
                dialog.dismiss();
                Toast.makeText(activity, R.string.a_aparut_o_eroare_neasteptata_va_rugam_reincercati, Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Asks the server to reset the password of the given email and shows its answer.
     */
    static void forgotPassword(final Activity activity, String email) {
        // An empty email is caught before any request is sent.
        if (email.length() == 0) {
            Toast.makeText(activity, "Completati adresa de email", Toast.LENGTH_SHORT).show();
            return;
        }

        MyRestClient.getService().forgotPassword(email, new Callback<ForgotPasswordResult>() {
            @Override
            public void success(ForgotPasswordResult result, Response response) {
                // The server's message wins over its error, and either wins over the generic text.
                String message = activity.getString(R.string.a_aparut_o_eroare_neasteptata_va_rugam_reincercati);
                if (result != null && result.getMessage() != null) message = result.getMessage();
                else if (result != null && result.getError() != null) message = result.getError();
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or server failures show only the generic message.
                Toast.makeText(activity, R.string.a_aparut_o_eroare_neasteptata_va_rugam_reincercati, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
