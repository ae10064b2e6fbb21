package app.wallpaper;

import androidx.annotation.NonNull;

import j0.q_2;
import j0.u_2;

/**
 * Glide resource wrapping a DrawableHolder; getSize reads the bitmap, so it throws if the holder
 * or drawable is null.
 */
public class WallpaperResource implements u_2<DrawableHolder>, q_2 {

    public WallpaperResource(DrawableHolder holder) {
        this.holder = holder;
    }

    @NonNull
    @Override
    public Class<DrawableHolder> a() {
        return DrawableHolder.class;
    }

    public DrawableHolder holder;

    @NonNull
    @Override
    public DrawableHolder get() {
        return holder;
    }

    @Override
    public int getSize() {
        return d1.j_2.h(holder.getBitmapDrawable().getBitmap());
    }

    @Override
    public void initialize() {
        // Guards only the holder and drawable; a null bitmap would still throw here.
        if (holder != null && holder.getBitmapDrawable() != null)
            holder.getBitmapDrawable().getBitmap().prepareToDraw();
    }

    @Override
    public void recycle() {
        // Recycle only drops the reference; the bitmap is not recycled because other models may
        // share it.
        holder = null;
    }
}
