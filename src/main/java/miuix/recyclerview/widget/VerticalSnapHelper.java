/*
 * Snaps a vertically scrolling RecyclerView to item-sized steps with a spring animation.
 * prepareSnap measures the item height into maxPosition and sets the bounds: snapDistance is the
 * low end and horizontalOffset the high end. It also records the current position. snapToTarget
 * then picks a snapped target and animates the scrollY property built in initScrollListener toward
 * it. Every animation frame reaches setIntValue, which turns the change since the last frame into
 * a list scroll or, past the bounds, into overscroll. verticalOffset holds the animated position
 * and scrollState the position already applied to the list.
 */
package miuix.recyclerview.widget;

import android.graphics.Rect;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Collection;

import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.animation.property.IntValueProperty;

public class VerticalSnapHelper extends SpringSnapHelper {
    private int maxPosition = Integer.MAX_VALUE;
    private int targetPosition;
    private final Rect visibleRect = new Rect();

    @Override
    public void initScrollListener() {
        super.initScrollListener();
        // The property reads and writes verticalOffset, so the animation engine moves the list
        // through it; snapToTarget uses this same springProperty for velocity and target states.
        this.springProperty = new IntValueProperty("scrollY", 0.2f) {
            @Override
            public void setIntValue(Object target, int value) {
                int srcScrollY = VerticalSnapHelper.this.snapDistance;
                int maxCanScrollY = VerticalSnapHelper.this.horizontalOffset;
                VerticalSnapHelper.this.verticalOffset = value;
                if (VerticalSnapHelper.this.recyclerView.getSpringEnabled()) {
                    int dragDistance = VerticalSnapHelper.this.verticalOffset - VerticalSnapHelper.this.scrollState;
                    if (VerticalSnapHelper.this.verticalOffset < srcScrollY && VerticalSnapHelper.this.scrollState > srcScrollY) {
                        VerticalSnapHelper.this.recyclerView.scrollBy(0, srcScrollY - VerticalSnapHelper.this.scrollState);
                    } else if (VerticalSnapHelper.this.verticalOffset > maxCanScrollY && VerticalSnapHelper.this.scrollState < maxCanScrollY) {
                        VerticalSnapHelper.this.recyclerView.scrollBy(0, maxCanScrollY - VerticalSnapHelper.this.scrollState);
                    } else if (VerticalSnapHelper.this.verticalOffset > srcScrollY && VerticalSnapHelper.this.scrollState < srcScrollY) {
                        VerticalSnapHelper.this.recyclerView.scrollBy(0, VerticalSnapHelper.this.verticalOffset - srcScrollY);
                    } else if (VerticalSnapHelper.this.verticalOffset < maxCanScrollY && VerticalSnapHelper.this.scrollState > maxCanScrollY) {
                        VerticalSnapHelper.this.recyclerView.scrollBy(0, VerticalSnapHelper.this.verticalOffset - maxCanScrollY);
                    } else if (VerticalSnapHelper.this.verticalOffset >= srcScrollY && VerticalSnapHelper.this.verticalOffset <= maxCanScrollY && VerticalSnapHelper.this.scrollState >= srcScrollY && VerticalSnapHelper.this.scrollState <= maxCanScrollY) {
                        // Both the old and new positions lie inside the bounds, so the whole delta
                        // scrolls the list. Example: with scrollState 100, value 130 and bounds
                        // 0..1200, dragDistance is 30 and the call is scrollBy(0, 30). The spring
                        // distance is then reset because nothing is overscrolled.
                        VerticalSnapHelper.this.recyclerView.scrollBy(0, dragDistance);
                        VerticalSnapHelper.this.springHelper.resetDistance();
                    }
                    // Beyond the bounds the distance goes to nested scrolling and the spring overscroll
                    if (VerticalSnapHelper.this.verticalOffset < srcScrollY || VerticalSnapHelper.this.verticalOffset > maxCanScrollY) {
                        // The delta is offered as non-touch pre-scroll with null consumed and
                        // offset arrays, so the amount a parent takes is not read back; invalidate
                        // redraws the overscroll.
                        VerticalSnapHelper.this.recyclerView.dispatchNestedPreScroll(0, dragDistance, null, null, 1);
                        VerticalSnapHelper.this.recyclerView.invalidate();
                        if (VerticalSnapHelper.this.verticalOffset < srcScrollY) {
                            // Only the overshoot past the crossed bound becomes spring distance:
                            // value -20 gives -20, and value 1230 with upper bound 1200 gives 30.
                            VerticalSnapHelper.this.applyVerticalDistance(VerticalSnapHelper.this.springHelper, VerticalSnapHelper.this.verticalOffset);
                        } else {
                            VerticalSnapHelper.this.applyVerticalDistance(VerticalSnapHelper.this.springHelper, VerticalSnapHelper.this.verticalOffset - maxCanScrollY);
                        }
                    }
                } else {
                    // Without spring the position is clamped first, so the list never leaves the
                    // bounds: with upper bound 1200, scrollState 1190 and value 1230, the position
                    // clamps to 1200 and the list scrolls by 10.
                    VerticalSnapHelper.this.verticalOffset = Math.max(VerticalSnapHelper.this.verticalOffset, srcScrollY);
                    VerticalSnapHelper.this.verticalOffset = Math.min(VerticalSnapHelper.this.verticalOffset, maxCanScrollY);
                    VerticalSnapHelper.this.recyclerView.scrollBy(0, VerticalSnapHelper.this.verticalOffset - VerticalSnapHelper.this.scrollState);
                }
                // Without this, the next frame's delta would be measured from a stale position and
                // the same distance would be applied again.
                VerticalSnapHelper.this.scrollState = VerticalSnapHelper.this.verticalOffset;
            }

            @Override
            public int getIntValue(Object target) {
                return VerticalSnapHelper.this.verticalOffset;
            }
        };
    }

    // 0: nearest item boundary, 1: middle of the item, 2: start of the item
    public int calculateSnapPosition(int dragPosition, int maxPosition, int targetPosition) {
        // maxPosition is the item size and must not be zero, or the integer division throws. With
        // size 100, a drag of 250 gives 200 in mode 0 (a remainder of exactly half rounds down)
        // and a drag of 260 gives 300. Mode 1 gives 250 and mode 2 gives 200. Division truncates
        // toward zero, so a drag of -30 gives 0 in modes 0 and 2. Any other mode returns -1.
        if (targetPosition != 0) {
            if (targetPosition == 1) {
                return ((dragPosition / maxPosition) * maxPosition) + (maxPosition / 2);
            }
            if (targetPosition != 2) {
                return -1;
            }
            return (dragPosition / maxPosition) * maxPosition;
        }
        return ((dragPosition / maxPosition) * maxPosition) + ((dragPosition % maxPosition <= maxPosition / 2 ? 0 : 1) * maxPosition);
    }

    @Override
    public void snapToTarget(androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager, int velocityY) {
        VerticalSnapHelper verticalSnapHelper = this;
        verticalSnapHelper.folmeState.getTarget().setVelocity(verticalSnapHelper.springProperty, velocityY);
        float velocity = velocityY;
        // The extra travel derived from the fling velocity is added to the current position, and
        // the snap is chosen around that point.
        float velocityDelta = SpringSnapHelper.computeSpringDelta(velocity, verticalSnapHelper.springProperty, verticalSnapHelper.decelerationRate, maxVelocity);
        int dragPosition = (int) (verticalSnapHelper.verticalOffset + velocityDelta);
        // Already resting on a boundary without any fling momentum
        if ((verticalSnapHelper.verticalOffset == verticalSnapHelper.horizontalOffset || verticalSnapHelper.verticalOffset == verticalSnapHelper.snapDistance) && velocityDelta == 0.0f) {
            return;
        }
        // A mode outside 0..2 yields -1, which is below snapDistance (0 after prepareSnap), so it
        // counts as an edge target and snaps to 0.
        int targetPosition = calculateSnapPosition(dragPosition, verticalSnapHelper.maxPosition, verticalSnapHelper.targetPosition);
        // snapping stays true only while heading past a bound; the listener below clears it when
        // the animation completes or is cancelled.
        boolean toEdge = targetPosition < verticalSnapHelper.snapDistance || targetPosition > verticalSnapHelper.horizontalOffset;
        verticalSnapHelper.snapping = toEdge;
        // These two steps clamp the target into [snapDistance, horizontalOffset]: with bounds
        // 0..1200, a target of 1300 becomes 1200 and -100 becomes 0.
        int bottomPosition = targetPosition > verticalSnapHelper.horizontalOffset ? verticalSnapHelper.horizontalOffset : Math.max(verticalSnapHelper.snapDistance, targetPosition);
        int snapPosition = Math.min(verticalSnapHelper.horizontalOffset, bottomPosition);
        float flingForce = SpringSnapHelper.computeFlingDistance(velocity, verticalSnapHelper.verticalOffset, verticalSnapHelper.springProperty, snapPosition, maxVelocity);
        if (toEdge) {
            flingForce = Math.min(flingForce, verticalSnapHelper.decelerationRate);
        }
        AnimState splState = new AnimState().add(verticalSnapHelper.springProperty, snapPosition, 4);
        AnimConfig splConfig = new AnimConfig().setEase(-2, verticalSnapHelper.velocityScale, verticalSnapHelper.snapThresholdRatio);
        // The fling variant watches the animated value. As soon as it passes either bound, it
        // restarts toward splState with splConfig, so the list springs back instead of flinging
        // on.
        AnimConfig configInner = new AnimConfig().setEase(-4, flingForce).addListeners(new TransitionListener() {
            @Override
            public void onComplete(Object toTag) {
                VerticalSnapHelper.this.snapping = false;
            }

            @Override
            public void onCancel(Object toTag) {
                VerticalSnapHelper.this.snapping = false;
            }

            @Override
            public void onUpdate(Object toTag, Collection<UpdateInfo> updateList) {
                super.onUpdate(toTag, updateList);
                UpdateInfo propGotoState = UpdateInfo.findBy(updateList, VerticalSnapHelper.this.springProperty);
                if (propGotoState != null) {
                    // Once the fling leaves the bounds, spring back to the snap position
                    if (propGotoState.getFloatValue() > VerticalSnapHelper.this.horizontalOffset || propGotoState.getFloatValue() < VerticalSnapHelper.this.snapDistance) {
                        VerticalSnapHelper.this.folmeState.to(splState, new AnimConfig[]{splConfig});
                    }
                }
            }
        });
        // Flings slower than maxVelocity, or with no positive fling force, use the spring config
        // directly; only fast flings take the fling config with the bound check.
        if (Math.abs(velocityY) < maxVelocity || flingForce <= 0.0f) {
            verticalSnapHelper.folmeState.to(splState, new AnimConfig[]{splConfig});
        } else {
            verticalSnapHelper.folmeState.to(splState, new AnimConfig[]{configInner});
        }
    }

    @Override
    public void prepareSnap() {
        // Integer.MAX_VALUE marks the item size as unmeasured. It is measured once from the first
        // visible item, with decorations and margins, and then reused. The layout manager must be
        // a LinearLayoutManager.
        if (maxPosition == Integer.MAX_VALUE) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
            int firstChildPos = layoutManager.findFirstVisibleItemPosition();
            layoutManager.getDecoratedBoundsWithMargins(layoutManager.findViewByPosition(firstChildPos), this.visibleRect);
            maxPosition = this.visibleRect.height();
        }
        int itemCount = this.recyclerView.getAdapter().getItemCount();
        this.snapDistance = 0;
        // Every item is taken to have that height: 20 items of 100 px in an 800 px list give an
        // upper bound of 1200, and a list that fits on screen gets 0.
        this.horizontalOffset = Math.max((this.maxPosition * itemCount) - this.recyclerView.getHeight(), 0);
        // The start includes any current spring overscroll, and scrollState is synced to it so the
        // first frame's delta is measured from here.
        this.verticalOffset = this.recyclerView.computeVerticalScrollOffset() + this.springHelper.getVerticalDistance();
        this.scrollState = this.verticalOffset;
    }
}
