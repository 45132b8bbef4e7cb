package app.ui;

import com.talvitec.gui.editor.Editor;
import com.talvitec.model.core2.Element;

import java.util.Observable;
import java.util.Observer;

public final class EditorSelectionObserver implements Observer {

    private Editor trimmer;
    
    public EditorSelectionObserver(Editor trimmer) {
        this.trimmer = trimmer;
    }

    /**
     * Forwards each selection change to the trimmer. The notified value must be an Element.
     */
    public final void update(Observable source, Object value) {
        Editor.onSelectionChanged(trimmer, (Element)value);
    }
}
