package com.melrevia.mobile.binck.view.controllers;

/**
 * Interface to be called for the auto refresh process.
 */
public interface RefreshListener {

}
