package com.melrevia.mobile.mobbl.core.controller;

import com.melrevia.mobile.mobbl.core.model.MBDocument;

/**
 * The result of an action or a user's step: its name, the document it carries, a path into that
 * document, and the dialog to show its page in.
 */
public class MBOutcome
{
  private String     outcomeName;
  private MBDocument document;
  private String     path;
  private String     dialogName;
  /**
   * Set by the controller to the name of the action that gave this outcome; it is part of the
   * definition lookup.
   */
  private String     origin;

  /**
   * Every field starts null; the name must be set before the outcome is handled.
   */
  public MBOutcome()
  {
  }

  /**
   * The path and the dialog start null.
   */
  public MBOutcome(String outcomeName, MBDocument document)
  {
    this.outcomeName = outcomeName;
    this.document = document;
  }

  public String getOutcomeName()
  {
    return outcomeName;
  }

  /**
   * Sets the outcome name.
   */
  public void setOutcomeName(String outcomeName)
  {
    this.outcomeName = outcomeName;
  }

  public MBDocument getDocument()
  {
    return document;
  }

  public String getPath()
  {
    return path;
  }

  public void setDocument(MBDocument document)
  {
    this.document = document;
  }

  public void setPath(String path)
  {
    this.path = path;
  }

  /**
   * The action that gave this outcome, or null.
   */
  public String getOrigin()
  {
    return origin;
  }

  public void setOrigin(String origin)
  {
    this.origin = origin;
  }

  public String getDialogName()
  {
    return dialogName;
  }

  /**
   * Sets the dialog to show the page of this outcome in.
   */
  public void setDialogName(String dialogName)
  {
    this.dialogName = dialogName;
  }
}
