/*
 * Adds nothing; all behaviour comes from BinckProgressiveSearchProvider unchanged.
 */
package com.melrevia.mobile.binck.util;

public class BinckProgressiveSearchProviderBinckNL extends BinckProgressiveSearchProvider
{

}
