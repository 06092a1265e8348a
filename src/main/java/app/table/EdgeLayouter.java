package app.table;

import app.core.PathSearch;
import app.core.SearchResult;
import app.reflect.Cursor;
import app.reflect.Edge;
import app.reflect.ObjectList;

/**
 * Holds per-edge layout state set by layoutEdge and routeEdge and read through the static
 * accessors.
 */
class EdgeLayouter implements EdgeLayoutHandler {
    
    private RoutingGrid owner;
    
    private app.geom.Point sourcePoint;
    private app.geom.IntersectionResult targetPoint;
    private NodeState sourceState;
    private NodeState targetState;
    private double sourceY;
    private double targetY;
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

        EdgeView edge_ = (EdgeView) context.getItem();
        sourcePoint = edge_.getSourcePoint();
        // targetPoint starts at the source point's position.
        targetPoint = sourcePoint.getPosition();
        
        //fetch the state of the edge, or the default state of the grid
        Object s_ = edge_.getState();
        // Any state that is not a NodeState, including null, falls back to the grid default; this
        // needs owner, which onDispose clears.
        sourceState = (NodeState) ((s_ instanceof NodeState) ? s_ : this.owner.getDefaultState());
        // Both ends start with the same state; routeEdge later replaces targetState.
        targetState = sourceState;
        
        LabelHost edgeRealizer = context.getLabelHost();
        // Without labels, labelLayout keeps whatever value it had before.
        if (edgeRealizer.hasLabels()) {
            labelLayout = edgeRealizer.getLabelLayout();
            labelLayout.setLabels(edgeRealizer.labels);
            labelLayout.place(new app.geom.IntersectionResult(sourceY, targetY), (EdgeView)context.getItem());
        }
    }
    
    public void routeEdge(LayoutContext context) {
        boolean intoNestedGraph = Side.flag;
        RouteContext rc = new RouteContext(this, context);
        if(context.isActive()){
            // Visible edges of type 1 try the straight route, all others the search; both give
            // null when the target is not within the threshold.
            RouteCandidate result = isSimpleEdge(((EdgeView) context.getItem())
                    .getEdge()) ? computeStraight(rc) : computeRouted(rc);
            ObjectList path = new ObjectList();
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

            // Tolerance for the end-point mismatch: 0.1 below scale 1, otherwise 0.1/scale, e.g.
            // scale 4 gives 0.025.
            double doubleBend = (scale < 1.0) ? 0.1 : 0.1/scale;
            //reroute when the end point is too far from the computed path end
            if (app.geom.IntersectionResult.distance(tp.getPosition(), sp) > doubleBend) {
                EdgeRealizer q = rc.edgeView.getRealizer();
                rc.point.setPosition(sp);
                rc.currentState
                = (NodeState)rc.grid.route(rc.point, q, q.getSourceSide(), q.getTargetSide());
                if (intoNestedGraph) {
                    if (labelLayout != null) labelLayout.clear();
                    rc.resetRoute();
                }
            }
        }else{
            if (labelLayout != null) labelLayout.clear();
            rc.resetRoute();
        }
        
        // Both targetState and the edge's stored state take the context's final state, also when
        // the context was inactive.
        targetState =rc.currentState;
        rc.edgeView.setState(rc.currentState);
    }

    private boolean isSimpleEdge(Edge q) {
        EdgeRealizer Q = ((RealizerGraph) q.getGraph())
                .getRealizer(q);
        return q.isVisible() && Q.getType() == 1;
    }

    public void onReset(LayoutContext context) {
        RoutingGrid grid = owner;
        clearState();
        owner = grid;
    }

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

    private RouteCandidate computeStraight(RouteContext rc) {
        double minimalDimensionCoefficient = rc.getThreshold();
        RoutingGrid owner = rc.grid;
        app.geom.Point sp = rc.point;
        EdgeRealizer q = rc.edgeView.getRealizer();
        NodeState t = owner.findState(sp, q, sourceState, (byte)0);
        app.geom.IntersectionResult tp = q.getTargetPort().getLocation();
        double dd = app.geom.IntersectionResult.distance(sp.getPosition(), tp);
        // A straight route only when the source point lies closer to the target port than the
        // threshold; its corridor holds just the port location.
        if (dd < minimalDimensionCoefficient) {
            Corridor c = new Corridor();
            c.add(tp);
            c.setAnchor(rc.anchor);
            return new RouteCandidate(t, tp, c);
        } else {
            return null;
        }
    }

    private RouteCandidate computeRouted(RouteContext rc) {
        boolean BOZ = Side.flag;
        double minimalDimensionCoefficient = rc.getThreshold();

        RoutingGrid owner = rc.grid;
        NodeState source = rc.startState;
        app.geom.Point sp = rc.point;
        EdgeView Q = rc.edgeView;
        EdgeRealizer q = Q.getRealizer();
        Side head = q.getSourceSide();
        Side tail = q.getTargetSide();
        
        NodeState sourcePartnerCrossReference = owner.findState(sp, q, source, (byte)0);
        
        app.geom.IntersectionResult tp = owner.locateTarget(sp.getRegion(), 
                q, 
                head, 
                tail, 
                sourcePartnerCrossReference).getPosition();
        
        app.geom.Box b_source = sourcePartnerCrossReference.getBounds();

        Corridor c = null;

        //the corridor spans the bounds of the found state
        if (b_source != null) {
            app.geom.IntersectionResult  b_llu 
                    = b_source.getLowerLeft();
            app.geom.IntersectionResult  b_urd 
                    = b_source.getUpperRight();
            c = new Corridor(b_llu.getX(), b_llu.getY(), b_urd.getX(), b_urd
                    .getY());
            c.setAnchor(rc.anchor);
        }
        
        // The search runs only when the located target is within the threshold; otherwise no
        // candidate is returned.
        if (app.geom.IntersectionResult.distance(sp.getPosition(), tp) < minimalDimensionCoefficient) {
            PathSearch ps = new PathSearch();
            ps.setStartState(sourcePartnerCrossReference);
            ps.setGrid(owner);
            ps.setStartPoint(sp);
            ps.setStartSide(Q.getStartSide());
            ObjectList slist = owner.search(ps, 
                    q, 
                    head, 
                    tail);
            SearchResult winner = null;
            //a search result has to be closer than half the threshold
            double threshold = minimalDimensionCoefficient * 0.5;
            Find: {
            if (slist != null && !slist.isEmpty()) {
                // One past the largest index, used by sameLine to wrap negative parent indices.
                int backNodeIndex = q.getMaxIndex()+1;
                for (Cursor c2 = slist.cursor(); c2.ok(); c2
                        .next()) {
                    SearchResult aProperty = (SearchResult) c2.current();
                    app.geom.IntersectionResult ejectionPoint = aProperty.getPoint().getPosition();
                    if (BOZ) {
                        break Find;
                    }
                    // Only hits on the same line as the start state count, and each of them also
                    // extends the corridor, even when it does not win.
                    if (c != null&&sameLine(sourcePartnerCrossReference
                    ,aProperty.getState(),backNodeIndex))
                    {
                        c.add(ejectionPoint);                    
                        double jd = 
                                app.geom.IntersectionResult.distance(ejectionPoint, tp);
                        if (jd < threshold) {
                            threshold = jd;
                            winner = aProperty;
                        }
                    }
                }
            }
            if (winner != null) {
                return new RouteCandidate((NodeState)winner.getState()
                        , winner.getPoint().getPosition(), c);
            }
            }
            // With no winning hit, the found start state and the located target are used.
            return new RouteCandidate(sourcePartnerCrossReference, tp, c);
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
        NodeState A = (NodeState)a;
        int ia =A.getParentIndex();
        // Wraps once: with nodeListSize 5, -1 becomes 4 and so equals 4, while -6 becomes -1.
        ia=(ia<0)?ia+nodeListSize:ia;
        NodeState B = (NodeState)b;
        int ib =B.getParentIndex();
        ib=(ib<0)?ib+nodeListSize:ib;
        return (ia==ib)&&A.getLevel()==B.getLevel();
    }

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
