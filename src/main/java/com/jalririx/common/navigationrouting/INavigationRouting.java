/*
 * Contract for the navigation router. Callers ask which package is on top or focused, push any
 * NavigationParams subtype through go, and pop with goBack or goBackAll, while NavigationFrom tags
 * where a request came from. ImplHolder lazily fetches the router by calling
 * NavigationRouting.getInstance through reflection and caches it in a static field.
 */
package com.jalririx.common.navigationrouting;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.navigationrouting.NavigationRouting;

public interface INavigationRouting {
    /**
     * 导航来源定义
     */
    enum NavigationFrom {
        FROM_DOCKER,             // 来自 Docker
        FROM_CARD_MIN_MAP,       //来自小地图卡片
        FROM_BIG_MAP,            //来自大地图
        FROM_APP_PAGE_LIST,      //来自应用列表页
        FROM_HOME_ACTIVITY,      //来自主页 Activity
        FROM_FIRST_INIT,         //首次初始化
        FROM_AUTO_MAP_CRUSE,     //来自地图巡航
        FROM_XIAO_AI,            //小爱触发
        FROM_POI_INFO_FLOW,      //来自 POI 信息流
        FROM_DATA_BUS_CLIENT,    //来自数据通道客户端
        FROM_MIN_WINDOW,         //来自小窗口
    }

    // ImplHolder类，用于获取INavigationRouting的唯一实例
    class ImplHolder {
        public static INavigationRouting instance;

        // 获取INavigationRouting实例的方法
        public static INavigationRouting getImpl() {
            try {
                // 如果已经初始化，则直接返回
                if (instance != null) {
                    return instance;
                }
                // 先访问 NavigationRouting，再通过反射调用其 getInstance 方法
                int defaultValue = NavigationRouting.DEFAULT_VALUE;
                // getMethod finds only public methods and invoke(null) works only for a static
                // one, so getInstance must be public, static and take no arguments. Otherwise the
                // exception is logged and instance stays null.
                instance = (INavigationRouting) NavigationRouting.class.getMethod("getInstance").invoke(null);
            } catch (Exception e) {
                LogUtils.error("INavigationRouting", "getImpl", e);
            }
            // Returns null when the lookup failed; because instance is still null, the next call
            // tries the lookup again.
            return instance;
        }
    }

    @MainThread
    @Nullable
    String getTopPackageName();

    @MainThread
    @Nullable
    String getFocusVisiblePackageName();

    @MainThread
    boolean isThirdPartyOnTop();

    /**
     * @param goParams 导航参数
     */

    <T extends NavigationParams> void go( T goParams);

    boolean goBack();
    void goBackAll(boolean b);
}
