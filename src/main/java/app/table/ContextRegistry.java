/*
 * Keeps named routing contexts, each a bundle of strategy objects keyed by their interface class,
 * plus one built-in default context held apart from the named ones. Callers build a handler map
 * (defaultHandlers gives a starting one), pass it to register, then fetch single strategies with
 * lookup or switch a holder to a context with activate. The name set returned by keys is a
 * read-only live view of the map's keys, so it follows later register and unregister calls.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ContextRegistry {

    /**
     * Built in the constructor and never put in the contexts map, so lookup and activate cannot
     * reach it by name.
     */
    private final RoutingContext defaultContext;

    Map contexts;
    Set names;

    public ContextRegistry() {

        // create and init default path finding strategy
        defaultContext = new RoutingContext("DEFAULT");
        defaultContext.bendHandler = new DefaultBendHandler(); // default bend handler
        defaultContext.pathCalculator = new DefaultPathCalculator(); // default path calculator

        contexts = new HashMap();
        names = Collections.unmodifiableSet(contexts.keySet());
    }

    /**
     * Returns a fresh mutable map with new instances of the two strategies register insists on, so
     * a caller can add its own entries and pass it straight to register.
     */
    public Map defaultHandlers() {
        Map map = new HashMap();
        map.put(BendHandler.class, new DefaultBendHandler());
        map.put(PathCalculator.class, new DefaultPathCalculator());
        return map;
    }

    public void register(String name, Map handlers) {
        RoutingContext context = new RoutingContext(name);

        // Strategy classes absent from the map leave their field null; only the two checked below
        // are mandatory.
        context.propertySource = (PropertySource) handlers.get(PropertySource.class);
        context.layoutAdapter = (LayoutAdapter) handlers.get(LayoutAdapter.class);
        context.orthogonalEdgeRouting = (OrthogonalEdgeRouting) handlers.get(OrthogonalEdgeRouting.class);
        context.multiPortedTargetHandler = (MultiPortedTargetHandler) handlers.get(MultiPortedTargetHandler.class);
        context.nodePartitionCompactor = (NodePartitionCompactor) handlers.get(NodePartitionCompactor.class);
        context.pathCalculator = (PathCalculator) handlers.get(PathCalculator.class);
        context.pathReader = (PathReader) handlers.get(PathReader.class);
        context.pathWriter = (PathWriter) handlers.get(PathWriter.class);
        context.edgePartitioner = (EdgePartitioner) handlers.get(EdgePartitioner.class);
        context.edgeValidator = (EdgeValidator) handlers.get(EdgeValidator.class);
        context.bendHandler = (BendHandler) handlers.get(BendHandler.class);
        context.layout = (Layout) handlers.get(Layout.class);
        context.elasticLayoutHandler = (ElasticLayoutHandler) handlers.get(ElasticLayoutHandler.class);
        context.treeSpacingHandler = (TreeSpacingHandler) handlers.get(TreeSpacingHandler.class);
        context.radialLayout = (RadialLayout) handlers.get(RadialLayout.class);
        context.groupTreePlacer = (GroupTreePlacer) handlers.get(GroupTreePlacer.class);

        // Both checks run before the put, so a rejected map leaves any context already stored
        // under this name in place, while an accepted one replaces it.
        if (context.pathCalculator == null)
            throw new IllegalArgumentException("Need PathCalculator instance!");
        if (context.bendHandler == null)
            throw new IllegalArgumentException("Need BendHandler instance!");

        contexts.put(name, context);
    }

    /**
     * Matches strategy by class identity, so a subclass or any unlisted class falls through to
     * null, as does an unknown name.
     */
    public Object lookup(String name, Class strategy) {
        RoutingContext rc = (RoutingContext) contexts.get(name);
        if (rc == null)
            return null;
        if (strategy == PropertySource.class)
            return rc.propertySource;
        else if (strategy == LayoutAdapter.class)
            return rc.layoutAdapter;
        else if (strategy == OrthogonalEdgeRouting.class)
            return rc.orthogonalEdgeRouting;
        else if (strategy == MultiPortedTargetHandler.class)
            return rc.multiPortedTargetHandler;
        else if (strategy == NodePartitionCompactor.class)
            return rc.nodePartitionCompactor;
        else if (strategy == PathCalculator.class)
            return rc.pathCalculator;
        else if (strategy == PathReader.class)
            return rc.pathReader;
        else if (strategy == PathWriter.class)
            return rc.pathWriter;
        else if (strategy == EdgePartitioner.class)
            return rc.edgePartitioner;
        else if (strategy == EdgeValidator.class)
            return rc.edgeValidator;
        else if (strategy == BendHandler.class)
            return rc.bendHandler;
        else if (strategy == Layout.class)
            return rc.layout;
        else if (strategy == ElasticLayoutHandler.class)
            return rc.elasticLayoutHandler;
        else if (strategy == TreeSpacingHandler.class)
            return rc.treeSpacingHandler;
        else if (strategy == RadialLayout.class)
            return rc.radialLayout;
        else if (strategy == GroupTreePlacer.class)
            return rc.groupTreePlacer;
        return null;
    }


    RoutingContext getContext() {
        return defaultContext;
    }

    public void activate(ClassRefs holder, String name) {
        RoutingContext rc = (RoutingContext) contexts.get(name);
        if (rc == null)
            throw new IllegalArgumentException();

        // Work happens only when the holder is not already on this context, so activating the
        // current context again fires neither the tree spacing callback nor contextChanged; the
        // handler is told before the holder.
        if (ClassRefs.contextOf(holder) != rc) {
            ClassRefs.setContext(holder, rc);

            if (ClassRefs.contextOf(holder).treeSpacingHandler != null)
                ClassRefs.contextOf(holder).treeSpacingHandler.activated(holder);

            holder.contextChanged();
        }
    }

    public Set keys() {
        return names;
    }

    /**
     * Removing an unknown name does nothing; the keys view drops the name at once.
     */
    public void unregister(String name) {
        contexts.remove(name);
    }

}
