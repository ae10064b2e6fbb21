/*
 * Matches a navigation turn-arrow bitmap against bundled drawable icons and returns the number
 * mapped to the matching icon, or 0. matchIconId picks an icon table through getIconMap, which
 * also sets iconPrefix from the preferred map app package. For each table entry it loads the
 * drawable named by iconPrefix plus the entry id and scales one bitmap to the other's size, so the
 * pair is compared at the narrower width. It then scores the pair with computeSsim, and the first
 * entry above 0.9 returns its drawableNumber. The two icon tables are static and filled once in
 * the static initializer.
 */
package com.jalririx.launcher.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.jalririx.common.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import animation.PreferenceUtil;

/**
 * 地图图标识别工具类：使用SSIM图像质量评价指数比对
 */
public class MapIconRecognizer {

    /**
     * Set only as a side effect of getIconMap, so matchIconId must call that method before
     * building resource names from it.
     */
    public String iconPrefix;

    /**
     * Both tables are keyed by the same number as each entry's id; the entry (1, 23) means
     * drawable prefix + "1" is compared and 23 is returned on a match. This table has 18 entries
     * and the other has 16.
     */
    public static Map<Integer, MapIconEntry> gaodeIcons = new ConcurrentHashMap<>();
    public static Map<Integer, MapIconEntry> baiduIcons = new ConcurrentHashMap<>();
    public static MapIconRecognizer instance;
    public Context context;

    static {
        //高德
        gaodeIcons.put(1, new MapIconEntry(1, 23));
        gaodeIcons.put(2, new MapIconEntry(2, 2));
        gaodeIcons.put(3, new MapIconEntry(3, 2));
        gaodeIcons.put(4, new MapIconEntry(4, 4));
        gaodeIcons.put(5, new MapIconEntry(5, 2));
        gaodeIcons.put(6, new MapIconEntry(6, 3));
        gaodeIcons.put(7, new MapIconEntry(7, 3));
        gaodeIcons.put(8, new MapIconEntry(8, 5));
        gaodeIcons.put(9, new MapIconEntry(9, 7));
        gaodeIcons.put(10, new MapIconEntry(10, 7));
        gaodeIcons.put(11, new MapIconEntry(11, 7));
        gaodeIcons.put(12, new MapIconEntry(12, 3));
        gaodeIcons.put(13, new MapIconEntry(13, 7));
        gaodeIcons.put(14, new MapIconEntry(14, 7));
        gaodeIcons.put(15, new MapIconEntry(15, 1));
        gaodeIcons.put(16, new MapIconEntry(16, 1));
        gaodeIcons.put(17, new MapIconEntry(17, 24));
        gaodeIcons.put(18, new MapIconEntry(18, 8));
        //百度
        baiduIcons.put(1, new MapIconEntry(1, 3));
        baiduIcons.put(2, new MapIconEntry(2, 3));
        baiduIcons.put(3, new MapIconEntry(3, 1));
        baiduIcons.put(4, new MapIconEntry(4, 1));
        baiduIcons.put(5, new MapIconEntry(5, 43));
        baiduIcons.put(6, new MapIconEntry(6, 1));
        baiduIcons.put(7, new MapIconEntry(7, 7));
        baiduIcons.put(8, new MapIconEntry(8, 2));
        baiduIcons.put(9, new MapIconEntry(9, 1));
        baiduIcons.put(10, new MapIconEntry(10, 8));
        baiduIcons.put(11, new MapIconEntry(11, 2));
        baiduIcons.put(12, new MapIconEntry(12, 5));
        baiduIcons.put(13, new MapIconEntry(13, 2));
        baiduIcons.put(14, new MapIconEntry(14, 8));
        baiduIcons.put(15, new MapIconEntry(15, 2));
        baiduIcons.put(16, new MapIconEntry(16, 8));

    }


    public MapIconRecognizer(Context context) {
        this.context = context;
    }

    /**
     * Keeps the first caller's context; a context passed on any later call is ignored once the
     * instance exists.
     */
    public static MapIconRecognizer getInstance(Context context) {
        if (instance == null) {
            synchronized (MapIconRecognizer.class) {
                if (instance == null) {
                    instance = new MapIconRecognizer(context);
                }
            }
        }
        return instance;
    }

    /**
     * 使用SSIM思路的结构相似度计算（简化版）
     */
    public final float computeSsim(Bitmap b1, Bitmap b2) {
        // Reads both bitmaps with b1's width and height, so b2 must be at least as large as b1;
        // matchIconId always passes two bitmaps of equal size. Each pixel is scored on its own and
        // the result is the mean, with alpha bits dropped.
        int width = b1.getWidth();
        int height = b1.getHeight();
        int pixelCount = width * height;

        int[] pixels1 = new int[pixelCount];
        int[] pixels2 = new int[pixelCount];

        b1.getPixels(pixels1, 0, width, 0, 0, width, height);
        b2.getPixels(pixels2, 0, width, 0, 0, width, height);

        float ssimSum = 0;
        for (int i = 0; i < pixelCount; i++) {
            int r1 = (pixels1[i] >> 16) & 0xFF;
            int g1 = (pixels1[i] >> 8) & 0xFF;
            int b1v = pixels1[i] & 0xFF;

            int r2 = (pixels2[i] >> 16) & 0xFF;
            int g2 = (pixels2[i] >> 8) & 0xFF;
            int b2v = pixels2[i] & 0xFF;

            // Luma uses the standard 0.299/0.587/0.114 weights and is then divided by the RGB
            // vector length, so the second factor reflects colour balance rather than brightness.
            float y1 = 0.299f * r1 + 0.587f * g1 + 0.114f * b1v;
            float y2 = 0.299f * r2 + 0.587f * g2 + 0.114f * b2v;

            float mx1 = (float) Math.sqrt(r1 * r1 + g1 * g1 + b1v * b1v);
            float mx2 = (float) Math.sqrt(r2 * r2 + g2 * g2 + b2v * b2v);

            // A black pixel has zero length; forcing the ratio to 0 avoids 0/0, and two black
            // pixels then score (c1*c2)/(c1*c2) = 1.
            float y1norm = mx1 > 0 ? y1 / mx1 : 0;
            float y2norm = mx2 > 0 ? y2 / mx2 : 0;

            float c1 = 0.01f;
            float c2 = 0.03f;

            // Worked numbers: two identical pure red pixels give mx = 255 and ynorm = 0.299 on
            // both sides, so numerator equals denominator and the score is 1. Black against white
            // gives 0.01*0.03 over about 195075*0.363, which is near 0.
            float ssim = ((2 * mx1 * mx2 + c1) * (2 * y1norm * y2norm + c2)) /
                    ((mx1 * mx1 + mx2 * mx2 + c1) * (y1norm * y1norm + y2norm * y2norm + c2));
            ssimSum += ssim;
        }

        // Each factor is at most 1 because a² + b² ≥ 2ab, so every per-pixel score and therefore
        // the mean lies in (0, 1].
        float ssim = ssimSum / pixelCount;
        LogUtils.d("GalderaHudManager", "getSSIM: " + ssim);
        return ssim; // 越接近1越相似
    }

    /**
     * Returns null when no preferred map app is stored and also for any package other than the two
     * listed; in both cases iconPrefix keeps its previous value.
     */
    public Map<Integer, MapIconEntry> getIconMap() {
        String currentMapPkg = PreferenceUtil.getPreferMapApp(context);
        if (currentMapPkg == null) {
            return null;
        }
        Map<Integer, MapIconEntry> map = null;
        if ("com.autonavi.minimap".equals(currentMapPkg)) {
            map = gaodeIcons;
            iconPrefix = "hud_gaode_car_";
        } else if ("com.baidu.BaiduMap".equals(currentMapPkg)) {
            map = baiduIcons;
            iconPrefix = "hud_baidu_car_";
        }
        return map;
    }

    /**
     * 客户端主动判断箭头
     *
     * @param incoming 待识别的图标bitmap
     * @return 匹配到的图标编号，未匹配到返回0
     */
    public int matchIconId(Bitmap incoming) {
        // No supported map app is reported as 0, the same value as "no match".
        Map<Integer, MapIconEntry> map = getIconMap();
        if (map == null) {
            return 0;
        }
        // ConcurrentHashMap promises no key order, so if several icons score above 0.9, which one
        // is returned is not tied to the key numbers.
        for (Map.Entry<Integer, MapIconEntry> entry : map.entrySet()) {
            MapIconEntry iconEntry = entry.getValue();
            if (iconEntry == null) {
                return 0;
            }
            // The caller receives drawableNumber, while id is used only to build the resource
            // name.
            int name = iconEntry.getDrawableNumber();
            int id = iconEntry.getId();
            String iconName = iconPrefix + id;
            int drawableId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled = false keeps the drawable at its stored pixel size instead of scaling it
            // for screen density.
            options.inScaled = false;
            Bitmap trialIcon = BitmapFactory.decodeResource(context.getResources(), drawableId, options);
            Bitmap scaled;
            // A narrower icon gets the incoming bitmap scaled down to it; otherwise the icon is
            // scaled to the incoming size. For example, a 48px icon against a 96px arrow is
            // compared at 48px, and both bitmaps passed to computeSsim are always the same size.
            if (trialIcon.getWidth() < incoming.getWidth()) {
                scaled = scaleBitmap(incoming, trialIcon.getWidth(), trialIcon.getHeight());
                if (computeSsim(trialIcon, scaled) > 0.9) {
                    recycleBitmap(trialIcon);
                    recycleBitmap(scaled);
                    return name;
                }
            } else {
                scaled = scaleBitmap(trialIcon, incoming.getWidth(), incoming.getHeight());
                if (computeSsim(incoming, scaled) > 0.9) {
                    recycleBitmap(trialIcon);
                    recycleBitmap(scaled);
                    return name;
                }
            }
            // At a 1:1 scale createBitmap can return its source, so scaled may be trialIcon
            // itself; the isRecycled check in recycleBitmap makes the second call harmless.
            // incoming is never recycled here.
            recycleBitmap(trialIcon);
            recycleBitmap(scaled);
        }
        return 0;
    }

    /**
     * 安全回收Bitmap
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 缩放Bitmap以匹配目标尺寸
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Width and height scale independently, so the aspect ratio is not kept: 96x64 to 48x48
        // gives factors 0.5 and 0.75.
        float scaleWidth = width / (float) w;
        float scaleHeight = height / (float) h;
        matrix.postScale(scaleWidth, scaleHeight);
        // The final true turns on bitmap filtering while scaling.
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }


    /**
     * Pairs the drawable suffix used for comparison (id) with the number matchIconId reports
     * (drawableNumber).
     */
    public static class MapIconEntry {
        public int id;             // 本地图标编号
        public int drawableNumber; // 实际绘制编号

        public MapIconEntry(int id, int drawableNumber) {
            this.id = id;
            this.drawableNumber = drawableNumber;
        }

        public int getId() {
            return id;
        }

        public int getDrawableNumber() {
            return drawableNumber;
        }
    }
}
