package com.talvitec.model.core2;

/**
 * Several commands run as one undo step; they are undone in reverse order.
 */
public class CompoundCommand extends Command {
	private final Command[] commands;

	public CompoundCommand(Command[] commands) {
		// The array is kept as given, not copied.
		this.commands = commands;
	}

	public void execute() {
		for (Command c : commands)
			c.execute();
	}

	public void undo() {
		for (int i = commands.length - 1; i >= 0; i--)
			commands[i].undo();
	}

	@Override
	public void redo() {
		for (Command c : commands)
			c.redo();
	}

	@Override
	public Element getModifiedElement() {
		// The first command in order that has a modified element decides.
		for (Command c : commands)
			if (c.getModifiedElement() != null)
				return c.getModifiedElement();
		return null;
	}
}
