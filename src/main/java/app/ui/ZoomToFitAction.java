/*
 * Swing action that calls zoomToFit on the inspector's current view, but only when that view
 * reports it can zoom to fit.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ZoomToFitAction extends  AbstractAction {
  private SystemInspector inspector;
  public ZoomToFitAction(SystemInspector inspector) {
   this.inspector = inspector;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    if (SystemInspector.currentOf(inspector).getCanZoomToFit())
      SystemInspector.currentOf(inspector).zoomToFit();
  }
}
