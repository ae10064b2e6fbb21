/*
 * Handles D-pad keys on a focused wallpaper thumbnail, using the keys of WallpaperAdapter's static
 * view map, where key = position*3 + column, to step focus across rows. Center on key-up selects
 * the thumbnail's wallpaper through the adapter's callback. Left and right on key-up scroll the
 * list at row edges and request focus on the neighbouring key.
 */
package com.jalririx.launcher.settings.car;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalririx.common.bean.WallpaperResBean;

public class WallpaperKeyListener implements View.OnKeyListener {
    final WallpaperFocusListener focusListener;

    public WallpaperKeyListener(WallpaperFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Left on the thumbnail at key 0 returns false, so the system handles it. A view missing
        // from the map also gets 0 from findPositionOfView and takes the same path.
        if (WallpaperAdapter.findPositionOfView(focusListener.imageView) == 0 && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && KeyEvent.ACTION_UP == event.getAction()) {
            WallpaperResBean.WallpaperCategorysBean.WallpapersBean wallpaper =
                    focusListener.adapter.getWallpaperData().getWallpaperCategorys().get(focusListener.position).getWallpapers().get(focusListener.column);
            focusListener.adapter.getItemClickListener().onWallpaperSelected(wallpaper);
        }
        if (event.getAction() == KeyEvent.ACTION_UP && focusListener.adapter.getRecyclerView() != null) {
            // Right from the last column scrolls to the next row when one exists. With 5
            // categories, position 3 passes 3 <= 3 and scrolls to 4, while position 4 does not
            // scroll.
            if (KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode() && focusListener.column == 2) {
                if (focusListener.position <= focusListener.adapter.getWallpaperData().getWallpaperCategorys().size() - 2) {
                    focusListener.adapter.getRecyclerView().scrollToPosition(focusListener.position + 1);
                }
            } else if (KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode() && focusListener.column == 0) {
                // Left from the first column scrolls two rows back, and only from position 2 or
                // later; for example, position 3 scrolls to 1.
                if (focusListener.position >= 2) {
                    focusListener.adapter.getRecyclerView().scrollToPosition(focusListener.position - 2);
                }
            }
            if (KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode()) {
                // Stepping the key crosses rows: key 5, the right thumbnail of row 1, plus 1 is
                // key 6, the left thumbnail of row 2. If that row has not been bound,
                // getImageViewAt returns null and focus stays where it is.
                int nextView = WallpaperAdapter.findPositionOfView(focusListener.imageView) + 1;
                ImageView imageView = WallpaperAdapter.getImageViewAt(nextView);
                if (imageView != null) {
                    imageView.requestFocus();
                }
            } else if (KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode()) {
                int nextView = WallpaperAdapter.findPositionOfView(focusListener.imageView) - 1;
                ImageView imageView = WallpaperAdapter.getImageViewAt(nextView);
                if (imageView != null) {
                    imageView.requestFocus();
                }
            }
        }
        // Left, right and center are consumed, including key-down events; other keys go to the system.
        int keyCode2 = event.getKeyCode();
        return keyCode2 == KeyEvent.KEYCODE_DPAD_LEFT || keyCode2 == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode2 == KeyEvent.KEYCODE_DPAD_CENTER;
    }
}
