/*
 * Subclass for API level 23 that keeps the inherited no-op attach unchanged.
 */
package app.compat;

public class Api23Impl extends DefaultImpl {
    public Api23Impl() {
    }
}
