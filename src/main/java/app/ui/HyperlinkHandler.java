package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.Cursor;
import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public final class HyperlinkHandler implements HyperlinkListener {
	private Cursor previousCursor;
	private Cursor hoverCursor;
	private Desktop desktop;
	private JEditorPane pane;
	
	public HyperlinkHandler(SystemInspector owner, Desktop desktop, JEditorPane cursorComponent) {
		this.desktop = desktop;
		this.pane = cursorComponent;
		this.previousCursor = Cursor.getDefaultCursor();
		this.hoverCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
	}

	@Override
	public final void hyperlinkUpdate(HyperlinkEvent evt) {
		HyperlinkEvent.EventType eventType = evt.getEventType();
		if (eventType == HyperlinkEvent.EventType.ACTIVATED) {
			try {
				// Only clicked links are opened. A URL that cannot be converted, or a browser that
				// fails to open, is swallowed, so nothing visible happens.
				this.desktop.browse(evt.getURL().toURI());
			} catch (URISyntaxException e) {
			    // url had a syntax error
			} catch (IOException ex) {
			    // browser could not be opened
			}
		} else if (eventType == HyperlinkEvent.EventType.ENTERED) {
			// The pane's current cursor is saved on entering a link, so that exiting restores that
			// cursor rather than always the default.
			this.previousCursor = this.pane.getCursor();
			this.pane.setCursor(this.hoverCursor);
		} else if (eventType == HyperlinkEvent.EventType.EXITED)
			this.pane.setCursor(this.previousCursor);
	}
}
