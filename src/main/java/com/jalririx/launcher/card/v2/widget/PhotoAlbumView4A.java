/*
 * Photo album card at the 4A height weight; all behaviour comes from PhotoAlbumBaseView.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;

public class PhotoAlbumView4A extends PhotoAlbumBaseView {
    public PhotoAlbumView4A(Context context) {
        super(context);
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_4A;
    }
}
