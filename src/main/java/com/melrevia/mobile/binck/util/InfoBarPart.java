/*
 * Two constants naming parts of the info bar: logo and info button.
 */
package com.melrevia.mobile.binck.util;

public  enum InfoBarPart
{
	INFOBAR_LOGO,
	INFOBAR_INFOBUTTON
}
