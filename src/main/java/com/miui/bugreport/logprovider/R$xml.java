/*
 * Holds the integer resource id for the default log paths XML resource; the private constructor
 * prevents instances.
 */
package com.miui.bugreport.logprovider;

public final class R$xml {
  public static final int default_log_paths = 2132017155;
  
  private R$xml() {}
}
