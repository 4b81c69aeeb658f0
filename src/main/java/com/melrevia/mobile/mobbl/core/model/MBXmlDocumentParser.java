/*
 * Builds a document from a DOM tree and writes one back as an XML string. parse throws away the
 * children the constructors add for minOccurs. fill then walks the XML recursively, giving each
 * element the child definition of its tag, copying its attributes and keeping non-blank text as
 * the body text. write uses the document name as the root tag, then emits each element's non-null
 * attributes, its escaped text and its children, in map order.
 */
package com.melrevia.mobile.mobbl.core.model;

import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDocumentDefinition;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NamedNodeMap;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a document from XML whose root element is the document itself, and writes it back in that
 * form: elements become elements, attributes attributes, and "@text()" the element's text.
 */
public final class MBXmlDocumentParser
{
  private MBXmlDocumentParser()
  {
  }

  public static MBDocument parse(InputStream in, MBDocumentDefinition definition) throws Exception
  {
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
    MBDocument document = new MBDocument(definition);
    document.removeAllElements();
    fill(document, root);
    return document;
  }

  private static void fill(MBElementContainer container, Element xml)
  {
    // Only element children and non-blank text nodes are read. When one element has several
    // non-blank text nodes, for example split by a child, each overwrites the last, and the kept
    // text is not trimmed.
    for (Node child = xml.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if (child instanceof Element)
      {
        Element childXml = (Element) child;
        MBElement element = new MBElement(container.getDefinition().getChildDefinition(childXml.getTagName()));
        // Removes the minOccurs children so only the XML's children remain. Default attribute
        // values from the definition stay unless the XML sets them.
        element.removeAllElements();
        container.addElement(element);
        NamedNodeMap attributes = childXml.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
        {
          element.setAttributeValue(attributes.item(i).getNodeValue(), attributes.item(i).getNodeName());
        }
        fill(element, childXml);
      }
      else if (child.getNodeType() == Node.TEXT_NODE && container instanceof MBElement && child.getNodeValue().trim().length() > 0)
      {
        ((MBElement) container).setAttributeValue(child.getNodeValue(), "text()");
      }
    }
  }

  public static String write(MBDocument document)
  {
    StringBuilder xml = new StringBuilder("<").append(document.getName()).append('>');
    writeChildren(document, xml);
    return xml.append("</").append(document.getName()).append('>').toString();
  }

  private static void writeChildren(MBElementContainer container, StringBuilder xml)
  {
    for (List<MBElement> list : container.getElements().values())
    {
      for (MBElement element : list)
      {
        String name = element.getDefinition().getName();
        xml.append('<').append(name);
        for (Map.Entry<String, String> attribute : element.getAttributes().entrySet())
        {
          if (attribute.getValue() != null)
          {
            xml.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
          }
        }
        xml.append('>');
        // The body text is written before any child elements.
        String text = element.getValueForAttribute("text()");
        if (text != null)
        {
          xml.append(escape(text));
        }
        writeChildren(element, xml);
        xml.append("</").append(name).append('>');
      }
    }
  }

  private static String escape(String value)
  {
    // "&" is replaced first so the entities added later are not escaped twice. For example, "a<b"
    // becomes "a&lt;b" and not "a&amp;lt;b".
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
