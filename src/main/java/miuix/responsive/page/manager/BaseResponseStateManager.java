/*
 * Tracks views inflated under a responsive host and re-applies their per-screen-mode visibility
 * when the configuration changes. The installed ResponseLayoutFactory passes each inflated view's
 * attributes to parseAttributes. That method records orientation specs by id, hide specs under the
 * parent view, and ResponsiveView ids. Parents with hide specs get a ViewResponseState and a
 * hierarchy listener that binds specs to children as they are added. updateConfiguration builds
 * the new state and dispatches it to the root host, the registered parents and the
 * ResponsiveViews; dispatchConfigurationChange must follow to make that state the base for the
 * next comparison.
 */
package miuix.responsive.page.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.List;

import miuix.core.R;

import inflate.HierarchyChangeAdapter;
import inflate.LayoutFactoryInstaller;

import interfaces.ResponsiveHost;
import interfaces.ResponsiveView;

import reflect.ClassUtils;

import state.OrientationUtils;
import state.ResponsiveState;
import state.ScreenSpec;
import state.ScreenState;
import state.StateRegistry;

public abstract class BaseResponseStateManager extends ResponsiveStateHolder {
    public ArrayMap<View, List<ScreenSpec>> hideSpecs;
    public ArrayMap<Integer, ScreenSpec> specsById;
    public ArrayMap<Integer, ResponsiveView> responsiveViews;
    public View rootView;
    public ArrayMap<View, ViewResponseState> viewStates;
    public ResponsiveHost rootState;

    public BaseResponseStateManager(ResponsiveHost stateHolder) {
        this.rootState = stateHolder;
        if (this.rootState.getResponsiveSubject() instanceof LifecycleOwner) {
            // Only a subject that is a LifecycleOwner gets the observer that calls release on
            // destroy; for other subjects nothing here calls release.
            registerLifecycle((LifecycleOwner) this.rootState.getResponsiveSubject());
        }
        this.viewStates = new ArrayMap<>();
        this.hideSpecs = new ArrayMap<>();
        this.specsById = new ArrayMap<>();
        this.responsiveViews = new ArrayMap<>();
        // getContext is called before any subclass constructor body has run, so subclasses must
        // answer it without their own fields. Installing the factory is what routes later
        // inflations through parseAttributes.
        LayoutFactoryInstaller.install(LayoutInflater.from(this.getContext()), new ResponseLayoutFactory(this));
        // 初始化首个 Holder 状态
        this.currentState = createState();
    }

    public void updateConfiguration(Configuration newConfig) {
        if (!ResponsiveStateHolder.getResponsiveEnabled()) {
            return;
        }
        // 获取当前条件下的 responsiveState
        currentState = createStateForConfig(newConfig);
        // The hook runs after currentState is replaced but before the comparison, so a subclass
        // can prepare what the comparison depends on.
        prepareConfiguration(newConfig);
        // baseState moves only in dispatchConfigurationChange; without that call, every later
        // update is compared against the same old base.
        boolean stateChanged = !isSameState(currentState, baseState);
        this.dispatchResponsiveState(newConfig, this.currentState, stateChanged);
    }

    public void dispatchConfigurationChange(Configuration newConfig) {
        if (!ResponsiveStateHolder.getResponsiveEnabled()) {
            return;
        }
        // Passing currentState to baseState.update makes it the reference for the next
        // updateConfiguration; applyConfiguration then runs against that base.
        baseState.update(currentState);
        applyConfiguration(newConfig);
    }

    public void parseAttributes(@NonNull Context context, @Nullable View parent, @NonNull AttributeSet attrs, String name) {
        // rootView is the parent of the first parsed view, not that view itself; ResponsiveViews
        // are later looked up under it.
        if (rootView == null) {
            // 首个 View 即为 RootView
            rootView = parent;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ResponsiveSpec);
        // Only dotted, fully qualified tag names are checked, so plain tags such as TextView are
        // never treated as ResponsiveViews.
        final String[] names = name.split("\\.");
        // 是否为 ResponsiveView
        if (names.length > 1 && ResponsiveView.class.isAssignableFrom(ClassUtils.loadClass(name))) {
            int id = a.getResourceId(R.styleable.ResponsiveSpec_android_id, -1);
            if (id != -1) {
                // The id is stored with a null view; dispatchResponsiveState resolves it from
                // rootView on first use and caches it.
                responsiveViews.put(id, null);
            }
        }
        int effectiveScreenOrientation = a.getInteger(R.styleable.ResponsiveSpec_effectiveScreenOrientation, 0);
        // A view with effectiveScreenOrientation is never read for hideInScreenMode, and views
        // without an id are skipped in both branches.
        if (effectiveScreenOrientation != 0) {
            int id = a.getResourceId(R.styleable.ResponsiveSpec_android_id, -1);
            if (id != -1) {
                ScreenSpec spec = new ScreenSpec(id);
                spec.setScreenOrientation(effectiveScreenOrientation);
                specsById.put(id, spec);
            }
        } else {
            int hideScreenMode = a.getInteger(R.styleable.ResponsiveSpec_hideInScreenMode, 0);
            if (hideScreenMode != 0 && parent != null) {
                // Hide specs are grouped under the parent, not under the view that carries the
                // attribute. The first such child registers the parent and starts listening to its
                // children, even when that child has no id.
                List<ScreenSpec> specs = hideSpecs.get(parent);
                if (specs == null) {
                    specs = new ArrayList<>();
                    hideSpecs.put(parent, specs);
                    // 如果首次注册到当前 Parent View，对其进行注册以及监听
                    registerView(parent);
                    // 监听子视图添加
                    listenChildChanges((ViewGroup) parent);
                }
                int id = a.getResourceId(R.styleable.ResponsiveSpec_android_id, -1);
                if (id != -1) {
                    ScreenSpec spec = new ScreenSpec(id, hideScreenMode);
                    specs.add(spec);
                }
            }
        }
        a.recycle();
    }

    public final void registerView(View view) {
        // Registering again replaces the view's state. The orientation-3 spec is added only when
        // none exists for the id. A spec from the parent's own effectiveScreenOrientation is
        // therefore kept, because the inflater creates a parent before its children.
        viewStates.remove(view);
        viewStates.put(view, new ViewResponseState(view));
        if (!specsById.containsKey(view.getId())) {
            ScreenSpec spec = new ScreenSpec(view.getId());
            spec.setScreenOrientation(3);
            specsById.put(view.getId(), spec);
        }
    }

    public final void registerLifecycle(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new ResponseLifecycleObserver(this));
    }

    public void release() {
        // specsById and responsiveViews are not cleared. rootState becomes null, so
        // dispatchResponsiveState must not run afterwards.
        unregisterInflater();
        rootState = null;
        viewStates.clear();
        hideSpecs.clear();
    }

    public final void listenChildChanges(ViewGroup viewGroup) {
        viewGroup.setOnHierarchyChangeListener(new HierarchyChangeAdapter() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // On the first child, the parent's own spec gets its view; that spec exists
                // because registerView ran before the listener was set.
                if (((ViewGroup) parent).getChildCount() == 1) {
                    // 父 View 的唯一子元素
                    specsById.get(parent.getId()).setView(parent);
                }
                List<ScreenSpec> hideSpecs = BaseResponseStateManager.this.hideSpecs.get(parent);
                // Each hide spec whose id matches the child is bound to it, both while the
                // inflater adds children and for children added later.
                if (hideSpecs != null && !hideSpecs.isEmpty()) {
                    for (ScreenSpec spec : hideSpecs) {
                        if (spec.getId() == child.getId()) {
                            spec.setView(child);
                        }
                    }
                }
                super.onChildViewAdded(parent, child);
            }
        });
    }

    public void dispatchResponsiveState(Configuration config, @Nullable ResponsiveState state, boolean stateChanged) {
        ScreenState appState = new ScreenState();
        if (state != null) {
            state.copyTo(appState);
        }
        // Root host
        rootState.dispatchResponsiveLayout(config, appState, stateChanged);
        // Registered parent views
        for (View key : viewStates.keySet()) {
            ResponsiveHost<View> stateHolder = viewStates.get(key);
            if (stateHolder != null) {
                stateHolder.dispatchResponsiveLayout(config, appState, stateChanged);
            }
        }
        // ResponsiveViews
        for (Integer key : responsiveViews.keySet()) {
            ResponsiveView responsiveView = responsiveViews.get(key);
            if (responsiveView == null) {
                responsiveView = (ResponsiveView) rootView.findViewById(key);
                if (responsiveView == null) {
                    continue;
                }
                responsiveViews.put(key, responsiveView);
            }
            responsiveView.onResponsiveViewLayout(config, appState, stateChanged);
        }
    }

    public void unregisterInflater() {
        StateRegistry.getInstance().unregister(getContext());
    }

    public class ResponseLifecycleObserver implements LifecycleObserver {
        public BaseResponseStateManager manager;

        public ResponseLifecycleObserver(BaseResponseStateManager manager) {
            this.manager = manager;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onCreate() {
            // no-op
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            // The reference is dropped so the observer stops holding the manager once it is
            // released.
            manager.release();
            manager = null;
        }
    }

    public class ViewResponseState implements ResponsiveHost<View> {
        public View view;
        public ResponsiveView responsiveListener;

        public ViewResponseState(View view) {
            this.view = view;
        }

        @Override
        public View getResponsiveSubject() {
            return null;
        }

        @Override
        public void onResponsiveLayout(final Configuration newConfig, ScreenState state, boolean stateChanged) {
            applyResponsiveState(newConfig, state, stateChanged);
        }

        public final void applyResponsiveState(final Configuration newConfig, ScreenState state, boolean stateChanged) {
            List<ScreenSpec> hideSpecs = BaseResponseStateManager.this.hideSpecs.get(view);
            // A responsiveListener that returns true from interceptResponsiveLayout replaces the
            // default handling below.
            if (responsiveListener == null
                    || !responsiveListener.interceptResponsiveLayout(newConfig, state, stateChanged, hideSpecs)) {
                // 如果未自定义回调则
                int viewSpec = specsById.get(view.getId()).getScreenOrientation();
                // Without a passed configuration, the orientation comes from the context's current
                // resources.
                int screenOrientation = newConfig == null
                        ? BaseResponseStateManager.this.getContext().getResources().getConfiguration().orientation
                        : newConfig.orientation;
                if (hideSpecs != null && !hideSpecs.isEmpty()) {
                    // When the screen orientation matches this parent's spec, each child spec
                    // applies the state. Otherwise every bound child is made visible again, and
                    // specs with no bound view are left alone.
                    if (OrientationUtils.isOrientationMatched(screenOrientation, viewSpec)) {
                        for (ScreenSpec spec : hideSpecs) {
                            // 满足 Spec 隐藏
                            spec.applyState(state);
                        }
                    } else {
                        for (ScreenSpec spec : hideSpecs) {
                            View target = spec.getView();
                            if (target != null) {
                                target.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }
}
