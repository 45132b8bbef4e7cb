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

	@Override
	public Element getModifiedElement() {
		return after != null ? after : document;
	}
}
