/*
 * Holds a name, a warning flag and a text path for an element. The path is built by walking the
 * element with PathVisitor into a buffer, and a null element is described as Unknown.
 */
package app.ui;

import com.talvitec.model.core2.Element;

final class ElementDescription {

    String name;
    String text;
    boolean warning;

    ElementDescription(Element element, String name, boolean warning) {
        this.name = name;
        if (element == null)
            text = "Unknown";
        else {
            StringBuffer str;
            str = new StringBuffer();
            element.acceptSafe(new PathVisitor(str));
            text = str.toString();
        }
        this.warning = warning;
    }
}
