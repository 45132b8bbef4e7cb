/*
 * Vector graphics factory: selectFileType picks an export type by extension, and createGraphics
 * builds graphics of that type on the stream using a reusable white panel resized to the requested
 * size. Without a selected type createGraphics returns null.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import javax.swing.JPanel;

import org.freehep.graphics2d.VectorGraphics;
import org.freehep.graphicsio.exportchooser.AbstractExportFileType;
import org.freehep.graphicsbase.util.export.ExportFileType;

public final class VectorExporter implements VectorGraphicsFactory {
    private AbstractExportFileType fileType = null;
    private JPanel panel = null;

    public final boolean selectFileType(String fileName) {
        for (Object type : GraphicsFileExporter.fileTypes()) {
            // Matches only if the argument equals one of a type's extension strings; the first
            // listed type that has it wins.
            if (Arrays.asList(((ExportFileType) type).getExtensions()).contains(fileName)) {
                this.fileType = (AbstractExportFileType) type;
                return true;
            }
        }
        this.fileType = null;
        return false;
    }

    @Override
    public final VectorGraphics createGraphics(OutputStream out, Dimension size) throws IOException {
        if (this.panel == null) {
            this.panel = new JPanel();
        }
        if (this.fileType == null) {
            return null;
        }
        this.panel.setSize(size);
        this.panel.setBackground(Color.white);
        return this.fileType.getGraphics(out, this.panel);
    }
}
