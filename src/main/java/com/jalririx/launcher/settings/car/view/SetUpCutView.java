/*
 * Shows a bitmap inside a box and, when cropping is on, lets the user drag the box's corners to
 * pick a region, then copies that region into a new bitmap. calcCrop lays out the box and a
 * three-by-three grid from the bitmap's aspect ratio once per bitmap. onDraw paints the bitmap,
 * frame and dimmed surround from the shared handlePositions array, and touch moves change entries
 * in that array. setBitmap and cutBitmapInBox set needsRecalc so the next draw lays out again.
 * Measurement must come first, because calcCrop does nothing while viewWidth is still zero.
 */
package com.jalririx.launcher.settings.car.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;

public class SetUpCutView extends View {
    /**
     * Indices 0 to 3 serve both as corner ids for activeCorner and as slots in handlePositions.
     * Slots 0 and 3 are the box edges and slots 1 and 2 are the inner grid lines.
     */
    public final int cornerTopLeft = 0, cornerTopRight = 1, cornerBottomLeft = 2, cornerBottomRight = 3, sideCount = 4, maxCorner = 5;

    public final float minScale = 1f, maxScale = 2f, gridScale = 3f;

    public final int handleRadius = 20;

    public final int snapDistance = 50;
    public final int edgeNone = 0, edgeLeft = 1, edgeTop = 2, edgeRight = 3;
    public int viewWidth;
    public int viewHeight;
    // [0] 为四条竖线的 x 坐标,[1] 为四条横线的 y 坐标
    public Float[][] handlePositions = new Float[2][sideCount];

    public Paint borderPaint;
    public Bitmap bitmap;
    /**
     * The box laid out by calcCrop. The bitmap is drawn into it, and every drag keeps the edges
     * strictly inside it, so dragging can only shrink the selection.
     */
    public Rect cropRect;
    /**
     * The last touch point that produced an accepted move. Rejected moves leave it unchanged, so
     * the handle keeps the same offset from the finger.
     */
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Stroke width of the corner brackets. lineGap is the width of the frame line just inside
     * them, and together they give the 10 px inset between cropRect and the drawn image while
     * cropping.
     */
    public int lineWidth = 5;
    public int lineGap = 5;

    public Paint bitmapPaint;

    public boolean cropEnabled = false;
    public boolean needsRecalc = true;
    /**
     * Set on touch-down to the corner under the finger, or to -1 when none is grabbed.
     */
    public int activeCorner;

    public boolean movedX, movedY;

    /**
     * Set when the matching axis has been dragged since the last layout. cutBitmapInBox only cuts
     * those axes.
     */
    private boolean croppedX, croppedY;

    public SetUpCutView(Context context) {
        this(context, null);
    }

    public SetUpCutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetUpCutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SetUpCutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);


        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAntiAlias(false);

        bitmapPaint = new Paint();

    }

    /**
     * Max minus min gives the absolute difference on each axis, so this is the plain Euclidean
     * distance.
     */
    public final double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt(
                (Math.max(x1, x2) - Math.min(x1, x2)) * (Math.max(x1, x2) - Math.min(x1, x2))
                        + (Math.max(y1, y2) - Math.min(y1, y2)) * (Math.max(y1, y2) - Math.min(y1, y2)));
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for calcCrop and drawTint, which use these sizes instead of the canvas size.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {

        // Must run before cutBitmap, which reads cropRect, and before the overlays, which read
        // handlePositions.
        calcCrop();

        cutBitmap(canvas);

        if (cropEnabled) {

            drawLine(canvas);


            drawTint(canvas);
        }

    }

    public final void cutBitmap(Canvas canvas) {

        if (bitmap == null) return;

        final int canvasWidth = canvas.getWidth();
        final int canvasHeight = canvas.getHeight();
        final int photoHeight = bitmap.getHeight();
        final int photoWidth = bitmap.getWidth();

        // 图片超出画布时先按比例缩小,再绘制到裁剪框内
        Rect find;
        Rect draw;
        Bitmap nb = null;

        // Oversized images are shrunk to fit the canvas while keeping their aspect ratio. For
        // example, a 2000x1000 bitmap on a 1000x600 canvas gives scale min(0.5, 0.6) = 0.5, so
        // 1000x500.
        if (photoWidth > canvasWidth || photoHeight > canvasHeight) {

            // 计算缩放比例
            float scale = Math.min((float) canvasWidth / photoWidth, (float) canvasHeight / photoHeight);
            int bitWidth = (int) (photoWidth * scale);
            int bitHeight = (int) (photoHeight * scale);

            // 缩放图片
            nb = Bitmap.createScaledBitmap(bitmap, bitWidth, bitHeight, false);

            find = new Rect(0, 0, nb.getWidth(), nb.getHeight());
            draw = new Rect();

        } else {
            find = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            draw = new Rect();
        }

        // With cropping on, the image is inset by lineGap + lineWidth (10 px) on every side so it
        // sits inside the frame lines.
        if (cropEnabled) {
            draw.left = cropRect.left + lineGap + lineWidth;
            draw.right = cropRect.right - lineGap - lineWidth;
            draw.top = cropRect.top + lineGap + lineWidth;
            draw.bottom = cropRect.bottom - lineGap - lineWidth;
        } else {
            draw.left = cropRect.left;
            draw.right = cropRect.right;
            draw.top = cropRect.top;
            draw.bottom = cropRect.bottom;
        }


        // 显示缩放后的图片
        if (nb != null) {
            canvas.drawBitmap(nb, find, draw, bitmapPaint);
            // The scaled copy replaces the field and the old bitmap is recycled, so scaling
            // happens only once. The Bitmap passed to setBitmap therefore must not be used by the
            // caller after it draws.
            bitmap.recycle();
            bitmap = nb;
        } else {
            canvas.drawBitmap(bitmap, find, draw, bitmapPaint);
        }
    }

    public final void calcCrop() {

        // Skips layout until a bitmap exists and the view has been measured. Otherwise it runs
        // only when needsRecalc is set.
        if (bitmap == null || viewWidth == 0) return;

        if (!needsRecalc) return;

        final int intrinsicWidth = bitmap.getWidth();
        final int intrinsicHeight = bitmap.getHeight();

        // 图片宽度取视图宽度的 18/20,过高时改为按视图高度的 18/20 缩放
        float displayWidth = viewWidth * 18 / 20;
        // Example: a 1000x600 view and a 1600x900 bitmap give displayWidth 900 and displayHeight
        // 900*900/1600 = 506.25. The box then starts at x = 50 and y = (600 - 506.25) / 2 =
        // 46.875, and its right edge is 50 + 890 = 940.
        float displayHeight = intrinsicHeight * displayWidth / intrinsicWidth;

        // Each of the three grid cells gets a third of the size left after one lineWidth and one
        // lineGap.
        float gridBlockHeight = (displayHeight - lineWidth - lineGap) / gridScale;
        float gridBlockWidth = (displayWidth - lineWidth - lineGap) / gridScale;

        this.handlePositions[0][cornerTopLeft] = (float) (viewWidth / 20);
        this.handlePositions[1][cornerTopLeft] = ((float) viewHeight - displayHeight) / 2;
        this.handlePositions[0][cornerTopRight] = viewWidth / 20 + gridBlockWidth;
        this.handlePositions[1][cornerTopRight] = this.handlePositions[1][cornerTopLeft] + gridBlockHeight;
        this.handlePositions[0][cornerBottomLeft] = viewWidth / 20 + gridBlockWidth * 2;
        this.handlePositions[1][cornerBottomLeft] = this.handlePositions[1][cornerTopLeft] + gridBlockHeight * 2;
        this.handlePositions[0][cornerBottomRight] = viewWidth / 20 + gridBlockWidth * 3;
        this.handlePositions[1][cornerBottomRight] = viewHeight / 2 + displayHeight / 2;


        // An image too tall for the view is refitted to 18/20 of the view height and centred
        // horizontally. Example: a 1000x600 view and a 900x1600 bitmap give scale 540/1600 =
        // 0.3375, a 303.75x540 box, left edge 348.125 and top 30.
        if (displayHeight > viewHeight) {

            final float scale = (float) viewHeight * 18 * 1f / 20 / displayHeight;
            displayWidth = displayWidth * scale;
            displayHeight = displayHeight * scale;
            gridBlockHeight = (displayHeight - lineWidth - lineGap) / gridScale;
            gridBlockWidth = (displayWidth - lineWidth - lineGap) / gridScale;

            this.handlePositions[0][cornerTopLeft] = (viewWidth - displayWidth) / 2;
            this.handlePositions[1][cornerTopLeft] = (float) (viewHeight / 20);
            this.handlePositions[0][cornerTopRight] = this.handlePositions[0][cornerTopLeft] + gridBlockWidth;
            this.handlePositions[1][cornerTopRight] = viewHeight / 20 + gridBlockHeight;
            this.handlePositions[0][cornerBottomLeft] = this.handlePositions[0][cornerTopLeft] + gridBlockWidth * 2;
            this.handlePositions[1][cornerBottomLeft] = viewHeight / 20 + gridBlockHeight * 2;
            this.handlePositions[0][cornerBottomRight] = this.handlePositions[0][cornerTopLeft] + gridBlockWidth * 3;
            this.handlePositions[1][cornerBottomRight] = viewHeight / 20 + gridBlockHeight * 3;
        }

        this.cropRect = new Rect();
        // Rounded up so the fixed bounds start on whole pixels at or past the handle positions.
        this.cropRect.left = (int) Math.ceil(handlePositions[0][cornerTopLeft]);
        this.cropRect.top = (int) Math.ceil(handlePositions[1][cornerTopLeft]);
        this.cropRect.right = (int) Math.ceil(handlePositions[0][cornerBottomRight]);
        this.cropRect.bottom = (int) Math.ceil(handlePositions[1][cornerBottomRight].intValue());

        // Cleared so later draws keep the dragged handle positions; setBitmap sets this flag
        // again.
        needsRecalc = false;
        croppedX = false;
        croppedY = false;

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!cropEnabled) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();

                // Picks which corner, if any, the later moves will drag. Returning true keeps the
                // gesture's move events coming to this view.
                getActiveCorner();
                return true;

            case MotionEvent.ACTION_MOVE:
                moveHandle(event);
                return true;
        }
        return true;
    }


    public final void moveHandle(MotionEvent event) {
        //所有边的移动无法贯穿或接近对面
        float x = event.getX(), y = event.getY();
        float dx = x - lastTouchX;
        float dy = y - lastTouchY;
        movedX = false;
        movedY = false;


        // Each edge is moved only by its own two corners. It must stay strictly inside cropRect
        // and more than 100 px from the opposite edge, or the step is refused for that axis.
        if ((activeCorner == cornerTopLeft || activeCorner == cornerBottomLeft) && (handlePositions[0][cornerTopLeft] + dx > cropRect.left && handlePositions[0][cornerTopLeft] + dx < handlePositions[0][cornerBottomRight] - 100)) {
            handlePositions[0][cornerTopLeft] += dx;
            movedX = true;
            lastTouchX = x;
        }
        if ((activeCorner == cornerTopLeft || activeCorner == cornerTopRight)
                && (handlePositions[1][cornerTopLeft] + dy > cropRect.top && handlePositions[1][cornerTopLeft] + dy < handlePositions[1][cornerBottomRight] - 100)) {
            handlePositions[1][cornerTopLeft] += dy;
            movedY = true;
            lastTouchY = y;
        }
        if ((activeCorner == cornerTopRight || activeCorner == cornerBottomRight)
                && (handlePositions[0][cornerBottomRight] + dx > handlePositions[0][cornerTopLeft] + 100 && handlePositions[0][cornerBottomRight] + dx < cropRect.right)
        ) {
            handlePositions[0][cornerBottomRight] += dx;
            movedX = true;
            lastTouchX = x;
        }

        if ((activeCorner == cornerBottomLeft || activeCorner == cornerBottomRight)
                && (handlePositions[1][cornerBottomRight] + dy > handlePositions[1][cornerTopLeft] + 100 && handlePositions[1][cornerBottomRight] + dy < cropRect.bottom)

        ) {
            handlePositions[1][cornerBottomRight] += dy;
            movedY = true;
            lastTouchY = y;
        }


        // Inner grid lines are respaced evenly after a drag. Example: edges at 50 and 940 give
        // gridWidth (890 - 20) / 3 = 290, so the lines land at 350 and 640.
        if (movedX) {
            float boxWidth = handlePositions[0][cornerBottomRight] - handlePositions[0][cornerTopLeft];
            float gridWidth = (boxWidth - (lineGap + lineWidth) * 2) / 3;

            handlePositions[0][cornerTopRight] = handlePositions[0][cornerTopLeft] + lineWidth + lineGap + gridWidth;
            handlePositions[0][cornerBottomLeft] = handlePositions[0][cornerTopRight] + gridWidth;
            croppedX = true;
        }
        if (movedY) {
            float boxHeight = handlePositions[1][cornerBottomRight] - handlePositions[1][cornerTopLeft];
            float gridHeight = (boxHeight - (lineGap + lineWidth) * 2) / 3;

            handlePositions[1][cornerTopRight] = handlePositions[1][cornerTopLeft] + lineWidth + lineGap + gridHeight;
            handlePositions[1][cornerBottomLeft] = handlePositions[1][cornerTopRight] + gridHeight;
            croppedY = true;
        }
        if (movedX || movedY) {
            invalidate();
        }


    }

    /**
     * Four rectangles darken everything outside the box: a full-width band above, a strip to the
     * left, a strip to the right and a full-width band below.
     */
    public final void drawTint(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setColor(getResources().getColor(R.color.media_transparent_0_5));

        canvas.drawRect(0, 0, viewWidth, handlePositions[1][cornerTopLeft], paint);
        canvas.drawRect(0, handlePositions[1][cornerTopLeft], handlePositions[0][cornerTopLeft], handlePositions[1][cornerBottomRight], paint);
        canvas.drawRect(handlePositions[0][cornerBottomRight], handlePositions[1][cornerTopLeft], viewWidth, handlePositions[1][cornerBottomRight], paint);
        canvas.drawRect(0, handlePositions[1][cornerBottomRight], viewWidth, viewHeight, paint);

    }


    public final void drawLine(Canvas canvas) {

        int axisThickness = 50;

        borderPaint.setStrokeWidth(lineWidth);
        // The eight 50 px corner bracket arms. Each arm is offset by half the stroke so a centred
        // 5 px stroke covers the box edge inward, for example from y to y + 5.
        canvas.drawLine(handlePositions[0][cornerTopLeft], handlePositions[1][cornerTopLeft] + lineWidth / 2f,
                handlePositions[0][cornerTopLeft] + axisThickness, handlePositions[1][cornerTopLeft] + lineWidth / 2f,
                borderPaint);
        canvas.drawLine(handlePositions[0][cornerTopLeft] + lineWidth / 2f, handlePositions[1][cornerTopLeft],
                handlePositions[0][cornerTopLeft] + lineWidth / 2f, handlePositions[1][cornerTopLeft] + axisThickness,
                borderPaint);
        canvas.drawLine(handlePositions[0][cornerBottomRight], handlePositions[1][cornerTopLeft] + lineWidth / 2f,
                handlePositions[0][cornerBottomRight] - axisThickness, handlePositions[1][cornerTopLeft] + lineWidth / 2f,
                borderPaint);
        canvas.drawLine(handlePositions[0][cornerBottomRight] - lineWidth / 2f, handlePositions[1][cornerTopLeft],
                handlePositions[0][cornerBottomRight] - lineWidth / 2f, handlePositions[1][cornerTopLeft] + axisThickness,
                borderPaint);
        canvas.drawLine(handlePositions[0][cornerTopLeft] + lineWidth / 2f, handlePositions[1][cornerBottomRight],
                handlePositions[0][cornerTopLeft] + lineWidth / 2f, handlePositions[1][cornerBottomRight] - axisThickness,
                borderPaint);
        canvas.drawLine(handlePositions[0][cornerTopLeft], handlePositions[1][cornerBottomRight] - lineWidth / 2f,
                handlePositions[0][cornerTopLeft] + axisThickness, handlePositions[1][cornerBottomRight] - lineWidth / 2f,
                borderPaint);
        canvas.drawLine(handlePositions[0][cornerBottomRight] - lineWidth / 2f, handlePositions[1][cornerBottomRight],
                handlePositions[0][cornerBottomRight] - lineWidth / 2f, handlePositions[1][cornerBottomRight] - axisThickness,
                borderPaint);
        canvas.drawLine(handlePositions[0][cornerBottomRight], handlePositions[1][cornerBottomRight] - lineWidth / 2f,
                handlePositions[0][cornerBottomRight] - axisThickness, handlePositions[1][cornerBottomRight] - lineWidth / 2f,
                borderPaint);


        // The frame is drawn just inside the brackets, so it starts lineWidth in from each edge.
        borderPaint.setStrokeWidth(lineGap);
        canvas.drawLine(handlePositions[0][cornerTopLeft] + lineWidth, handlePositions[1][cornerTopLeft] + lineWidth
                + lineGap / 2f,
                handlePositions[0][cornerBottomRight] - lineWidth, handlePositions[1][cornerTopLeft] + lineWidth
                        + lineGap / 2f,
                borderPaint);
        canvas.drawLine(handlePositions[0][cornerTopLeft] + lineWidth, handlePositions[1][cornerBottomRight] - lineWidth
                        - lineGap / 2f,
                handlePositions[0][cornerBottomRight] - lineWidth, handlePositions[1][cornerBottomRight] - lineWidth
                        - lineGap / 2f,
                borderPaint);
        canvas.drawLine(handlePositions[0][cornerTopLeft] + lineWidth
                        + lineGap / 2f, handlePositions[1][cornerTopLeft] + lineWidth
                        + lineGap / 2f,
                handlePositions[0][cornerTopLeft] + lineWidth
                        + lineGap / 2f, handlePositions[1][cornerBottomRight] - lineWidth
                        - lineGap / 2f,
                borderPaint);
        canvas.drawLine(handlePositions[0][cornerBottomRight] - lineWidth
                        - lineGap / 2f, handlePositions[1][cornerTopLeft] + lineWidth
                        + lineGap / 2f,
                handlePositions[0][cornerBottomRight] - lineWidth
                        - lineGap / 2f, handlePositions[1][cornerBottomRight] - lineWidth
                        - lineGap / 2f,
                borderPaint);


        // The thin lines at slots 1 and 2 draw the three-by-three grid.
        borderPaint.setStrokeWidth(thinStrokeWidth);
        canvas.drawLine(handlePositions[0][cornerTopLeft] + lineWidth, handlePositions[1][cornerTopRight],
                handlePositions[0][cornerBottomRight] - lineWidth, handlePositions[1][cornerTopRight],
                borderPaint);

        canvas.drawLine(handlePositions[0][cornerTopLeft] + lineWidth, handlePositions[1][cornerBottomLeft],
                handlePositions[0][cornerBottomRight] - lineWidth, handlePositions[1][cornerBottomLeft],
                borderPaint);
        canvas.drawLine(handlePositions[0][cornerTopRight], handlePositions[1][cornerTopLeft] + lineWidth,
                handlePositions[0][cornerTopRight], handlePositions[1][cornerBottomRight] - lineWidth,
                borderPaint);
        canvas.drawLine(handlePositions[0][cornerBottomLeft], handlePositions[1][cornerTopLeft] + lineWidth,
                handlePositions[0][cornerBottomLeft], handlePositions[1][cornerBottomRight] - lineWidth,
                borderPaint);

    }

    public int thinStrokeWidth = 2;


    public final void getActiveCorner() {

        // A touch within 50 px of a corner grabs that corner, and the corners are tested in this
        // order. The top-right corner sits at the right edge x and the top edge y.
        if (distance(handlePositions[0][cornerTopLeft], handlePositions[1][cornerTopLeft], lastTouchX, lastTouchY) < 50) {
            activeCorner = cornerTopLeft;
        } else if (distance(handlePositions[0][cornerBottomRight], handlePositions[1][cornerTopLeft], lastTouchX, lastTouchY) < 50) {
            activeCorner = cornerTopRight;
        } else if (distance(handlePositions[0][cornerTopLeft], handlePositions[1][cornerBottomRight], lastTouchX, lastTouchY) < 50) {
            activeCorner = cornerBottomLeft;
        } else if (distance(handlePositions[0][cornerBottomRight], handlePositions[1][cornerBottomRight], lastTouchX, lastTouchY) < 50) {
            activeCorner = cornerBottomRight;
        } else {
            // With -1, no condition in moveHandle matches, so the drag changes nothing.
            activeCorner = -1;

        }

    }


    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Forces a fresh layout on the next draw from the new bitmap's aspect ratio.
        needsRecalc = true;
        invalidate();
    }

    public void cutBitmapInBox() {
        if (bitmap == null) {
            LogUtils.d("SetUpCutView", "cutBitmapInBox bitmap is null");
            return;
        }
        // 原始 Bitmap 宽度与裁剪框宽度的比例

        float ratio = 1.0f * bitmap.getWidth() / cropRect.width();

        // 计算需要裁剪的部分在原始 Bitmap 中的坐标和尺寸
        RectF cutRect = new RectF();
        // One ratio from the widths maps both axes, relying on calcCrop giving cropRect the
        // bitmap's aspect ratio. Example: a 1000 px wide bitmap and an 890 px box give a ratio of
        // about 1.124, so a left edge 89 px inside the box cuts at 100 px.
        cutRect.left = 0 + 0;
        cutRect.right = bitmap.getWidth() + 0;
        cutRect.top = 0 + 0;
        cutRect.bottom = bitmap.getHeight() + 0;
        // An axis that was not moved since the layout was set keeps the full bitmap extent on that axis.
        if (croppedX) {
            cutRect.left = (handlePositions[0][cornerTopLeft] - cropRect.left) * ratio;
            cutRect.right = (handlePositions[0][cornerBottomRight] - cropRect.left) * ratio;
        }
        if (croppedY) {
            cutRect.top = (handlePositions[1][cornerTopLeft] - cropRect.top) * ratio;
            cutRect.bottom = (handlePositions[1][cornerBottomRight] - cropRect.top) * ratio;
        }

        // 将 RectF 对象的坐标和尺寸转换为整数类型的 Rect 对象
        Rect fromRect = new Rect();
        // Truncated toward zero, so fractional edges lose their partial pixel.
        fromRect.left = (int) cutRect.left;
        fromRect.right = (int) cutRect.right;
        fromRect.top = (int) cutRect.top;
        fromRect.bottom = (int) cutRect.bottom;
        // 计算需要裁剪的部分在新的 Bitmap 中的坐标和尺寸
        Rect toRect = new Rect();
        toRect.left = 0;
        toRect.right = fromRect.width();
        toRect.top = 0;
        toRect.bottom = fromRect.height();
        // 创建新的 Bitmap 对象并将裁剪后的部分绘制到新的 Bitmap 对象中
        Bitmap cutImage = Bitmap.createBitmap(toRect.width(), toRect.height(), bitmap.getConfig());
        Canvas canvas = new Canvas(cutImage);
        // Copies only fromRect into a bitmap of exactly that size, with the same config.
        canvas.drawBitmap(bitmap, fromRect, toRect, null);
        this.bitmap = cutImage;
        // The cropped image becomes the shown bitmap, and the next draw lays out a new full box
        // around it.
        needsRecalc = true;
        invalidate();
    }


}
