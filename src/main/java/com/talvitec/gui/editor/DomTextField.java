/*
 * Binds this text field to one named property of a document element. setElement moves a shared
 * property listener from the old element's property to the new one and loads the text.
 * updateElement writes the text back through the document as a SetPropertyCommand, but only when
 * the text differs from the stored value.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.SetPropertyCommand;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import app.ui.DomTextFieldPopupHandler;
import app.ui.DomTextFieldUpdater;
import app.ui.FieldFocusLostHandler;
import app.ui.FieldTextUpdater;
import app.ui.ParseErrorsAction;

public class DomTextField
extends JTextField
{
  private EventListener propertyListener;
  private Document document;
  public  Element element;
  public String propertyName;

  public JPopupMenu popupMenu;
  private JMenuItem showErrorsItem;

  public DomTextField ()
  {
    propertyListener = new FieldTextUpdater(this);
    addFocusListener(new FieldFocusLostHandler(this));
    popupMenu = new JPopupMenu();
    showErrorsItem = new JMenuItem("Show error(s)");
    showErrorsItem.addActionListener(new ParseErrorsAction(this));
    popupMenu.add(showErrorsItem);
    addMouseListener(new DomTextFieldPopupHandler(this));
    addActionListener(new DomTextFieldUpdater(this));
  }

  public void setElement (Document document, Element element, String propertyName)
  {
    // Pending text is flushed to the old element first. Once the fields below are reassigned, it
    // would instead be compared against, and written to, the new element.
    updateElement();

    if (this.element != null)
      this.element.getProperty(this.propertyName).removeListener(
        propertyListener);

    this.document = document;
    this.element = element;
    this.propertyName = propertyName;

    if (this.element != null) {
      // A property that is not local gets an empty local value set directly, not through a
      // command, before the listener is attached.
      if (!this.element.isPropertyLocal(this.propertyName))
        this.element.setProperty(this.propertyName, "");
      this.element.getProperty(this.propertyName).addListener(
        propertyListener);
      this.setText(this.element.getPropertyValue(this.propertyName).toString());
    }
  }

  public void updateElement ()
  {
    if (element != null) {
      String value = getText();

      // Unchanged text issues no command, for example right after setElement has loaded it.
      if (!value.equals(element.getPropertyValue(propertyName)))
        document.execute(
          new SetPropertyCommand(element, propertyName, value));
    }
  }
}
