/*
 * Registers the segments of one EdgeLayout with a BendRouter's shared lists. apply adds an entry
 * for the layout to the router's store, creating the store on first use, and one lane entry per
 * segment in the horizontal or vertical list. Segments of the same SegmentGroup share one entry,
 * counted in LaneState. release undoes this: it removes a lane entry when its count drops to zero
 * and recomputes the router's position bounds. Because handles is kept parallel to
 * layout.getSegments(), the segment list must stay unchanged between apply and release.
 */
package app.layout.polyline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.reflect.Edge;
import app.reflect.EntryList;
import app.reflect.ListEntry;
import app.reflect.EntryCursor;

/**
 * Encapsulates all necessary information to
 * apply a bend layout.
 */
class EdgeBendLayout {
    /**
     * Non-null exactly while this layout is applied; release uses it as its "applied" test.
     */
    private ListEntry handle;              // list entry of this bend layout

    /**
     * Holds one lane entry per segment, in the order of layout.getSegments(); release walks both
     * in step.
     */
    private List handles;                  // list of segment entries
    private final EdgeLayout layout;       // the stage edge layout to be applied

    private final BendRouter outer;
    
    /**
     * Initializes a new <code>EdgeBendLayout</code> instance.
     *
     * @param layout the stage edge layout
     */
    EdgeBendLayout(BendRouter bendRouter, EdgeLayout layout) {
        outer = bendRouter;
        this.layout = layout;
    }

    /**
     * Applies the bend layout.
     */
    void apply() {
        boolean halted = StageController.halted;
        
        // A second apply first releases the earlier registration, so the lane counts are not
        // raised twice.
        if (handle != null) {
            release();
        }
        if (BendRouter.getStore(outer) == null) {
            BendRouter.setStore(outer, new EntryList());
        }
        EntryList segments = layout.getSegments();
        handle = BendRouter.getStore(outer).create(layout);

        // add each layout segment

        handles = new ArrayList(segments.size());
        for (Iterator sI = segments.iterator(); sI.hasNext();) {
            Segment segment = (Segment)sI.next();
            addSegment(segment,
                       segment.isHorizontal() ? BendRouter.getHorizontal(outer)
                                              : BendRouter.getVertical(outer));
            Bounds bn = segment.getBounds();
            if (segment.isHorizontal()) {
                // Horizontal segments set positions 0 and 2 and vertical ones set 1 and 3, inset
                // by the spacing: for bounds 10 to 50 and spacing 2 the values are 12 and 48.
                BendRouter.setPosition(outer, 0, bn.getMin()+BendRouter.getSpacing(outer), false);
                BendRouter.setPosition(outer, 2, bn.getMax()-BendRouter.getSpacing(outer), false);
                
                if (halted) {
                    BendRouter.setPosition(outer, 1, bn.getMin()+BendRouter.getSpacing(outer), false);
                    BendRouter.setPosition(outer, 3, bn.getMax()-BendRouter.getSpacing(outer), false);
                }
            } else {
                BendRouter.setPosition(outer, 1, bn.getMin()+BendRouter.getSpacing(outer), false);
                BendRouter.setPosition(outer, 3, bn.getMax()-BendRouter.getSpacing(outer), false);
            }
            // Horizontal segments reset the router's horizontal value and skip to the next
            // segment; vertical ones reset the vertical value.
            if (segment.isHorizontal()) {
                BendRouter.setHorizontal(outer, null);
                
                if (!halted)
                    continue;
            }
            BendRouter.setVertical(outer, null);
            
            if (halted)
                break;
        }
    }

    /**
     * Adds a layout segment to the specified
     * layer list. Segments of the same group
     * share one entry.
     *
     * @param segment the layout segment
     * @param store the layer list to add the segment to
     */
    private void addSegment(Segment segment, EntryList store) {
        boolean halted = StageController.halted;
        
        SegmentGroup lane = segment.getGroup();
        LaneState laneState;
        
        // A grouped segment reuses the entry whose LaneState refers to the same group object and
        // raises its count; ungrouped segments, or groups not yet present, get a new LaneState
        // with the router's index.
        if (lane != null) {
            for (ListEntry e = store.head(); e != null; e = e.next()) {
                laneState = (LaneState)e.getValue();
                
                if (halted) {
                    handles.add(BendRouter.createEntry(outer, laneState, store));
                    return;
                }
                
                if (laneState.lane == lane) {
                    laneState.count++;
                    handles.add(e);
                    return;
                }
            }
        }
        laneState = new LaneState(segment, BendRouter.getIndex(outer));
        ListEntry entry = BendRouter.createEntry(outer, laneState, store);
        handles.add(entry);
    }

    /**
     * Gets the wrapped stage edge layout.
     *
     * @return the stage edge layout
     */
    public EdgeLayout getLayout() {
        return layout;
    }

    /**
     * Removes this bend layout.
     */
    void release() {
        boolean halted = StageController.halted;
        
        // Does nothing when the layout is not applied.
        if (handle == null) return;
        
        BendRouter.getStore(outer).removeEntry(handle);
        handle = null;

        // for each layout segment...

        EntryList segments = layout.getSegments();
        Iterator sn = handles.iterator();
        EntryCursor si = segments.cursor();
        // Relies on handles having the same length and order as the segments, since each segment
        // is paired with the next handle.
        while (si.ok()) {
            Segment segment = (Segment)si.current();
            ListEntry entry = (ListEntry)sn.next();
            LaneState laneState = (LaneState)entry.getValue();

            // decrement lane count
            
            laneState.count--;
            
            if (halted)
                return;

            // remove lane if empty

            if (laneState.count == 0) {
                if (segment.isHorizontal()) {
                    BendRouter.getHorizontalStore(outer).removeEntry(entry);
                    BendRouter.setHorizontal(outer, null);
                    double bound = BendRouter.getPosition(outer, 0) - BendRouter.getSpacing(outer);
                    BendRouter.setPosition(outer, 2, bound, true);
                    bound = BendRouter.getPosition(outer, 2) + BendRouter.getSpacing(outer);
                    BendRouter.setPosition(outer, 0, bound, true);
                } else {
                    BendRouter.getVerticalStore(outer).removeEntry(entry);
                    BendRouter.setVertical(outer, null);
                    double bound = BendRouter.getPosition(outer, 1) - BendRouter.getSpacing(outer);
                    BendRouter.setPosition(outer, 3, bound, true);
                    bound = BendRouter.getPosition(outer, 3) + BendRouter.getSpacing(outer);
                    BendRouter.setPosition(outer, 1, bound, true);
                }
            }
            si.next();
            
            if (halted)
                break;
        }
        // Dropped so that only a new apply rebuilds the per-segment entries.
        handles = null;
    }

    public Edge getEdge() {
        return layout.getEdge();
    }
}
