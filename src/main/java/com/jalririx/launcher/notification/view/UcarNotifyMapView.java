/*
 * Shows the current map guidance on a card: direction icon, title, optional subtitle and progress.
 * The card is filled from the map info cache when built, then from bus events while attached to a
 * window, and each update goes through setData onto the main thread. The close button fades the
 * card out over 200ms and then calls the close listener. A tap on the card returns through all
 * routing levels and jumps to the home card fragment. Updates are ignored while a fade runs, and a
 * tap is ignored unless the card is fully opaque.
 */
package com.jalririx.launcher.notification.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.card.LinearProgressView;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.lorvalix.map.UCarMapInfo;

import app.lorroto.MapInfoCache;

import screen.ScreenMetrics;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class UcarNotifyMapView extends LinearLayout {
    public CardView containerView;
    public TextView titleView;
    public ImageView directionIcon;
    public TextView subTitleView;
    public ImageView closeView;
    public LinearProgressView progressView;
    public ObjectAnimator fadeAnimator;
    public CloseClickListener closeClickListener;
    /**
     * A single observer instance, so unregister removes the same reference that register added. A
     * new method reference each time would not match.
     */
    private final Observer<UCarMapInfo> mapInfoObserver = this::setData;

    public interface CloseClickListener{//顶部地图关闭按钮回调
        void onClose();
    }

    public UcarNotifyMapView(Context context) {
        super(context);
        initView(context);
    }

    public UcarNotifyMapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UcarNotifyMapView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void onCloseClick(View view) {
        fadeOutAndClose();
    }

    private void onContainerClick(View view) {
        jumpToCard();
    }

    private void updateInfo(UCarMapInfo uCarMapInfo) {
        if (uCarMapInfo == null) {
            return;
        }
        // While a fade is running, updates are ignored.
        if (isAnimating()){
            return;
        }
        progressView.setProgress(uCarMapInfo.getProgress());
        String title = uCarMapInfo.getTitle1();

        directionIcon.setImageIcon(uCarMapInfo.getDirectionIcon());
        // Without a main title, the title is built from the distance and its unit, for example
        // "300" and "m" give "300m". The subtitle joins the operation and the place.
        if (StringUtils.isEmpty(title)) {
            subTitleView.setVisibility(VISIBLE);
            title = String.format("%s%s", uCarMapInfo.getDistance(),
                    uCarMapInfo.getDistanceUnit());
            titleView.setText(title);
            String where = String.format("%s%s", uCarMapInfo.getOperation(),
                    uCarMapInfo.getWhere());
            subTitleView.setText(where);
        } else {
            subTitleView.setVisibility(GONE);
            titleView.setText(title);
        }
        // After a finished fade has left alpha at 0, the next update makes the card visible again.
        setAlpha(1f);
    }

    public final void fadeOutAndClose() {
        if (fadeAnimator != null) {
            // Listeners are removed before cancel because cancelling an Animator also fires
            // onAnimationEnd, which would otherwise call onClose for the abandoned fade.
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
            // Resets to full opacity so the new fade always runs from 1 to 0.
            setAlpha(1f);
        }
        fadeAnimator = ObjectAnimator.ofFloat(this, "alpha",
                1f, 0f);
        fadeAnimator.setDuration(200);
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(getCloseClickListener(UcarNotifyMapView.this)!=null){
                    getCloseClickListener(UcarNotifyMapView.this).onClose();
                }
            }
        });
        fadeAnimator.start();
    }

    public static CloseClickListener getCloseClickListener(UcarNotifyMapView view) {
        return view.closeClickListener;
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.ucar_map_notify_view_layout, this);
        containerView =  findViewById(R.id.container_item);
        titleView = findViewById(R.id.title_view);
        subTitleView = findViewById(R.id.sub_title_view);
        directionIcon = findViewById(R.id.image_view);
        closeView = findViewById(R.id.close_view);
        progressView =  findViewById(R.id.progress_view);
        closeView.setOnClickListener(this::onCloseClick);
        view.setOnClickListener(this::onContainerClick);
        ScreenMetrics.adaptCard(containerView);
        containerView.setRadius(ScreenMetrics.getCardRadius());
        ScreenMetrics.adaptIcon(directionIcon);
        ScreenMetrics.adaptIcon(closeView);
        ScreenMetrics.setCloseViewPadding(closeView);
        int fontSize = ScreenMetrics.getFontSize();
        ScreenMetrics.applySize(titleView,fontSize);
        ScreenMetrics.applySize(closeView,fontSize);
        ScreenMetrics.applySize(directionIcon,fontSize);
        // The listener is registered in onAttachedToWindow; the map info cache fills the view
        // immediately rather than waiting for the next event.
        UCarMapInfo mapInfo = MapInfoCache.getInstance().getCurrentMapInfo();
        setData(mapInfo);
    }

    public boolean isAnimating() {
        return fadeAnimator != null && fadeAnimator.isRunning();
    }

    public final void registerMapInfoListener(){
        LiveEventBus.get("map_item_show_event", UCarMapInfo.class)
                .observeForever(mapInfoObserver);
    }

    public final void jumpToCard() {
        // A card that is fading or has faded ignores taps.
        if(getAlpha()!=1.0f){
            LogUtils.info("UcarNotifyMapView","startToCard: isClosing = true");
            return;
        }
        // goBackAll posts its back steps to the main thread, then the jump to the home card
        // fragment follows.
        NavigationRouting.getInstance().goBackAll();
        UCarFragmentManager.jumpTo("home_card_v2_fragment");
    }

    public final void unregisterMapInfoListener(){
        LiveEventBus.get("map_item_show_event", UCarMapInfo.class)
                .removeObserver(mapInfoObserver);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerMapInfoListener();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterMapInfoListener();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setData(UCarMapInfo mapInfo) {
        // Bus events and the constructor can both call this, and every update is posted to the
        // main thread before it touches views.
        ThreadUtils.runOnMainThread(() -> {
            updateInfo(mapInfo);
        });
    }

    public  void setOnCloseClickListener(CloseClickListener listener) {
        closeClickListener = listener;
    }
}
