/*
 * Groups edges that share the same group value at the same end node into EdgeGroup objects and,
 * while installed, replaces the graph's port, router and group data providers with its own
 * wrappers. It restores the saved providers on uninstall. All grouping work happens only when a
 * source or target group provider exists at install time. Edges grouped at their target side have
 * their bends cleared and are flagged in reroutedEdges. During routing, computeGroupCosts sets
 * each group's cost and collects its bends, updateCurrentGroup tracks the group of the edge being
 * routed, and routeEdges swaps bend copies, transfers their values and merges overlapping bends.
 * edgeCopies and copiesByGroup are shared across these hooks and are reset whenever the routed
 * group changes.
 */
package app.layout.polyline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.EdgeMap;
import app.reflect.EntryList;
import app.reflect.Node;
import app.reflect.PointStore;
import app.table.HashChain;
import app.util.Maps;
import app.layout.BendPaths;
import layout.core.LayoutGraph;
import app.layout.LayoutKeys;
import app.layout.RouterKeys;

class PolylineEdgeRouter extends AbstractRouter {
    // original data providers, restored on uninstall
    private DataProvider savedBeginListener;
    private DataProvider savedEndListener;
    private DataProvider savedSourceListener;
    private DataProvider savedTargetListener;
    private DataProvider savedSourceDescriptors;
    private DataProvider savedTargetDescriptors;
    private DataProvider savedLayoutDescriptor;

    /**
     * Set once in onInstall; when false, every routing hook below returns at once and the router
     * acts like its superclass.
     */
    private boolean active;                      // whether edge groups are present
    private EdgeGroup currentGroup;              // current edge group and..
    private EdgeGroup previousGroup;             // previous group

    /**
     * Filled in rerouteCurrentGroup with copy-to-original pairs and read back in
     * collectRoutableBends, findCopyLayout, attachEdgeCopies and applyCopiedValues; cleared by
     * clearCaches.
     */
    private final HashMap edgeCopies = new HashMap(); // bend copy -> original bend
    /**
     * Filled in collectRoutableBends; each list holds the bends of one route that are keys of
     * edgeCopies, and it may be absent for routes without copies.
     */
    private final HashMap copiesByGroup = new HashMap(); // route -> bend copies in it
    /**
     * Created in installListeners and set to true for target-grouped edges; computeGroupCosts
     * reads it, and restoreListeners clears those edges' bends again before setting it to null.
     */
    private EdgeMap reroutedEdges;               // edges whose bends were cleared

    private static final long stringKey = HashChain.newPair(679325846885721385L, 2971308458555079048L, null).advance(154969325012275L);

    /**
     * active is true if either group provider is registered; installListeners runs only then, so
     * uninstall must check the same flag before restoring anything.
     */
    protected void onInstall(InstallContext context) {
        super.onInstall(context);
        LayoutGraph g = context.getGraph();
        active = g.getDataProvider(LayoutKeys.SOURCE_GROUP_KEY) != null
                 || g.getDataProvider(LayoutKeys.TARGET_GROUP_KEY) != null;
        if (active) {
            installListeners();
        }
    }
    
    /**
     * Restores providers, drops the bend-copy caches and forgets the group tracking only when
     * installListeners ran, then lets the superclass uninstall.
     */
    protected void uninstall() {
        if (active) {
            restoreListeners();
            clearCaches();
            previousGroup = currentGroup = null;
        }
        super.uninstall();
    }
    
    /**
     * Works in three steps. It groups edges and records each edge's group in stageEdges under
     * StageController.GROUP_KEY, then clears the bends of target-grouped edges. Finally it saves
     * the current providers, installs the wrappers and registers a layout descriptor map that
     * wraps the descriptors of grouped edges.
     */
    private void installListeners() {
        long key = stringKey ^ 0x59197690ec77L;
        // The flag is read once into a local, so a change during the method is not seen by these
        // loops.
        boolean halted = StageController.halted;
                
        LayoutGraph graph = getContext().getGraph();
        DataProvider sources = graph.getDataProvider(LayoutKeys.SOURCE_GROUP_KEY);
        DataProvider targets = graph.getDataProvider(LayoutKeys.TARGET_GROUP_KEY);
        // Registered on the graph before the loop fills it; it maps each grouped edge to its
        // canonical EdgeGroup, and ungrouped edges get no entry.
        EdgeMap stageEdges = Maps.create(); // contains the stage edges
        // Maps a group to itself so that a newly built group equal to a stored one is swapped for
        // the stored instance, making all edges of a group share one edge list.
        HashMap groups = new HashMap();
        graph.setDataProvider(StageController.GROUP_KEY, stageEdges);

        // build the edge groups; edges grouped at their target
        // side get their bends cleared
        
        PointStore targetGrouped = new PointStore();
        for (EdgeCursor edges = graph.getEdgeCursor(); edges.ok(); edges.next()) {
            Edge edge = edges.current();
            EdgeGroup group = null;
            
            if (halted)
                break;
            
            // Source grouping wins. An edge joins a source group only if another out-edge of the
            // same source carries the identical value. For example, a->b and a->c with value X
            // form group (a, X), while a lone a->b with X is not grouped and falls through to the
            // target test.
            if (sources != null && sources.get(edge) != null) {
                Object ds = sources.get(edge);
                if (hasSharedValue(edge, ds, sources, true)) {
                    group = new EdgeGroup(edge.source(), ds, false);
                }
            }
            if (group == null && targets != null && targets.get(edge) != null) {
                Object dt = targets.get(edge);
                if (hasSharedValue(edge, dt, targets, false)) {
                    // Target groups are built with the last argument true, and only their edges
                    // are queued in targetGrouped for bend clearing.
                    group = new EdgeGroup(edge.target(), dt, true);
                    targetGrouped.add(edge);
                }
            }
            if (group != null) {
                if (groups.containsKey(group)) {
                    group = (EdgeGroup)groups.get(group);
                    if (halted)
                        groups.put(group, group);
                } else {
                    groups.put(group, group);
                }
                // Appends the edge to the canonical group's edge list, so list order follows the
                // graph's edge order.
                EdgeGroup.edges(group).add(edge);
                stageEdges.set(edge, group);
            }
        }
        // Only the edges queued above lose their bends and path points and are flagged;
        // computeGroupCosts later gives flagged edges their descriptor's maxCost instead of
        // minCost.
        reroutedEdges = Maps.create();
        for (EdgeCursor c = targetGrouped.cursor(); c.ok(); c.next()) {
            Edge e = c.current();
            graph.clearBends(e);
            BendPaths.clear(graph.getPath(e));
            reroutedEdges.setBool(e, true);
            
            if (halted)
                break;
        }
        // The current providers must be saved before the setDataProvider calls below overwrite the
        // same keys. The group providers come from the locals read at the start, before they were
        // replaced.
        savedBeginListener = graph.getDataProvider(LayoutKeys.SOURCE_PORT_KEY);
        savedEndListener = graph.getDataProvider(LayoutKeys.TARGET_PORT_KEY);
        savedSourceListener = graph.getDataProvider(RouterKeys.SOURCE_KEY);
        savedTargetListener = graph.getDataProvider(RouterKeys.TARGET_KEY);
        savedSourceDescriptors = sources;
        savedTargetDescriptors = targets;
        savedLayoutDescriptor = graph.getDataProvider(StageController.DESCRIPTOR_KEY);
        // Each wrapper receives this router; the static getSaved* accessors at the end of the
        // class return the providers saved above.
        graph.setDataProvider(LayoutKeys.SOURCE_PORT_KEY, new BeginListener(this));
        graph.setDataProvider(LayoutKeys.TARGET_PORT_KEY, new EndListener(this));
        graph.setDataProvider(RouterKeys.SOURCE_KEY, new SourceListener(this));
        graph.setDataProvider(RouterKeys.TARGET_KEY, new TargetListener(this));
        graph.setDataProvider(LayoutKeys.SOURCE_GROUP_KEY, new SourceDescriptors(this));
        graph.setDataProvider(LayoutKeys.TARGET_GROUP_KEY, new TargetDescriptors(this));

        // wrap stage edge descriptors
        EdgeMap layoutDescriptor = Maps.create();
        // Every edge gets an entry. Grouped edges get a BendLayoutDescriptor wrapping the model's
        // descriptor together with their rerouted flag, and all other edges keep their descriptor
        // unchanged.
        for (EdgeCursor edges = graph.getEdgeCursor(); edges.ok(); edges.next()) {
            Edge e = edges.current();
            EdgeLayoutDescriptor descriptor = getContext().getLayoutModel().getDescriptor(e);
            
            if (halted)
                return;
            
            if (stageEdges.get(e) != null) {
               layoutDescriptor.set(e,
                        new BendLayoutDescriptor(this, descriptor, e,
                                                 reroutedEdges.getBool(e)));
                
                if (halted)
                    layoutDescriptor.set(e, descriptor);
                
            } else {
               layoutDescriptor.set(e, descriptor);
            }
        }
        // restoreListeners restores or removes this same string key.
        graph.setDataProvider(StageController.DESCRIPTOR_KEY, layoutDescriptor);
    }

    /**
     * Determines if there is some other edge using the same port value
     * at the source or target side. 
     * 
     * @param edge the edge to check
     * @param value the port value at the edge source or target side
     * @param provider the port provider
     * @param source indicates where to search for another edge
     *               <code>true</code> means source side, otherwise <code>false</code> target side
     * @return <code>true</code> if there is another edge using the same port value at the specified edge side,
     *         otherwise <code>false</code>
     */
    private static boolean hasSharedValue(Edge edge, Object value, DataProvider provider, boolean source) {
        boolean halted = StageController.halted;
        
        EdgeCursor cursor = source ? edge.source().outEdges() : edge.target().inEdges();
        while (cursor.ok()) {
            Edge e = cursor.current();
            // Values are compared by identity, so equal but distinct value objects do not count,
            // and the edge itself is skipped, so a group needs at least two edges at the same
            // node.
            if ((e != edge) && (provider.get(e) == value)) {
                return true;
            }
            cursor.next();
            
            if (halted)
                break;
        }
        return false;
    }

    /**
     * Restores the original data providers of the edge graph.
     */
    private void restoreListeners() {
        long key = stringKey ^ 0x4455c04b42c3L;
        boolean halted = StageController.halted;
        
        LayoutGraph graph = getContext().getGraph();
        // Each key gets its saved provider back, or is removed if none was saved, so a key that
        // was absent before install is absent again afterwards; each saved field is nulled once
        // used.
        if (savedBeginListener != null) {
            graph.setDataProvider(LayoutKeys.SOURCE_PORT_KEY, savedBeginListener);
            savedBeginListener = null;
            
            if (halted)
                graph.removeDataProvider(LayoutKeys.SOURCE_PORT_KEY);
            
        } else {
            graph.removeDataProvider(LayoutKeys.SOURCE_PORT_KEY);
        }
        if (savedEndListener != null) {
            graph.setDataProvider(LayoutKeys.TARGET_PORT_KEY, savedEndListener);
            savedEndListener = null;
            
            if (halted)
                graph.removeDataProvider(LayoutKeys.TARGET_PORT_KEY);
            
        } else {
            graph.removeDataProvider(LayoutKeys.TARGET_PORT_KEY);
        }
        if (savedSourceListener != null) {
            graph.setDataProvider(RouterKeys.SOURCE_KEY, savedSourceListener);
            savedSourceListener = null;
            
            if (halted)
                graph.removeDataProvider(RouterKeys.SOURCE_KEY);
            
        } else {
            graph.removeDataProvider(RouterKeys.SOURCE_KEY);
        }
        if (savedTargetListener != null) {
            graph.setDataProvider(RouterKeys.TARGET_KEY, savedTargetListener);
            savedTargetListener = null;
            
            if (halted)
                graph.removeDataProvider(RouterKeys.TARGET_KEY);
            
        } else {
            graph.removeDataProvider(RouterKeys.TARGET_KEY);
        }
        if (savedSourceDescriptors != null) {
            graph.setDataProvider(LayoutKeys.SOURCE_GROUP_KEY, savedSourceDescriptors);
            savedSourceDescriptors = null;
            
            if (halted)
                graph.removeDataProvider(LayoutKeys.SOURCE_GROUP_KEY);
            
        } else {
            graph.removeDataProvider(LayoutKeys.SOURCE_GROUP_KEY);
        }
        if (savedTargetDescriptors != null) {
            graph.setDataProvider(LayoutKeys.TARGET_GROUP_KEY, savedTargetDescriptors);
            savedTargetDescriptors = null;
            
            if (halted)
                graph.removeDataProvider(LayoutKeys.TARGET_GROUP_KEY);
            
        } else {
            graph.removeDataProvider(LayoutKeys.TARGET_GROUP_KEY);
        }
        if (savedLayoutDescriptor != null) {
            graph.setDataProvider(StageController.DESCRIPTOR_KEY, savedLayoutDescriptor);
            savedLayoutDescriptor = null;
            
            if (halted)
                graph.removeDataProvider(StageController.DESCRIPTOR_KEY);
            
        } else {
            graph.removeDataProvider(StageController.DESCRIPTOR_KEY);
        }
        // This must run before reroutedEdges is set to null, because it reads the flags to clear
        // the bends of the edges cleared at install time.
        for (EdgeCursor c = graph.getEdgeCursor(); c.ok(); c.next()) {
            Edge e = c.current();
            
            if (halted)
                break;
            
            if (reroutedEdges.getBool(e)) {
                graph.clearBends(e);
                BendPaths.clear(graph.getPath(e));
            }
        }
        // Removes the group map that installListeners registered, so the other hooks see no groups
        // after uninstall.
        graph.removeDataProvider(StageController.GROUP_KEY);
        reroutedEdges = null;
    }
    
    /**
     * Computes the bend cost of each unprocessed edge group
     * of the routed edges and collects the group's bends.
     *
     * @param context the current routing context
     */
    protected void computeGroupCosts(RoutingContext context) {
        boolean halted = StageController.halted;
        
        // The superclass runs first; nothing more happens when inactive or when the group map has
        // been removed.
        super.computeGroupCosts(context);
        if (!active) return;

        InstallContext icontext = getContext();
        LayoutGraph graph = icontext.getGraph();
        DataProvider groupDp = graph.getDataProvider(StageController.GROUP_KEY);
        if (groupDp == null) return;
        // compute the groups of edges to be routed
        Set groupSet = new HashSet();
        List groups = new ArrayList(2);
        for (EdgeCursor c = context.getEdges(); c.ok(); c.next()) {
            Edge e = c.current();
            EdgeGroup g = (EdgeGroup)groupDp.get(e);
            
            if (halted)
                return;
            
            if (g != null && groupSet.add(g)) {
                groups.add(g);
            }
        }
        // compute new group's costs and the set of affected bends
        EdgeLayoutDescriptor model = icontext.getLayoutModel().getDefaultDescriptor();
        for (Iterator it = groups.iterator(); it.hasNext();) {
            EdgeGroup g = (EdgeGroup)it.next();
                    
            // Only groups that are not closed are processed, and each processed group is marked
            // with setDone at the end of this block.
            if (!EdgeGroup.isClosed(g)) {
                // compute the highest bend cost of the group's edges
                double groupCost = 0;
                // groupCost is a running maximum: rerouted edges contribute maxCost and others
                // minCost, using the saved layout descriptor when present and non-null, else the
                // default. For example, one rerouted edge with maxCost 5 and one plain edge with
                // minCost 2 give the group cost 5.
                for (int i = 0, ec = EdgeGroup.edges(g).size(); i < ec; ++i) {
                    Edge e = (Edge)EdgeGroup.edges(g).get(i);
                    boolean rerouted = reroutedEdges.getBool(e);
                    EdgeLayoutDescriptor descriptor;
                    if (savedLayoutDescriptor != null) {
                        descriptor = (EdgeLayoutDescriptor)savedLayoutDescriptor.get(e);
                        if (descriptor == null) {
                            descriptor = model;
                        }
                    } else {
                        descriptor = model;
                    }
                    groupCost = Math.max(groupCost, rerouted ? descriptor.maxCost() 
                                                              : descriptor.minCost());
                    
                    if (halted)
                        break;
                }
                EdgeGroup.setCost(g, groupCost);

                // collect the bends of edges that are not fixed
                for (int i = 0, ec = EdgeGroup.edges(g).size(); i < ec; ++i) {
                    Edge e = (Edge)EdgeGroup.edges(g).get(i);
                    // Fixed edges add no bends to the group.
                    boolean fixed = icontext.getLayoutModel().isFixed(e, graph);
                    
                    if (halted)
                        return;
                    
                    if (!fixed) {
                        EdgeRouteInfo info = context.getSearchResult().getRouteInfo(e);
                        if (info != null && info.bends != null) {
                            for (Iterator ib = info.bends.asList().iterator(); ib.hasNext();) {
                                Bend bend = (Bend)ib.next();
                                // A bend is added only if the edge's target node is in neither the
                                // incoming nor the outgoing list stored on the bend's owner node.
                                if (!containsEdge(bend.getOwner(), e.target())) {
                                    g.addBend(bend);
                                }
                                
                                if (halted)
                                    break;
                            }
                        }
                    }
                }
                EdgeGroup.setDone(g, true);
            }
            
            if (halted)
                return;
        }
    }
    
    /**
     * Stores the currently routed edge group
     * and clears the caches if necessary.
     *
     * @param context the current routing context
     */
    protected void updateCurrentGroup(RoutingContext context) {
        super.updateCurrentGroup(context);
        if (!active) return;

        // This assumes the group map is present while active. Caches are cleared whenever the
        // group is null or differs from the previous one, so copies survive only across
        // consecutive edges of one group: for the order g1, g1, g2 they are kept at the second
        // edge and cleared at the third.
        currentGroup = (EdgeGroup)getContext().getGraph().getDataProvider(StageController.GROUP_KEY).get(context.getEdge());
        if (currentGroup == null || previousGroup == null
                || !previousGroup.equals(currentGroup)) {
            clearCaches();
        }
        previousGroup = currentGroup;
    }

    /**
     * Clears the bend copy caches.
     */
    private void clearCaches() {
        edgeCopies.clear();
        copiesByGroup.clear();
    }
    
    /**
     * Reroutes the current edge group if any.
     *
     * @param context the current routing context
     */
    protected void routeGroupIfSet(RoutingContext context) {
        if (!active)
            return;
        
        if (currentGroup != null)
            rerouteCurrentGroup(context);
    }

    /**
     * Replaces original edge bends with bend copies, copies
     * the bend values and merges overlapping bends of the
     * edge groups if necessary.
     *
     * @param context the current routing context
     */
    protected void routeEdges(RoutingContext context) {        
        if (!active)
            return;
        
        // collect set of edge groups
        List groups = collectGroups(context);

        // The order matters: routes get their replacement bends first, values are transferred
        // next, and merging then reads the final bends of each route.
        attachEdgeCopies(groups);
        applyCopiedValues(groups);
        mergeDuplicateBends(context, groups);
    }

    /**
     * Returns the distinct groups of the routed edges in first-seen order, or an empty list when
     * no group map is registered.
     */
    private List collectGroups(RoutingContext context) {
        boolean halted = StageController.halted;
        
        Set set = new HashSet();
        List groups = new ArrayList(2);
        DataProvider dp = getContext().getGraph().getDataProvider(StageController.GROUP_KEY);
        for (EdgeCursor cursor = context.getEdges(); cursor.ok(); cursor.next()) {
            Edge edge = cursor.current();
            
            if (dp != null && dp.get(edge) != null) {
                if (set.add(dp.get(edge))) {
                    groups.add(dp.get(edge));
                }
            }
            
            if (halted)
                break;
        }
        return groups;
    }

    /**
     * For each route with recorded copies, replaces every recorded bend in the route with the bend
     * edgeCopies maps it to, and links the following bend, if any, to the replacement.
     */
    private void attachEdgeCopies(List groups) {
        boolean halted = StageController.halted;
        
        // set bend copies
        for (Iterator groupIt = groups.iterator(); groupIt.hasNext();) {
            EdgeGroup group = (EdgeGroup)groupIt.next();
            
            for (int c = 0, size = EdgeGroup.edges(group).size(); c < size; ++c) {
                Edge edge =  (Edge)EdgeGroup.edges(group).get(c);
                Route route = getRoutingContext().getRouteModel().getRoute(edge);
                
                if (halted)
                    break;
                
                if (route != null) {
                    if (copiesByGroup.containsKey(route)) {
                        for (Iterator bI = ((List)copiesByGroup.get(route)).iterator(); 
                                bI.hasNext();) {
                            Bend b = (Bend)bI.next();
                            Bend copy = (Bend)edgeCopies.get(b);
                            int index = route.indexOf(b);
                            route.set(index, copy);
                            // The last position has no successor, so only an inner replacement is
                            // connected onward.
                            if (route.size() > index + 1) {
                                Bend next = route.get(index + 1);
                                next.connect(copy);
                                
                                if (halted)
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For every bend of a group that is a key of edgeCopies, the mapped bend receives its value;
     * groups with no bends are skipped.
     */
    private void applyCopiedValues(List groups) {
        boolean halted = StageController.halted;
        
        // copy values from the bends to their copies
        loop:
        for (Iterator gI = groups.iterator(); gI.hasNext();) {
            EdgeGroup group = (EdgeGroup)gI.next();
            List bends = EdgeGroup.bends(group);
            if (bends.isEmpty())
                continue;
            
            for (Iterator bI = bends.iterator(); bI.hasNext();) {
                Bend b = (Bend)bI.next();
                if (halted)
                    break loop;
                
                if (edgeCopies.containsKey(b)) {
                    ((Bend)edgeCopies.get(b)).setValue(b.getValue());
                    
                    if (halted)
                        break;
                }
            }
        }
    }

    /**
     * Merges overlapping bends of the routes of each edge group. 
     *
     * @param context the current routing context
     * @param groups a List of EdgeGroup instances 
     */
    private void mergeDuplicateBends(RoutingContext context, List groups) {
        // Handles one group at a time. It repeatedly takes the first remaining route's first bend
        // as the key, gathers every route whose first bend matches it, and splits a MergeSegment
        // over their route infos when two or more routes match. The matched routes are then
        // removed. The key route always matches itself, so each pass removes at least one route
        // and the loop ends.
        boolean halted = StageController.halted;
        
        Sentinel spacing = getContext().getLayoutModel().getSentinel();

        // process edge groups separately
        for (Iterator gI = groups.iterator(); gI.hasNext();) {
            EdgeGroup group = (EdgeGroup)gI.next();
            
            // collect the routes of all edges of the current group
            List edges = new ArrayList(EdgeGroup.edges(group).size());
            for (int c = 0, ec = EdgeGroup.edges(group).size(); c < ec; ++c) {
                Edge e = (Edge)EdgeGroup.edges(group).get(c);
                Route route = context.getRouteModel().getRoute(e);
                
                if (halted)
                    break;
                
                // Falls back to the search result's path when the route model has none; edges with
                // neither are left out of merging.
                if (route == null) {
                    route = context.getSearchResult().getPath(e);
                }
                if (route != null) {
                    edges.add(route);
                }
            }

            // split edges into segments and merge their bends
            while (!edges.isEmpty()) {
                Bend bendKey = null;
                List bendPaths = new ArrayList(edges.size());
                List sortedEdges = new ArrayList(edges.size());
                
                if (halted)
                    break;
                
                for (int c = 0; c < edges.size(); ++c) {
                    Route route = (Route)edges.get(c);
                    Bend first = route.get(0);
                    
                    if (halted)
                        break;
                    
                    // A route matches if its first bend equals the key, or if both bends have the
                    // same owner and owner index and either that index is null or the key's value
                    // contains the other bend's value.
                    if (bendKey == null) {
                        bendKey = first;
                        sortedEdges.add(route);
                        bendPaths.add(context.getSearchResult().getRouteInfoOf(route));
                    } else if (bendKey.equals(first)
                            || (bendKey.getOwner().equals(first.getOwner())
                                && bendKey.getOwnerIndex() == first.getOwnerIndex()
                                && (bendKey.getOwnerIndex() == null
                                    || bendKey.getValue().contains(first.getValue())))) {
                        bendPaths.add(context.getSearchResult().getRouteInfoOf(route));
                        sortedEdges.add(route);
                    }
                }
                if (bendPaths.size() > 1) {
                    EntryList segments = new EntryList();
                    segments.add(new MergeSegment(bendPaths, 0, spacing));
                    // Segments are processed first in, first out: each split appends its
                    // sub-segments to the end until none remain.
                    while (!segments.isEmpty()) {
                        MergeSegment segment = (MergeSegment)segments.remove(0);
                        EntryList subSegments = segment.split();
                        
                        if (subSegments.size() > 0) {
                            segments.appendAll(subSegments);
                            
                            if (halted)
                                break;
                        }
                    }
                }
                int edgeCount = edges.size();
                // When every remaining route matched, the list is cleared at once; otherwise only
                // the matched routes are removed and the next pass picks a new key.
                if (edgeCount == sortedEdges.size()) {
                    edges.clear();
                    
                    if (halted)
                        continue;
                    
                } else {
                    edges.removeAll(sortedEdges);
                }
            } 
            
            if (halted)
                break;
        }        
    }

    /**
     * Returns the penalty for the specified bend,
     * if it does not belong to the current edge group.
     *
     * @param bend the value to check   
     * @return the bend penalty
     */
    protected double penaltyFor(Bend bend) {
        // Returns zero when there is no current group or it has no bends. Otherwise a bend outside
        // the group's fixed bends costs the configured bend penalty, and a fixed bend costs zero.
        if (currentGroup == null || EdgeGroup.bends(currentGroup).isEmpty())
            return 0;
        
        if (!EdgeGroup.fixedBends(currentGroup).contains(bend)) {
            return getRoutingContext().getConfiguration().getPenaltySettings().getBendPenalty();
        }
        return 0;
    }
    
    /**
     * Collects the bends of the current edge group
     * and resets their flags.
     *
     * @param bends the list to store the bends
     */
    protected void collectCurrentGroupBends(List bends) {
        boolean halted = StageController.halted;
        
        if (!active || currentGroup == null)
            return;
        
        for (Iterator ei = EdgeGroup.bends(currentGroup).iterator(); ei.hasNext();) {
            Bend bend = (Bend)ei.next();
            
            // Each bend's flag is reset before it is appended to the caller's list; nothing is
            // added when inactive or when there is no current group.
            bend.setFlag(false);
            bends.add(bend);
            
            if (halted)
                break;
        }
    }

    /**
     * Updates the bends of the current edge group
     * for the currently routed edge.
     *
     * @param context the current routing context
     */
    private void rerouteCurrentGroup(RoutingContext context) {
        boolean halted = StageController.halted;
        
        Route route = context.getRouteModel().getRoute(context.getEdge());
        if (route == null) return;
        
        // collect all routable bends of the group
        List items = new ArrayList(route.size());
        HashMap mapping = new HashMap();
        // items receives the original bends in route order, and mapping links each original to the
        // bend that actually sits in the route.
        collectRoutableBends(context, items, mapping);

        // compute new bend values
        for (int c = 0, ec = items.size(); c < ec; ++c) {
            Bend key = (Bend)items.get(c);
            Bend routeBend = (Bend)mapping.get(key);
            EdgeLayout layout = findCopyLayout(route, routeBend);
            if (layout == null) continue;
            LayoutMeasure measure = layout.getMeasure();
            
            // If the layout's measure already contains the route bend's value, that bend stays in
            // the group. Otherwise a new Bend built from the original takes the measure as its
            // value, is recorded in edgeCopies as copy to original, and replaces the route bend in
            // the group.
            if (measure.contains(routeBend.getValue())) {
                currentGroup.addBend(routeBend);
            } else {
                Bend copy = new Bend(key);
                copy.setValue(measure);
                edgeCopies.put(copy, key);
                currentGroup.removeBend(routeBend);
                currentGroup.addBend(copy); 
            }
            
            if (halted)
                break;
        }
    }
    
    /**
     * First asks the route info for the bend's own layout. If there is none, it scans the route's
     * recorded copies for one whose original equals the bend and returns that copy's layout; it
     * returns null when nothing matches.
     */
    private EdgeLayout findCopyLayout(Route route, Bend original) {
        boolean halted = StageController.halted;
        
        EdgeRouteInfo info = getRoutingContext().getSearchResult().getRouteInfoOf(route);
        EdgeLayout layout = info.getLayout(original);
        if (layout != null)
            return layout;
        
        List copies = (List)copiesByGroup.get(route);
        if (copies == null) return null;
        for (Iterator ci = copies.iterator(); ci.hasNext();) {
            Bend copy = (Bend)ci.next();
            Bend key = (Bend)edgeCopies.get(copy);
            
            if (halted)
                break;
            
            if (key.equals(original)) {
                return info.getLayout(copy);
            }
        }
        return null;
    }

    /**
     * Collects the routable bends of the current edge, mapped from
     * their originals, and records which of them are copies.
     *
     * @param context the current routing context
     */
    private void collectRoutableBends(RoutingContext context, List bends, HashMap mapping) {
        boolean halted = StageController.halted;
        
        Route route = context.getRouteModel().getRoute(context.getEdge());
        if (route == null) return;

        // Every bend's cost is reset to zero, even when its owner is excluded or fixed; only bends
        // of routable owners are collected.
        for (int c = 0, ec = route.size(); c < ec; ++c) {
            Bend bend = route.get(c);
            bend.setCost(0.0);
            GraphNode owner = bend.getOwner();
            
            if (!context.isExcluded(owner) && !context.isFixed(owner)) {
                Bend original = edgeCopies.containsKey(bend) ? (Bend)edgeCopies
                        .get(bend)
                        : bend;
                // A bend that is a copy is appended to its route's list, which is created with
                // room for three on first use.
                if (bend != original) {
                    List copies = (List)copiesByGroup.get(route);
                    if (copies == null) {
                        copies = new ArrayList(3);
                        copiesByGroup.put(route, copies);
                    }
                    copies.add(bend);
                }
                mapping.put(original, bend);
                bends.add(original);
            }
            
            if (halted)
                break;
        }
    }
    
    /**
     * A missing attribute list counts as not containing the node, so an owner without either list
     * never matches.
     */
    private boolean containsEdge(GraphNode node, Node item) {
        List incoming = getIncomingEdges(node);
        if (incoming != null && incoming.contains(item))
            return true;
        
        List outgoing = getOutgoingEdges(node);
        return outgoing != null && outgoing.contains(item);
    }
    
    private List getOutgoingEdges(GraphNode node) {
        return (List)node.getAttribute(RouterAttributes.OUTGOING_KEY);
    }
    
    private List getIncomingEdges(GraphNode node) {
        return (List)node.getAttribute(RouterAttributes.INCOMING_KEY);
    }

    /**
     * Package-level static accessors that return the private fields of the given router.
     */
    static EdgeMap getReroutedEdges(PolylineEdgeRouter router) {
        return router.reroutedEdges;
    }

    static DataProvider getSavedEndListener(PolylineEdgeRouter router) {
        return router.savedEndListener;
    }

    static DataProvider getSavedBeginListener(PolylineEdgeRouter router) {
        return router.savedBeginListener;
    }

    static DataProvider getSavedTargetListener(PolylineEdgeRouter router) {
        return router.savedTargetListener;
    }

    static DataProvider getSavedSourceListener(PolylineEdgeRouter router) {
        return router.savedSourceListener;
    }

    static DataProvider getSavedTargetDescriptors(PolylineEdgeRouter router) {
        return router.savedTargetDescriptors;
    }

    static DataProvider getSavedSourceDescriptors(PolylineEdgeRouter router) {
        return router.savedSourceDescriptors;
    }
}
