/*
 * A dock button that shows the current media app's icon and, when clicked, launches the default
 * media app. The constructor subscribes to "action_media_icon" until release, then inflates
 * docker_media. It sets the first icon from the dock logo package, falling back to the media
 * controller's current package when that is empty. Each bus event passes its package straight to
 * setNowMediaIcon.
 */
package com.jalririx.launcher.docker.music;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;

import app.media.MediaOperationHelper;

import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.TouchFeedbackAnimator;
import com.jalririx.common.view.knob.DockIconView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.jalririx.launcher.widget.AnimClickImageView;

import animation.AppListUtil;
import animation.RecentAppHelper;

import app.media3.MediaControllerMgr;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class MediaView extends DockIconView implements View.OnClickListener {
    public final Context context;
    public AnimClickImageView iconView;

    public final Observer<String> mediaIconObserver = this::onMediaIconChanged;

    public MediaView(@NonNull Context context) {
        this(context, null);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void onMediaIconChanged(String pkg) {
        setNowMediaIcon(pkg);
    }

    @Override
    public void release() {
        // Removes the forever observer that initView added. Without this the bus keeps this view
        // reachable.
        LiveEventBus.get("action_media_icon", String.class).removeObserver(mediaIconObserver);
    }

    public final void initView() {
        // The observer is registered before iconView is assigned. An event handled in that gap
        // reaches setIconDrawable with a null view, which just returns.
        LiveEventBus.get("action_media_icon", String.class).observeForever(mediaIconObserver);
        LayoutInflater inflater = LayoutInflater.from(context);
        View mediaLayout = inflater.inflate(R.layout.docker_media, this);
        iconView = mediaLayout.findViewById(R.id.icon);
        TouchFeedbackAnimator.create().setAnimTouchListener(this);
        setOnClickListener(this);
        String pkg = MediaOperationHelper.getInstance().getDockLogoPackage();
        // A null or empty dock logo package falls back to the media controller's package.
        if (TextUtils.isEmpty(pkg)) {
            pkg = MediaControllerMgr.getInstance().getCurrentPackage();
        }
        setNowMediaIcon(pkg);
    }

    /**
     * A null view is ignored, and a null drawable shows defResId instead.
     */
    public final void setIconDrawable(ImageView imageView, Drawable drawable, int defResId) {
        if (imageView == null) {
            return;
        }
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageResource(defResId);
        }
    }

    private void setNowMediaIcon(String pkg) {
        Drawable drawable = null;
        // A null or empty package leaves drawable null, so the default music icon is shown.
        if (!TextUtils.isEmpty(pkg)) {
            drawable = AppListUtil.getAppIcon(context, pkg);
        }

        // 通话服务使用默认音乐图标
        if ("com.android.server.telecom".equals(pkg)) {
            drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.app_icon_default_music, null);
        }
        setIconDrawable(iconView, drawable, R.drawable.app_icon_default_music);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getId()) {
            // goBack runs first. The media app launch is then posted to the main handler, so it
            // runs after this click handler has returned.
            NavigationRouting.getInstance().goBack();
            ThreadUtils.getMainHandler().post(this::refreshMediaSession);
        }
    }

    private void refreshMediaSession() {
        RecentAppHelper.launchDefaultMediaAppAsync(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the touch feedback that initView set in the constructor.
        TouchFeedbackAnimator.create().removeTouchEventAnim(this);
    }
}
