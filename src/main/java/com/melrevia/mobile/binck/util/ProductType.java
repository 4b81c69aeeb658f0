/*
 * Maps numeric product codes, and a set of category names, to product types.
 */
package com.melrevia.mobile.binck.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum representing a productType
 */
public enum ProductType
{
		Other           (-99),
		Stock			(1),
		Bond			(2),
		CashDividend	(3),
		Coupon			(4),
		Claim			(5),
		Stockdividend	(6),
		Warrant			(7),
		Choicedividend	(8),
		Futureclass		(9),
		Index			(10),
		StockEmission	(11),
		Optionclass		(12),
		Basket			(13),
		BondEmmision	(14),
		Optionseries	(20),
		Futureseries	(29);

	private final int code;
	/**
	 * Keys are category names, and several share one type: Turbos, Sprinters and Trackers all map
	 * to Stock.
	 */
	private final static Map<String, ProductType> typesByName = new HashMap<String, ProductType>();

	static
	{
		typesByName.put("Indices", Index);

		typesByName.put("Aandelen", Stock);
		typesByName.put("Turbos", Stock);
		typesByName.put("Speeders", Stock);
		typesByName.put("OverigeHefboomproducten", Stock);
		typesByName.put("Beleggingsfondsen", Stock);
		typesByName.put("Trackers", Stock);
		typesByName.put("Warrants", Warrant);
		typesByName.put("Certificaten", Stock);
		typesByName.put("Obligaties", Bond);
		typesByName.put("SpecialProducts", Stock);
		typesByName.put("Sprinters", Stock);

		// The plural option and future names map to the series types, while the klassen names map
		// to the class types.
		typesByName.put("Opties", Optionseries);
		typesByName.put("Futures", Futureseries);

		typesByName.put("Futureklassen", Futureclass);
		typesByName.put("Optieklassen", Optionclass);
	}

	ProductType(int number)
	{
		this.code = number;
	}

	/**
	 * The code of this productType
	 */
	public int getCode()
	{
		return code;
	}

	/**
	 * The productType given a code, Other if no productType has that code
	 */
	public static ProductType fromCode(int typeCode)
	{
		// Other is the default, so fromCode(15), which falls in the gap between 14 and 20, returns
		// Other, while fromCode(20) returns Optionseries.
		ProductType result = ProductType.Other;
		ProductType[] values = values();
		for (ProductType type : values)
		{
			// The first constant whose code matches is returned; every constant has a distinct
			// code.
			if (typeCode == type.getCode())
			{
				result = type;
				break;
			}
		}
		return result;
	}
}
