/*
 * Loads the configured stock list from the data manager, keeps the response on the controller and
 * rebuilds the "list_options_cis" choice list from it, with one entry per listed stock. When the
 * page's code_vrs field is still empty, the first stock fills it, and any non-blank code_vrs is
 * then announced through OptionSheetController.onValueChanged, which starts a SelectOptionTask.
 * After that the controller is registered as value change listener on the stock, selection and
 * series fields. The activity indicator shown at the start is dismissed whether or not the load
 * succeeds.
 */
package com.melrevia.mobile.binck.view.controllers.options;

import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.util.threads.MBThread;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainValidatorDefinition;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBProgressIndicator;
import com.melrevia.mobile.mobbl.core.controller.util.indicator.MBIndicatorType;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;
import com.melrevia.mobile.mobbl.core.util.MBProperties;

import java.util.List;

final class LoadStockListTask extends MBThread {

	LoadStockListTask(OptionSheetController controller) {
		this.sheet = controller;
	}

	@Override
	public final void runMethod() {
		MBProgressIndicator indicator = MBProgressIndicator.show(MBIndicatorType.activity);
		try {
			String optionStockListID = MBProperties.getInstance().getValue("optionStockListID");

			MBDocument request = Operation.fondsenLijstenGet.createRequest();
			MBRequestUtil.INSTANCE.setParameter(optionStockListID, "fondsenlijstnummer", request);
			MBRequestUtil.INSTANCE.setBooleanParameter(true, "include_fonds_index", request);

			try {
				// optionDocument is shared state: lookupCurrencyCode and SelectOptionTask read the
				// same FondsLijstTypeRetrievedFonds elements from it, so it must be set before a
				// stock selection is handled.
				sheet.optionDocument = MBDataManagerService.getInstance().loadDocument("EXT-FondsenLijstenGetResponse",request);

				// Passing true empties the shared definition's validators first, so a repeated
				// load replaces the list instead of appending to it.
				MBDomainDefinition dimonDefinition = OptionSheetController.getDomainDefinition("list_options_cis", true);

				boolean firstTime = true;

				List<MBElement> stockListElements = sheet.optionDocument.getValueForPath("/EXT-FondsenLijstenGetResult[0]/RetrievedFondsen[0]/FondsLijstTypeRetrievedFonds");
				for (MBElement element : stockListElements) {
					MBDomainValidatorDefinition def = new MBDomainValidatorDefinition();

					String fondsnaam = element.getValueForAttribute("Fondsnaam");
					String symbol = element.getValueForAttribute("Symbool");
					String currencyCode = element.getValueForAttribute("Valutacode");
					String codeVrs = element.getValueForAttribute("CodeVrs");
					String fondsid = element.getValueForAttribute("FonFondsid");

					// Each entry shows Symbool and Fondsnaam as "symbol (name)" and carries
					// CodeVrs as its value; lookupStockName later matches on that value.
					def.setTitle(symbol + " (" + fondsnaam + ")");
					def.setValue(codeVrs);

					// Only the first element can supply the defaults, and only while code_vrs is
					// empty, so a code already on the page document is kept.
					if (firstTime) {
						firstTime = false;
						if (StringUtil.isEmpty((String)sheet.getPage().getDocument().getValueForPath("/EXTKoersenOptionSheetGet[0]/@field_options_cis_code_vrs"))) {
							sheet.getPage().getDocument().setValue(def.getValue(), "/EXTKoersenOptionSheetGet[0]/@field_options_cis_code_vrs");
							sheet.getPage().getDocument().setValue(fondsid, "/EXTKoersenOptionSheetGet[0]/@field_options_cis_stockid_olw");
							sheet.getPage().getDocument().setValue(currencyCode, "/EXTKoersenOptionSheetGet[0]/@field_options_currency_code");
						}
					}
					dimonDefinition.addDomainValidator(def);
				}

				// Announcing the value here takes the same SelectOptionTask path as a user choice,
				// which fills in stock id, currency and the series list.
				String field_options_cis_code_vrs = sheet.getPage().getDocument().getValueForPath("EXTKoersenOptionSheetGet[0]/@field_options_cis_code_vrs");
				if(StringUtil.isNotBlank(field_options_cis_code_vrs)) {
					sheet.onValueChanged(field_options_cis_code_vrs,"/EXTKoersenOptionSheetGet[0]/@field_options_cis_code_vrs");
				}
			} catch (Exception e) {
				// A load failure goes to the page's handler, and the method carries on, so the
				// listeners below are still registered.
				sheet.getPage().handleException(e);
			}

	        // register the controller as listener of the selection fields
	        sheet.getPage().registerValueChangeListener(sheet,"/EXTKoersenOptionSheetGet[0]/@field_options_cis_code_vrs");
	        sheet.getPage().registerValueChangeListener(sheet,"/EXTKoersenOptionSheetGet[0]/@field_options_selection");
	        sheet.getPage().registerValueChangeListener(sheet,"/EXTKoersenOptionSheetGet[0]/@field_options_series");
		} finally {
			indicator.dismiss();
		}

	}

	final OptionSheetController sheet;
}
