/*
 * Abstract editing tool. Subclasses must supply enablement and a label, and override only the
 * activation, action and mouse callbacks they need, since every callback defaults to doing
 * nothing.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

public abstract class EditTool {
    public abstract boolean isEnabled();
    public abstract String getLabel();
    public void onActivate() {}
    public void onDeactivate() {}
    public void onAction(ActionEvent ae) {}
    public void onMove(Point2D point2d) {}
    public void onCancel() {}
    public void onPress(MouseEvent me, Point2D point2d) {}
    public void onDrag(MouseEvent me, Point2D point2d) {}
    public void onRelease(MouseEvent me, Point2D point2d) {}
    public void onClick(MouseEvent me, Point2D point2d) {}
}
