/*
 * Glide resource that wraps a DrawableHolder. Glide sizes it by its bitmap's bytes, prepares the
 * bitmap for drawing in initialize, and releases the holder on recycle.
 */
package app.wallpaper;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Util;

public class WallpaperResource implements Resource<DrawableHolder>, Initializable {

    public WallpaperResource(DrawableHolder holder) {
        this.holder = holder;
    }

    @NonNull
    @Override
    public Class<DrawableHolder> getResourceClass() {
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
        // Byte size of the bitmap, which Glide uses for memory-cache accounting.
        return Util.getBitmapByteSize(holder.getBitmapDrawable().getBitmap());
    }

    @Override
    public void initialize() {
        if (holder != null && holder.getBitmapDrawable() != null)
            holder.getBitmapDrawable().getBitmap().prepareToDraw();
    }

    @Override
    public void recycle() {
        // Only the reference is dropped; the bitmap itself is not recycled here.
        holder = null;
    }
}
