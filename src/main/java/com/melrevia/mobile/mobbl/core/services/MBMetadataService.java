/*
 * Parses the asset config.xml once, in the constructor, into maps keyed by name, and answers all
 * later lookups from those maps. The helper children picks direct child elements whose tag fully
 * matches a regular expression; readElements and readPanel recurse through nested Element, Panel
 * and Field definitions. Device checks pick dialogs and page controllers at parse time, so the
 * stored definitions already fit the device. Lookups of documents, domains, pages and
 * initial-outcome lists throw for unknown names, while action and outcome lookups return null.
 * reset drops the singleton so that the next getInstance parses the file again.
 */
package com.melrevia.mobile.mobbl.core.services;

import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDocumentDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainValidatorDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBElementDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBFieldDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBOutcomeDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBPageDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBPanelDefinition;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The definitions of the application, read from the asset "config.xml": data handlers, documents,
 * domains, server endpoints and fault handlers, dialogs, pages, actions, outcomes and the lists of
 * initial outcomes.
 */
public final class MBMetadataService
{
  /**
   * Null until the first getInstance, and again after reset.
   */
  private static MBMetadataService                 instance;

  /**
   * Handler name to class name, kept in configuration order; MBDataManagerService instantiates
   * each class listed here.
   */
  private final Map<String, String>               dataHandlers = new LinkedHashMap<String, String>();
  private final Map<String, MBDocumentDefinition> documents    = new HashMap<String, MBDocumentDefinition>();
  private final Map<String, MBDomainDefinition>   domains      = new HashMap<String, MBDomainDefinition>();
  /**
   * Dialogs are kept as raw DOM elements because getGroupDialogs and getDialogAttribute read them
   * later; insertion order gives getDialogs its configuration order.
   */
  private final Map<String, Element>              dialogs      = new LinkedHashMap<String, Element>();
  private final Map<String, MBPageDefinition>     pages        = new HashMap<String, MBPageDefinition>();
  private final Map<String, String>               actions      = new HashMap<String, String>();
  /**
   * Keyed by the outcome name, or by "name from origin" when an origin is given (see the Outcome
   * loop).
   */
  private final Map<String, MBOutcomeDefinition>  outcomes     = new HashMap<String, MBOutcomeDefinition>();
  private final Map<String, List<String>>         initial      = new HashMap<String, List<String>>();
  private final Map<String, String>               endPoints    = new LinkedHashMap<String, String>();
  private final Map<String, String>               faults       = new LinkedHashMap<String, String>();

  /**
   * Lazy creation; synchronized so that one parse serves concurrent first callers.
   */
  public static synchronized MBMetadataService getInstance()
  {
    if (instance == null)
    {
      instance = new MBMetadataService();
    }
    return instance;
  }

  /**
   * Forgets the configuration, which is read again when next needed.
   */
  public static synchronized void reset()
  {
    // Only the shared reference is cleared; callers that still hold the old instance keep seeing
    // the old definitions.
    instance = null;
  }

  private MBMetadataService()
  {
    try
    {
      InputStream in = MBApplicationController.getInstance().getAssets().open("config.xml");
      try
      {
        // Each loop below reads only the direct children of the root, so nested tags such as the
        // Outcome entries inside InitialOutcomes are not taken as top-level outcomes.
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        for (Element handler : children(root, "DataHandler"))
        {
          // A repeated name replaces the earlier entry, as Map.put does for every map filled here.
          dataHandlers.put(handler.getAttribute("name"), handler.getAttribute("class"));
        }
        for (Element document : children(root, "Document"))
        {
          MBDocumentDefinition definition = new MBDocumentDefinition(document.getAttribute("name"));
          // The handler is named by the "dataManager" attribute; MBDataManagerService looks this
          // name up among the handlers read above.
          definition.setDataHandler(document.getAttribute("dataManager"));
          readElements(document, definition);
          documents.put(definition.getName(), definition);
        }
        for (Element domain : children(root, "Domain"))
        {
          MBDomainDefinition definition = new MBDomainDefinition();
          for (Element value : children(domain, "DomainValidator"))
          {
            MBDomainValidatorDefinition validator = new MBDomainValidatorDefinition();
            validator.setTitle(value.getAttribute("title"));
            validator.setValue(value.getAttribute("value"));
            definition.addDomainValidator(validator);
          }
          domains.put(domain.getAttribute("name"), definition);
        }
        // String.matches needs the whole tag to match, so this accepts exactly "Dialog" and
        // "DialogGroup".
        for (Element dialog : children(root, "Dialog|DialogGroup"))
        {
          // A dialog for one "device" only, "phone" or "tablet", is left out on the other.
          if (!dialog.hasAttribute("device") || dialog.getAttribute("device").equals(DeviceUtil.isTablet() ? "tablet" : "phone"))
          {
            dialogs.put(dialog.getAttribute("name"), dialog);
          }
        }
        for (Element page : children(root, "Page"))
        {
          // The tablet controller is used only on a tablet and only if the page defines one; for
          // example, controller="A" with tabletController="B" gives B on a tablet and A on a
          // phone.
          String controller = page.hasAttribute("tabletController") && DeviceUtil.isTablet() ? "tabletController" : "controller";
          // The attribute helper returns null for an absent attribute, where getAttribute would
          // return an empty string.
          MBPageDefinition definition = new MBPageDefinition(page.getAttribute("name"), attribute(page, "document"),
              attribute(page, controller), attribute(page, "title"));
          for (Element panel : children(page, "Panel"))
          {
            definition.getPanels().add(readPanel(panel));
          }
          pages.put(definition.getName(), definition);
        }
        for (Element action : children(root, "Action"))
        {
          actions.put(action.getAttribute("name"), action.getAttribute("class"));
        }
        for (Element outcome : children(root, "Outcome"))
        {
          // For example, name="save" with origin="Edit" is stored under "save from Edit"; "back"
          // is true only for the exact text "true".
          outcomes.put(outcome.getAttribute("name") + (outcome.hasAttribute("origin") ? " from " + outcome.getAttribute("origin") : ""), new MBOutcomeDefinition(outcome.getAttribute("name"), attribute(outcome, "action"),
              attribute(outcome, "page"), attribute(outcome, "dialog"), "true".equals(outcome.getAttribute("back"))));
        }
        for (Element endPoint : children(root, "EndPoint"))
        {
          endPoints.put(endPoint.getAttribute("name"), endPoint.getAttribute("url"));
        }
        for (Element handler : children(root, "FaultHandler"))
        {
          faults.put(handler.getAttribute("match"), handler.getAttribute("class"));
        }
        // Each list maps its name to its Outcome children's names, in document order.
        for (Element list : children(root, "InitialOutcomes"))
        {
          List<String> names = new ArrayList<String>();
          for (Element outcome : children(list, "Outcome"))
          {
            names.add(outcome.getAttribute("name"));
          }
          initial.put(list.getAttribute("name"), names);
        }
      }
      finally
      {
        in.close();
      }
    }
    catch (Exception e)
    {
      // Any failure while opening, parsing or reading, including a non-numeric minOccurs, surfaces
      // as this exception and leaves instance null.
      throw new IllegalStateException("Reading config.xml", e);
    }
  }

  private static String attribute(Element element, String name)
  {
    return element.hasAttribute(name) ? element.getAttribute(name) : null;
  }

  /**
   * Builds a panel from its attributes and then walks its direct children in document order,
   * recursing into nested Panels and adding Fields; other child nodes are skipped.
   */
  private static MBPanelDefinition readPanel(Element xml)
  {
    MBPanelDefinition panel = new MBPanelDefinition();
    panel.setName(attribute(xml, "name"));
    panel.setType(attribute(xml, "type"));
    panel.setStyle(attribute(xml, "style"));
    panel.setOutcomeName(attribute(xml, "outcome"));
    panel.setPath(attribute(xml, "path"));
    panel.setMode(attribute(xml, "mode"));
    panel.setRowManager(attribute(xml, "rowManager"));
    for (Node child = xml.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if (child instanceof Element && "Panel".equals(((Element) child).getTagName()))
      {
        panel.addChildPanel(readPanel((Element) child));
      }
      else if (child instanceof Element && "Field".equals(((Element) child).getTagName()))
      {
        Element xmlField = (Element) child;
        MBFieldDefinition field = new MBFieldDefinition();
        field.setName(attribute(xmlField, "name"));
        field.setDisplayType(attribute(xmlField, "displayType"));
        field.setLabel(attribute(xmlField, "label"));
        field.setPath(attribute(xmlField, "path"));
        field.setStyle(attribute(xmlField, "style"));
        field.setOutcomeName(attribute(xmlField, "outcome"));
        field.setDomain(attribute(xmlField, "domain"));
        panel.addField(field);
      }
    }
    return panel;
  }

  /**
   * Fills a document or element definition with its Attribute defaults and then, depth first, with
   * its child Element definitions, however deeply they are nested.
   */
  private static void readElements(Element xml, MBElementDefinition definition)
  {
    for (Element attribute : children(xml, "Attribute"))
    {
      // An attribute without defaultValue is recorded with a null default.
      definition.getAttributes().put(attribute.getAttribute("name"),
          attribute.hasAttribute("defaultValue") ? attribute.getAttribute("defaultValue") : null);
    }
    for (Element element : children(xml, "Element"))
    {
      MBElementDefinition child = definition.getChildDefinition(element.getAttribute("name"));
      if (element.hasAttribute("minOccurs"))
      {
        // minOccurs is set only when given; otherwise the child keeps whatever value
        // getChildDefinition supplied.
        child.setMinOccurs(Integer.parseInt(element.getAttribute("minOccurs")));
      }
      readElements(element, child);
    }
  }

  /**
   * The child elements with a tag that matches the pattern.
   */
  private static List<Element> children(Element parent, String tag)
  {
    List<Element> result = new ArrayList<Element>();
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if (child instanceof Element && ((Element) child).getTagName().matches(tag))
      {
        result.add((Element) child);
      }
    }
    return result;
  }

  /**
   * The data handler class names by handler name.
   */
  public Map<String, String> getDataHandlers()
  {
    // Returns the map itself rather than a copy, so a change made through it changes what the
    // service holds.
    return dataHandlers;
  }

  public MBDocumentDefinition getDefinitionForDocumentName(String documentName)
  {
    return defined(documents, "Document", documentName);
  }

  /**
   * The definition of the name, which the configuration must hold.
   */
  private static <T> T defined(Map<String, T> definitions, String kind, String name)
  {
    // Shared by the document, domain and page lookups, so an unknown name fails early with its
    // kind and name in the message.
    T definition = definitions.get(name);
    if (definition == null)
    {
      throw new IllegalArgumentException(kind + " " + name + " is not defined");
    }
    return definition;
  }

  /**
   * The domain definition of this name.
   */
  public MBDomainDefinition getDomainDefinition(String domainName)
  {
    return defined(domains, "Domain", domainName);
  }

  /**
   * The names of the dialogs, in their order.
   */
  public List<String> getDialogs()
  {
    // A copy of the keys, in configuration order.
    return new ArrayList<String>(dialogs.keySet());
  }

  /**
   * The names of the dialogs of the group, seen side by side; none for a dialog.
   */
  public List<String> getGroupDialogs(String dialogName)
  {
    List<String> names = new ArrayList<String>();
    // The name must be a dialog kept for this device; a plain Dialog has no Dialog children and
    // gives an empty list.
    for (Element dialog : children(dialogs.get(dialogName), "Dialog"))
    {
      names.add(dialog.getAttribute("name"));
    }
    return names;
  }

  /**
   * An attribute of the dialog's definition ("title" of its tab, first "outcome"), or null.
   */
  public String getDialogAttribute(String dialogName, String attribute)
  {
    Element dialog = dialogs.get(dialogName);
    // As with getGroupDialogs, the dialog must be one that was kept for this device.
    return dialog.hasAttribute(attribute) ? dialog.getAttribute(attribute) : null;
  }

  public MBPageDefinition getPageDefinition(String pageName)
  {
    return defined(pages, "Page", pageName);
  }

  /**
   * The class name of the action, or null.
   */
  public String getActionClass(String actionName)
  {
    return actions.get(actionName);
  }

  /**
   * Where the outcome leads, or null.
   */
  public MBOutcomeDefinition getOutcomeDefinition(String outcomeName)
  {
    return outcomes.get(outcomeName);
  }

  /**
   * The definition of the outcome as the action of the origin gives it, else its general one.
   */
  public MBOutcomeDefinition getOutcomeDefinition(String outcomeName, String origin)
  {
    // The origin-specific entry wins: ("save", "Edit") first tries "save from Edit" and, if that
    // is absent, falls back to "save".
    MBOutcomeDefinition definition = outcomes.get(outcomeName + " from " + origin);
    return definition != null ? definition : outcomes.get(outcomeName);
  }

  /**
   * The outcome names of the list of initial outcomes.
   */
  public List<String> getInitialOutcomes(String listName)
  {
    List<String> names = initial.get(listName);
    if (names == null)
    {
      // Throws rather than returning null, unlike the action and outcome lookups.
      throw new IllegalArgumentException("Initial outcomes " + listName + " are not defined");
    }
    return names;
  }

  /**
   * The URLs of the server endpoints by name, in their order.
   */
  public Map<String, String> getEndPoints()
  {
    return endPoints;
  }

  /**
   * The class names of the fault handlers by the text that a fault they handle holds; the empty
   * text matches any fault.
   */
  public Map<String, String> getFaultHandlers()
  {
    // Insertion order keeps the configuration's order of the handlers.
    return faults;
  }
}
