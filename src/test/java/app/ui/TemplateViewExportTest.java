/*
 * Loads a model from a test resource, draws only its Sender template through a vector exporter set
 * to SVG, and searches the resulting text for location names and edge and location labels.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.PrototypeDocument;
import com.talvitec.model.io2.XMLReader;
import com.talvitec.model.system.EmptyTranslator;

import java.io.ByteArrayOutputStream;
import java.util.Properties;

import org.freehep.graphicsio.svg.SVGGraphics2D;
import org.junit.jupiter.api.Test;

/**
 * The export that Main's --export runs: a template of a model drawn to SVG through
 * TemplateView.exportTemplate.
 */
class TemplateViewExportTest {
	@Test
	void svgExportHoldsLocationNamesAndLabels() throws Exception {
		XMLReader.setXMLResolver(new DtdResolver());
		Document doc = new PrototypeDocument().load(getClass().getResource("two-templates.xml"));
		VectorExporter exporter = new VectorExporter();
		assertTrue(exporter.selectFileType("svg"));
		Properties properties = new Properties();
		// With text left as text rather than shapes, each label appears as character data, so
		// ">text<" can find it.
		properties.setProperty(SVGGraphics2D.TEXT_AS_SHAPES, "false");
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		TemplateView.exportTemplate(doc.getTemplate("Sender"), out, exporter, properties,
				new EmptyTranslator());

		String svg = out.toString("UTF-8");
		// The texts are searched in their XML-escaped form, so "<" appears as "&lt;".
		for (String text : new String[] { "idle", "sent", "x &lt;= 5", "v &lt; 3", "c!", "v = v + 1", "x = 0" }) {
			assertTrue(svg.contains(">" + text + "<"), text);
		}
		assertTrue(!svg.contains("wait"), "only the chosen template is drawn");
	}
}
