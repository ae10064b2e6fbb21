/*
 * Keeps the base and current responsive states and builds them from the context and its window
 * info; subclasses supply getContext and may override the two configuration hooks.
 */
package miuix.responsive.page.manager;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Objects;

import factory.ResponsiveStateFactory;

import state.ResponsiveState;

import window.WindowUtils;

/**
 * 响应式状态管理器
 */
public abstract class ResponsiveStateHolder {
    /**
     * Set to true in the static block; while it is false, the manager's configuration methods
     * return at once.
     */
    public static boolean responsiveEnabled;
    /**
     * 基准状态，实现 Responsive Base
     */
    public final ResponsiveState baseState = new ResponsiveState();
    public ResponsiveState currentState;

    static {
        responsiveEnabled = true;
    }

    public static boolean getResponsiveEnabled() {
        return responsiveEnabled;
    }

    /**
     * 创建初始状态
     */
    public ResponsiveState createState() {
        return ResponsiveStateFactory.create(getContext(), WindowUtils.getWindowInfo(getContext()));
    }

    /**
     * 根据新 Configuration 创建状态
     */
    public ResponsiveState createStateForConfig(Configuration newConfig) {
        return ResponsiveStateFactory.createForConfiguration(getContext(), WindowUtils.getWindowInfo(getContext()), newConfig);
    }

    public abstract Context getContext();

    public boolean isSameState(ResponsiveState newState, ResponsiveState state) {
        // Objects.equals treats two nulls as equal and one null as different; otherwise
        // ResponsiveState.equals decides.
        return Objects.equals(newState, state);
    }

    /**
     * 可以让子类初始化一些属性，再接受新属性进行状态的判定与派发
     *
     * @param newConfig 新 Configuration
     */
    public void prepareConfiguration(Configuration newConfig) {

    }

    /**
     * 获取 Configuration 后同步状态判定
     */
    public void applyConfiguration(Configuration newConfig) {
        // 子类覆写
    }
}
