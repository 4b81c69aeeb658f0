/*
 * Two brand constants, BINCK and ALEX, carrying no data or behaviour.
 */
package com.melrevia.mobile.binck.util;

public enum Brand
{
	BINCK, ALEX
}
