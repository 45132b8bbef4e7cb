/*
 * Swing action that sets the inspector's current view to zoom factor 1.0, doing nothing when that
 * view reports it cannot zoom.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ZoomNormalAction extends  AbstractAction {
  private SystemInspector inspector;

  public ZoomNormalAction(SystemInspector inspector) {
 
   this.inspector = inspector;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    if (SystemInspector.currentOf(inspector).getCanZoom())
      SystemInspector.currentOf(inspector).setZoom(1.0D);
  }
}
