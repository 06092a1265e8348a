package app.table;

/**
 * A label placed by a model relative to its owner: 1 takes the owner's x, 2 its y, 3 both.
 */
public class ModelLabel extends Label {
    boolean autoFit = true;
    final int model;
    private final LabelOwner owner;

    public ModelLabel(String text, LabelOwner owner, int model) {
        super(text);
        this.owner = owner;
        this.model = model;
    }

    public LabelOwner getOwner() {
        return owner;
    }
}
