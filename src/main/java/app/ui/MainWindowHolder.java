package app.ui;

/**
 * Mutable holder so the main window reference can be shared and replaced.
 */
public final class MainWindowHolder {
    public OptionsMenu mainWindow;

    public MainWindowHolder(OptionsMenu mainWindow) {
        this.mainWindow = mainWindow;
    }
}
