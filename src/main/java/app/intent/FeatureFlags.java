/*
 * Both feature checks always report true.
 */
package app.intent;

public class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isSupported() {
        return true;
    }

}
