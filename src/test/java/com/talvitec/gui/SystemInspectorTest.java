/*
 * Starts the whole application once in this JVM with a freshly built plug-in jar, then drives the
 * SystemInspector window that Main opens through ordered tests that share its state. start writes
 * a jar holding SamplePlugin, puts a talvitec.jar entry at the front of java.class.path, calls
 * Main.main and picks out the newly created SystemInspector frame. The tests then check the
 * startup tabs, where the plug-in tab is placed, loading and saving, the syntax check and closing
 * with unsaved changes. The tests do their Swing work through EventQueue.invokeAndWait, and later
 * tests depend on earlier ones: test 5 expects the unsaved edit that test 4 leaves behind.
 */
package com.talvitec.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.PluginWorkspaceTab;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.SetPropertyCommand;
import com.talvitec.plugin.Plugin;
import com.talvitec.plugin.PluginWorkspace;
import com.talvitec.plugin.Registry;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The main window as Main starts it (under a display, against the stand-in server), with a
 * plug-in jar in the plugins folder beside talvitec.jar.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SystemInspectorTest {
	/**
	 * Shared by all tests; it holds plugins/sample.jar and later the model.xml that test 3 saves.
	 */
	static File dir;
	/**
	 * The window Main opened; stop disconnects its engine and disposes it.
	 */
	static SystemInspector inspector;

	/** The plug-in the test puts in a jar: one workspace, itself, at development index 1. */
	public static class SamplePlugin implements Plugin, PluginWorkspace {
		/**
		 * The test never holds the instance the application creates, so the constructor and
		 * setActive report through static fields.
		 */
		static Registry registry;
		/**
		 * Reflects the last setActive call, which test 2 drives by switching tabs.
		 */
		static boolean active;

		public SamplePlugin(Registry registry) {
			SamplePlugin.registry = registry;
		}

		/**
		 * The plug-in is its own and only workspace.
		 */
		public PluginWorkspace[] getWorkspaces() { return new PluginWorkspace[] { this }; }
		public String getTitle() { return "Sample"; }
		public Icon getIcon() { return null; }
		public String getTitleToolTip() { return "A sample plug-in"; }
		/**
		 * A new label on every call.
		 */
		public Component getComponent() { return new JLabel("sample"); }
		/**
		 * Test 2 expects this index to place the tab directly after the simulator tab.
		 */
		public int getDevelopmentIndex() { return 1; }
		public boolean getCanZoom() { return false; }
		public boolean getCanZoomToFit() { return false; }
		public void setZoom(double zoom) { }
		public void zoomToFit() { }
		public void zoomIn() { }
		public void zoomOut() { }
		public void setActive(boolean value) { active = value; }
	}

	@BeforeAll
	static void start() throws Exception {
		// A new temporary folder per run, so a plugins folder from an earlier run is never reused.
		dir = Files.createTempDirectory("talvitec").toFile();
		new File(dir, "plugins").mkdir();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// The manifest names the plug-in class under Talvitec-Plugin, the attribute the jar is
		// given for Main to find its entry point.
		manifest.getMainAttributes().putValue("Talvitec-Plugin", SamplePlugin.class.getName());
		// For example, com.talvitec.gui.SystemInspectorTest$SamplePlugin becomes
		// com/talvitec/gui/SystemInspectorTest$SamplePlugin.class, the same path used for the
		// resource lookup and the jar entry.
		String entry = SamplePlugin.class.getName().replace('.', '/') + ".class";
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "plugins/sample.jar")), manifest);
				InputStream in = SystemInspectorTest.class.getClassLoader().getResourceAsStream(entry)) {
			jar.putNextEntry(new JarEntry(entry));
			// Copies the compiled class bytes from the test classes into the jar entry just
			// opened.
			in.transferTo(jar);
		}
		// Main looks for plugins/ beside the talvitec.jar named on the class path.
		System.setProperty("java.class.path", new File(dir, "talvitec.jar") + File.pathSeparator + System.getProperty("java.class.path"));
		// The test classes folder; its parent is expected to hold bin-Linux, passed as the engine
		// path, e.g. target/test-classes gives target/bin-Linux.
		File classes = new File(SystemInspectorTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		// Snapshot of existing frames, so that a SystemInspector left from another test in the
		// same JVM is not picked up.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		Main.main(new String[] { "--enginePath", new File(classes.getParentFile(), "bin-Linux").getPath() });
		// Run as an event, the search comes after any window creation Main has already queued on
		// the event thread.
		EventQueue.invokeAndWait(() -> {
			for (Frame frame : Frame.getFrames())
				if (frame instanceof SystemInspector && !before.contains(frame))
					inspector = (SystemInspector) frame;
		});
		assertNotNull(inspector);
	}

	@AfterAll
	static void stop() {
		// The engine is disconnected before the window that owns it is disposed.
		SystemInspector.engineOf(inspector).disconnect();
		inspector.dispose();
	}

	@Test
	@Order(1)
	void startsOnNewSystemWithItsTabs() throws Exception {
		EventQueue.invokeAndWait(() -> {
			assertTrue(inspector.isVisible());
			assertEquals("<Untitled> - TALVITEC", inspector.getTitle());
			assertNotNull(SystemInspector.currentDocumentOf(inspector).getTemplates());
			assertNotNull(inspector.getJMenuBar());
			JTabbedPane tabs = SystemInspector.tabsOf(inspector);
			// The bundle gives the tab titles comma-separated, in the order editor, simulator,
			// verifier, matching views below.
			String[] titles = SystemInspector.getResourceBundle().getString("si_tabs").split(",");
			Component[] views = { SystemInspector.editorOf(inspector), SystemInspector.simulatorOf(inspector), SystemInspector.verifierOf(inspector) };
			// The indexes must rise strictly, so the three tabs keep their order even with other
			// tabs, such as the plug-in's, between them.
			int last = -1;
			for (int i = 0; i < 3; i++) {
				int index = tabs.indexOfComponent(views[i]);
				assertTrue(index > last);
				assertEquals(titles[i], tabs.getTitleAt(index));
				last = index;
			}
		});
	}

	@Test
	@Order(2)
	void pluginWorkspaceIsTabAtItsIndex() throws Exception {
		EventQueue.invokeAndWait(() -> {
			JTabbedPane tabs = SystemInspector.tabsOf(inspector);
			// Found by the plug-in's getTitle.
			int index = tabs.indexOfTab("Sample");
			// If the simulator sits at index 1, the Sample tab must be at 2.
			assertEquals(tabs.indexOfComponent(SystemInspector.simulatorOf(inspector)) + 1, index);
			assertTrue(tabs.getComponentAt(index) instanceof PluginWorkspaceTab);
			assertNotNull(SamplePlugin.registry);
			// Selecting the plug-in tab must call setActive(true), and leaving it
			// setActive(false).
			tabs.setSelectedIndex(index);
			assertTrue(SamplePlugin.active);
			tabs.setSelectedComponent(SystemInspector.editorOf(inspector));
			assertFalse(SamplePlugin.active);
		});
	}

	@Test
	@Order(3)
	void opensSavesAndReopensModel() throws Exception {
		// A copy in the temporary folder, so the save below writes there and not over the test
		// resource.
		File model = new File(dir, "model.xml");
		try (InputStream in = getClass().getResourceAsStream("/app/ui/two-templates.xml")) {
			Files.copy(in, model.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		EventQueue.invokeAndWait(() -> {
			try {
				// loadSystem throws checked exceptions, which a Runnable cannot declare, hence the
				// wrapping.
				inspector.loadSystem(model.toURI().toURL());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			assertEquals(model.getPath() + " - TALVITEC", inspector.getTitle());
			Document document = SystemInspector.currentDocumentOf(inspector);
			assertEquals("Receiver", document.getTemplates().getNext().getPropertyValue("name"));
			// The edit raises the document version, so it no longer matches the version recorded
			// for the file.
			document.execute(new SetPropertyCommand(document, "declaration", "int v; chan c; clock x; int w;"));
			assertTrue(SystemInspector.fileVersionOf(inspector) != document.getVersion());
			// The save call must report success.
			assertTrue(SystemInspector.saveSystemOf(inspector, false, true));
		});
		// The saved version becomes the baseline once the save is reported on the event thread,
		// after the syntax check of the load is done.
		inspector.executor.submit(() -> { }).get();
		// An empty event queued now runs after anything the finished executor work has already
		// posted, so the next block sees the updated baseline.
		EventQueue.invokeAndWait(() -> { });
		EventQueue.invokeAndWait(() -> {
			Document document = SystemInspector.currentDocumentOf(inspector);
			assertEquals(document.getVersion(), SystemInspector.fileVersionOf(inspector));
			try {
				// Reloading from disk proves the changed declaration and both templates were
				// actually written.
				inspector.loadSystem(model.toURI().toURL());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			Document reopened = SystemInspector.currentDocumentOf(inspector);
			assertEquals("int v; chan c; clock x; int w;", reopened.getPropertyValue("declaration"));
			assertEquals("Receiver", reopened.getTemplates().getNext().getPropertyValue("name"));
		});
	}

	@Test
	@Order(4)
	void checkSyntaxShowsProblemsInEditor() throws Exception {
		EventQueue.invokeAndWait(() -> {
			Document document = SystemInspector.currentDocumentOf(inspector);
			// The channel c that both templates use is no longer declared.
			document.execute(new SetPropertyCommand(document, "declaration", "int v; clock x;"));
			// The action is given a null event; the check's results arrive later, hence the waits
			// below.
			inspector.checkSyntaxAction.actionPerformed(null);
		});
		// Waits for an empty task submitted after the check, relying on the executor running the
		// check first.
		inspector.executor.submit(() -> { }).get();
		// The problem table is the first JTable under the editor; the missing channel must give it
		// at least one row.
		EventQueue.invokeAndWait(() -> assertTrue(find(SystemInspector.editorOf(inspector), JTable.class, t -> true).getRowCount() > 0));
	}

	@Test
	@Order(5)
	void closingWithUnsavedChangesAsksAndCancelKeepsWindow() throws Exception {
		// Precondition left by test 4: the document differs from the saved version, so closing
		// must ask.
		EventQueue.invokeAndWait(() -> assertTrue(SystemInspector.fileVersionOf(inspector) != SystemInspector.currentDocumentOf(inspector).getVersion()));
		// Posted with invokeLater because the closing event opens a modal dialog, which would
		// block invokeAndWait while the test thread has to keep searching for it.
		EventQueue.invokeLater(() -> inspector.dispatchEvent(new WindowEvent(inspector, WindowEvent.WINDOW_CLOSING)));
		String cancel = SystemInspector.getResourceBundle().getString("si_saveOptions_cancel");
		AbstractButton button = null;
		// Polls up to 100 times at 100 ms, about 10 seconds, through the showing dialogs for the
		// button labelled as in the bundle.
		for (int i = 0; i < 100 && button == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows())
				if (button == null && window instanceof JDialog && window.isShowing())
					button = find((JDialog) window, AbstractButton.class, b -> cancel.equals(b.getText()));
		}
		assertNotNull(button);
		AbstractButton pressed = button;
		EventQueue.invokeAndWait(pressed::doClick);
		// Cancel must leave the main window open.
		EventQueue.invokeAndWait(() -> assertTrue(inspector.isShowing()));
	}

	/** The first component of the type under the container that passes the test. */
	static <T> T find(Container container, Class<T> type, Predicate<T> test) {
		// Depth-first and in component order: a child is tested before its own children are
		// searched; null when nothing matches.
		for (Component child : container.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
