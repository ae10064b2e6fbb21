/*
 * Inherits NoOpCompat's empty apply without overriding it, so it does nothing.
 */
package app.compat;

public class Api23Compat extends NoOpCompat {
}
