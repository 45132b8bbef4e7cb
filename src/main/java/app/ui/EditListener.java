package app.ui;

import java.util.EventListener;

public interface EditListener extends EventListener {

    /**
     * Receives change notifications together with a holder for the window concerned.
     */
    public abstract void onChange(MainWindowHolder windowHolder);
}
