/*
 * Merges segments of routes that share their bends up to an index. split gives the head segment of
 * each info that has a layout at that index the first such segment's lane group, when it shares
 * its orientation, creating the group if needed. It then buckets the infos by their next bend and
 * returns a new MergeSegment for each bucket of two or more. A caller can repeat split on the
 * results, one bend further each time.
 */
package app.layout.polyline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.reflect.EntryList;

/**
 * Route infos whose routes agree up to one bend index; splitting puts their segments at that
 * index into one lane group and hands on the infos that still agree at the next bend.
 */
class MergeSegment {
    private final List routeInfos;
    private final int index;
    private final Sentinel spacing;

    MergeSegment(List routeInfos, int index, Sentinel spacing) {
        this.routeInfos = routeInfos;
        this.index = index;
        this.spacing = spacing;
    }

    EntryList split() {
        Segment first = null;
        for (Iterator it = routeInfos.iterator(); it.hasNext();) {
            EdgeLayout layout = ((EdgeRouteInfo) it.next()).layoutAt(index);
            if (layout == null) {
                continue;
            }
            Segment s = (Segment) layout.getSegments().head().getValue();
            if (first == null) {
                first = s;
                // Only the first segment gets a new group, and only when it has none; later
                // segments take that group.
                if (s.group == null) {
                    s.group = new SegmentGroup();
                }
            } else if (s.isHorizontal() == first.isHorizontal()) {
                s.group = first.group;
            }
        }

        List parts = new ArrayList();
        for (Iterator it = routeInfos.iterator(); it.hasNext();) {
            EdgeRouteInfo info = (EdgeRouteInfo) it.next();
            // Routes with no bend after index end here and join no bucket.
            if (info.bends.size() <= index + 1) {
                continue;
            }
            List part = null;
            // Linear search over the buckets; each bucket is keyed by the next bend of its first
            // info.
            for (Iterator pi = parts.iterator(); pi.hasNext() && part == null;) {
                List p = (List) pi.next();
                if (matches(((EdgeRouteInfo) p.get(0)).bends.get(index + 1), info.bends.get(index + 1))) {
                    part = p;
                }
            }
            if (part == null) {
                part = new ArrayList();
                parts.add(part);
            }
            part.add(info);
        }
        EntryList result = new EntryList();
        for (Iterator pi = parts.iterator(); pi.hasNext();) {
            List p = (List) pi.next();
            // A bucket of one has nothing left to merge with, so it is dropped.
            if (p.size() > 1) {
                result.add(new MergeSegment(p, index + 1, spacing));
            }
        }
        return result;
    }

    /**
     * Bends match when equal, or when their owners are equal, their owner index is the same and
     * either that index is null or key's value contains b's value; since contains is tested one
     * way, the bucket's first bend must cover the new one.
     */
    private static boolean matches(Bend key, Bend b) {
        return key.equals(b)
                || (key.getOwner().equals(b.getOwner())
                    && key.getOwnerIndex() == b.getOwnerIndex()
                    && (key.getOwnerIndex() == null || key.getValue().contains(b.getValue())));
    }
}
