package com.talvitec.gui.editor;

import com.talvitec.engine.Problem;
import com.talvitec.gui.ModePanel;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.InsertTemplateCommand;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.RemoveTemplateCommand;
import com.talvitec.model.core2.Template;
import com.talvitec.plugin.Registry;

import java.awt.EventQueue;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import app.ui.ActionHost;
import app.ui.ColorCellRenderer;
import app.ui.ColoredTableCellRenderer;
import app.ui.ErrorClearingVisitor;
import app.ui.ErrorTextArea;
import app.ui.LocatedException;
import app.ui.LayoutEngine;
import app.ui.ProblemTableModel;
import app.ui.SelectBranchingPointToolAction;
import app.ui.SelectLocationToolAction;
import app.ui.SelectNailToolAction;
import app.ui.SelectSelectToolAction;
import app.ui.SelectTemplateTask;
import app.ui.SelectTransitionToolAction;
import app.ui.ShowFirstTemplateTask;
import app.ui.InspectorTab;
import app.ui.SystemHolder;
import app.ui.ShowLabelsAction;
import app.ui.ShowGridAction;
import app.ui.SnapToGridAction;
import app.ui.DocumentTree;
import app.ui.CoarserGridAction;
import app.ui.EditorDocumentObserver;
import app.ui.EditorSelectionObserver;
import app.ui.AlignToGridAction;
import app.ui.FinerGridAction;
import app.ui.ExportTemplateAction;
import app.ui.TalvitecTokenMarker;

import org.syntax.jedit.TextAreaDefaults;

/**
 * This is the central GUI component of the system editor. It contains
 * the template editor, the property editor and the problem list.
 */
public class Editor extends InspectorTab
{
	/**
	 * Loaded when the class is initialised; a missing bundle makes the class unusable.
	 */
	public static ResourceBundle locale = ResourceBundle.getBundle("locale.Editor");

	/**
	 * This contains the document currently being edited.
	 */
	private SystemHolder currentDocument;

	/**
	 * This contains the document element currently being edited, i.e., the
	 * currently selected template or property.
	 */
	private SystemHolder selectedElement = new SystemHolder();

	/**
	 * This is the reference to the plug-in registry.
	 */
	private Registry registry;

	/**
	 * This is the system inspector, told whether editing actions are enabled.
	 */
	private SystemInspector inspector;

	/**
	 * This is the control of the template editor, shown when a template
	 * is selected.
	 */
	private ActionHost control = new ActionHost();

	/**
	 * This is the text editor used for properties.
	 */
	private ErrorTextArea textEditor;

	/**
	 * This is the table model of the problem list.
	 */
	private ProblemTableModel problems = new ProblemTableModel();

	/**
	 * This is the field containing the process name of the selected
	 * template.
	 */
	private DomTextField processField;

	/**
	 * This is the field containing the parameter of the selected template.
	 */
	private DomTextField parameterField;

	/**
	 * This is the panel which holds either the control or the text editor.
	 */
	private JPanel mainPanel;

	/**
	 * This is the panel containing the name and parameter fields.
	 */
	private JPanel namePanel;

	/**
	 * This is the split pane which shows the problem list under the
	 * editor area.
	 */
	private JSplitPane mainSplit;

	/**
	 * This is the table listing the problems. It is shown below the editor
	 * area when problems are found.
	 */
	private JTable problemTable;

	/**
	 * This is the container for the tree view.
	 */
	private JScrollPane treePane;

	/**
	 * This is the container for the navigation pane and its caption.
	 */
	private ModePanel navTree;

	/**
	 * The insert of the resource must assign navTree, treePane, problemTable, mainSplit and the
	 * other panels used below.
	 */
	public Editor (
		Registry aRegistry,
		SystemInspector aMainFrame,
		SystemHolder currentSystem)
	{
		registry = aRegistry;
		inspector = aMainFrame;

		// Adjust member values.
		currentDocument = currentSystem;
		currentDocument.addObserver(new EditorDocumentObserver(this));
		selectedElement.addObserver(new EditorSelectionObserver(this));

		// Initialize member fields.
		TextAreaDefaults textOptions = TextAreaDefaults.getDefaults();
		textOptions.rows = 3;
		// Tabs in the property editor are four columns wide.
		textOptions.document.putProperty("tabSize", Integer.valueOf(4));
		textEditor = new ErrorTextArea(textOptions);
		textEditor.setTokenMarker(new TalvitecTokenMarker());

		LayoutEngine menu = new LayoutEngine(this);
		try {
			menu.insert("xml/Editor.xml", this);
		} catch (Exception e) {
			// Without its panels the editor cannot work, so a layout failure is rethrown
			// unchecked.
			throw new RuntimeException(e);
		}

		navTree.setCaption(locale.getString("ptet_navigationTree"));
		treePane.setViewportView(new DocumentTree(currentDocument, selectedElement));

		problemTable.setModel(problems);
		TableColumnModel columns = problemTable.getColumnModel();
		// The problem model is expected to have at least two columns.
		columns.getColumn(0).setCellRenderer(new ColoredTableCellRenderer());
		// Column 0 gets the coloured text renderer and column 1 the colour renderer.
		columns.getColumn(1).setCellRenderer(new ColorCellRenderer());
	}

	/**
	 * This function sets an editor option of the control.
	 */
	public final void invokeAction (String option, boolean selected)
	{
		control.selectTool(option, selected);
	}

	/**
	 * This function sets the current zoom level of the control.
	 *
	 * @param value   the zoom level
	 */
	@Override
	public final void zoomTo (double value)
	{
		control.setZoom(value);
	}

	@Override
	public final void zoomIn ()
	{
		control.zoomIn();
	}

	@Override
	public final void zoomOut ()
	{
		control.zoomOut();
	}

	@Override
	public final void zoomToFit ()
	{
		control.zoomToFit();
	}

	/**
	 * This method adds a new template named P followed by the first unused
	 * number and selects it.
	 */
	public final void addTemplate ()
	{
		Document document = getDocument();

		// Create the new template.
		String name;
		// Starts at -1 so the pre-increment tries P0 first. If P0 and P1 exist, the result is P2.
		int i = -1;
		Node node;

		do {
			name = "P" + ++i;
			// Scans every top-level node for a clash. Every node must have a non-null name, since
			// equals is called on it.
			for (node = document.getFirst();
				node != null && !node.getPropertyValue("name").equals(name);
				node = node.getNext())
				;
		} while (node != null);

		// The template is built completely, with an initial location at the origin, before the
		// insert command is executed.
		Template template = document.createTemplate();
		Location initial = template.createLocation();
		initial.setProperty("init", Boolean.TRUE);
		initial.setProperty("x", 0);
		initial.setProperty("y", 0);
		template.insert(initial, null);
		// The name is set last; the loop above ensured that no top-level node has it yet.
		template.setProperty("name", name);

		// Now insert ready for editing.
		document.execute(new InsertTemplateCommand(
			document,
			getSelectedTemplate(),
			template
		));
		// Selecting the new template notifies the selection observer, which switches the editor to
		// it.
		selectedElement.setValue(template);
	}

	/**
	 * This is a utility method that returns the currently selected template.
	 *
	 * @return the selected template, or null
	 */
	private Template getSelectedTemplate ()
	{
		// Walks up the parent chain to the nearest template. The result is null when the selection
		// is null or lies outside any template.
		Element element;
		for (
		element = (Element)selectedElement.value;
			element != null && !(element instanceof Template);
			element = element.getParent())
			;

		return (Template)element;
	}

	/**
	 * This method removes the selected template.
	 */
	public final void removeTemplate ()
	{
		Template template = getSelectedTemplate();

		if (template != null) {
			boolean neighbourSelected = getSelectedTemplate() == template;
			RemoveTemplateCommand command = new RemoveTemplateCommand(template);

			getDocument().execute(command);

			// The selection moves to the element the remove command reports as modified.
			if (neighbourSelected)
				selectedElement.setValue(command.getModifiedElement());
		}
	}

	/**
	 * This method selects the template, the document or the top level
	 * property containing the given element.
	 *
	 * @param element   the new selection
	 */
	public final void selectElement (Element element)
	{
		// Determine which object to select.

		if (element == null)
			selectedElement.setValue(element);
		else {
			Element elem = element;

			// Climbs to the enclosing template or document, but stops at a property whose parent
			// is one of them. A property nested in another property therefore resolves to the
			// outer top-level property.
			while (!(elem instanceof Template) && !(elem instanceof Document)) {
				Element parent = elem.getParent();

				if (elem instanceof Property &&
					(parent instanceof Document || parent instanceof Template)) {
					break;
				}
				elem = parent;
			}
			selectedElement.setValue(elem);
		}
	}

	private Document getDocument ()
	{
		// Assumes the holder only ever contains a Document or null.
		return (Document)currentDocument.value;
	}

	public final void setGridVisible (boolean mode)
	{
		control.setGridVisible(mode);
	}

	public final void setFilterVisible (String digest, boolean solid)
	{
		control.setLabelsVisible(digest, solid);
	}

	public final void setSnapping (boolean flag)
	{
		control.setSnapping(flag);
	}

	public final void makeGridCoarser ()
	{
		control.makeGridCoarser();
	}

	public final void makeGridFiner ()
	{
		control.makeGridFiner();
	}

	public final void alignToGrid ()
	{
		control.alignToGrid();
	}

	/**
	 * This method forces the text editor and the name fields to update
	 * their properties with the current contents.
	 */
	public final void commitEdits ()
	{
		textEditor.commitText();
		processField.updateElement();
		parameterField.updateElement();
	}

	/**
	 * This is a helper method which counts the number of characters from
	 * the beginning to the indicate line and column position.
	 *
	 * @param source   the content being indexed
	 * @param aLine   the line number
	 * @param aColumn   the column number
	 *
	 * @return the index of the character
	 */
	private static int findLineOffset (String source, int aLine, int aColumn) {
		int size = source.length();

		// Lines and columns are 1-based. A column past the end of its line stops at that line's
		// newline, and a position past the text returns its length. For "ab\ncd", line 2, column 2
		// gives 4.
		for (int i = 0, line = aLine, column = aColumn; i < size; ++i) {
			if (line == 1) {
				if (column == 1 || source.charAt(i) == '\n')
					return i;
				--column;
			} else {
				if (source.charAt(i) == '\n')
					--line;
			}
		}
		return size;
	}

	/**
	 * This method updates any open property editor to show syntax error
	 * annotations based on the information found in the given vector.
	 * If the vector size is greater than zero, the problem panel is shown.
	 * The method does not grow the panel if it is made smaller beforehand.
	 *
	 * @param aProblems   a vector of document parsing problems.
	 */
	public final void showProblems (Vector aProblems)
	{
		// Taken before annotating; the problem list below receives the whole vector, including
		// problems whose path does not resolve.
		int size = aProblems.size();

		// Annotate property editors.
		Document document = getDocument();
		// Old errors are cleared first, so elements with no current problem lose their stale
		// annotations.
		document.acceptSafe(new ErrorClearingVisitor());

		// Problems are grouped by element so each gets a single errors vector. Setting one per
		// problem would keep only the last.
		Map errorMap = new HashMap();

		for (Iterator iter = aProblems.iterator(); iter.hasNext(); ) {
			Problem problem = (Problem)iter.next();

			Element element = document.resolveXPath(problem.getPath());
			// A problem whose path does not resolve gets no annotation but still appears in the
			// problem list below.
			if (element == null) {
				continue;
			}

			LocatedException exception;
			if (element instanceof Property) {
				// Offsets are computed within the property's own text, which must be a String.
				String value = (String)((Property)element).getValue();
				exception = new LocatedException(
					findLineOffset(value, problem.getFirstLine(), problem.getFirstColumn()),
					findLineOffset(value, problem.getLastLine(), problem.getLastColumn()),
					problem.getMessage()
				);
			} else {
				// Other elements get a zero-length range at offset 0.
				exception = new LocatedException(0, 0, problem.getMessage());
			}

			Vector exceptionList = (Vector)errorMap.get(element);
			if (exceptionList == null) {
				exceptionList = new Vector();
				errorMap.put(element, exceptionList);
			}
			exceptionList.add(exception);
		}

		for (Iterator i = errorMap.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry e = (Map.Entry)i.next();
			Element option = (Element)e.getKey();
			Vector v = (Vector)e.getValue();
			// One vector per element replaces that element's errors property as a whole.
			option.setProperty("errors", v);
		}

		// Update the problem list.
		problems.setProblems(aProblems, getDocument());

		// Show the problem panel if necessary.
		if (size > 0) {
			// Set the stripe divider to show the complete problem list if possible.
			if (mainSplit.getDividerLocation() >= mainSplit.getMaximumDividerLocation()) {
				// The divider is moved only while the list is collapsed. Up to seven rows are
				// shown, counting one extra. For example, height 500, divider size 5, row height
				// 16 with margin 1 and 3 problems give 500 - 5 - 4*17 - 1 = 426.
				int newPosition = mainSplit.getHeight()-mainSplit.getDividerSize();

				final int MAX_ROWS = 7;
				newPosition -= Math.min(size+1, MAX_ROWS) *
					 (problemTable.getRowHeight() + problemTable.getRowMargin());
				mainSplit.setDividerLocation(newPosition-1);
			}
		}
	}

	@Override
	public final void onModelChanged ()
	{
		// Edit actions follow any open document. Template actions also need a template in the
		// control.
		inspector.setEditActionsEnabled(true);

		// Template editing actions are only enabled while the control holds a template.
		if (control.getTemplate() != null)
			enableActions();
	}

	@Override
	public final void onDocumentClosed ()
	{
		disableActions();
		// Both sets of actions are off while no document is open.
		inspector.setEditActionsEnabled(false);
	}


	/**
	 * This private member function enables the template editing actions.
	 */
	public final void enableActions ()
	{
		// Keep this list in step with disableActions. The label toggle and the tool actions are
		// not switched here.
		gridOnAction.setEnabled(true);
		snapAction.setEnabled(true);

		coarserAction.setEnabled(true);
		tighterAction.setEnabled(true);
		snapifyAction.setEnabled(true);

		setCanZoom(true);
		setCanZoomToFit(true);
		saveTemplateToPostScriptAction.setEnabled(true);
	}

	/**
	 * This method disables the template editing actions.
	 */
	public final void disableActions ()
	{

		// Must switch the same actions as enableActions.
		gridOnAction.setEnabled(false);
		snapAction.setEnabled(false);

		coarserAction.setEnabled(false);
		tighterAction.setEnabled(false);
		snapifyAction.setEnabled(false);

		setCanZoom(false);
		setCanZoomToFit(false);
		saveTemplateToPostScriptAction.setEnabled(false);
	}
	/* the actions */

	/**
	 * This action toggles the grid state.
	 */
	public AbstractAction gridOnAction = new ShowGridAction(this);

	/**
	 * This action toggles the rendering of the complete set of labels for all
	 * the edges in the model.
	 */
	public AbstractAction showLabelsAction = new ShowLabelsAction(this);

	/**
	 * This action toggles the automaic snapping of objects to the grid during
	 * editing.
	 */
	public AbstractAction snapAction = new SnapToGridAction(this);

	/**
	 * This action causes the drawing area to repaint using a coarser grid.
	 */
	public AbstractAction coarserAction = new CoarserGridAction(this);

	/**
	 * This action causes the drawing area to repaint using a finer grid.
	 */
	public AbstractAction tighterAction = new FinerGridAction(this);

	/**
	 * Enabled and disabled with the other template actions.
	 */
	public AbstractAction snapifyAction = new AlignToGridAction(this);

	/**
	 * Enabled and disabled with the other template actions.
	 */
	public AbstractAction saveTemplateToPostScriptAction = new ExportTemplateAction(this);


	/**
	 * This action sets the drawing mode of the editor to allow selection,
	 * movement and deletion of elements in the model view as well as
	 * direct editing of the value of elements.
	 */
	public AbstractAction selectToolAction = new SelectSelectToolAction(this);

	/**
	 * This action sets the drawing mode of the editor to create transitions
	 * between existing locations.
	 */
	public AbstractAction transitionToolAction = new SelectTransitionToolAction(this);

	/**
	 * This action sets the drawing mode of the editor to create
	 * new locations.
	 */
	public AbstractAction locationToolAction = new SelectLocationToolAction(this);

	/**
	 * This action sets the drawing mode of the editor to create
	 * new branching points.
	 */
	public AbstractAction branchPointToolAction = new SelectBranchingPointToolAction(this);

	/**
	 * This action sets the drawing mode of the editor to create
	 * new nailing points.
	 */
	public AbstractAction nailToolAction = new SelectNailToolAction(this);


	public static ActionHost getControl(Editor editor) {
		// Gives code outside this class access to the private control.
		return editor.control;
	}

	public static void updateDocument(Editor editor, Document document) {
		// The control takes the current document at once. Showing the first template waits until
		// the current event is done.
		editor.control.setDocument(editor.getDocument());
		EventQueue.invokeLater(new ShowFirstTemplateTask(
			editor));

	}

	public static void onSelectionChanged(Editor editor, Element element) {
		// Identify any action that this event requires us to take.

		Element selection = (Element)editor.selectedElement.value;

		// A template shows the graphical control in place of the text editor and binds the name
		// fields to the template.
		if (selection instanceof Template) {
			editor.mainSplit.setVisible(true);
			// Removing a component that is not a child does nothing, so this works whichever panel
			// was shown. The add below leaves mainPanel holding only the control.
			editor.mainPanel.remove(editor.textEditor);
			editor.mainPanel.add(editor.control);
			editor.namePanel.setVisible(true);
			editor.processField.setElement(
				editor.getDocument(), selection, "name");
			editor.parameterField.setElement(
				editor.getDocument(), selection, "parameter");
			// Template actions are on only while a template is selected.
			editor.enableActions();

			// Synchronize the control with the template later on the event queue.
			EventQueue.invokeLater(new SelectTemplateTask(
				editor, selection));
		} else if (selection instanceof Property) {
			editor.mainSplit.setVisible(true);
			// As above, mainPanel ends up holding only the text editor.
			editor.mainPanel.remove(editor.control);
			editor.mainPanel.add(editor.textEditor);

			// The control is detached from any template while a property is edited as text.
			editor.control.setTemplate((Template)null);
			// Without a template in the control, the grid, zoom and export actions have nothing to
			// act on.
			editor.disableActions();

			Property property = (Property)selection;
			Element parent = property.getParent();
			ErrorTextArea textEditor = editor.textEditor;
			Document document = editor.getDocument();
			String name = property.getName();

			// Move the text editor's listeners from the old property to the new one.
			textEditor.commitText();
			// Pending text has already been committed to the old property. Listeners are removed
			// from the prototype of the old element, where they were added.
			if (textEditor.element != null) {
				Element prototype = textEditor.element.getPrototype();
				prototype.getProperty(textEditor.propertyName).removeListener(
					textEditor.propertyListener);
				prototype.getProperty(textEditor.propertyName).getProperty("errors").removeListener(
					textEditor.errorsListener);
			}
			// The fields are switched only after the old listeners are removed, so no listener
			// stays attached to two properties.
			textEditor.modelDocument = document;
			textEditor.element = parent;
			textEditor.propertyName = name;
			// A property with no parent gets no listeners, and its text and errors are not
			// refreshed.
			if (textEditor.element != null) {
				Element prototype = textEditor.element.getPrototype();
				prototype.getProperty(textEditor.propertyName).addListener(
					textEditor.propertyListener);
				prototype.getProperty(textEditor.propertyName).getProperty("errors").addListener(
					textEditor.errorsListener);
				// Refreshed after the listeners are attached, so a change made in between is still
				// seen.
				textEditor.refreshText();
				textEditor.refreshErrors();
			}

			// The name fields are only shown for a property that belongs to a template.
			if (parent instanceof Template) {
				editor.namePanel.setVisible(true);
				editor.processField.setElement(
					editor.getDocument(), parent, "name");
				editor.parameterField.setElement(
					editor.getDocument(), parent, "parameter");
			} else {
				// Hidden so the fields do not stay bound to a template the selection no longer
				// belongs to.
				editor.namePanel.setVisible(false);
			}
		} else if (selection == null) {
			// A null selection leaves the layout as it is and skips the revalidate below.
			return;
		} else {
			// Any other selection, such as the document itself, hides the whole editor area.
			editor.mainSplit.setVisible(false);
			// The control lets go of any template while the editor area is hidden.
			editor.control.setTemplate((Template)null);
			editor.disableActions();
		}
		// Needed because components were added to or removed from a displayed container.
		editor.revalidate();
		editor.repaint();

	}

	public static Document getDocumentOf(Editor editor) {
		return editor.getDocument();
	}

	public static SystemHolder getSelectedElementOf(Editor editor) {
		return editor.selectedElement;
	}

	public static JSplitPane getMainSplitOf(Editor editor) {
		return editor.mainSplit;
	}


}
