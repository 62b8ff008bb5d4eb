/*
 * Lets the user edit their profile. The form is prefilled from the stored user info, and all five
 * fields must be filled before saving. Save sends them to the server behind a blocking dialog. On
 * success the profile the server returns replaces the stored one and the screen closes. Otherwise
 * the server's error or a generic message is shown and the screen stays.
 */
package ro.pritara;

import android.app.ProgressDialog;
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
import ro.pritara.models.UserInfo;
import ro.pritara.ws.MyRestClient;
import ro.pritara.ws.ProfileResult;

/**
 * Edits the user's profile. The server's copy of the profile is stored in the settings once it
 * answers.
 */
@EActivity(R.layout.edit_profile)
public class EditProfileActivity extends BaseActivity {

	@ViewById
	EditText edittext_last_name, edittext_first_name, edittext_email, edittext_phone, edittext_city;

	@App
	MyApplication app;

	ProgressDialog progressDialog;

	@AfterViews
	void init() {
		// With no stored profile the fields stay empty.
		UserInfo userInfo = app.getSettings().getUserInfo();
		if (userInfo != null) {
			edittext_last_name.setText(userInfo.getLastName());
			edittext_first_name.setText(userInfo.getFirstName());
			edittext_email.setText(userInfo.getEmail());
			edittext_phone.setText(userInfo.getPhone());
			edittext_city.setText(userInfo.getCity());
		}
	}

	@Click
	void button_save() {
		String last_name = edittext_last_name.getText().toString();
		String first_name = edittext_first_name.getText().toString();
		String email = edittext_email.getText().toString();
		String phone = edittext_phone.getText().toString();
		String city = edittext_city.getText().toString();

		// All five fields are required, as in BookActivity.
		if (last_name.length() == 0 || first_name.length() == 0 || email.length() == 0
				|| phone.length() == 0 || city.length() == 0) {
			// Only empty fields are rejected; fields made only of spaces still pass.
			Toast.makeText(this, R.string.completati_campurile_obligatorii, Toast.LENGTH_SHORT).show();
			return;
		}

		// The dialog is created on the first save and reused for later attempts.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.va_rugam_asteptati));
			// Not cancelable, so the user cannot dismiss it while the request runs.
			progressDialog.setCancelable(false);
		}
		progressDialog.show();

		MyRestClient.getService().updateProfile(first_name, last_name, email, phone, city, new Callback<ProfileResult>() {

			@Override
			public void success(ProfileResult result, Response response) {
				progressDialog.dismiss();

				// A reply without user info counts as a failure; the server's error text is
				// preferred when present.
				if (result == null || result.getUserInfo() == null) {
					String message = getString(R.string.a_aparut_o_eroare_neasteptata_va_rugam_reincercati);
					if (result != null && result.getError() != null)
						message = result.getError();
					Toast.makeText(EditProfileActivity.this, message, Toast.LENGTH_SHORT).show();
					return;
				}

				Settings settings = app.getSettings();
				// The profile stored is the one the server returns, not the text typed in the
				// form.
				settings.setUserInfo(result.getUserInfo());
				app.saveSettings(settings);

				Toast.makeText(EditProfileActivity.this, "Profilul a fost salvat", Toast.LENGTH_SHORT).show();
				// Closes without setting a result.
				finish();
			}

			@Override
			public void failure(RetrofitError error) {
				progressDialog.dismiss();

				// A 403 ends the session and closes the screen.
				if (isAuthError(error))
					return;

				// Any other failure leaves the form as typed, so the user can retry.
				Toast.makeText(EditProfileActivity.this, R.string.a_aparut_o_eroare_neasteptata_va_rugam_reincercati,
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
