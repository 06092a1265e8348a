/*
 * Keeps named RealizerConfig bundles of node realizer components and attaches them to
 * GenericNodeRealizer instances. A config is built from a map keyed by component interface
 * classes, stored under its name, and read back class by class through getRealizer. setRealizer
 * and initRealizer set a realizer's config, then run its initializer, refresh and update.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.table.support.LabelLayoutFactory;

public final class RealizerRegistry {
    /**
     * Not stored in configs, so lookups by name never reach it.
     */
    private final RealizerConfig defaultConfig;
    Map configs; // of type String->RealizerConfig
    /**
     * Read-only view over the key set of configs, so names added by register or dropped by
     * removeConfig show up without rebuilding it.
     */
    Set configNames;

    // package access
    RealizerRegistry() {
	defaultConfig = new RealizerConfig("DEFAULT");
	configs = new HashMap();
	configNames = Collections.unmodifiableSet(configs.keySet());
    }

    /**
     * Returns a fresh map on each call; the registry keeps no reference to it.
     */
    public Map createMap() {
	return new HashMap();
    }

    /**
     * Registering a name again replaces the earlier config. Realizers already holding the old
     * config keep it until setRealizer is called again.
     */
    public void register(String configName, Map source) {
	RealizerConfig config = createConfig(configName, source);
	configs.put(configName, config);
    }

    /**
     * Returns null for an unknown name, for a class not listed below, or when the config has no
     * entry for that class. Classes are matched by identity, so passing an implementation class
     * instead of the interface gives null.
     */
    public Object getRealizer(String configName, Class clazz) {
	RealizerConfig config = (RealizerConfig)configs.get(configName);
	if (config == null) {
	    return null;
	}
	if (clazz == Painter.class) return config.painter;
	if (clazz == ContainsTest.class) return config.containsTest;
	if (clazz == IntersectionTest.class) return config.intersectionTest;
	if (clazz == HotSpotPainter.class) return config.hotSpotPainter;
	if (clazz == HotSpotHitTest.class) return config.hotSpotHitTest;
	if (clazz == UserDataHandler.class) return config.userDataHandler;
	if (clazz == MouseInputEditorProvider.class) return config.mouseInputEditorProvider;
	if (clazz == BoundsChangedHandler.class) return config.boundsChangedHandler;
	if (clazz == LayerHandler.class) return config.layerHandler;
	if (clazz == PortCandidateProvider.class) return config.portCandidateProvider;
	if (clazz == SizeConstraintProvider.class) return config.sizeConstraintProvider;
	if (clazz == LabelLayoutFactory.class) return config.labelLayoutFactory;
	if (clazz == UnionRectCalculator.class) return config.unionRectCalculator;
	if (clazz == Initializer.class) return config.initializer;
	if (clazz == SelectionChangeHandler.class) return config.selectionChangeHandler;
	if (clazz == InsetsProvider.class) return config.insetsProvider;
	if (clazz == TooltipProvider.class) return config.tooltipProvider;
	return null;
    }

    RealizerConfig getDefaultConfig() {
	return defaultConfig;
    }
    
    /**
     * Unlike getRealizer, an unknown id throws IllegalArgumentException instead of returning null.
     */
    RealizerConfig getConfig(String id) {
	RealizerConfig config = (RealizerConfig)configs.get(id);
	if (config == null) {
	    throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \""+id+"\"");
	}
	return config;
    }
    
    public void setRealizer(GenericNodeRealizer realizer, String id) {
	RealizerConfig config = getConfig(id);
	// Compares by reference: setting the same registered config again skips reinitialization,
	// while a config replaced by register is applied anew.
	if (realizer.config != config) {
	    realizer.config = config;
	    applyRealizer(realizer);
	}
    }

    public Set getConfigNames() {
	return configNames;
    }

    public void removeConfig(String id) {
	configs.remove(id);
    }

    /**
     * The initializer, when present, runs first; refresh and update follow in that order.
     */
    static void applyRealizer(GenericNodeRealizer realizer) {
	Initializer initializer = realizer.config.initializer;
	if (initializer != null) {
	    initializer.initialize(realizer);
	}
	realizer.refresh();
	realizer.update();
    }
    
    /**
     * The config built here belongs to this realizer only and never enters configs.
     */
    static void initRealizer(GenericNodeRealizer realizer, String id, Map map) {
	realizer.config = createConfig(id, map);
	applyRealizer(realizer);
    }

    /**
     * Components missing from source stay null; a value whose type does not match its class key
     * throws ClassCastException.
     */
    private static RealizerConfig createConfig(String id, Map source) {
	RealizerConfig config = new RealizerConfig(id);
	config.painter = (Painter)source.get(Painter.class);
	config.containsTest = (ContainsTest)source.get(ContainsTest.class);
	config.intersectionTest = (IntersectionTest)source.get(IntersectionTest.class);
	config.hotSpotPainter = (HotSpotPainter)source.get(HotSpotPainter.class);
	config.hotSpotHitTest = (HotSpotHitTest)source.get(HotSpotHitTest.class);
	config.userDataHandler = (UserDataHandler)source.get(UserDataHandler.class);
	config.mouseInputEditorProvider = (MouseInputEditorProvider)source.get(MouseInputEditorProvider.class);
	config.boundsChangedHandler = (BoundsChangedHandler)source.get(BoundsChangedHandler.class);
	config.layerHandler = (LayerHandler)source.get(LayerHandler.class);
	config.portCandidateProvider = (PortCandidateProvider)source.get(PortCandidateProvider.class);
	config.sizeConstraintProvider = (SizeConstraintProvider)source.get(SizeConstraintProvider.class);
	config.labelLayoutFactory = (LabelLayoutFactory)source.get(LabelLayoutFactory.class);
	config.unionRectCalculator = (UnionRectCalculator)source.get(UnionRectCalculator.class);
	config.initializer = (Initializer)source.get(Initializer.class);
	config.selectionChangeHandler = (SelectionChangeHandler)source.get(SelectionChangeHandler.class);
	config.insetsProvider = (InsetsProvider)source.get(InsetsProvider.class);
	config.tooltipProvider = (TooltipProvider)source.get(TooltipProvider.class);
	return config;
    }
    
}
