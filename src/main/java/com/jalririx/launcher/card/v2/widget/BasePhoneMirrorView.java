/*
 * Card base for mirroring cards that open a small floating window when tapped. When the card is
 * built with an AppCompatActivity context, init installs a click handler. The handler either shows
 * a tips dialog, starts the window, or brings a full-screen window back to small. The window
 * helper is held statically in MinWindowsUtils, so all such cards share one window. The helper is
 * created with clearMinWindow as its callback, which resets it to null. dialogShown is one static
 * flag for every card, and nothing here resets it, so the dialog appears at most once per process.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.CallSuper;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.view.dialog.DefaultDialogFragment;
import com.jalririx.launcher.R;
import com.jalririx.launcher.minwindows.MinWindowsControl;
import com.jalririx.launcher.minwindows.MinWindowsUtils;

import miuix.appcompat.app.AppCompatActivity;

import helper.TrafficSafetyHelper;

/**
 * 具有投屏功能的卡片的基类，点击卡片时以最小化窗口的方式打开
 */
public abstract class BasePhoneMirrorView extends BaseCardView {
    
    /**
     * Public and static, so it is shared by all cards and can be set from outside.
     */
    public static boolean dialogShown = false;
    public static boolean isDialogShown() {
        return dialogShown;    
    }
    
    /**
     * Static forwarders used by the click handler and the dialog listener to reach a given card.
     */
    public static void showTipsDialogFor(BasePhoneMirrorView v, AppCompatActivity activity) {
        v.showTipsDialog(activity);
    }

    public static void startMirrorFor(BasePhoneMirrorView v, AppCompatActivity activity) {
        v.startMinWindow(activity);
    }
    
    public static void clearMinWindow() {
        MinWindowsUtils.setMinWindowsHelper(null);
    }

    @Override
    @CallSuper
    public void init(Context context) {
        super.init(context);
        // Without an activity context no click listener is set, and a click on the card does
        // nothing here.
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) getContext();
            setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no helper, the first click on AlraRen or Galdera shows the tips
                    // dialog, and other clicks start the mirror. A full-screen helper is switched
                    // back to a small window.
                    if (MinWindowsUtils.getMinWindowsHelper() == null) {
                        if (!isDialogShown() && (ConnectTypeUtil.isAlraRen() || ConnectTypeUtil.isGaldera())) {
                            showTipsDialogFor(BasePhoneMirrorView.this, activity);
                        } else {
                            startMirrorFor(BasePhoneMirrorView.this, activity);
                        }
                    } else if (MinWindowsUtils.getMinWindowsHelper().isSwitchedToFullScreen()) {
                        MinWindowsUtils.switchActivityToMinWindows();
                    }
                }
            });
        }
    }

    /**
     * When a helper already exists and is not in full screen, the call does nothing.
     */
    public final void startMinWindow(AppCompatActivity activity) {
        if (MinWindowsUtils.getMinWindowsHelper() == null) {
            // The safety hint is shown when needsPrompt returns false for the min-window card key;
            // the window is created either way.
            if (!TrafficSafetyHelper.getInstance().needsPrompt("com.jalririx.min.windows.card")) {
                TrafficSafetyHelper.getInstance().showSafetyHint(activity, "com.jalririx.min.windows.card");
            }
            // Stores the new helper statically and passes clearMinWindow, which resets the shared
            // slot to null.
            MinWindowsUtils.setMinWindowsHelper(MinWindowsControl.Companion.createFor(activity,
                    BasePhoneMirrorView::clearMinWindow));
        } else if (MinWindowsUtils.getMinWindowsHelper().isSwitchedToFullScreen()) {
            MinWindowsUtils.switchActivityToMinWindows();
        }
    }

    public final void showTipsDialog(AppCompatActivity activity) {
        // The flag is set before the dialog is added, so even dismissing it without confirming
        // keeps it from showing again.
        dialogShown = true;
        activity.getSupportFragmentManager().beginTransaction().add(
            new DefaultDialogFragment()
                .setContent(activity.getString(R.string.min_winodws_tips_dialog_content))
                .setTitle(activity.getString(R.string.min_windows_tips_dialog_title))
                .setClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        // Only the positive button starts the mirror; any other button starts
                        // nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            startMirrorFor(BasePhoneMirrorView.this, activity);
                        }
                    }
                }), DefaultDialogFragment.class.getName())
            .commit();
    }

    public BasePhoneMirrorView(Context context) {
        super(context);
    }

    public BasePhoneMirrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePhoneMirrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
