/*
 * Routes the edges of a source graph into copied graphs during a nested graph copy, with one
 * router per graph level. For a target graph, assignEdges walks the router's edges and reinserts
 * copies whose end nodes both lie there. It collects the remaining edges and routes them with a
 * RouteStep built from the copier's grouping and scope for that graph. createChild then hands the
 * original edges of the mapped copies to a new child router, while finish only routes.
 */
package app.table;

import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.Graph;
import app.reflect.Node;
import app.reflect.PointStore;

final class PathRouter extends AbstractGraphScope {
    /**
     * Copier whose edge maps, grouping and scope are read through its static helpers.
     */
    private final GraphCopier outer;

    PathRouter(GraphCopier outer, Graph graph) {
	super(graph);
        this.outer=outer;
    }

    PathRouter(GraphCopier outer, Graph graph, Edge e) {
	super(graph, e);
        this.outer=outer;
    }

    public GraphScope createChild(Graph graph) {
        PathRouter child = new PathRouter(outer, graph);
        assignEdges(graph, child);
        return child;
    }

    public void finish(Graph graph) {
        assignEdges(graph, null);
    }

    //routes the edges whose copies do not lie in the given graph, then
    //hands the mapped edges to the child router
    private void assignEdges(Graph location, PathRouter child) {
        
        boolean intoNestedGraph= Side.flag;
        PointStore path = new PointStore();
        EdgeCursor cursor = edgeList.edges();
        Edge rover=null;
        Edge edge=null;
        boolean assignPending;
        
        while (true) {
            if (cursor.ok()) {
                rover = cursor.edge();
                // Null when the edge has no copy for this location; such edges go straight to the
                // routing list.
                Edge copy = GraphCopier.getCopiedEdge(outer,sourceGraph,rover,location);
                edge = copy;
                if (intoNestedGraph) {
                    assignPending = true;
                    break;
                }
                Select: {
                    if (edge != null) {
                        // A copy with no graph has been removed, and it is reinserted only into
                        // the location.
                        if (copy.getGraph() == null) {
                            Node source = copy.getSource();
                            Node target = copy.getTarget();
                            //reinsert the copy when both of its end nodes lie in the graph
                            if (source != null && source.getGraph() == location
                                    && target != null && target.getGraph() == location) {
                                location.reinsertEdge(copy);
                                if (!intoNestedGraph) {
                                    break Select;
                                }
                            }
                            // The copy is removed but an end node is missing or lies elsewhere, so
                            // the original edge is routed instead.
                            path.add(rover);
                            if (!intoNestedGraph) {
                                break Select;
                            }
                        }
                        // Copies already in the location need nothing; copies held by another
                        // graph are routed.
                        if (copy.getGraph() != location) {
                            path.add(rover);
                            if(intoNestedGraph){
                                path.add(rover);
                            }
                        }
                    } else {
                        path.add(rover);
                    }
                }
                cursor.next();
                if (!intoNestedGraph) {
                    continue;
                }
            }
            
            // Routing runs once, after the cursor is exhausted, over all collected edges.
            if (!path.isEmpty()) {
                app.grouping.Grouping grouping = GraphCopier.getGrouping(outer,location);
                RouteScope scope = GraphCopier.getScope(outer,location);
                
                RouteStep step = new RouteStep(outer,grouping,scope);
                step.apply(sourceGraph, path.cursor(), location, null);
            }
            // finish passes no child, so it stops after routing.
            if (child == null) {
                return;
            }
            // The second pass restarts at the first edge, looks up the original edge for each
            // listed edge, and hands the non-null ones to the child.
            cursor=edgeList.edges();
            assignPending = false;
            break;
        }
        
        while (true) {
            if (!assignPending) {
                if (cursor.ok()) {
                    rover = GraphCopier.getOriginalEdge(outer, sourceGraph, cursor.edge(), location);
                    edge = rover;
                    assignPending = true;
                    continue;
                }
                break;
            }
            if (edge != null) {
                child.assignEdge(rover);
            }
            cursor.next();
            if (intoNestedGraph) {
                break;
            }
            assignPending = false;
        }
    }
}
