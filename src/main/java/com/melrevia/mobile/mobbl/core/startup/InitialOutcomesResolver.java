package com.melrevia.mobile.mobbl.core.startup;

/**
 * Chooses the list of outcomes, in the configuration, that the application starts with.
 */
public abstract class InitialOutcomesResolver
{
  /**
   * The name of the list of initial outcomes.
   */
  protected abstract String getScreenName();

  public final String resolve()
  {
    // The name must be an InitialOutcomes list in config.xml, or getInitialOutcomes throws.
    return getScreenName();
  }
}
