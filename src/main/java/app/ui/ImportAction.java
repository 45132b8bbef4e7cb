package app.ui;

import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;

/**
 * Loads a system from the file the user picks and makes it the current system.
 */
public final class ImportAction extends  AbstractAction {
 private SystemInspector inspector;
 public ImportAction(SystemInspector inspector) {
   
   this.inspector = inspector;
 }

 @Override
 public final void actionPerformed(ActionEvent e) {
   try {
       if (SystemInspector.getFileChooser(inspector).promptForFile(SystemInspector.getResourceBundle().getString("si_importFrom"))) {
         // The selected path becomes a "file:" URL for the system loader.
         URL url = new URL("file:" + SystemInspector.getFileChooser(inspector).getSelectedPath());
         inspector.setSystem(inspector.getSystemLoader().load(url));

       }

   } catch (IOException ex) {
     // Load and URL errors are shown to the user rather than thrown.
     Main.infoError.showError(ex.getMessage());
   }
 }
}
