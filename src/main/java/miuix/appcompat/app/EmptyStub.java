/*
 * Final class declaring nothing; it exists purely as a type.
 */
package miuix.appcompat.app;

public final class EmptyStub {
}
