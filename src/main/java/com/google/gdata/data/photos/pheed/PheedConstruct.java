package com.google.gdata.data.photos.pheed;

import com.google.gdata.data.ValueConstruct;

/**
 * Abstract class for all Pheed XML constructs.
 */
@Deprecated
public abstract class PheedConstruct extends ValueConstruct {

  /**
   * Builds an element in the Pheed namespace with the given name and text value.
   */
  public PheedConstruct(String name, String value) {
    super(Namespaces.PHEED_NAMESPACE, name, null, value);
    // Pheed elements are optional, so a missing one does not fail parsing.
    setRequired(false);
    // Unlike other uses of ValueConstruct, a missing value is stored as an
    // empty string rather than null.
    if (value == null) {
      setValue("");
    }
  }
}
