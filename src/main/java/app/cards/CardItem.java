/*
 * Mutable holder for one CardType; CardModelUtil builds lists of these and rewrites their type in
 * place.
 */
package app.cards;

import com.jalririx.launcher.card.v2.CardType;

/**
 * 包裹CardType数据
 */

public class CardItem {
    public CardType cardType;

    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

}
