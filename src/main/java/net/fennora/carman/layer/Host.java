/*
 * Declares an empty marker interface with no methods.
 */
package net.fennora.carman.layer;

public interface Host {
}
