package app.table;

import app.reflect.ObjectList;

/**
 * Holds the label points of an element and their layout.
 */
public class LabelHost {
    ObjectList labels;
    private final LabelLayout layout = new LabelLayout();

    public LabelHost(ObjectList labels) {
        this.labels = labels;
    }

    boolean hasLabels() {
        return labels != null && !labels.isEmpty();
    }

    LabelLayout getLabelLayout() {
        return layout;
    }
}
