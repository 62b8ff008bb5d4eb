/*
 * Holds one cinema's loyalty-card status and point totals as plain ints, with no database mapping
 * of its own.
 */
package ro.pritara.models;

public class LoyaltyCard {

    private int id_cinema;
    /**
     * An int flag rather than a boolean; the class neither limits nor interprets its values.
     */
    private int has_card;
    private int points_gained;
    private int points_consumed;
    private int points_expired;
    /**
     * Set on its own: nothing here derives it from the gained, consumed and expired totals, so the
     * four values agree only if whoever sets them keeps them so.
     */
    private int points_available;

    public int getCinemaId() {
        return id_cinema;
    }

    public void setCinemaId(int id_cinema) {
        this.id_cinema = id_cinema;
    }

    public int getHasCard() {
        return has_card;
    }

    public void setHasCard(int has_card) {
        this.has_card = has_card;
    }

    public int getPointsGained() {
        return points_gained;
    }

    public void setPointsGained(int points_gained) {
        this.points_gained = points_gained;
    }

    public int getPointsConsumed() {
        return points_consumed;
    }

    public void setPointsConsumed(int points_consumed) {
        this.points_consumed = points_consumed;
    }

    public int getPointsExpired() {
        return points_expired;
    }

    public void setPointsExpired(int points_expired) {
        this.points_expired = points_expired;
    }

    public int getPointsAvailable() {
        return points_available;
    }

    public void setPointsAvailable(int points_available) {
        this.points_available = points_available;
    }
}
