package app.ui;

/**
 * Mutable holder so the main window reference can be shared and replaced.
 */
public final class MainWindowHolder {
    public MainWindow mainWindow;

    public MainWindowHolder(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }
}
