/*
 * Clips views, including RecyclerView item views, to a rounded outline chosen by an integer corner
 * type: 1 rounds all four corners, 2 the top pair, 4 the bottom pair, and anything else removes
 * the outline and clipping. Views that Folme reports as being dragged are left unchanged, and
 * holder updates can be deferred by posting to the item view.
 */
package app.outline;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.recyclerview.widget.RecyclerView;

import miuix.animation.Folme;

public class OutlineUtil {
    
    /**
     * Same as applyOutlineNow; the delayed path in applyOutlineToHolder goes through here.
     */
    public static void applyOutline(View view, int cornerType, float cornerRadius) {
        applyOutlineNow(view, cornerType, cornerRadius);
    }

    public static RoundOutlineProvider createProvider(int cornerType, float cornerRadius) {
        return new RoundOutlineProvider(cornerType, cornerRadius);
    }

    public static void applyOutlineToHolder(
            RecyclerView.ViewHolder holder,
            int cornerType,
            float cornerRadius,
            boolean useDelay,
            long delayMillis
    ) {
        View itemView = holder.itemView;
        if (useDelay) {
            itemView.postDelayed(
                () -> applyOutline(itemView, cornerType, cornerRadius),
                delayMillis > 0 ? delayMillis : 100
            );
        } else {
            applyOutlineNow(itemView, cornerType, cornerRadius);
        }
    }

    public static void applyOutlineNow(View view, int cornerType, float cornerRadius) {
        // Skipping during a drag keeps the current outline, so a later call is needed to update
        // it.
        if (Folme.isInDraggingState(view)) return;
        
        if (cornerType == 2 || cornerType == 4 || cornerType == 1) {
            RoundOutlineProvider provider = createProvider(cornerType, cornerRadius);
            view.setOutlineProvider(provider);
            view.setClipToOutline(true);
        } else {
            view.setOutlineProvider(null);
            view.setClipToOutline(false);
        }
    }

    public static class RoundOutlineProvider extends ViewOutlineProvider {
        public int cornerType;
        public float radius;

        public RoundOutlineProvider(int cornerType, float radius) {
            this.cornerType = cornerType;
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Path path = new Path();
            RectF rect = new RectF(0, 0, view.getWidth(), view.getHeight());
            // Radii are x/y pairs in Path order top-left, top-right, bottom-right, bottom-left; an
            // unknown type leaves the outline empty, though applyOutlineNow never installs this
            // provider for one.
            float[] radiiArray = null;

            if (cornerType == 2) {
                radiiArray = new float[]{
                    radius, radius,
                    radius, radius,
                    0, 0, 0, 0
                };
            } else if (cornerType == 4) {
                radiiArray = new float[]{
                    0, 0, 0, 0,
                    radius, radius,
                    radius, radius
                };
            } else if (cornerType == 1) {
                radiiArray = new float[]{
                    radius, radius,
                    radius, radius,
                    radius, radius,
                    radius, radius
                };
            }

            if (radiiArray != null) {
                path.addRoundRect(rect, radiiArray, Path.Direction.CW);
                // Alpha 0 makes the outline cast no visible shadow.
                outline.setAlpha(0);
                outline.setConvexPath(path);
            }
        }
    }
}
