/*
 * Mutable record of a card entry: name, key, whether it is a card, and whether it is selected, all
 * as public fields.
 */
package com.jalririx.launcher.market.bean;

public class CardBean {

    public boolean isCard;
    public boolean select;
    public String name;
    public String key;

    public CardBean(String name, String key, boolean isCard, boolean select) {
        this.name = name;
        this.key = key;
        this.isCard = isCard;
        this.select = select;
    }
}
