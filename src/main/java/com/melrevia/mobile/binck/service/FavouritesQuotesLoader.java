package com.melrevia.mobile.binck.service;

import android.util.Log;

import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.b.e_2;
import com.melrevia.mobile.mobbl.core.configuration.endpoints.MBEndPointDefinition;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.model.MBElementContainer;
import com.melrevia.mobile.mobbl.core.services.a.b_2;
import com.melrevia.mobile.mobbl.core.services.a_2;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the favourites quote list from the stored favourites and keeps the stored order in sync
 * when the list is saved.
 */
public final class FavouritesQuotesLoader extends b_2
{
  
  @Override
    public MBDocument a(String documentName)
    {
      // laad FavouritesKoersenLijsten en de favorieten
      MBDocument koersenLijsten = a_2.a().a("FavouritesKoersenLijsten");
      MBDocument favouritesDoc = a_2.a().b("Favourites");

      String fondsen = null;

      // bouw opvraag string voor getByFondsen
      List<MBElement> stocks = (List<MBElement>) favouritesDoc.a("/Stock");
      // Joins the stock IDs with commas, for example "12,34,56"; stays null when there are no
      // favourites, and then no request is sent.
      for (MBElement stock : stocks)
      {
        String fondsId = stock.b("stockId");
        if (fondsen == null) fondsen = fondsId;
        else
          fondsen = fondsen + "," + fondsId;
      }
      
      if (fondsen != null) {
        MBDocument request = Operation.koersenLijstenGetByFondsen.createRequest();
        
        com.melrevia.mobile.mobbl.core.services.a.b.a.a(fondsen, "fondsen", request);
        
        MBDocument response = a_2.a().a("EXT-KoersenLijstenGetByFondsenResponse", request);
        
        // vul lijst koersenlijsten met koersen
        for (MBElement stock : stocks)
        {
          String fondsId = stock.b("stockId");
    
          // blijft null als het fonds niet in het antwoord staat
          MBElement koersenlijstType = null;
          String fondsId2 = null;
          // The response is searched again for each stock, so the cost grows with favourites times
          // results.
          List<?> lijst = (List<?>) response.a("/EXT-KoersenLijstenGetByFondsenResult[0]/Koersenlijsten[0]/KoersenlijstType");
          String hoofdfondstypeNr = null;
          for (Iterator<?> it = lijst.iterator(); it.hasNext();)
          {
            MBElement candidate = (MBElement) it.next();
            fondsId2 = (String) candidate.a("/Fondsid[0]/@text()");
            hoofdfondstypeNr = (String) candidate.a("/Hoofdfondstype[0]/@text()");
    
            if (fondsId.equals(fondsId2))
            {
              koersenlijstType = candidate;
              break;
            }
          }
          // If no result has this stock's ID, koersenlijstType is still null and the next line
          // throws.
          MBElement koersenlijstTypeDoc = koersenLijsten.h("KoersenlijstType");
          koersenlijstType.a((MBElementContainer) koersenlijstTypeDoc);
          koersenlijstTypeDoc.b(fondsId2, "Fondsid");
          koersenlijstTypeDoc.b(hoofdfondstypeNr, "HoofdfondstypeNr");
    
          // bereken additionele velden
          String koers = (String) koersenlijstType.a("/Koers[0]/@text()");
          String aantal = stock.b("quote");
          String gemiddeldePrijs = stock.b("position");
          String kostenPortofeuille = null;
          if (gemiddeldePrijs != null && aantal != null)
          {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            // A comma decimal separator in the locale needs the library parse; Float.parseFloat
            // only accepts a dot.
            boolean comma = symbols.getDecimalSeparator() == ',';
            if (comma)
            {
              kostenPortofeuille = Float.toString(e_2.a(gemiddeldePrijs).floatValue() * e_2.a(aantal).floatValue());
            }
            else
            {
              kostenPortofeuille = Float.toString(Float.parseFloat(gemiddeldePrijs) * Float.parseFloat(aantal));
            }
          }
    
          String verschil = null;
          String verschilPercentage = null;
    
          if (gemiddeldePrijs != null && koers != null)
          {
            // Price minus average price, for example 12.5 - 10 gives 2.5.
            Float diff = Float.parseFloat(koers) - Float.parseFloat(gemiddeldePrijs);
            verschil = Float.toString(diff);
          }
    
          if (verschil != null && koers != null)
          {
            // Difference as a share of the current price, not of the average price: 2.5 / 12.5 *
            // 100 = 20.
            Float perc = (Float.parseFloat(verschil) / Float.parseFloat(koers)) * 100;
            verschilPercentage = Float.toString(perc);
          }
    
          // bewaar additionele velden
          koersenlijstTypeDoc.b(aantal, "quote");
          koersenlijstTypeDoc.b(gemiddeldePrijs, "position");
          koersenlijstTypeDoc.b(kostenPortofeuille, "positionvalue");
          koersenlijstTypeDoc.b(verschil, "positionDifference");
          koersenlijstTypeDoc.b(verschilPercentage, "positionDifferencePercentage");
        }
      }
      
      return koersenLijsten;
    }

  @Override
  public MBDocument a(String documentName, MBDocument arguments, MBEndPointDefinition endPointDefinition)
  {
    // Loading with arguments is not supported; it only logs and gives null.
    Log.w("MOBBL", "No loadDocument:withArguments implementation for " + documentName);
    return null;
  }
  
  
  /**
   * Keeps only the stored favourites that occur in the given document, in its order, and persists them
   * 
   * @param favourites The given favourites
   */
  @Override
  public void a(final MBDocument favourites)
  {
    super.a(favourites);
    
    final MBDocument favouritesDoc = a_2.a().b("Favourites");
    // A copy is taken before the live list is cleared, so the old entries can still be matched.
    final List<MBElement> stocks = new ArrayList<MBElement>((List<MBElement>) favouritesDoc.a("/Stock"));

    final List<MBElement> newFavouritesStocks = (ArrayList<MBElement>) favouritesDoc.a("/Stock");
    // The live list inside the document is cleared and refilled in the order of the given
    // document; favourites that are not found are dropped.
    newFavouritesStocks.clear();
    
    for (MBElement favourite : (List<MBElement>) favourites.a("/KoersenlijstType"))
    {
      String stockId = favourite.b("Fondsid");
      MBElement foundStock = null;
      
      for(MBElement stock : stocks)
      {
        if(stock.b("stockId").equals(stockId))
        {
          foundStock = stock;
          break;
        }
      }
      
      if(foundStock != null)
      {
        newFavouritesStocks.add(foundStock);
      }
    }
    
    favouritesDoc.f();
    a_2.a().a(favouritesDoc);
  }

}
