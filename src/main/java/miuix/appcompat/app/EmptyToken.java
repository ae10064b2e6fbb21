/*
 * Final class with no members; it is useful only as a type.
 */
package miuix.appcompat.app;

public final class EmptyToken {
}
