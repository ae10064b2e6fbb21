/*
 * A dock button that shows the current map app's icon and opens the big map when clicked. Setup
 * runs in initView on every attach rather than in the constructor. The layout is inflated only
 * once, while the click and touch-feedback listeners are set again each time. A sticky
 * "action_map_icon" observer is registered once, guarded by mapIconObserved, which release clears.
 * A bus event replaces the icon and shows the map key dialog. A click builds BIG_MAP navigation
 * params for NavigationRouting, with a completion listener that may switch to the home card.
 */
package com.jalririx.launcher.docker.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TouchFeedbackAnimator;
import com.jalririx.common.view.knob.DockIconView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.full.FullScreenMapWindows;
import com.jalririx.launcher.map.view.BaseDisplayWrapper;
import com.jalririx.launcher.map.wms.MapDisplayStackManager;
import com.jalririx.launcher.map.wms.MapNavigationParams;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.jalririx.launcher.widget.AnimClickImageView;

import animation.AppListUtil;
import animation.MapKeyDialogManager;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class MapView extends DockIconView implements View.OnClickListener {
    private static final String TAG = "MapView";

    public AnimClickImageView iconView;

    /**
     * True while mapIconObserver is registered with the bus, so that reattaching does not register
     * it a second time.
     */
    private boolean mapIconObserved;

    public MapView(@NonNull Context context) {
        this(context, null);
    }

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs,
                   int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void release() {
        super.release();
        LiveEventBus.get("action_map_icon", String.class).removeObserver(mapIconObserver);
        // Clearing the flag lets the next initView register the observer again after a release.
        mapIconObserved = false;
    }

    /**
     * This runs on every attach; docker_map is inflated only once, while a view detached and
     * reattached registers the touch listener again.
     */
    public final void initView(Context context) {
        // A null iconView marks the layout as not yet inflated. Without this check each attach
        // would add another docker_map layout into this view.
        if (iconView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View homeLayout = inflater.inflate(R.layout.docker_map, this);
            iconView = homeLayout.findViewById(R.id.icon);
        }
        TouchFeedbackAnimator.create().setAnimTouchListener(this);
        setOnClickListener(this);
        if (!mapIconObserved) {
            mapIconObserved = true;
            // Sticky observation replays the last posted package at registration. If a package was
            // already posted, onMapIconChanged runs here and shows the dialog.
            LiveEventBus.get("action_map_icon", String.class).observeStickyForever(mapIconObserver);
        }
        // The icon is also set from MapConfigManager. When it returns null, the icon keeps
        // whatever it already had.
        String currentMapPkg = MapConfigManager.getInstance().getCurrentMapPkg();
        if (currentMapPkg != null) {
            LogUtils.d(TAG, "init map icon pkg=" + currentMapPkg);
            setMapIcon(currentMapPkg);
        }
    }

    public final void setMapIcon(String pkgName) {
        // Called before the first attach, this does nothing, because iconView is only created in
        // initView.
        if (iconView == null) {
            return;
        }
        // When no icon drawable comes back for the package, the bundled default map icon is shown.
        Drawable drawable = AppListUtil.getAppIcon(getContext(), pkgName);
        if (drawable != null) {
            iconView.setImageDrawable(drawable);
        } else {
            iconView.setImageResource(R.drawable.app_icon_default_map);
        }
    }

    public final Observer<String> mapIconObserver = this::onMapIconChanged;

    private void onMapIconChanged(String pkgName) {
        // Null events are dropped. Every non-null package, including the sticky replay on
        // registration, also shows the map key dialog.
        if (pkgName != null) {
            setMapIcon(pkgName);
            MapKeyDialogManager.showMapKeyDialog(getContext());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initView(getContext());
    }

    @Override
    public void onClick(View v) {
        LogUtils.d(TAG, "onClick");
        // Only clicks delivered for this view's own id start navigation.
        if (v.getId() == getId()) {
            MapNavigationParams mapParams = new MapNavigationParams(
                    null,
                    IDisplayStackManager.MyDisplayType.BIG_MAP,
                    INavigationRouting.NavigationFrom.FROM_DOCKER,
                    false,
                    v);
            // The listener captures this final reference, so it reads the params' display type
            // after the routing task has run.
            final MapNavigationParams params = mapParams;
            params.setTaskResultObserver(new BaseDisplayWrapper.IDisplayEventControl.DisplayEventListener() {
                @Override
                public void onTaskStart(BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask task) {
                }

                @Override
                public void onTaskComplete(BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask task) {
                    Object fullScreenMap = MapDisplayStackManager.getInstance()
                            .getTopDisplayWithClass(FullScreenMapWindows.class);
                    // Set to true exactly when the display stack returns no FullScreenMapWindows
                    // display.
                    boolean fullMapIsShow = fullScreenMap == null;
                    LogUtils.d(TAG, "startMinMap jump to card fullMapIsShow=" + fullMapIsShow);
                    // All three must hold: the active fragment is not the home card, the params'
                    // display type reads CARD_MIN_MAP after the task, and the stack returned no
                    // FullScreenMapWindows. The params were built with BIG_MAP, so the jump needs
                    // that type to have changed by completion.
                    if (!"home_card_v2_fragment".equals(UCarFragmentManager.getmActiveFragmentTag())
                            && params.getDisplayType() == IDisplayStackManager.MyDisplayType.CARD_MIN_MAP
                            && fullMapIsShow) {
                        LogUtils.d(TAG, "startMinMap jump to home card");
                        UCarFragmentManager.getInstance().jumpTo("home_card_v2_fragment");
                    }
                }
            });
            NavigationRouting.getInstance().go(params);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the touch feedback that initView registers. The next attach registers it again.
        TouchFeedbackAnimator.create().removeTouchEventAnim(this);
    }
}
