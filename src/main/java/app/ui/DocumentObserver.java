package app.ui;

import com.talvitec.model.core2.Document;

import java.util.Observable;
import java.util.Observer;

/**
 * Hands the holder's new document to the target model; the notification carries the old one.
 */
final class DocumentObserver implements Observer {
    private DocumentModel target;

    DocumentObserver(DocumentModel target) {
        this.target = target;
    }

    @Override
    public final void update(Observable o, Object arg) {
        this.target.setDocument((Document) this.target.documentHolder.value);
    }
}
