/*
 * Lets the user pick a frame rate from four rows (15, 20, 30 and 60). Each row's label and check
 * icon are kept in maps keyed by the rate. When the view is built, the saved choice is read from
 * shared preferences, shown as selected and written back. Each row tap selects and saves a rate
 * and may show a reconnect hint. The back button reports the current rate to an optional
 * FpsListener before popping the fragment. appliedFps stops the same rate from being applied
 * twice. onPause resets it and the toast timer.
 */
package com.jalririx.launcher.settings.car;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.view.AutoFitTextView;
import com.jalririx.launcher.R;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;

import com.jalririx.common.utils.ConnectTypeUtil;

import appstate.KnobFocusManager;

public class FPSSettingFragment extends Fragment implements View.OnClickListener {
    public SharedPreferences prefs;
    /**
     * Last rate applied by selectFps; this is the value the back button reports.
     */
    public int currentFps;
    public LinearLayout titleBar;
    public FpsListener listener;
    public ImageView backButton;
    public AutoFitTextView titleText;

    public RelativeLayout fps15Layout;
    public AutoFitTextView fps15Text;
    public ImageView fps15Icon;

    public RelativeLayout fps20Layout;
    public AutoFitTextView fps20Text;
    public AutoFitTextView fps20Message;
    public ImageView fps20Icon;

    public RelativeLayout fps30Layout;
    public AutoFitTextView fps30Text;
    public AutoFitTextView fps30Message;
    public ImageView fps30Icon;

    public RelativeLayout fps60Layout;
    public AutoFitTextView fps60Text;
    public AutoFitTextView fps60Message;
    public ImageView fps60Icon;

    /**
     * 0 means nothing is applied yet. No row uses 0, so the first selectFps call with a real rate
     * always runs.
     */
    public int appliedFps = 0;
    /**
     * Time in milliseconds of the last reconnect toast. 0 lets the first toast after creation or a
     * pause pass the 3 second check.
     */
    public long lastToastTime = 0L;

    /**
     * Keyed by rate. selectFps walks both maps to mark the matching entry and clear all others.
     */
    public Map<Integer, TextView> fpsTexts = new TreeMap<>();
    public Map<Integer, ImageView> fpsIcons = new TreeMap<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_fps, container, false);
        titleBar = view.findViewById(R.id.ln_title);

        backButton = view.findViewById(R.id.img_back);
        backButton.setTag("setting_focus");
        // Reports the rate before popping, so the listener receives it while this fragment is
        // still attached.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFpsSelected(currentFps);
                }
                getParentFragmentManager().popBackStack();
            }
        });
        titleText = view.findViewById(R.id.title_text);

        fps15Layout = view.findViewById(R.id.layout_fps_15);
        fps15Text = view.findViewById(R.id.tv_fps_15);
        fps15Icon = view.findViewById(R.id.img_fps_15);

        fps20Layout = view.findViewById(R.id.layout_fps_20);
        fps20Text = view.findViewById(R.id.tv_fps_20);
        fps20Message = view.findViewById(R.id.tv_fps_20_message);
        fps20Icon = view.findViewById(R.id.img_fps_20);

        fps30Layout = view.findViewById(R.id.layout_fps_30);
        fps30Text = view.findViewById(R.id.tv_fps_30);
        fps30Message = view.findViewById(R.id.tv_fps_30_message);
        fps30Icon = view.findViewById(R.id.img_fps_30);

        fps60Layout = view.findViewById(R.id.layout_fps_60);
        fps60Text = view.findViewById(R.id.tv_fps_60);
        fps60Message = view.findViewById(R.id.tv_fps_60_message);
        fps60Icon = view.findViewById(R.id.img_fps_60);

        // Keys must match the rates used by onClick and restoreSavedFps. A stored rate with no
        // key, such as 25, would leave every label unselected and every icon hidden.
        fpsTexts.put(15, fps15Text);
        fpsIcons.put(15, fps15Icon);
        fpsTexts.put(20, fps20Text);
        fpsIcons.put(20, fps20Icon);
        fpsTexts.put(30, fps30Text);
        fpsIcons.put(30, fps30Icon);
        fpsTexts.put(60, fps60Text);
        fpsIcons.put(60, fps60Icon);

        ScreenUtil.setHeightByPercent(titleBar, getContext(), 16);
        ScreenUtil.setSquareSize(backButton, getContext(), 9);
        ScreenUtil.setTextSizeByPercent(titleText, getContext(), 9);

        ScreenUtil.setHeightByPercent(fps15Layout, getContext(), 16);
        ScreenUtil.setTextSizeByPercent(fps15Text, getContext(), 6);
        ScreenUtil.setSquareSize(fps15Icon, getContext(), 6);

        ScreenUtil.setHeightByPercent(fps20Layout, getContext(), 16);
        ScreenUtil.setTextSizeByPercent(fps20Text, getContext(), 6);
        ScreenUtil.setTextSizeByPercent(fps20Message, getContext(), 3);
        ScreenUtil.setSquareSize(fps20Icon, getContext(), 6);

        ScreenUtil.setHeightByPercent(fps30Layout, getContext(), 16);
        ScreenUtil.setTextSizeByPercent(fps30Text, getContext(), 6);
        ScreenUtil.setTextSizeByPercent(fps30Message, getContext(), 3);
        ScreenUtil.setSquareSize(fps30Icon, getContext(), 6);

        ScreenUtil.setHeightByPercent(fps60Layout, getContext(), 16);
        ScreenUtil.setTextSizeByPercent(fps60Text, getContext(), 6);
        ScreenUtil.setTextSizeByPercent(fps60Message, getContext(), 3);
        ScreenUtil.setSquareSize(fps60Icon, getContext(), 6);

        fps15Layout.setOnClickListener(this);
        fps20Layout.setOnClickListener(this);
        fps30Layout.setOnClickListener(this);
        fps60Layout.setOnClickListener(this);

        fps15Layout.setTag("setting_focus");
        fps20Layout.setTag("setting_focus");
        fps30Layout.setTag("setting_focus");
        fps60Layout.setTag("setting_focus");

        KnobFocusManager.getInstance().setOnFocusChangeListener( backButton );
        KnobFocusManager.getInstance().setOnFocusChangeListener( fps15Layout );
        KnobFocusManager.getInstance().setOnFocusChangeListener( fps20Layout );
        KnobFocusManager.getInstance().setOnFocusChangeListener( fps30Layout );
        KnobFocusManager.getInstance().setOnFocusChangeListener( fps60Layout );

        // Must run after all rows, messages and map entries above are bound, because it touches
        // them through selectFps.
        restoreSavedFps();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this page as current, so SettingsActivity.onBackPressed puts a fresh
        // SettingsFragment back in place instead of leaving the settings.
        SettingsActivity.setCurrentFragmentTag("FPSSettingFragment");
    }

    public final void restoreSavedFps() {
        // prefs is first assigned here, and selectFps writes through it, so selectFps cannot run
        // before this method.
        prefs = getContext().getSharedPreferences("galdera_connect_settings", Context.MODE_PRIVATE);
        boolean isConnected = !ConnectTypeUtil.isNone();
        // Connected shows the 20 fps note and otherwise the 30 fps note; the 15 and 60 rows have
        // no note.
        if (isConnected) {
            fps20Message.setVisibility(View.VISIBLE);
            fps30Message.setVisibility(View.GONE);
        } else {
            fps30Message.setVisibility(View.VISIBLE);
            fps20Message.setVisibility(View.GONE);
        }

        // Without a saved user choice, default to 20 fps when connected, otherwise 30 fps
        int fps;
        // A stored value such as 60 is returned by either branch, because the default applies only
        // to a missing key.
        if (!prefs.contains("user_setting_framerate") && isConnected) {
            fps = prefs.getInt("user_setting_framerate", 20);
        } else {
            fps = prefs.getInt("user_setting_framerate", 30);
        }

        // No toast on restore. selectFps saves the value, so a default shown for a missing key is
        // removed again and is not kept as a user choice; a tap on its row then still saves it.
        boolean hasSavedChoice = prefs.contains("user_setting_framerate");
        selectFps(fps, false);
        if (!hasSavedChoice) {
            prefs.edit().remove("user_setting_framerate").commit();
            appliedFps = 0;
        }
    }

    public void setListener(FpsListener listener) {
        this.listener = listener;
    }

    public final void selectFps(int fps, boolean needToast) {
        // Re-selecting the applied rate does nothing: no save and no toast.
        if (fps == appliedFps) return;
        fpsTexts.forEach(new BiConsumer<Integer, TextView>() {
            @Override
            public void accept(Integer integer, TextView textView) {
                if (integer == (fps)) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }
            }
        });
        fpsIcons.forEach(new BiConsumer<Integer, ImageView>() {
            @Override
            public void accept(Integer integer, ImageView imageView) {
                if (integer == (fps)) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        });
        currentFps = fps;
        appliedFps = fps;
        // commit() writes synchronously before any toast is considered.
        prefs.edit().putInt("user_setting_framerate", fps).commit();
        if (needToast) {
            // Show the reconnect hint at most once every 3 seconds
            long now = System.currentTimeMillis();
            if (now - lastToastTime >= 3000) {
                ToastUtils.showToastRes(getActivity(), R.string.toast_message_reconnect_and_refresh_fps, Toast.LENGTH_SHORT);
                lastToastTime = now;
            } else {
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_fps_15) {
            selectFps(15, true);
        } else if (id == R.id.layout_fps_20) {
            selectFps(20, true);
        } else if (id == R.id.layout_fps_30) {
            selectFps(30, true);
        } else if (id == R.id.layout_fps_60) {
            selectFps(60, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After a pause, tapping the already selected row saves again and can show a toast
        // immediately, because appliedFps no longer matches.
        lastToastTime = 0L;
        appliedFps = 0;
    }

    public interface FpsListener {
        void onFpsSelected(int fps);
    }
}
