package match;

/**
 * Hook handed through the segmenter's scoring; the segmenter does not call it.
 */
public class MatchFinder {
}
