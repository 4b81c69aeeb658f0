/*
 * Builds the prefilled validation document behind the stock order page, shared by the buy and sell
 * actions. buildOrderPage gathers fund name, type, main type number, exchange and position, either
 * from a fund detail response already in hand or by calling the fund and position services. It
 * stops with IndexCanNotBeBoughtException when the main type number is 10. Otherwise it fetches
 * the exchange's time and price conditions and rebuilds the shared list_time_conditions and
 * list_price_conditions domain definitions from them. Finally it fills a validation request
 * document with the fund data, account, default conditions and any underlying fund, and returns it
 * with the stock order outcome.
 */
package com.melrevia.mobile.binck.order;

import com.melrevia.mobile.binck.BinckSession;
import com.melrevia.mobile.binck.actions.ServiceAction;
import com.melrevia.mobile.binck.exception.IndexCanNotBeBoughtException;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainValidatorDefinition;
import com.melrevia.mobile.mobbl.core.controller.MBOutcome;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

import java.util.List;

public class StockOrderPage extends ServiceAction
{

  /**
   * theFromPath is the path in theRequest where the fund id is read. isBuy only sets the buy/sell
   * flag in the result, because both default price rules below choose the same code.
   */
  public final MBOutcome buildOrderPage(MBDocument theRequest, String theFromPath, boolean isBuy)
  {
    String accountId = ((BinckSession)MBSession.getInstance()).getAccountId();

    String fundId = theRequest.getValueForPath(theFromPath);
    String fundName = null;
    String fundType = null;
    String fundTypeNr = null;
    String exchangeId = null;
    String positionTotal = null;
    String underlyingFundId = null;
    String underlyingFundName = null;
    String underlyingFundSymbol = null;
    
    // A fund detail response already carries the fund data and position, so no fund or position
    // service is called and the underlying fund fields stay null.
    if ("EXT-SchermenFondsDetailResponse".equals(theRequest.getName()))
    {
      exchangeId = theRequest.getValueForPath("/EXT-SchermenFondsDetailResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[0]/Beursid[0]/@text()");
      fundType = theRequest.getValueForPath("/EXT-SchermenFondsDetailResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[0]/@Fondssoort");
      fundTypeNr = theRequest.getValueForPath("/EXT-SchermenFondsDetailResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[0]/@HoofdfondstypeNr");
      positionTotal = theRequest.getValueForPath("/EXT-SchermenFondsDetailResult[0]/@PositieAantal");
      fundName = theRequest.getValueForPath("/EXT-SchermenFondsDetailResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo[0]/@Fondsnaam");
     
      
    }
    else
    {
      //fall back: perform FondsenGetRequest + PositiesGetRequest first
      
	  MBDocument fondsenOut = Operation.fondsenGet.createRequest();
	  MBRequestUtil.INSTANCE.setParameter(fundId, "fondsid", fondsenOut);
	  MBRequestUtil.INSTANCE.setBooleanParameter(true, "include_olws", fondsenOut);
	  
	  MBDocument fondsenIn = callService("EXT-FondsenGetResponse", fondsenOut);
	  List<MBElement> fonds = fondsenIn.getValueForPath("EXT-FondsenGetResult[0]/Fondseninfo[0]/FondsenGetTypeFondsinfo");
	  for (MBElement fondsInfo : fonds)
	  {
	  	// fundId must be non-null here. The element matching fundId is the fund itself and also
	  	// triggers the position request. Every other element is taken as the underlying fund, so
	  	// when there are several, the last one listed wins.
	  	if (fundId.equals(fondsInfo.getValueForAttribute("Fondsid")))
      {
	  		fundName = fondsInfo.getValueForAttribute("Fondsnaam");
	  		fundType = fondsInfo.getValueForAttribute("Fondssoort");
	  		fundTypeNr = fondsInfo.getValueForAttribute("HoofdfondstypeNr");
	  		exchangeId = fondsInfo.getValueForPath("Beursid[0]/@text()");
	  		
	  		MBDocument positieOut = Operation.portefeuillesFondsenPositiesGet.createRequest();
	  		MBRequestUtil.INSTANCE.setParameter(fundId, "fondsid", positieOut);
	  		MBRequestUtil.INSTANCE.setParameter(accountId, "rekening_id", positieOut);
	  		
	  		MBDocument positieIn = callService("EXT-PortefeuillesFondsenPositiesGetResponse", positieOut);
	  		positionTotal = positieIn.getValueForPath("/EXT-PortefeuillesFondsenPositiesGetResult[0]/@Aantal");
      }
      else
      {
	  		underlyingFundName = fondsInfo.getValueForAttribute("Fondsnaam");
	  		underlyingFundId = fondsInfo.getValueForAttribute("Fondsid");
	  		underlyingFundSymbol = fondsInfo.getValueForAttribute("Symbool");
	  	}
	  }
      
    }

    // The check runs once the fund data is known and before any condition request. It is skipped
    // when the main type number is missing.
    if(fundTypeNr != null && fundTypeNr.equals("10"))
    {
      throw new IndexCanNotBeBoughtException("IndexCanNotBeBoughtErrorMessage");
    }

    // Try to retrieve the time conditions en price conditions
    // with the boors id
    MBDocument beursConditiesOut = Operation.ordersBeursconditiesGet.createRequest();
    MBRequestUtil.INSTANCE.setParameter(exchangeId, "beursid", beursConditiesOut);
    MBDocument beursConditiesIn = callService("EXT-OrdersBeursconditiesGetResponse", beursConditiesOut);

    MBDomainDefinition def = MBMetadataService.getInstance().getDomainDefinition("list_time_conditions");

    String defaultTimeConditie = null;

    // The domain definitions come from the metadata service instance and are changed in place, so
    // they are cleared first. Without this, the conditions of a previously shown exchange would
    // stay in the lists.
    def.getDomainValidators().clear();
    List<MBElement> tijsconditiesList = beursConditiesIn.getValueForPath("/EXT-OrdersBeursconditiesGetResult[0]/Tijdscondities[0]/EXTOrdersBeursconditiesGetReplyTijdsconditiesTijdsconditie");
    for (MBElement element : tijsconditiesList)
    {
      MBDomainValidatorDefinition valDef = new MBDomainValidatorDefinition();
      valDef.setTitle(element.getValueForAttribute("Naam"));
      valDef.setValue(element.getValueForAttribute("Code"));
      // The default time condition is the first listed code, or null when the exchange returns no
      // time conditions.
      if (defaultTimeConditie == null)
      {
        defaultTimeConditie = valDef.getValue();
      }
      def.addDomainValidator(valDef);
    }

    def = MBMetadataService.getInstance().getDomainDefinition("list_price_conditions");
    String defaultPriceConditie = null;
    def.getDomainValidators().clear();
    List<MBElement> priceConditiesList = beursConditiesIn.getValueForPath("/EXT-OrdersBeursconditiesGetResult[0]/Prijscondities[0]/EXTOrdersBeursconditiesGetReplyPrijsconditiesPrijsconditie");
    for (MBElement element : priceConditiesList)
    {
      MBDomainValidatorDefinition valDef = new MBDomainValidatorDefinition();
      valDef.setTitle(element.getValueForAttribute("Naam"));
      valDef.setValue(element.getValueForAttribute("Code"));
      def.addDomainValidator(valDef);

      // For both buy and sell, the default price condition is the first code equal to L, ignoring
      // case; when no such code is listed it stays null.
      if (isBuy && defaultPriceConditie == null && "L".equalsIgnoreCase(element.getValueForAttribute("Code")))
      {
        defaultPriceConditie = valDef.getValue();
      }
      else
      {
        if (!isBuy && defaultPriceConditie == null && "L".equalsIgnoreCase(element.getValueForAttribute("Code")))
        {
          defaultPriceConditie = valDef.getValue();
        }
      }
    }

    // The validation document is fetched by name from the data manager and then filled. fundType,
    // fundTypeNr, fundName, positionTotal and exchangeId may still be null when the fund lookup
    // found no matching element.
    MBDocument stockOrderValidatie = MBDataManagerService.getInstance().loadDocument("MBRequestDoc-EXT-OrdersOrderValideren");
    if (isBuy)
    {
      stockOrderValidatie.setBooleanValue(true, "EXTOrdersOrderValideren[0]/@stock_order_buy_sell");
    }
    else
    {
      stockOrderValidatie.setBooleanValue(false, "EXTOrdersOrderValideren[0]/@stock_order_buy_sell");
    }

    // Set the stock order type
    stockOrderValidatie.setValue(fundType, "EXTOrdersOrderValideren[0]/@stock_order_type");

    // this is the fonds_type
    stockOrderValidatie.setValue(fundTypeNr, "EXTOrdersOrderValideren[0]/@stock_type");

    // The fonds id
    stockOrderValidatie.setValue(fundId, "EXTOrdersOrderValideren[0]/@stock_order_stockID1");

    // The fonds name
    stockOrderValidatie.setValue(fundName, "EXTOrdersOrderValideren[0]/@stock_order_stockName");

    // The account
    stockOrderValidatie.setValue(accountId, "EXTOrdersOrderValideren[0]/@stock_order_accountID");

    // The total of positions
    stockOrderValidatie.setValue(positionTotal, "EXTOrdersOrderValideren[0]/@position");

    // The default time conditie
    stockOrderValidatie.setValue(defaultTimeConditie, "EXTOrdersOrderValideren[0]/@stock_order_time_condition");

    // The default price conditie
    stockOrderValidatie.setValue(defaultPriceConditie, "EXTOrdersOrderValideren[0]/@stock_order_price_condition");
    
    // add underlying fund (if found)
    if ((underlyingFundId != null) && (underlyingFundId.length() != 0))
    {
      // The UnderlyingStock child is created under the root before its attributes are set at index
      // 0. This happens only on the service path, since the fund detail path never sets
      // underlyingFundId.
      MBElement root = stockOrderValidatie.getValueForPath("/EXTOrdersOrderValideren[0]");
      root.createElement("UnderlyingStock");
      
      //fill underlying: id, name and symbol
      stockOrderValidatie.setValue(underlyingFundId, "EXTOrdersOrderValideren[0]/UnderlyingStock[0]/@stockID");
      stockOrderValidatie.setValue(underlyingFundName, "EXTOrdersOrderValideren[0]/UnderlyingStock[0]/@name");
      stockOrderValidatie.setValue(underlyingFundSymbol, "EXTOrdersOrderValideren[0]/UnderlyingStock[0]/@symbol");
    }

    stockOrderValidatie.setValue(exchangeId, "EXTOrdersOrderValideren[0]/@stock_order_exchangeID");

    MBOutcome outcome = new MBOutcome("OUTCOME-page_stock_order", stockOrderValidatie);

    return outcome;

  }
}
