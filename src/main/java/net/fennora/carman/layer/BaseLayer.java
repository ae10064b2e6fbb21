/*
 * Gives concrete layers a common base. Each layer is placed in the mirror_container view, supplies
 * no enter or exit animation, and inflates its view from getLayoutId(). Each lifecycle callback
 * logs under TAG(), and onResume and onPause report page start and end under that same tag.
 * onViewCreate is final and forwards to onCreate, which subclasses override instead.
 */
package net.fennora.carman.layer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.carman.MobclickAgent;
import net.fennora.carman.layer.anim.Anim;
import net.fennora.carman.standard.R;
import net.fennora.carman.utils.L;

public abstract class BaseLayer extends Layer {
    @Override
    public int containerId() {
        return R.id.mirror_container;
    }

    @Override
    public boolean goneTop() {
        return super.goneTop();
    }

    @Override
    @Nullable
    public Anim getEnterAnim() {
        // The base supplies no animation here or in getExitAnim. A subclass overrides these to
        // provide one.
        return null;
    }

    @Override
    @Nullable
    public Anim getExitAnim() {
        return null;
    }

    @CallSuper
    @Override
    public void onAttach() {
        L.d("Layer", TAG() + " onAttach() --->> " + getContainerSize());
    }

    @CallSuper
    public void onCreate(@NonNull View view) {
        L.d("Layer", TAG() + " onCreate() --->> ");
    }

    @Override
    public void onActivityResume() {

    }


    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // attachToRoot is false, so the inflated view comes back unattached, but it still gets
        // layout params from the container.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        L.d("Layer", TAG() + " onDestroy() --->> ");
    }

    @CallSuper
    @Override
    public void onPause() {
        // Ends the page started in onResume. The same TAG() value must be used for both calls so
        // they pair up.
        MobclickAgent.onPageEnd(TAG());
        L.d("Layer", TAG() + " onPause() --->> ");
    }

    @CallSuper
    @Override
    public void onPostCreate() {
        L.d("Layer", TAG() + " onPostCreate() --->> ");
    }

    @CallSuper
    @Override
    public void onResume() {
        // Paired with onPageEnd in onPause. TAG() should not change between the two calls.
        MobclickAgent.onPageStart(TAG());
        L.d("Layer", TAG() + " onResume() --->> ");
    }

    @CallSuper
    @Override
    public void onResumeAttach() {
        L.d("Layer", TAG() + " onResumeAttach() --->> ");
    }

    @Override
    public final void onViewCreate(@NonNull View view) {
        L.d("Layer", TAG() + " onViewCreate() " + getContext().getResources().getDisplayMetrics());
        onCreate(view);
    }

}
