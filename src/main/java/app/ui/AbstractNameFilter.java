package app.ui;

public abstract class AbstractNameFilter {

    /**
     * Accepts every name, including null, unless a subclass overrides it.
     */
    public boolean accepts(String name) {
        return true;
    }
}
