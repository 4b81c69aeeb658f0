/*
 * Runs first on the selection page, with an activity indicator shown. It makes sure an exchange is
 * selected, loads that exchange's future classes, and then registers the controller for changes to
 * both selection fields. The indicator is dismissed in finally, whatever the outcome.
 */
package com.melrevia.mobile.binck.view.controllers.futures;

import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainValidatorDefinition;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBIndicatorType;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;

final class LoadExchangesTask extends MBThread
{
  final FutureSelectionController controller;

  LoadExchangesTask(final FutureSelectionController controller)
  {
    this.controller = controller;
  }

  @Override
  public final void runMethod()
  {    
    MBProgressIndicator createdTaskDescriptor = MBProgressIndicator.show(MBIndicatorType.activity);

    try
    {

      MBDomainDefinition futureExchangesdomain = MBMetadataService.getInstance().getDomainDefinition("list_future_exchanges");

      // Init Future Exchanges
      MBDocument futureDoc = controller.getPage().getDocument();

      String selection = futureDoc.getValueForPath("/EXTKoersenFutureSheetGet[0]/@field_futures_exchange");

      // Select the first exchange when no exchange selection was made
      if (StringUtil.isEmpty(selection))
      {

        MBDomainValidatorDefinition validator;
        // Falls back to the first configured exchange. The list_future_exchanges domain must hold
        // at least one validator, or get(0) throws.
        validator = (MBDomainValidatorDefinition) futureExchangesdomain.getDomainValidators().get(0);
        futureDoc.setValue(validator.getValue(), "/EXTKoersenFutureSheetGet[0]/@field_futures_exchange");
        selection = validator.getValue();
      }

      // Runs synchronously on this thread, so the classes are loaded before any listener exists.
      controller.loadFutureClasses(selection);

      // Register value updates
      controller.getPage().registerValueChangeListener(controller, "/EXTKoersenFutureSheetGet[0]/@field_futures_exchange");
      controller.getPage().registerValueChangeListener(controller, "/EXTKoersenFutureSheetGet[0]/@field_futures_class");

    }

    finally
    {
      createdTaskDescriptor.dismiss();
    }
  }
}
