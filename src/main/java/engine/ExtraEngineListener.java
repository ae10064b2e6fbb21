package engine;

/**
 * A listener of the engine besides the conversation listeners (ConversationManager2 keeps them in
 * a set of their own).
 */
public interface ExtraEngineListener {
}
