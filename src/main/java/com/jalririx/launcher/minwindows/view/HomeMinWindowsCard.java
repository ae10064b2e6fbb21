/*
 * Home card that opens the minimized window or returns to it. A click with no active control
 * either shows a one-time tips dialog on AlraRen or Galdera connections, whose positive button
 * then launches, or launches directly. Launching goes through openMinWindows, which creates a
 * MinWindowsControl and keeps it in a static reference. When the active control was launched full
 * screen, a click asks MinWindowsUtils to switch to the minimized window. The callback given to
 * create clears that reference, so a later click builds a new control.
 */
package com.jalririx.launcher.minwindows.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleEventObserver;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.view.dialog.DefaultDialogFragment;
import com.jalririx.launcher.R;
import com.jalririx.launcher.minwindows.MinWindowsControl;
import com.jalririx.launcher.minwindows.MinWindowsUtils;
import com.jalririx.launcher.view.CarWithCard;

import helper.TrafficSafetyHelper;

public class HomeMinWindowsCard extends CarWithCard {
    /**
     * Card-level reference to the control, kept separately from the one registered in
     * MinWindowsUtils; while it is non-null, a click switches instead of launching.
     */
    public static MinWindowsControl minWindowsHelperRef = null;
    /**
     * Process-wide flag, set as soon as the tips dialog is shown whether or not it is confirmed.
     */
    public static boolean tipsDialogShown;

    public static MinWindowsControl getMinWindowsHelper() {
        return minWindowsHelperRef;
    }

    public ImageView iconView;
    public LifecycleEventObserver lifecycleObserver;

    public HomeMinWindowsCard(Context context) {
        this(context, null);
    }

    public HomeMinWindowsCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMinWindowsCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconView = new ImageView(context);
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(iconView, lps);
        initContentView();
    }

    public final void initContentView() {
        // The card's context must be an AppCompatActivity, because it is cast here; any other
        // context throws ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) getContext();
        setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.S)
            public void onClick(View v) {
                if (getActiveHelper() == null) {
                    if (!isTipsDialogShown() && (ConnectTypeUtil.isAlraRen() || ConnectTypeUtil.isGaldera())) {
                        // For first use, show prompt
                        showTipsDialogFirst(HomeMinWindowsCard.this, activity);
                    } else {
                        launchMinWindowsFromCard(HomeMinWindowsCard.this, activity);
                    }
                } else {
                    if (getActiveHelper().isSwitchedToFullScreen()) {
                        MinWindowsUtils.switchActivityToMinWindows();
                    }
                }
            }
        });
        setFocusable(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the stored lifecycle observer, if there is one, from the hosting activity when
        // the card detaches.
        if (lifecycleObserver != null) {
            AppCompatActivity activity = (AppCompatActivity) getContext();
            activity.getLifecycle().removeObserver(lifecycleObserver);
            lifecycleObserver = null;
        }
    }

    /**
     * Re-running initContentView replaces the click listener, so the click behavior stays the same
     * after a day or night switch.
     */
    @Override
    public void setDayAndNightType(boolean isDay) {
        super.setDayAndNightType(isDay);
        initContentView();
    }

    public static MinWindowsControl getActiveHelper() {
        return minWindowsHelperRef;
    }

    public static boolean isTipsDialogShown() {
        return tipsDialogShown;
    }

    public static void clearMinWindowsHelper() {
        minWindowsHelperRef = null;
    }

    public static void setMinWindowsHelper(MinWindowsControl helper) {
        minWindowsHelperRef = helper;
    }

    /**
     * The safety hint is shown when needsPrompt returns false for this card's key. The control is
     * then created with a callback that clears minWindowsHelperRef, so the next click starts a new
     * control.
     */
    public final void openMinWindows(AppCompatActivity activity) {
        if (minWindowsHelperRef == null) {
            if (!TrafficSafetyHelper.getInstance().needsPrompt("com.jalririx.min.windows.card")) {
                TrafficSafetyHelper.getInstance().showSafetyHint(activity, "com.jalririx.min.windows.card");
            }

            HomeMinWindowsCard.setMinWindowsHelper(MinWindowsControl.Companion.createFor(activity, () -> {
                HomeMinWindowsCard.clearMinWindowsHelper();
            }));
        } else {
            // When a control already exists, only a full-screen launch is switched; otherwise the
            // call does nothing.
            if (minWindowsHelperRef.isSwitchedToFullScreen()) {
                MinWindowsUtils.switchActivityToMinWindows();
            }
        }
    }


    public static void launchMinWindowsFromCard(HomeMinWindowsCard minWindowsCard, AppCompatActivity activity) {
        minWindowsCard.openMinWindows(activity);
    }

    public static void showTipsDialogFirst(HomeMinWindowsCard minWindowsCard,
                                            AppCompatActivity activity) {
        minWindowsCard.showTipsDialog(activity);
    }

    public final void showTipsDialog(AppCompatActivity activity) {
        // The flag is set before the dialog appears, so dismissing the dialog also stops it from
        // showing again; the next click launches directly.
        tipsDialogShown = true;
        DefaultDialogFragment dialogFragment = new DefaultDialogFragment()
                .setContent(activity.getString(R.string.min_winodws_tips_dialog_content))
                .setTitle(activity.getString(R.string.min_windows_tips_dialog_title))
                .setClickListener(
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    launchMinWindowsFromCard(HomeMinWindowsCard.this, activity);
                                }
                            }
                        });
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(dialogFragment, DefaultDialogFragment.class.getName())
                .commit();
    }
}
