/*
 * Selection listener that loads the selected query's formula and comment into the verifier's two
 * editors.
 */
package app.ui;

import com.talvitec.gui.verifier.Verifier;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class QuerySelectionListener implements ListSelectionListener {
    private Verifier verifier;

    public QuerySelectionListener(Verifier verifier) {
        this.verifier = verifier;
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        int sel = Verifier.getQueryList(this.verifier).getSelectedIndex();
        // With no selection (-1) the editors keep whatever documents they last showed.
        if (sel != -1) {
            Query doc = (Query) Verifier.getQueryModel(this.verifier).elementAt(sel);
            Verifier.getPropertyEditor(this.verifier).setDocument(doc.formula);
            Verifier.getCommentEditor(this.verifier).setDocument(doc.comment);
        }
    }
}
