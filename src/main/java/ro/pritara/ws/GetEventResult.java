package ro.pritara.ws;

import java.util.List;

import ro.pritara.models.EventInfo;
import ro.pritara.models.Fee;
import ro.pritara.models.Room;

/**
 * Server answer for one event: its booking limits and unavailable seats, its room and its fees.
 */
public class GetEventResult {

	private EventInfo event_info;
	private Room room;
	private List<Fee> fees;
	private String error;

	public EventInfo getEventInfo() {
		return event_info;
	}

	public Room getRoom() {
		return room;
	}

	public List<Fee> getFees() {
		return fees;
	}

	public String getError() {
		return error;
	}
}
