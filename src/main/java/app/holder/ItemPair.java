/*
 * Pairs an ItemModel with the UiResultCallback that goes with it; both are set at construction and
 * also reachable through public fields.
 */
package app.holder;

import callback.UiResultCallback;

import model.ItemModel;

public class ItemPair {
    public ItemModel primaryItem;
    public UiResultCallback secondaryItem;

    public ItemPair(ItemModel primaryItem, UiResultCallback secondaryItem) {
        this.primaryItem = primaryItem;
        this.secondaryItem = secondaryItem;
    }

    public UiResultCallback getSecondaryItem() {
        return secondaryItem;
    }

    public ItemModel getPrimaryItem() {
        return primaryItem;
    }
}
