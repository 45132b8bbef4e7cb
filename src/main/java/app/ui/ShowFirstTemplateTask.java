/*
 * Runnable that selects the document's first node, cast to Template, and then moves the main split
 * pane's divider fully to its right or bottom end.
 */
package app.ui;

import com.talvitec.gui.editor.Editor;
import com.talvitec.model.core2.Template;

public final class ShowFirstTemplateTask implements Runnable {

    private Editor editor;
    
    public ShowFirstTemplateTask(Editor editor) {
        this.editor = editor;
    }
    
    public final void run() {
        SystemHolder selectedElement = Editor.getSelectedElementOf(editor);
        Template first = (Template)Editor.getDocumentOf(editor).getFirst();
        selectedElement.setValue(first);
        Editor.getMainSplitOf(editor).setDividerLocation(1.0);
    }
}
