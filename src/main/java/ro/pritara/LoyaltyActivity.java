/*
 * Shows the loyalty card at the cinema stored in the settings, requested once when the views are
 * ready. The reply becomes text: an error, a note that no card exists, or four point counts.
 */
package ro.pritara;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ro.pritara.models.LoyaltyCard;
import ro.pritara.ws.LoyaltyCardResult;
import ro.pritara.ws.MyRestClient;

/**
 * The user's loyalty card at the chosen cinema, as the server reports it.
 */
@EActivity(R.layout.loyalty)
public class LoyaltyActivity extends BaseActivity {

	@App
	MyApplication app;

	@ViewById
	TextView textview_loyalty;

	@ViewById
	ProgressBar progressbar_loading;

	@AfterViews
	void init() {
		// The request goes out once per screen; there is no retry.
		MyRestClient.getService().getLoyaltyCard(app.getSettings().getCinemaID(), new Callback<LoyaltyCardResult>() {

			@Override
			public void success(LoyaltyCardResult result, Response response) {
				// The spinner is hidden on every reply before the text is chosen.
				progressbar_loading.setVisibility(View.GONE);

				// A null result and a missing card both lead to the error text.
				LoyaltyCard card = result == null ? null : result.getLoyaltyCard();
				if (card == null) {
					textview_loyalty.setText(result != null && result.getError() != null ? result.getError()
							: getString(R.string.a_aparut_o_eroare_neasteptata_va_rugam_reincercati));
				} else if (card.getHasCard() == 0) {
					// A hasCard value of 0 means the user has no card at this cinema.
					textview_loyalty.setText("Nu aveti card de fidelitate la acest cinematograf");
				} else {
					// One count per line: gained, used, expired and available points.
					textview_loyalty.setText("Puncte acumulate: " + card.getPointsGained()
							+ "\nPuncte folosite: " + card.getPointsConsumed()
							+ "\nPuncte expirate: " + card.getPointsExpired()
							+ "\nPuncte disponibile: " + card.getPointsAvailable());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				progressbar_loading.setVisibility(View.GONE);

				// A 403 ends the session and closes the screen.
				if (isAuthError(error))
					return;

				// Any other failure shows the generic message in place of the card.
				textview_loyalty.setText(R.string.a_aparut_o_eroare_neasteptata_va_rugam_reincercati);
			}
		});
	}
}
