/*
 * Declares no methods and serves only as a type to implement.
 */
package miuix.appcompat.app;

public interface MarkerInterface {
}
