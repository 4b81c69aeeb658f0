package com.melrevia.mobile.binck.view.controllers;

/**
 * This controller class can be used to retrieve the contents of a document when the page appears and it receives data
 * 
 */
public class DefaultRefreshController extends DocumentRefreshController {

}
