/*
 * Names the remote operations the app can request and builds the request document for one of them.
 * Each constant wraps one operation name. createRequest loads the generic REST request document
 * and writes that name into its Operation element. Callers then add parameters, as the search
 * provider does with context and searchtext, and hand the document to the data manager.
 */
package com.melrevia.mobile.binck.util;

import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;

public final class Operation
{
  /**
   * The value written into each request; it is set once by the constructor and never changed.
   */
  private final String           operationName;

  /**
   * Each constant passes a name made of EXT plus the constant's own name with its first letter
   * capitalised, so fondsenGet becomes EXTFondsenGet.
   */
  public static final Operation  fondsenGet                           = new Operation("EXTFondsenGet");

  public static final Operation  koersenFutureSheetGet                = new Operation("EXTKoersenFutureSheetGet");

  public static final Operation  koersenGet                           = new Operation("EXTKoersenGet");

  public static final Operation  gebruikersProspectsNieuweAanvraagToevoegen                           = new Operation("EXTGebruikersProspectsNieuweAanvraagToevoegen");

  public static final Operation  koersenOptionSheetGet                = new Operation("EXTKoersenOptionSheetGet");

  public static final Operation  portefeuillesFondsenPositiesGet      = new Operation("EXTPortefeuillesFondsenPositiesGet");

  public static final Operation  ordersBeursconditiesGet              = new Operation("EXTOrdersBeursconditiesGet");

  public static final Operation  portefeuillesOrderDetailGet          = new Operation("EXTPortefeuillesOrderDetailGet");

  public static final Operation  portefeuillesOrdersGet               = new Operation("EXTPortefeuillesOrdersGet");

  public static final Operation  ordersOrderInleggen                  = new Operation("EXTOrdersOrderInleggen");

  public static final Operation  ordersOrderValideren                 = new Operation("EXTOrdersOrderValideren");

  public static final Operation  zoekenBeurzenGet                     = new Operation("EXTZoekenBeurzenGet");

  public static final Operation  portefeuillesGet                     = new Operation("EXTPortefeuillesGet");

  /**
   * Only the line break differs here; the name follows the same EXT pattern as the others.
   */
  public static final Operation  portefeuillesGeldrekeningmutatiesDetailGet = new Operation(
                                                                                "EXTPortefeuillesGeldrekeningmutatiesDetailGet");

  public static final Operation  portefeuillesGeldrekeningenGet       = new Operation("EXTPortefeuillesGeldrekeningenGet");

  public static final Operation  portefeuillesGeldrekeningmutatiesGet = new Operation("EXTPortefeuillesGeldrekeningmutatiesGet");

  public static final Operation  gebruikersInstellingenGet            = new Operation("EXTGebruikersInstellingenGet");

  public static final Operation  koersenLijstenGetByFondsen           = new Operation("EXTKoersenLijstenGetByFondsen");

  public static final Operation  fondsenLijstenGet                    = new Operation("EXTFondsenLijstenGet");

  public static final Operation  optieSeriesGet                       = new Operation("EXTOptieSeriesGet");

  public static final Operation  gebruikersLogoff                     = new Operation("EXTGebruikersLogoff");

  public static final Operation  gebruikersDisclaimerAccepteer        = new Operation("EXTGebruikersDisclaimerAccepteer");

  public static final Operation  gebruikersRekeningenGet              = new Operation("EXTGebruikersRekeningenGet");

  public static final Operation  gebruikersLogon                      = new Operation("EXTGebruikersLogon");

  /**
   * A separate operation from gebruikersLogon; the constant a caller picks decides which name the
   * server receives.
   */
  public static final Operation  gebruikersLogonEncrypted                      = new Operation("EXTGebruikersLogonEncrypted");

  public static final Operation  gebruikersRekeningActiveer           = new Operation("EXTGebruikersRekeningActiveer");

  public static final Operation  nieuwsBelangrijkeBerichtenGet        = new Operation("EXTNieuwsBelangrijkeBerichtenGet");

  public static final Operation  nieuwsHeadersGet                     = new Operation("EXTNieuwsHeadersGet");

  public static final Operation  nieuwsMessageGet                     = new Operation("EXTNieuwsMessageGet");

  public static final Operation  portefeuillesOrderAnnuleer           = new Operation("EXTPortefeuillesOrderAnnuleer");

  public static final Operation  koersenLijstenGetByFondsenlijst      = new Operation("EXTKoersenLijstenGetByFondsenlijst");

  public static final Operation  fondsenHefboomproductenGet           = new Operation("EXTFondsenHefboomproductenGet");

  public static final Operation  koersenTopStijgersDalersGet          = new Operation("EXTKoersenTopStijgersDalersGet");

  public static final Operation  schermenFondsDetail                  = new Operation("EXTSchermenFondsDetail");

  /**
   * Used by the progressive search provider, which adds context and searchtext parameters to the
   * request this constant builds.
   */
  public static final Operation  zoekenProgressive                    = new Operation("EXTZoekenProgressive");

  public static final Operation  schermenHome                         = new Operation("EXTSchermenHome");

  public static final Operation  gebruikersWachtwoordWijzigenEncrypted  = new Operation("EXTGebruikersWachtwoordWijzigenEncrypted");

  public static final Operation  koersenChartDataGet = new Operation("EXTKoersenChartDataGet");

  /**
   * The constructor is private, so the constants above are the only instances, and two references
   * are equal only when they are the same object.
   */
  private Operation(String operationNameIn)
  {
    operationName = operationNameIn;
  }

  // ! Create an MBDocument request for this operation
  public MBDocument createRequest()
  {
    // The generic request document is loaded by name through the data manager on each call; only
    // its operation name is set here.
    MBDocument result = MBDataManagerService.getInstance().loadDocument("MBGenericRestRequest");
    // The path selects the name attribute of the first Operation element, so for koersenGet the
    // document ends up with EXTKoersenGet there.
    result.setValue(operationName, "Operation[0]/@name");
    return result;
  }
}
