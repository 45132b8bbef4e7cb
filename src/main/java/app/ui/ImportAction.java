package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.PrototypeDocument;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;

/**
 * Offers the templates of the system in the file the user picks for import into the current system.
 */
public final class ImportAction extends  AbstractAction {
 private SystemInspector inspector;
 public ImportAction(SystemInspector inspector) {
   
   this.inspector = inspector;
 }

 @Override
 public final void actionPerformed(ActionEvent e) {
   try {
       if (SystemInspector.importFileOf(inspector).openFile(SystemInspector.getResourceBundle().getString("si_importFrom"))) {
         // The selected path becomes a "file:" URL to load the system from.
         URL url = new URL("file:" + SystemInspector.importFileOf(inspector).getPath());
         inspector.importTemplates(new PrototypeDocument().load(url));

       }

   } catch (IOException ex) {
     // Load and URL errors are shown to the user rather than thrown.
     Main.infoError.accepts(ex.getMessage());
   }
 }
}
