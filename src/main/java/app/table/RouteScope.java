package app.table;

import java.util.HashMap;

/**
 * Maps the original edges to their copies in one location.
 */
class RouteScope extends HashMap {
}
