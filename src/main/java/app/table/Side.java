package app.table;

/**
 * A side of an edge end, passed on as a token.
 */
public class Side {
    static boolean flag;
}
