/*
 * Base for dialog handlers, whose default accepts every name.
 */
package app.ui;

public abstract class AbstractDialogHandler {

    public boolean accepts(String name) {
        return true;
    }
}
