/*
 * Swing action that flips the verifier's query list between showing queries and showing comments,
 * then relabels the toggle button, sets its tool tip and repaints the list.
 */
package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ToggleCommentsAction extends AbstractAction {
    private Verifier verifier;

    public ToggleCommentsAction(Verifier verifier) {
        super();
        this.verifier = verifier;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Verifier.setQueryVisible(this.verifier, Verifier.isQueryVisible(this.verifier) ? false : true );
        // Labels name the other view: while queries are visible the button offers comments, and
        // the other way round.
        Verifier.getToggle(this.verifier).setText(Verifier.isQueryVisible(verifier) ? Verifier.getResourceBundle().getString("v_toggleComments") : Verifier.getResourceBundle().getString("v_toggleQueries"));
        Verifier.getToggle(verifier).setToolTipText( Verifier.isQueryVisible(this.verifier) ? Verifier.getResourceBundle().getString("v_toggleComments_tt") : Verifier.getResourceBundle().getString("v_toggleQueries_tt"));

        Verifier.getQueryList(this.verifier).repaint();
    }
}
