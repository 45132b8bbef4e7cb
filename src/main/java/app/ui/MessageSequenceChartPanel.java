/*
 * Swing panel that shows the header row of a message sequence chart. Its preferred size is the
 * chart's width by the fixed header height, and painting draws the header through a vector
 * graphics wrapper across the panel's current width.
 */
package app.ui;

import com.talvitec.gui.simulator.MessageSequenceChart;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

import org.freehep.graphics2d.VectorGraphics;

public final class MessageSequenceChartPanel extends JPanel {

    private MessageSequenceChart chart;

    public MessageSequenceChartPanel(MessageSequenceChart chart) {
        this.chart = chart;
        setBackground(chart.lightGrayA);
    }

    @Override
    public final Dimension getPreferredSize() {
        return new Dimension(chart.getChartWidth(), MessageSequenceChart.getHeaderHeight());
    }

    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        chart.drawHeader(VectorGraphics.create(g), getWidth());
    }
}
