/*
 * Callback run by GalderaProxy.releaseVirtualDisplays; release does nothing unless overridden.
 */
package app.galdera;

public interface VirtualDisplayCallback {
    default void release() {

    }
}
