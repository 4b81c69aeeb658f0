package com.melrevia.mobile.binck.view.controllers.futures;

import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.mobbl.core.b.f.a_2;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainValidatorDefinition;
import com.melrevia.mobile.mobbl.core.controller.c.a.g;
import com.melrevia.mobile.mobbl.core.controller.c.a.i;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;

/**
 * Background start-up task for the selection screen: default exchange, first class load, then
 * change listeners.
 */
final class LoadExchangesTask extends a_2
{
  final FutureSelectionController controller;

  LoadExchangesTask(final FutureSelectionController controller)
  {
    this.controller = controller;
  }

  @Override
  public final void a()
  {    
    // The descriptor is always released in finally, even when loading throws.
    g createdTaskDescriptor = g.a(i.activity);

    try
    {

      MBDomainDefinition futureExchangesdomain = MBMetadataService.getInstance().f("list_future_exchanges");

      // Init Future Exchanges
      MBDocument futureDoc = controller.V().j();

      String selection = (String) futureDoc.getValueForPath("/EXTKoersenFutureSheetGet[0]/@field_futures_exchange");

      // Select the first exchange when no exchange selection was made
      if (StringUtil.f(selection))
      {

        MBDomainValidatorDefinition validator;
        // Assumes the exchanges domain has at least one entry; with an empty domain, get(0)
        // throws.
        validator = (MBDomainValidatorDefinition) futureExchangesdomain.b().get(0);
        futureDoc.setValue(validator.b(), "/EXTKoersenFutureSheetGet[0]/@field_futures_exchange");
        selection = validator.b();
      }

      // Listeners are registered only after the first load. The default selections written during
      // loading therefore do not trigger FieldUpdateTask.
      controller.loadFutureClasses(selection);

      // Register value updates
      controller.V().a(controller, "/EXTKoersenFutureSheetGet[0]/@field_futures_exchange");
      controller.V().a(controller, "/EXTKoersenFutureSheetGet[0]/@field_futures_class");

    }

    finally
    {
      createdTaskDescriptor.a();
    }
  }
}
