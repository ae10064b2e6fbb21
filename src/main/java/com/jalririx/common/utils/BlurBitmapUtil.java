/*
 * Builds blurred and blended background bitmaps from a cover image, keeping no state between
 * calls. blur() can first re-encode the input as JPEG. It then blurs the image on the GPU through
 * RenderEffect on API 31 and above, or through RenderScript at 40% size below that. blendBitmaps()
 * scales a background to the screen's aspect ratio at its own height and cuts it with a gradient
 * alpha mask using DST_IN. It then draws the foreground behind it with DST_OVER, so the foreground
 * shows where the mask made the background transparent, and darkens the whole result with a
 * translucent gray layer.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.HardwareRenderer;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RecordingCanvas;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.hardware.HardwareBuffer;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.RequiresApi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BlurBitmapUtil {

    /**
     * Blurs a 40%-sized copy, so the result is smaller than the source: a 1000x500 source gives a
     * 400x200 bitmap. The radius is clamped to 1..25 because the intrinsic accepts at most 25; 0.5
     * becomes 1 and 40 becomes 25.
     */
    public static Bitmap blurBitmap(Context context, Bitmap sourceBitmap, float radius) {
        if (radius < 1) {
            radius = 1;
        }
        if (radius > 25) {
            radius = 25;
        }

        float scaleFactor = 0.4f;

        int scaledWidth = Math.round(sourceBitmap.getWidth() * scaleFactor);
        int scaledHeight = Math.round(sourceBitmap.getHeight() * scaleFactor);

        // Create a scaled-down bitmap
        Bitmap inputBitmap = Bitmap.createScaledBitmap(
                sourceBitmap.getConfig() != Bitmap.Config.ARGB_8888
                        ? sourceBitmap.copy(Bitmap.Config.ARGB_8888, true)
                        : sourceBitmap,
                scaledWidth,
                scaledHeight,
                false);

        // 创建输出位图
        Bitmap output = Bitmap.createBitmap(inputBitmap);

        // 初始化RenderScript
        RenderScript rs = RenderScript.create(context);
        // U8_4 means four bytes per pixel, matching the ARGB_8888 input forced above; both
        // allocations wrap same-sized bitmaps, so forEach writes one blurred pixel per input
        // pixel.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation input = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation out = Allocation.createFromBitmap(rs, output);

        // 配置模糊参数
        blurScript.setRadius(radius); // 参数范围0-25
        blurScript.setInput(input);
        blurScript.forEach(out);
        // forEach writes only into the allocation; without copyTo, output would still hold the
        // unblurred pixels.
        out.copyTo(output);

        input.destroy();
        out.destroy();
        blurScript.destroy();
        rs.destroy();

        return output;
    }

    /**
     * Draws the bitmap offscreen through a HardwareRenderer into an ImageReader surface, with the
     * blur set on the RenderNode, and wraps the produced buffer as a full-size hardware bitmap.
     * Unlike blurBitmap, the radius is not clamped. Returns null if rendering or acquiring the
     * image throws.
     */
    @RequiresApi(api = Build.VERSION_CODES.S)
    public static Bitmap blurWithRenderEffect(Bitmap bitmap, Float blurRadius) {
        ImageReader imageReader =
                ImageReader.newInstance(
                        bitmap.getWidth(),
                        bitmap.getHeight(),
                        PixelFormat.RGBA_8888,
                        1,
                        HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
        RenderNode renderNode = new RenderNode("RenderEffect");
        HardwareRenderer hardwareRenderer = new HardwareRenderer();

        hardwareRenderer.setSurface(imageReader.getSurface());
        hardwareRenderer.setContentRoot(renderNode);
        renderNode.setPosition(0, 0, imageReader.getWidth(), imageReader.getHeight());

        // MIRROR tiling makes the blur sample reflected pixels past the edges, so the borders
        // don't fade toward transparent.
        RenderEffect blurEffect =
                RenderEffect.createBlurEffect(blurRadius, blurRadius, Shader.TileMode.MIRROR);
        renderNode.setRenderEffect(blurEffect);

        RecordingCanvas canvas = renderNode.beginRecording();
        canvas.drawBitmap(bitmap, 0, 0, null);
        renderNode.endRecording();

        try {
            HardwareRenderer.FrameRenderRequest frameRenderRequest =
                    hardwareRenderer.createRenderRequest();
            // Waiting for present makes sure the frame has reached the reader before
            // acquireNextImage runs.
            frameRenderRequest.setWaitForPresent(true);
            frameRenderRequest.syncAndDraw();

            Image image = imageReader.acquireNextImage();
            HardwareBuffer buffer = image.getHardwareBuffer();
            Bitmap output = Bitmap.wrapHardwareBuffer(buffer, null);

            buffer.close();
            image.close();
            return output;
        } catch (Exception e) {
            LogUtils.error("BlurBitmapUtil", "stopService fail: " + e.getLocalizedMessage());
            return null;
        } finally {
            imageReader.close();
            hardwareRenderer.destroy();
            renderNode.discardDisplayList();
        }
    }


    /**
     * Draws a radial alpha mask that is transparent at the center and white at half the height and
     * beyond, since CLAMP repeats the last color. The circle's radius is half the diagonal of a
     * square as wide as the bitmap: for a width of 400 it is about 282.8, so on a square bitmap
     * the whole area is painted.
     */
    public static Bitmap createRadialGradientBitmap(int _width, int _height) {
        Bitmap bitmap = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        int arr[] = {Color.TRANSPARENT, Color.WHITE};
        float width = (float) _width;
        float dia = width * (float) Math.sqrt(2.0) / (float) 2.0;
        // 圆心坐标按整数取半
        float centerX = _width / 2;
        // The integer division happens before the float conversion, so a height of 101 gives a
        // center of 50, not 50.5.
        float centerY = _height / 2;
        RadialGradient gradient = new RadialGradient(
                centerX,
                centerY,
                centerY,
                arr,
                null,
                Shader.TileMode.CLAMP);

        paint.setShader(gradient);                                   // 1.设置渐变
        canvas.drawCircle(centerX, centerY, dia, paint);       // 2.设置绘制范围

        return bitmap;
    }

    /**
     * Draws a horizontal alpha mask across the full bitmap: transparent at the left and right
     * edges, solid white from 40% to 60% of the width (x=400..600 for a width of 1000). Gradient 3
     * widens the band to 40%–70%.
     */
    public static Bitmap createLinearGradientBitmap(int _width, int _height, int gradient)
    {
        Bitmap bitmap = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        int arr[] = {Color.TRANSPARENT, Color.WHITE, Color.WHITE, Color.TRANSPARENT};
        float pos[] = {0.0f, 0.4f, 0.6f, 1.0f};

        if (gradient == 3) {
            arr = new int[]{Color.TRANSPARENT, Color.WHITE, Color.WHITE, Color.WHITE, Color.TRANSPARENT};
            pos = new float[]{0.0f, 0.4f, 0.5f, 0.7f, 1.0f};
        }

        LinearGradient gradientshader = new LinearGradient(
                0.0f, 0.0f,
                (float)_width, 0.0f,
                arr,
                pos,
                Shader.TileMode.CLAMP);

        paint.setShader(gradientshader); //1.设置渐变效果
        canvas.drawRect(0, 0, _width, _height, paint); //2.设置绘制范围

        return bitmap;
    }

    /**
     * With zip set, the bitmap is re-encoded as JPEG at quality 50 and decoded again, which drops
     * any alpha. Only that decoded copy is recycled, never the caller's bitmap. Below API 31 the
     * radius is rounded first, so 12.6 becomes 13.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, float blurRadius, boolean zip) {
        // 质量压缩
        if(true == zip) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            ByteArrayInputStream is = new ByteArrayInputStream(stream.toByteArray());
            bitmap = BitmapFactory.decodeStream(is);
        }

        Bitmap output = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            output = blurWithRenderEffect(bitmap, blurRadius);
        } else {
            output = blurBitmap(context, bitmap, Math.round(blurRadius));
        }
        if (zip) {
            bitmap.recycle();
        }
        return output;
    }

    /**
     * Gradient 1 selects the radial blend with a scaled foreground; any other value goes to the
     * default blend, which passes the value on to createLinearGradientBitmap.
     */
    public static Bitmap blendBitmaps(Bitmap background, Bitmap foreground, int gradient)
    {
        if (gradient == 1)
            return blendBitmapsWithGradient(background, foreground, gradient);
        else
            return blendBitmapsDefault(background, foreground, gradient);
    }

    /**
     * Returns a bitmap at the background's height and the screen's aspect ratio: for a
     * 1000-pixel-high background on a 2560x1440 screen, w = 1000*2560/1440 = 1777 after integer
     * truncation. Only the stretched background's middle band is kept, with the unscaled
     * foreground behind it, and the result is dimmed.
     */
    public static Bitmap blendBitmapsDefault(Bitmap background, Bitmap foreground, int gradient)
    {
        int ow = background.getWidth(); //封面图像宽度
        int oh = background.getHeight(); //封面图像高度

        int gw = ScreenUtil.getScreenWidth(); //屏幕宽度
        int gh = ScreenUtil.getScreenHeight(); //屏幕高度
        int w = oh * gw / gh; //虚拟宽度

        //1，从封面创建渐变图
        Bitmap copyImage = background.copy(Bitmap.Config.ARGB_8888, true);
        // The ARGB_8888 copy turns a hardware bitmap, such as blurWithRenderEffect returns, into a
        // software one that can be scaled and drawn on.
        Bitmap resultImage = Bitmap.createScaledBitmap(copyImage, w, oh, false);
        copyImage.recycle();
        Bitmap gradientBitmap = createLinearGradientBitmap(w, oh, gradient);
        Canvas c = new Canvas(resultImage);
        Paint paint = new Paint();
        //2，添加渐变遮罩
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // DST_IN multiplies the background's alpha by the mask's, so the background survives only
        // where the mask is opaque.
        c.drawBitmap(gradientBitmap, 0, 0, paint);
        gradientBitmap.recycle();

        //3，混合图像
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        // DST_OVER paints behind existing pixels, so the foreground shows only through the
        // transparent edges; x = w - ow gives 777 for w = 1777 and ow = 1000.
        c.drawBitmap(foreground, w - ow, 0, paint);

        //4，添加遮罩层
        Paint p = new Paint();
        // An alpha of 100 out of 255 gives about 39% dark gray over the whole result.
        p.setColor(Color.argb(100, 40, 40, 40));
        p.setStyle(Paint.Style.FILL);
        c.drawRect(0, 0, w, oh, p);

        return resultImage;
    }
    /**
     * When gradient is 1, the foreground is scaled to 40% and placed right-aligned and vertically
     * centered. The radial mask at that spot clears the background's middle, so the foreground
     * shows there and fades outward into the background.
     */
    public static Bitmap blendBitmapsWithGradient(Bitmap background, Bitmap foreground, int gradient)
    {
        int h = background.getHeight(); //封面图像高度

        int fow = Math.round(foreground.getWidth() * 0.4f); //缩放后的前景宽度
        int foh = Math.round(foreground.getHeight() * 0.4f); //缩放后的前景高度

        int gw = ScreenUtil.getScreenWidth(); //屏幕宽度
        int gh = ScreenUtil.getScreenHeight(); //屏幕高度
        int w = h * gw / gh; //虚拟宽度

        //1，从封面创建渐变图
        Bitmap copyImage = background.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap resultImage = Bitmap.createScaledBitmap(copyImage, w, h,false);
        copyImage.recycle();
        Bitmap gradientBitmap = (gradient == 1) ?
                createRadialGradientBitmap(fow, foh):
                createLinearGradientBitmap(w, h, gradient);
        Canvas c = new Canvas(resultImage);
        Paint paint = new Paint();
        // Centers the foreground vertically: h = 1000 and foh = 400 give an offset of 300.
        int offsetY = (h - foh) / 2;
        //2，添加渐变遮罩
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        c.drawBitmap(gradientBitmap, w - fow, offsetY, paint);
        gradientBitmap.recycle();

        //3，混合图像
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        // A foreground that is not ARGB_8888 is copied first so it can be scaled.
        Bitmap tempBitmap = foreground.getConfig() != Bitmap.Config.ARGB_8888?
                foreground.copy(Bitmap.Config.ARGB_8888, true) : foreground;
        tempBitmap = Bitmap.createScaledBitmap(tempBitmap,fow,foh,false);
        c.drawBitmap(tempBitmap, w - fow, offsetY, paint);
        tempBitmap.recycle();

        //4，添加遮罩层
        Paint p = new Paint();
        p.setColor(Color.argb(100, 40, 40, 40));
        p.setStyle(Paint.Style.FILL);
        c.drawRect(0, 0, w, h, p);

        return resultImage;
    }
}
