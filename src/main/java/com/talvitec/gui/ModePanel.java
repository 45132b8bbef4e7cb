/*
 * Two-pane Swing panel whose left pane can move into its own frame and back. A JSplitPane holds
 * the left and right inner panels, and every add on this panel goes through addImpl, which routes
 * the component by the LEFT, RIGHT or MAIN constraint. undock moves the left component into a
 * reused frame and lets the right component fill the whole panel; dock reverses this. The button
 * and window listeners are separate classes that receive this panel.
 */
package com.talvitec.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;

import app.ui.ModePanelActionListener;
import app.ui.ModePanelWindowListener;

/**
 * Split panel whose left component can be undocked into a separate frame.
 */
public class ModePanel extends JPanel {
	static private ResourceBundle bundle = ResourceBundle.getBundle("locale.Main");

	/**
	 * The currently placed components; null marks an empty slot that addImpl can fill.
	 */
	private Component leftComponent, rightComponent;
	private JPanel leftPanel, rightPanel;
	private JButton dragOutButton = new JButton(bundle.getString("mp_dragOut"));
	private JFrame detachedFrame;
	/**
	 * Used as the frame title only when the detached frame is first created, so it must be set
	 * before the first undock.
	 */
	private String caption;
	private JSplitPane splitPane;

	static public final String LEFT = "LEFT";
	static public final String RIGHT = "RIGHT";
	/**
	 * Adds the component to the centre of this panel's own BorderLayout instead of one of the
	 * split panes.
	 */
	static public final String MAIN = "MAIN";

	public ModePanel () {
		super(new BorderLayout());

		dragOutButton.setToolTipText(bundle.getString("mp_dragOut_tt"));
		dragOutButton.addActionListener(new ModePanelActionListener(this));

		leftPanel = new JPanel(new BorderLayout());
		leftPanel.add(dragOutButton, "North");

		rightPanel = new JPanel(new BorderLayout());
		
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setOneTouchExpandable(true);
		splitPane.setLeftComponent(leftPanel);
		splitPane.setRightComponent(rightPanel);
		splitPane.setBorder(null);

		// Goes through addImpl with MAIN, which places the split pane in the centre.
		add(splitPane, MAIN);
	}
	
	public void setCaption (String caption) {
		this.caption = caption;
	}
	
	/**
	 * null clears the slot; a component goes through addImpl with LEFT, replacing any current one.
	 */
	public void setLeftComponent (Component comp) {
		if (comp == null) {
			if (leftComponent != null) {
				leftPanel.remove(leftComponent);
				leftComponent = null;
			}
		} else {
			add(comp, LEFT);
		}
	}

	public void setRightComponent (Component comp) {
		if (comp == null) {
			if (rightComponent != null) {
				rightPanel.remove(rightComponent);
				rightComponent = null;
			}
		} else {
			add(comp, RIGHT);
		}
	}

	public void resetToPreferredSizes () {
		splitPane.resetToPreferredSizes();
	}

	/**
	 * Disposes the detached frame if there is one and always allows closing.
	 */
	public boolean closing () {
		if (detachedFrame != null) {
			detachedFrame.dispose();
		}
		return true;
	}
	
	/**
	 * Constraint rules: a non-String constraint throws; null fills the first empty slot, left
	 * before right. For example, add(a), add(b), add(c) puts a on the left and b on the right, and
	 * c is placed nowhere. Any other string is ignored, though the panel is still revalidated.
	 */
	@Override
	protected void addImpl (Component comp, Object constraint, int index) {
		if (constraint != null && !(constraint instanceof String)) {
			throw new IllegalArgumentException("cannot add to layout: constraint must be a string (or null)");
		}

		if (constraint == null) {
			if (leftComponent == null) {
				constraint = LEFT;
			} else if (rightComponent == null) {
				constraint = RIGHT;
			}
		}
		
		if (constraint != null && constraint.equals(LEFT)) {
			if (leftComponent != null) {
				leftPanel.remove(leftComponent);
			}
			leftPanel.add(leftComponent = comp);
		} else if (constraint != null && constraint.equals(RIGHT)) {
			if (rightComponent != null) {
				rightPanel.remove(rightComponent);
			}
			rightPanel.add(rightComponent = comp);
		} else if (constraint != null && constraint.equals(MAIN)) {
			super.addImpl(comp, BorderLayout.CENTER, index);
		}
		revalidate();
		repaint();
	}
	
	public static void undock (ModePanel panel) {
		// Both components leave the split pane; the right one then fills this panel through MAIN.
		panel.leftPanel.remove(panel.leftComponent);
		panel.rightPanel.remove(panel.rightComponent);
		panel.remove(panel.splitPane);
		panel.add(panel.rightComponent, MAIN);
		// The frame is built once and reused; DO_NOTHING_ON_CLOSE leaves window closing to
		// ModePanelWindowListener.
		if (panel.detachedFrame == null) {
			panel.detachedFrame = new JFrame(panel.caption);
			panel.detachedFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			panel.detachedFrame.addWindowListener(new ModePanelWindowListener(panel));
			panel.detachedFrame.getContentPane().setLayout(new BorderLayout());
			panel.detachedFrame.getContentPane().add(panel.leftComponent, BorderLayout.CENTER);
			panel.detachedFrame.pack();
		} else {
			panel.detachedFrame.getContentPane().add(panel.leftComponent, BorderLayout.CENTER);			
		}
		panel.detachedFrame.setVisible(true);
	}
	
	/**
	 * Requires an earlier undock, since detachedFrame is dereferenced without a check. The frame
	 * is disposed but kept, so the next undock reuses it. The right component is removed from this
	 * panel before it goes back into rightPanel.
	 */
	public static void dock(ModePanel panel) {
		panel.detachedFrame.dispose();
		panel.detachedFrame.remove(panel.leftComponent);
		panel.remove(panel.rightComponent);
		panel.leftPanel.add(panel.leftComponent);
		panel.rightPanel.add(panel.rightComponent);
		// Adding through MAIN also runs the revalidate and repaint in addImpl.
		panel.add(panel.splitPane, MAIN);
	}

}
