/*
 * Plain serializable holder for one card's settings: its name, CardType, integer size code, sort
 * position and drawable resource id. The view model stores lists of it as JSON through Gson, and
 * the settings adapter displays them.
 */
package com.jalririx.launcher.settings.car.activity.bean;

import com.jalririx.launcher.card.v2.CardType;

import java.io.Serializable;

public class CardBeanSetting implements Serializable {
    public String cardName; // 存储卡片名称
    public CardType type;
    /**
     * Integer size code kept apart from the type; the adapter uses it as the view type and to pick
     * card dimensions.
     */
    public int cardType;
    /**
     * Sort rank used when ordering selected cards; lower values come first.
     */
    private int position;
    private int image;

    public CardBeanSetting(String cardName, CardType type, int cardType, int position, int image) {
        this.cardName = cardName;
        this.type = type;
        this.cardType = cardType;
        this.position = position;
        this.image = image;
    }

    public String getCardName() {
        return cardName;
    }

    public int getCardType() {
        return cardType;
    }

    public int getImage() {
        return image;
    }

    public int getPosition() {
        return position;
    }

    public CardType getType() {
        return type;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(CardType type) {
        this.type = type;
    }
}
