package app.ui;

import com.talvitec.gui.ModePanel;
import com.talvitec.gui.Strut;
import com.talvitec.gui.editor.DomTextField;

import org.swixml.SwingEngine;

/**
 * SwiXML engine with the custom tags registered, so layout descriptors can use these components.
 * Both constructors must register the same set.
 */
public final class PopupMenuBuilder extends SwingEngine {
    /**
     * Creates an engine with the custom tags registered.
     */
    public PopupMenuBuilder() {
    	getTaglib().registerTag("modepanel", ModePanel.class);
    	getTaglib().registerTag("domtextfield", DomTextField.class);
    	getTaglib().registerTag("strut", Strut.class);
        getTaglib().registerTag("tab", InspectorTab.class);
    }

    /**
     * Creates an engine for the given client object with the custom
     * tags registered.
     */
    public PopupMenuBuilder(Object lockHolder) {
    	super(lockHolder);
    	getTaglib().registerTag("modepanel", ModePanel.class);
    	getTaglib().registerTag("domtextfield", DomTextField.class);
    	getTaglib().registerTag("strut", Strut.class);
    	getTaglib().registerTag("tab", InspectorTab.class);
    }
}
