package ro.pritara.ws;

import java.util.List;

import ro.pritara.models.Movie;

/**
 * Server answer with the movies of every cinema, each with its events.
 */
public class GetMoviesResult {

	private List<Movie> movies;

	public List<Movie> getMovies() {
		return movies;
	}
}
