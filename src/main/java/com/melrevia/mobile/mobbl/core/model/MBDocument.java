package com.melrevia.mobile.mobbl.core.model;

import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDocumentDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBElementDefinition;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.callbacks.DocumentCallback;

/**
 * A document of a definition: its root elements, addressed by paths, and the arguments document it
 * was loaded with.
 */
public class MBDocument extends MBElementContainer
{
  private final MBDocumentDefinition definition;
  private MBDocument                 arguments;

  public MBDocument(MBDocumentDefinition definition)
  {
    this.definition = definition;
    // Each root gets minOccurs new elements, so a new document already holds its required roots.
    for (MBElementDefinition root : definition.getChildren())
    {
      for (int i = 0; i < root.getMinOccurs(); i++)
      {
        createElement(root.getName());
      }
    }
  }

  @Override
  public MBDocumentDefinition getDefinition()
  {
    return definition;
  }

  /**
   * The name of this document.
   */
  public String getName()
  {
    return definition.getName();
  }

  /**
   * Attaches the arguments (request) document this document was, or is to be, loaded with.
   */
  public void setArguments(MBDocument argumentsDocument)
  {
    arguments = argumentsDocument;
  }

  /**
   * The arguments document, or null.
   */
  public MBDocument getArguments()
  {
    return arguments;
  }

  /**
   * A deep copy of this document, with the same arguments.
   */
  public MBDocument deepCopy()
  {
    MBDocument copy = new MBDocument(definition);
    // The roots the constructor made are removed, so the copy holds only copies and no extra
    // required roots.
    copy.removeAllElements();
    copyChildrenInto(copy);
    // The arguments document is shared, not copied.
    copy.arguments = arguments;
    return copy;
  }

  /**
   * Puts the contents of this document in place of the target's.
   */
  public void assignTo(MBDocument target)
  {
    // The target's own elements go first; its arguments stay as they were.
    target.removeAllElements();
    copyChildrenInto(target);
  }

  /**
   * This document loaded again, with its arguments.
   */
  public MBDocument reload()
  {
    // Loads on the calling thread; reloadInBackground does the same through a callback.
    return MBDataManagerService.getInstance().loadDocument(getName(), arguments);
  }

  /**
   * Called after element lists of the document were changed in place, before it is stored; the
   * document keeps no other copy of them, so there is nothing to bring up to date.
   */
  public void elementsChanged()
  {
  }

  /**
   * Loads this document again, with its arguments, in the background and tells the callback.
   */
  public void reloadInBackground(DocumentCallback callback)
  {
    MBDataManagerService.getInstance().loadDocumentAsync(getName(), arguments, callback);
  }
}
