/*
 * Photo album card at the 1A height weight; all behaviour comes from PhotoAlbumBaseView.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;

public class PhotoAlbumView1A extends PhotoAlbumBaseView {
    public PhotoAlbumView1A(Context context) {
        super(context);
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_1A;
    }
}
