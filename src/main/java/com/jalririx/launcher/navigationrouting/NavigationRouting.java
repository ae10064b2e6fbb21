/*
 * Routes each navigation request to a dispatcher chosen by the exact runtime class of its params,
 * and answers questions about the top of the map display stack. One instance is built when the
 * class loads, and its constructor registers the map, embedding, dialog and float-window
 * dispatchers. Back operations take the params stored on the top display, mark them as back and
 * dispatch them, so the same dispatcher that opened a display also closes it. Package queries fall
 * back to the current map package when map params carry no package of their own.
 */
package com.jalririx.launcher.navigationrouting;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.display.BaseFloatWindowDisplayStack;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DialogNavigationParams;
import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.navigationrouting.NavigationParams;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.view.CardMinMapDisplay;
import com.jalririx.launcher.map.wms.MapDisplayStackManager;
import com.jalririx.launcher.map.wms.MapNavigationParams;
import com.jalririx.launcher.map.wms.MapStarterHelper;
import com.jalririx.launcher.minwindows.MinWindowsUtils;
import com.jalririx.launcher.miuiembedding.EmbeddingNavigationParams;
import com.jalririx.launcher.miuiembedding.MiuiEmbeddingManager;

import java.util.HashMap;

public class NavigationRouting implements INavigationRouting {

    private static final String TAG = "NavigationRouting";
    public static final int DEFAULT_VALUE = 0;
    /**
     * Created eagerly when the class is initialised, so getInstance never returns null and needs
     * no locking.
     */
    static NavigationRouting mHOLDER = new NavigationRouting();

    private NavigationRouting() {
        registerNavigationDispatcher(MapNavigationParams.class,
                new MapStarterHelper.MapNavigationRouter());
        registerNavigationDispatcher(EmbeddingNavigationParams.class,
                new MiuiEmbeddingManager.EmbeddingNavigationListener());
        registerNavigationDispatcher(DialogNavigationParams.class,
                new DialogNavigationDispatcher());
        registerNavigationDispatcher(BaseFloatWindowDisplayStack.FloatWindowNavParams.class,
                new FloatWindowNavigationDispatcher());
    }

    /**
     * Declared after the constructor, but as an instance initializer it runs before the
     * constructor body, so the registrations there find an empty map.
     */
    private final HashMap<Class<?>, NavigationDispatcher<? extends NavigationParams>>
            mDispatcherMap = new HashMap<>();

    public static NavigationRouting getInstance() {
        return mHOLDER;
    }

    @MainThread
    @Nullable
    @Override
    public String getFocusVisiblePackageName() {
        // Uses the focus-visible display rather than the top display that getTopPackageName uses,
        // so the two can give different answers.
        DisplayStack displayStack = MapDisplayStackManager.getInstance().getFocusVisibleDisplay();
        if (displayStack == null) {
            return null;
        }
        NavigationParams navParams = displayStack.getParams();
        if (navParams == null) {
            return null;
        }
        // For example, map params with no package report whatever package MapConfigManager
        // currently holds.
        if (navParams instanceof MapNavigationParams && navParams.getPkg() == null) {
            return MapConfigManager.getInstance().getCurrentMapPkg();
        }
        return navParams.getPkg();
    }

    @Override
    public <T extends NavigationParams> void go(T navigationParams) {
        if (navigationParams == null) {
            return;
        }
        LogUtils.d(TAG, "go cls:" + navigationParams.getClass()
                + " isBack=" + navigationParams.isBack()
                + " isFrom1_5ModelBack=" + navigationParams.isPending());
        // The lookup uses getClass(), not instanceof, so a subclass of a registered params type
        // finds no dispatcher unless it is registered itself.
        @SuppressWarnings("unchecked")
        NavigationDispatcher<T> navigationDispatcher =
                (NavigationDispatcher<T>) mDispatcherMap.get(navigationParams.getClass());
        if (navigationDispatcher == null) {
            LogUtils.d(TAG, "dispatcher is null params=" + navigationParams);
            return;
        }
        navigationDispatcher.go(navigationParams);

    }

    public interface NavigationDispatcher<T extends NavigationParams> {
        void go(@NonNull T navigationParams);
    }

    /**
     * 栈顶是否是第三方应用
     *
     * @return true 第三方应用 false ucar
     */

    @MainThread
    @Override
    public boolean isThirdPartyOnTop() {
        DisplayStack displayStack = MapDisplayStackManager.getInstance().getTopDisplay();
        if (displayStack == null) {
            return false;
        }
        //非Ucar就是第三方弹窗
        return displayStack.getDisplayType() != IDisplayStackManager.MyDisplayType.CARD_MIN_MAP;
    }

    /**
     * 返回true：当前在第三方应用Fragment的顶端
     * 返回false：当前是数据卡片界面，或栈为空
     * @return boolean
     */
    public boolean isTop() {
        DisplayStack displayStack = MapDisplayStackManager.getInstance().getTopDisplay();
        if (displayStack == null) {
            return false;
        }
        LogUtils.d(TAG, "displayWrapper =" + displayStack);
        return displayStack.getDisplayType() != IDisplayStackManager.MyDisplayType.CARD_MIN_MAP;
    }

    public  <T extends NavigationParams> void registerNavigationDispatcher(Class<T> cls,
            NavigationDispatcher<T> navigationListener) {
        LogUtils.d(TAG, "registerNavigationDispatcher cls:" + cls
                + " dispatcher:" + navigationListener.getClass().getSimpleName());
        // Registering the same class again replaces the earlier dispatcher. A null dispatcher
        // throws at the getClass() call in the log line above.
        mDispatcherMap.put(cls, navigationListener);
    }
    public void unregisterNavigationDispatcher(Class<?> cls) {
        mDispatcherMap.remove(cls);
    }

    /**
     * 退回上一层
     *
     * @return true 已执行返回 false 未返回
     */
    @MainThread
    @Override
    public boolean goBack() {
        // isTop is false both for an empty stack and when the card mini map is on top, so the card
        // level is never popped from here.
        if (!isTop()) {
            LogUtils.warn(TAG, "not pop");
            return false;
        }
        DisplayStack displayWrapper = MapDisplayStackManager.getInstance().getTopDisplay();

        if (displayWrapper == null) {
            LogUtils.warn(TAG, "displayWrapper is null");
            return false;
        }

        if (displayWrapper.getDisplayType() == IDisplayStackManager.MyDisplayType.CARD_MIN_MAP) {
            return false;
        }

        NavigationParams navigationParams = displayWrapper.getParams();
        if (navigationParams == null) {
            LogUtils.warn(TAG, "navigationParams is null displayWrapper="
                    + displayWrapper.getStackName());
            return false;
        }
        NavigationRouting.NavigationDispatcher<NavigationParams> navigationDispatcher =
                (NavigationRouting.NavigationDispatcher<NavigationParams>)
                        mDispatcherMap.get(navigationParams.getClass());
        if (navigationDispatcher == null) {
            return false;
        }
        // This flag is set on the params object stored in the display, so the dispatcher takes its
        // back branch, for example a dialog dismiss or a float window pop. The method reports true
        // once dispatched, whether or not the display actually left the stack.
        navigationParams.setBack(true);
        LogUtils.d(TAG, "goBack displayWrapper=" + displayWrapper.getStackName()
                + " params=" + navigationParams
                + " dispatcher=" + navigationDispatcher);
        navigationDispatcher.go(navigationParams);
        return true;
    }
    /**
     * 在主线程连续返回上一层，最多10次
     */
    public void goBackAll() {
        // Each successful goBack removes one level. For example, three third-party displays above
        // the card give three true results and then false. The cap of 10 passes stops the loop if
        // a dispatcher leaves the same display on top.
        ThreadUtils.runOnMainThread(() -> {
            int count = 0;
            while (goBack()) {
                count++;
                if (count >= 10) {
                LogUtils.error(TAG, "goBackAll: exceeded max back steps (20), force stop");
                break;
            }
            }
        });
    }

    /**
     * 获取当前界面对应的包名
     *
     * @return 包名
     */
    @MainThread
    @Nullable
    @Override
    public String getTopPackageName() {
        DisplayStack displayWrapper = MapDisplayStackManager.getInstance().getTopDisplay();

        if (displayWrapper == null) {
            return null;
        }
        NavigationParams navigationParams = displayWrapper.getParams();
        if (navigationParams == null) {
            return null;
        }
        if (navigationParams instanceof MapNavigationParams && navigationParams.getPkg() == null) {
            return MapConfigManager.getInstance().getCurrentMapPkg();
        }
        return navigationParams.getPkg();
    }


    /**
     * 获取栈顶的id
     *
     * @return 栈顶id
     */
    public int getTopDisplayId() {
        DisplayStack displayWrapper = MapDisplayStackManager.getInstance().getTopDisplay();
        if (displayWrapper == null) {
            // -1 marks an empty stack, so callers can tell it apart from a real stack id.
            return -1;
        }
        return displayWrapper.getStackId();
    }

    /**
     * 退出
     * @param isCloseMinMap 是否关闭小窗
     */
    @Override
    public void goBackAll(boolean isCloseMinMap) {
        if(isCloseMinMap) {
            LogUtils.d(TAG, "goBackAll close MinWindows");
            MinWindowsUtils.closeMinWindowsHelper();
        }
        // Makes at most 10 passes, re-reading the top display each time. It returns early on an
        // empty stack or when the top display holds no params.
        for(int index = 0; index < 10; ++index) {
            DisplayStack displayStack = MapDisplayStackManager.getInstance().getTopDisplay();
            if(displayStack == null) {
                return;
            }else if(!(displayStack instanceof CardMinMapDisplay)) {
                NavigationParams navigationParams = displayStack.getParams();
                if(navigationParams == null) {
                    return;
                }
                navigationParams.setBack(true);
                // The pending flag carries isCloseMinMap to the dispatcher along with the back
                // request.
                navigationParams.setPending(isCloseMinMap);
                // Goes through go(), so params with no registered dispatcher are logged and
                // dropped, and the same display can stay on top for the remaining passes.
                go(navigationParams);
            }
        }
    }
}
