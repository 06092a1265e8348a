/*
 * Mutable holder for the settings of a path search: start state, grid, start point and start side,
 * each stored as given by its setter and null until set.
 */
package app.core;

import app.geom.Point;

/**
 * The settings of a path search on a grid.
 */
public class PathSearch {
    private Object startState;
    private Object grid;
    private Point startPoint;
    private Object startSide;

    public PathSearch() {
    }

    public void setStartState(Object s) {
        startState = s;
    }

    public Object getStartState() {
        return startState;
    }

    public void setGrid(Object g) {
        grid = g;
    }

    public void setStartPoint(Point p) {
        startPoint = p;
    }

    public void setStartSide(Object s) {
        startSide = s;
    }
}
