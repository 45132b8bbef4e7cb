/*
 * Action that hides all six label filters at once. It unchecks each of the inspector's six show
 * menu items and tells the inspector's editor to hide the matching filter, so the menu state and
 * the editor stay in step. Items and keys pair by position, so adding a category needs both a
 * checkbox line and a key line.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class HideAllFiltersAction extends AbstractAction {

    private SystemInspector inspector;

    public HideAllFiltersAction(SystemInspector inspector) {
        super();
        this.inspector = inspector;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        inspector.showGuardItem.setSelected(false);
        inspector.showSelectionItem.setSelected(false);
        inspector.showSyncItem.setSelected(false);
        inspector.showUpdateItem.setSelected(false);
        inspector.showInvariantItem.setSelected(false);
        inspector.showProbabilityItem.setSelected(false);
        SystemInspector.editorOf(inspector).setFilterVisible("guard", false);
        SystemInspector.editorOf(inspector).setFilterVisible("select", false);
        SystemInspector.editorOf(inspector).setFilterVisible("sync", false);
        // The update item's filter key is assign, and the selection item's key is select.
        SystemInspector.editorOf(inspector).setFilterVisible("assign", false);
        SystemInspector.editorOf(inspector).setFilterVisible("invariant", false);
        SystemInspector.editorOf(inspector).setFilterVisible("probability", false);
    }
}
