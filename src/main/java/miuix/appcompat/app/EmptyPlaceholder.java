/*
 * Final, memberless class whose only content is its type identity.
 */
package miuix.appcompat.app;

public final class EmptyPlaceholder {
}
