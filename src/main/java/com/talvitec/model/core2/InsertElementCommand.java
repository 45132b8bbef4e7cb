package com.talvitec.model.core2;

/**
 * Inserts a node. The node is inserted when the command is created, so a tool can show it and
 * move it before commit() enters the command in the undo history; executing the command as well
 * does not insert it twice.
 */
public class InsertElementCommand extends Command {
	private final Node parent;
	private final Node after;
	private final Node child;
	/**
	 * Guards execute, so the insertion made by the constructor is not repeated when the command is
	 * executed again; undo clears it so that a redo inserts again.
	 */
	private boolean inserted;

	public InsertElementCommand(Node parent, Node after, Node child) {
		this.parent = parent;
		this.after = after;
		this.child = child;
		execute();
	}

	public void execute() {
		if (!inserted)
			parent.insert(child, after);
		inserted = true;
	}

	public void undo() {
		parent.remove(child);
		inserted = false;
	}

	/** Moves the inserted node to the absolute position. */
	public void move(int x, int y) {
		// Sets the position directly, so the moves made before commit do not become separate steps
		// in the undo history.
		child.setProperty("x", x);
		child.setProperty("y", y);
	}

	public void commit() {
		parent.getDocument().record(this);
	}

	@Override
	public Element getModifiedElement() {
		return parent;
	}
}
