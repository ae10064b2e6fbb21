/*
 * Shows signal bars and network type labels for SIM slots 0 and 1, switching between per-slot
 * layouts, a combined two-card layout and a no-SIM image. On each attach it builds one
 * MobileSignalController per slot plus a SimCardCountListener and starts them; detach stops them.
 * Their callbacks may come from other threads, so each one posts its view work to the main
 * handler. Whether an update goes to the per-slot or the two-card widgets is decided per event by
 * SimCardDialogHelper.hasDualSim. The last reported level and slot are kept so theme changes can
 * redraw the icon.
 */
package com.jalririx.launcher.docker.sim;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.HandlerThreadManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.AutoFitTextView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.wms.CallFloatWindowManager;

import app.theme.DialogThemeHelper;
import app.ui2.SimCardDialogHelper;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class SimCardView extends FrameLayout implements MobileSignalController.SignalCallback, SimCardCountListener.SimCountCallback {
    /**
     * Views may only be touched on the main thread, and the callbacks below can run on the signal
     * looper or other threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Indexed by signal level; levels below 0 or at or past the array length are skipped in
     * setSignalIcon, so levels 0 to 5 change the icon.
     */
    private final static int[] SIGNAL_ICONS_NIGHT = new int[]{
            R.drawable.stat_sys_signal_0_night,
            R.drawable.stat_sys_signal_1_night,
            R.drawable.stat_sys_signal_2_night,
            R.drawable.stat_sys_signal_3_night,
            R.drawable.stat_sys_signal_4_night,
            R.drawable.stat_sys_signal_5_night,
    };

    /**
     * Must match SIGNAL_ICONS_NIGHT in length and order, since setSignalIcon checks bounds only
     * against the night array.
     */
    private final static int[] SIGNAL_ICONS_DAY = new int [] {
            R.drawable.stat_sys_signal_0_day,
            R.drawable.stat_sys_signal_1_day,
            R.drawable.stat_sys_signal_2_day,
            R.drawable.stat_sys_signal_3_day,
            R.drawable.stat_sys_signal_4_day,
            R.drawable.stat_sys_signal_5_day,
    };

    /**
     * Slot 0 and slot 1 controllers; new instances are built on every attach.
     */
    private MobileSignalController controller1;
    private MobileSignalController controller2;
    private SimCardCountListener simCardCountListener;
    private ImageView noSimCardView;
    private LinearLayout sim1Layout;
    private LinearLayout sim2Layout;
    private LinearLayout twoSimCardLayout;
    private AutoFitTextView networkType1;
    private AutoFitTextView networkType2;
    private ImageView signalStrength1;
    private ImageView signalStrength2;
    private AutoFitTextView multiSimNetworkType1;
    private AutoFitTextView multiSimNetworkType2;
    private ImageView multiSimSignalStrength1;
    private ImageView multiSimSignalStrength2;
    /**
     * Only the latest callback's level and slot are kept, so a theme refresh redraws just that one
     * slot's icon; -1 until the first callback.
     */
    private int signalLevel = -1;
    /**
     * Slot of the last signal callback, paired with signalLevel.
     */
    private int slotId;
    /**
     * Kept in a field so the same instance can be removed on detach.
     */
    private final Observer<String> phoneStatePermissionObserver = s -> onPhoneStatePermissionChanged(s);

    public SimCardView(Context context) {
        this(context, null);
    }

    public SimCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SimCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * When getUserMode returns 3, both arguments of each call get the resources that
     * applyDefaultTheme uses for night, which pins those colors and images; any other mode pins
     * the day ones. Refreshing both controllers makes them report their levels again, which posts
     * fresh icon updates, while refreshSignalIcons redraws the last stored slot at once.
     */
    public void applyThemeByMode(Context context) {
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            DialogThemeHelper.applyTextColorByMode(context, networkType1, R.color.apps_list_name_color, R.color.apps_list_name_color);
            DialogThemeHelper.applyTextColorByMode(context, networkType2, R.color.apps_list_name_color, R.color.apps_list_name_color);
            DialogThemeHelper.applyImageByTheme(context, noSimCardView, R.drawable.ic_no_sim_card_night, R.drawable.ic_no_sim_card_night);
        } else {
            DialogThemeHelper.applyTextColorByMode(context, networkType1, R.color.setting_text_color, R.color.setting_text_color);
            DialogThemeHelper.applyTextColorByMode(context, networkType2, R.color.setting_text_color, R.color.setting_text_color);
            DialogThemeHelper.applyImageByTheme(context, noSimCardView, R.drawable.ic_no_sim_card_day, R.drawable.ic_no_sim_card_day);
        }
        if (null != controller2) {
            controller2.refreshSignalStrength();
        }
        if (null != controller1) {
            controller1.refreshSignalStrength();
        }
        refreshSignalIcons();
    }

    /**
     * Passes different day and night resources so DialogThemeHelper chooses by the current theme,
     * then refreshes the icons the same way as applyThemeByMode.
     */
    public void applyDefaultTheme(Context context) {
        DialogThemeHelper.applyTextColorByMode(context, networkType1, R.color.setting_text_color, R.color.apps_list_name_color);
        DialogThemeHelper.applyTextColorByMode(context, networkType2, R.color.setting_text_color, R.color.apps_list_name_color);
        DialogThemeHelper.applyImageByTheme(context, noSimCardView, R.drawable.ic_no_sim_card_day, R.drawable.ic_no_sim_card_night);
        if (null != controller2) {
            controller2.refreshSignalStrength();
        }
        if (null != controller1) {
            controller1.refreshSignalStrength();
        }
        refreshSignalIcons();
    }

    @Override
    public void onNetworkTypeChanged(String networkType, int slotId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (SimCardDialogHelper.hasDualSim(getContext())) {
                    setNetworkTypeText(slotId, networkType);
                }else {
                    if (slotId == 0) {
                        DialogThemeHelper.applyTextColorByMode(getContext(), networkType1, R.color.setting_text_color, R.color.apps_list_name_color);
                        networkType1.setText(networkType);
                    } else {
                        DialogThemeHelper.applyTextColorByMode(getContext(), networkType2, R.color.setting_text_color, R.color.apps_list_name_color);
                        networkType2.setText(networkType);
                    }
                }
            }
        });
    }

    @Override
    public void onDualSimCard() {
        LogUtils.d("SimCardView","onDualSimCard");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                 sim1Layout.setVisibility(GONE);
                 sim2Layout.setVisibility(GONE);
                 twoSimCardLayout.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    public void onSignalStrengthChanged(int signalLevel, int slotId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SimCardView.this.signalLevel = signalLevel;
                SimCardView.this.slotId = slotId;
                if(SimCardDialogHelper.hasDualSim(getContext())) {
                    updateSignalIconForSlot(slotId, signalLevel);
                } else {
                    if (slotId == 0) {
                        setSignalIcon(signalStrength1, signalLevel);
                    } else {
                        setSignalIcon(signalStrength2, signalLevel);
                    }
                }
            }
        });
    }

    @Override
    public void onSingleSimCard() {
        LogUtils.d("SimCardView","onSingleSimCard");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                twoSimCardLayout.setVisibility(GONE);
            }
        });
    }

    @Override
    public void onSimCardMissing() {
        LogUtils.d("SimCardView","onSimCardMiss");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                twoSimCardLayout.setVisibility(GONE);
                sim1Layout.setVisibility(GONE);
                sim2Layout.setVisibility(GONE);
                noSimCardView.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    public void onSimCardExist() {
        if (null == noSimCardView || noSimCardView.getVisibility() == GONE) {
            return;
        }
        LogUtils.d("SimCardView","onSimCardExist");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                noSimCardView.setVisibility(GONE);
            }
        });
    }

    @Override
    public void onSlotStateChanged(int slotId, boolean enabled) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!SimCardDialogHelper.hasDualSim(getContext())) {
                    if (enabled) {
                        onSimCardExist();
                    }
                    if (slotId == 0) {
                        sim1Layout.setVisibility(enabled ? VISIBLE : GONE);
                        ScreenUtil.setSquareSizeByPercent(sim1Layout, CallFloatWindowManager.getDisplayId(), 68, true);
                    } else {
                        sim2Layout.setVisibility(enabled ? VISIBLE : GONE);
                        ScreenUtil.setSquareSizeByPercent(sim2Layout, CallFloatWindowManager.getDisplayId(), 68, true);
                    }
                }
            }
        });
    }

    /**
     * Views are inflated on the first attach, and the listeners are created here and stopped on
     * detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Views are inflated only once; a later reattach reuses them but still builds new
        // controllers.
        if (sim1Layout == null) {
            initViews(getContext());
        }
        // Both controllers share the looper named "Signal". The views must exist before
        // startListening, because it immediately posts the first level and label updates that
        // touch them.
        controller1 = new MobileSignalController(getContext(), HandlerThreadManager.getLooper2("Signal"),
                0, this);
        controller2 = new MobileSignalController(getContext(), HandlerThreadManager.getLooper2("Signal"),
                1, this);
        simCardCountListener = new SimCardCountListener(getContext(), this);
        controller2.startListening();
        controller1.startListening();
        simCardCountListener.startListening();
        // Registered after both controllers exist, since the observer calls updateNetworkType on
        // each.
        LiveEventBus.get("READ_PHONE_STATE", String.class).observeForever(phoneStatePermissionObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null checks cover a detach with no preceding attach; stopped controllers are not
        // cleared and are replaced on the next attach.
        if (null != controller2) {
            controller2.stopListening();
        }
        if (null != controller1) {
            controller1.stopListening();
        }
        if (null != simCardCountListener) {
            simCardCountListener.stopListening();
        }
        LiveEventBus.get("READ_PHONE_STATE", String.class).removeObserver(phoneStatePermissionObserver);
    }

    private void initViews(Context context) {
        // Inflates straight into this FrameLayout, so root is this view.
        View root = LayoutInflater.from(context).inflate(R.layout.docker_sim_card, this);
        sim1Layout = root.findViewById(R.id.sim1);
        sim2Layout = root.findViewById(R.id.sim2);
        noSimCardView = root.findViewById(R.id.no_sim_card);
        networkType1 = root.findViewById(R.id.networkType1);
        networkType2 = root.findViewById(R.id.networkType2);
        signalStrength1 = root.findViewById(R.id.signalStrength1);
        signalStrength2 = root.findViewById(R.id.signalStrength2);
        multiSimNetworkType1 = root.findViewById(R.id.mutiSimNetworkType1);
        multiSimNetworkType2 = root.findViewById(R.id.mutiSimNetworkType2);
        multiSimSignalStrength1 = root.findViewById(R.id.mutiSimSignalStrength1);
        multiSimSignalStrength2 = root.findViewById(R.id.mutiSimSignalStrength2);
        twoSimCardLayout = root.findViewById(R.id.layout_two_sim_card);
        View space1 = root.findViewById(R.id.space_sim1);
        View space2 = root.findViewById(R.id.space_sim2);
        ScreenUtil.setSquareSizeByPercent(sim1Layout, CallFloatWindowManager.getDisplayId(), 68, true);
        ScreenUtil.setSquareSizeByPercent(sim2Layout, CallFloatWindowManager.getDisplayId(), 68, true);
        // Screen type 1 hides the spacers and uses smaller percentages; for example the per-slot
        // signal icons become 25 percent squares there and 34 percent otherwise, and the two-card
        // icons 20 against 26.
        if (ScreenUtil.getContextScreenType(getContext()) == 1) {
            space1.setVisibility(View.GONE);
            space2.setVisibility(View.GONE);
            ScreenUtil.resetLayoutParams(
                    noSimCardView,
                    CallFloatWindowManager.getDisplayId(),
                    50,
                    25,
                    true);
            ScreenUtil.setSquareSizeByPercent(signalStrength1, CallFloatWindowManager.getDisplayId(),25, true);
            ScreenUtil.setSquareSizeByPercent(signalStrength2, CallFloatWindowManager.getDisplayId(),25, true);

            ScreenUtil.resetLayoutParams(
                    networkType1,
                    CallFloatWindowManager.getDisplayId(),
                    25,
                    20,
                    true);
            ScreenUtil.resetLayoutParams(
                    networkType2,
                    CallFloatWindowManager.getDisplayId(),
                    25,
                    20,
                    true);
            ScreenUtil.setSquareSizeByPercent(multiSimSignalStrength1, CallFloatWindowManager.getDisplayId(),20, true);
            ScreenUtil.setSquareSizeByPercent(multiSimSignalStrength2, CallFloatWindowManager.getDisplayId(),20, true);

            ScreenUtil.resetLayoutParams(
                    multiSimNetworkType1,
                    CallFloatWindowManager.getDisplayId(),
                    18,
                    12,
                    true);
            ScreenUtil.resetLayoutParams(
                    multiSimNetworkType2,
                    CallFloatWindowManager.getDisplayId(),
                    18,
                    12,
                    true);
        }else {
            space1.setVisibility(View.VISIBLE);
            space2.setVisibility(View.VISIBLE);
            ScreenUtil.resetLayoutParams(
                    noSimCardView,
                    CallFloatWindowManager.getDisplayId(),
                    70,
                    31,
                    true);
            ScreenUtil.resetLayoutParams(
                    multiSimNetworkType1,
                    CallFloatWindowManager.getDisplayId(),
                    22,
                    15,
                    true);
            ScreenUtil.resetLayoutParams(
                    multiSimNetworkType2,
                    CallFloatWindowManager.getDisplayId(),
                    22,
                    15,
                    true);

            ScreenUtil.setSquareSizeByPercent(multiSimSignalStrength1, CallFloatWindowManager.getDisplayId(),26, true);
            ScreenUtil.setSquareSizeByPercent(multiSimSignalStrength2, CallFloatWindowManager.getDisplayId(),26, true);

            ScreenUtil.setSquareSizeByPercent(signalStrength1, CallFloatWindowManager.getDisplayId(),34, true);
            ScreenUtil.setSquareSizeByPercent(signalStrength2, CallFloatWindowManager.getDisplayId(),34, true);

            ScreenUtil.resetLayoutParams(
                    networkType1,
                    CallFloatWindowManager.getDisplayId(),
                    34,
                    30,
                    true);
            ScreenUtil.resetLayoutParams(
                    networkType2,
                    CallFloatWindowManager.getDisplayId(),
                    34,
                    30,
                    true);
        }
        // Sets the no-SIM image by the current theme, as applyDefaultTheme does.
        DialogThemeHelper.applyImageByTheme(context, noSimCardView, R.drawable.ic_no_sim_card_day, R.drawable.ic_no_sim_card_night);
    }

    /**
     * Leaves the current icon unchanged for a null view or an out-of-range level; level 0 shows
     * no bars. For example, level 3 picks the third-bar day or night drawable by theme.
     */
    private void setSignalIcon(ImageView imageView, int level) {
        if (null == imageView) {
            return;
        }
        if (level < 0) {
            return;
        }
        if (level >= SIGNAL_ICONS_NIGHT.length) {
            return;
        }
        int iconRNight = SIGNAL_ICONS_NIGHT[level];
        int iconRDay = SIGNAL_ICONS_DAY[level];
        DialogThemeHelper.applyImageByTheme(getContext(), imageView, iconRDay, iconRNight);
    }

    /**
     * Redraws only the slot stored by the last signal callback; with signalLevel still -1,
     * setSignalIcon changes nothing.
     */
    private void refreshSignalIcons() {
        if(SimCardDialogHelper.hasDualSim(getContext())) {
            updateSignalIconForSlot(this.slotId, this.signalLevel);
        }else {
            if (slotId == 0) {
                setSignalIcon(signalStrength1, signalLevel);
            } else {
                setSignalIcon(signalStrength2, signalLevel);
            }
        }
    }

    /**
     * Slots other than 0 and 1 are ignored.
     */
    private void setNetworkTypeText(int slotId, String networkType) {
        switch (slotId) {
            case 0:
                multiSimNetworkType1.setText(networkType);
                break;
            case 1:
                multiSimNetworkType2.setText(networkType);
                break;
            default:
                break;
        }
    }

    /**
     * Same slot routing as setNetworkTypeText, for the two-card signal icons.
     */
    private void updateSignalIconForSlot(int slotId, int signalLevel) {
        switch (slotId) {
            case 0:
                setSignalIcon(multiSimSignalStrength1, signalLevel);
                break;
            case 1:
                setSignalIcon(multiSimSignalStrength2, signalLevel);
                break;
            default:
                break;
        }
    }
    /**
     * The event payload is unused; re-running updateNetworkType lets both controllers pass their
     * permission check once READ_PHONE_STATE is granted and send a label.
     */
    private void onPhoneStatePermissionChanged(String s) {
        controller1.updateNetworkType();
        controller2.updateNetworkType();
    }
}
