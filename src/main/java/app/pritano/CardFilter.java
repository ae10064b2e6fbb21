/*
 * Decides from an intent string whether a card update applies.
 */
package app.pritano;

public interface CardFilter {
    boolean accept(String intent);
}
