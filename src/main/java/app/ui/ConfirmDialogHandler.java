/*
 * Dialog handler that asks a yes/no question in a confirm dialog over the given frame and returns
 * true only when Yes is chosen; closing the dialog counts as no.
 */
package app.ui;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public final class ConfirmDialogHandler extends AbstractDialogHandler {

    public ConfirmDialogHandler(JFrame frame, String title) {
        this.title = title;
        this.frame = frame;
    }

    @Override
    public final boolean accepts(String message) {
        super.accepts(message);
        return JOptionPane.showConfirmDialog(frame, message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    private String title;
    private JFrame frame;
}
