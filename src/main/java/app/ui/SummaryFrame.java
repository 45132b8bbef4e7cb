/*
 * Frame showing a coverage table: a four-column header row, then one row per addRow call. Each row
 * holds the process name and coverage bars for its locations, its edges and both together. The two
 * constraint objects are shared and changed between adds, so each add relies on the values left by
 * the one before.
 */
package app.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;

public final class SummaryFrame extends JFrame {
  private GridBagConstraints headerConstraints;
  private GridBagConstraints cellConstraints;

  public SummaryFrame(String title) {
    super(title);
    this.headerConstraints = new GridBagConstraints();
    this.cellConstraints = new GridBagConstraints();
    this.setLayout(new GridBagLayout());
    this.headerConstraints.weightx = 0.0D;
    this.headerConstraints.weighty = 0.0D;
    this.headerConstraints.fill = 0;
    this.headerConstraints.gridwidth = 1;
    this.add(new JLabel("Process"), this.headerConstraints);
    this.headerConstraints.weightx = 1.0D;
    this.add(new JLabel("  Locations  "), this.headerConstraints);
    this.add(new JLabel("    Edges    "), this.headerConstraints);
    // gridwidth 0 is GridBagConstraints.REMAINDER, which ends the row after this cell.
    this.headerConstraints.gridwidth = 0;
    this.add(new JLabel("All Elements"), this.headerConstraints);
    // Reset so that each addRow starts its name cell with width 1 and weight 0.
    this.headerConstraints.weightx = 0.0D;
    this.headerConstraints.gridwidth = 1;
    this.cellConstraints.weightx = 1.0D;
    this.cellConstraints.weighty = 1.0D;
    this.cellConstraints.insets = new Insets(4, 4, 0, 0);
    // fill 1 is BOTH, so bars fill their cells, and 4-pixel insets on the top and left keep them
    // apart.
    this.cellConstraints.fill = 1;
  }

  public final void addRow(String process, int total, Vector locations, int locationCount, Vector edges, int edgeCount) {
    Vector all = new Vector();
    all.addAll(locations);
    all.addAll(edges);
    // The merged items are sorted, so all of them must be mutually comparable.
    Collections.sort(all);
    this.add(new JLabel(process), this.headerConstraints);
    this.cellConstraints.gridwidth = 1;
    this.add(new CoverageBar(null, null, locations, total, locationCount), this.cellConstraints);
    this.add(new CoverageBar(null, null, edges, total, edgeCount), this.cellConstraints);
    this.cellConstraints.gridwidth = 0;
    // The combined bar's count is the sum of both counts, measured against the same total; for
    // example, 3 locations and 5 edges give 8.
    this.add(new CoverageBar(null, null, all, total, locationCount + edgeCount), this.cellConstraints);
  }
}
