/*
 * Login page controller that pre-fills a remembered username from the ApplicationState document
 * before the page view is built. When a username is pre-filled, it moves focus to the password
 * field.
 */
package com.melrevia.mobile.binck.view.controllers.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.binck.view.controllers.DocumentRefreshController;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.view.FieldView;

public class LoginController extends DocumentRefreshController {
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MBDocument state = MBDataManagerService.getInstance().loadDocument("ApplicationState");
		boolean hasFocus = false;

		// The username is pre-filled only when rememberUsername is true and the stored username is
		// not blank; otherwise the field keeps its page value and focus is not moved.
		if (state.getBooleanForPath("/Application[0]/@rememberUsername")) {
			String username = state.getValueForPath("/Application[0]/@loginUsername");
			if (StringUtil.isNotBlank(username)) {
				getPage().getDocument().setValue(username, "/EXTGebruikersLogon[0]/@field_login_username");
				hasFocus = true;
			}
		}

		// The value has to be written before the superclass builds the view so the built username
		// field shows it.
		View view = super.onCreateView(inflater, container, savedInstanceState);

		if (hasFocus) {
			// If the page has no FieldView with the name "password", focus is simply left as it
			// is.
			FieldView passwordField = getPage().findViewOfType(FieldView.class, "password");
			if (passwordField != null) {
				passwordField.getInputView().requestFocus();
			}
		}

		return view;
	}
}
