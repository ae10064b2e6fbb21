/*
 * Fades and scales RecyclerView items: an added item starts transparent and slightly shrunk, then
 * grows to full size, and a removed item shrinks and fades out. animateAdd only sets the starting
 * state and queues the holder in pendingAdditions. animateAddImpl runs the animation later. Both
 * animations keep the holder in the inherited addAnimations or removeAnimations set until it ends,
 * so dispatchFinishedWhenDone can tell when every animation is over.
 */
package miuix.recyclerview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public class MiuiScaleItemAnimator extends MiuiDefaultItemAnimator {
    /**
     * Inset in pixels, filled on first use by computeScaleFactor; NaN means it has not been
     * computed yet.
     */
    public float scaleInset = Float.NaN;

    @Override
    public boolean animateAdd(ViewHolder holder) {
        float scaleFactor = computeScaleFactor(holder);
        // Stops any animation still running on this view first, so it cannot overwrite the start
        // values set below.
        resetAnimation(holder);
        holder.itemView.setAlpha(0f);
        holder.itemView.setScaleX(scaleFactor);
        holder.itemView.setScaleY(scaleFactor);
        // Returning true tells RecyclerView that work is queued, so it will call
        // runPendingAnimations, which leads to animateAddImpl.
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public void animateAddImpl(final ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimator animation = view.animate();
        addAnimations.add(holder);
        animation.setInterpolator(MiuiDefaultItemAnimator.defaultInterpolator).scaleX(1).scaleY(1).alpha(1).setDuration(
                getAddDuration()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled add leaves the view fully visible and unscaled, so an interrupted
                // item is never stuck half shrunk.
                view.setAlpha(1);
                view.setScaleX(1);
                view.setScaleY(1);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // view.animate() hands back the same animator for this view each time, so the
                // listener is cleared to keep it from firing on later animations of the view.
                animation.setListener(null);
                dispatchAddFinished(holder);
                // Removes the holder from the running set before dispatchFinishedWhenDone checks
                // whether every set is empty.
                addAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    @Override
    public void animateRemoveImpl(final ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimator animation = view.animate();
        // Uses the same factor as animateAdd, so a removed item shrinks to the size an added item
        // starts from.
        final float scaleFactor = computeScaleFactor(holder);
        removeAnimations.add(holder);
        animation.setInterpolator(MiuiDefaultItemAnimator.defaultInterpolator)
                .setDuration(getRemoveDuration())
                .scaleX(scaleFactor)
                .scaleY(scaleFactor)
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        dispatchRemoveStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animation.setListener(null);
                        // Restores full alpha and scale because the view may be recycled and shown
                        // again, and it must not come back invisible or shrunk.
                        view.setAlpha(1);
                        view.setScaleX(1);
                        view.setScaleY(1);
                        dispatchRemoveFinished(holder);
                        removeAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    @Override
    public void resetItemView(ViewHolder holder) {
        View view = holder.itemView;
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
    }

    @Override
    public void restoreItemView(ViewHolder holder) {
        View view = holder.itemView;
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
    }

    /**
     * Scale that shrinks the longer edge of the item by 20dp, but never below 0.8.
     */
    public final float computeScaleFactor(ViewHolder holder) {
        // Computed once from the first holder's display metrics and then reused for all items.
        if (Float.isNaN(scaleInset)) {
            scaleInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    holder.itemView.getResources().getDisplayMetrics());
        }
        float longEdge = Math.max(holder.itemView.getWidth(), holder.itemView.getHeight());
        // Example: with a 400px long edge and a 60px inset (20dp at density 3), the result is
        // 340/400 = 0.85. A 200px edge gives 0.7, which is raised to 0.8. A 0px edge gives
        // negative infinity, which also becomes 0.8.
        return Math.max((float) (longEdge - scaleInset) / longEdge, 0.8f);
    }
}
