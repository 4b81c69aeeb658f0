/*
 * Runs under Robolectric so the data manager and the request helpers can work on documents. One
 * test stores an ApplicationState document and loads it again. The other test builds an
 * operation's request and fills its parameters through MBRequestUtil.
 */
package com.melrevia.mobile.mobbl.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.melrevia.mobile.binck.util.Operation;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBElement;
import com.melrevia.mobile.mobbl.core.services.request.MBRequestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MBDataManagerServiceTest
{
  @Test
  public void aStoredDocumentIsReadBackFromItsFile()
  {
    MBDocument state = MBDataManagerService.getInstance().loadDocument("ApplicationState");
    // The value holds an ampersand and a space, so the check covers more than plain letters.
    state.setValue("jansen & co", "/Application[0]/@loginUsername");
    state.setBooleanValue(true, "/Application[0]/@rememberUsername");
    MBDataManagerService.getInstance().storeDocument(state);

    MBDocument reloaded = MBDataManagerService.getInstance().loadDocument("ApplicationState");
    // The second load gives a different instance, so the asserts read a new document, not the one
    // changed above.
    assertNotSame(state, reloaded);
    assertEquals("jansen & co", reloaded.getValueForPath("/Application[0]/@loginUsername"));
    assertEquals(true, reloaded.getBooleanForPath("/Application[0]/@rememberUsername"));
  }

  @Test
  public void anOperationBuildsANewRequestWithItsParameters()
  {
    MBDocument request = Operation.koersenGet.createRequest();
    MBRequestUtil.INSTANCE.setParameter("1234", "fondsid", request);
    MBRequestUtil.INSTANCE.setBooleanParameter(true, "realtime", request);

    assertEquals("EXTKoersenGet", request.getValueForPath("Operation[0]/@name"));
    List<MBElement> parameters = request.getValueForPath("/Operation[0]/Parameter");
    // Each setParameter or setBooleanParameter call adds one Parameter element with a key and a
    // value, in call order; the boolean is stored as the text true.
    assertEquals(2, parameters.size());
    assertEquals("fondsid", parameters.get(0).getValueForAttribute("key"));
    assertEquals("1234", parameters.get(0).getValueForAttribute("value"));
    assertEquals("true", request.getValueForPath("Operation[0]/Parameter[1]/@value"));
    // A request of another operation starts with no Parameter element, so the parameters set above
    // do not carry over to it.
    assertNull(Operation.fondsenGet.createRequest().getValueForPath("Operation[0]/Parameter[0]"));
  }
}
