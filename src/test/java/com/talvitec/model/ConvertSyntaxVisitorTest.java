/*
 * Checks that the syntax-converting visitor turns := into = in the declaration and an edge's
 * assignment, keeping the label offset and leaving the guard as it was, and that a single undo
 * restores everything.
 */
package com.talvitec.model;

import static org.junit.jupiter.api.Assertions.*;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.PrototypeDocument;
import com.talvitec.model.core2.Template;

import org.junit.jupiter.api.Test;

class ConvertSyntaxVisitorTest {
	@Test
	void oldAssignmentsAreRewrittenInOneUndoableStep() throws Exception {
		Document doc = new Document(new PrototypeDocument());
		doc.setProperty("declaration", "int v := 1;");
		Template t = doc.createTemplate();
		doc.insert(t, null);
		Location l = t.createLocation();
		t.insert(l, null);
		Edge e = t.createEdge();
		t.insert(e, l);
		e.setSource(l);
		// The x offset 4 set here is checked again after the rewrite.
		e.setProperty("assignment", "v := v + 1").setProperty("x", 4);
		e.setProperty("guard", "v >= 1");

		doc.accept(new ConvertSyntaxVisitor());
		assertEquals("int v = 1;", doc.getPropertyValue("declaration"));
		assertEquals("v = v + 1", e.getPropertyValue("assignment"));
		assertEquals(4, e.getProperty("assignment").getX());
		assertEquals("v >= 1", e.getPropertyValue("guard"));

		// One undo reverts both the declaration and the assignment and leaves nothing more to
		// undo, so the visitor's changes form a single step.
		doc.undo();
		assertFalse(doc.canUndo());
		assertEquals("int v := 1;", doc.getPropertyValue("declaration"));
		assertEquals("v := v + 1", e.getPropertyValue("assignment"));
	}
}
