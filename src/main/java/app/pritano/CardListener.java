/*
 * Receives each card update message whose intent a filter accepted.
 */
package app.pritano;

public interface CardListener {
    void onCardUpdate(CardUpdateMsg msg);
}
