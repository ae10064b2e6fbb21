/*
 * Music card variant that adds a linear progress bar and picks text colors and a dark cover mask
 * from three inputs: the dark-mode setting, the theme's day/night mode, and whether the card shows
 * its no-data layout. The superclass supplies the title, subtitle, cover and control views and
 * the showDefault flag; the dark cover mask is in this view's layout. Every path that can change
 * appearance (day/night switch, parent change, layout switch) ends in updateTextColors. The
 * playback duration is taken from metadata and later used to turn positions into a 0–100
 * percentage for the bar.
 */
package com.jalririx.launcher.card;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.jalririx.common.utils.LogUtils;
import app.common.DriveModeSettings;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.launcher.R;

/**
 * @desc 音乐控制部件实现
 */
public class MusicCrossView extends CardMusicView {
    private static final String TAG = "MusicCrossView";
    public LinearProgressView progressView;
    public View darkMaskView;
    /**
     * Track length in ms from the last non-null metadata; 0 means unknown and yields zero
     * progress. The value is narrowed from long, so lengths above Integer.MAX_VALUE ms wrap.
     */
    public int durationMs;

    public MusicCrossView(Context context) {
        super(context);
    }

    public MusicCrossView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicCrossView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initChildViews() {
        progressView = findViewById(R.id.progress_view);
        darkMaskView = findViewById(R.id.view_dark_mask);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_music_cross;
    }

    public void refreshCoverVisibility() {
        if (darkMaskView != null) {
            // The mask is shown only for real content in dark mode; the no-data layout never gets
            // it.
            if (isDarkMode() && !showDefault) {
                darkMaskView.setVisibility(View.VISIBLE);
            } else {
                darkMaskView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setCurrentProgress(long current) {
        if (progressView != null) {
            float progress = calculateProgress(current);
            // Percentages below 1 are shown as empty. For example, 1500 ms into a 200000 ms track
            // is 0.75 and becomes 0, while 100000 ms gives 50.
            if (progress < 1) {
                progress = 0;
            }
            progressView.setProgress(progress);
        }
    }

    @Override
    public void setDayAndNight(boolean isDayAndNight) {
        super.setDayAndNight(isDayAndNight);
        updateTextColors();
        refreshCoverVisibility();
    }

    @Override
    public void setLayoutDefault(boolean isNoData) {
        // Returning when the state is unchanged keeps repeated calls from resetting text and
        // images.
        if (showDefault == isNoData) {
            return;
        }
        // Must be stored before updateTextColors and refreshCoverVisibility run, because both read
        // it.
        showDefault = isNoData;
        updateTextColors();
        if (titleText != null && showDefault) {
            titleText.setText(getContext().getString(R.string.media_no_resources));
        }
        if (coverImage != null) {
            // Resource 0 removes the default picture when data is present.
            coverImage.setImageResource(isNoData ? R.drawable.img_music_card_default : 0);
        }
        if (playButton != null && operationLayout != null && subtitleText != null) {
            if (isNoData) {
                // INVISIBLE keeps the controls' space in the layout, while GONE collapses the
                // subtitle.
                playButton.setVisibility(View.INVISIBLE);
                operationLayout.setVisibility(View.INVISIBLE);
                subtitleText.setVisibility(View.GONE);
            } else {
                playButton.setVisibility(View.VISIBLE);
                operationLayout.setVisibility(View.VISIBLE);
                subtitleText.setVisibility(View.VISIBLE);
            }
        }
        refreshCoverVisibility();
    }

    @Override
    public void setDayAndNight(ViewGroup parentView) {
        super.setDayAndNight(parentView);
        updateTextColors();
    }

    @Override
    public void bindParentGroup(ViewGroup parentView, boolean isFixed) {
        super.bindParentGroup(parentView, isFixed);
        updateTextColors();
    }

    @Override
    public void updateMetadata(MediaMetadataCompat metadata) {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        // When the hosting Activity is destroyed, neither the superclass update nor the duration
        // capture runs.
        if (ctx instanceof Activity) {
            if (((Activity) ctx).isDestroyed()) {
                LogUtils.error(TAG, "error updateMetadata Activity is Destroyed");
                return;
            }
        }
        super.updateMetadata(metadata);
        if (metadata == null) {
            return;
        }
        // A missing duration key reads as 0, which calculateProgress treats as unknown.
        durationMs = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
    }

    /** Shown only while the map card is in crossing mode. */
    public void setCrossing(boolean crossing) {
        setVisibility(crossing ? View.VISIBLE : View.GONE);
    }

    public float calculateProgress(long current) {
        // Guards the float division, which would otherwise give Infinity or NaN rather than throw.
        if (durationMs == 0) {
            return 0;
        }
        // The result is a percentage; for example, 30000 ms of a 120000 ms track gives 25.0.
        return (float) current / durationMs * 100f;
    }

    public final boolean isDarkMode() {
        return DriveModeSettings.isDarkMode(getContext());
    }

    public final void updateTextColors() {
        if (titleText == null || subtitleText == null) {
            return;
        }
        // Day/night mode 3 gets the same colors as dark mode when the dark-mode setting itself is
        // off.
        boolean isDayNight = DayNightHelper.getInstance().getUserMode() == 3;
        // The no-data layout recolors only the title and applies neither the day nor the night
        // style.
        if (showDefault) {
            titleText.setTextColor(ContextCompat.getColor(getContext(),
                    isDayNight ? R.color.transparent_40 : R.color.galdera_black_40));
            return;
        }
        if (isDarkMode()) {
            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.setting_text_night_color));
            subtitleText.setTextColor(ContextCompat.getColor(getContext(), R.color.media_transparent_0_2));
            applyNightTheme();
        } else {
            if (isDayNight) {
                titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.setting_text_night_color));
                subtitleText.setTextColor(ContextCompat.getColor(getContext(), R.color.media_transparent_0_2));
                applyNightTheme();
            } else {
                titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.setting_text_color));
                subtitleText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_66000000));
                applyDayTheme();
            }
        }
    }

    public void rebindParentGroup(ViewGroup parentView, boolean isFixed) {
        if (parentView != null) {
            bindParentGroup(parentView, isFixed);
        }
    }
}
