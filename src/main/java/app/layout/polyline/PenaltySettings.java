package app.layout.polyline;

/**
 * The penalties of the route search.
 */
class PenaltySettings {
    double getBendPenalty() {
        return 5;
    }
}
