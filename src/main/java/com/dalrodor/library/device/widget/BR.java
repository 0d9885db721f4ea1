package com.dalrodor.library.device.widget;

/**
 * This class holds all data binding variable ids used by variable name.
 * It is generated from all layout files in the module, also from imported libraries and modules.
 */
public class BR {
  /**
   * Only the catch-all id is defined, so no layout in this module binds a named variable.
   */
  public static final int _all = 0;
}
