/*
 * Callback contract for hover state: a query plus enter, exit and move notifications.
 */
package miuix.animation;

public interface ViewHoverListener {
    boolean isHover();

    void onEnterHover();

    void onExitHover();

    void onMoveHover();
}
