package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JPanel;

import org.freehep.graphics2d.VectorGraphics;
import org.freehep.graphicsio.exportchooser.AbstractExportFileType;

/**
 * Makes graphics of one export file type, for a template dragged out as a picture.
 */
final class ExportGraphicsAdapter implements VectorGraphicsFactory {
	private AbstractExportFileType type;

	ExportGraphicsAdapter(DiagramTransferable source, AbstractExportFileType type) {
		this.type = type;
	}

	@Override
	public VectorGraphics createGraphics(OutputStream out, Dimension size) throws IOException {
		// The panel only carries the size and white background for the file type and is not added
		// to any window. This matches GraphicsFileExporter.createGraphics.
		JPanel page = new JPanel();
		page.setSize(size);
		page.setBackground(Color.white);
		return type.getGraphics(out, page);
	}
}
