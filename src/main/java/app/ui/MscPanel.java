/*
 * The constructor hooks the panel to three sources of change. It registers an observer on the
 * system holder, a data listener on the trace and a selection listener. refresh rebuilds the chart
 * from the held system and sets the column header. The viewport panel sizes itself from the chart
 * and paints only up to the highest selected row. With no system the chart is null, so the panel
 * has zero size and paints nothing.
 */
package app.ui;

import com.talvitec.gui.simulator.MessageSequenceChart;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.freehep.graphics2d.VectorGraphics;

/**
 * Scrollable message sequence chart of the simulator's trace. The process names stay on top while
 * the trace rows, drawn up to the selected row, scroll below them; a click on a row selects it.
 */
public final class MscPanel extends JScrollPane implements ListDataListener, ListSelectionListener {

    /** Selection of the trace list. */
    final ListSelectionModel selection;

    /** The trace. */
    final TraceListModel trace;

    /** Holder of the simulated system. */
    final SystemHolder systemHolder;

    /**
     * Null while no system is held; every use checks it first.
     */
    private MessageSequenceChart chart;

    private final JPanel rows = new JPanel() {
        @Override
        public Dimension getPreferredSize() {
            // The preferred size follows the chart's computed layout, so the scroll range matches
            // the chart.
            return chart == null ? new Dimension() : new Dimension(chart.getChartWidth(), chart.getChartHeight());
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            int row = selection.getMaxSelectionIndex();
            // The bound against the trace size keeps a selection left over from a longer trace
            // from being drawn; with no selection the index is -1 and nothing is drawn.
            if (chart != null && row >= 0 && row < trace.getSize())
                chart.drawTransitions(VectorGraphics.create(g), 0, row, getWidth());
        }
    };

    public MscPanel(SystemHolder system, TraceListModel trace, ListSelectionModel selection) {
        systemHolder = system;
        this.trace = trace;
        this.selection = selection;
        setViewportView(rows);
        // With popup inheritance, a right click on the viewport or the rows shows the scroll
        // pane's popup menu.
        getViewport().setInheritsPopupMenu(true);
        rows.setInheritsPopupMenu(true);
        rows.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int row = MessageSequenceChart.rowAt(e.getY());
                // Only left-button presses change the selection, and only when the row under the
                // pointer lies inside the trace.
                if (e.getButton() == MouseEvent.BUTTON1 && row >= 0 && row < trace.getSize())
                    selection.setSelectionInterval(row, row);
            }
        });
        system.addObserver(new ModelRefreshObserver(this));
        trace.addListDataListener(this);
        selection.addListSelectionListener(this);
        // The first refresh shows a system that is already held without waiting for a change.
        refresh();
    }

    /** Builds the chart for the current system and lays it out. */
    final void refresh() {
        if (systemHolder.value == null) {
            chart = null;
            setColumnHeaderView(null);
        } else {
            chart = new MessageSequenceChart((TalvitecSystem) systemHolder.value, trace);
            // The layout needs font metrics, so it is computed on the graphics of a 1 by 1 image
            // before any painting.
            chart.computeLayout(VectorGraphics.create(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics()));
            setColumnHeaderView(new MessageSequenceChartPanel(chart));
            rows.setBackground(chart.lightGrayA);
        }
        update();
    }

    private void update() {
        // Revalidating makes the scroll pane read the new preferred size before the repaint.
        rows.revalidate();
        rows.repaint();
    }

    /**
     * Asks for a file and writes the chart, or only its selected rows, as a picture.
     */
    public final void export(boolean selectionOnly) {
        // Nothing is exported without a chart, or when only the selection is asked for and nothing
        // is selected.
        if (chart != null && (!selectionOnly || !selection.isSelectionEmpty()))
            new ChartFileExporter(this, selectionOnly).export(this, Simulator.getLocaleBundle().getString("s_exportChart"), "msc");
    }

    public final void intervalAdded(ListDataEvent e) {
        update();
    }

    public final void intervalRemoved(ListDataEvent e) {
        update();
    }

    public final void contentsChanged(ListDataEvent e) {
        update();
    }

    public final void valueChanged(ListSelectionEvent e) {
        update();
        int row = selection.getMaxSelectionIndex();
        // The target rectangle runs from rowTop of the highest selected row and is logEventHeight
        // tall, so that whole row scrolls into view; it is 1 pixel wide at x 0.
        if (row >= 0)
            rows.scrollRectToVisible(new java.awt.Rectangle(0, MessageSequenceChart.rowTop(row), 1, MessageSequenceChart.logEventHeight));
    }
}
