/*
 * Renders list entries that are ExportFileType objects by their file filter's description. Any
 * other value is shown as the default list renderer shows it.
 */
package app.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.freehep.graphicsbase.util.export.ExportFileType;

final class ExportFileCellRenderer extends DefaultListCellRenderer {
    ExportFileCellRenderer() {
    }

    /**
     * Displays {@link ExportFileType ExportFileTypes} by the description
     * of their file filter.
     * @return this renderer
     */
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The superclass call sets colours, font and a default text from the value. The text is
        // then replaced only for export types.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof ExportFileType) {
            ExportFileType fileType = (ExportFileType) value;
            setText(fileType.getFileFilter().getDescription());
        }
        return this;
    }
}
