package app.ui;

import com.talvitec.gui.ModePanel;
import com.talvitec.gui.Strut;
import com.talvitec.gui.editor.DomTextField;

import org.swixml.SwingEngine;

/**
 * SwiXML engine with the custom tags registered, so layout descriptors can use these components.
 * Both constructors must register the same set.
 */
public final class LayoutEngine extends SwingEngine {
    /**
     * Creates an engine with the custom tags registered.
     */
    public LayoutEngine() {
    	getTaglib().registerTag("modepanel", ModePanel.class);
    	getTaglib().registerTag("domtextfield", DomTextField.class);
    	getTaglib().registerTag("strut", Strut.class);
        // Descriptors must use these exact lowercase tag names; for example, a tab element builds
        // an InspectorTab.
        getTaglib().registerTag("tab", InspectorTab.class);
    }

    /**
     * Creates an engine for the given client object with the custom
     * tags registered.
     */
    public LayoutEngine(Object client) {
    	// The client goes to the superclass first. The four tag names that follow must stay
    	// identical to the no-argument constructor's.
    	super(client);
    	getTaglib().registerTag("modepanel", ModePanel.class);
    	getTaglib().registerTag("domtextfield", DomTextField.class);
    	getTaglib().registerTag("strut", Strut.class);
    	getTaglib().registerTag("tab", InspectorTab.class);
    }
}
