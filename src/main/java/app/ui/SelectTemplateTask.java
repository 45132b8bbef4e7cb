/*
 * Runnable that makes the given element the value of the editor's control. The element must be a
 * Template, or run throws ClassCastException.
 */
package app.ui;

import com.talvitec.gui.editor.Editor;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Template;

public final class SelectTemplateTask implements Runnable {

    private Editor editor;
    private Element element;
    
    public SelectTemplateTask(Editor editor, Element element) {
        this.editor = editor;
        this.element = element;
    }
    
    public final void run() {
        Editor.getControl(editor).setValue((Template)element);
    }
}
