/*
 * Builds one Retrofit service for the cinema server and declares the calls the app makes on it.
 * getService creates the adapter on its first call and keeps it in a static field, so the endpoint
 * is read from resources once, while the interceptor reads the token again on every request.
 * Methods that take a Callback run asynchronously and report to that callback; getMovies,
 * getBookings and getOrders return their result directly, so they block the calling thread.
 */
package ro.pritara.ws;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import ro.pritara.MyApplication;
import ro.pritara.R;

/**
 * Client of the cinema's server. The address comes from the server_url setting, and the session
 * token, when there is one, goes with every call in the "token" header.
 */
public class MyRestClient {

	/**
	 * Shared by every caller and null until the first getService call.
	 */
	private static Service service;

	/**
	 * Synchronized so that two threads making the first call at the same time cannot both build an
	 * adapter; later calls only return the cached service.
	 */
	public static synchronized Service getService() {
		if (service == null) {
			RestAdapter restAdapter = new RestAdapter.Builder()
					.setEndpoint(MyApplication.getApplication().getString(R.string.server_url))
					.setRequestInterceptor(new RequestInterceptor() {
						@Override
						public void intercept(RequestFacade request) {
							// Read on each request rather than once when the service is built, so
							// a token saved or cleared later applies to the next call.
							String token = MyApplication.getApplication().getSettings().getToken();
							// A null or empty token adds no header, so calls made before a login
							// go out without one.
							if (token != null && token.length() > 0)
								request.addHeader("token", token);
						}
					})
					.build();
			service = restAdapter.create(Service.class);
		}
		return service;
	}

	public interface Service {

		@FormUrlEncoded
		@POST("/login/facebook")
		void loginFacebook(@Field("access_token") String access_token, @Field("id_phone_type") int id_phone_type,
				@Field("code") String code, @Field("os_version") String os_version, @Field("make") String make,
				@Field("model") String model, Callback<LoginResult> callback);

		@FormUrlEncoded
		@POST("/login/google")
		void loginGoogle(@Field("id_token") String id_token, @Field("id_phone_type") int id_phone_type,
				@Field("code") String code, @Field("os_version") String os_version, @Field("make") String make,
				@Field("model") String model, Callback<LoginResult> callback);

		@FormUrlEncoded
		@POST("/login/email")
		void loginEmail(@Field("email") String email, @Field("password") String password,
				@Field("id_phone_type") int id_phone_type, @Field("code") String code,
				@Field("os_version") String os_version, @Field("make") String make, @Field("model") String model,
				Callback<LoginResult> callback);

		@FormUrlEncoded
		@POST("/register")
		void register(@Field("first_name") String first_name, @Field("last_name") String last_name,
				@Field("email") String email, @Field("phone") String phone, @Field("city") String city,
				@Field("password") String password, @Field("id_phone_type") int id_phone_type,
				@Field("code") String code, @Field("os_version") String os_version, @Field("make") String make,
				@Field("model") String model, Callback<LoginResult> callback);

		@FormUrlEncoded
		@POST("/password/forgot")
		void forgotPassword(@Field("email") String email, Callback<ForgotPasswordResult> callback);

		@FormUrlEncoded
		@POST("/profile")
		void updateProfile(@Field("first_name") String first_name, @Field("last_name") String last_name,
				@Field("email") String email, @Field("phone") String phone, @Field("city") String city,
				Callback<ProfileResult> callback);

		/**
		 * With no Callback and a return type, Retrofit runs this on the caller's thread and throws
		 * on failure instead of reporting it.
		 */
		@GET("/movies")
		GetMoviesResult getMovies();

		@GET("/event")
		void getEvent(@Query("id_cinema") int id_cinema, @Query("id_event") int id_event, @Query("room") int room,
				@Query("fees") int fees, Callback<GetEventResult> callback);

		/**
		 * Seats travel as a single string; the tests send comma-joined seat ids such as 110,111.
		 */
		@FormUrlEncoded
		@POST("/bookings")
		void addBooking(@Field("first_name") String first_name, @Field("last_name") String last_name,
				@Field("email") String email, @Field("phone") String phone, @Field("city") String city,
				@Field("id_cinema") int id_cinema, @Field("id_event") int id_event, @Field("seats") String seats,
				@Field("id_phone_type") int id_phone_type, Callback<BookingResult> callback);

		@GET("/bookings")
		GetBookingsResult getBookings();

		/**
		 * A cancellation is identified by the booking code, the email and the cinema, not by any
		 * local booking id.
		 */
		@FormUrlEncoded
		@POST("/bookings/cancel")
		void cancelBooking(@Field("code") String code, @Field("email") String email,
				@Field("id_cinema") int id_cinema, Callback<CancelBookingResult> callback);

		/**
		 * seats, fee_ids and client_category_ids are each sent as one string field.
		 */
		@FormUrlEncoded
		@POST("/orders")
		void createOrder(@Field("id_cinema") int id_cinema, @Field("id_event") int id_event,
				@Field("seats") String seats, @Field("fee_ids") String fee_ids,
				@Field("client_category_ids") String client_category_ids, @Field("booking_code") String booking_code,
				@Field("first_name") String first_name, @Field("last_name") String last_name,
				@Field("email") String email, @Field("phone") String phone, Callback<OrderResult> callback);

		@GET("/orders")
		GetOrdersResult getOrders();

		@GET("/loyalty")
		void getLoyaltyCard(@Query("id_cinema") int id_cinema, Callback<LoyaltyCardResult> callback);
	}
}
