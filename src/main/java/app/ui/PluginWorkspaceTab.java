/*
 * Adapter between the inspector's tab interface and a plugin workspace: zoom queries and zoom
 * commands pass straight through, and model-changed and document-closed events switch the
 * workspace active and inactive.
 */
package app.ui;

import com.talvitec.plugin.PluginWorkspace;

import java.awt.Component;

/**
 * Wraps a plugin workspace as an inspector tab and forwards every zoom and activation request to
 * it.
 */
public final class PluginWorkspaceTab extends InspectorTab {
 private PluginWorkspace workspace;

 public PluginWorkspaceTab(PluginWorkspace workspace) {
  
   this.workspace = workspace;
   Component component = this.workspace.getComponent();
   // A workspace without a component leaves the tab empty, but the tab still forwards every call.
   if (component != null) {
     add(component);
   }
 }

 @Override
 public final int getDevelopmentIndex() {
   return workspace.getDevelopmentIndex();
 }

 @Override
 public final boolean getCanZoom() {
   return workspace.getCanZoom();
 }

 @Override
 public final boolean getCanZoomToFit() {
   return workspace.getCanZoomToFit();
 }

 /**
  * The percent argument is passed unchanged as the workspace zoom.
  */
 @Override
 public final void zoomTo(double percent) {
   workspace.setZoom(percent);
 }

 @Override
 public final void zoomToFit() {
   workspace.zoomToFit();
 }

 @Override
 public final void zoomIn() {
   workspace.zoomIn();
 }

 @Override
 public final void zoomOut() {
   workspace.zoomOut();
 }

 @Override
 public final void onModelChanged() {
   workspace.setActive(true);
 }

 @Override
 public final void onDocumentClosed() {
   workspace.setActive(false);
 }
}
