/*
 * Kinds of canvas item, used to choose editors and popup menus for the item at an index.
 */
package app.ui;

public enum ElementKind {

    LOCATION, STATENAME, INVARIANT, BRANCH_POINT, TRANSITION, SELECT, GUARD, SYNC, ASSIGNMENT, PROBABILITY, NAIL, START, END;

    public static ElementKind[] all() {
        return values().clone();
    }
}
