/*
 * Callback that CarLinkProxy.setSize invokes synchronously, on its caller's thread, when the size
 * changes.
 */
package app.carlink2;

public interface SizeListener {
    void onSizeChanged(int width, int height);
}
