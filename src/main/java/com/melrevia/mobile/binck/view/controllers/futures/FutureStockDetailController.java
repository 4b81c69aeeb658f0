/*
 * Shows a future's underlying stock page, refreshes it automatically, and adds a localized source
 * label and a refresh button. The view is built once and reused on later onCreateView calls. A
 * background reload marks the page for rebuilding. That rebuild, like onRefresh, rebuilds the
 * panel views and registers the first panel again. handleUpdate swaps in a new document and writes
 * back currency, underlying name, stock id and symbol captured from the first document.
 */
package com.melrevia.mobile.binck.view.controllers.futures;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melrevia.mobile.android.util.ViewUtil;
import com.melrevia.mobile.binck.view.controllers.AutoRefreshController;
import com.melrevia.mobile.binck.view.controllers.RefreshRequest;
import com.melrevia.mobile.binck.view.styles.ViewStyles;
import com.melrevia.mobile.mobbl.core.model.DocumentDelta;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.callbacks.DocumentCallback;

public class FutureStockDetailController extends AutoRefreshController implements View.OnClickListener, DocumentCallback
{
  /**
   * Labeled root view kept for reuse, so onCreateView builds the view only once.
   */
  private ViewGroup  contentView;
  private ViewStyles styler            = null;
  private boolean    needsReload       = false;
  private String     currencyCode      = null;
  private String     underlyingStockName = null;
  private String     stockId           = null;
  private String     symbol            = null;

  /**
   * Rebuilds the panel views, registers the new first panel, then calls refreshIfNeeded.
   */
  private void blockThreadOnTouch()
  {
    getPage().rebuildPanelViews();
    MBPanel panel = getPage().getFirstChildOfType( MBPanel.class );
    registerPanel( panel );
    refreshIfNeeded();
  }
  
  @Override
  protected void refreshDataInBackground()
  {
    super.refreshDataInBackground();
    // Holds whether updateDocument reports the reloaded document; the next view update consumes
    // this flag.
    needsReload = updateDocument( getPage().getDocument().reload() );
  }
  
  @Override
  protected void updateViewsInBackground()
  {
    super.updateViewsInBackground();
    if ( needsReload )
    {
      blockThreadOnTouch();
      needsReload = false;
    }
  }
  
  @Override
  public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
  {
    View createdView = null;
    if ( contentView != null )
    {
      // On reuse, ViewUtil prepares the cached view instead of rebuilding it.
      createdView = ViewUtil.prepareForReuse(contentView);
    }
    else
    {
      styler = (ViewStyles)MBViewBuilderFactory.getInstance().getStyleHandler();
      ViewGroup pageView = MBViewBuilderFactory.getInstance().getPageViewBuilder().buildEmptyPageView( getPage(), getPage().getViewState() );
      setupView( pageView );
      
      styler.styleContainer(pageView);
      
      // The first panel is registered right after the build; each rebuild repeats this for the new
      // panel.
      registerPanel( (MBPanel) getPage().getFirstChildOfType( MBPanel.class ) );
      
      String sourceText = MBLocalizationService.getInstance().getText("SourceMorningstar");
      FrameLayout labeledView = ViewStyles.wrapWithLabel( sourceText, pageView );
      attachRefreshButton( pageView );
      
      // These values are captured only on the first build, from the document present at that time.
      if(this.currencyCode == null) this.currencyCode = (String)getPage().getDocument().getValueForPath("EXT-KoersenFutureSheetGetResult[0]/@currencyCode");
      if(this.underlyingStockName == null) this.underlyingStockName = (String)getPage().getDocument().getValueForPath("EXT-KoersenFutureSheetGetResult[0]/@underlyingStockName");
      if ( stockId == null ) stockId = (String) getPage().getDocument().getValueForPath("EXT-KoersenFutureSheetGetResult[0]/@olwStockId");
      if ( this.symbol == null ) this.symbol = (String) getPage().getDocument().getValueForPath("EXT-KoersenFutureSheetGetResult[0]/@symbol");
      
      contentView = labeledView;
      createdView = contentView;
    }
    return createdView;
  }
 
  @Override
  public void onRefresh( boolean animated )
  {
    super.onRefresh( animated );
    blockThreadOnTouch();
  }

  @Override
  public boolean handleUpdate( RefreshRequest request )
  {
    boolean isHandled = false;
    DocumentDelta model = request.getModel();
    getPage().setDelta( model );
    getPage().setDocument( request.getDocument() );
    // The superclass sees the new document before the cached values are restored into it.
    super.handleUpdate( request );
    
    getPage().getDocument().setValue( this.currencyCode, "EXT-KoersenFutureSheetGetResult[0]/@currencyCode");
    getPage().getDocument().setValue( this.underlyingStockName, "EXT-KoersenFutureSheetGetResult[0]/@underlyingStockName");
    getPage().getDocument().setValue( this.stockId, "EXT-KoersenFutureSheetGetResult[0]/@olwStockId");
    getPage().getDocument().setValue( this.symbol, "EXT-KoersenFutureSheetGetResult[0]/@symbol");
    
    // Returns true only when the delta reports changes, after the page view has been rebuilt.
    if ( model.hasChanges() )
    {
      getPage().rebuildView();
      isHandled = true;
    }

    return isHandled;
  }
  @Override
  public void onClick( View view )
  {
    // Any click on a view using this listener triggers an immediate refresh.
    refreshNow();
    
  }
}
