/*
 * Builds the JSON body of command 0x20030, which describes the phone screen's rotation, its size
 * in the reported orientation, two input options and an optional mirror overlay rectangle. The
 * constructor reads the default display, picks the rotation to report and fills params. setMode
 * may then add a mode key, and preRequest serializes params into the outgoing request. A static
 * lastLandscape flag is shared by all instances, so a report built while the screen is off or
 * locked can reuse the orientation seen before locking.
 */
package net.fennora.carman.sdk_communication.P2C;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.carman.sdk_communication.SendCmdProcessor;
import net.fennora.carman.utils.L;
import net.fennora.carman.utils.ScreenBrightnessUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_APPSTATUS_BACKGROUND extends SendCmdProcessor {
    public static final String TAG = ECP_P2C_APPSTATUS_BACKGROUND.class.getSimpleName();
    public static final int CMD = 0x20030;
    /**
     * 同驾模式
     */
    public static final int ECP_MIRROR_MODE_SAME = 0x01;
    /**
     * 分屏模式
     */
    public static final int ECP_MIRROR_MODE_SPLIT = 0x02;
    /**
     * 分屏叠加模式
     */
    public static final int ECP_MIRROR_MODE_SPLIT_OVERLAY = 0x03;

    @NonNull
    public final JSONObject params;

    /**
     * Holds the orientation from the last instance built with the screen on and no explicit
     * rotation. Only that path writes it, and only the locked-screen path reads it.
     */
    public static boolean lastLandscape;

    public ECP_P2C_APPSTATUS_BACKGROUND(@NonNull Context context, boolean enableAccessibility, boolean enableAOAHid, @Nullable MirrorOverlayPos mirrorOverlayPos) {
        // -1 means no rotation was supplied, so the constructor derives one from the display.
        this(context, enableAccessibility, enableAOAHid, mirrorOverlayPos, -1);
    }
    public ECP_P2C_APPSTATUS_BACKGROUND(@NonNull Context context, boolean enableAccessibility, boolean enableAOAHid, @Nullable MirrorOverlayPos mirrorOverlayPos, int displayRotation) {
        super(context);

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);

        int rotation = display.getRotation();
        // width is always the shorter side and height the longer, whatever the current rotation.
        // They are swapped below when the report is landscape.
        int width = Math.min(realSize.x, realSize.y);
        int height = Math.max(realSize.x, realSize.y);
        boolean landscape = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;

        if (displayRotation != -1) {
            landscape = displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270;
        } else if(ScreenBrightnessUtils.isScreenOffOrLocked()) {
            // 锁屏状态下沿用锁屏前记录的横屏状态
            if (lastLandscape) {
                // While locked and previously landscape, the report is forced to ROTATION_90
                // regardless of the display's current rotation.
                displayRotation = Surface.ROTATION_90;
                landscape = true;
            } else {
                displayRotation = rotation;
            }
        } else {
            lastLandscape = landscape;
            displayRotation = rotation;
        }

        params = new JSONObject();
        try {
            params.put("displayRotation", displayRotation);
            // For example, a 1080 by 2400 screen reported as landscape gives width 2400 and height
            // 1080. In portrait it stays 1080 by 2400.
            params.put("width", landscape ? height : width);
            params.put("height", landscape ? width : height);
            params.put("enableAccessibility", enableAccessibility);
            params.put("enableAOAHid", enableAOAHid);
            // When the overlay is null the key is left out entirely rather than sent as null.
            if (mirrorOverlayPos != null) params.put("mirrorOverlayPos", mirrorOverlayPos.toJSONObject());
        } catch (JSONException e) {
            L.e(TAG, e);
        }
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @Override
    public int preRequest() {
        // Serializes params at this moment, so setMode must be called before this for mode to be
        // included in the sent bytes.
        mCmdBaseReq.setByteData(params.toString().getBytes());
        return 0;
    }

    public void setMode(int mode) {
        try {
            params.put("mode", mode);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
    }

    @Override
    public @NonNull String toString() {
        return super.toString() + " " + params;
    }

    public static class MirrorOverlayPos {
        public int x;
        public int y;
        public int width;
        public int height;
        /**
         * Optional nested rectangle, serialized recursively by toJSONObject as its own object with
         * x, y, width and height.
         */
        public @Nullable MirrorOverlayPos uncoveredArea;

        public MirrorOverlayPos(int x, int y, int width, int height, @Nullable MirrorOverlayPos uncoveredArea) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.uncoveredArea = uncoveredArea;
        }

        public MirrorOverlayPos(int x, int y, int width, int height) {
            this(x, y, width, height, null);
        }

        public @NonNull JSONObject toJSONObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("x", x);
                jsonObject.put("y", y);
                jsonObject.put("width", width);
                jsonObject.put("height", height);
                if (uncoveredArea != null) jsonObject.put("uncoveredArea", uncoveredArea.toJSONObject());
            } catch (JSONException e) {
                L.e(TAG, e);
            }
            return jsonObject;
        }

        @Override
        public @NonNull String toString() {
            return toJSONObject().toString();
        }
    }
}
