/*
 * Controls the futures selection page, where the user picks an exchange and then a future class.
 * onCreate starts LoadExchangesTask, which selects an exchange and calls loadFutureClasses. That
 * method fetches the exchange's fund list, refills the shared list_future_classes domain with one
 * option per fund, picks a class and copies its details into the page document. Later field
 * changes come back through onValueChanged as FieldUpdateTask runs. fillFutureDetails searches the
 * fetched list, so the list must be loaded before it is called.
 */
package com.melrevia.mobile.binck.view.controllers.futures;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.binck.view.controllers.DocumentRefreshController;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainValidatorDefinition;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;
import com.melrevia.mobile.mobbl.core.view.MBValueChangeListener;

import java.util.List;

public class FutureSelectionController extends DocumentRefreshController implements MBValueChangeListener
{
  /**
   * Last fetched fund list. It stays null until loadFutureClasses succeeds, and fillFutureDetails
   * iterates it without a null check.
   */
  private List<MBElement>       fondsen;

  @Override
  public boolean isObservedPath(String viewIdentifier)
  {
    // Every path counts as observed.
    return true;
  }
  
  /**
   * Runs on worker threads and ends by posting ReloadFuturesTask to the UI thread. Any exception
   * raised after the request is built goes to handleError and does not propagate.
   */
  void loadFutureClasses(String selectedExchange)
  {

    MBDocument in = Operation.fondsenLijstenGet.createRequest();
    MBRequestUtil.INSTANCE.setParameter(selectedExchange, "fondsenlijstnummer", in);
    MBRequestUtil.INSTANCE.setBooleanParameter(true, "include_fonds_index", in);
    try
    {
      MBDocument docRes = MBDataManagerService.getInstance().loadDocument("EXT-FondsenLijstenGetResponse", in);

      MBDomainDefinition futureClassesDomainDef = MBMetadataService.getInstance().getDomainDefinition("list_future_classes");
      // Validators from the previous exchange are removed first, so the options list holds only
      // this exchange's funds.
      futureClassesDomainDef.getDomainValidators().clear();

      fondsen = docRes.getValueForPath("EXT-FondsenLijstenGetResult[0]/RetrievedFondsen[0]/FondsLijstTypeRetrievedFonds");

      String currentExchange = (String) getPage().getDocument().getValueForPath("/EXTKoersenFutureSheetGet[0]/@field_futures_exchange");

      boolean wasActivatedPrevious = false;

      for (MBElement fondsElement : fondsen)
      {
        String currentOption = fondsElement.getValueForAttribute("Fondsnaamkort");
        String currentValue = fondsElement.getValueForAttribute("Fondsid");

        MBDomainValidatorDefinition currentValidator = new MBDomainValidatorDefinition();
        currentValidator.setTitle(currentOption);
        currentValidator.setValue(currentValue);
        futureClassesDomainDef.addDomainValidator(currentValidator);

        // The first fund is always selected, so a class is set even when no preferred symbol
        // appears. A later fund that matches the exchange's preferred symbol overrides it.
        // Example: exchange "29" with funds A, FDAX, B selects A, then switches to FDAX, and B
        // leaves it unchanged.
        if (!wasActivatedPrevious)
        {
          getPage().getDocument().setValue(currentValue, "/EXTKoersenFutureSheetGet[0]/@field_futures_class");
          fillFutureDetails(currentValue);
          wasActivatedPrevious = true;
        }
        else
        {
          // Prefer the default class of the selected exchange
          if (currentExchange.equals("28") && currentOption.equals("FTI"))
          {
            getPage().getDocument().setValue(currentValue, "/EXTKoersenFutureSheetGet[0]/@field_futures_class");
            fillFutureDetails(currentValue);
          }
          else if (currentExchange.equals("29") && currentOption.equals("FDAX"))
          {
            getPage().getDocument().setValue(currentValue, "/EXTKoersenFutureSheetGet[0]/@field_futures_class");
            fillFutureDetails(currentValue);

          }
          else if (currentExchange.equals("30") && currentOption.equals("ES"))
          {
            getPage().getDocument().setValue(currentValue, "/EXTKoersenFutureSheetGet[0]/@field_futures_class");
            fillFutureDetails(currentValue);

          }
        }

      }

      // Indicate to the UI that class options have changed
      Activity currentActivity = getActivity();
      // The new options and values become visible through a refresh on the UI thread.
      currentActivity.runOnUiThread(new ReloadFuturesTask(this, getPage()));
    }
    catch (Exception e)
    {
      handleError(e);
    }
  }

  /**
   * Copies currency, underlying id, underlying name and symbol from the first fund whose Fondsid
   * equals the given id. With no match, the document keeps its old values.
   */
  void fillFutureDetails(String futuresClassId)
  {
    
    String valueCode;
    String valueUnderlyingStockID;
    String valueUnderlyingStockName;
    String valueSymbol;
    
    for (MBElement element : fondsen)
    {

      String fondsid = "";
      fondsid = element.getValueForAttribute("Fondsid");

      if (futuresClassId.equals(fondsid))
      {
        valueCode = element.getValueForAttribute("Valutacode");
        valueUnderlyingStockID = element.getValueForAttribute("FonFondsid");
        valueSymbol = element.getValueForAttribute("Fondsnaamkort");
        valueUnderlyingStockName = element.getValueForAttribute("NaamOlw");

        getPage().getDocument().setValue(valueCode, "/EXTKoersenFutureSheetGet[0]/@field_futures_currency_code");
        getPage().getDocument().setValue(valueUnderlyingStockID, "/EXTKoersenFutureSheetGet[0]/@field_futures_underlying_stockID");
        getPage().getDocument().setValue(valueUnderlyingStockName, "/EXTKoersenFutureSheetGet[0]/@field_futures_underlying_stockName");
        getPage().getDocument().setValue(valueSymbol, "/EXTKoersenFutureSheetGet[0]/@field_futures_symbol");
        break;
      }
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
  {
    return createView(inflater); 
    
  }

  @Override
  public void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);        
 
    // Exchange and class options load on a worker thread, which also registers this controller as
    // a value listener.
    new LoadExchangesTask(this).start();
  
  }

  @Override
  public void onValueChanged(String oldValue, String fieldId)
  {
    // Each change starts its own worker thread.
    new FieldUpdateTask(this, getPage(), oldValue, fieldId).start();    
  }
  
  @Override
  public void onDestroy()
  {
    // Reset domain definitions
    MBMetadataService.getInstance().getDomainDefinition("list_future_classes").getDomainValidators().clear();
    super.onDestroy();
  }  
}
