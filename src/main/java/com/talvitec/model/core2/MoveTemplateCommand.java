/*
 * Reorders a template as one undo step: execute records the template's current predecessor and
 * then relinks it after the target, and undo relinks it after that recorded node, so undo needs a
 * prior execute.
 */
package com.talvitec.model.core2;

/**
 * Moves a template after the given node, or first when after is null; fires afterMove.
 */
public class MoveTemplateCommand extends Command {
	private final Document document;
	private final Node after;
	private final Template template;
	private Node oldAfter;

	public MoveTemplateCommand(Document document, Node after, Template template) {
		this.document = document;
		this.after = after;
		this.template = template;
	}

	public void execute() {
		oldAfter = template.getPrevious();
		moveAfter(oldAfter, after);
	}

	public void undo() {
		moveAfter(after, oldAfter);
	}

	private void moveAfter(Node from, Node to) {
		// Skips linking the template after itself, and fires nothing then.
		if (to != template) {
			document.link(template, to);
			template.fire(l -> l.afterMove(from, to));
		}
	}

	@Override
	public Element getModifiedElement() {
		return template;
	}
}
