/*
 * Contract for the display stack manager that dialogs and floating windows push themselves onto
 * and pop from, plus the enums those displays use. getInstance3 returns one implementation that
 * ManagerLoader finds by reflection and caches in a static field.
 */
package com.jalririx.common.display;

import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.navigationrouting.NavigationParams;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.wms.MapDisplayStackManager;

public interface IDisplayStackManager {
    enum MyDisplayType {
        NONE,
        CAR_PARENT,
        CARD_MIN_MAP,
        BIG_MAP,
        EMBEDDING_APP;
    }

    enum StateType {
        START,
        FINISH,
        RESUME,
        STOP;
    }

    DisplayStack getTopWindowFocusDisplay(boolean isBigMap, int stackId, float x, float y);

    public static IDisplayStackManager getInstance3 (){
        return ManagerLoader.loadImplementation();
    }

    public boolean pop(DisplayStack display);

    public void push(DisplayStack display, NavigationParams params);


    class ManagerLoader{
        public static IDisplayStackManager instance;
        /**
         *  单例返回；反射入口
         */
        public static IDisplayStackManager loadImplementation() {
            try {
                if (instance != null){
                    return instance;
                }
                // reading a static field loads and initializes the manager class first
                int launcherType = MapDisplayStackManager.NO_TYPE;
                // Calls the static getInstance of MapDisplayStackManager by reflection. If this
                // throws, the error is logged and null is returned, and instance stays null, so
                // the next call tries again.
                instance = (IDisplayStackManager) MapDisplayStackManager.class.getMethod("getInstance").invoke(null);
            } catch (Exception e) {
                LogUtils.logException("MapDisplayStackManager", "getImpl", e);
            }
            return instance;
        }
    }
}
