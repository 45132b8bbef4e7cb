/*
 * Swing action that works on the verifier's query list and query model through static accessors,
 * then enables the property and comment editors for the new query.
 */
package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Inserts a new query before the selected one, or appends one when nothing is selected, then
 * selects it.
 */
public final class NewQueryAction extends AbstractAction {
    private Verifier verifier;

    public NewQueryAction(Verifier verifier) {
        super();
        this.verifier = verifier;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int sel = Verifier.getQueryList(this.verifier).getSelectedIndex();
        if (sel == -1) {
            Query doc = Verifier.getQueryModel(this.verifier).addQuery();
            // addQuery returns the new query, so its position is looked up to know which row to
            // select.
            sel = Verifier.getQueryModel(this.verifier).indexOf(doc);
        } else {
            // The new query takes index sel, so sel already points at it for the selection below.
            Verifier.getQueryModel(this.verifier).insertQueryAt(sel);
        }
        Verifier.getQueryList(this.verifier).clearSelection();
        Verifier.getQueryList(this.verifier).setSelectedIndex(sel);
        Verifier.getQueryList(this.verifier).ensureIndexIsVisible(sel);

        Verifier.getPropertyEditor(this.verifier).setEnabled(true);
        Verifier.getCommentEditor(this.verifier).setEnabled(true);
    }
}
