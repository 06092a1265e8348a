package app.table;

/**
 * Something whose active routing context a ContextRegistry switches. It starts on the
 * registry's default context.
 */
public class ClassRefs {
    private RoutingContext context;

    public ClassRefs(ContextRegistry registry) {
        context = registry.getContext();
    }

    static RoutingContext contextOf(ClassRefs t) {
        return t.context;
    }

    static void setContext(ClassRefs t, RoutingContext rc) {
        t.context = rc;
    }

    /**
     * Called after the active context has changed; subclasses override it.
     */
    public void contextChanged() {
    }
}
