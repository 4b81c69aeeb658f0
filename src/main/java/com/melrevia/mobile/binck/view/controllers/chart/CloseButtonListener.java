/*
 * Click handler for the chart dialog's close button; it dismisses the outer AlertDialog handed in
 * by FundChartController.buildDialogView.
 */
package com.melrevia.mobile.binck.view.controllers.chart;

import android.app.AlertDialog;
import android.view.View;

final class CloseButtonListener implements View.OnClickListener {
    final FundChartController chart;
    final AlertDialog        dialog;

    CloseButtonListener(final FundChartController chart, final AlertDialog dialog) {
        this.chart = chart;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
