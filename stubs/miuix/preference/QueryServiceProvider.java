// Stands in for the maker's miuix preference query contract: what a preference tells its miuix list
// about its row (touch animation, accessibility, card style).
package miuix.preference;

public interface QueryServiceProvider {
    boolean isTouchAnimationEnable();

    boolean isAccessibilityEnable();

    boolean isCardEnable();
}
