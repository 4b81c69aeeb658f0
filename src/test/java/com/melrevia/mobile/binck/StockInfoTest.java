package com.melrevia.mobile.binck;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrevia.mobile.mobbl.core.controller.MBViewManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The stock info page of an instrument, with the stand-in's quote and profile.
 */
@RunWith(RobolectricTestRunner.class)
public class StockInfoTest
{
  @BeforeClass
  public static void startServer() throws Exception
  {
    Run.startServer();
  }

  @Test
  @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
  public void theTabletOpensTheIndexFromTheHomeScreenWithoutBuyingAndSelling() throws Exception
  {
    Run.newProcess();
    Robolectric.buildActivity(MBViewManager.class).setup();
    Run.waitForWork();
    String screen = Run.tap("Meer koersinfo");
    assertTrue(screen, screen.matches(".*\\[AEX-Index\\] .*\\[[0-9]+,[0-9]{2}\\] \\[-?[0-9]+,[0-9]{2}\\] \\[-?[0-9]+,[0-9]{2}%\\].*"));
    assertTrue(screen, screen.contains("[AEX-Index is genoteerd aan Euronext Amsterdam."));
    assertFalse(screen, screen.contains("[Kopen]"));
  }
}
