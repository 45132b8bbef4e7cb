/*
 * Tests the core2 document model: saving and loading XML, undo and redo of commands, listeners on
 * prototypes, and cloning onto a new prototype. Most tests start from sample(), whose direct
 * setProperty and insert calls build a document with no undo history. They then change it through
 * Command objects, either passed to execute or moved and committed interactively.
 */
package com.talvitec.model.core2;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DocumentTest {
	@TempDir
	Path dir;

	/** A document with one template: an initial location, a branch point and an edge with a nail. */
	private static Document sample() {
		// insert(x, null) puts x first and insert(x, y) puts it after y, which gives the location,
		// branch point, edge order that the tests walk with getNext.
		Document doc = new Document(new PrototypeDocument());
		doc.setProperty("declaration", "chan c;");
		doc.setProperty("system", "system P;");
		Template t = doc.createTemplate();
		t.setProperty("name", "P");
		t.setProperty("parameter", "const int id");
		doc.insert(t, null);
		Location a = t.createLocation();
		a.setProperty("x", 10);
		a.setProperty("y", 20);
		a.setProperty("init", Boolean.TRUE);
		a.setProperty("committed", Boolean.TRUE);
		a.setProperty("color", new Color(0xff8000));
		// setProperty returns the property, so the chained call gives the name label an x offset
		// of -5.
		a.setProperty("name", "idle").setProperty("x", -5);
		a.setProperty("invariant", "x <= 5");
		t.insert(a, null);
		BranchPoint b = t.createBranchPoint();
		b.setProperty("x", 100);
		b.setProperty("y", 0);
		t.insert(b, a);
		Edge e = t.createEdge();
		t.insert(e, b);
		e.setSource(a);
		e.setTarget(b);
		e.setProperty("controllable", Boolean.FALSE);
		e.setProperty("guard", "v < 3").setProperty("y", 7);
		e.setProperty("synchronisation", "c!");
		e.setProperty("assignment", "v = 1");
		Nail n = e.createNail();
		n.setProperty("x", 50);
		n.setProperty("y", 60);
		e.insert(n, null);
		return doc;
	}

	@Test
	void savedAndLoadedDocumentKeepsItsContent() throws Exception {
		File file = dir.resolve("m.xml").toFile();
		sample().save(file.getPath());
		// Loading through a fresh PrototypeDocument and comparing every value checks both
		// directions of the file format.
		Document doc = new PrototypeDocument().load(file.toURI().toURL());

		assertEquals("chan c;", doc.getPropertyValue("declaration"));
		assertEquals("system P;", doc.getPropertyValue("system"));
		Template t = doc.getTemplate("P");
		assertEquals("const int id", t.getPropertyValue("parameter"));
		Location a = (Location) t.getFirst();
		assertEquals(10, a.getX());
		assertEquals(20, a.getY());
		assertTrue(a.hasFlag("init") && a.hasFlag("committed") && !a.hasFlag("urgent"));
		assertEquals(new Color(0xff8000), a.getColor());
		assertEquals("idle", a.getPropertyValue("name"));
		assertEquals(-5, a.getProperty("name").getX());
		assertEquals("x <= 5", a.getPropertyValue("invariant"));
		BranchPoint b = (BranchPoint) a.getNext();
		assertEquals(100, b.getX());
		Edge e = (Edge) b.getNext();
		assertSame(a, e.getSource());
		assertSame(b, e.getTarget());
		assertFalse(e.hasFlag("controllable"));
		assertEquals("v < 3", e.getPropertyValue("guard"));
		assertEquals(7, e.getProperty("guard").getY());
		assertEquals("c!", e.getPropertyValue("synchronisation"));
		assertEquals("v = 1", e.getPropertyValue("assignment"));
		assertEquals(50, e.getFirst().getX());
		assertNull(e.getFirst().getNext());

		// Saving what was loaded gives the same file.
		File again = dir.resolve("again.xml").toFile();
		doc.save(again.getPath());
		assertEquals(Files.readString(file.toPath()), Files.readString(again.toPath()));
	}

	@Test
	void commandArrayIsUndoneAndRedoneAsOneStep() throws Exception {
		Document doc = sample();
		Template t = doc.getTemplates();
		Location a = (Location) t.getFirst();
		Edge e = (Edge) a.getNext().getNext();
		// The sample has no undo history yet, so undo throws before any command has run.
		int version = doc.getVersion();
		assertThrows(CannotUndoException.class, doc::undo);

		// The commands run in order, so the guard is cleared on an edge that was already removed.
		// Undo restores all three, including the guard's y offset 7, and redo repeats all three as
		// one step.
		doc.execute(new Command[] { new SetPropertyCommand(a, "name", "busy"), new RemoveElementCommand(e),
			new SetPropertyCommand(e, "guard", null) });
		assertEquals("busy", a.getPropertyValue("name"));
		assertNull(a.getNext().getNext());
		assertNotEquals(version, doc.getVersion());

		doc.undo();
		assertFalse(doc.canUndo());
		assertEquals("idle", a.getPropertyValue("name"));
		assertSame(e, a.getNext().getNext());
		assertEquals(7, e.getProperty("guard").getY());

		doc.redo();
		assertFalse(doc.canRedo());
		assertNull(a.getNext().getNext());
		assertNull(e.getLocalProperty("guard"));
	}

	@Test
	void interactiveInsertIsInsertedOnceAndUndoneOnce() throws Exception {
		Document doc = sample();
		Template t = doc.getTemplates();
		Location l = t.createLocation();
		// Creating the command inserts the location at once. move and commit then record it as one
		// step, so redo inserts it only once (l.getNext() is not l) and at x 3.
		InsertElementCommand insert = new InsertElementCommand(t, null, l);
		assertSame(l, t.getFirst());
		insert.move(3, 4);
		insert.commit();
		doc.undo();
		assertNotSame(l, t.getFirst());
		doc.redo();
		assertSame(l, t.getFirst());
		assertNotSame(l, l.getNext());
		assertEquals(3, l.getX());
	}

	@Test
	void redoneNameLabelIsTheOneTheRedoneMoveMoves() throws Exception {
		Document doc = sample();
		Template t = doc.getTemplates();
		Location l = t.createLocation();
		l.setProperty("x", 0);
		l.setProperty("y", 0);
		t.insert(l, null);
		// Moving the location and its label by (40, 50) after two undos and two redos must act on
		// the label object that the redo put back: x 30 = -10 + 40 and y 20 = -30 + 50.
		doc.execute(new SetPropertyWithPositionCommand(l, "name", "alpha", -10, -30));
		Vector<Element> moved = new Vector<Element>(List.of(l, l.getLocalProperty("name")));
		TranslationCommand move = new TranslationCommand(doc, moved);
		move.move(40, 50);
		move.commit();
		doc.undo();
		doc.undo();
		doc.redo();
		doc.redo();
		assertEquals(40, l.getX());
		assertEquals(30, l.getProperty("name").getX());
		assertEquals(20, l.getProperty("name").getY());
	}

	@Test
	void listenerOnPrototypeHearsChangeOnInstance() {
		Document doc = sample();
		Location a = (Location) doc.getTemplates().getFirst();
		List<Object> heard = new ArrayList<Object>();
		// The location's prototype is the template's #location value. A listener on the
		// prototype's invariant is told of a change made on the instance, and receives the
		// instance's own property with the old and new text.
		Element prototype = a.getPrototype();
		assertSame(prototype, ((Element) doc.getTemplates().getPropertyValue("#location")));
		prototype.getProperty("invariant").addListener(new AbstractEventListener() {
			@Override
			public void propertyChanged(Property property, String name, Object oldValue, Object newValue) {
				heard.add(property);
				heard.add(oldValue);
				heard.add(newValue);
			}
		});
		doc.execute(new SetPropertyCommand(a, "invariant", "x <= 7"));
		assertEquals(List.of(a.getLocalProperty("invariant"), "x <= 5", "x <= 7"), heard);
	}

	@Test
	void copyKeepsVersionAndFollowsNewPrototype() throws Exception {
		Document doc = sample();
		doc.execute(new SetPropertyCommand(doc, "system", "system P, P;"));
		Document copy = (Document) doc.clone();
		assertEquals(doc.getVersion(), copy.getVersion());
		PrototypeDocument prototype = new PrototypeDocument();
		// After setPrototype the copy's edge follows the new prototype's #template #edge, and its
		// source is still the copy's first element. XPath steps count from 1, so template[2] is
		// absent in this one-template document.
		copy.setPrototype(prototype);
		Template t = copy.getTemplates();
		Element edgePrototype = (Element) ((Element) prototype.getPropertyValue("#template")).getPropertyValue("#edge");
		Edge e = (Edge) copy.resolveXPath("/talvitec/template[1]/edge[1]");
		assertSame(edgePrototype, e.getPrototype());
		assertSame(t.getFirst(), e.getSource());
		assertEquals("v < 3", ((Property) copy.resolveXPath("/talvitec/template[1]/edge[1]/guard")).getValue());
		assertNull(copy.resolveXPath("/talvitec/template[2]"));
	}
}
