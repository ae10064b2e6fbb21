/*
 * Immutable navigation target holding a type code and up to two strings. The factories set the
 * code to 0, 1, 2 or 3 for primary only, secondary only, neither, or both.
 */
package app.lorroto.target;

public class NavigationTarget {
    public final int type;
    public final String primary;
    public final String secondary;

    /**
     * The public constructor does not check that the type matches which strings are set; only the
     * factories keep that pairing.
     */
    public NavigationTarget(int type, String primary, String secondary) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
    }

    public static NavigationTarget ofPrimary(String primary) {
        return new NavigationTarget(0, primary, null);
    }

    public static NavigationTarget ofSecondary(String secondary) {
        return new NavigationTarget(1, null, secondary);
    }

    public static NavigationTarget ofEmpty() {
        return new NavigationTarget(2, null, null);
    }

    public static NavigationTarget ofBoth(String primary, String secondary) {
        return new NavigationTarget(3, primary, secondary);
    }

    public String getSecondary() {
        return this.secondary;
    }

    public String getPrimary() {
        return this.primary;
    }

    public int getType() {
        return this.type;
    }
}
