package ro.pritara;

import android.text.Html;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Screen that shows the contact text. The string resource holds HTML markup, as the about text
 * does.
 */
@EActivity(R.layout.contact)
public class ContactActivity extends BaseActivity {

	@ViewById
	TextView textview_contact;

	@AfterViews
	void init() {

		textview_contact.setText(Html.fromHtml(getString(R.string.contact_description)));

	}

}
