package app.table;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class RegistryTest {

    static class Refs extends ClassRefs {
        final List calls = new ArrayList();

        Refs(ContextRegistry r) {
            super(r);
        }

        public void contextChanged() {
            calls.add("changed");
        }
    }

    static final List CALLS = new ArrayList();

    static class Recording extends GenericNodeRealizer {
        Recording() {
        }

        Recording(String id, Map m) {
            super(id, m);
        }

        public void refresh() {
            CALLS.add("refresh");
        }

        public void update() {
            CALLS.add("update");
        }
    }

    static final Initializer INIT = new Initializer() {
        public void initialize(GenericNodeRealizer g) {
            CALLS.add("init");
        }
    };

    @Test
    public void contextsAreRegisteredLookedUpActivatedAndRemoved() {
        ContextRegistry r = new ContextRegistry();
        Map handlers = r.defaultHandlers();
        final Refs[] seen = new Refs[1];
        handlers.put(TreeSpacingHandler.class, new TreeSpacingHandler() {
            public void activated(ClassRefs refs) {
                seen[0] = (Refs) refs;
                ((Refs) refs).calls.add("activated");
            }
        });
        r.register("ortho", handlers);
        Set keys = r.keys();
        assertEquals(Set.of("ortho"), keys);

        assertSame(handlers.get(BendHandler.class), r.lookup("ortho", BendHandler.class));
        assertTrue(r.lookup("ortho", BendHandler.class) instanceof DefaultBendHandler);
        assertNull(r.lookup("ortho", Layout.class));
        assertNull(r.lookup("DEFAULT", BendHandler.class));

        Refs t = new Refs(r);
        assertEquals("DEFAULT", ClassRefs.contextOf(t).name);
        r.activate(t, "ortho");
        assertEquals("ortho", ClassRefs.contextOf(t).name);
        assertSame(t, seen[0]);
        assertEquals(Arrays.asList("activated", "changed"), t.calls);
        r.activate(t, "ortho");
        assertEquals(2, t.calls.size());

        r.unregister("ortho");
        r.unregister("never");
        assertTrue(keys.isEmpty());
        assertEquals("ortho", ClassRefs.contextOf(t).name);
    }

    @Test
    public void realizerConfigsAreRegisteredAndApplied() {
        RealizerRegistry reg = GenericNodeRealizer.getRegistry();
        Map m = reg.createMap();
        m.put(Initializer.class, INIT);
        reg.register("round", m);
        assertSame(INIT, reg.getRealizer("round", Initializer.class));
        assertNull(reg.getRealizer("round", Painter.class));
        assertNull(reg.getRealizer("square", Initializer.class));
        assertTrue(reg.getConfigNames().contains("round"));

        Recording g = new Recording();
        assertEquals("DEFAULT", g.config.name);
        CALLS.clear();
        reg.setRealizer(g, "round");
        assertEquals(Arrays.asList("init", "refresh", "update"), CALLS);
        reg.setRealizer(g, "round");
        assertEquals(3, CALLS.size());

        CALLS.clear();
        new Recording("solo", m);
        assertEquals(Arrays.asList("init", "refresh", "update"), CALLS);
        assertFalse(reg.getConfigNames().contains("solo"));

        reg.removeConfig("round");
        assertFalse(reg.getConfigNames().contains("round"));
        assertEquals("round", g.config.name);
    }

    @Test
    public void checkedMistakesStoreAndSwitchNothing() {
        ContextRegistry r = new ContextRegistry();
        r.register("ortho", r.defaultHandlers());
        Object bends = r.lookup("ortho", BendHandler.class);

        Map noCalculator = r.defaultHandlers();
        noCalculator.remove(PathCalculator.class);
        Map noBends = r.defaultHandlers();
        noBends.remove(BendHandler.class);
        Map[] maps = {noCalculator, noBends};
        String[] messages = {"Need PathCalculator instance!", "Need BendHandler instance!"};
        for (int i = 0; i < 2; i++) {
            try {
                r.register("ortho", maps[i]);
                fail();
            } catch (IllegalArgumentException e) {
                assertEquals(messages[i], e.getMessage());
            }
        }
        assertSame(bends, r.lookup("ortho", BendHandler.class));

        Refs t = new Refs(r);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> r.activate(t, "missing"));
        assertNull(e.getMessage());
        assertEquals("DEFAULT", ClassRefs.contextOf(t).name);
        assertTrue(t.calls.isEmpty());

        RealizerRegistry reg = GenericNodeRealizer.getRegistry();
        e = assertThrows(IllegalArgumentException.class, () -> reg.setRealizer(new GenericNodeRealizer(), "missing"));
        assertEquals("Given configuration for GenericNodeRealizer does not exist: \"missing\"", e.getMessage());
    }
}
