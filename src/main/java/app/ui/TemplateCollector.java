package app.ui;

import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Template;

import java.util.Vector;

/**
 * Visitor which collects a list of templates and their names in a document.
 */
public final class TemplateCollector extends AbstractVisitor {
	private Vector templates;
	private Vector names;

	public TemplateCollector(SystemInspector inspector, Vector templates, Vector names) {
		this.templates = templates;
		this.names = names;
	}

	/**
	 * Both lists grow together, so a template and its name share an index; name may be null.
	 */
	public final void visitTemplate(Template template) {
		this.templates.add(template);
		this.names.add((String) template.getPropertyValue("name"));
	}
}
