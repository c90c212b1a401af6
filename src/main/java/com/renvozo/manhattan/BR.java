/*
 * Ids by which data binding names the bindable variables in setVariable calls.
 */
package com.renvozo.manhattan;

public class BR {
  public static final int _all = 0;

  public static final int vm = 1;
}
