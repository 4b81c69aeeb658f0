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
import com.melrevia.mobile.mobbl.core.view.a.s;
import com.melrevia.mobile.mobbl.core.view.n;

/**
 * Stock detail for the future's underlying stock, wrapped in a source label. The built view is
 * cached across onCreateView calls.
 */
public class FutureStockDetailController extends AutoRefreshController implements View.OnClickListener, com.melrevia.mobile.mobbl.core.services.c.b
{
  private ViewGroup  contentView;
  private ViewStyles styler            = null;
  private boolean    needsReload       = false;
  private String     currencyCode      = null;
  private String     underlyingStockName = null;
  private String     stockId           = null;
  private String     symbol            = null;

  /**
   * Rebuilds the panel from the current document, then refreshes if needed.
   */
  private void blockThreadOnTouch()
  {
    V().w();
    n panel = V().b( n.class );
    a( panel );
    refreshIfNeeded();
  }
  
  @Override
  protected void refreshDataInBackground()
  {
    super.refreshDataInBackground();
    // Consumed and cleared in updateViewsInBackground.
    needsReload = updateDocument( V().j().c_() );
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
      // Reuses the cached view instead of rebuilding it, so the view state survives fragment
      // recreation.
      createdView = ViewUtil.prepareForReuse(contentView);
    }
    else
    {
      styler = (ViewStyles)s.a().g();
      ViewGroup pageView = s.a().c().b( V(), V().y() );
      b( pageView );
      
      styler.c(pageView);
      
      a( (n) V().b( n.class ) );
      
      String sourceText = com.melrevia.mobile.mobbl.core.services.MBLocalizationService.getInstance().getText("SourceMorningstar");
      FrameLayout labeledView = ViewStyles.wrapWithLabel( sourceText, pageView );
      a( pageView );
      
      // Captured only once. handleUpdate writes these back into each newly swapped-in document.
      if(this.currencyCode == null) this.currencyCode = (String)V().j().a("EXT-KoersenFutureSheetGetResult[0]/@currencyCode");
      if(this.underlyingStockName == null) this.underlyingStockName = (String)V().j().a("EXT-KoersenFutureSheetGetResult[0]/@underlyingStockName");
      if ( stockId == null ) stockId = (String) V().j().a("EXT-KoersenFutureSheetGetResult[0]/@olwStockId");
      if ( this.symbol == null ) this.symbol = (String) V().j().a("EXT-KoersenFutureSheetGetResult[0]/@symbol");
      
      contentView = labeledView;
      createdView = contentView;
    }
    return createdView;
  }
 
  @Override
  public void b( boolean animated )
  {
    super.b( animated );
    blockThreadOnTouch();
  }

  @Override
  public boolean handleUpdate( RefreshRequest request )
  {
    boolean isHandled = false;
    DocumentDelta model = request.getModel();
    V().a( model );
    V().a( request.getDocument() );
    // Unlike FutureDetailController, the attributes are restored after super.handleUpdate, not
    // before it.
    super.handleUpdate( request );
    
    V().j().a( this.currencyCode, "EXT-KoersenFutureSheetGetResult[0]/@currencyCode");
    V().j().a( this.underlyingStockName, "EXT-KoersenFutureSheetGetResult[0]/@underlyingStockName");
    V().j().a( this.stockId, "EXT-KoersenFutureSheetGetResult[0]/@olwStockId");
    V().j().a( this.symbol, "EXT-KoersenFutureSheetGetResult[0]/@symbol");
    
    if ( model.a() )
    {
      V().v();
      isHandled = true;
    }



    return isHandled;
  }
  @Override
  public void onClick( View view )
  {
    // Any click triggers a refresh; no tag is checked.
    refreshNow();
    
  }
}
