/*
 * Holds a context name and one handler field per handler type. Every handler starts null and can
 * be assigned by any code in the package.
 */
package app.table;

/**
 * A named set of routing handlers, one per handler type.
 */
final class RoutingContext {
    /**
     * The name is final, but the handlers stay writable, so a context can be filled in after it is
     * created.
     */
    final String name;
    PropertySource propertySource;
    LayoutAdapter layoutAdapter;
    OrthogonalEdgeRouting orthogonalEdgeRouting;
    MultiPortedTargetHandler multiPortedTargetHandler;
    NodePartitionCompactor nodePartitionCompactor;
    PathCalculator pathCalculator;
    PathReader pathReader;
    PathWriter pathWriter;
    EdgePartitioner edgePartitioner;
    EdgeValidator edgeValidator;
    BendHandler bendHandler;
    Layout layout;
    ElasticLayoutHandler elasticLayoutHandler;
    TreeSpacingHandler treeSpacingHandler;
    RadialLayout radialLayout;
    GroupTreePlacer groupTreePlacer;

    RoutingContext(String name) {
        this.name = name;
    }
}
