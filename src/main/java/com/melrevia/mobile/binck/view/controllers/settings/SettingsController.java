/*
 * Keeps two settings on the page in step with the stored ApplicationState document. onCreate
 * registers this controller as the listener for the keepLoggedIn and rememberUsername attributes.
 * onValueChanged copies each new value into ApplicationState at the same path and stores that
 * document again. isObservedPath accepts only these two paths, and onStart turns on refreshing in
 * the base controller.
 */
package com.melrevia.mobile.binck.view.controllers.settings;

import android.os.Bundle;
import android.util.Log;

import com.melrevia.mobile.binck.view.controllers.DocumentRefreshController;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.view.MBValueChangeListener;

public class SettingsController extends DocumentRefreshController implements MBValueChangeListener {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("MOBBL", "SettingsController.onCreate");
        this.getPage().registerValueChangeListener(this, "/Application[0]/@keepLoggedIn");
        this.getPage().registerValueChangeListener(this, "/Application[0]/@rememberUsername");
    }
    
    @Override
    public final void onValueChanged(String newValue, String asQueryPath) {
        // The document is loaded, changed and stored on every change, so each edit is saved at
        // once. A path other than the two registered ones changes nothing.
        if (asQueryPath.equals("/Application[0]/@keepLoggedIn")) {
            MBDocument applicationState = MBDataManagerService.getInstance().loadDocument("ApplicationState");
            applicationState.setValue(newValue, "/Application[0]/@keepLoggedIn");
            MBDataManagerService.getInstance().storeDocument(applicationState);
        }
        if (asQueryPath.equals("/Application[0]/@rememberUsername")) {
            MBDocument applicationState = MBDataManagerService.getInstance().loadDocument("ApplicationState");
            applicationState.setValue(newValue, "/Application[0]/@rememberUsername");
            MBDataManagerService.getInstance().storeDocument(applicationState);
        }
    }
    
    @Override
    public final boolean isObservedPath(String asQueryPath)
    {
        // Must list the same paths that onCreate registers.
        return asQueryPath.equals("/Application[0]/@keepLoggedIn") || asQueryPath.equals("/Application[0]/@rememberUsername");
    }
    
    @Override
    public final void onStart() {
        super.onStart();
        Log.d("MOBBL", "SettingsController.onStart");
        super.setRefreshEnabled(true);
    }
    
}
