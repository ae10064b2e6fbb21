/*
 * Animates the notification stack's cards: new cards fade in, removed cards fade out or slide off,
 * and content changes apply without animation. Each animation calls
 * CastController.flashFrameTemporary first and then runs through View.animate() for 400 ms. When
 * the animation ends, it reports completion back to DefaultItemAnimator so RecyclerView can
 * release the holder. The remove path reads the card's tag and the parent adapter's item count,
 * which the stack adapter's removeLastItem and removeAt have already set.
 */
package com.jalririx.launcher.notification.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.carlink.castfwk.CastController;

public class UcarNotifyStackItemAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        animateAddFade(holder);
        return true;
    }

    public final void animateAddFade(RecyclerView.ViewHolder holder) {
        CastController.flashFrameTemporary();
        View view = holder.itemView;
        // Starting from alpha 0 with no horizontal offset makes the fade independent of any values
        // a reused view still holds from an earlier slide-out.
        view.setAlpha(0f);
        view.setTranslationX(0f);
        view.animate()
                .alpha(1f)
                .setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dispatchAddFinished(holder);
                    }
                })
                .start();
    }

    /**
     * A card tagged "no_animator" is removed with no animation: its removal is finished at once.
     * When the view is already detached, no animation starts and no dispatchRemoveFinished call is
     * made.
     */
    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        if ("no_animator".equals(holder.itemView.getTag())) {
            dispatchRemoveFinished(holder);
            return true;
        }
        // The item count is read after the adapter has already removed the item, so 0 means this
        // is the last card. The last card fades in place. While other cards remain, the removed
        // card slides right by the root view's width as it fades.
        RecyclerView rv = (RecyclerView) holder.itemView.getParent();
        if (rv != null && rv.getAdapter() != null) {
            if (rv.getAdapter().getItemCount() == 0) {
                animateRemoveFade(holder);
            } else {
                animateRemoveSlide(holder);
            }
        }
        return true;
    }

    public final void animateRemoveFade(RecyclerView.ViewHolder holder) {
        CastController.flashFrameTemporary();
        View view = holder.itemView;
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.animate()
                .alpha(0f)
                .setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dispatchRemoveFinished(holder);
                    }
                })
                .start();
    }

    public final void animateRemoveSlide(RecyclerView.ViewHolder holder) {
        CastController.flashFrameTemporary();
        View view = holder.itemView;
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.animate()
                .alpha(0f)
                .translationX(view.getRootView().getWidth())
                .setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dispatchRemoveFinished(holder);
                    }
                })
                .start();
    }

    /**
     * The change finishes at once: the old holder is removed and recycled at full alpha, as
     * DefaultItemAnimator leaves it, and the new one is shown. Returning false means no change
     * animation is pending.
     */
    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        oldHolder.itemView.setAlpha(1f);
        newHolder.itemView.setAlpha(1f);
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }
}
