/*
 * Replacement of the cinema's server for tests and the start under Robolectric. The real server
 * can't be reached here, so this one does its work in memory, in the same JVM: it loads its
 * initial data (cinemas, rooms, movies, events, fees, accounts) from a JSON file, keeps sessions,
 * bookings and orders while it runs, and answers the app's HTTP/JSON calls (see
 * ro.pritara.ws.MyRestClient). The data file is stubs/server/data.json, relative to the working
 * directory, unless the system property cinema.data names another.
 */
package cinema.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class CinemaServer {

	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final List<String> NEEDS_TOKEN =
			Arrays.asList("/profile", "/bookings", "/bookings/cancel", "/orders", "/loyalty");
	private static final String[] USER_FIELDS = { "first_name", "last_name", "email", "phone", "city" };
	private static final String[] POINTS = { "points_gained", "points_consumed", "points_expired", "points_available" };
	private static final int ACTIVE = 1, CANCELLED = 2, PAID = 5;

	private static CinemaServer running;

	private final HttpServer http;
	private final String base;
	private final Gson gson = new Gson();
	private Payment payment = new UnpaidPayment();

	private final Map<String, Show> shows = new HashMap<>();
	private JsonArray movies = new JsonArray();
	private final List<Account> accounts = new ArrayList<>();
	private final Map<String, Account> sessions = new HashMap<>();
	private final Map<String, Set<Integer>> sold = new HashMap<>();
	private int serial;

	/** One event: its movie, room (with seats), booking limits and fees (null when there is no sale). */
	private static final class Show {
		int idCinema, idEvent;
		LocalDateTime when;
		String date;
		JsonObject movie, room, info;
		JsonArray fees;
		final Map<Integer, JsonObject> seats = new HashMap<>();

		String key() {
			return idCinema + ":" + idEvent;
		}
	}

	private static final class Account {
		final JsonObject info = new JsonObject();
		String password, facebook, google;
		final Map<Integer, JsonObject> cards = new HashMap<>();
		final List<JsonObject> bookings = new ArrayList<>(), orders = new ArrayList<>();

		String get(String field) {
			return info.has(field) ? info.get(field).getAsString() : "";
		}
	}

	/** Starts the server on localhost:port (0 picks a free port) once per JVM; later calls return it. */
	public static synchronized CinemaServer start(int port) {
		if (running == null) {
			try {
				running = new CinemaServer(port);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot start the cinema server on port " + port, e);
			}
		}
		return running;
	}

	private CinemaServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://localhost:" + http.getAddress().getPort();
		reset();
		http.createContext("/", this::handle);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** "http://localhost:<port>", without a trailing slash. */
	public String getBaseUrl() {
		return base;
	}

	/** Reloads the data file and forgets sessions, bookings, orders and new accounts; payments go unpaid again. */
	public synchronized void reset() {
		load();
		sessions.clear();
		sold.clear();
		serial = 0;
		payment = new UnpaidPayment();
	}

	public synchronized void setPayment(Payment payment) {
		this.payment = payment == null ? new UnpaidPayment() : payment;
	}

	public void stop() {
		synchronized (CinemaServer.class) {
			http.stop(0);
			if (running == this)
				running = null;
		}
	}

	// ---------------------------------------------------------------- data file

	private void load() {
		Path file = Paths.get(System.getProperty("cinema.data", "stubs/server/data.json"));
		JsonObject data;
		try {
			data = new JsonParser().parse(new String(Files.readAllBytes(file), UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the cinema data file " + file.toAbsolutePath(), e);
		}
		shows.clear();
		movies = new JsonArray();
		accounts.clear();
		LocalDateTime hour = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);
		JsonObject feeSets = data.getAsJsonObject("fee_sets");
		for (JsonElement c : data.getAsJsonArray("cinemas")) {
			int idCinema = c.getAsJsonObject().get("id_cinema").getAsInt();
			Map<Integer, JsonObject> rooms = new HashMap<>();
			for (JsonElement r : c.getAsJsonObject().getAsJsonArray("rooms"))
				rooms.put(r.getAsJsonObject().get("id_room").getAsInt(), room(idCinema, r.getAsJsonObject()));
			for (JsonElement m : c.getAsJsonObject().getAsJsonArray("movies")) {
				JsonObject movie = new JsonObject();
				for (Map.Entry<String, JsonElement> e : m.getAsJsonObject().entrySet())
					if (!e.getKey().equals("events"))
						movie.add(e.getKey(), e.getValue());
				int idMovie = movie.get("id_movie").getAsInt();
				movie.addProperty("id_cinema", idCinema);
				movie.addProperty("poster", base + "/poster/" + idMovie + ".png");
				movie.addProperty("trailer", base + "/trailer/" + idMovie);
				JsonArray events = new JsonArray();
				for (JsonElement ev : m.getAsJsonObject().getAsJsonArray("events")) {
					JsonObject e = ev.getAsJsonObject();
					Show s = new Show();
					s.idCinema = idCinema;
					s.idEvent = e.get("id_event").getAsInt();
					s.when = hour.plusHours(e.get("in_hours").getAsInt());
					s.date = s.when.format(DATE);
					s.movie = movie;
					s.room = rooms.get(e.get("id_room").getAsInt());
					for (JsonElement seat : s.room.getAsJsonArray("seats"))
						s.seats.put(seat.getAsJsonObject().get("id_seat").getAsInt(), seat.getAsJsonObject());
					s.info = new JsonObject();
					for (String f : new String[] { "booking_max_seats", "min_seats_row", "booking_active" })
						s.info.add(f, e.get(f));
					if (e.has("fees")) {
						s.fees = new JsonArray();
						for (JsonElement f : feeSets.getAsJsonArray(e.get("fees").getAsString())) {
							JsonObject fee = copy(f.getAsJsonObject());
							fee.addProperty("id_cinema", idCinema);
							fee.addProperty("id_event", s.idEvent);
							s.fees.add(fee);
						}
					}
					shows.put(s.key(), s);
					JsonObject out = new JsonObject();
					out.addProperty("id_event", s.idEvent);
					out.addProperty("id_cinema", idCinema);
					out.addProperty("date", s.date);
					out.add("room", s.room.get("name"));
					out.add("id_room", s.room.get("id_room"));
					events.add(out);
				}
				movie.add("events", events);
				movies.add(movie);
			}
		}
		for (JsonElement el : data.getAsJsonArray("accounts")) {
			JsonObject o = el.getAsJsonObject();
			Account a = new Account();
			for (String f : USER_FIELDS)
				a.info.addProperty(f, o.has(f) ? o.get(f).getAsString() : "");
			a.password = o.has("password") ? o.get("password").getAsString() : null;
			a.facebook = o.has("facebook_token") ? o.get("facebook_token").getAsString() : null;
			a.google = o.has("google_token") ? o.get("google_token").getAsString() : null;
			if (o.has("loyalty_cards"))
				for (JsonElement card : o.getAsJsonArray("loyalty_cards"))
					a.cards.put(card.getAsJsonObject().get("id_cinema").getAsInt(), card.getAsJsonObject());
			accounts.add(a);
		}
	}

	/** Turns a compact layout (one string per row: S seat, C child seat, X invalid place, . aisle) into a Room. */
	private static JsonObject room(int idCinema, JsonObject r) {
		int idRoom = r.get("id_room").getAsInt();
		JsonArray layout = r.getAsJsonArray("layout");
		JsonArray seats = new JsonArray();
		int places = 0, columns = 0;
		for (int row = 0; row < layout.size(); row++) {
			String line = layout.get(row).getAsString();
			columns = Math.max(columns, line.length());
			int number = 0;
			for (int col = 0; col < line.length(); col++) {
				char ch = line.charAt(col);
				if (ch == '.')
					continue;
				if ("SCX".indexOf(ch) < 0 || ++places > 99)
					throw new IllegalArgumentException("Bad layout of room " + idRoom + ": " + line);
				JsonObject seat = new JsonObject();
				seat.addProperty("id_seat", idRoom * 100 + places);
				seat.addProperty("id_cinema", idCinema);
				seat.addProperty("id_room", idRoom);
				seat.addProperty("code", (char) ('A' + row) + String.valueOf(++number));
				seat.addProperty("row_no", row + 1);
				seat.addProperty("col_no", col + 1);
				seat.addProperty("is_valid", ch == 'X' ? 0 : 1);
				seat.addProperty("is_for_child", ch == 'C' ? 1 : 0);
				seats.add(seat);
			}
		}
		JsonObject room = new JsonObject();
		room.addProperty("id_cinema", idCinema);
		room.addProperty("id_room", idRoom);
		room.add("name", r.get("name"));
		room.addProperty("rows", layout.size());
		room.addProperty("columns", columns);
		if (r.has("disclaimer"))
			room.add("disclaimer", r.get("disclaimer"));
		room.add("seats", seats);
		return room;
	}

	// ---------------------------------------------------------------- HTTP

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/poster/")) {
				Path png = Paths.get("stubs/server/poster.png");
				if (Files.isRegularFile(png))
					send(ex, 200, "image/png", Files.readAllBytes(png));
				else
					send(ex, 404, "application/json; charset=UTF-8", gson.toJson(error("Afisul nu exista")).getBytes(UTF_8));
				return;
			}
			if (path.equals("/terms") || path.equals("/gdpr") || path.startsWith("/trailer/")) {
				String title = path.equals("/terms") ? "Termeni si conditii"
						: path.equals("/gdpr") ? "Politica de confidentialitate (GDPR)" : "Trailer";
				String html = "<!DOCTYPE html><html lang=\"ro\"><head><meta charset=\"UTF-8\"><title>" + title
						+ "</title></head><body><h1>" + title + "</h1><p>Pagina de test a cinematografului.</p></body></html>";
				send(ex, 200, "text/html; charset=UTF-8", html.getBytes(UTF_8));
				return;
			}
			Map<String, String> p = params(ex);
			Account account = sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
			JsonObject answer;
			int status = 200;
			if (NEEDS_TOKEN.contains(path) && account == null) {
				answer = new JsonObject();
				status = 403;
			} else {
				answer = route(ex.getRequestMethod() + " " + path, p, account);
				if (answer == null) {
					answer = error("Adresa necunoscuta: " + ex.getRequestMethod() + " " + path);
					status = 404;
				}
			}
			send(ex, status, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "application/json; charset=UTF-8", gson.toJson(error("Eroare interna: " + e)).getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	private JsonObject route(String call, Map<String, String> p, Account a) {
		switch (call) {
		case "POST /login/facebook":
			return loginWithProvider(p.get("access_token"), true);
		case "POST /login/google":
			return loginWithProvider(p.get("id_token"), false);
		case "POST /login/email":
			Account found = byEmail(p.get("email"));
			if (found == null || found.password == null || !found.password.equals(p.get("password")))
				return error("Email sau parola incorecta");
			return session(found);
		case "POST /register":
			return register(p);
		case "POST /password/forgot":
			if (byEmail(p.get("email")) == null)
				return error("Nu exista niciun cont cu aceasta adresa de email");
			return with("message", new JsonPrimitive(
					"Un email pentru resetarea parolei a fost trimis la adresa " + p.get("email").trim()));
		case "POST /profile":
			return updateProfile(a, p);
		case "GET /movies":
			return with("movies", movies);
		case "GET /event":
			return event(p);
		case "POST /bookings":
			return addBooking(a, p);
		case "GET /bookings":
			JsonArray active = new JsonArray();
			for (JsonObject b : a.bookings)
				if (b.get("id_booking_state").getAsInt() == ACTIVE)
					active.add(b);
			return with("bookings", active);
		case "POST /bookings/cancel":
			return cancelBooking(a, p);
		case "POST /orders":
			return createOrder(a, p);
		case "GET /orders":
			JsonArray orders = new JsonArray();
			for (JsonObject o : a.orders)
				orders.add(o);
			return with("orders", orders);
		case "GET /loyalty":
			int idCinema = toInt(p.get("id_cinema"));
			JsonObject card = a.cards.get(idCinema), out = new JsonObject();
			out.addProperty("id_cinema", idCinema);
			out.addProperty("has_card", card == null ? 0 : 1);
			for (String f : POINTS)
				out.addProperty(f, card == null ? 0 : card.get(f).getAsInt());
			return with("loyalty_card", out);
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- accounts

	private JsonObject loginWithProvider(String token, boolean facebook) {
		if (empty(token))
			return error("Autentificarea nu a reusit");
		for (Account a : accounts)
			if (token.equals(facebook ? a.facebook : a.google))
				return session(a);
		Account a = new Account();
		for (String f : USER_FIELDS)
			a.info.addProperty(f, "");
		if (facebook)
			a.facebook = token;
		else
			a.google = token;
		accounts.add(a);
		return session(a);
	}

	private JsonObject register(Map<String, String> p) {
		for (String f : new String[] { "first_name", "last_name", "email", "phone", "city", "password" })
			if (empty(p.get(f)))
				return error("Completati toate campurile");
		if (byEmail(p.get("email")) != null)
			return error("Exista deja un cont cu aceasta adresa de email");
		Account a = new Account();
		for (String f : USER_FIELDS)
			a.info.addProperty(f, p.get(f).trim());
		a.password = p.get("password");
		accounts.add(a);
		return session(a);
	}

	private JsonObject updateProfile(Account a, Map<String, String> p) {
		Account other = byEmail(p.get("email"));
		if (other != null && other != a)
			return error("Adresa de email este folosita de alt cont");
		for (String f : USER_FIELDS)
			if (p.get(f) != null)
				a.info.addProperty(f, p.get(f).trim());
		return with("user_info", a.info);
	}

	private JsonObject session(Account a) {
		String token = UUID.randomUUID().toString();
		sessions.put(token, a);
		JsonObject o = with("token", new JsonPrimitive(token));
		o.add("user_info", a.info);
		return o;
	}

	private Account byEmail(String email) {
		if (empty(email))
			return null;
		for (Account a : accounts)
			if (a.get("email").equalsIgnoreCase(email.trim()))
				return a;
		return null;
	}

	// ---------------------------------------------------------------- events, bookings, orders

	private JsonObject event(Map<String, String> p) {
		Show s = shows.get(toInt(p.get("id_cinema")) + ":" + toInt(p.get("id_event")));
		if (s == null)
			return error("Evenimentul nu exista");
		JsonObject info = copy(s.info);
		JsonArray unavailable = new JsonArray();
		for (int id : new TreeSet<>(held(s, null)))
			unavailable.add(new JsonPrimitive(id));
		info.add("seats_unavailable", unavailable);
		JsonObject o = with("event_info", info);
		if ("1".equals(p.get("room")))
			o.add("room", s.room);
		if ("1".equals(p.get("fees")) && s.fees != null)
			o.add("fees", s.fees);
		return o;
	}

	private JsonObject addBooking(Account a, Map<String, String> p) {
		Show s = shows.get(toInt(p.get("id_cinema")) + ":" + toInt(p.get("id_event")));
		if (s == null)
			return error("Evenimentul nu exista");
		if (!s.when.isAfter(LocalDateTime.now()))
			return error("Evenimentul a inceput deja");
		if (s.info.get("booking_active").getAsInt() != 1)
			return error("Rezervarile nu sunt active pentru acest eveniment");
		if (empty(p.get("first_name")) || empty(p.get("last_name")) || empty(p.get("email")) || empty(p.get("phone")))
			return error("Completati numele, prenumele, emailul si telefonul");
		List<Integer> ids = seatIds(p.get("seats"));
		int max = s.info.get("booking_max_seats").getAsInt();
		if (ids != null && ids.size() > max)
			return error("Maxim " + max + " locuri sunt permise pentru rezervare");
		String wrong = checkSeats(s, ids, held(s, null));
		if (wrong != null)
			return error(wrong);
		JsonObject b = sale("R" + (100000 + ++serial), s, p, ids);
		b.addProperty("id_event", s.idEvent);
		b.addProperty("seats_ids", join(",", ids));
		b.addProperty("id_booking_state", ACTIVE);
		a.bookings.add(b);
		for (String f : USER_FIELDS) {
			Account other = f.equals("email") ? byEmail(p.get(f)) : null;
			if (a.get(f).isEmpty() && !empty(p.get(f)) && (other == null || other == a))
				a.info.addProperty(f, p.get(f).trim());
		}
		JsonObject o = with("booking", b);
		o.add("user_info", a.info);
		return o;
	}

	private JsonObject cancelBooking(Account a, Map<String, String> p) {
		for (JsonObject b : a.bookings) {
			if (b.get("code").getAsString().equals(p.get("code")) && b.get("email").getAsString().equalsIgnoreCase(trim(p.get("email")))
					&& b.get("id_cinema").getAsInt() == toInt(p.get("id_cinema"))) {
				JsonObject o = new JsonObject();
				if (b.get("id_booking_state").getAsInt() != ACTIVE) {
					o.addProperty("result", 0);
					o.addProperty("error", "Rezervarea nu mai este activa");
				} else {
					b.addProperty("id_booking_state", CANCELLED);
					o.addProperty("result", 1);
				}
				return o;
			}
		}
		JsonObject o = error("Rezervarea nu a fost gasita");
		o.addProperty("result", 0);
		return o;
	}

	private JsonObject createOrder(Account a, Map<String, String> p) {
		Show s = shows.get(toInt(p.get("id_cinema")) + ":" + toInt(p.get("id_event")));
		if (s == null)
			return error("Evenimentul nu exista");
		if (s.fees == null)
			return error("Vanzarea de bilete nu este disponibila pentru acest eveniment");
		if (!s.when.isAfter(LocalDateTime.now()))
			return error("Evenimentul a inceput deja");
		if (empty(p.get("first_name")) || empty(p.get("last_name")) || empty(p.get("email")))
			return error("Completati numele, prenumele si emailul");
		String code = trim(p.get("booking_code"));
		JsonObject booking = null;
		for (JsonObject b : a.bookings)
			if (!code.isEmpty() && b.get("code").getAsString().equals(code) && b.get("id_cinema").getAsInt() == s.idCinema
					&& b.get("id_event").getAsInt() == s.idEvent && b.get("id_booking_state").getAsInt() == ACTIVE)
				booking = b;
		if (!code.isEmpty() && booking == null)
			return error("Rezervarea " + code + " nu a fost gasita sau nu mai este activa");
		List<Integer> ids = seatIds(p.get("seats"));
		String wrong = checkSeats(s, ids, held(s, code));
		if (wrong != null)
			return error(wrong);
		List<Integer> feeIds = ints(p.get("fee_ids"));
		if (feeIds == null || feeIds.size() != ids.size())
			return error("Alegeti cate un tarif pentru fiecare loc");
		List<Integer> categories = empty(p.get("client_category_ids")) ? null : ints(p.get("client_category_ids"));
		if (!empty(p.get("client_category_ids")) && (categories == null || categories.size() != feeIds.size()))
			return error("Categoriile de client nu corespund tarifelor");
		List<JsonObject> fees = new ArrayList<>();
		for (int i = 0; i < feeIds.size(); i++) {
			JsonObject fee = null;
			for (JsonElement f : s.fees)
				if (f.getAsJsonObject().get("id_fee").getAsInt() == feeIds.get(i))
					fee = f.getAsJsonObject();
			if (fee == null)
				return error("Tariful " + feeIds.get(i) + " nu este valabil pentru acest eveniment");
			if (categories != null && categories.get(i) != fee.get("id_client_category").getAsInt())
				return error("Categoriile de client nu corespund tarifelor");
			fees.add(fee);
		}
		for (JsonObject fee : new LinkedHashSet<>(fees)) {
			int perSale = fee.get("tickets_number").getAsInt();
			if (perSale > 1 && Collections.frequency(fees, fee) % perSale != 0)
				return error("Tariful " + fee.get("name").getAsString() + " se vinde doar cate " + perSale + " bilete");
		}
		List<String> names = new ArrayList<>(), codes = new ArrayList<>(), prices = new ArrayList<>();
		float total = 0;
		for (JsonObject fee : fees) {
			float price = fee.get("price").getAsFloat() / Math.max(1, fee.get("tickets_number").getAsInt());
			total += price;
			names.add(fee.get("name").getAsString());
			prices.add(String.format(Locale.US, "%.2f", price));
		}
		total = Math.round(total * 100) / 100f;
		if (!payment.pay(p.get("email").trim(), total))
			return error("Plata nu a fost efectuata");
		String orderCode = "C" + (100000 + ++serial);
		for (int i = 1; i <= ids.size(); i++)
			codes.add(orderCode + "-" + i);
		JsonObject order = sale(orderCode, s, p, ids);
		order.addProperty("ticket_fees", String.join(",", names));
		order.addProperty("ticket_codes", String.join(",", codes));
		order.addProperty("ticket_prices", String.join(",", prices));
		order.addProperty("total", total);
		a.orders.add(order);
		sold.computeIfAbsent(s.key(), k -> new HashSet<>()).addAll(ids);
		if (booking != null)
			booking.addProperty("id_booking_state", PAID);
		return with("order", order);
	}

	/** Seats held by paid orders and active bookings of the event, except the booking with this code. */
	private Set<Integer> held(Show s, String exceptCode) {
		Set<Integer> ids = new HashSet<>(sold.getOrDefault(s.key(), Collections.<Integer>emptySet()));
		for (Account a : accounts)
			for (JsonObject b : a.bookings)
				if (b.get("id_booking_state").getAsInt() == ACTIVE && b.get("id_cinema").getAsInt() == s.idCinema
						&& b.get("id_event").getAsInt() == s.idEvent && !b.get("code").getAsString().equals(exceptCode))
					ids.addAll(ints(b.get("seats_ids").getAsString()));
		return ids;
	}

	private static String checkSeats(Show s, List<Integer> ids, Set<Integer> held) {
		if (ids == null)
			return "Lista de locuri nu este valida";
		if (ids.isEmpty())
			return "Selectati cel putin un loc";
		for (int id : ids) {
			JsonObject seat = s.seats.get(id);
			if (seat == null)
				return "Locul " + id + " nu exista in aceasta sala";
			if (seat.get("is_valid").getAsInt() != 1)
				return "Locul " + seat.get("code").getAsString() + " nu poate fi ocupat";
			if (held.contains(id))
				return "Locul " + seat.get("code").getAsString() + " este deja ocupat";
		}
		return null;
	}

	/** The fields bookings and orders share. */
	private static JsonObject sale(String code, Show s, Map<String, String> p, List<Integer> ids) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("id_cinema", s.idCinema);
		o.add("movie", s.movie.get("title"));
		o.add("poster", s.movie.get("poster"));
		o.add("room", s.room.get("name"));
		o.addProperty("date", s.date);
		for (String f : new String[] { "first_name", "last_name", "email", "phone" })
			o.addProperty(f, trim(p.get(f)));
		o.addProperty("seats_count", ids.size());
		List<String> labels = new ArrayList<>();
		for (int id : ids)
			labels.add(s.seats.get(id).get("code").getAsString());
		o.addProperty("seats_label", String.join(", ", labels));
		return o;
	}

	// ---------------------------------------------------------------- helpers

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}

	/** Query parameters and, for form posts, the url-encoded body's fields. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		decode(ex.getRequestURI().getRawQuery(), p);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null || type.contains("urlencoded"))
			decode(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
		return p;
	}

	private static void decode(String raw, Map<String, String> p) {
		if (raw == null)
			return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
		}
	}

	private static JsonObject with(String name, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(name, value);
		return o;
	}

	private static JsonObject error(String message) {
		return with("error", new JsonPrimitive(message));
	}

	private static JsonObject copy(JsonObject source) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> e : source.entrySet())
			o.add(e.getKey(), e.getValue());
		return o;
	}

	/** "12, 13" -> [12, 13]; "" -> []; null when a part is not a number. */
	private static List<Integer> ints(String list) {
		List<Integer> out = new ArrayList<>();
		if (empty(list))
			return out;
		for (String part : list.split(",")) {
			int n = toInt(part);
			if (n < 0)
				return null;
			out.add(n);
		}
		return out;
	}

	/** Like ints, but null also when a seat repeats. */
	private static List<Integer> seatIds(String list) {
		List<Integer> ids = ints(list);
		return ids == null || new HashSet<>(ids).size() != ids.size() ? null : ids;
	}

	private static String join(String separator, List<Integer> ids) {
		List<String> parts = new ArrayList<>();
		for (int id : ids)
			parts.add(String.valueOf(id));
		return String.join(separator, parts);
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(trim(s));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
