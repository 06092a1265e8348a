package app.grouping;

import java.util.HashMap;

/**
 * Maps the original nodes to the nodes that stand for them in one location.
 */
public class Grouping extends HashMap {
}
