package com.talvitec.model.core2;

/**
 * Removes a location, branch point, edge or nail from its parent.
 */
public class RemoveElementCommand extends Command {
	protected final Node node;
	protected Node parent;
	protected Node after;

	public RemoveElementCommand(Node node) {
		this.node = node;
	}

	public void execute() {
		// Parent and position are taken on every execute, and before remove, which clears both, so
		// that undo reinserts the node at the same place.
		parent = (Node) node.getParent();
		after = node.getPrevious();
		parent.remove(node);
	}

	public void undo() {
		parent.insert(node, after);
	}

	@Override
	public Element getModifiedElement() {
		return parent;
	}
}
