/*
 * Attaches press animations to views through the Folme touch API. Each helper ignores a null view
 * and passes a LayerAnimConfig, which puts the view on a hardware layer while a touch transition
 * runs and sets it back to no layer when the transition completes. The helpers differ only in the
 * tint, alpha and scale they set.
 */
package app.intent;

import android.view.View;

import java.lang.ref.WeakReference;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.listener.TransitionListener;

public class TouchAnimationUtils {

    public static class LayerAnimConfig extends AnimConfig {
        /**
         * A weak reference keeps the listener from holding the view alive; once the view is
         * collected, both callbacks do nothing.
         */
        public WeakReference<View> viewRef = null;

        public LayerAnimConfig(View view) {
            viewRef = new WeakReference<>(view);
            this.addListeners(new TransitionListener() {
                @Override
                public void onBegin(Object toTag) {
                    super.onBegin(toTag);
                    if (viewRef != null) {
                        View view = viewRef.get();
                        if (view != null) {
                            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        }
                    }
                }

                @Override
                public void onComplete(Object toTag) {
                    super.onComplete(toTag);
                    if (viewRef != null) {
                        View view = viewRef.get();
                        if (view != null) {
                            view.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                    }
                }
            });
        }
    }

    public static void handleCapsuleViewTouch(View view) {
        if (view == null) {
            return;
        }
        // Sets only scale 1.0, with no tint or alpha. The card and colorful-icon helpers set
        // nothing beyond the layer config.
        Folme.useAt(view)
                .touch()
                .setScale(1.0f)
                .handleTouchOf(view, new LayerAnimConfig(view));
    }

    public static void handleColorfulIconViewTouch(View view) {
        if (view == null) {
            return;
        }
        Folme.useAt(view).touch().handleTouchOf(view, new LayerAnimConfig(view));
    }

    public static void handleCardViewTouch(View view) {
        if (view == null) {
            return;
        }
        Folme.useAt(view).touch().handleTouchOf(view, new LayerAnimConfig(view));
    }

    public static void handlePureColorIconViewTouch(View view) {
        if (view == null) {
            return;
        }
        // Zero tint, 0.6 alpha and scale 1.0; handlePureColorTextViewTouch applies exactly the
        // same settings.
        Folme.useAt(view)
                .touch()
                .setTint(0f, 0f, 0f, 0f)
                .setAlpha(0.6f)
                .setScale(1.0f)
                .handleTouchOf(view, new LayerAnimConfig(view));
    }

    public static void handlePureColorTextViewTouch(View view) {
        if (view == null) {
            return;
        }
        Folme.useAt(view)
                .touch()
                .setTint(0f, 0f, 0f, 0f)
                .setAlpha(0.6f)
                .setScale(1.0f)
                .handleTouchOf(view, new LayerAnimConfig(view));
    }

    public static void handleCardViewTouchPureColor(View view) {
        if (view == null) {
            return;
        }
        // Only the tint is zeroed here; alpha and scale are not set.
        Folme.useAt(view)
                .touch()
                .setTint(0f, 0f, 0f, 0f)
                .handleTouchOf(view, new LayerAnimConfig(view));
    }

}
