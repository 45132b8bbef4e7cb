package app.ui;

import java.util.EventListener;

/**
 * OptionsMenu notifies this listener when its options are rebuilt and when a radio choice changes.
 */
public interface OptionsListener extends EventListener {

    /**
     * Receives change notifications together with a holder for the options menu concerned.
     */
    public abstract void onChange(OptionsMenuHolder holder);
}
