package app.ui;

import com.talvitec.model.system.Translator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * The export dialog of a template: writes the template shown in the view, its labels passed
 * through the translator.
 */
final class PsExporter extends GraphicsFileExporter {
	private TemplateView view;
	private Translator translator;

	PsExporter(TemplateView view, Translator translator) {
		this.view = view;
		this.translator = translator;
	}

	@Override
	public boolean exportChart(File file) {
		// The stream is closed even when the export throws. An IOException is rethrown unchecked,
		// so this method never returns false.
		try (OutputStream out = new FileOutputStream(file)) {
			TemplateView.exportTemplate(view.fTemplate, out, this, formatIndex, translator);
			return true;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
