/*
 * Writes a message sequence chart of the owner panel's trace to a file as vector graphics,
 * covering either the whole trace or only the selected rows. A throwaway in-memory graphics is
 * used only for layout, then a second graphics sized to the row range writes the header and those
 * rows to the file. Failures are rethrown unchecked.
 */
package app.ui;

import com.talvitec.gui.simulator.MessageSequenceChart;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.freehep.graphics2d.VectorGraphics;

final class ChartFileExporter extends GraphicsFileExporter {
    private boolean selectionOnly;
    private MscPanel owner;

    ChartFileExporter(MscPanel owner, boolean selectionOnly) {
        this.owner = owner;
        this.selectionOnly = selectionOnly;
    }

    @Override
    public final boolean exportChart(File file) {
        try {
            // Row range is the selection's bounds when selectionOnly is set, otherwise every trace
            // entry; a trace of 5 entries gives 0 to 4.
            int minIdx = (this.selectionOnly ? this.owner.selection.getMinSelectionIndex() : 0);
            int maxIdx = (this.selectionOnly ? this.owner.selection.getMaxSelectionIndex() : this.owner.trace.getSize() - 1);
            ByteArrayOutputStream tmpStr = new ByteArrayOutputStream();
            VectorGraphics vc = createGraphics(tmpStr, new Dimension(10, 10));
            MessageSequenceChart msc = new MessageSequenceChart((TalvitecSystem) this.owner.systemHolder.value, this.owner.trace);
            vc.startExport();
            msc.computeLayout(vc);
            vc.endExport();
            // Starting at row 0 keeps the top at 0 and ending at the last row takes the full chart
            // height, so a whole-trace export spans the entire chart.
            int selTop = (minIdx == 0 ? 0 : MessageSequenceChart.rowTop(minIdx));
            int selBot = (maxIdx == this.owner.trace.getSize() - 1 ? msc.getChartHeight() : MessageSequenceChart.rowBottom(maxIdx));
            Dimension size = new Dimension(msc.getChartWidth(), MessageSequenceChart.getHeaderHeight() + (selBot - selTop));
            vc = createGraphics(new FileOutputStream(file), size);
            vc.startExport();
            msc.drawHeader(vc, size.width);
            // Shifts drawing up so the range's first row lands just below the header.
            vc.translate(0, MessageSequenceChart.getHeaderHeight() - selTop);
            msc.drawTransitions(vc, minIdx, maxIdx, -1);
            vc.endExport();
            return true;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
