/*
 * Checks that ProductType.fromCode maps code 29 to Futureseries, code 12 to Optionclass and code
 * 99 to Other.
 */
package com.melrevia.mobile.binck.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProductTypeTest
{
  @Test
  public void fromCodeFindsTheTypeAndFallsBackToOther()
  {
    assertEquals(ProductType.Futureseries, ProductType.fromCode(29));
    assertEquals(ProductType.Optionclass, ProductType.fromCode(12));
    assertEquals(ProductType.Other, ProductType.fromCode(99));
  }
}
