package app.layout.polyline;

import java.util.List;

/**
 * The bends of a found route in search order; equal only to itself.
 */
class Route {
    private final List bends;

    Route(List bends) {
        this.bends = bends;
    }

    Bend get(int i) {
        return (Bend) bends.get(i);
    }

    int size() {
        return bends.size();
    }

    int indexOf(Bend b) {
        for (int i = 0; i < bends.size(); i++) {
            if (bends.get(i) == b) {
                return i;
            }
        }
        return -1;
    }

    void set(int i, Bend b) {
        bends.set(i, b);
    }

    List asList() {
        return bends;
    }
}
