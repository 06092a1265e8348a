/*
 * Lays out and routes one edge at a time for its RoutingGrid owner. layoutEdge records the
 * context's source and target y values, the edge's source point and a node state, and places any
 * labels. routeEdge builds a RouteContext and picks a straight or grid-searched route candidate,
 * then applies it. When the applied end drifts too far from the path end, it reroutes through the
 * grid. The resulting state is written back to the edge view and kept as targetState; the static
 * accessors at the end give package code read access to these fields, and onReset and onDispose
 * clear them.
 */
package app.table;

import app.core.PathSearch;
import app.core.SearchResult;
import app.reflect.Cursor;
import app.reflect.Edge;
import app.reflect.ObjectList;

class EdgeLayouter implements EdgeLayoutHandler {
    
    /**
     * Grid that supplies the default node state; onDispose clears it, while onReset keeps it.
     */
    private RoutingGrid owner;
    
    private app.geom.Point sourcePoint;
    /**
     * Set in layoutEdge to the position of the source point itself, not to a separate target
     * location.
     */
    private app.geom.IntersectionResult targetPoint;
    private NodeState sourceState;
    /**
     * Starts equal to sourceState in layoutEdge and is replaced by the routed state at the end of
     * routeEdge.
     */
    private NodeState targetState;
    private double sourceY;
    private double targetY;
    /**
     * Taken from the label host only when it has labels; otherwise the value from an earlier call
     * stays, and routeEdge clears it when it is not null.
     */
    private LabelLayout labelLayout;
    
    EdgeLayouter(RoutingGrid owner) {
        this.owner = owner;
    }
    
    /****************************************************************************
     * simple edge layout
     ***************************************************************************/
    public void layoutEdge(LayoutContext context) {
        sourceY = context.getSourceY();
        targetY = context.getTargetY();

        EdgeView edgeView = (EdgeView) context.getItem();
        sourcePoint = edgeView.getSourcePoint();
        targetPoint = sourcePoint.getPosition();
        
        //fetch the state of the edge, or the default state of the grid
        Object state = edgeView.getState();
        // Any state that is not a NodeState, including null, falls back to the grid default; this
        // needs owner, which onDispose clears.
        sourceState = (NodeState) ((state instanceof NodeState) ? state : this.owner.getDefaultState());
        targetState = sourceState;
        
        LabelHost edgeRealizer = context.getLabelHost();
        if (edgeRealizer.hasLabels()) {
            labelLayout = edgeRealizer.getLabelLayout();
            labelLayout.setLabels(edgeRealizer.labels);
            // Labels are placed against the span from sourceY to targetY, passed as one
            // IntersectionResult pair.
            labelLayout.place(new app.geom.IntersectionResult(sourceY, targetY), edgeView);
        }
    }
    
    /**
     * Applies the best route candidate to the context, reroutes through the grid when the result
     * lands off the path, and stores the final state on the edge view.
     */
    public void routeEdge(LayoutContext context) {
        boolean intoNestedGraph = Side.flag;
        RouteContext rc = new RouteContext(this, context);
        if(context.isActive()){
            // A visible edge whose realizer type is 1 takes the straight route; every other edge
            // goes through the grid search. Both yield null when the point is not strictly closer
            // than the threshold to the target.
            RouteCandidate result = isSimpleEdge(((EdgeView) context.getItem())
                    .getEdge()) ? computeStraight(rc) : computeRouted(rc);
            ObjectList path = new ObjectList();
            // With no candidate the route is reset and the path stays empty, so applyPath receives
            // an empty list.
            if(result == null) {
                rc.resetRoute();
                if (intoNestedGraph && result != null) {
                    path.add(result);
                    rc.currentState = result.getState(); 
                }
            }else{
                path.add(result);
                rc.currentState = result.getState();                
            }
            
            app.geom.IntersectionResult sp;
            sp = rc.applyPath(path);
            app.geom.Point tp = rc.getEndPoint();

            double scale = rc.getScale();

            // The allowed drift shrinks as the scale grows: scale 0.5 gives 0.1, scale 1 gives
            // 0.1, scale 2 gives 0.05.
            double tolerance = (scale < 1.0) ? 0.1 : 0.1/scale;
            //reroute when the end point is too far from the computed path end
            if (app.geom.IntersectionResult.distance(tp.getPosition(), sp) > tolerance) {
                EdgeRealizer realizer = rc.edgeView.getRealizer();
                rc.point.setPosition(sp);
                // The grid routes from the applied path end using the realizer's source and target
                // sides, and its result becomes the state written back below.
                rc.currentState
                = (NodeState)rc.grid.route(rc.point, realizer, realizer.getSourceSide(), realizer.getTargetSide());
                if (intoNestedGraph) {
                    if (labelLayout != null) labelLayout.clear();
                    rc.resetRoute();
                }
            }
        }else{
            // An inactive context drops any placed labels and the route without computing a
            // candidate.
            if (labelLayout != null) labelLayout.clear();
            rc.resetRoute();
        }
        
        // Reached from both the active and the inactive branch, so the edge view receives the
        // latest state either way.
        targetState =rc.currentState;
        rc.edgeView.setState(rc.currentState);
    }

    /**
     * True only for a visible edge whose realizer reports type 1; the edge's graph must be a
     * RealizerGraph, or the cast throws ClassCastException.
     */
    private boolean isSimpleEdge(Edge edge) {
        EdgeRealizer realizer = ((RealizerGraph) edge.getGraph())
                .getRealizer(edge);
        return edge.isVisible() && realizer.getType() == 1;
    }

    /**
     * clearState nulls the owner, so it is saved first and restored afterwards; sourceY, targetY
     * and targetPoint are left untouched.
     */
    public void onReset(LayoutContext context) {
        RoutingGrid grid = owner;
        clearState();
        owner = grid;
    }

    /**
     * Unlike onReset, this also drops the owner.
     */
    public void onDispose() {
        clearState();
    }

    private void clearState() {
        owner = null;
        labelLayout = null;
        sourcePoint = null;
        sourceState = null;
        targetState = null;
    }

    /**
     * Builds a one-point corridor at the target port's location when the current point lies
     * strictly closer than the threshold to it. The state is searched from the point starting at
     * sourceState. Otherwise it returns null: with threshold 5 and distance 5, for example, the
     * result is null.
     */
    private RouteCandidate computeStraight(RouteContext rc) {
        double threshold = rc.getThreshold();
        RoutingGrid owner = rc.grid;
        app.geom.Point sp = rc.point;
        EdgeRealizer realizer = rc.edgeView.getRealizer();
        NodeState state = owner.findState(sp, realizer, sourceState, (byte)0);
        app.geom.IntersectionResult tp = realizer.getTargetPort().getLocation();
        double distance = app.geom.IntersectionResult.distance(sp.getPosition(), tp);
        if (distance < threshold) {
            Corridor c = new Corridor();
            c.add(tp);
            c.setAnchor(rc.anchor);
            return new RouteCandidate(state, tp, c);
        } else {
            return null;
        }
    }

    /**
     * Finds the state at the current point and locates the target in the point's region. When that
     * target is within the threshold, it searches the grid for hits on the same line as the found
     * state. The closest hit within half the threshold wins; otherwise the located target is used.
     */
    private RouteCandidate computeRouted(RouteContext rc) {
        boolean intoNestedGraph = Side.flag;
        double threshold = rc.getThreshold();

        RoutingGrid owner = rc.grid;
        NodeState source = rc.startState;
        app.geom.Point sp = rc.point;
        EdgeView edgeView = rc.edgeView;
        EdgeRealizer realizer = edgeView.getRealizer();
        Side head = realizer.getSourceSide();
        Side tail = realizer.getTargetSide();
        
        NodeState foundState = owner.findState(sp, realizer, source, (byte)0);
        
        app.geom.IntersectionResult tp = owner.locateTarget(sp.getRegion(), 
                realizer, 
                head, 
                tail, 
                foundState).getPosition();
        
        app.geom.Box bounds = foundState.getBounds();

        // Stays null when the found state has no bounds; hits are then never considered, so the
        // located target is returned with a null corridor.
        Corridor c = null;

        //the corridor spans the bounds of the found state
        if (bounds != null) {
            app.geom.IntersectionResult  lowerLeft 
                    = bounds.getLowerLeft();
            app.geom.IntersectionResult  upperRight 
                    = bounds.getUpperRight();
            c = new Corridor(lowerLeft.getX(), lowerLeft.getY(), upperRight.getX(), upperRight
                    .getY());
            c.setAnchor(rc.anchor);
        }
        
        if (app.geom.IntersectionResult.distance(sp.getPosition(), tp) < threshold) {
            PathSearch ps = new PathSearch();
            ps.setStartState(foundState);
            ps.setGrid(owner);
            ps.setStartPoint(sp);
            ps.setStartSide(edgeView.getStartSide());
            ObjectList hits = owner.search(ps, 
                    realizer, 
                    head, 
                    tail);
            SearchResult winner = null;
            //a search result has to be closer than half the threshold
            double bestDistance = threshold * 0.5;
            Find: {
            if (hits != null && !hits.isEmpty()) {
                // Size that sameLine uses to wrap negative parent indices, one past the realizer's
                // largest index.
                int backNodeIndex = realizer.getMaxIndex()+1;
                for (Cursor cursor = hits.cursor(); cursor.ok(); cursor
                        .next()) {
                    SearchResult hit = (SearchResult) cursor.current();
                    app.geom.IntersectionResult hitPoint = hit.getPoint().getPosition();
                    if (intoNestedGraph) {
                        break Find;
                    }
                    // Every same-line hit widens the corridor, including hits that do not win.
                    if (c != null&&sameLine(foundState
                    ,hit.getState(),backNodeIndex))
                    {
                        c.add(hitPoint);                    
                        double distance = 
                                app.geom.IntersectionResult.distance(hitPoint, tp);
                        // The test is strict. With threshold 10 the bound starts at 5; a hit at 4
                        // wins and lowers the bound to 4, and a later hit at exactly 4 does not
                        // replace it.
                        if (distance < bestDistance) {
                            bestDistance = distance;
                            winner = hit;
                        }
                    }
                }
            }
            if (winner != null) {
                return new RouteCandidate((NodeState)winner.getState()
                        , winner.getPoint().getPosition(), c);
            }
            }
            // Reached when no hit won: falls back to the found state and the located target.
            return new RouteCandidate(foundState, tp, c);
        } else {
            return null;
        }
    }
    
    /****************************************************************************
     * Compares two node states by their parent index (wrapped around
     * nodeListSize) and their level
     ***************************************************************************/
    private static boolean sameLine(Object a, Object b, 
            int nodeListSize) {
        NodeState stateA = (NodeState)a;
        int ia =stateA.getParentIndex();
        // Example with nodeListSize 5: index -1 becomes 4 and matches a state whose index is 4 if
        // the levels agree. Only one wrap is applied, so -6 stays negative.
        ia=(ia<0)?ia+nodeListSize:ia;
        NodeState stateB = (NodeState)b;
        int ib =stateB.getParentIndex();
        ib=(ib<0)?ib+nodeListSize:ib;
        return (ia==ib)&&stateA.getLevel()==stateB.getLevel();
    }

    /**
     * These static accessors give package code read access to the layouter's fields without
     * exposing them.
     */
    static double getSourceY(EdgeLayouter layouter) {
        return layouter.sourceY;
    }

    static double getTargetY(EdgeLayouter layouter) {
        return layouter.targetY;
    }

    static app.geom.IntersectionResult getTargetPoint(EdgeLayouter layouter) {
        return layouter.targetPoint;
    }

    static RoutingGrid getOwner(EdgeLayouter layouter) {
        return layouter.owner;
    }

    static NodeState getTargetState(EdgeLayouter layouter) {
        return layouter.targetState;
    }

    static NodeState getSourceState(EdgeLayouter layouter) {
        return layouter.sourceState;
    }

    static LabelLayout getLabelLayout(EdgeLayouter layouter) {
        return layouter.labelLayout;
    }

    static app.geom.Point getSourcePoint(EdgeLayouter layouter) {
        return layouter.sourcePoint;
    }
}
