package app.ui;

import com.talvitec.gui.editor.Editor;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Template;

public final class SelectTemplateTask implements Runnable {

    private Editor trimmer;
    private Element element;
    
    public SelectTemplateTask(Editor trimmer, Element element) {
        this.trimmer = trimmer;
        this.element = element;
    }
    
    /**
     * The element must be a Template; anything else fails the cast when the task runs.
     */
    public final void run() {
        Editor.getControl(trimmer).setValue((Template)element);
    }
}
