/*
 * Final class with no members, carrying only its type identity.
 */
package miuix.appcompat.app;

public final class EmptyHolder {
}
