package com.talvitec.plugin;

import java.awt.Component;

import javax.swing.Icon;

/**
 * A tab contributed by a plug-in. The main window forwards zoom requests and tab activation to it.
 */
public interface PluginWorkspace {
	String getTitle();
	Icon getIcon();
	String getTitleToolTip();
	Component getComponent();

	/**
	 * The tab is placed before the first tab with a higher development index.
	 */
	int getDevelopmentIndex();

	boolean getCanZoom();
	boolean getCanZoomToFit();
	void setZoom(double zoom);
	void zoomToFit();
	void zoomIn();
	void zoomOut();
	/**
	 * Told when its tab becomes, or stops being, the active one.
	 */
	void setActive(boolean active);
}
