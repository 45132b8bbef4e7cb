package app.ui;

import com.talvitec.model.core2.Document;

import java.util.Observable;
import java.util.Observer;

/**
 * Forwards each notification's argument, which must be a Document, to the target model.
 */
final class DocumentObserver implements Observer {
    private DocumentModel target;

    DocumentObserver(DocumentModel target) {
        this.target = target;
    }

    @Override
    public final void update(Observable o, Object arg) {
        this.target.setDocument((Document) arg);
    }
}
