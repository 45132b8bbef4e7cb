/*
 * Handles opening a system file. Once the user agrees to drop unsaved changes and close the
 * verifier, it clears the current file, shows the open dialog and loads the chosen path as a file
 * URL. When the simulator is the current view, it also schedules a refresh on the event thread.
 * Read failures are reported through Main.infoError instead of being thrown.
 */
package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.AbstractAction;

public final class OpenSystemAction extends AbstractAction {

    final SystemInspector inspector;

    /**
     * Constructor
     *
     * @param systemInspector System inspector
     */
    public OpenSystemAction(SystemInspector systemInspector) {
        super();
        this.inspector = systemInspector;
    }

    /**
     * Open a system file chosen in the file dialog.
     *
     * @param event
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            if (SystemInspector.confirmDiscardChangesOf(inspector) && SystemInspector.verifierOf(inspector).confirmClose()) {
                // The stored file is cleared before the dialog opens, even if the user then
                // cancels.
                SystemInspector.loadFileOf(inspector).setFile(null);
                if (SystemInspector.loadFileOf(inspector).openFile(SystemInspector.getResourceBundle().getString("si_openSystem"))) {
                    // The URL is built by putting file: in front of the chosen path.
                    inspector.loadSystem(new URL("file:" + SystemInspector.loadFileOf(inspector).getPath()));
                    if (SystemInspector.currentOf(inspector) == SystemInspector.simulatorOf(inspector)) {
                        // invokeLater defers the refresh until the current event has finished.
                        EventQueue.invokeLater(new InspectorRefreshTask(this));
                    }
                }
            }
        } catch (MalformedURLException e) {
            // A malformed URL is rethrown unchecked, whereas an IOException only has its message
            // shown.
            throw new RuntimeException(e);
        } catch (IOException e) {
            Main.infoError.accepts(e.getMessage());
        }
    }

}
