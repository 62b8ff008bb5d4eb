package ro.pritara.ws;

import ro.pritara.models.LoyaltyCard;

/**
 * Server answer with the user's loyalty card at one cinema.
 */
public class LoyaltyCardResult {

	private LoyaltyCard loyalty_card;
	private String error;

	public LoyaltyCard getLoyaltyCard() {
		return loyalty_card;
	}

	public String getError() {
		return error;
	}
}
