/*
 * Fixed int constants, one per name: _all is zero and every other name has a distinct positive
 * value.
 */
package com.soldelor.oblalin;

public class BR {
  public static final int _all = 0;

  public static final int ancViewModel = 1;

  public static final int deviceDashboardViewModel = 3;

  public static final int firmwareUpdateViewModel = 4;

  public static final int firmwareViewModel = 5;

  public static final int viewModel = 6;
}
