/*
 * Holds a configuration name and one handler field per slot type. Every slot starts null and can
 * be assigned by any code in the package.
 */
package app.table;

import app.table.support.LabelLayoutFactory;

/**
 * A named configuration of a GenericNodeRealizer, one handler per slot type.
 */
final class RealizerConfig {
    /**
     * The name is final while every slot stays writable, so a configuration can be filled in after
     * it is created.
     */
    final String name;
    Painter painter;
    ContainsTest containsTest;
    IntersectionTest intersectionTest;
    HotSpotPainter hotSpotPainter;
    HotSpotHitTest hotSpotHitTest;
    UserDataHandler userDataHandler;
    MouseInputEditorProvider mouseInputEditorProvider;
    BoundsChangedHandler boundsChangedHandler;
    LayerHandler layerHandler;
    PortCandidateProvider portCandidateProvider;
    SizeConstraintProvider sizeConstraintProvider;
    LabelLayoutFactory labelLayoutFactory;
    UnionRectCalculator unionRectCalculator;
    Initializer initializer;
    SelectionChangeHandler selectionChangeHandler;
    InsetsProvider insetsProvider;
    TooltipProvider tooltipProvider;

    RealizerConfig(String name) {
        this.name = name;
    }
}
