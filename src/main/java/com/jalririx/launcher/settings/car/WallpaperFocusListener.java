/*
 * Draws a border around a wallpaper thumbnail while it has focus and restores its background when
 * focus leaves, sharing state through the BackgroundManager singleton. On focus gain it saves the
 * current background and records the view as the current focus view. On focus loss it puts back
 * the saved background, or a borderless drawable when none was saved. In both cases it installs a
 * fresh WallpaperKeyListener, which reads this listener's adapter, image, position and column.
 */
package com.jalririx.launcher.settings.car;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import com.jalririx.common.R;

import focusstate.BackgroundManager;

/**
 * 壁纸焦点监听器，根据焦点的ImageView，绘制对应的边框
 */
public class WallpaperFocusListener implements View.OnFocusChangeListener {
    final WallpaperAdapter adapter;
    final ImageView imageView;
    final int position;
    final int column;

    public WallpaperFocusListener(WallpaperAdapter adapter, ImageView imageView, int position, int column) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.position = position;
        this.column = column;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus changes are ignored while BackgroundManager reports focus as locked, unless the
        // last key recorded there was D-pad right.
        if (v != null
                && (!BackgroundManager.getInstance().isFocusLocked() || BackgroundManager.getInstance().lastKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            if (hasFocus) {
                // 保存原本的背景
                BackgroundManager.getInstance().saveBackground(v.getBackground());
                // 设置获得焦点时的边框背景
                v.setBackground(AppCompatResources.getDrawable(v.getContext(), R.drawable.image_border));
                BackgroundManager.getInstance().setCurFocusView(v);
            } else {
                // 恢复之前的背景
                if (BackgroundManager.getInstance().getSavedBackground() != null)
                    v.setBackground(BackgroundManager.getInstance().getSavedBackground());
                else
                    v.setBackground(AppCompatResources.getDrawable(v.getContext(), R.drawable.image_border_none));
            }
            v.setOnKeyListener(new WallpaperKeyListener(this));
        }
    }

}
