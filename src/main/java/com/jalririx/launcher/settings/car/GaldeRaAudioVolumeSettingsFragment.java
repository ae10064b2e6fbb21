/*
 * Builds the volume settings page. It reads the auto-play preference from shared preferences,
 * creates one VolumeController per visible slider and releases them in onDestroy. The media slider
 * is always built. The navigation and voice assistant rows are hidden, and their controllers left
 * null, when the car link is connected with car audio enabled. Tapping the title bar notifies an
 * optional BackListener and pops this fragment off the parent back stack.
 */
package com.jalririx.launcher.settings.car;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.IosColumnAudioView;
import com.jalririx.launcher.R;

import app.galdera.CallStateManager;
import com.jalririx.common.utils.ConnectTypeUtil;

import appstate.KnobFocusManager;

import app.ui4.AudioVolumeController;

public class GaldeRaAudioVolumeSettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Opened in onAttach, which runs before onCreateView, so initViews can read it.
     */
    public SharedPreferences prefs;
    /**
     * Null when its row is hidden in initViews; every use of this and selteToVolume checks for
     * null.
     */
    public AudioVolumeController navVolume;
    public AudioVolumeController mediaVolume;
    public AudioVolumeController selteToVolume;
    public BackListener backListener;

    public void setBackListener(BackListener listener) {
        this.backListener = listener;
    }

    public interface BackListener {
        void onBack();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        prefs = context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_volume_settings_general, container, false);
        initViews(view);
        return view;
    }

    public final void initViews(View view) {
        LinearLayout titleView = view.findViewById(R.id.ll_title_bar);
        // Tagged and registered with FocusManager the same way as the FPS page's rows.
        titleView.setTag("setting_focus");
        KnobFocusManager.getInstance().setOnFocusChangeListener(titleView);
        // The flag is read once per view build and passed unchanged to every VolumeController.
        boolean autoAutoPlay = prefs.getBoolean("prefer_auto_bt_play", false);
        LogUtils.log("GaldeRaAudioVolumeSettingsFragment", "PREFER_AUTO_BT_PLAY:" + autoAutoPlay);

        // Navigation and voice assistant volumes are hidden in this connection mode
        if (ConnectTypeUtil.isGaldera() && CallStateManager.getInstance().isAudioMixEnabled()) {
            view.findViewById(R.id.cl_selteto).setVisibility(View.GONE);
            view.findViewById(R.id.cl_nav).setVisibility(View.GONE);
        } else {
            navVolume = new AudioVolumeController(view.findViewById(R.id.iav_nav_audio), view.findViewById(R.id.iv_nav_add), view.findViewById(R.id.iv_nav_reduce), IosColumnAudioView.AudioVolumeType.NavigationVolume, autoAutoPlay);
            selteToVolume = new AudioVolumeController(view.findViewById(R.id.iav_selteto_audio), view.findViewById(R.id.iv_selteto_add), view.findViewById(R.id.iv_selteto_reduce), IosColumnAudioView.AudioVolumeType.SelteToVolume, autoAutoPlay);
        }
        // Built in both branches, so mediaVolume is non-null after initViews and applyLayoutSizes
        // calls it without a check.
        mediaVolume = new AudioVolumeController(view.findViewById(R.id.iav_media_audio), view.findViewById(R.id.iv_media_add), view.findViewById(R.id.iv_media_reduce), IosColumnAudioView.AudioVolumeType.MediaVolume, autoAutoPlay);
        titleView.setOnClickListener(this);
        // Must run after the controllers exist, because it sizes them.
        applyLayoutSizes(view);
    }

    public final void applyLayoutSizes(View view) {
        ScreenUtil.setHeightByPercent(view.findViewById(R.id.ll_title_bar), requireContext(), 16);
        ScreenUtil.setSquareSize(view.findViewById(R.id.img_back),
                getContext(), 9);
        ScreenUtil.setTextSizeByPercent((TextView) view.findViewById(R.id.tv_title), requireContext(), 9);
        ScreenUtil.setHeightByPercent(view.findViewById(R.id.cl_nav), requireContext(), 19);
        ScreenUtil.setHeightByPercent(view.findViewById(R.id.cl_media), requireContext(), 19);
        ScreenUtil.setHeightByPercent(view.findViewById(R.id.cl_selteto), requireContext(), 19);
        // Controllers get half of this dimension; for example 300 gives 150. A result of 0 or less
        // leaves the controllers unsized here.
        int size = ScreenUtil.getSizeByPercent(getContext(), 19);
        if (size > 0) {
            size = size / 2;
            if (navVolume != null) navVolume.setRadius(size);
            mediaVolume.setRadius(size);
            if (selteToVolume != null) {
                selteToVolume.setRadius(size);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_title_bar) {
            if (backListener != null) {
                backListener.onBack();
            }
            // The listener runs before the pop is requested.
            getParentFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each controller is released only if it was created, since the hidden rows leave two of
        // them null.
        if (navVolume != null) {
            navVolume.release();
        }
        if (mediaVolume != null) {
            mediaVolume.release();
        }
        if (selteToVolume != null) {
            selteToVolume.release();
        }
    }
}
