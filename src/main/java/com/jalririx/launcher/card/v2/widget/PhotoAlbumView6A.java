/*
 * Photo album card at the 6A height weight; all behaviour comes from PhotoAlbumBaseView.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;

public class PhotoAlbumView6A extends PhotoAlbumBaseView {
    public PhotoAlbumView6A(Context context) {
        super(context);
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_6A;
    }
}
