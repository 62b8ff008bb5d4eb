package ro.pritara.ws;

import java.util.List;

import ro.pritara.models.Order;

/**
 * Server answer with the user's orders.
 */
public class GetOrdersResult {

	private List<Order> orders;

	public List<Order> getOrders() {
		return orders;
	}
}
