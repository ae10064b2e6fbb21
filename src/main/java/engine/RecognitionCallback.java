package engine;

/**
 * Marks a receiver of the recognition state (recording started, VAD end, playback).
 */
public interface RecognitionCallback {
}
