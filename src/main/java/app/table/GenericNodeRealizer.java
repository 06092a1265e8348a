package app.table;

import java.util.Map;

/**
 * A realizer whose behaviour comes from a configuration of the shared registry.
 */
public class GenericNodeRealizer extends Realizer {
    private static final RealizerRegistry REGISTRY = new RealizerRegistry();

    RealizerConfig config;

    public GenericNodeRealizer() {
        config = REGISTRY.getDefaultConfig();
    }

    /**
     * Gives this realizer its own configuration, which the registry does not list.
     */
    public GenericNodeRealizer(String id, Map handlers) {
        RealizerRegistry.initRealizer(this, id, handlers);
    }

    public static RealizerRegistry getRegistry() {
        return REGISTRY;
    }

    /**
     * Called after a configuration is applied; subclasses override it.
     */
    public void refresh() {
    }

    /**
     * Called after refresh; subclasses override it.
     */
    public void update() {
    }
}
