/*
 * Collects the parse errors stored on a text field's property and shows them in one info dialog,
 * one line per error.
 */
package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.editor.DomTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public final class ParseErrorsAction implements ActionListener {
    private DomTextField field;

    public ParseErrorsAction(DomTextField txtfield) {
        field = txtfield;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        // Errors are read from the errors sub-property of the field's named property on its
        // element.
        Vector errors = (Vector)field.element.getProperty(field.propertyName).getPropertyValue("errors");
        StringBuffer buf = new StringBuffer();
        buf.append("ParseErrors:\n");
        for (int i = 0; i < errors.size(); i++) {
            LocatedException ln = (LocatedException)errors.get(i);
            // Each line is the line, a dash, the column, a colon and the detail, for example "3 -
            // 14:   unexpected token".
            buf.append(ln.line + " - " + ln.column + ":   " + ln.detail + "\n");
        }
        Main.showInfoDialog(buf.toString());
    }
}
