package com.melrevia.mobile.binck;

import org.junit.Before;
import org.junit.BeforeClass;

import stub.BrokerServer;

/**
 * A test of the app against the stand-in server of stubs/: the server starts once for the class,
 * and each test runs in a new process of the app.
 */
public abstract class StandInTest
{
  static BrokerServer server;

  @BeforeClass
  public static void startServer() throws Exception
  {
    // There is one server for all the tests of the class. Its address is set as a system property,
    // which each new process of the app then uses.
    server = Run.startServer();
  }

  @Before
  public void newProcess() throws Exception
  {
    // This runs before each test, so no session or stored document carries over from the test
    // before.
    Run.newProcess();
  }
}
