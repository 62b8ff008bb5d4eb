/*
 * Creates an account from seven required fields whose two passwords must match. The request
 * carries the device details from the stored settings. It reuses LoginEmailActivity's
 * sessionCallback, so success stores the token and ends this screen with RESULT_OK. The password
 * reset is also delegated to LoginEmailActivity.
 */
package ro.pritara;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import ro.pritara.models.Settings;
import ro.pritara.ws.MyRestClient;

/**
 * Creates an account. A token from the server is stored and the screen ends with RESULT_OK, which
 * LoginEmailActivity hands on.
 */
@EActivity(R.layout.register)
public class RegisterActivity extends AppCompatActivity {

    @App
    MyApplication app;

    /**
     * This instance supplies the device details sent with the registration.
     */
    @App
    MyApplication application;

    @ViewById
    EditText edittext_last_name, edittext_first_name, edittext_email, edittext_phone, edittext_city,
            edittext_password, edittext_confirm_password;

    ProgressDialog progress_dialog;

    @AfterViews
    void setup() {
        // Built once here; button_register shows it while the request runs.
        progress_dialog = new ProgressDialog(this);
        progress_dialog.setMessage(getString(R.string.va_rugam_asteptati));
    }

    @Click
    void button_register() {
        String last_name = edittext_last_name.getText().toString();
        String first_name = edittext_first_name.getText().toString();
        String email = edittext_email.getText().toString();
        String phone = edittext_phone.getText().toString();
        String city = edittext_city.getText().toString();
        String password = edittext_password.getText().toString();
        String confirm_password = edittext_confirm_password.getText().toString();

        // All seven fields are required.
        if (last_name.length() == 0 || first_name.length() == 0 || email.length() == 0 || phone.length() == 0
                || city.length() == 0 || password.length() == 0 || confirm_password.length() == 0) {
            // Only empty fields are rejected.
            Toast.makeText(this, R.string.completati_campurile_obligatorii, Toast.LENGTH_SHORT).show();
            return;
        }

        // The comparison is exact and case-sensitive.
        if (!password.equals(confirm_password)) {
            Toast.makeText(this, "Parolele nu coincid", Toast.LENGTH_SHORT).show();
            return;
        }

        progress_dialog.show();
        Settings store = application.getSettings();
        // With this activity passed in, a success ends it with RESULT_OK; a failure leaves the
        // form filled for another try.
        MyRestClient.getService().register(first_name, last_name, email, phone, city, password,
                store.getPhoneTypeId(), store.getCode(), store.getOsVersion(), store.getMake(), store.getModel(),
                LoginEmailActivity.sessionCallback(this, progress_dialog));
    }

    /**
     * Back to the email login that opened this screen.
     */
    @Click
    void button_login() {
        // Closes without a result, so LoginEmailActivity stays open.
        finish();
    }

    @Click
    void button_forgot_password() {
        // Sends a password reset for the email typed here.
        LoginEmailActivity.forgotPassword(this, edittext_email.getText().toString());
    }
}
