/*
 * Builds an HTML tooltip for an element. If its errors property holds a non-empty vector, the
 * tooltip lists each error message; otherwise a TooltipHtmlVisitor walks the element. An empty
 * result returns null.
 */
package app.ui;

import com.talvitec.model.core2.Element;

import java.util.ResourceBundle;
import java.util.Vector;

public class ToolTipBuilder {

    public final String toolTip(Element element, String footer) {
        TooltipHtmlVisitor visitor;
        visitor = new TooltipHtmlVisitor(this, footer);
        Vector errors;
        errors = (Vector) element.getPropertyValue("errors");
        if (errors != null && errors.size() > 0) {
            assert errors.size() > 0;
            visitor.requestParagraphBreak();
            // Each error is cast to LocatedException; the first message follows a paragraph break,
            // and the rest are separated by <br>.
            visitor.appendEscaped(((LocatedException) errors.get(0)).getMessage());
            for (int i = 1; i < errors.size(); i++) {
                visitor.buffer.append("<br>");
                visitor.appendEscaped(((LocatedException) errors.get(i)).getMessage());
            }
        } else {
            // A failure while visiting is printed to standard error; whatever the visitor wrote
            // before it still goes into the tooltip.
            try {
                element.accept(visitor);
            }
            catch (Exception e) {
                e.printStackTrace(System.err);
            }
        }
        if (visitor.buffer.length() == 0)
            return null;
        else
            return "<html>" + visitor.toString() + "</html>";
    }

    /**
     * The bundle is loaded once, when the class is initialized.
     */
    static ResourceBundle messages = ResourceBundle.getBundle("locale.Editor");

}
