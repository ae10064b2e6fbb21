/*
 * Final class with no declared members; it carries no data or behavior.
 */
package miuix.appcompat.app;

public final class ReservedConstantsH {
}
