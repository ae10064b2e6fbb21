/*
 * Holds the width, height, dpi and target Surface of a cast session, as passed to
 * CastListener.onConfigChanged. The fields are public and mutable, and the getters return them
 * unchanged.
 */
package app.galdera;

import android.view.Surface;

public class CastRequest {

    public int width;

    public int height;

    public int dpi;

    public Surface surface;

    public CastRequest(int width, int height, int dpi, Surface surface) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
        this.surface = surface;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDpi() {
        return dpi;
    }

    public Surface getSurface() {
        return surface;
    }

    @Override
    public String toString() {
        return "GalderaCastConfig{"
            + "mWidth=" + width
            + ", mHheight=" + height
            + ", mDpi=" + dpi
            + ", mSurface=" + surface
            + '}';
    }
}
