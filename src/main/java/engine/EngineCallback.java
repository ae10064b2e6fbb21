package engine;

/**
 * Marks a receiver of the engine's results (instructions, ASR results, errors).
 */
public interface EngineCallback {
}
