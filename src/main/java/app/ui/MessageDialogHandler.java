/*
 * Dialog handler that, after the base handling, shows the message in an error dialog over the
 * frame and always accepts.
 */
package app.ui;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public final class MessageDialogHandler extends AbstractDialogHandler {
    private String title;
    private JFrame frame;

    public MessageDialogHandler(JFrame frame, String title) {
        this.title = title;
        this.frame = frame;
     
    }

    @Override
    public final boolean accepts(String name) {
        super.accepts(name);
        // Blocks until the user dismisses the modal message dialog.
        JOptionPane.showMessageDialog(this.frame, name, this.title, JOptionPane.ERROR_MESSAGE);
        return true;
    }
}
