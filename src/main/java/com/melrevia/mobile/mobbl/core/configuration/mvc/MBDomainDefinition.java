package com.melrevia.mobile.mobbl.core.configuration.mvc;

import java.util.ArrayList;
import java.util.List;

/**
 * A domain: the list of values a field may take.
 */
public class MBDomainDefinition
{
  private final List<MBDomainValidatorDefinition> validators = new ArrayList<MBDomainValidatorDefinition>();

  /**
   * The values of this domain.
   */
  public List<MBDomainValidatorDefinition> getDomainValidators()
  {
    // The list itself, so changes to it change the domain.
    return validators;
  }

  /**
   * Adds a value.
   */
  public void addDomainValidator(MBDomainValidatorDefinition validator)
  {
    validators.add(validator);
  }

  /**
   * Removes the value at the index.
   */
  public void removeDomainValidator(int index)
  {
    // Later values move down one place; an index out of range throws.
    validators.remove(index);
  }
}
