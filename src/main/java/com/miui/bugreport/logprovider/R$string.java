/*
 * Holds the integer resource id for the app name string; the private constructor prevents
 * instances.
 */
package com.miui.bugreport.logprovider;

public final class R$string {
  public static final int app_name = 2131820648;
  
  private R$string() {}
}
