/*
 * Drives the editor tab of the window that EditorWindowBase provides, using its document, editor
 * and inspector fields and its edt and find helpers. The tests cover adding, renaming and removing
 * templates through the tree with undo and redo, editing the declaration and marking its problems,
 * and cutting and pasting through the window's edit actions. Swing work runs through edt, and the
 * assertions follow once it returns.
 */
package com.talvitec.gui.editor;

import static org.junit.jupiter.api.Assertions.*;

import com.talvitec.engine.Problem;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import app.ui.EditorWindowBase;
import app.ui.ErrorTextArea;
import app.ui.LocatedException;

/**
 * The editor tab's jobs outside the canvas: templates in the tree, declarations in the text area,
 * problems, undo and the edit actions, on the default system in the program's window.
 */
class EditorTest extends EditorWindowBase {
	/**
	 * Walks the getNext chain from the first template and counts it; an empty chain gives 0.
	 */
	private int templates() {
		int n = 0;
		for (Template t = document.getTemplates(); t != null; t = (Template) t.getNext())
			n++;
		return n;
	}

	@Test
	void templatesAreAddedRenamedInTheTreeAndRemoved() throws Exception {
		// The default system has one template, so adding gives 2, the new one second and named P0.
		edt(() -> editor.addTemplate());
		assertEquals(2, templates());
		Template added = (Template) document.getTemplates().getNext();
		assertEquals("P0", added.getPropertyValue("name"));
		// The added template becomes the selection; undoing the add moves the selection back to
		// the first template, and redo restores it.
		assertSame(added, Editor.getSelectedElementOf(editor).value);
		edt(() -> inspector.undoAction.actionPerformed(null));
		assertSame(document.getTemplates(), Editor.getSelectedElementOf(editor).value);
		edt(() -> inspector.redoAction.actionPerformed(null));
		assertSame(added, Editor.getSelectedElementOf(editor).value);
		JTree tree = find(editor, JTree.class);
		// Renames through the tree model's valueForPathChanged on the path document then template,
		// as the tree's in-place editor would.
		edt(() -> tree.getModel().valueForPathChanged(new TreePath(new Object[] { document, added }), "Sender"));
		assertEquals("Sender", added.getPropertyValue("name"));
		edt(() -> inspector.undoAction.actionPerformed(null));
		assertEquals("P0", added.getPropertyValue("name"));
		edt(() -> inspector.redoAction.actionPerformed(null));
		assertEquals("Sender", added.getPropertyValue("name"));
		// Removes the selected template, back to the single default one.
		edt(() -> editor.removeTemplate());
		assertEquals(1, templates());
	}

	@Test
	void declarationsAreEditedAndTheirProblemsMarked() throws Exception {
		Property declaration = document.getLocalProperty("declaration");
		// Selecting the declaration property is what puts the ErrorTextArea into the editor.
		edt(() -> Editor.getSelectedElementOf(editor).setValue(declaration));
		ErrorTextArea text = find(editor, ErrorTextArea.class);
		assertNotNull(text);
		edt(() -> {
			text.setText("int v;\nclock x;");
			// setText alone does not change the property; commitText copies the text into it.
			text.commitText();
		});
		assertEquals("int v;\nclock x;", declaration.getValue());

		Vector problems = new Vector();
		problems.add(new Problem("error", "/talvitec/declaration", 2, 1, 2, 6, "bad type"));
		// Carries the values read on the event thread out of the lambdas.
		Object[] shown = new Object[2];
		// In one event, so that no check of the engine's replaces the problems meanwhile.
		edt(() -> {
			editor.showProblems(problems);
			shown[0] = declaration.getPropertyValue("errors");
			shown[1] = find(editor, JTable.class).getRowCount();
		});
		LocatedException error = (LocatedException) ((Vector) shown[0]).get(0);
		assertEquals(7, error.line);
		assertEquals(12, error.column);
		assertEquals(1, shown[1]);
		// Editing the text clears the marks.
		edt(() -> {
			text.setText("int v;");
			text.commitText();
			shown[0] = declaration.getPropertyValue("errors");
		});
		// Committing new text removes the errors property altogether.
		assertNull(shown[0]);
	}

	@Test
	void editActionsCutAndPasteInTheNameField() throws Exception {
		DomTextField field = (DomTextField) find(editor, DomTextField.class);
		// The actions follow the focus, which the window gets from the display server.
		for (int i = 0; i < 100 && !field.isFocusOwner(); i++) {
			edt(() -> {
				inspector.toFront();
				field.requestFocus();
			});
			Thread.sleep(50);
		}
		assertTrue(inspector.cutAction.isEnabled());
		edt(() -> {
			field.selectAll();
			// The event's source is the field, so the cut applies to its selected text, leaving it
			// empty.
			inspector.cutAction.actionPerformed(new ActionEvent(field, 0, null));
		});
		assertEquals("", field.getText());
		edt(() -> {
			inspector.pasteAction.actionPerformed(new ActionEvent(field, 0, null));
			// Paste brings back the cut name, and postActionEvent fires the field's action
			// listeners, which write the text into the template's name.
			field.postActionEvent();
		});
		assertEquals("Template", field.getText());
		assertEquals("Template", document.getTemplates().getPropertyValue("name"));
	}
}
