/*
 * Handles one value change on the option sheet, with the field path choosing the work. A series
 * change stores the expiration date and title in the "OptionSelection" document. A stock change
 * resolves stock id, name and currency and reloads the series, and a selection change reloads the
 * series if a stock id is known. Afterwards, for these paths or any other, it schedules
 * RefreshOptionSheetTask on the UI thread. An exception skips that step and goes to the page's
 * handleException, and the starting indicator is dismissed in the finally block.
 */
package com.melrevia.mobile.binck.view.controllers.options;

import android.util.Log;

import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.binck.exception.OptionsForStockNoOptionsException;
import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainValidatorDefinition;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBIndicatorType;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.view.MBPage;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;

import java.util.List;

final class SelectOptionTask extends MBThread {

	SelectOptionTask(OptionSheetController controller, MBPage view, String selection, String fieldPath)
	{
		super(view);
		this.sheet = controller;
		this.value = selection;
		this.fieldName = fieldPath;
	}

	@Override
	public final void runMethod() {
		MBProgressIndicator indicator = MBProgressIndicator.show(MBIndicatorType.activity);
		try {
    		if (fieldName.equals("/EXTKoersenOptionSheetGet[0]/@field_options_series")) {
    			MBDocument model = MBDataManagerService.getInstance().loadDocument("OptionSelection");
    			model.setValue(value, "/OptionSelection[0]/@expirationDate");

    			MBDomainDefinition dimonDefinition = OptionSheetController.getDomainDefinition("list_options_series", false);
    			String selectedSeries = null;
    			// The title comes from the series list that loadOptionSeries built, so it stays
    			// null for a date not in that list.
    			for(MBDomainValidatorDefinition def : dimonDefinition.getDomainValidators()) {
    				if(value.equals(def.getValue())) {
    					selectedSeries = def.getTitle();
    					break;
    				}
    			}
    			model.setValue(selectedSeries, "/OptionSelection[0]/@strikeMonthYear");
    			MBDataManagerService.getInstance().storeDocument(model);
    		}

    		if(fieldName.equals("/EXTKoersenOptionSheetGet[0]/@field_options_cis_code_vrs")) {
    			String fondsid = null;
    			// Relies on sheet.optionDocument from LoadStockListTask; the first element whose
    			// CodeVrs equals the value supplies FonFondsid, which is written to the page
    			// document at once.
    			List<MBElement> stockListElements = sheet.optionDocument.getValueForPath("/EXT-FondsenLijstenGetResult[0]/RetrievedFondsen[0]/FondsLijstTypeRetrievedFonds");
    			for (MBElement element : stockListElements) {
    				if(value.equals(element.getValueForAttribute("CodeVrs"))) {
    					fondsid = element.getValueForAttribute("FonFondsid");
    					sheet.getPage().getDocument().setValue(fondsid,"/EXTKoersenOptionSheetGet[0]/@field_options_cis_stockid_olw");
    					break;
    				}
    			}

    			if(fondsid != null) {
    				final String underlyingStockId = fondsid;

    				MBDocument model = MBDataManagerService.getInstance().loadDocument("OptionSelection");
    				model.setValue(underlyingStockId, "/OptionSelection[0]/@underlyingStockId");

    				// lookupStockName matches on the code_vrs value, not on the stock id.
    				String stockNaam = sheet.lookupStockName(value);
    				model.setValue(stockNaam, "/OptionSelection[0]/@underlyingStockName");

    				String currencyCode = sheet.lookupCurrencyCode(underlyingStockId);
    				sheet.getPage().getDocument().setValue(currencyCode,"/EXTKoersenOptionSheetGet[0]/@field_options_currency_code");

    				MBDataManagerService.getInstance().storeDocument(model);

    				// Runs inside this task, and its first series starts another SelectOptionTask
    				// through onValueChanged.
    				sheet.loadOptionSeries();
    			} else {
        			Log.e("MOBBL", "No stock found with codeVrs " + value);

    				// A value of "0" gets the index message and any other unmatched value gets the
    				// stock message; the throw also skips the refresh below.
    				if("0".equals(value)) {
    					throw new OptionsForStockNoOptionsException(MBLocalizationService.getInstance().getText("OptionsForStockActionNoOptionsAvailableForIndexErrorMessage"));
    				} else {
    					throw new OptionsForStockNoOptionsException(MBLocalizationService.getInstance().getText("OptionsForStockActionNoOptionsAvailableForStockErrorMessage"));
    				}
    			}
    		}

    		if(fieldName.equals("/EXTKoersenOptionSheetGet[0]/@field_options_selection")) {
    			// get hold of an underlyingStockId, if not available no options can be loaded
    			String underlyingStockId = sheet.getPage().getDocument().getValueForPath("/EXTKoersenOptionSheetGet[0]/@field_options_cis_stockid_olw");
    			// Without a stock id there is nothing to request series for, so a selection change
    			// then only leads to a refresh.
    			if(underlyingStockId != null && !StringUtil.isBlank(underlyingStockId)) {
    				sheet.loadOptionSeries();
    			}
    		}

    		{
    			// RefreshOptionSheetTask owns this second indicator and dismisses it after
    			// onRefresh, while the outer indicator is dismissed in the finally block.
    			final MBProgressIndicator progress = MBProgressIndicator.show(MBIndicatorType.activity);
    			RefreshOptionSheetTask refreshTask = new RefreshOptionSheetTask(sheet, sheet.getPage(), progress);
    			sheet.getActivity().runOnUiThread(refreshTask);
    		}
		} catch (Exception e) {
			sheet.getPage().handleException(e);
		} finally {
			if (indicator != null) {
				indicator.dismiss();
			}
		}

	}

	final String value;
	final String fieldName;
	final OptionSheetController sheet;
}
