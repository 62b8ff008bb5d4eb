/*
 * Maps a movie row of the SQLite table "Movie" to a Java object and back, and also carries the
 * movie's list of Event objects in memory. The constants give the column names, the FIELDS
 * projection and the CREATE statement. The Cursor constructor reads columns by position in FIELDS
 * order, and getContent builds the values for an insert or update. Events have no column: a movie
 * read from a cursor has a null event list until setEvents is called, and getContent never writes
 * them.
 */
package ro.pritara.models;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

public class Movie {

    public static final String TABLE_NAME = "Movie";

    public static final String COL_DB_ID = "_id";
    public static final String COL_ID_CINEMA = "id_cinema";
    public static final String COL_ID_MOVIE = "id_movie";
    public static final String COL_TITLE = "title";
    public static final String COL_RELEASE_DATE = "release_date";
    public static final String COL_LENGTH = "length";
    public static final String COL_ORIGINAL_TITLE = "original_title";
    public static final String COL_CINEMA_DATE = "cinema_date";
    public static final String COL_LANGUAGE = "language";
    public static final String COL_CAPTIONING = "captioning";
    public static final String COL_FORMAT = "format";
    public static final String COL_COUNTRY = "country";
    public static final String COL_PRODUCER = "producer";
    public static final String COL_PRODUCTION_YEAR = "production_year";
    public static final String COL_POSTER = "poster";
    public static final String COL_TRAILER = "trailer";
    public static final String COL_RATING = "rating";
    public static final String COL_DIRECTORS = "directors";
    public static final String COL_ACTORS = "actors";
    public static final String COL_GENRE = "genre";
    public static final String COL_SITE = "site";
    public static final String COL_RANK_IMDB = "rank_imdb";
    public static final String COL_SYNOPSIS = "synopsis";
    public static final String COL_LINK = "link";
    public static final String COL_IS_PROMOTED = "is_promoted";
    public static final String COL_TYPE = "type";
    public static final String COL_BADGE = "badge";



    /**
     * Must list columns in the order the Cursor constructor reads them, index 0 for _id through 26
     * for badge; it follows the column order of CREATE_TABLE, so adding a column means changing
     * this array, the table, the constructor's indexes and getContent together.
     */
    public static final String[] FIELDS = {
            COL_DB_ID,
            COL_ID_CINEMA,
            COL_ID_MOVIE,
            COL_TITLE,
            COL_RELEASE_DATE,
            COL_LENGTH,
            COL_ORIGINAL_TITLE,
            COL_CINEMA_DATE,
            COL_LANGUAGE,
            COL_CAPTIONING,
            COL_FORMAT,
            COL_RATING,
            COL_DIRECTORS,
            COL_ACTORS,
            COL_COUNTRY,
            COL_PRODUCER,
            COL_PRODUCTION_YEAR,
            COL_POSTER,
            COL_TRAILER,
            COL_GENRE,
            COL_SITE,
            COL_RANK_IMDB,
            COL_SYNOPSIS,
            COL_LINK,
            COL_IS_PROMOTED,
            COL_TYPE,
            COL_BADGE,
    };


    /**
     * Dates, rating and rank_imdb are TEXT, so they are stored and returned as the strings given,
     * with no parsing or validation; besides the ids and is_promoted, only length and
     * production_year are INTEGER.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COL_DB_ID+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COL_ID_CINEMA + " INTEGER,"
            + COL_ID_MOVIE + " INTEGER,"
            + COL_TITLE + " TEXT,"
            + COL_RELEASE_DATE + " TEXT,"
            + COL_LENGTH + " INTEGER,"
            + COL_ORIGINAL_TITLE + " TEXT,"
            + COL_CINEMA_DATE + " TEXT,"
            + COL_LANGUAGE + " TEXT,"
            + COL_CAPTIONING + " TEXT,"
            + COL_FORMAT + " TEXT,"
            + COL_RATING + " TEXT,"
            + COL_DIRECTORS + " TEXT,"
            + COL_ACTORS + " TEXT,"
            + COL_COUNTRY + " TEXT,"
            + COL_PRODUCER + " TEXT,"
            + COL_PRODUCTION_YEAR + " INTEGER,"
            + COL_POSTER + " TEXT,"
            + COL_TRAILER + " TEXT,"
            + COL_GENRE + " TEXT,"
            + COL_SITE + " TEXT,"
            + COL_RANK_IMDB + " TEXT,"
            + COL_SYNOPSIS + " TEXT,"
            + COL_LINK + " TEXT,"
            + COL_IS_PROMOTED + " INTEGER,"
            + COL_TYPE + " TEXT,"
            + COL_BADGE + " TEXT)";

    /**
     * -1 until the object is read from a cursor or given a key with setDbId.
     */
    private long _id = -1;
    private int id_cinema;
    private int id_movie;
    private String title;
    private String release_date;
    private int length;
    private String original_title;
    private String cinema_date;
    private String language;
    private String captioning;
    private String format;
    private String rating;
    private String directors;
    private String actors;
    private String country;
    private String producer;
    private int production_year;
    private String poster;
    private String trailer;
    private String genre;
    private String site;
    private String rank_imdb;
    private String synopsis;
    private String link;
    /**
     * Kept as an int in an INTEGER column; the class does not restrict it to 0 or 1.
     */
    private int is_promoted;
    private String type;
    private String badge;

    /**
     * Null until setEvents is called.
     */
    private List<Event> events;

    public Movie() {

    }

    /**
     * Reads the current row by index, so the cursor must already sit on a row and carry all 27
     * columns in FIELDS order; for example, index 11 is rating and index 26 is badge. The events
     * list is not touched and stays null.
     */
    public Movie(Cursor cursor) {
        this._id = cursor.getLong(0);
        this.id_cinema = cursor.getInt(1);
        this.id_movie = cursor.getInt(2);
        this.title = cursor.getString(3);
        this.release_date = cursor.getString(4);
        this.length = cursor.getInt(5);
        this.original_title = cursor.getString(6);
        this.cinema_date = cursor.getString(7);
        this.language = cursor.getString(8);
        this.captioning = cursor.getString(9);
        this.format = cursor.getString(10);
        this.rating = cursor.getString(11);
        this.directors = cursor.getString(12);
        this.actors = cursor.getString(13);
        this.country = cursor.getString(14);
        this.producer = cursor.getString(15);
        this.production_year = cursor.getInt(16);
        this.poster = cursor.getString(17);
        this.trailer = cursor.getString(18);
        this.genre = cursor.getString(19);
        this.site = cursor.getString(20);
        this.rank_imdb = cursor.getString(21);
        this.synopsis = cursor.getString(22);
        this.link = cursor.getString(23);
        this.is_promoted = cursor.getInt(24);
        this.type = cursor.getString(25);
        this.badge = cursor.getString(26);
    }

    /**
     * Omits _id so that an insert lets AUTOINCREMENT pick the key, and omits events, which have no
     * column. A null string is put as SQL NULL.
     */
    public ContentValues getContent() {

        ContentValues values = new ContentValues();

        // Uses the getter where the other entries read fields directly; both give the same value.
        values.put(COL_ID_CINEMA, this.getIdCinema());
        values.put(COL_ID_MOVIE, this.id_movie);
        values.put(COL_TITLE, this.title);
        values.put(COL_RELEASE_DATE, this.release_date);
        values.put(COL_LENGTH, this.length);
        values.put(COL_ORIGINAL_TITLE, this.original_title);
        values.put(COL_CINEMA_DATE, this.cinema_date);
        values.put(COL_LANGUAGE, this.language);
        values.put(COL_CAPTIONING, this.captioning);
        values.put(COL_FORMAT, this.format);
        values.put(COL_RATING, this.rating);
        values.put(COL_DIRECTORS, this.directors);
        values.put(COL_ACTORS, this.actors);
        values.put(COL_COUNTRY, this.country);
        values.put(COL_PRODUCER, this.producer);
        values.put(COL_PRODUCTION_YEAR, this.production_year);
        values.put(COL_POSTER, this.poster);
        values.put(COL_TRAILER, this.trailer);
        values.put(COL_GENRE, this.genre);
        values.put(COL_SITE, this.site);
        values.put(COL_RANK_IMDB, this.rank_imdb);
        values.put(COL_SYNOPSIS, this.synopsis);
        values.put(COL_LINK, this.link);
        values.put(COL_IS_PROMOTED, this.is_promoted);
        values.put(COL_TYPE, this.type);
        values.put(COL_BADGE, this.badge);

        return values;
    }

    /**
     * Returns the id_movie column value, which is separate from the local row key returned by
     * getDbId.
     */
    public int getMovieID() {
        return id_movie;
    }

    public void setMovieID(int movie_id) {
        this.id_movie = movie_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the list instance passed to setEvents, not a copy, so changes made through either
     * reference are seen by both.
     */
    public List<Event> getEvents() {
        return events;
    }

    /**
     * Stores the reference as given; passing null puts the movie back in the state it has after a
     * cursor read.
     */
    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getDirectors() {
        return directors;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String getRankImdb() { return rank_imdb; }

    public void setRankImdb(String rank_imdb) { this.rank_imdb = rank_imdb; }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getReleaseDate() {
        return release_date;
    }

    public void setReleaseDate(String release_date) {
        this.release_date = release_date;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getOriginalTitle() {
        return original_title;
    }

    public void setOriginalTitle(String original_title) {
        this.original_title = original_title;
    }

    public String getCinemaDate() {
        return cinema_date;
    }

    public void setCinemaDate(String cinema_date) {
        this.cinema_date = cinema_date;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCaptioning() {
        return captioning;
    }

    public void setCaptioning(String captioning) {
        this.captioning = captioning;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public int getProductionYear() {
        return production_year;
    }

    public void setProductionYear(int production_year) {
        this.production_year = production_year;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getTrailer() {
        return trailer;
    }

    public void setTrailer(String trailer) {
        this.trailer = trailer;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public int getIsPromoted() {
        return is_promoted;
    }

    public void setIsPromoted(int is_promoted) {
        this.is_promoted = is_promoted;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * -1 here means neither the Cursor constructor nor setDbId has given this object a key.
     */
    public long getDbId() {
        return _id;
    }

    public void setDbId(long id) {
        this._id = id;
    }

    /**
     * Named getIdCinema here, unlike the getCinemaID of Fee, Order and Room, so callers written
     * against those classes need the other name.
     */
    public int getIdCinema() {
        return id_cinema;
    }

    public void setIdCinema(int id_cinema) {
        this.id_cinema = id_cinema;
    }
}
