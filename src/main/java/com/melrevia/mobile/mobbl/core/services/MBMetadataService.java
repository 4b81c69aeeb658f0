package com.melrevia.mobile.mobbl.core.services;

import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDocumentDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainValidatorDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBElementDefinition;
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
 * The definitions of the application, read from the asset "config.xml": data handlers, documents
 * and domains.
 */
public final class MBMetadataService
{
  private static MBMetadataService                 instance;

  private final Map<String, String>               dataHandlers = new LinkedHashMap<String, String>();
  private final Map<String, MBDocumentDefinition> documents    = new HashMap<String, MBDocumentDefinition>();
  private final Map<String, MBDomainDefinition>   domains      = new HashMap<String, MBDomainDefinition>();

  public static synchronized MBMetadataService getInstance()
  {
    if (instance == null)
    {
      instance = new MBMetadataService();
    }
    return instance;
  }

  private MBMetadataService()
  {
    try
    {
      InputStream in = MBApplicationController.getInstance().getAssets().open("config.xml");
      try
      {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        for (Element handler : children(root, "DataHandler"))
        {
          dataHandlers.put(handler.getAttribute("name"), handler.getAttribute("class"));
        }
        for (Element document : children(root, "Document"))
        {
          MBDocumentDefinition definition = new MBDocumentDefinition(document.getAttribute("name"));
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
            validator.a(value.getAttribute("title"));
            validator.d(value.getAttribute("value"));
            definition.b(validator);
          }
          domains.put(domain.getAttribute("name"), definition);
        }
      }
      finally
      {
        in.close();
      }
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Reading config.xml", e);
    }
  }

  private static void readElements(Element xml, MBElementDefinition definition)
  {
    for (Element attribute : children(xml, "Attribute"))
    {
      definition.getAttributes().put(attribute.getAttribute("name"),
          attribute.hasAttribute("defaultValue") ? attribute.getAttribute("defaultValue") : null);
    }
    for (Element element : children(xml, "Element"))
    {
      MBElementDefinition child = definition.getChildDefinition(element.getAttribute("name"));
      if (element.hasAttribute("minOccurs"))
      {
        child.setMinOccurs(Integer.parseInt(element.getAttribute("minOccurs")));
      }
      readElements(element, child);
    }
  }

  /**
   * The child elements with this tag.
   */
  private static List<Element> children(Element parent, String tag)
  {
    List<Element> result = new ArrayList<Element>();
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if (child instanceof Element && tag.equals(((Element) child).getTagName()))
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
    return dataHandlers;
  }

  public MBDocumentDefinition getDefinitionForDocumentName(String documentName)
  {
    MBDocumentDefinition definition = documents.get(documentName);
    if (definition == null)
    {
      throw new IllegalArgumentException("Document " + documentName + " is not defined");
    }
    return definition;
  }

  /**
   * The domain definition of this name.
   */
  public MBDomainDefinition f(String domainName)
  {
    MBDomainDefinition definition = domains.get(domainName);
    if (definition == null)
    {
      throw new IllegalArgumentException("Domain " + domainName + " is not defined");
    }
    return definition;
  }
}
