/*
 * Checks each of the inspector's six show menu items and makes the editor show the matching
 * filter. Because both are updated together, the menu and the editor stay in step.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ShowAllFiltersAction extends AbstractAction {

    private SystemInspector inspector;

    public ShowAllFiltersAction(SystemInspector inspector) {
        super();
        this.inspector = inspector;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        inspector.showGuardItem.setSelected(true);
        inspector.showSelectionItem.setSelected(true);
        inspector.showSyncItem.setSelected(true);
        inspector.showUpdateItem.setSelected(true);
        inspector.showInvariantItem.setSelected(true);
        inspector.showProbabilityItem.setSelected(true);
        // Keys pair with items by position: the update item maps to assign, and the selection item
        // maps to select.
        SystemInspector.editorOf(inspector).setFilterVisible("guard", true);
        SystemInspector.editorOf(inspector).setFilterVisible("select", true);
        SystemInspector.editorOf(inspector).setFilterVisible("sync", true);
        SystemInspector.editorOf(inspector).setFilterVisible("assign", true);
        SystemInspector.editorOf(inspector).setFilterVisible("invariant", true);
        SystemInspector.editorOf(inspector).setFilterVisible("probability", true);
    }

}
