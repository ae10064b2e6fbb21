/*
 * Relays thermal level codes to at most one registered ThermalListener, held by a lazily built
 * singleton. setListener replaces any earlier listener, clearListener removes it, and notifyLevel
 * does nothing while none is set.
 */
package com.jalririx.common.device;

public class ThermalStateDispatcher {

    public ThermalListener listener;

    /**
     * 热保护状态变化监听器
     */
    public interface ThermalListener {

        /**
         * 温度变化或热档位变化
         */
        void onLevelChanged(int levelFlag);
    }

    public static ThermalStateDispatcher getInstance() {

        return SingletonHolder.INSTANCE;
    }

    public static final class SingletonHolder {

        public static final ThermalStateDispatcher INSTANCE = new ThermalStateDispatcher();
    }

    /**
     * 通知热保护状态变更
     */
    public void notifyLevel(int level) {

        // Copying the field first means a clearListener between the null check and the call cannot
        // cause a null dereference.
        ThermalListener thermalListener = listener;
        if (thermalListener != null) {
            thermalListener.onLevelChanged(level);
        }
    }

    /**
     * 设置热保护状态变化监听器
     */
    public void setListener(ThermalListener listener) {

        this.listener = listener;
    }

    /**
     * 清除热保护状态变化监听器
     */
    public void clearListener() {

        this.listener = null;
    }
}
