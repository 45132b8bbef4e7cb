package app.ui;

import com.talvitec.gui.editor.Editor;
import com.talvitec.model.core2.Document;

import java.util.Observable;
import java.util.Observer;

/**
 * Forwards each document change to the editor. The notified value must be a Document.
 */
public final class EditorDocumentObserver implements Observer {

    private Editor editor;
    
    public EditorDocumentObserver(Editor editor) {
        this.editor = editor;
    }

    public final void update(Observable source, Object value) {
        // Any value other than a Document throws ClassCastException here, on the thread that
        // called notifyObservers.
        Editor.updateDocument(editor, (Document)value);
    }
}
