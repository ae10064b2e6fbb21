/*
 * Provides static D-pad focus handling for the media screens. Each setup method makes a view
 * focusable, installs a focus listener that swaps backgrounds or tints and animates, installs a
 * key listener that routes arrow and centre keys, and stores the view in a static weak reference.
 * Key handlers read those references to move focus between views that do not hold each other: from
 * source items down into the media list, from the last item right to the card, or from the list
 * edge up to the back button or indicator. Once a view is collected or clearRefs has run, every
 * getter returns null for it.
 */
package app.media;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.media.view.MediaItemRecyclerVIew;

import java.lang.ref.WeakReference;

import car.ui.FocusDrawableUtil;
import car.ui.FocusKeyListener;
import focus2.DockDirectionUtils;
import focus2.UcarFocusChangeListener;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 媒体模块焦点管理帮助类。
 * <p>
 * 功能涵盖媒体列表焦点处理、卡片焦点监听、按键事件分发、焦点复原以及焦点动画等逻辑，
 * 提供统一的静态工具方法，便于在 UI 层直接调用。
 * </p>
 */
public final class MediaFocusHelper {

    /**
     * Only read and written through setFocusEnabled and isFocusEnabled; the key handlers in this
     * class do not consult it.
     */
    public static boolean focusEnabled = false;

    /**
     * Weak references let the views be collected with their screens without any unregister step;
     * read them through dereference or the getters.
     */
    public static WeakReference<View> mediaRecyclerRef;
    public static WeakReference<View> cardViewRef;
    /**
     * Page item activated with the centre key, remembered so the list back button can return focus
     * to it.
     */
    public static WeakReference<View> lastFocusedRef;
    public static WeakReference<View> indicatorViewRef;
    public static WeakReference<View> mediaListBackViewRef;
    public static WeakReference<View> playBackViewRef;
    public static WeakReference<View> controlPlayListViewRef;
    public static WeakReference<View> errorViewRef;

    /**
     * 设置/取消焦点启用状态。
     */
    public static void setFocusEnabled(boolean enabled) {
        focusEnabled = enabled;
    }

    /**
     * 绑定媒体列表，以及处理边缘焦点的逻辑。
     *
     * @param recyclerView 媒体列表
     */
    public static void setMediaRecyclerView(@Nullable MediaItemRecyclerVIew recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // The list itself is made unfocusable so focus lands on its children, and its edge
        // listener is routed to onMediaEdgeFocus.
        recyclerView.setFocusable(false);
        mediaRecyclerRef = new WeakReference<>(recyclerView);
        recyclerView.setOnEdgeFocusListener(MediaFocusHelper::onMediaEdgeFocus);
    }

    /**
     * 卡片焦点变化监听，负责背景色和焦点方向处理。
     *
     * @param card 目标卡片
     */
    public static void setupCardFocus(@Nullable CardView card) {
        if (card == null) {
            // A null card clears the stored reference, so right from the last source item then
            // finds no card to focus.
            cardViewRef = null;
            return;
        }
        card.setFocusable(true);
        cardViewRef = new WeakReference<>(card);

        card.setOnFocusChangeListener(new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                // Background colour switches between the focused colour and the translucent
                // default on each focus change.
                card.setCardBackgroundColor(ContextCompat.getColor(
                        v.getContext(),
                        hasFocus ? R.color.focused_color : R.color.color_33000000)
                );
                // Direction value 4 is set only while navigation mode is on.
                if (hasFocus && isFocusMode()) {
                    DockDirectionUtils.setDockEnterDirection(card, 4);
                }
            }
        });

        // Centre and other keys for the card go through onCardKey.
        card.setOnKeyListener((view, keyCode, event) -> onCardKey(card, view, keyCode, event));
    }

    /**
     * 音源列表项焦点监听，统一处理按键导航。
     *
     * @param itemView  子 View
     * @param index     当前位置
     * @param itemCount 子项总数
     */
    public static void setupItemFocus(@Nullable View itemView,
                                      final int index,
                                      final int itemCount) {
        if (itemView == null) {
            return;
        }

        // Only the first item becomes the default focus target.
        if (index == 0) {
            itemView.setFocusedByDefault(true);
        }

        itemView.setFocusable(true);
        itemView.setOnFocusChangeListener(
                new UcarFocusChangeListener() {
                    @Override
                    public void onFocusChanged(View view, boolean isFocused) {
                        if (isFocused) {
                            // 设置聚焦背景
                            itemView.setBackgroundResource(
                                    FocusDrawableUtil.getFocusedBgSolidId()
                            );
                            // Focusing an item also clicks it, so moving across items with arrow
                            // keys selects each one in turn.
                            itemView.performClick();
                            // Unlike the card, direction value 3 is set only when navigation mode
                            // is off, and only for the first item.
                            if (!isFocusMode() && index == 0) {
                                DockDirectionUtils.setDockEnterDirection(itemView, 3);
                            }
                        } else {
                            // 清除背景（恢复默认）
                            itemView.setBackground(null);
                        }
                    }
                }
        );

        // FocusKeyListener receives the focus listener read back from the view, so the listener
        // above must be installed before this line.
        itemView.setOnKeyListener(
                new FocusKeyListener(itemView.getOnFocusChangeListener()) {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only key-down presses are routed here; key-up events go straight to the
                        // base listener.
                        if (event.getAction() != KeyEvent.ACTION_DOWN) {
                            return super.onKey(v, keyCode, event);
                        }
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                if (handleUpFocus(v, index)) {
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // Centre and down both jump into the media list, and the press is
                                // consumed even when the list is hidden.
                                return handleDownFocus();
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                if (handleLeftFocus(v, index)) {
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                if (handleRightFocus(v, index, itemCount)) {
                                    return true;
                                }
                                break;
                            default:
                                break;
                        }
                        // Presses the helpers did not consume fall through to the base
                        // FocusKeyListener.
                        return super.onKey(v, keyCode, event);
                    }
                }
        );
    }

    /**
     * 为普通 View 注册焦点及点击事件。
     *
     * @param view     目标 View
     * @param listener 自定义焦点监听
     */
    public static void bindFocusListener(@Nullable View view,
                                         @Nullable View.OnFocusChangeListener listener) {
        if (view == null) {
            return;
        }
        // Only the centre key is handled here; the look on focus is left to the caller's listener.
        view.setFocusable(true);
        view.setOnFocusChangeListener(listener);
        view.setOnKeyListener(
                (v, keyCode, event) -> handleItemKey(view, v, keyCode, event)
        );
    }

    /**
     * 根据焦点状态应用颜色与动画。
     *
     * @param target  目标 View
     * @param hasFocus 是否获得焦点
     */
    public static void applyFocusStyle(@NonNull View target, boolean hasFocus) {
        // Tints white and sets the focused background when focused; the same call with false
        // reverts both.
        FocusDrawableUtil.applyTintAndBackground(
                target,
                R.color.white,
                FocusDrawableUtil.getFocusedBgSolidId(),
                hasFocus
        );
        FocusAnimatorHelper.animateFocus(target, hasFocus);
    }

    /**
     * 是否处于导航模式。
     */
    public static boolean isNavigationEnabled() {
        return DockFocusManager.getInstance().isNavigationMode();
    }

    /**
     * 设置控制页播放列表 View 的焦点监听与按键处理。
     *
     * @param playListView 控制顶栏列表按钮
     */
    public static void setControlPlayListFocus(@Nullable View playListView) {
        if (playListView == null) {
            return;
        }
        controlPlayListViewRef = new WeakReference<>(playListView);
        playListView.setFocusable(true);
        // The method reference matches OnFocusChangeListener's (View, boolean) signature.
        playListView.setOnFocusChangeListener(MediaFocusHelper::applyFocusStyle);
        playListView.setOnKeyListener(
                (view, keyCode, event) -> onControlPlayListKey(view, keyCode, event)
        );
    }

    /**
     * 设置媒体列表空布局的焦点样式。
     */
    public static void setErrorViewFocusListener(@Nullable View errorView) {
        // A null view clears errorViewRef, so getCurrentFocusView falls back to the back button or
        // indicator.
        if (errorView == null) {
            errorViewRef = null;
            return;
        }

        errorViewRef = new WeakReference<>(errorView);
        // The empty view takes default focus so a retry can be started with the centre key at
        // once.
        errorView.setFocusedByDefault(true);
        errorView.setFocusable(true);
        errorView.setOnFocusChangeListener(new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                if (hasFocus) {
                    errorView.setBackgroundResource(
                            FocusDrawableUtil.getFocusedBgSolidId()
                    );
                } else {
                    errorView.setBackgroundResource(R.drawable.media_empty_retry_bg);
                }
            }
        });
        UcarFocusManager.setOnCenterKetEvent(errorView);
    }

    /**
     * 记录指示器 View。
     */
    public static void setIndicatorViewView(@NonNull View indicatorViewView) {
        // No null check; the parameter is declared non-null.
        indicatorViewRef = new WeakReference<>(indicatorViewView);
    }

    /**
     * 设置媒体列表返回按钮的焦点监听及按键处理。
     */
    public static void setMediaListBackViewListener(@Nullable View mediaListBackView) {
        if (mediaListBackView == null) {
            return;
        }
        mediaListBackViewRef = new WeakReference<>(mediaListBackView);
        mediaListBackView.setFocusable(true);
        mediaListBackView.setOnFocusChangeListener(
                new UcarFocusChangeListener() {
                    @Override
                    public void onFocusChanged(View view, boolean isFocused) {
                        if (isFocused) {
                            mediaListBackView.setBackgroundResource(
                                    R.drawable.back_image_focus_drawable
                            );
                        } else {
                            // 清除背景（恢复默认）
                            mediaListBackView.setBackground(null);
                        }

                        // Animation runs on both gaining and losing focus, so the view scales back
                        // when focus leaves.
                        FocusAnimatorHelper.animateFocus(mediaListBackView, isFocused);
                    }
                }
        );
        mediaListBackView.setOnKeyListener(
                (v, keyCode, event) -> onMediaBackKey(v, keyCode, event)
        );
    }

    /**
     * 设置播放控制页返回按钮的焦点监听及按键处理。
     *
     * @param mediaPlayFragmentBack 返回按钮
     */
    public static void setMediaPlayFragmentBackFocus(@Nullable View mediaPlayFragmentBack) {
        if (mediaPlayFragmentBack == null) {
            return;
        }
        // 不作为默认焦点
        mediaPlayFragmentBack.setFocusedByDefault(false);
        // Stored so getPlayBackView can return it to other code.
        playBackViewRef = new WeakReference<>(mediaPlayFragmentBack);

        mediaPlayFragmentBack.setOnFocusChangeListener(
                new UcarFocusChangeListener() {
                    @Override
                    public void onFocusChanged(View view, boolean isFocused) {
                        FocusDrawableUtil.applyTintAndBackground(
                                mediaPlayFragmentBack,
                                R.color.white,
                                R.drawable.back_image_focus_drawable,
                                isFocused
                        );
                        FocusAnimatorHelper.animateFocus(mediaPlayFragmentBack, isFocused);
                    }
                }
        );

        mediaPlayFragmentBack.setOnKeyListener((v, keyCode, event) ->
                handlePlayBackKey(mediaPlayFragmentBack, v, keyCode, event));
    }

    /**
     * 返回是否启用自定义焦点逻辑。
     */
    public static boolean isFocusEnabled() {
        return focusEnabled;
    }

    /**
     * 恢复上一次记录的焦点。
     */
    public static void restoreLastFocus() {
        // Two early returns: nothing was remembered, or the remembered view has been collected.
        if (lastFocusedRef == null) {
            return;
        }

        View lastFocused = lastFocusedRef.get();
        if (lastFocused == null) {
            return;
        }

        // The reference is cleared 500 ms after the request, so a remembered item is restored once
        // rather than on every later back press.
        lastFocused.requestFocus();

        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This reads the field when the task runs. If clearRefs has set it to null in the
                // meantime, there is nothing to clear.
                if (lastFocusedRef != null) {
                    lastFocusedRef.clear();
                }
            }
        }, 500);
    }

    /**
     * 若 View 可见，则请求焦点；指示器标题会先被点击。
     *
     * @param view 目标视图
     */
    public static void requestFocusIfShown(@Nullable View view) {
        if (view == null) {
            return;
        }
        // isShown is false if the view or any ancestor is not visible or the view is detached.
        if (!view.isShown()) {
            return;
        }
        // Pager titles are clicked before they take focus so their click handler runs first.
        if (isPagerTitleView(view)) {
            view.performClick();
        }
        view.requestFocus();
    }

    /**
     * 清除缓存的 View 引用（错误页引用除外）。
     */
    public static void clearRefs() {
        // focusEnabled is left unchanged by this reset.
        mediaRecyclerRef = null;
        cardViewRef = null;
        lastFocusedRef = null;
        indicatorViewRef = null;
        mediaListBackViewRef = null;
        playBackViewRef = null;
        controlPlayListViewRef = null;
    }

    /**
     * 当媒体列表持有焦点时，将焦点移回指示器。
     */
    public static boolean focusIndicatorIfLost() {
        View mediaRecyclerView = getMediaRecyclerView();
        View indicatorView = getIndicatorView();
        if (mediaRecyclerView == null || indicatorView == null) {
            return false;
        }

        // All three must hold: indicator on screen, indicator not already holding focus, and focus
        // somewhere inside the media list.
        boolean needRestore = indicatorView.isShown()
                && !indicatorView.hasFocus()
                && mediaRecyclerView.hasFocus();
        if (needRestore) {
            if (lastFocusedRef != null) {
                // Forgetting the remembered item means a later restoreLastFocus does nothing.
                lastFocusedRef.clear();
            }
            return indicatorView.requestFocus();
        }
        return false;
    }

    /**
     * Up and left are consumed with a shake, so focus cannot leave the back button in those
     * directions; down and right return false so default focus search handles them. Centre clicks
     * only on key-down but consumes both down and up events.
     */
    public static boolean handlePlayBackKey(
            View selfView, View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                FocusAnimatorHelper.shakeView(selfView, FocusAnimatorHelper.Direction.UP);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                FocusAnimatorHelper.shakeView(selfView, FocusAnimatorHelper.Direction.LEFT);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    v.performClick();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Only views tagged "page_item_view" are remembered, and the stored view is selfView, the one
     * the listener was bound to.
     */
    public static boolean handleItemKey(View selfView, View v, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                v.performClick();
                if ("page_item_view".equals(v.getTag())) {
                    lastFocusedRef = new WeakReference<>(selfView);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the live reference itself, not the view; callers must call get and handle null.
     */
    public static WeakReference getLastFocusedRef() {
        return lastFocusedRef;
    }

    /**
     * Index 0 consumes the key so focus never moves above the first item. Otherwise focus goes to
     * the previous sibling by position in the parent; for example, a child at position 2 sends
     * focus to child 1. Position 0 returns false so the base listener handles it. Same steps as
     * handleLeftFocus.
     */
    private static boolean handleUpFocus(View v, int index) {
        if (index == 0) {
            return true;
        }
        if (!(v.getParent() instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) v.getParent();
        int position = parent.indexOfChild(v);
        if (position > 0) {
            parent.getChildAt(position - 1).requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Always returns true, so down and centre never reach default handling even when the list is
     * missing or hidden.
     */
    private static boolean handleDownFocus() {
        MediaItemRecyclerVIew recyclerView = getMediaRecyclerView();
        if (recyclerView != null && recyclerView.isShown()) {
            UcarFocusManager.focusRecyclerViewOnFirstItem(recyclerView);
        }
        return true;
    }

    /**
     * Index 0 consumes the key; otherwise moves to the previous sibling in the parent, as in
     * handleUpFocus.
     */
    private static boolean handleLeftFocus(View v, int index) {
        if (index == 0) {
            return true;
        }
        if (!(v.getParent() instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) v.getParent();
        int position = parent.indexOfChild(v);
        if (position > 0) {
            parent.getChildAt(position - 1).requestFocus();
            return true;
        }
        return false;
    }

    /**
     * The last item hands focus to the stored card; with 4 items, index 3 goes to the card. The
     * key is consumed even when the card is gone or hidden, because requestFocusIfShown then does
     * nothing.
     */
    private static boolean handleRightFocus(View v, int index, int itemCount) {
        if (index == itemCount - 1) {
            requestFocusOnView(dereference(getCardRef()));
            return true;
        }
        if (!(v.getParent() instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) v.getParent();
        int position = parent.indexOfChild(v);
        // Moves to the next sibling when one exists; at the last child, false passes the key to
        // the base listener.
        if (position < parent.getChildCount() - 1) {
            parent.getChildAt(position + 1).requestFocus();
            return true;
        }
        return false;
    }

    public static WeakReference getCardRef() {
        return cardViewRef;
    }

    public static void requestFocusOnView(@Nullable View view) {
        requestFocusIfShown(view);
    }

    /**
     * Same value as isNavigationEnabled.
     */
    public static boolean isFocusMode() {
        return isNavigationEnabled();
    }

    @Nullable
    public static View getIndicatorView() {
        return dereference(indicatorViewRef);
    }

    @Nullable
    public static MediaItemRecyclerVIew getMediaRecyclerView() {
        // The instanceof check also yields null when the reference has been collected, since null
        // is not an instance.
        if (mediaRecyclerRef == null) {
            return null;
        }
        View targetView = dereference(mediaRecyclerRef);
        return targetView instanceof MediaItemRecyclerVIew
                ? (MediaItemRecyclerVIew) targetView
                : null;
    }

    /**
     * Null-safe: returns null for a missing reference or a collected view.
     */
    @Nullable
    public static View dereference(@Nullable WeakReference<View> reference) {
        return reference == null ? null : reference.get();
    }

    /**
     * Picks by priority: the error view if shown, else the back button if shown, else the
     * indicator, which is returned without a shown check and may be null.
     */
    @Nullable
    public static View getCurrentFocusView() {
        View errorView = dereference(errorViewRef);
        View backView = getMediaListBackView();
        if (errorView != null && errorView.isShown()) {
            return errorView;
        }
        if (backView != null && backView.isShown()) {
            return backView;
        }
        return getIndicatorView();
    }

    @Nullable
    public static View getLastFocusedView() {
        return dereference(lastFocusedRef);
    }

    @Nullable
    public static View getMediaListBackView() {
        return dereference(mediaListBackViewRef);
    }

    @Nullable
    public static View getPlayBackView() {
        return dereference(playBackViewRef);
    }

    @Nullable
    public static View getControlPlayListView() {
        return dereference(controlPlayListViewRef);
    }

    /**
     * Pager titles are those from the magicindicator library, which requestFocusIfShown clicks
     * first.
     */
    public static boolean isPagerTitleView(View targetView) {
        return targetView instanceof CommonPagerTitleView;
    }

    /**
     * Centre clicks the card on key-down and consumes both events; any other key is consumed
     * exactly when isDownOrRight returns true for the event.
     */
    public static boolean onCardKey(CardView card, View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                card.performClick();
            }
            return true;
        }
        return UcarFocusManager.isDownOrRight(event);
    }

    /**
     * Centre clicks on key-down and is consumed; other keys return false for default focus search.
     */
    public static boolean onControlPlayListKey(View target, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                target.performClick();
            }
            return true;
        }
        return false;
    }

    /**
     * Back button first: if isUpOrLeft holds and the back button is shown, focus goes there;
     * otherwise only an up key moves to the indicator. Example: up with the back button hidden
     * goes to the indicator, while left with it hidden does nothing.
     */
    public static void onMediaEdgeFocus(View view, KeyEvent event) {
        View backView = getMediaListBackView();
        if (UcarFocusManager.isUpOrLeft(event)
                && backView != null
                && backView.isShown()) {
            requestFocusIfShown(backView);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            requestFocusIfShown(getIndicatorView());
        }
    }

    /**
     * Down and right send focus to the list's first item. Up and left are consumed so focus stays
     * on the back button.
     */
    public static boolean onMediaBackKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                UcarFocusManager.focusRecyclerViewOnFirstItem(getMediaRecyclerView());
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // After the click, focus returns to the remembered page item. The centre key is
                // consumed so default handling does not click again.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    v.performClick();
                    restoreLastFocus();
                }
                return true;
            default:
                return false;
        }
    }
}
