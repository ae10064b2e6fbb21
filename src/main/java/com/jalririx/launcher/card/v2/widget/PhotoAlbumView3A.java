/*
 * Photo album card at the 3A height weight; all behaviour comes from PhotoAlbumBaseView.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;

public class PhotoAlbumView3A extends PhotoAlbumBaseView {
    public PhotoAlbumView3A(Context context) {
        super(context);
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_3A;
    }
}
