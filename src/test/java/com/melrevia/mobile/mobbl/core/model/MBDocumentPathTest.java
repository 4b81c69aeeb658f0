/*
 * Exercises path access on an MBDocument whose definition is named EXT-Response. setValue creates
 * the elements a path names, and getValueForPath reads back an attribute, a single element or a
 * list of elements. JUnit makes a new instance of the class for each test method, so each test
 * starts from its own empty document and values set in one test do not reach another.
 */
package com.melrevia.mobile.mobbl.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDocumentDefinition;

import org.junit.Test;

import java.util.List;

public class MBDocumentPathTest
{
  private final MBDocument document = new MBDocument(new MBDocumentDefinition("EXT-Response"));

  @Test
  public void setCreatesThePathAndAbsoluteAndRelativePathsReadIt()
  {
    // Writing Rekening[1] must also create Rekening[0], since the list read below holds two
    // elements. One path has a leading slash and the other does not, and each is read back in the
    // other form.
    document.setValue("12", "/Result[0]/Rekeningen[0]/Rekening[1]/@Rekeningnummer");
    document.setValue("AEX", "Result[0]/Fondsid[0]/@text()");

    assertEquals("12", document.getValueForPath("Result[0]/Rekeningen[0]/Rekening[1]/@Rekeningnummer"));
    assertEquals("AEX", document.getValueForPath("/Result[0]/Fondsid[0]/@text()"));
    List<MBElement> accounts = document.getValueForPath("/Result[0]/Rekeningen[0]/Rekening");
    assertEquals(2, accounts.size());
    // With a trailing slash the path still yields the element itself, the same instance that the
    // list holds.
    MBElement account = document.getValueForPath("Result[0]/Rekeningen[0]/Rekening[1]/");
    assertSame(accounts.get(1), account);
    assertEquals("12", account.getValueForPath("./@Rekeningnummer"));
    // From Rekening, .. climbs to Rekeningen and ../.. to Result, so a relative path resolves
    // against the element it is read from.
    assertEquals("AEX", account.getValueForPath("../../Fondsid[0]/@text()"));
    assertEquals("Rekening", account.getDefinition().getName());
  }

  @Test
  public void missingElementsGiveNullAndEmptyLists()
  {
    document.setValue("1", "Result[0]/@Aantal");

    assertNull(document.getValueForPath("Result[0]/Rekeningen[0]/@Rekeningnummer"));
    assertNull(document.getValueForPath("Result[1]/@Aantal"));
    assertNull(document.getValueForPath("Result[0]/@Missing"));
    // A last step without an index gives a list, which is empty rather than null when nothing
    // matches.
    assertTrue(((List<?>) document.getValueForPath("Result[0]/Rekening")).isEmpty());
  }

  @Test
  public void booleansAreReadFromAttributes()
  {
    document.setBooleanValue(true, "/Session[0]/@loggedIn");
    document.setValue("TRUE", "Session[0]/Rekening[0]/@Selecteerbaar");

    assertTrue(document.getBooleanForPath("Session[0]/@loggedIn"));
    assertTrue(((MBElement) document.getValueForPath("Session[0]/Rekening[0]")).getBooleanForAttribute("Selecteerbaar"));
    // A missing attribute reads as false instead of failing.
    assertFalse(document.getBooleanForPath("Session[0]/@missing"));
  }

  @Test(expected = IllegalArgumentException.class)
  public void aStepInsideThePathNeedsAnIndex()
  {
    // Only the last step may leave out its index, so Result followed by further steps throws.
    document.getValueForPath("Result/Rekeningen[0]");
  }

  @Test
  public void aCopyIsIndependent()
  {
    document.setValue("1", "Result[0]/Koers[0]/@text()");
    // Changing Koers in the copy leaves the original at 1, so deepCopy copies the elements as well
    // as the document.
    MBDocument copy = document.deepCopy();
    copy.setValue("2", "Result[0]/Koers[0]/@text()");

    assertEquals("1", document.getValueForPath("Result[0]/Koers[0]/@text()"));
    assertEquals("2", copy.getValueForPath("Result[0]/Koers[0]/@text()"));
  }
}
