package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;

/**
 * Shows one line of the verifier's status list in a monospaced font; a line holding newlines is
 * shown on several rows.
 */
public final class StatusCellRenderer extends JTextArea implements ListCellRenderer {

    /**
     * The verifier argument is not kept. One component draws every cell, so text and colours are
     * set again on each call.
     */
    public StatusCellRenderer(Verifier verifier) {
        super();
        setFont(new Font("Monospaced", Font.PLAIN, 12));
    }

    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
        // String.valueOf shows a null value as "null".
        setText(String.valueOf(value));
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        return this;
    }
}
