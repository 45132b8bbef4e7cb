package com.talvitec.model.core2;

/**
 * Removes a template; the neighbouring template (or the document) is the element to select.
 */
public class RemoveTemplateCommand extends RemoveElementCommand {
	private Element neighbour;

	public RemoveTemplateCommand(Template template) {
		super(template);
	}

	@Override
	public void execute() {
		// Taken before removal, which clears the links; the following template is preferred over
		// the preceding one.
		neighbour = node.getNext() != null ? node.getNext() : node.getPrevious();
		super.execute();
		// When this was the only template, the document is selected.
		if (neighbour == null)
			neighbour = parent;
	}

	@Override
	public Element getModifiedElement() {
		return neighbour;
	}
}
