package com.melrevia.mobile.mobbl.core.view;

import android.view.View;

import com.melrevia.mobile.mobbl.core.model.MBDocument;

/**
 * A part of a page (a panel or a field) with the document it shows and, once built, its view.
 */
public abstract class MBComponent
{
  private final MBDocument document;
  private final MBPage     page;
  /**
   * "" stands for the document; a child path is made by appending "/" and a step, so "" gives
   * "/step".
   */
  private String           path     = "";
  /**
   * Object, because the parent of a top panel is the page, which is not a component.
   */
  private Object           parent;
  private View             view;

  protected MBComponent(MBDocument document, MBPage page)
  {
    this.document = document;
    this.page = page;
  }

  public abstract String getName();

  /**
   * The document this part shows.
   */
  public MBDocument getDocument()
  {
    return document;
  }

  /**
   * The path, in the document, of the element this part shows; "" for the document.
   */
  public String getPath()
  {
    return path;
  }

  /**
   * Package-private: only panels and pages of this package place a part.
   */
  void setPath(String path)
  {
    this.path = path;
  }

  /**
   * The page this part is on.
   */
  public MBPage getPage()
  {
    return page;
  }

  /**
   * The panel that holds this part, or the page for a panel of the page.
   */
  public Object getParent()
  {
    return parent;
  }

  /**
   * Set by the holder as it adds the part.
   */
  void setParent(Object parent)
  {
    this.parent = parent;
  }

  public View getView()
  {
    return view;
  }

  public void setView(View view)
  {
    this.view = view;
  }
}
