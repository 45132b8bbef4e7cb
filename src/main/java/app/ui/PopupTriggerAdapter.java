/*
 * Shows the owner's right-click popup at the mouse position whenever a press or release is the
 * platform's popup trigger.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PopupTriggerAdapter extends MouseAdapter {
  private ErrorTextArea owner;

  PopupTriggerAdapter(ErrorTextArea errorTextArea) {
    this.owner = errorTextArea;
  }

  /**
   * Both press and release are checked because platforms differ in which of the two reports the
   * popup trigger.
   */
  public final void mouseReleased(MouseEvent event) {
    this.showPopupIfTriggered(event);
  }

  public final void mousePressed(MouseEvent event) {
    this.showPopupIfTriggered(event);
  }

  private void showPopupIfTriggered(MouseEvent event) {
    if (event.isPopupTrigger()) {
      this.owner.getRightClickPopup().show(event.getComponent(), event.getX(), event.getY());
    }

  }
}
