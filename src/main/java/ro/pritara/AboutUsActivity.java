/*
 * Shows a fixed about-us screen whose text view is filled from a string resource parsed as HTML,
 * so its markup renders as formatted text.
 */
package ro.pritara;

import android.text.Html;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.about_us)
public class AboutUsActivity extends BaseActivity {

	@ViewById
	TextView textview_about_us;

	@AfterViews
	void init() {

		textview_about_us.setText(Html.fromHtml(getString(R.string.about_us_description)));

	}

}
