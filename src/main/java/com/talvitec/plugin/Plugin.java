package com.talvitec.plugin;

/**
 * A plug-in loaded from a jar in the plugins folder, named by the "Talvitec-Plugin" attribute of
 * the jar's manifest. It is built with a (Registry) constructor, or else a no-argument one.
 */
public interface Plugin {
	/**
	 * Each workspace becomes a tab of the main window.
	 */
	PluginWorkspace[] getWorkspaces();
}
