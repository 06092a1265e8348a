/*
 * Collects the lanes of applied edge layouts and gives each lane one coordinate. apply wraps each
 * layout in an EdgeBendLayout, applies it and keeps it for releaseAll. place then orders the
 * horizontal and the vertical lanes by the middle of their allowed interval and fixes their
 * positions one after another, writing each lane's position into all its segments. Calls must come
 * in that order: every apply, then place, then releaseAll.
 */
package app.layout.polyline;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.reflect.EntryList;
import app.reflect.ListEntry;

/**
 * Owns the lanes of the applied edge layouts and places them: every lane gets one position, kept
 * a spacing apart from the lanes placed before it that it overlaps.
 */
class BendRouter {
    /**
     * EdgeLayouts that members scans for the segments of a shared lane; it must be set with
     * setStore before place when any lane has a shared lane object.
     */
    EntryList store;
    EntryList horizontalLanes = new EntryList();
    EntryList verticalLanes = new EntryList();
    /**
     * Placement orders; when left null, place builds them once from the lane lists.
     */
    LaneState[] horizontal;
    LaneState[] vertical;
    /**
     * Counts the entries made by createEntry.
     */
    int index;
    /**
     * Running extremes: slots 0 and 1 start at +infinity and only decrease, slots 2 and 3 start at
     * -infinity and only increase, unless setPosition is told to reset.
     */
    double[] positions = {Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY,
                          Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY};
    final double spacing;
    private final List applied = new ArrayList();

    BendRouter(double spacing) {
        this.spacing = spacing;
    }

    static EntryList getStore(BendRouter r) {
        return r.store;
    }

    static void setStore(BendRouter r, EntryList s) {
        r.store = s;
    }

    static EntryList getHorizontal(BendRouter r) {
        return r.horizontalLanes;
    }

    static EntryList getHorizontalStore(BendRouter r) {
        return getHorizontal(r);
    }

    static EntryList getVertical(BendRouter r) {
        return r.verticalLanes;
    }

    static EntryList getVerticalStore(BendRouter r) {
        return getVertical(r);
    }

    static void setHorizontal(BendRouter r, LaneState[] order) {
        r.horizontal = order;
    }

    static void setVertical(BendRouter r, LaneState[] order) {
        r.vertical = order;
    }

    /**
     * Without reset the slot keeps the extreme; e.g. slot 0 at 5 given 3 becomes 3, while slot 2
     * at 5 given 3 stays 5.
     */
    static void setPosition(BendRouter r, int i, double v, boolean reset) {
        if (reset) {
            r.positions[i] = v;
        } else {
            r.positions[i] = i < 2 ? Math.min(r.positions[i], v) : Math.max(r.positions[i], v);
        }
    }

    static double getPosition(BendRouter r, int i) {
        return r.positions[i];
    }

    static double getSpacing(BendRouter r) {
        return r.spacing;
    }

    static int getIndex(BendRouter r) {
        return r.index;
    }

    /**
     * Bumps index for each entry made, whatever list the entry goes into.
     */
    static ListEntry createEntry(BendRouter r, LaneState s, EntryList list) {
        r.index++;
        return list.create(s);
    }

    /**
     * The wrapper is kept so releaseAll can release it later.
     */
    void apply(EdgeLayout l) {
        EdgeBendLayout layout = new EdgeBendLayout(this, l);
        layout.apply();
        applied.add(layout);
    }

    /**
     * Horizontal lanes are placed before vertical ones; an order set from outside is used as
     * given.
     */
    void place() {
        if (horizontal == null) {
            horizontal = sorted(horizontalLanes);
        }
        place(horizontal);
        if (vertical == null) {
            vertical = sorted(verticalLanes);
        }
        place(vertical);
    }

    void releaseAll() {
        for (Iterator it = applied.iterator(); it.hasNext();) {
            ((EdgeBendLayout) it.next()).release();
        }
    }

    private LaneState[] sorted(EntryList lanes) {
        LaneState[] order = new LaneState[lanes.size()];
        int i = 0;
        for (Iterator it = lanes.iterator(); it.hasNext();) {
            order[i++] = (LaneState) it.next();
        }
        // Sorted by the middle of each lane's interval, with ties broken by the lane's index, so
        // equal middles keep a fixed order.
        Arrays.sort(order, Comparator.comparingDouble((LaneState s) -> middle(interval(members(s))))
                .thenComparingInt(s -> s.index));
        return order;
    }

    private void place(LaneState[] order) {
        // Each lane starts at its interval's middle and is checked once against every lane placed
        // before it, in order; when their extents overlap by more than twice the spacing and the
        // positions are closer than the spacing, it moves to one spacing past that lane.
        for (int i = 0; i < order.length; i++) {
            List members = members(order[i]);
            LayoutMeasure interval = interval(members);
            LayoutMeasure extent = extent(members);
            double pos = middle(interval);
            for (int k = 0; k < i; k++) {
                LayoutMeasure other = extent(members(order[k]));
                // With spacing 10, a placed lane at 20 over [0, 100] and a new lane with middle
                // 27.5 over [50, 150] overlap by 50 and lie 7.5 apart, so the new lane moves to
                // 30.
                if (other.min + spacing < extent.max - spacing && extent.min + spacing < other.max - spacing
                        && Math.abs(pos - order[k].position) < spacing) {
                    pos = order[k].position + spacing;
                }
            }
            // The position never exceeds the interval's upper end, so a lane pinned to a single
            // value stays there however far it is pushed.
            pos = Math.min(pos, interval.max);
            order[i].position = pos;
            for (Iterator it = members.iterator(); it.hasNext();) {
                ((Segment) it.next()).position = pos;
            }
        }
    }

    private List members(LaneState s) {
        // A segment without a lane is its own sole member; otherwise every segment in store that
        // shares the lane is gathered.
        if (s.lane == null) {
            return Collections.singletonList(s.segment);
        }
        List members = new ArrayList();
        for (Iterator it = store.iterator(); it.hasNext();) {
            for (Iterator si = ((EdgeLayout) it.next()).getSegments().iterator(); si.hasNext();) {
                Segment segment = (Segment) si.next();
                if (segment.group == s.lane) {
                    members.add(segment);
                }
            }
        }
        return members;
    }

    private static LayoutMeasure interval(List members) {
        double min = Double.NEGATIVE_INFINITY;
        double max = Double.POSITIVE_INFINITY;
        for (Iterator it = members.iterator(); it.hasNext();) {
            LayoutMeasure range = ((Segment) it.next()).range;
            min = Math.max(min, range.min);
            max = Math.min(max, range.max);
        }
        // The members' common range is the intersection of their ranges; if those do not overlap,
        // the first member's range is used instead.
        return min <= max ? new LayoutMeasure(min, max) : ((Segment) members.get(0)).range;
    }

    /**
     * The union of the members' bounds, used only to test overlap with other lanes.
     */
    private static LayoutMeasure extent(List members) {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (Iterator it = members.iterator(); it.hasNext();) {
            Bounds bounds = ((Segment) it.next()).getBounds();
            min = Math.min(min, bounds.getMin());
            max = Math.max(max, bounds.getMax());
        }
        return new LayoutMeasure(min, max);
    }

    private static double middle(LayoutMeasure m) {
        return (m.min + m.max) / 2;
    }
}
