/*
 * Declares a single parameterless action that callers supply and later invoke.
 */
package com.miui.carlink.castfwk;

public interface Callback {
  void execute();
}
