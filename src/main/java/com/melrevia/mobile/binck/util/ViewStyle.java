/*
 * Five constants naming view styles; they carry no data or behaviour.
 */
package com.melrevia.mobile.binck.util;

public enum ViewStyle
{
  SECTIONHEADER,
  GRAPHAREA,
  MATRIXHEADER,
  PAGEHEADER,
  SHINY
}
