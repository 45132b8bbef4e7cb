package app.ui;

import java.awt.event.MouseEvent;

final class ElementSelectHandler extends PointerHandler {

    private int index;

    private EdgeEditContext owner;

    ElementSelectHandler(EdgeEditContext nc, int idx) {
        super(nc);
        owner = nc;
        index = idx;
    }

    @Override
    final void handleMouse(MouseEvent me) {
        owner.canvas.selection.toggle(index);
    }
}
