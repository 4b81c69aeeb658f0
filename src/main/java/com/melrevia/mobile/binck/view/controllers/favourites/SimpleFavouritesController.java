/*
 * Favourites controller whose full-screen button step is empty, so no button is added on any
 * device.
 */
package com.melrevia.mobile.binck.view.controllers.favourites;

public class SimpleFavouritesController extends FavouritesController {
  @Override
  protected void blockThreadOnTouch() {
  }
};
