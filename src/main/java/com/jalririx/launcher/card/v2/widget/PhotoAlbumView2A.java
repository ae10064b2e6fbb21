/*
 * Photo album card at the 2A height weight; all behaviour comes from PhotoAlbumBaseView.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;

public class PhotoAlbumView2A extends PhotoAlbumBaseView {
    public PhotoAlbumView2A(Context context) {
        super(context);
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_2A;
    }
}
