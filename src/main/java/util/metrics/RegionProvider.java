/*
 * Reads a region string by calling the static METHODNAME on the CLASSNAME class through
 * reflection, and returns null if any step throws, including a non-String result.
 */
package util.metrics;

public class RegionProvider {
  private static final String CLASSNAME = "miui.os.Build";
  private static final String METHODNAME = "getRegion";

  public static String getRegion() {
    try {
      return (String) Class.forName(CLASSNAME).getDeclaredMethod(METHODNAME)
          .invoke(null);
    } catch (Exception e) {
      //nop
    }
    return null;
  }
}
