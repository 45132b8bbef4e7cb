package app.ui;

import com.talvitec.gui.editor.PTEditorTrimmer;
import com.talvitec.model.core2.Template;

public final class ShowFirstTemplateTask implements Runnable {

    private PTEditorTrimmer trimmer;
    
    public ShowFirstTemplateTask(PTEditorTrimmer trimmer) {
        this.trimmer = trimmer;
    }
    
    /**
     * The document's first child must be a Template. A divider location of 1.0 is a proportion and
     * puts the divider at the far end.
     */
    public final void run() {
        SystemHolder selectedElement = PTEditorTrimmer.getSelectedElementOf(trimmer);
        Template first = (Template)PTEditorTrimmer.getDocumentOf(trimmer).getFirst();
        selectedElement.setValue(first);
        PTEditorTrimmer.getMainSplitOf(trimmer).setDividerLocation(1.0);
    }
}
