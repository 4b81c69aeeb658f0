/*
 * Controls the option sheet page: on creation it starts LoadStockListTask to fill the stock list,
 * and each value change on a registered field starts a SelectOptionTask. The page document's
 * /EXTKoersenOptionSheetGet[0] attributes hold the current stock code, stock id, currency,
 * selection and series. Two metadata domain definitions, "list_options_cis" and
 * "list_options_series", hold the choice lists that the tasks rebuild and search. optionDocument
 * keeps the last stock list response for later lookups.
 */
package com.melrevia.mobile.binck.view.controllers.options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.binck.view.controllers.DefaultRefreshController;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainValidatorDefinition;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;
import com.melrevia.mobile.mobbl.core.view.MBValueChangeListener;

import java.text.DateFormatSymbols;
import java.util.List;

public class OptionSheetController extends DefaultRefreshController implements MBValueChangeListener {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater);
	}

	@Override
	public final boolean isObservedPath(String outcome) {
		// Every outcome is treated as observed, whatever its value.
		return true;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new LoadStockListTask(this).start();
	}

	/**
	 * Requests the series for the page's current code_vrs, passing the selection field as
	 * "alleenactueleseries", and rebuilds "list_options_series" from the response; a null response
	 * leaves the list as it was. It is called from SelectOptionTask.
	 */
	final void loadOptionSeries() {
		String alleenactueleseries = (String)getPage().getDocument().getValueForPath("/EXTKoersenOptionSheetGet[0]/@field_options_selection");

		MBDocument request = Operation.optieSeriesGet.createRequest();
		MBRequestUtil.INSTANCE.setBooleanParameter(true, "include_fonds_index", request);
		MBRequestUtil.INSTANCE.setParameter(alleenactueleseries, "alleenactueleseries", request);

		String codeVrs = (String)getPage().getDocument().getValueForPath("EXTKoersenOptionSheetGet[0]/@field_options_cis_code_vrs");
		MBRequestUtil.INSTANCE.setParameter(codeVrs, "codeVrs", request);

		try {
			MBDocument response = MBDataManagerService.getInstance().loadDocument("EXT-OptieSeriesGetResponse", request);

			if (response != null) {
				MBDomainDefinition dimonDefinition = OptionSheetController.getDomainDefinition("list_options_series", true);

				boolean firstTime = true;

				List<MBElement> results = response.getValueForPath("EXT-OptieSeriesGetResult[0]/serie");
				for (MBElement result : results) {
					MBDomainValidatorDefinition def = new MBDomainValidatorDefinition();

					String month = result.getValueForAttribute("month");
					// The month attribute is one-based: "3" becomes shortMonths[2], the default
					// locale's abbreviation of the third month, and the title is that
					// abbreviation, a space and the year attribute.
					String[] shortMonths = new DateFormatSymbols().getShortMonths();
					month = shortMonths[Integer.parseInt(month)-1];

					String year = result.getValueForAttribute("year");
					String expirationDate = result.getValueForAttribute("expirationDate");

					def.setTitle(month + " " + year);
					// The expiration date is the entry's value, which SelectOptionTask matches to
					// find the title it stores as strikeMonthYear.
					def.setValue(expirationDate);

					dimonDefinition.addDomainValidator(def);

					// Only the first series is stored and announced through onValueChanged(value, path), which
					// starts another SelectOptionTask for the series field.
					if(firstTime) {
						firstTime = false;
						getPage().getDocument().setValue(expirationDate, "/EXTKoersenOptionSheetGet[0]/@field_options_series");
						onValueChanged(expirationDate, "/EXTKoersenOptionSheetGet[0]/@field_options_series");
					}
				}
			}
		} catch (Exception e) {
			getPage().handleException(e);
		}
	}

	/**
	 * Fetches a shared definition from the metadata service; with clear true its validator list is
	 * emptied in place, so every holder of that definition sees an empty list until it is
	 * refilled.
	 */
	static MBDomainDefinition getDomainDefinition(String dimonId, boolean clear) {
		MBDomainDefinition dimonDefinition = MBMetadataService.getInstance().getDomainDefinition(dimonId);
		if(clear) {
			dimonDefinition.getDomainValidators().clear();
		}
		return dimonDefinition;
	}

	/**
	 * Returns the title of the first "list_options_cis" entry whose value equals the argument, or
	 * null when none matches; LoadStockListTask sets those values to CodeVrs strings, so
	 * SelectOptionTask passes a code_vrs here.
	 */
	String lookupStockName(String underlyingStockId) {
		// Get the stockName
		MBDomainDefinition dimonDefinition = getDomainDefinition("list_options_cis", false);
		String stockNaam = null;
		for(MBDomainValidatorDefinition def : dimonDefinition.getDomainValidators()) {
			if(underlyingStockId.equals(def.getValue())) {
				stockNaam = def.getTitle();
				break;
			}
		}
		return stockNaam;
	}

	/**
	 * Scans the stored stock list response for the element whose FonFondsid equals stockId and
	 * returns its Valutacode, or an empty string when none matches; optionDocument must already
	 * have been loaded.
	 */
	String lookupCurrencyCode(String stockId) {
		String currencyCode = "";

		List<MBElement> stockListElements = optionDocument.getValueForPath("/EXT-FondsenLijstenGetResult[0]/RetrievedFondsen[0]/FondsLijstTypeRetrievedFonds");
		for (MBElement element : stockListElements) {
			String fondsid = element.getValueForAttribute("FonFondsid");
			if(stockId.equals(fondsid)) {
				currencyCode = element.getValueForAttribute("Valutacode");
				break;
			}
		}
		return currencyCode;
	}

	@Override
	public final void onValueChanged(String value, String fieldPath) {
		// Each call starts its own SelectOptionTask; loadOptionSeries calls this for the first
		// series, so a stock change leads to a second task for the series field.
		new SelectOptionTask(this, getPage(), value, fieldPath).start();
	}

	/**
	 * Null until LoadStockListTask assigns the stock list response.
	 */
	MBDocument optionDocument;

}
