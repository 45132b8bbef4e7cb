/*
 * Selection tool for an ActionHost canvas. It turns mouse presses, drags and releases into
 * selection changes, item dragging and rubber-band selection, opens editors on double-click and
 * popup menus on the popup trigger, and deletes the selection on the Delete action. onPress picks
 * a pending PointerHandler from what lies under the pointer; the first left-button drag promotes
 * it to activeTool, which then gets every drag point. onRelease hands the event to activeTool and
 * clears both handlers. armed is false between press and release, and isEnabled reports it.
 */
package app.ui;

import com.talvitec.gui.editor.EdgeEditor;
import com.talvitec.gui.editor.EdgePopupMenu;
import com.talvitec.gui.editor.GenericPopupMenu;
import com.talvitec.gui.editor.LineEditor;
import com.talvitec.gui.editor.LocationEditor;
import com.talvitec.gui.editor.LocationPopupMenu;
import com.talvitec.gui.editor.MultiLineEditor;
import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

final class SelectTool extends EditTool {

    SelectTool(ActionHost host) {
        pendingTool = null;
        activeTool = null;
        // Starts armed and with no handlers, so the tool reports itself enabled before any press.
        armed = true;
        canvas = host;
    }

    /**
     * With selectRelated, the element is also passed to SelectRelatedVisitor.
     */
    final void select(int index, boolean selectRelated) {
        canvas.selection.select(index);
        if (selectRelated) {
            Element item;
            item = (Element) canvas.view.getObject(index);
            item.acceptSafe(new SelectRelatedVisitor(this));
        }
    }

    /**
     * Returns the view's hit-test index at the point; callers treat -1 as nothing there.
     */
    private int indexAt(Point2D loc) {
        return canvas.view.hitTest(loc.getX(), loc.getY());
    }

    /**
     * Opens an editor on double-click. Locations and transitions get a full editor on the item
     * itself. Text properties get an editor on the parent element, titled from the bundle and
     * given the name of the property field to edit.
     */
    void openEditor(int index) {
        Element item;
        item = (Element) canvas.view.getObject(index);
        Element parent;
        parent = item.getParent();
        JFrame frame;
        frame = (JFrame) SwingUtilities.windowForComponent(canvas);
        JDialog editor;
        switch (canvas.view.getKind(index)) {
            case LOCATION:
                editor = new LocationEditor(frame, item);
                break;
            case TRANSITION:
                editor = new EdgeEditor(frame, item);
                break;
            case STATENAME:
                editor = new LineEditor(frame, parent, ActionHost.bundle.getString("ptec_editLocName"), "name");
                break;
            case INVARIANT:
                editor = new MultiLineEditor(frame, parent, ActionHost.bundle.getString("ptec_editInvariant"), "invariant");
                break;
            case SELECT:
                editor = new MultiLineEditor(frame, parent, ActionHost.bundle.getString("ptec_editSelect"), "select");
                break;
            case GUARD:
                editor = new MultiLineEditor(frame, parent, ActionHost.bundle.getString("ptec_editGuard"), "guard");
                break;
            case SYNC:
                editor = new MultiLineEditor(frame, parent, ActionHost.bundle.getString("ptec_editSync"), "synchronisation");
                break;
            case ASSIGNMENT:
                editor = new MultiLineEditor(frame, parent, ActionHost.bundle.getString("ptec_editAssignment"), "assignment");
                break;
            case PROBABILITY:
                editor = new MultiLineEditor(frame, parent, ActionHost.bundle.getString("ptec_editProbability"), "probability");
                break;
            // Branch points, nails, start and end markers have no editor, so nothing is shown for
            // them.
            default:
                return;
        }
        editor.setVisible(true);
    }

    /**
     * Builds a context menu for the item at index. Every menu gets the open-editor action and the
     * host's listener, and property menus also get a bundle key prefix such as ptec_guard_.
     */
    private void showPopup(MouseEvent e, int index) {
        Element item;
        item = (Element) canvas.view.getObject(index);
        OpenEditorAction action;
        action = new OpenEditorAction(this, index);
        ElementKind kind;
        kind = canvas.view.getKind(index);
        // editing is offered for locations, edges and single properties
        action.setEnabled(kind == ElementKind.LOCATION || kind == ElementKind.TRANSITION
                || canvas.view.getObject(index) instanceof Property);
        JPopupMenu menu;
        switch (canvas.view.getKind(index)) {
            case LOCATION:
                menu = new LocationPopupMenu(item, action, canvas.listener);
                break;
            case TRANSITION:
                menu = new EdgePopupMenu(item, action, canvas.listener);
                break;
            case STATENAME:
                menu = new GenericPopupMenu(item, ActionHost.bundle, "ptec_name_", action, canvas.listener);
                break;
            case INVARIANT:
                menu = new GenericPopupMenu(item, ActionHost.bundle, "ptec_invariant_", action, canvas.listener);
                break;
            case SELECT:
                menu = new GenericPopupMenu(item, ActionHost.bundle, "ptec_select_", action, canvas.listener);
                break;
            case GUARD:
                menu = new GenericPopupMenu(item, ActionHost.bundle, "ptec_guard_", action, canvas.listener);
                break;
            case SYNC:
                menu = new GenericPopupMenu(item, ActionHost.bundle, "ptec_synchronisation_", action, canvas.listener);
                break;
            case ASSIGNMENT:
                menu = new GenericPopupMenu(item, ActionHost.bundle, "ptec_assignment_", action, canvas.listener);
                break;
            case PROBABILITY:
                menu = new GenericPopupMenu(item, ActionHost.bundle, "ptec_probability_", action, canvas.listener);
                break;
            case NAIL:
                menu = new GenericPopupMenu(item, ActionHost.bundle, "ptec_nail_", action, canvas.listener);
                break;
            // Branch points, start and end markers get no menu.
            default:
                return;
        }
        // The menu opens at the event's coordinates, relative to the view.
        menu.show(canvas.view, (int) e.getPoint().getX(), (int) e.getPoint().getY());
    }

    @Override
    public final void onPress(MouseEvent e, Point2D loc) {
        int index;
        // Second and later presses of a multi-click are ignored here; onClick handles the
        // double-click.
        if (e.getClickCount() > 1)
            return;
        // Stays disarmed until onRelease, so isEnabled reports false for the whole
        // press-drag-release gesture.
        armed = false;
        index = indexAt(loc);
        // Popup press: an unselected hit item replaces the selection, a selected one keeps the
        // others, and a miss clears everything. No handler is prepared, so a drag that follows
        // does nothing.
        if (e.isPopupTrigger()) {
            if (index > -1) {
                if (!canvas.selection.isSelected(index))
                    canvas.selection.deselectAll();
                canvas.selection.select(index);
                showPopup(e, index);
            } else
                canvas.selection.deselectAll();
            return;
        }
        // On empty space, holding Control keeps the selection; a drag starting here uses
        // RubberBandHandler.
        if (index == -1) {
            if (!e.isControlDown())
                canvas.selection.deselectAll();
            pendingTool = new RubberBandHandler(this, loc);
            return;
        }
        ElementKind kind;
        kind = canvas.view.getKind(index);
        // Picks what a later drag will do. Transitions get no drag handler. Start and end markers
        // get EdgeEndpointDragger and skip the selection logic below. All other kinds get
        // ElementDragHandler.
        switch (kind) {
            case TRANSITION:
                pendingTool = null;
                break;
            case START:
            case END:
                pendingTool = new EdgeEndpointDragger(this, index);
                return;
            default:
                pendingTool = new ElementDragHandler(this, index, loc);
                break;
        }
        // Pressing an already selected item sets activeTool directly, to ToggleSelectionHandler
        // with Control or SelectOnlyHandler without. A drag replaces it with the pending handler
        // when there is one, so this deferred change applies only on release without a drag, or on
        // a transition.
        if (canvas.selection.isSelected(index))
            if (e.isControlDown()) {
                activeTool = new ToggleSelectionHandler(this, index);
                return;
            } else {
                activeTool = new SelectOnlyHandler(this, index);
                return;
            }
        // Unselected item: with Control it is added to the selection, otherwise it becomes the
        // only selected item.
        if (!e.isControlDown())
            canvas.selection.deselectAll();
        // Shift-click selects without the extra SelectRelatedVisitor step.
        select(index, !e.isShiftDown());
    }

    @Override
    public final void onDrag(MouseEvent e, Point2D loc) {
        // Only left-button drags act.
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == 0)
            return;
        // The first drag promotes the pending handler; later drags keep feeding the same
        // activeTool.
        if (pendingTool != null) {
            activeTool = pendingTool;
            pendingTool = null;
        }
        if (activeTool != null)
            activeTool.handlePoint(loc);
    }

    /**
     * A popup trigger on release shows the menu for the item under the pointer without changing
     * the selection; otherwise the active handler, if any, finishes the gesture.
     */
    @Override
    public final void onRelease(MouseEvent e, Point2D loc) {
        if (e.isPopupTrigger()) {
            int index;
            index = indexAt(loc);
            if (index > -1)
                showPopup(e, index);
        } else if (activeTool != null)
            activeTool.handleMouse(e);
        // Every release, a popup trigger too, resets both tools and re-arms the tool.
        activeTool = null;
        pendingTool = null;
        armed = true;
    }

    /**
     * Passes -1 to the view's setSelected, the same call onMove makes with the hit index, so no
     * item stays marked.
     */
    @Override
    public final void onCancel() {
        canvas.view.setSelected(-1);
    }

    /**
     * Marks whatever lies under the pointer on every move, or -1 over empty space.
     */
    @Override
    public final void onMove(Point2D loc) {
        int index;
        index = canvas.view.hitTest(loc.getX(), loc.getY());
        canvas.view.setSelected(index);
    }

    /**
     * Only a click count of exactly 2 opens an editor; single and triple clicks do nothing.
     */
    @Override
    public final void onClick(MouseEvent e, Point2D loc) {
        int index;
        if (e.getClickCount() != 2)
            return;
        index = indexAt(loc);
        if (index > -1)
            openEditor(index);
    }

    /**
     * On Delete, collects every selected element, lets ElementRemovalVisitor walk the whole
     * template, then runs the commands it gathered in one execute call on the document. Other
     * action commands are ignored.
     */
    @Override
    public final void onAction(ActionEvent e) {
        String action;
        action = e.getActionCommand();
        if (!"Delete".equals(action))
            return;
        Set deleteList;
        deleteList = new HashSet();
        Vector commands;
        commands = new Vector();
        ElementRemovalVisitor remover;
        remover = new ElementRemovalVisitor(this, deleteList, commands);
        for (int i = 0; i < canvas.view.getObjectCount(); i++) {
            if (canvas.selection.isSelected(i))
                deleteList.add((Element) canvas.view.getObject(i));
        }

        // The visitor was built with both collections, so once the walk returns, commands holds
        // whatever the visitor added.
        canvas.template.acceptSafe(remover);
        Command commands2[];
        // Converted to an array so the whole deletion reaches execute in a single call.
        commands2 = (Command[]) commands.toArray(new Command[commands.size()]);
        canvas.template.getDocument().execute(commands2);
    }

    @Override
    public final boolean isEnabled() {
        return armed;
    }

    @Override
    public final String getLabel() {
        return "select-select-tool";
    }

    /**
     * Handler chosen on press; it waits for the first drag and is cleared on release.
     */
    private PointerHandler pendingTool;
    /**
     * Receives drag points and the release event; null when the gesture needs no handler.
     */
    private PointerHandler activeTool;
    /**
     * False from a handled press until the next release.
     */
    private boolean armed;
    /**
     * Canvas whose view, selection, template and listener this tool reads and changes.
     */
    final ActionHost canvas;
}
