/*
 * Four integer constants numbering positions zero through three, shared by implementors.
 */
package app.table;

public interface Anchor {

    int FIRST = 0;

    int SECOND = 1;

    int THIRD = 2;

    int FOURTH = 3;

}
