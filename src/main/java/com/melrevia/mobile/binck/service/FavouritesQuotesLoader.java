/*
 * Data handler that builds a FavouritesKoersenLijsten document from the stored Favourites. It
 * collects every stockId into one comma-joined request, loads the quotes for all of them in a
 * single call, and adds one KoersenlijstType row per favourite found in the response, with
 * position value and difference figures. Storing goes the other way: the given rows decide which
 * stored favourites remain and in what order. The argument-taking load returns null.
 */
package com.melrevia.mobile.binck.service;

import android.util.Log;

import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.configuration.endpoints.MBEndPointDefinition;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;
import com.melrevia.mobile.mobbl.core.b.MBParseUtil;
import com.melrevia.mobile.mobbl.core.services.a.MBDataHandler;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FavouritesQuotesLoader extends MBDataHandler
{
  
  @Override
    public MBDocument loadDocument(String documentName)
    {
      // laad FavouritesKoersenLijsten en de favorieten
      MBDocument koersenLijsten = MBDataManagerService.getInstance().createDocument("FavouritesKoersenLijsten");
      MBDocument favouritesDoc = MBDataManagerService.getInstance().loadDocument("Favourites");

      String fondsen = null;

      // bouw opvraag string voor getByFondsen
      List<MBElement> stocks = favouritesDoc.getValueForPath("/Stock");
      for (MBElement stock : stocks)
      {
        String fondsId = stock.getValueForAttribute("stockId");
        // Stocks with IDs 12 and 34 give 12,34; with no stocks, fondsen stays null.
        if (fondsen == null) fondsen = fondsId;
        else
          fondsen = fondsen + "," + fondsId;
      }
      
      // No favourites means no request is made and an empty list document is returned.
      if (fondsen != null) {
        MBDocument request = Operation.koersenLijstenGetByFondsen.createRequest();
        
        MBRequestUtil.INSTANCE.setParameter(fondsen, "fondsen", request);
        
        MBDocument response = MBDataManagerService.getInstance().loadDocument("EXT-KoersenLijstenGetByFondsenResponse", request);
        
        // vul lijst koersenlijsten met koersen
        for (MBElement stock : stocks)
        {
          String fondsId = stock.getValueForAttribute("stockId");
    
          // blijft null als het fonds niet in het antwoord staat
          MBElement koersenlijstType = null;
          String fondsId2 = null;
          // The result list is fetched again for every stock and scanned in order until a Fondsid
          // matches.
          List<?> lijst = (List<?>) response.getValueForPath("/EXT-KoersenLijstenGetByFondsenResult[0]/Koersenlijsten[0]/KoersenlijstType");
          // After a break these hold the matched row's values. Without a match the row is skipped
          // below, so their leftover values are never used.
          String hoofdfondstypeNr = null;
          for (Iterator<?> it = lijst.iterator(); it.hasNext();)
          {
            MBElement candidate = (MBElement) it.next();
            fondsId2 = candidate.getValueForPath("/Fondsid[0]/@text()");
            hoofdfondstypeNr = candidate.getValueForPath("/Hoofdfondstype[0]/@text()");
    
            if (fondsId.equals(fondsId2))
            {
              koersenlijstType = candidate;
              break;
            }
          }
          // A stock that the response does not hold, such as a delisted one, gets no row.
          if (koersenlijstType == null) continue;
          MBElement koersenlijstTypeDoc = koersenLijsten.createElement("KoersenlijstType");
          // The row's content is copied, and then its ID and main fund type number are set as
          // attributes.
          koersenlijstType.copyInto(koersenlijstTypeDoc);
          koersenlijstTypeDoc.setAttributeValue(fondsId2, "Fondsid");
          koersenlijstTypeDoc.setAttributeValue(hoofdfondstypeNr, "HoofdfondstypeNr");
    
          // bereken additionele velden
          String koers = koersenlijstType.getValueForPath("/Koers[0]/@text()");
          // The stored quote and position attributes feed all three derived values.
          String aantal = stock.getValueForAttribute("quote");
          String gemiddeldePrijs = stock.getValueForAttribute("position");
          String kostenPortofeuille = null;
          if (gemiddeldePrijs != null && aantal != null)
          {
            // MBParseUtil is used when the default locale's decimal separator is a comma, and
            // Float.parseFloat otherwise; position 10 and quote 3 give 30.0.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            boolean comma = symbols.getDecimalSeparator() == ',';
            if (comma)
            {
              kostenPortofeuille = Float.toString(MBParseUtil.parseFloat(gemiddeldePrijs).floatValue() * MBParseUtil.parseFloat(aantal).floatValue());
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
            // Current price minus average price: a koers of 12.5 against a position of 10 gives
            // 2.5.
            Float diff = Float.parseFloat(koers) - MBParseUtil.parseFloat(gemiddeldePrijs);
            verschil = Float.toString(diff);
          }
    
          if (verschil != null && koers != null)
          {
            // Difference as a share of the average price: 2.5 / 10 * 100 = 25.
            Float perc = (Float.parseFloat(verschil) / MBParseUtil.parseFloat(gemiddeldePrijs)) * 100;
            verschilPercentage = Float.toString(perc);
          }
    
          // bewaar additionele velden
          koersenlijstTypeDoc.setAttributeValue(aantal, "quote");
          koersenlijstTypeDoc.setAttributeValue(gemiddeldePrijs, "position");
          koersenlijstTypeDoc.setAttributeValue(kostenPortofeuille, "positionvalue");
          koersenlijstTypeDoc.setAttributeValue(verschil, "positionDifference");
          koersenlijstTypeDoc.setAttributeValue(verschilPercentage, "positionDifferencePercentage");
        }
      }
      
      return koersenLijsten;
    }

  @Override
  public MBDocument loadDocument(String documentName, MBDocument arguments, MBEndPointDefinition endPointDefinition)
  {
    // Logs a warning and returns null; only the single-argument load is implemented here.
    Log.w("MOBBL", "No loadDocument:withArguments implementation for " + documentName);
    return null;
  }
  
  
  /**
   * Keeps only the stored favourites that occur in the given document, in its order, and persists them
   * 
   * @param favourites The given favourites
   */
  @Override
  public void storeDocument(final MBDocument favourites)
  {
    // The base handler stores the given document first.
    super.storeDocument(favourites);
    
    final MBDocument favouritesDoc = MBDataManagerService.getInstance().loadDocument("Favourites");
    // A copy of the stored Stock elements, kept because the list fetched next is cleared before
    // matching.
    final List<MBElement> stocks = new ArrayList<MBElement>((List<MBElement>) favouritesDoc.getValueForPath("/Stock"));

    final List<MBElement> newFavouritesStocks = (ArrayList<MBElement>) favouritesDoc.getValueForPath("/Stock");
    // The list is emptied and refilled in the order of the given rows. Stored 12, 34, 56 and given
    // 34, 12 leave 34, 12, dropping 56. Given rows with no stored stock are skipped.
    newFavouritesStocks.clear();
    
    for (MBElement favourite : (List<MBElement>) favourites.getValueForPath("/KoersenlijstType"))
    {
      String stockId = favourite.getValueForAttribute("Fondsid");
      MBElement foundStock = null;
      
      for(MBElement stock : stocks)
      {
        if(stock.getValueForAttribute("stockId").equals(stockId))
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
    
    // The change is signalled on the document before it is persisted through the data manager
    // service.
    favouritesDoc.elementsChanged();
    MBDataManagerService.getInstance().storeDocument(favouritesDoc);
  }

}
