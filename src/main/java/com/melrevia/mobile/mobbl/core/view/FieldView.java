package com.melrevia.mobile.mobbl.core.view;

import android.view.View;
import android.widget.EditText;

import com.melrevia.mobile.mobbl.core.configuration.mvc.MBFieldDefinition;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;

import java.util.HashMap;
import java.util.Map;

/**
 * A field of a panel: a label, or the value at its path in the document.
 */
public class FieldView extends MBComponent
{
  private final MBFieldDefinition definition;
  private String                  text;
  private final Map<String, String> customAttributes = new HashMap<String, String>();

  public FieldView(MBFieldDefinition definition, MBDocument document, MBPage page)
  {
    super(document, page);
    this.definition = definition;
  }

  /**
   * Shows the text in the field in place of its label or value.
   */
  public void setDisplayText(String text)
  {
    this.text = text;
  }

  public MBFieldDefinition getDefinition()
  {
    return definition;
  }

  @Override
  public String getName()
  {
    return definition.getName();
  }

  /**
   * The style of the field.
   */
  public String getStyle()
  {
    return definition.getStyle();
  }

  /**
   * The display type of the field ("MATRIX-CELL", "TEXT", ...).
   */
  public String getDisplayType()
  {
    return definition.getDisplayType();
  }

  /**
   * The text the field shows: its label, else the value at its path, else its text for no value;
   * a label or value that is a key of the texts shows its text.
   */
  public String getText()
  {
    // A text from setDisplayText wins over the label and the value; setting null brings them back.
    if (text != null)
    {
      return text;
    }
    if (definition.getLabel() != null)
    {
      return MBLocalizationService.getInstance().getText(definition.getLabel());
    }
    // The value is cast to String, so the path must lead to a text. No path or no document gives
    // null, so the field's own text shows.
    String value = getValuePath() == null || getDocument() == null ? null : (String) getDocument().getValueForPath(getValuePath());
    return value != null ? MBLocalizationService.getInstance().getText(value) : definition.getText();
  }

  /**
   * The path of the field's value in the document: its own path, relative to the element its
   * panel shows unless it starts at a root element of the document or names its document
   * ("Document:path").
   */
  public String getValuePath()
  {
    String path = definition.getPath();
    // Kept as it stands when null, absolute, naming a document (a ':' after the first character),
    // or starting with a step that is a root element ("Orders/amount" when "/Orders" is an
    // element). Otherwise it is appended: component path "/Rows[2]" and "amount" give
    // "/Rows[2]/amount".
    return path == null || path.startsWith("/") || path.indexOf(':') > 0 || path.indexOf('/') > 0 && getDocument().getValueForPath("/" + path.substring(0, path.indexOf('/'))) instanceof MBElement ? path
        : getPath() + "/" + path;
  }

  /**
   * The nearest panel above the field of the type (class), or null.
   */
  @SuppressWarnings("unchecked")
  public <T> T findParentOfType(Class<T> type)
  {
    Object parent = getParent();
    // Walks up through components and stops at the first of the type, or at the first parent that
    // is not a component. That parent is returned when it is of the type, so MBPage.class gives
    // the page.
    while (parent instanceof MBComponent && !type.isInstance(parent))
    {
      parent = ((MBComponent) parent).getParent();
    }
    return type.isInstance(parent) ? (T) parent : null;
  }

  /**
   * Sets a custom attribute of the field ("DIFF_PRIMARY", ...).
   */
  public void setCustomAttribute(String name, String value)
  {
    customAttributes.put(name, value);
  }

  /**
   * The custom attribute, or null.
   */
  public String getCustomAttribute(String name)
  {
    return customAttributes.get(name);
  }

  /**
   * The view the user types into, or null for a field that only shows a text.
   */
  public View getInputView()
  {
    // Null also before the view is built.
    return getView() instanceof EditText ? getView() : null;
  }
}
