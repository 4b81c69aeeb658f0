/*
 * Shows a single future in detail and refreshes its data automatically. onCreateView builds an
 * action bar with buy, sell and favourites buttons above a scroll view. The scroll view holds the
 * page's first panel and, when a second panel exists, an underlying-stock row built from panel
 * definitions made in code. refreshDataInBackground reloads the document and records whether it
 * changed, and updateViewsInBackground then rebuilds that content. onCreate caches symbol, stock
 * id and currency from the first document, and handleUpdate writes them back into each replacement
 * document.
 */
package com.melrevia.mobile.binck.view.controllers.futures;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.melrevia.mobile.android.util.DeviceUtil;
import com.melrevia.mobile.android.util.ViewIdGenerator;
import com.melrevia.mobile.binck.view.controllers.AutoRefreshController;
import com.melrevia.mobile.binck.view.controllers.RefreshRequest;
import com.melrevia.mobile.binck.view.styles.ViewStyles;
import com.melrevia.mobile.mobbl.core.util.MBScreenConstants;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBFieldDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBPanelDefinition;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.DocumentDelta;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.components.MBHeader;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.android.util.CollectionUtil;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.callbacks.DocumentCallback;
import com.melrevia.mobile.mobbl.core.b.MBParseUtil;

import java.util.List;

public class FutureDetailController extends AutoRefreshController implements View.OnClickListener, DocumentCallback
{
  /**
   * Set by refreshDataInBackground and cleared by updateViewsInBackground once the content has
   * been rebuilt.
   */
  private boolean     needsRefresh;

  /**
   * Vertical layout inside the scroll view. It is created in onCreateView and emptied and refilled
   * on each rebuild, so a rebuild must not run before onCreateView.
   */
  private LinearLayout contentLayout = null;
  /**
   * Page header found by tag in onCreateView; updateViewsInBackground may later remove the refresh
   * button from it.
   */
  private MBHeader   header         = null;
  private ViewStyles styler =  null;
  /**
   * These three values are captured once in onCreate and written back into each new document by
   * handleUpdate.
   */
  private String symbolName = null;
  private String stockId = null;
  private String currencyCode = null;
  
  /**
   * Builds a fresh view for the page's first panel, or returns null when the page has no panels.
   */
  private ViewGroup blockThreadOnTouch()
  {
    ViewGroup createdView = null;
    List<MBPanel> panels = getPage().getPanels();
    if ( CollectionUtil.isNotEmpty( panels ))
    {
      MBPanel headerPanel = panels.get( 0 );
      createdView = MBViewBuilderFactory.getInstance().getPanelViewBuilder().buildPanelView( headerPanel );
    }
    
    return createdView;
  }
  
  /**
   * Appends the second panel and, below it, a one-row matrix built in code. The row holds the
   * combined symbol label, the underlying price, its percentage change and a marker cell. Nothing
   * is added when the page has fewer than two panels.
   */
  private void addUnderlyingStockRow(LinearLayout contentLayout)
  {
	    
	    if ( getPage().getPanels().size() > 1 )
	    {
	      MBPanel underlyingStockPanel = (MBPanel) getPage().getPanels().get( 1 );
	      contentLayout.addView( MBViewBuilderFactory.getInstance().getPanelViewBuilder().buildPanelView( underlyingStockPanel ) );
	      
	        // Add the second matrix table
	        //######################
	        //# XXXXXX v0.00  -0.00%  r #
	        //######################
	        String sharePrice = (String) getPage().getDocument().getValueForPath( "EXT-KoersenFutureSheetGetResult[0]/OlwKoers[0]/@text()" );
	        String sharePriceDiff = (String) getPage().getDocument().getValueForPath( "EXT-KoersenFutureSheetGetResult[0]/OlwKoersverschil[0]/@text()" );
	        
	        // A matrix container with a single row. The row is given the stock-info outcome name
	        // and a path to @olwStockId relative to the row.
	        MBPanelDefinition matrixDefinition = new MBPanelDefinition();
	        matrixDefinition.setType( "MATRIX" );
	        matrixDefinition.setStyle( "MATRIX_NO_BORDER" );        
	        
	        MBPanelDefinition matrixRowDefinition = new MBPanelDefinition();
	        matrixRowDefinition.setType( "MATRIX-ROW" );
	        matrixRowDefinition.setStyle( "MATRIX_ROW_UNDERLYINGSTOCKVALUE" );
	        matrixRowDefinition.setOutcomeName( "OUTCOME-page_stock_info" );
	        matrixRowDefinition.setPath( "../../@olwStockId" );
	        matrixDefinition.addChildPanel( matrixRowDefinition );
	        
	        MBFieldDefinition fieldDef = new MBFieldDefinition();
	        fieldDef.setDisplayType("MATRIX-CELL");
	        // The first cell has only a label: the symbolName combined in onCreate.
	        fieldDef.setLabel(this.symbolName);
	        matrixRowDefinition.addField(fieldDef);
	        
	        //First column
	        fieldDef = new MBFieldDefinition();
	        fieldDef.setDisplayType("MATRIX-CELL");
	        // Each data cell reads its value through a path relative to the row and has "---" as
	        // its set text.
	        fieldDef.setPath("../../OlwKoers[0]/@text()");
	        fieldDef.setText("---");
	        fieldDef.setStyle("DIFFABLE_PRIMARY");
	        fieldDef.setFormatMask("numberWithThreeDecimals");
	        matrixRowDefinition.addField(fieldDef);
	       
	        //Second column
	        fieldDef = new MBFieldDefinition();
	        fieldDef.setDisplayType("MATRIX-CELL");
	        fieldDef.setPath("../../OlwKoersverschilprocentueel[0]/@text()");
	        fieldDef.setText("---");
	        fieldDef.setFormatMask("percentageWithTwoDecimals");
	        fieldDef.setStyle("DIFFABLE_SECONDARY");
	        matrixRowDefinition.addField(fieldDef);
	       
	        fieldDef = new MBFieldDefinition();
	        fieldDef.setDisplayType("MATRIX-CELL");
	
	       	// Stays 0.0 and is not stored when either raw value is missing. The marker cell then
	       	// shows whatever the stored marker document already holds.
	       	float exitSharePrice = 0.0f;
	        
		    if(sharePrice == null ||  sharePriceDiff == null)
		    {
		      Log.w("MOBBL", "Unable to calculate underlying exit share price. Either sharePrice(" +  sharePrice +") or sharePriceDiff(" + sharePriceDiff + ") was null. Returning null");
		    }
		    else
		    {

		      Float SharePrice = MBParseUtil.parseFloat( sharePrice );
		      Float SharePriceDiff = MBParseUtil.parseFloat( sharePriceDiff );
		      // The exit price is the current price minus the absolute difference. For example,
		      // price "12.500" and difference "0.250" give 12.25, which is stored as the string
		      // "12.25".
		      exitSharePrice = SharePrice - SharePriceDiff;
		      // The marker lives in its own stored document, which is loaded, updated and stored
		      // again each time the row is built.
		      MBDocument markerDoc = MBDataManagerService.getInstance().loadDocument("FutureUnderlyingStockMarkerValue");
		      markerDoc.setValue(Float.toString(exitSharePrice),"UnderlyingStockMarker[0]/@value");
		      MBDataManagerService.getInstance().storeDocument(markerDoc);
		    }
		    
		    // The document-name prefix makes this cell read from the marker document instead of
		    // the page document.
		    fieldDef.setPath("FutureUnderlyingStockMarkerValue:UnderlyingStockMarker[0]/@value");
		    fieldDef.setStyle("DIFFABLE_MARKER");
		    fieldDef.setCustom("TRUE");	    
	        matrixRowDefinition.addField(fieldDef);
	      
	        // The panel is bound to the current page document and page, so the relative paths in
	        // the definitions resolve against the current data.
	        MBPanel matrixPanel = new MBPanel(matrixDefinition, getPage().getDocument(), getPage() );
	        
	        contentLayout.addView( MBViewBuilderFactory.getInstance().getPanelViewBuilder().buildPanelView( matrixPanel ) );

	      }
  }
  

  @Override
  protected void refreshDataInBackground()
  {
    super.refreshDataInBackground();
    // Reloads the page document off the UI thread. The result of updateDocument decides whether
    // the next view update rebuilds the content.
    this.needsRefresh = updateDocument( getPage().getDocument().reload() );
  }
  
  @Override
  protected void updateViewsInBackground()
  {
    super.updateViewsInBackground();
    if ( this.needsRefresh )
    {
      ViewGroup contentView = blockThreadOnTouch();
      if ( contentView != null )
      {
        // Runs on every rebuild when auto refresh is on and the device is a phone.
        if ( !DeviceUtil.isTablet() && isAutoRefreshEnabled()) header.removeViewWithTag( "future_detail_refresh" );
        // The cleared layout is refilled in a fixed order: first panel, then the underlying row.
        // Building the row also stores the marker value again from the new data.
        contentLayout.removeAllViews();
        contentLayout.addView( contentView );
        this.addUnderlyingStockRow(contentLayout);
      }
      // Cleared so that the next view update skips the rebuild unless another reload reports a
      // change.
      this.needsRefresh = false;
    }
  }
  
  @Override
  public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
  {
    View createdView = null;
    
    styler = (ViewStyles) MBViewBuilderFactory.getInstance().getStyleHandler();
    ViewGroup contentView = MBViewBuilderFactory.getInstance().getPageViewBuilder().buildEmptyPageView( getPage(), getPage().getViewState() );
    
    header = (MBHeader) contentView.findViewWithTag( "PAGE-CONTENT-HEADER-VIEW" );
    // The manual refresh button appears only on phones without auto refresh; onClick routes its
    // tag to refreshNow.
    if ( !DeviceUtil.isTablet() && !isAutoRefreshEnabled() )
    {
      ImageButton refreshButton = new ImageButton( header.getContext() );
      refreshButton.setTag( "future_detail_refresh" );
      refreshButton.setOnClickListener( this );
      
      styler.styleImageButton(refreshButton, "UTILITY_REFRESH");
   
 
      header.addRightButton(refreshButton);
    }
    
    // The standard content view is dropped and replaced by the root layout built below.
    contentView.removeView( contentView.findViewWithTag( "PAGE-CONTENT-VIEW" ) );

    styler.styleContainer(contentView);
    
    // root layout holding the actionbar and the scrollview
    RelativeLayout rootLayout = new RelativeLayout( contentView.getContext() );
    rootLayout.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
    
    // The id from ViewIdGenerator.next() lets the scroll view be placed below the action bar.
    RelativeLayout actionBar = new RelativeLayout( MBApplicationController.getInstance().getBaseContext() );
    actionBar.setId( ViewIdGenerator.next() );
    actionBar.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ) );
    
    styler.stylePaddedView(actionBar);
    
    // Only the top padding is overridden after styling; the other sides keep the styled values.
    actionBar.setPadding( actionBar.getPaddingLeft(), MBScreenConstants.e, actionBar.getPaddingRight(), actionBar.getPaddingBottom() );
    RelativeLayout.LayoutParams favoriteLayoutParams = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
    favoriteLayoutParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
    
    // manually constructed buy button
    Button buyButton = new Button( MBApplicationController.getInstance().getBaseContext() );
    buyButton.setTag( "BUY" );
    buyButton.setText( MBLocalizationService.getInstance().getText( "BuyButtonLabel" ) );
    buyButton.setOnClickListener( this );
    // Buy and sell each have weight 1 in the same row, so they split the width left of the
    // favourites button equally.
    buyButton.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0F ) );

    styler.styleButton(buyButton, "BUY_OPTIONS");

    // manually constructed sell button
    Button sellButton = new Button( MBApplicationController.getInstance().getBaseContext() );
    sellButton.setTag( "SELL" );
    sellButton.setText( MBLocalizationService.getInstance().getText( "SellButtonLabel" ) );
    sellButton.setOnClickListener( this );
    sellButton.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0F ) );
    styler.styleButton(sellButton, "SELL_OPTIONS");
    
    Button favoriteButton = new Button( MBApplicationController.getInstance().getBaseContext() );
    favoriteButton.setTag( "FAV" );
    // The id is needed so the buttons layout can be placed LEFT_OF this button.
    favoriteButton.setId( ViewIdGenerator.next() );
    favoriteButton.setText( MBLocalizationService.getInstance().getText( "FavouritesButtonLabel" ) );
    favoriteButton.setOnClickListener( this );
    favoriteButton.setLayoutParams( favoriteLayoutParams );
    styler.styleButton(favoriteButton, "FAVOURITES_OPTIONS");
    
    // set the layout params of the buttons layout
    RelativeLayout.LayoutParams buttonsLayoutParams = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
    buttonsLayoutParams.addRule( RelativeLayout.LEFT_OF, favoriteButton.getId() );
    
    // add the buttons to the layout
    LinearLayout buttonsLayout = new LinearLayout( MBApplicationController.getInstance().getBaseContext() );
    buttonsLayout.setLayoutParams( buttonsLayoutParams );
    buttonsLayout.addView( buyButton );
    buttonsLayout.addView( sellButton );
    
    // add the layout to the actionbar
    actionBar.addView( favoriteButton );
    actionBar.addView( buttonsLayout );
    
    // place the actionbar
    rootLayout.addView( actionBar );
    // Add a scrollview with the panel
    ScrollView scrollView = new ScrollView( contentView.getContext() );
    styler.stylePageScrollView(getPage(), scrollView, "MATRIX_PADDED");
    
    contentLayout = new LinearLayout( MBApplicationController.getInstance().getBaseContext() );
    contentLayout.setOrientation( LinearLayout.VERTICAL );
    contentLayout.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
    
    RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams( new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
    scrollViewLayoutParams.addRule( RelativeLayout.BELOW, actionBar.getId() );
    scrollView.setLayoutParams( scrollViewLayoutParams );

    // The first content is built in the same two steps as updateViewsInBackground: the first panel
    // if one exists, then the underlying-stock row.
    ViewGroup panelView = blockThreadOnTouch();
    
    if ( panelView != null )
    {
      contentLayout.addView( panelView );
    }
    
    addUnderlyingStockRow(contentLayout);
    
    scrollView.addView( contentLayout );
    rootLayout.addView( scrollView );
    contentView.addView( rootLayout );

    createdView = contentView;

    return createdView;
  }
  
  @Override
  public void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    // Builds a label such as "ABC(Xyz)" from the symbol and the underlying name. The null checks
    // keep the first values across repeated onCreate calls. A missing attribute shows up as "null"
    // in the text.
    if ( symbolName == null ) symbolName = getPage().getDocument().getValueForPath("EXT-KoersenFutureSheetGetResult[0]/@symbol") + "(" + getPage().getDocument().getValueForPath("EXT-KoersenFutureSheetGetResult[0]/@underlyingStockName") + ")";
    if ( stockId == null ) stockId = (String) getPage().getDocument().getValueForPath( "EXT-KoersenFutureSheetGetResult[0]/@olwStockId" );
    if ( currencyCode == null) currencyCode = (String)getPage().getDocument().getValueForPath("EXT-KoersenFutureSheetGetResult[0]/@currencyCode");
  }

  @Override
  public boolean handleUpdate( RefreshRequest request )
  {
    boolean isHandled = false;
    DocumentDelta model = request.getModel();
    // The page's delta and document are replaced by the request's before the cached values are
    // written into the new document.
    getPage().setDelta( model );
    getPage().setDocument( request.getDocument() );
    
    getPage().getDocument().setValue( this.currencyCode, "EXT-KoersenFutureSheetGetResult[0]/@currencyCode");
    getPage().getDocument().setValue( this.stockId, "EXT-KoersenFutureSheetGetResult[0]/@olwStockId");
    // The combined symbolName is written under @underlyingStockName of the new document.
    getPage().getDocument().setValue( this.symbolName, "EXT-KoersenFutureSheetGetResult[0]/@underlyingStockName");
    
    // Superclass handling runs after the cached values have been restored.
    super.handleUpdate( request );
    // Returns true only when the delta reports changes, after the page view has been rebuilt.
    if ( model.hasChanges() )
    {
      getPage().rebuildView();
      isHandled = true;
    }
    return isHandled;
  }

  @Override
  public void onClick( View clickedView )
  {
    // The refresh tag triggers an immediate refresh. Every other tag is mapped to an outcome,
    // which is handled with the fund id path.
    if (clickedView.getTag().equals( "future_detail_refresh" )){
    	refreshNow();
    }
    else
    {
    	String stockPath = getPage().getRootPath();
        // The path is joined straight onto stockPath, so it relies on getRootPath() ending with a
        // separator.
        String fondsIdPath = stockPath+"@Fondsid";
        String actionName = null;
        
        if ( clickedView.getTag().equals( "BUY" ) )
        {
            actionName = "OUTCOME-buy_share";
        }
        else if ( clickedView.getTag().equals( "SELL" ) )
        {
            actionName = "OUTCOME-sell_share";
        }
        else if ( clickedView.getTag().equals( "FAV" ) )
        {
            actionName = "OUTCOME-add_to_favourites";
        }
      
     // A tag other than BUY, SELL or FAV leaves actionName null, and null is passed on as is.
     getPage().handleOutcomeWithPath(actionName, fondsIdPath);
    }
  }
}
