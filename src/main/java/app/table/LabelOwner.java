package app.table;

/**
 * What a label can be placed against.
 */
public interface LabelOwner {
    double getX();

    double getY();
}
