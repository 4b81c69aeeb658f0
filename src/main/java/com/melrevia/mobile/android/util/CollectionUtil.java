/*
 * Null-tolerant emptiness test for lists, and concatenation of several lists into one new list.
 */
package com.melrevia.mobile.android.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionUtil
{
  private CollectionUtil()
  {
  }

  public static boolean isNotEmpty(List<?> list)
  {
    return list != null && !list.isEmpty();
  }

  /**
   * The elements of the lists, in one list.
   */
  public static <T> List<T> flatten(Collection<? extends List<T>> lists)
  {
    List<T> result = new ArrayList<T>();
    // Keeps the order of the lists and of their elements, and keeps duplicates; a null list among
    // them throws.
    for (List<T> list : lists)
    {
      result.addAll(list);
    }
    return result;
  }
}
