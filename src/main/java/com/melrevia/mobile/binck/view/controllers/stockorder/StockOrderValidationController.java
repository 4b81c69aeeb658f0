/*
 * Drives the stock-order entry screen: createView builds a buy/sell radio group, price-condition
 * and duration spinners, count, limit and stop fields, a submit button and a scrolling area for
 * quote panels. All of these share the page document, whose EXTOrdersOrderValideren[0] element
 * holds the order attributes the widgets read and write. Each refresh loads a quotes response,
 * copies its rows into a deep copy of that document, records the delta and writes the copy back;
 * updateViewsInBackground then rebuilds the quote panels. validateOrder copies the typed values
 * into the document and fires the validation outcome. createView must run before
 * applyPriceCondition, validateOrder or updateViewsInBackground, because they use the widgets it
 * creates.
 */
package com.melrevia.mobile.binck.view.controllers.stockorder;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melrevia.mobile.android.util.StringUtil;
import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.binck.view.controllers.AutoRefreshController;
import com.melrevia.mobile.binck.view.styles.ViewStyles;
import com.melrevia.mobile.mobbl.core.util.MBScreenConstants;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainValidatorDefinition;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.DocumentDelta;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.callbacks.DocumentCallback;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;
import com.melrevia.mobile.mobbl.core.b.MBKeyListeners;
import com.melrevia.mobile.mobbl.core.view.c.MBEnterKeyListener;
import com.melrevia.mobile.mobbl.core.view.MBValuesController;

import java.util.List;

public class StockOrderValidationController extends AutoRefreshController implements DocumentCallback, MBValuesController
{
  /**
   * Package-private widgets that are created only in createView and are null before it runs.
   * validateOrder, applyPriceCondition and updateViewsInBackground use them, and other classes in
   * this package can reach them too.
   */
  TextView messageView;
  Button submitButton;
  EditText countField;
  EditText limitPriceField;
  EditText stopPriceField;

  /**
   * Vertical holder inside the scroll view, with mainQuotesContainer above
   * derivativeQuotesContainer; updateViewsInBackground replaces the children of those two on each
   * refresh.
   */
  private LinearLayout quotesContainer;
  private LinearLayout mainQuotesContainer;
  private LinearLayout derivativeQuotesContainer;
  /**
   * Kept as fields so applyPriceCondition can move the selection. The adapter's items are
   * upper-cased domain titles in domain order, so a position equals an index into
   * list_price_conditions.
   */
  private Spinner priceConditionSpinner;
  private ArrayAdapter priceConditionAdapter;
  
  /**
   * Filled from the order document on each refresh, and only when the attribute is present, so a
   * missing attribute keeps the previous value. orderType stays null until the first refresh sets
   * it.
   */
  String stockName;
  private String stockId;
  private String orderType;

  /**
   * Quotes request built on the first refresh and reused afterwards, so later changes to the stock
   * ids in the document do not change which instruments are requested.
   */
  private MBDocument depthRequest;
  
  /**
   * Copies the enabled count, limit and stop fields into the order document and fires
   * OUTCOME-validate_order. A disabled field is written as an empty string, so the NotApplicable
   * text that applyPriceCondition shows never reaches the document. Any exception is logged as a
   * warning and dropped, and no outcome fires if it happens before handleOutcomeNow.
   */
  void validateOrder()
  {
    try
    {
      String count = countField.isEnabled() ? countField.getText().toString() : "";
      String limitPrice = "";
      if (limitPriceField.isEnabled()) {
        limitPrice = limitPriceField.getText().toString();
      }
      String stopPrice = "";
      if (stopPriceField.isEnabled()) {
        stopPrice = stopPriceField.getText().toString();
      }
      // these locales enter prices with a decimal comma
      if (MBLocalizationService.getInstance().getLocaleCode().equals("nl_NL") || MBLocalizationService.getInstance().getLocaleCode().equals("it_IT")) {
        // The comma becomes a point; beside a comma a point is a grouping separator and goes, so
        // "1.234,50" ends up as "1234.50" and "12.50" stays.
        if (stopPrice.indexOf(',') >= 0) stopPrice = stopPrice.replace(".", "");
        if (limitPrice.indexOf(',') >= 0) limitPrice = limitPrice.replace(".", "");
        // The swap has to follow the point removal: done first, "1.234,50" would become "1.234.50"
        // and, with no comma left, would keep both points.
        stopPrice = stopPrice.replace(',', '.');
        limitPrice = limitPrice.replace(',', '.');
      }
      // Count is stored as typed, with no separator handling. In locales other than nl_NL and
      // it_IT the prices are also stored unchanged, so "1,234.50" keeps its comma there.
      getPage().getDocument().setValue(count, "EXTOrdersOrderValideren[0]/@stock_order_amount");
      getPage().getDocument().setValue(limitPrice, "EXTOrdersOrderValideren[0]/@stock_order_limit");
      getPage().getDocument().setValue(stopPrice, "EXTOrdersOrderValideren[0]/@stock_order_stop_price");
      // Fired only after all three values are in the document, so whatever handles the outcome
      // sees this entry.
      getPage().handleOutcomeNow("OUTCOME-validate_order");
    }
    catch (Exception ex)
    {
      // A failure is only logged under the MOBBL tag; nothing is shown to the user and the method
      // returns normally.
      Log.w("MOBBL", ex.getMessage(), ex);
    }
  }
  
  /**
   * Copies quote rows from quotesDoc into the Quotes[0] subtree of orderDoc, and does nothing when
   * orderDoc lacks EXTOrdersOrderValideren[0]. Otherwise Quotes[0], BidAskQuotes[0] and
   * DerivativeQuotes[0] are used at once, a slot element is needed as soon as a row targets it,
   * and orderType must be set. Each row's Soort picks the target slot, unknown Soort values are
   * skipped, and a later row with the same Soort overwrites an earlier one.
   */
  private void fillQuotes(MBDocument quotesDoc, MBDocument orderDoc)
  {
    MBElement orderElement = orderDoc.getValueForPath("/EXTOrdersOrderValideren[0]");
    if(orderElement!=null)
    {
      MBElement quotesRoot = orderElement.getValueForPath("Quotes[0]");
      MBElement quoteElement = quotesRoot.getValueForPath("StockQuote[0]");
      
      MBElement bidAskQuoteRoot = quotesRoot.getValueForPath("BidAskQuotes[0]");
      MBElement bidAskQuote1 = bidAskQuoteRoot.getValueForPath("BidAskQuote[0]");
      MBElement bidAskQuote2 = bidAskQuoteRoot.getValueForPath("BidAskQuote[1]");
      MBElement bidAskQuote3 = bidAskQuoteRoot.getValueForPath("BidAskQuote[2]");
      MBElement bidAskQuote4 = bidAskQuoteRoot.getValueForPath("BidAskQuote[3]");
      MBElement bidAskQuote5 = bidAskQuoteRoot.getValueForPath("BidAskQuote[4]");
      
      MBElement derivativeQuotesRoot = quotesRoot.getValueForPath("DerivativeQuotes[0]");
      MBElement derivativeQuote1 = derivativeQuotesRoot.getValueForPath("DerivativeQuote[0]");
      MBElement derivativeQuote2 = derivativeQuotesRoot.getValueForPath("DerivativeQuote[1]");
      MBElement derivativeQuote3 = derivativeQuotesRoot.getValueForPath("DerivativeQuote[2]");
      MBElement derivativeQuote4 = derivativeQuotesRoot.getValueForPath("DerivativeQuote[3]");
      MBElement derivativeQuote5 = derivativeQuotesRoot.getValueForPath("DerivativeQuote[4]");
      
      
      // Rows are read as string attributes: Soort always, plus Price, Volume, Ordercount,
      // Pricedate or Fondsid as each branch needs.
      List<MBElement> quoteArray = quotesDoc.getValueForPath("/EXT-KoersenGetResult[0]/Quotes[0]/EXTKoersenGetReplyQuotesQuote");

      for (MBElement elm : quoteArray) {
        String soort = (String) elm.getValueForAttribute("Soort");
        // order is effect
        if (orderType.equals("Effect")) {
          // For Effect orders, Laatste, Hoogste, Laagste, VorigSlot and Verschil fill the single
          // StockQuote element, while BiedN and LaatN fill the bid and ask halves of
          // BidAskQuote[N-1]. For example, a row with Soort Laat2 writes its Price, Volume and
          // Ordercount to askPrice, askVolume and askOrders of BidAskQuote[1], next to the Bied2
          // values.
          if (soort.equals("Laatste")) {
            quoteElement.setAttributeValue((String) elm.getValueForAttribute("Price"), "last");
            quoteElement.setAttributeValue((String) elm.getValueForAttribute("Pricedate"), "time");
          }
          else if (soort.equals("Hoogste")) {
            quoteElement.setAttributeValue((String) elm.getValueForAttribute("Price"), "high");
          }
          else if (soort.equals("Laagste")) {
            quoteElement.setAttributeValue((String) elm.getValueForAttribute("Price"), "low");
          }
          else if (soort.equals("VorigSlot")) {
            quoteElement.setAttributeValue((String) elm.getValueForAttribute("Price"), "close");
          }
          else if (soort.equals("Verschil")) {
            quoteElement.setAttributeValue((String) elm.getValueForAttribute("Price"), "difference");
            quoteElement.setAttributeValue((String) elm.getValueForAttribute("Pricedate"), "differencePercentage");
          }
          else if (soort.equals("Bied1")) {
            bidAskQuote1.setAttributeValue((String) elm.getValueForAttribute("Price"), "bidPrice");
            bidAskQuote1.setAttributeValue((String) elm.getValueForAttribute("Volume"), "bidVolume");
            bidAskQuote1.setAttributeValue((String) elm.getValueForAttribute("Ordercount"), "bidOrders");
          }  
          else if (soort.equals("Bied2")) {
            bidAskQuote2.setAttributeValue((String) elm.getValueForAttribute("Price"), "bidPrice");
            bidAskQuote2.setAttributeValue((String) elm.getValueForAttribute("Volume"), "bidVolume");
            bidAskQuote2.setAttributeValue((String) elm.getValueForAttribute("Ordercount"), "bidOrders");
          }          
          else if (soort.equals("Bied3")) {
            bidAskQuote3.setAttributeValue((String) elm.getValueForAttribute("Price"), "bidPrice");
            bidAskQuote3.setAttributeValue((String) elm.getValueForAttribute("Volume"), "bidVolume");
            bidAskQuote3.setAttributeValue((String) elm.getValueForAttribute("Ordercount"), "bidOrders");
          }          
          else if (soort.equals("Bied4")) {
            bidAskQuote4.setAttributeValue((String) elm.getValueForAttribute("Price"), "bidPrice");
            bidAskQuote4.setAttributeValue((String) elm.getValueForAttribute("Volume"), "bidVolume");
            bidAskQuote4.setAttributeValue((String) elm.getValueForAttribute("Ordercount"), "bidOrders");
          }                    
          else if (soort.equals("Bied5")) {
            bidAskQuote5.setAttributeValue((String) elm.getValueForAttribute("Price"), "bidPrice");
            bidAskQuote5.setAttributeValue((String) elm.getValueForAttribute("Volume"), "bidVolume");
            bidAskQuote5.setAttributeValue((String) elm.getValueForAttribute("Ordercount"), "bidOrders");
          }   
          else if (soort.equals("Laat1")) {
            bidAskQuote1.setAttributeValue((String) elm.getValueForAttribute("Price"), "askPrice");
            bidAskQuote1.setAttributeValue((String) elm.getValueForAttribute("Volume"), "askVolume");
            bidAskQuote1.setAttributeValue((String) elm.getValueForAttribute("Ordercount"), "askOrders");
          }  
          else if (soort.equals("Laat2")) {
            bidAskQuote2.setAttributeValue((String) elm.getValueForAttribute("Price"), "askPrice");
            bidAskQuote2.setAttributeValue((String) elm.getValueForAttribute("Volume"), "askVolume");
            bidAskQuote2.setAttributeValue((String) elm.getValueForAttribute("Ordercount"), "askOrders");
          }          
          else if (soort.equals("Laat3")) {
            bidAskQuote3.setAttributeValue((String) elm.getValueForAttribute("Price"), "askPrice");
            bidAskQuote3.setAttributeValue((String) elm.getValueForAttribute("Volume"), "askVolume");
            bidAskQuote3.setAttributeValue((String) elm.getValueForAttribute("Ordercount"), "askOrders");
          }          
          else if (soort.equals("Laat4")) {
            bidAskQuote4.setAttributeValue((String) elm.getValueForAttribute("Price"), "askPrice");
            bidAskQuote4.setAttributeValue((String) elm.getValueForAttribute("Volume"), "askVolume");
            bidAskQuote4.setAttributeValue((String) elm.getValueForAttribute("Ordercount"), "askOrders"); 
          }                    
          else if (soort.equals("Laat5")) {
            bidAskQuote5.setAttributeValue((String) elm.getValueForAttribute("Price"), "askPrice");
            bidAskQuote5.setAttributeValue((String) elm.getValueForAttribute("Volume"), "askVolume");
            bidAskQuote5.setAttributeValue((String) elm.getValueForAttribute("Ordercount"), "askOrders"); 
          }                                        
        }       
        else {
          // Any orderType other than the exact string Effect lands here. Rows are split by
          // Fondsid, since the request can name both the order's instrument and its underlying.
          String fondsid = (String) elm.getValueForAttribute("Fondsid");
          // order is derivative
          if (fondsid.equals(this.stockId)) {
            // Rows for the order's own instrument fill the five DerivativeQuote slots in a fixed
            // order: Laatste to [0], Verschil to [1], Bied to [2], Laat to [3] and VorigSlot to
            // [4]. Each slot also stores a type label.
            if (soort.equals("Laatste")) {
              derivativeQuote1.setAttributeValue((String) elm.getValueForAttribute("Price"), "price");
              derivativeQuote1.setAttributeValue((String) elm.getValueForAttribute("Volume"), "volume");
              derivativeQuote1.setAttributeValue((String) elm.getValueForAttribute("Pricedate"), "time");
              derivativeQuote1.setAttributeValue(soort, "type");
            }
            else if (soort.equals("Verschil")) {
              derivativeQuote2.setAttributeValue((String) elm.getValueForAttribute("Price"), "price");
              derivativeQuote2.setAttributeValue((String) elm.getValueForAttribute("Volume"), "volume");
              derivativeQuote2.setAttributeValue(soort, "type");
            }
            else if (soort.equals("Bied")) {
              derivativeQuote3.setAttributeValue((String) elm.getValueForAttribute("Price"), "price");
              derivativeQuote3.setAttributeValue((String) elm.getValueForAttribute("Volume"), "volume");
              derivativeQuote3.setAttributeValue((String) elm.getValueForAttribute("Pricedate"), "time");
              derivativeQuote3.setAttributeValue(soort, "type");
            } 
            else if (soort.equals("Laat")) {
              derivativeQuote4.setAttributeValue((String) elm.getValueForAttribute("Price"), "price");
              derivativeQuote4.setAttributeValue((String) elm.getValueForAttribute("Volume"), "volume");
              derivativeQuote4.setAttributeValue((String) elm.getValueForAttribute("Pricedate"), "time");
              derivativeQuote4.setAttributeValue(soort, "type");
            }
            else if (soort.equals("VorigSlot")) {
              derivativeQuote5.setAttributeValue((String) elm.getValueForAttribute("Price"), "price");
              derivativeQuote5.setAttributeValue((String) elm.getValueForAttribute("Volume"), "volume");
              derivativeQuote5.setAttributeValue((String) elm.getValueForAttribute("Pricedate"), "time");
              // VorigSlot gets the localized LastEnd text as its type instead of the raw Soort
              // string.
              derivativeQuote5.setAttributeValue(MBLocalizationService.getInstance().getText("LastEnd"), "type");
            }              
          }
          else
          {
            // Rows for any other instrument, such as the underlying, fill StockQuote with the same
            // mapping the Effect branch uses, without the bid/ask levels.
            if (soort.equals("Laatste")) {
              quoteElement.setAttributeValue((String) elm.getValueForAttribute("Price"), "last");
              quoteElement.setAttributeValue((String) elm.getValueForAttribute("Pricedate"), "time");
            }
            else if (soort.equals("Hoogste")) {
              quoteElement.setAttributeValue((String) elm.getValueForAttribute("Price"), "high");
            }
            else if (soort.equals("Laagste")) {
              quoteElement.setAttributeValue((String) elm.getValueForAttribute("Price"), "low");
            }
            else if (soort.equals("VorigSlot")) {
              quoteElement.setAttributeValue((String) elm.getValueForAttribute("Price"), "close");
            }
            else if (soort.equals("Verschil")) {
              quoteElement.setAttributeValue((String) elm.getValueForAttribute("Price"), "difference");        
              quoteElement.setAttributeValue((String) elm.getValueForAttribute("Pricedate"), "differencePercentage");
            }            
          }            
        }  
      }
    }
  }

  /**
   * Refreshes the quotes for the order on the page, and does nothing when the page has no
   * document. The order type and ids are read first because fillQuotes and the request depend on
   * them. The response is then merged into a deep copy, a delta between the copy and the live
   * document is recorded, and the copy is written into the live document before the view is
   * rebuilt.
   */
  @Override
  public final void refreshDataInBackground()
  {
    if (getPage().getDocument() != null)
    {
      // Registers this controller through setValuesController(this) before the quote request is built and sent.
      setValuesController(this);
      
      String xpath = "/EXTOrdersOrderValideren[0]/@stock_order_stockName";
      String stockNameFromOrder = (String) getPage().getDocument().getValueForPath(xpath);
      
      if (stockNameFromOrder != null) {
    	  this.stockName = stockNameFromOrder;
      }
      
      // This is the same attribute the request uses as its first fondsen entry, so stockId matches
      // the Fondsid of the order's own rows in fillQuotes.
      xpath = "/EXTOrdersOrderValideren[0]/@stock_order_stockID1";
      String stockIdFromOrder = (String) getPage().getDocument().getValueForPath(xpath);
      
      if (stockIdFromOrder != null) {
    	  this.stockId = stockIdFromOrder;
      }
      
      xpath = "/EXTOrdersOrderValideren[0]/@stock_order_type";
      String stockTypeFromOrder = (String) getPage().getDocument().getValueForPath(xpath);
      
      if (stockTypeFromOrder != null) {
    	  this.orderType = stockTypeFromOrder;
      }
      
      final MBDataManagerService services = MBDataManagerService.getInstance();

      if(depthRequest==null)
      {
        // build the quotes request once
        String stockID1 = (String) getPage().getDocument().getValueForPath("/EXTOrdersOrderValideren[0]/@stock_order_stockID1");
        String underlyingStockId = (String) getPage().getDocument().getValueForPath("/EXTOrdersOrderValideren[0]/UnderlyingStock[0]/@stockID");
        
        depthRequest = Operation.koersenGet.createRequest();
       
        // Example: stockID1 X with underlying Y gives fondsen "X, Y" and dieptevanboek false. With
        // no underlying id, or an empty one, fondsen is just "X" and dieptevanboek is true.
        // realtime is always true.
        String realtime;
        if (underlyingStockId!=null && underlyingStockId.length() > 0) {
          realtime = stockID1 + ", " + underlyingStockId;
          MBRequestUtil.INSTANCE.setBooleanParameter(false, "dieptevanboek", depthRequest);
        }
        else {
          realtime = stockID1;
          MBRequestUtil.INSTANCE.setBooleanParameter(true, "dieptevanboek", depthRequest);  
        }
        MBRequestUtil.INSTANCE.setParameter(realtime, "fondsen", depthRequest);
        MBRequestUtil.INSTANCE.setBooleanParameter(true, "realtime", depthRequest);      
      }
      
      // Sends the cached request on each refresh; the returned document is passed straight to
      // fillQuotes.
      MBDocument doc = services.loadDocument("EXT-KoersenGetResponse", depthRequest);

      MBDocument orderDoc = getPage().getDocument().deepCopy();
      
      fillQuotes(doc, orderDoc);

      // Must come before assignTo: after it, the page document would already hold the new quotes
      // and both sides of the delta would match.
      DocumentDelta modelObject = new DocumentDelta(orderDoc, getPage().getDocument());
      getPage().setDelta(modelObject);
      
      orderDoc.assignTo(getPage().getDocument());
      // Rebuilt after assignTo so the views read the merged quotes.
      getPage().rebuildView();     
    }  
  }

  /**
   * Calls the base update first, then posts ShowMessageRunnable to the UI thread if the message
   * view is empty. The "main" panel always goes into mainQuotesContainer. The second container
   * gets "bidAsk" for Effect orders and "derivativeQuotes" otherwise, including while orderType is
   * still null. A panel that is not found leaves its container's old content in place; a found one
   * replaces it.
   */
  @Override
  protected final void updateViewsInBackground()
  {
      super.updateViewsInBackground();

      if (messageView.getText().toString() == null ||
          messageView.getText().length() <= 0)
      {
        getActivity().runOnUiThread(new ShowMessageRunnable(this));
      }
      
      MBPanel bidAskView = null;
      MBPanel mainView = (MBPanel) getPage().findViewOfType(MBPanel.class, "main");      
      if (this.orderType!=null && this.orderType.equals("Effect"))
      {
        bidAskView = (MBPanel) getPage().findViewOfType(MBPanel.class, "bidAsk");
      }
      else
      {
        bidAskView = (MBPanel) getPage().findViewOfType(MBPanel.class, "derivativeQuotes");
      }
      
      if (mainView!=null)
      {
        mainQuotesContainer.removeAllViews();
        ViewGroup groundView = MBViewBuilderFactory.getInstance().getPanelViewBuilder().buildPanelView(mainView);
        mainQuotesContainer.addView(groundView);
      }
      
      if (bidAskView!=null) {
        derivativeQuotesContainer.removeAllViews();
        ViewGroup secondaryQuotesView = MBViewBuilderFactory.getInstance().getPanelViewBuilder().buildPanelView(bidAskView);
        derivativeQuotesContainer.addView(secondaryQuotesView);
      }
  }

  /**
   * Reapplies the orientation from the current resources configuration each time the screen
   * resumes.
   */
  @Override
  public final void onResume()
  {
    super.onResume();
    Configuration config = getResources().getConfiguration();
    applyOrientation(config.orientation);
  }  
  
  /**
   * Posts ReadbackTextUpdater to the UI thread with the page and the orientation; called from
   * createView, onResume and onConfigurationChanged.
   */
  private void applyOrientation(int orientation) {
    getActivity().runOnUiThread(new ReadbackTextUpdater(this, this.getPage(), orientation));    
  }

  /**
   * Builds the layout from top to bottom. It holds a header with the message view and an empty
   * right-aligned button group, then the buy/sell radio group, then a row with the price-condition
   * and duration spinners. Next comes a row with the count, limit and stop fields and the submit
   * button, separated by spacers, and last a scroll view holding the two quote containers. The
   * method ends by applying the stored price condition and returns the layout wrapped with a
   * localized label.
   */
  @Override
  public final ViewGroup createView(LayoutInflater inflater)
  {
    ViewStyles styles = (ViewStyles)MBViewBuilderFactory.getInstance().getStyleHandler();
    Context context = MBApplicationController.getInstance().getBaseContext();

    LinearLayout.LayoutParams params;
    LinearLayout result = new LinearLayout(context);

    result.setOrientation(LinearLayout.VERTICAL);
    result.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

    RelativeLayout labelView = new RelativeLayout(context);
    styles.styleHeaderLayout(labelView);

    labelView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

    RelativeLayout.LayoutParams labelViewParams =
      new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    labelViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
    messageView = new TextView(context);
    messageView.setLayoutParams(labelViewParams);
    styles.styleMessageView(messageView);

    labelView.addView(messageView);

    LinearLayout buttonGroup = new LinearLayout(context);

    RelativeLayout.LayoutParams buttonGroupParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    buttonGroupParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    buttonGroup.setLayoutParams(buttonGroupParams);
    buttonGroup.setGravity(Gravity.RIGHT);

    labelView.addView(buttonGroup);

    result.addView(labelView);

    RadioGroup orderTypeGroup = new RadioGroup(context);
    orderTypeGroup.setOrientation(LinearLayout.HORIZONTAL);

    params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    orderTypeGroup.setLayoutParams(params);
    styles.styleRadioGroup(orderTypeGroup);
    
    // Set before the buttons are checked below, so the initial check already runs
    // BuySellSelectionListener and writes the chosen domain value into the document.
    orderTypeGroup.setOnCheckedChangeListener(new BuySellSelectionListener(this));

    result.addView(orderTypeGroup);

    int orderTypeIndex = 0;

    for (MBDomainValidatorDefinition familyName : (List<MBDomainValidatorDefinition>)MBMetadataService.getInstance().getDomainDefinition("list_order_buy_sell").getDomainValidators()) {
      RadioButton orderTypeButton = new RadioButton(context);
  
      orderTypeButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)); 
      
      orderTypeButton.setText(familyName.getTitle().toUpperCase());
      // Ids 0, 1, … follow the domain order, and BuySellSelectionListener uses checkedId as an
      // index into the same list, so the ids and the order must stay in step.
      orderTypeButton.setId(orderTypeIndex++);
      styles.styleRadioButton(orderTypeButton);
      orderTypeGroup.addView(orderTypeButton);
    }
    
    // true checks button 0 and false checks button 1; for example, false gives "S" and selects the
    // second domain entry.
    String curExpression = getPage().getDocument().getBooleanForPath("EXTOrdersOrderValideren[0]/@stock_order_buy_sell") ? "B" : "S";
    if ("B".equals(curExpression)) {
      orderTypeGroup.check(0);
    } else {
      orderTypeGroup.check(1);
    }
    
    LinearLayout secondRow = new LinearLayout(context);
    secondRow.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    secondRow.setOrientation(LinearLayout.HORIZONTAL);
    styles.styleRowLayout(secondRow);
    result.addView(secondRow);
    
    //PRICE CONDITION
    {
	      priceConditionSpinner = new Spinner(MBViewManager.getInstance());
	      
	      styles.styleSpinner(priceConditionSpinner);
	      priceConditionSpinner.setLayoutParams(
	    	   new LinearLayout.LayoutParams(
	    	    LayoutParams.FILL_PARENT,
	    	    LayoutParams.WRAP_CONTENT, 1));
	
	      priceConditionSpinner.setOnItemSelectedListener(new PriceConditionSelectionListener(this));
	      priceConditionAdapter = new PriceConditionAdapter(this, MBViewManager.getInstance(), android.R.layout.simple_spinner_item, styles);
	      priceConditionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	
	    	
	      // Items are added in domain order and upper-cased. applyPriceCondition finds an entry by
	      // comparing titles while ignoring case, and PriceConditionSelectionListener maps a
	      // position straight to the domain list.
	      for(MBDomainValidatorDefinition familyName : (List<MBDomainValidatorDefinition>)MBMetadataService.getInstance().getDomainDefinition("list_price_conditions").getDomainValidators())
	      {
	    	  priceConditionAdapter.add(familyName.getTitle().toUpperCase());
	      }
	      priceConditionSpinner.setAdapter(priceConditionAdapter);
	      secondRow.addView(priceConditionSpinner);
    }
    //END PRICE CONDITION
    
    //DURATION ORDER
    {
	      // The duration spinner is kept only as a local; its listener and its adapter both
	      // receive this controller.
	      Spinner orderExpirationSpinner = new Spinner(MBViewManager.getInstance());
	      
	      styles.styleSpinner(orderExpirationSpinner);
	      orderExpirationSpinner.setLayoutParams(
	    		   new LinearLayout.LayoutParams(
	    		    LayoutParams.FILL_PARENT,
	    		    LayoutParams.WRAP_CONTENT, 1));
	    
	      orderExpirationSpinner.setOnItemSelectedListener(new OrderTimeConditionListener(this));
	      
	      ArrayAdapter orderExpirationAdapter = new TimeConditionAdapter(this, MBViewManager.getInstance(), android.R.layout.simple_spinner_item, styles);
	      orderExpirationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    	
	      // Items come from list_time_conditions in domain order and are upper-cased, like the
	      // price conditions.
	      for(MBDomainValidatorDefinition expire : (List<MBDomainValidatorDefinition>)MBMetadataService.getInstance().getDomainDefinition("list_time_conditions").getDomainValidators())
	      {
	    	  orderExpirationAdapter.add(expire.getTitle().toUpperCase());
	      }
	      
	      orderExpirationSpinner.setAdapter(orderExpirationAdapter);
	      
	      secondRow.addView(orderExpirationSpinner);
    }
    //END DURATION ORDER
    
    LinearLayout thirdRow = new LinearLayout(context);
    thirdRow.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    thirdRow.setOrientation(LinearLayout.HORIZONTAL);
    styles.styleRowLayout(thirdRow);
    result.addView(thirdRow);
    
    ImageView spacer1 = new ImageView(context);
    spacer1.setMinimumWidth(MBScreenConstants.e);
    thirdRow.addView(spacer1);
    
    // Nothing in this class disables the count field, so validateOrder always takes its text.
    countField = new EditText(context);
    countField.setLayoutParams(new LinearLayout.LayoutParams
        (LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
    
    countField.setInputType(InputType.TYPE_CLASS_NUMBER);
    countField.setOnKeyListener(new MBEnterKeyListener());
    countField.setHint(MBLocalizationService.getInstance().getText("Count"));
    
    styles.styleEditText(countField);
    
    thirdRow.addView(countField);

    ImageView spacer2 = new ImageView(context);
    spacer2.setMinimumWidth(MBScreenConstants.e);
    thirdRow.addView(spacer2);    
    
    limitPriceField = new EditText(context);

    limitPriceField.setLayoutParams(new LinearLayout.LayoutParams
        (LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
    // The shared key listener from MBKeyListeners.priceKeyListener() limits what can be typed into the price fields; the comma
    // is converted later in validateOrder.
    limitPriceField.setKeyListener(MBKeyListeners.priceKeyListener());
    limitPriceField.setOnKeyListener(new MBEnterKeyListener());
    limitPriceField.setHint(MBLocalizationService.getInstance().getText("OrderPriceConditionLimitLabel"));
    
    styles.styleEditText(limitPriceField);
    
    thirdRow.addView(limitPriceField);

    ImageView spacer3 = new ImageView(context);
    spacer3.setMinimumWidth(MBScreenConstants.e);
    thirdRow.addView(spacer3);    
    
    stopPriceField = new EditText(context);

    stopPriceField.setLayoutParams(new LinearLayout.LayoutParams
        (LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
    stopPriceField.setKeyListener(MBKeyListeners.priceKeyListener());
    stopPriceField.setOnKeyListener(new MBEnterKeyListener());
    stopPriceField.setHint(MBLocalizationService.getInstance().getText("OrderPriceConditionStopLabel"));

    styles.styleEditText(stopPriceField);
    
    thirdRow.addView(stopPriceField);

    ImageView spacer4 = new ImageView(context);
    spacer4.setMinimumWidth(MBScreenConstants.e);
    thirdRow.addView(spacer4);     
    
    submitButton = new Button(context);
    submitButton.setLayoutParams(new LinearLayout.LayoutParams(
    	    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));    
    styles.styleButton(submitButton, "READ_ORDER");

    // The orientation is applied once the submit button exists and is styled, before its click
    // listener is attached.
    Configuration config = getResources().getConfiguration();
    applyOrientation(config.orientation);
    
    submitButton.setOnClickListener(new SubmitOrderClickListener(this));

    thirdRow.addView(submitButton);

    ImageView spacer5 = new ImageView(context);
    spacer5.setMinimumWidth(MBScreenConstants.e);
    thirdRow.addView(spacer5);
    
    // The scroll view holds only the quote containers; the order fields above it stay fixed.
    ScrollView scrollView = new ScrollView(context);
    styles.styleScrollContainer(this.getPage(), (View)scrollView);
    
    styles.styleScrollView(scrollView);
    
    result.addView(scrollView);
    
    quotesContainer = new LinearLayout(context);
    quotesContainer.setOrientation(LinearLayout.VERTICAL);
    quotesContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    scrollView.addView(quotesContainer);
    
    mainQuotesContainer = new LinearLayout(context);
    mainQuotesContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    
    quotesContainer.addView(mainQuotesContainer);  
    
    derivativeQuotesContainer = new LinearLayout(context);
    derivativeQuotesContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    quotesContainer.addView(derivativeQuotesContainer); 
    
    // apply default price_condition
    applyPriceCondition(
      (String) getPage().getDocument().getValueForPath("/EXTOrdersOrderValideren[0]/@stock_order_price_condition")
      );
    
    // The stored price condition has already been applied above, so the spinner and the price
    // fields are set before the view is returned.
    return ViewStyles.wrapWithLabel(MBLocalizationService.getInstance().getText("SourceMorningstar"), result);
  }

  /**
   * Reapplies the orientation for the new configuration before the base class handles the change,
   * and returns the base class's result.
   */
  @Override
  public final boolean onConfigurationChanged(Configuration newConfig)
  {
    applyOrientation(newConfig.orientation);
    return super.onConfigurationChanged(newConfig);
  }

  /**
   * Requests quotes as soon as the controller is created, rather than waiting for a later refresh.
   */
  @Override
  public final void onControllerCreated(Bundle savedInstanceState)
  {
    super.onControllerCreated(savedInstanceState);
    refreshNow();
  }
  
  /**
   * Selects the spinner entry for a condition value and sets the price fields to match; it needs
   * the spinner, the adapter and the price fields from createView. It is called from createView
   * with the stored value and from PriceConditionSelectionListener on each pick. Every call clears
   * the enabled price fields, so switching condition drops typed prices. Disabled fields show
   * NotApplicable, which validateOrder then skips.
   */
  void applyPriceCondition(String priceCondition) {
	  // The spinner is changed only when StringUtil.isNotBlank accepts the value. The field enabling below runs
	  // whatever the value is.
	  if(StringUtil.isNotBlank(priceCondition))
	  {
	    for(MBDomainValidatorDefinition ts : (List<MBDomainValidatorDefinition>)MBMetadataService.getInstance().getDomainDefinition("list_price_conditions").getDomainValidators())
	    {
	  	  // The domain entry whose value matches supplies a title, which is then looked up among
	  	  // the adapter items while ignoring case, because the items are upper-cased titles.
	  	  // Example: an entry titled Limit matches the item LIMIT.
	  	  if(priceCondition.equals(ts.getValue()))
	  	  {
	  		  for (int i = 0; i < priceConditionAdapter.getCount(); i++){
	  			  String curValue = (String)priceConditionAdapter.getItem(i);
	  			  String defValue = ts.getTitle();
	  			  
	  		        if (curValue.equalsIgnoreCase(defValue)) {
	  		        	priceConditionSpinner.setSelection(i);
	  		            // Stops at the first matching item. The outer break stops at the first
	  		            // domain entry with this value, so later duplicates in either list are
	  		            // never used.
	  		            break;
	  		        }
	  			}
	  		  break;
	  	  }
	    }
	  }
	  
	  //enable or disable the price fields
	  if("B".equals(priceCondition))
	  {
		// B disables both price fields; S leaves only the stop price open, and L only the limit
		// price.
		limitPriceField.setEnabled(false);
		limitPriceField.setText(MBLocalizationService.getInstance().getText("NotApplicable"));
		stopPriceField.setEnabled(false);
		stopPriceField.setText(MBLocalizationService.getInstance().getText("NotApplicable"));
	  }
	  else if("S".equals(priceCondition))
	  {
		limitPriceField.setEnabled(false);
		limitPriceField.setText(MBLocalizationService.getInstance().getText("NotApplicable"));
		stopPriceField.setEnabled(true);
		stopPriceField.setText("");
	  }
	  else if("L".equals(priceCondition))
	  {
		limitPriceField.setEnabled(true);
		limitPriceField.setText("");
		stopPriceField.setEnabled(false);
		stopPriceField.setText(MBLocalizationService.getInstance().getText("NotApplicable"));
	  }
	  else
	  {
		// Any other value, including null, blank or unknown codes, opens both fields.
		limitPriceField.setEnabled(true);
		limitPriceField.setText("");
		stopPriceField.setEnabled(true);
		stopPriceField.setText("");
	  }
  }
}
