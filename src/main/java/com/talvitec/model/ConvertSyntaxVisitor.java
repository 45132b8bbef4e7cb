package com.talvitec.model;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.SetPropertyCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Rewrites the declarations and labels of a document into the current syntax: the old
 * assignment operator ":=" becomes "=". The changes are executed as one undoable command.
 */
public class ConvertSyntaxVisitor extends AbstractVisitor {
	private static final List<String> TEXTS = Arrays.asList("declaration", "system", "parameter", "invariant",
		"select", "guard", "synchronisation", "assignment", "probability");

	private final Vector<Command> commands = new Vector<Command>();

	public ConvertSyntaxVisitor() {
	}

	@Override
	public void visitDocument(Document document) {
		super.visitDocument(document);
		// The commands are collected during the walk and run afterwards, so the tree does not
		// change while it is being walked. No matches means no undo step and no version change.
		if (!commands.isEmpty())
			document.execute(commands.toArray(new Command[commands.size()]));
	}

	@Override
	public void visitProperty(Property property) {
		Object value = property.getValue();
		// Every occurrence is replaced, so "x := 1, y := 2" becomes "x = 1, y = 2". Only local
		// values are visited; inherited ones are left alone.
		if (TEXTS.contains(property.getName()) && value instanceof String && ((String) value).contains(":="))
			commands.add(new SetPropertyCommand(property.getParent(), property.getName(), ((String) value).replace(":=", "=")));
	}
}
