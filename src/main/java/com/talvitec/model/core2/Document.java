package com.talvitec.model.core2;

import com.talvitec.model.io2.XMLWriter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

/**
 * A model: global declarations, the templates and the system declaration. Changes made through
 * execute can be undone; the version counts every change made that way.
 */
public class Document extends Node {
	private LinkedList<Command> undoStack = new LinkedList<Command>();
	private LinkedList<Command> redoStack = new LinkedList<Command>();
	private ArrayList<CommandListener> commandListeners = new ArrayList<CommandListener>();
	private int version;

	public Document(PrototypeDocument prototype) {
		super(prototype);
	}

	/** Points the document and every node under it at the prototypes of the given one. */
	public void setPrototype(PrototypeDocument prototype) {
		// Only the direct children are rebound here. Anything deeper depends on rebind.
		this.prototype = prototype;
		for (Node n = first; n != null; n = n.next)
			n.rebind(prototype);
	}

	public Template createTemplate() {
		// The template prototype is the "#template" value seen through the prototype chain. The
		// owner lets getDocument work before the template is inserted.
		Template t = new Template((Element) getPropertyValue("#template"));
		t.owner = this;
		return t;
	}

	/** Head of the template list. */
	public Template getTemplates() {
		// Null when there are no templates. Every child is cast to Template.
		return (Template) first;
	}

	public Template getTemplate(String name) {
		for (Node n = first; n != null; n = n.next)
			if (name.equals(n.getPropertyValue("name")))
				return (Template) n;
		return null;
	}

	public int getVersion() {
		return version;
	}

	public void execute(Command command) {
		command.execute();
		record(command);
	}

	/** Executes the commands as one step of the undo history. */
	public void execute(Command[] commands) {
		execute(new CompoundCommand(commands));
	}

	/** Enters a command that has already been applied (an interactive command) in the history. */
	void record(Command command) {
		// A new change discards the redo history.
		undoStack.push(command);
		redoStack.clear();
		// Undo and redo also raise the version, so it changes with every state change.
		version++;
		// The listener list is copied, so a listener may add or remove listeners while it is
		// notified.
		for (CommandListener l : new ArrayList<CommandListener>(commandListeners))
			l.executed(this, command);
	}

	public boolean canUndo() {
		return !undoStack.isEmpty();
	}

	public boolean canRedo() {
		return !redoStack.isEmpty();
	}

	public void undo() throws CannotUndoException {
		if (undoStack.isEmpty())
			throw new CannotUndoException();
		Command command = undoStack.pop();
		command.undo();
		redoStack.push(command);
		version++;
		for (CommandListener l : new ArrayList<CommandListener>(commandListeners))
			l.undone(this, command);
	}

	public void redo() throws CannotRedoException {
		if (redoStack.isEmpty())
			throw new CannotRedoException();
		Command command = redoStack.pop();
		command.redo();
		undoStack.push(command);
		version++;
		for (CommandListener l : new ArrayList<CommandListener>(commandListeners))
			l.redone(this, command);
	}

	public void addCommandListener(CommandListener listener) {
		commandListeners.add(listener);
	}

	public void removeCommandListener(CommandListener listener) {
		commandListeners.remove(listener);
	}

	/** Writes the document to the file in the XML form. */
	public void save(String fileName) {
		try (OutputStream out = new FileOutputStream(fileName)) {
			accept(new XMLWriter(out));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Finds the element at a path over the XML form, such as
	 * /talvitec/template[1]/edge[2]/guard. Returns null when the path does not resolve.
	 */
	public Element resolveXPath(String path) {
		// Example: /talvitec/template[1]/edge[2]/guard gives the first template, then its second
		// edge, then that edge's local guard property.
		if (path == null || !path.startsWith("/talvitec"))
			return null;
		Element current = this;
		String[] steps = path.substring("/talvitec".length()).split("/");
		for (String step : steps) {
			// Skips the empty step left by a leading or doubled slash. "/talvitec" alone returns
			// the document.
			if (step.isEmpty())
				continue;
			// Only nodes can be stepped into, so any step after a property gives null.
			if (!(current instanceof Node))
				return null;
			int bracket = step.indexOf('[');
			if (bracket < 0) {
				// A step without brackets names a local property; inherited properties are not
				// found.
				current = current.getLocalProperty(step);
			} else {
				String tag = step.substring(0, bracket);
				int index = Integer.parseInt(step.substring(bracket + 1, step.indexOf(']')));
				Node found = null;
				for (Node n = ((Node) current).first; n != null && found == null; n = n.next)
					if (("#" + tag).equals(n.getPrototypeKey()) && --index == 0)
						found = n;
				current = found;
			}
			if (current == null)
				return null;
		}
		return current;
	}

	@Override
	Element copy(Map<Element, Element> map) throws CloneNotSupportedException {
		// The copy starts with empty histories and no listeners, and it is detached from any
		// owner.
		Document c = (Document) super.copy(map);
		c.undoStack = new LinkedList<Command>();
		c.redoStack = new LinkedList<Command>();
		c.commandListeners = new ArrayList<CommandListener>();
		c.owner = null;
		return c;
	}

	@Override
	public void accept(Visitor visitor) throws Exception {
		visitor.visitDocument(this);
	}
}
