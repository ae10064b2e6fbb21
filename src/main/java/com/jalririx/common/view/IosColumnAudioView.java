package com.jalririx.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.galdera.CallStateManager;

/**
 * Volume bar of a settings row: a rounded track filled up to the current volume. The value is
 * read from CallStateManager for the given volume type and every change is handed to the
 * listener, which stores it.
 */
public class IosColumnAudioView extends View {
    public enum AudioVolumeType {
        NavigationVolume, MediaVolume, SelteToVolume, AllVolume
    }

    public interface OnVolumeChangedListener {
        void onVolumeChanged(AudioVolumeType volumeType, int volumeValue);
    }

    public AudioVolumeType volumeType = AudioVolumeType.NavigationVolume;
    public int volumeMax = 15;
    public int addOffsetSize = 1;
    public int currentVolume = 0;
    public float xyRadius = 0;
    public OnVolumeChangedListener listener;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public IosColumnAudioView(Context context) {
        this(context, null);
    }

    public IosColumnAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#33808080"));
        fillPaint.setColor(Color.parseColor("#FF2F7DF6"));
    }

    /**
     * Linked volumes are the Bluetooth media and voice streams that follow the car's auto-play.
     */
    public void setVolumeType(AudioVolumeType type, boolean isLinked) {
        volumeType = type;
        CallStateManager manager = CallStateManager.getInstance();
        switch (type) {
            case MediaVolume:
            case AllVolume:
                currentVolume = isLinked ? manager.getBluetoothMediaVolume() : manager.getMediaVolume();
                break;
            case SelteToVolume:
                currentVolume = isLinked ? manager.getBluetoothVrVolume() : manager.getSeltetoVolume();
                break;
            default:
                currentVolume = manager.getNavigationVolume();
                break;
        }
        invalidate();
    }

    public void setAudioVolume(int volume) {
        currentVolume = Math.max(0, Math.min(volume, volumeMax));
        invalidate();
        if (listener != null) {
            listener.onVolumeChanged(volumeType, currentVolume);
        }
    }

    public int getCurrentVolume() {
        return currentVolume;
    }

    public int getVolumeMax() {
        return volumeMax;
    }

    public int getAddOffsetSize() {
        return addOffsetSize;
    }

    public void setXYRadius(float radius) {
        xyRadius = radius;
        invalidate();
    }

    public void setOnVolumeChangedListener(OnVolumeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            setAudioVolume(Math.round(event.getX() * volumeMax / getWidth()));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, xyRadius, xyRadius, trackPaint);
        rect.right = getWidth() * (float) currentVolume / volumeMax;
        canvas.drawRoundRect(rect, xyRadius, xyRadius, fillPaint);
    }
}
