package ro.pritara.ws;

import ro.pritara.models.Order;

/**
 * Server answer to an order: the paid order with its tickets, or an error.
 */
public class OrderResult {

	private Order order;
	private String error;

	public Order getOrder() {
		return order;
	}

	public String getError() {
		return error;
	}
}
