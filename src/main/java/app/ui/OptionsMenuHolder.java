package app.ui;

/**
 * Mutable holder so the options menu reference can be shared and replaced.
 */
public final class OptionsMenuHolder {
    public OptionsMenu optionsMenu;

    /**
     * A new holder is created for each change notification.
     */
    public OptionsMenuHolder(OptionsMenu optionsMenu) {
        this.optionsMenu = optionsMenu;
    }
}
