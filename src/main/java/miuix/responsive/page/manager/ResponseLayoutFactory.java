/*
 * Inflater factory that reports each view created with a parent to a BaseResponseStateManager
 * before the base factory creates it.
 */
package miuix.responsive.page.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import inflate.BaseLayoutFactory;

/**
 * 拦截 Factory2 的 View 创建事件
 */
public class ResponseLayoutFactory extends BaseLayoutFactory {
    public final WeakReference<BaseResponseStateManager> managerRef;

    /**
     * 拦截 Factory2 的 View 创建事件
     */
    public ResponseLayoutFactory(BaseResponseStateManager manager) {
        // The manager is held weakly, so the factory left on the inflater does not keep it alive;
        // after it is collected, views are only passed through.
        this.managerRef = new WeakReference<>(manager);
    }

    @Override
    public void setOriginalFactory(LayoutInflater.Factory2 factory2) {
        super.setOriginalFactory(factory2);
    }

    @Override
    @Nullable
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        BaseResponseStateManager manager = managerRef.get();
        // Views without a parent, such as the root of an inflation, are not parsed.
        if (manager != null && parent != null) {
            manager.parseAttributes(context, parent, attrs, name);
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // This overload has no parent, so views created through it are never parsed.
        return super.onCreateView(name, context, attrs);
    }
}
