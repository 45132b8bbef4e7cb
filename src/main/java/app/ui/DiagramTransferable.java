/*
 * Wraps a template as clipboard or drag data and accepts exactly the flavors its transfer handler
 * lists. getTransferData serves the template object itself, XML document text, a rendered image,
 * or vector bytes from the handler's export types, which are keyed by MIME type.
 */
package app.ui;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.PrototypeDocument;
import com.talvitec.model.core2.Template;
import com.talvitec.model.io2.XMLWriter;
import com.talvitec.model.system.EmptyTranslator;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.xml.stream.XMLStreamException;

import org.freehep.graphicsio.exportchooser.AbstractExportFileType;
import org.freehep.graphicsio.svg.SVGExportFileType;
import org.freehep.graphicsio.svg.SVGGraphics2D;

final class DiagramTransferable implements Transferable {
	private Template template;
	private TemplateTransferHandler source;

	public DiagramTransferable(TemplateTransferHandler source, Template template) {
		this.source = source;
		this.template = template;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		DataFlavor[] flavors = this.source.supportedFlavors;
		int count = flavors.length;

		for (int k = 0; k < count; ++k) {
			DataFlavor f = flavors[k];
			if (f.equals(flavor)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Parameters after the first ';' are dropped so the MIME type can match the export-type keys.
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		String mime = flavor.getMimeType();
		int i = mime.indexOf(";");
		if(i >= 0) {
			mime = mime.substring(0, i);
		}

		AbstractExportFileType vgType = (AbstractExportFileType) this.source.exportTypes.get(mime);
		// The checks run in order, so the template, XML, text and image flavors win over an export
		// type registered under the same MIME type.
		if (flavor.equals(source.templateFlavor)) {
			return template;
		} else if (flavor.equals(source.xmlFlavor) || flavor.equals(source.textXmlFlavor) || flavor.equals(DataFlavor.stringFlavor)) {
			try {
				// The clone, not the held template, is imported into a fresh document and inserted
				// there; the written XML is returned as a UTF-8 string.
				Document doc = new Document(new PrototypeDocument());
				Template template = (Template) this.template.clone();
				template.importInto(doc);
				doc.insert(template, null);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				doc.accept(new XMLWriter(out));
				return out.toString("UTF-8");
			} catch (XMLStreamException ex) {
				throw new IOException(ex.getMessage());
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new IOException(ex.getMessage());
			}
		} else if (flavor.equals(DataFlavor.imageFlavor)) {
			return TemplateView.renderImage(this.template, new EmptyTranslator());
		} else if (vgType != null) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			ExportGraphicsAdapter out2 = new ExportGraphicsAdapter(this, vgType);
			Properties params = new Properties();
			// SVG output is written uncompressed; other export types get empty parameters.
			if (vgType instanceof SVGExportFileType) {
				params.setProperty(SVGGraphics2D.COMPRESS, "false");
			}

			TemplateView.exportTemplate(this.template, buffer, out2, params, new EmptyTranslator());
			return buffer.toByteArray();
		} else {
			throw new UnsupportedFlavorException(flavor);
		}
	}

	public DataFlavor[] getTransferDataFlavors() {
		return this.source.supportedFlavors;
	}
}
