/*
 * Rounds and clips views to a corner outline. applyOutline installs a RoundOutlineProvider for
 * type 1 (all corners), 2 (top) or 4 (bottom). For any other type it clears both the provider and
 * the clipping. It does nothing while Folme reports the view as being dragged. applyOutlineToItem
 * can defer this step on a RecyclerView item through postDelayed.
 */
package app.ui.outline;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.recyclerview.widget.RecyclerView;

import miuix.animation.Folme;

public class OutlineUtil {

    private static final int OUT_LINE_TYPE_CORNER_ALL = 1;
    private static final int OUT_LINE_TYPE_CORNER_TOP = 2;
    private static final int OUT_LINE_TYPE_CORNER_BOTTOM = 4;

    public static void setOutline(final View view, final int type, final float radius) {
        applyOutline(view, type, radius);
    }

    public static RoundOutlineProvider createOutlineProvider(int type, float radius) {
        return new RoundOutlineProvider(type, radius);
    }

    public static void applyOutlineToItem(RecyclerView.ViewHolder holder, int type, float radius, boolean delay, long delayTime) {
        final View anchor = holder.itemView;
        if (delay) {
            long delayTime2;
            // A non-positive delay falls back to 100 ms; the deferred call goes through
            // setOutline, so the drag check is made when it runs, not when it is posted.
            if (delayTime <= 0) {
                delayTime2 = 100;
            } else {
                delayTime2 = delayTime;
            }
            anchor.postDelayed(() -> setOutline(anchor, type, radius), delayTime2);
            return;
        }
        applyOutline(anchor, type, radius);
    }

    public static void applyOutline(View anchor, int type, float radius) {

        // Returning during a drag leaves whatever outline the view already has.
        if (Folme.isInDraggingState(anchor)) {
            return;
        }

        if (type == OUT_LINE_TYPE_CORNER_TOP || type == OUT_LINE_TYPE_CORNER_BOTTOM || type == OUT_LINE_TYPE_CORNER_ALL) {
            anchor.setOutlineProvider(createOutlineProvider(type, radius));
            anchor.setClipToOutline(true);
        } else {
            anchor.setOutlineProvider(null);
            anchor.setClipToOutline(false);
        }
    }

    public static class RoundOutlineProvider extends ViewOutlineProvider {

        public float cornerRadius;
        public int shapeType;

        public RoundOutlineProvider(int shape, float radius) {
            shapeType = shape;
            cornerRadius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            float[] radii = null;

            Path path = new Path();

            // The bounds follow the view's current size each time the outline is queried.
            RectF rect = new RectF(0, 0, view.getWidth(), view.getHeight());
            if (shapeType == OUT_LINE_TYPE_CORNER_TOP) {
                // Radii are x/y pairs running clockwise from top-left: top rounds the top-left and
                // top-right corners, and bottom rounds bottom-right and bottom-left.
                radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
            } else if (shapeType == OUT_LINE_TYPE_CORNER_BOTTOM) {
                radii = new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
            } else if (shapeType == OUT_LINE_TYPE_CORNER_ALL) {
                radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
            }

            // An unknown shapeType leaves the outline untouched; alpha 0 makes any outline shadow
            // fully transparent.
            if (radii != null) {
                path.addRoundRect(rect, radii, Path.Direction.CW);
                outline.setAlpha(0.0F);
                outline.setConvexPath(path);
            }
        }
    }
}
