package suggestion;

/**
 * The adapter a card starts with: no suggestions.
 */
public class DefaultOneShotSuggestAdapter extends OneShotSuggestAdapter {
}
