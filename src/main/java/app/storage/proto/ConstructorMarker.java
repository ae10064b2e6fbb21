package app.storage.proto;

/**
 * Marks the builder constructors that the messages' dynamicMethod calls (always with null).
 */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
