package com.talvitec.model.core2;

/**
 * Inserts a template after the given node, or first when after is null.
 */
public class InsertTemplateCommand extends Command {
	private final Document document;
	private final Node after;
	private final Template template;

	public InsertTemplateCommand(Document document, Node after, Template template) {
		this.document = document;
		this.after = after;
		this.template = template;
	}

	public void execute() {
		document.insert(template, after);
	}

	public void undo() {
		document.remove(template);
	}

	/** The template while in the document; once undone, the node it followed, or the document. */
	@Override
	public Element getModifiedElement() {
		// Undo removes the template from the document, which leaves it without a parent, so the
		// selection falls back to the node it followed or to the document.
		if (template.getParent() != null)
			return template;
		return after != null ? after : document;
	}
}
