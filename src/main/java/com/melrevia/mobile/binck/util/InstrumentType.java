/*
 * Gives each instrument kind a fixed numeric code and turns a code back into its constant through
 * a lookup table filled once when the class loads. The codes are not contiguous, so fromCode
 * returns null for a missing code such as 15.
 */
package com.melrevia.mobile.binck.util;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum InstrumentType
{
   Stock(1),
   Bond(2),
   CashDividend(3),
   Coupon(4),
   Claim(5),
   Stockdividend(6),
   Warrant(7),
   Choicedividend(8),
   Futureclass(9),
   Index(10),
   StockEmission(11),
   Optionclass(12),
   Basket(13),
   BondEmmision(14),
   Optionseries(20),
   Other(23),
   Futureseries(29);

  private final int code;

  private static final Map codeLookup = new HashMap();
  static
  {
    for (InstrumentType type : EnumSet.allOf(InstrumentType.class))
    {
      // Each constant has a distinct code, so no put overwrites an earlier entry; the int key is
      // boxed to Integer, which also matches the boxed lookup in fromCode.
      codeLookup.put(type.code, type);
    }
  }
  
  private InstrumentType(int code)
  {
    this.code = code;
  }

  public static InstrumentType fromCode(int code)
  {
    return (InstrumentType)codeLookup.get(code);
  }

}
