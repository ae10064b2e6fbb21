/*
 * Final class that declares no fields or methods and holds no state.
 */
package miuix.appcompat.app;

public final class ReservedConstantsG0 {
}
