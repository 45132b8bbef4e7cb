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
        int c;
        // Option type 0 is YES_NO_OPTION and result 0 is YES_OPTION, so only Yes accepts; closing
        // the dialog rejects.
        c = JOptionPane.showConfirmDialog(frame, message, title, 0);
        return c == 0;
    }

    private String title;
    private JFrame frame;
}
