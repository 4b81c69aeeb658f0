package com.melrevia.mobile.mobbl.core.services;

/**
 * A service that a page has registered, such as the one that fetches its document when the page
 * is shown.
 */
public interface MBService
{
}
