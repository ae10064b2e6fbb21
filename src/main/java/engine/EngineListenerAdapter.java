package engine;

/**
 * An ExtraEngineListener that ignores every event.
 */
public class EngineListenerAdapter implements ExtraEngineListener {
}
