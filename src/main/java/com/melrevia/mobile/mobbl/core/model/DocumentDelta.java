/*
 * Flattens both documents into maps from path to value and compares them. Each element adds one
 * entry per attribute plus one for "@text()", with indexes counted among siblings of the same
 * name. For example, the second B under the first A gives "A[0]/B[1]/@text()". A path counts as
 * changed when its values differ, null against a value included, or when it exists in only one
 * version.
 */
package com.melrevia.mobile.mobbl.core.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The difference between a new and an old version of a document: the paths ("A[0]/B[1]/@attr")
 * whose values differ, with the old values.
 */
public class DocumentDelta
{
  private final Map<String, String> oldValues = new HashMap<String, String>();
  private final Set<String>         changed   = new HashSet<String>();

  public DocumentDelta(MBDocument newDocument, MBDocument oldDocument)
  {
    Map<String, String> newValues = new HashMap<String, String>();
    values(newDocument, "", newValues);
    values(oldDocument, "", oldValues);
    for (Map.Entry<String, String> value : newValues.entrySet())
    {
      String old = oldValues.get(value.getKey());
      // Two nulls compare equal. A null body text is still stored as a key, so the containsKey
      // check below finds it.
      if (old == null ? value.getValue() != null : !old.equals(value.getValue()))
      {
        changed.add(value.getKey());
      }
    }
    // These are paths present only in the old document, that is removed elements or attributes.
    for (String path : oldValues.keySet())
    {
      if (!newValues.containsKey(path))
      {
        changed.add(path);
      }
    }
  }

  private static void values(MBElementContainer container, String prefix, Map<String, String> values)
  {
    for (List<MBElement> list : container.getElements().values())
    {
      for (int i = 0; i < list.size(); i++)
      {
        MBElement element = list.get(i);
        String path = prefix + element.getDefinition().getName() + "[" + i + "]/";
        for (Map.Entry<String, String> attribute : element.getAttributes().entrySet())
        {
          values.put(path + "@" + attribute.getKey(), attribute.getValue());
        }
        values.put(path + "@text()", element.getValueForAttribute("text()"));
        values(element, path, values);
      }
    }
  }

  private static String key(String path)
  {
    // Stored keys never begin with "/", because the prefix starts empty. A leading "/" from the
    // caller is dropped so "/A[0]/@x" matches "A[0]/@x".
    return path.startsWith("/") ? path.substring(1) : path;
  }

  public boolean hasChanges()
  {
    return !changed.isEmpty();
  }

  /**
   * Whether the value at the path changed.
   */
  public boolean isChanged(String path)
  {
    return changed.contains(key(path));
  }

  /**
   * The old value at the path.
   */
  public String getOldValue(String path)
  {
    return oldValues.get(key(path));
  }
}
