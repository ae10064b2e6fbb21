/*
 * Base for a music card group whose content depends on map and navigation state: subclasses
 * implement refresh, and the base calls it whenever that state may have changed. While attached,
 * it listens to navigation status changes from MapConfigManager and to three event bus channels:
 * map item shown, map exited and page changed. Each of these leads to refresh, but the page event
 * does so only for the home card v2 page. It draws itself as a flat, transparent container instead
 * of the parent's styled card and always reports WEIGHT_3A. Its small helpers change a view's
 * height or visibility only when the value differs.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.map.MapConfigManager;
import com.lorvalix.map.UCarMapInfo;

import com.jeremyliao.liveeventbus.LiveEventBus;

import androidx.lifecycle.Observer;

import app.lorroto.MapInfoCache;

import theme.ThemeUtils;

public abstract class AbsMusicGroupCard extends BaseCardView {
    public AbsMusicGroupCard(Context context) {
        super(context);
    }

    /**
     * Each observer only forwards to a final handler method, so subclasses cannot change how bus
     * events are handled, only what refresh does.
     */
    private final Observer<UCarMapInfo> mapItemShowObserver = event -> onMapItemShow(event);
    private final Observer<String> mapExitedObserver = event -> onMapExited(event);
    private final Observer<String> pageChangedObserver = event -> onPageChanged(event);
    
    /**
     * Any navigation status change refreshes the card, whatever the package and whether navigation
     * started or stopped.
     */
    public final MapConfigManager.MapConfigListener mapListener = new MapConfigManager.MapConfigListener() {
        @Override
        public void onNavStatusChanged(String packageName, boolean isNav) {
            refresh();
        }
    };

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void applyCardStyle() {
        // Replaces the parent's styling with a flat look: no radius, shadow or padding, a cleared
        // container and a transparent background, whatever style the user has chosen.
        setRadius(0);
        setElevation(0);
        setCardElevation(0);
        setPreventCornerOverlap(false);
        setUseCompatPadding(false);
        setContentPadding(0, 0, 0, 0);
        ThemeUtils.clearContainer(this);
        setCardBackgroundColor(getContext().getColor(R.color.transparent));
    }
    
    public abstract void refresh();

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_3A;
    }
    
    /**
     * Encodes the current map state for subclasses: 0 when the cache holds no map info, 1 when map
     * info exists without a crossing icon, and 2 when a crossing icon is present.
     */
    public int getTargetState() {
        UCarMapInfo mapInfo = MapInfoCache.getInstance().getCurrentMapInfo();
        if (mapInfo == null) {
            return 0;
        }
        return mapInfo.getCrossingIcon() == null ? 1 : 2;
    }

    public void setViewHeight(View view, int height) {
        if (view == null) return;
        // Assumes the view's layout params are MarginLayoutParams, since the cast throws
        // otherwise. Params are set again only when the height differs, so an unchanged height
        // asks for no new layout.
        MarginLayoutParams params = (MarginLayoutParams)view.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    public void setViewVisibility(View view, int visibility) {
        if (view == null) return;
        // Skips setVisibility when the value is unchanged, so repeated refreshes leave the view
        // alone.
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach rather than in the constructor means a card that is off screen
        // gets no refreshes.
        MapConfigManager.getInstance().addListener(mapListener);
        // The bus observers, like the map listener, are paired with their removal on detach.
        LiveEventBus.get("map_item_show_event", UCarMapInfo.class).observeForever(mapItemShowObserver);
        LiveEventBus.get("map_exited_event", String.class).observeForever(mapExitedObserver);
        LiveEventBus.get("page_changed_event", String.class).observeForever(pageChangedObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MapConfigManager.getInstance().removeListener(mapListener);
        // The same observer instances given to observe are removed here.
        LiveEventBus.get("map_item_show_event", UCarMapInfo.class).removeObserver(mapItemShowObserver);
        LiveEventBus.get("map_exited_event", String.class).removeObserver(mapExitedObserver);
        LiveEventBus.get("page_changed_event", String.class).removeObserver(pageChangedObserver);
    }

    public final void onMapItemShow(UCarMapInfo event) {
        refresh();
    }

    public final void onMapExited(String packName) {
        LogUtils.d("AbsMusicGroupCard", "handleExitNav " + " packName:" + packName);
        refresh();
    }

    public final void onPageChanged(String event) {
        LogUtils.d("AbsMusicGroupCard", "handleExitNav " + " packName:" + event);
        // TextUtils.equals tolerates null, so a null or any other page name simply causes no
        // refresh.
        if (TextUtils.equals("home_card_v2_fragment", event)) {
            refresh();
        }
    }
}
