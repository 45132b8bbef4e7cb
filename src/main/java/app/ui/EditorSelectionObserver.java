package app.ui;

import com.talvitec.gui.editor.Editor;
import com.talvitec.model.core2.Element;

import java.util.Observable;
import java.util.Observer;

public final class EditorSelectionObserver implements Observer {

    private Editor editor;
    
    public EditorSelectionObserver(Editor editor) {
        this.editor = editor;
    }

    /**
     * Forwards each selection change to the editor. The notified value must be an Element.
     */
    public final void update(Observable source, Object value) {
        // A null value passes the cast and reaches onSelectionChanged as null.
        Editor.onSelectionChanged(editor, (Element)value);
    }
}
