// Stand-in for the partner head unit SDK (net.fennora.carman): the projection listener the SDK calls
// about the car's display (back key, orientation, the window the projected display is attached to).
package net.fennora.carman.common.base;

import android.media.MediaCodecInfo;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import java.util.Map;

public interface IMediaProjectionListener {
    void onCarBackPressed(int stackId);
    void onCarOrientationChanged(int orientation);
    View getDisplayRootView(int displayId);
    void onAttachedDisplayToWindow(Display display, int rotation, int displayId);
    void onDetachedDisplayFromWindow(int displayId);
    void switchForegroundIfOnBackground();
    boolean isOnForeground();
    boolean isStandardType();
    boolean isVirtualMapType();
    boolean isSplitScreenType();
    void onProjectionTypeChanged(ProjectionType type, int displayId);
    float getOutRvScaleRatio(int width, int height);
    void dispatchTouchEventFromCar(MotionEvent motionEvent, int downTime);
    void showAuthDialog(String phoneName, String deviceId);
    Display onCreateSystemDisplay(int width, int height, int densityDpi, int displayId, Surface surface);
    void onReleaseSystemDisplay(int i);
    boolean isDisplayAttached(int i);
    Map<String, Object> getEncodeParams(MediaCodecInfo mediaCodecInfo);
    void onProjectionConnectStatusChange(boolean isConnected);
}
