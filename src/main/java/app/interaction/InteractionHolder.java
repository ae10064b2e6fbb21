/*
 * Holds interaction state for one View. Through obtain, it is stored on the view's tag, so each
 * view has one holder. An attach listener finds the nearest InteractRootView ancestor and
 * registers the holder with that root's manager, and it unregisters on detach. Actions are stored
 * by single-bit id, and executeAction skips badge or highlight requests that match the current
 * state before it runs the bound action. updateVisibility works out visibility and movement
 * against a container rect, and the manager uses the result to sort the holders and number them.
 */
package app.interaction;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.UIController;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.interactions.InteractRootView;

import java.util.LinkedList;
import java.util.List;

public class InteractionHolder {

    /**
     * The ACTION_* values are keys into actions, and the FLAG_* values are tested against flags.
     * Because they live in separate fields, FLAG_PRIORITY and ACTION_HIDE_BADGE can share bit 3
     * without mixing.
     */
    public static int
            ACTION_HIDE_BADGE = 1 << 3,
            ACTION_CLICK = 1 << 6,
            FLAG_PRIORITY = 1 << 3,
            FLAG_FULLY_VISIBLE = 1 << 4,
            ACTION_HIGHLIGHT = 1 << 0,
            ACTION_UNHIGHLIGHT = 1 << 1,
            ACTION_SHOW_BADGE = 1 << 2;
    public List<String> texts = new LinkedList<>();
    public int actionMask;
    public int flags;
    /**
     * Seeded from the view's hashCode.
     */
    public long id;
    public UIController.InteractionControl control = new UIController.InteractionControl();
    public SparseArray<InteractAction> actions = new SparseArray<>();
    public Rect visibleRect = new Rect();
    public View view;
    public boolean visible;
    public Decorator decorator;
    public int position;
    public boolean badgeShown;
    public boolean highlighted;
    public HighlightDrawable highlightDrawable = new HighlightDrawable();
    public Drawable savedBackground = null;
    /**
     * Scratch rect filled by getGlobalVisibleRect. visibleRect keeps the last rect seen while
     * visible.
     */
    public Rect globalRect = new Rect();
    public boolean moved;

    public InteractRootView rootView;

    public InteractionHolder(View view) {
        this.view = view;
        // If the view is already attached, the listener's constructor registers this holder with
        // its root's manager right here, before the actions and the decorator below are set.
        view.addOnAttachStateChangeListener(new AttachListener());
        this.id = view.hashCode();
        bindAction(ACTION_CLICK, clickAction);
        bindAction(ACTION_UNHIGHLIGHT, unhighlightAction);
        bindAction(ACTION_HIGHLIGHT, highlightAction);
        bindAction(ACTION_HIDE_BADGE, hideBadgeAction);
        bindAction(ACTION_SHOW_BADGE, showBadgeAction);
        setDecorator(new BadgeDecorator(view.getContext()));
    }

    public static InteractionHolder get(View view) {
        return obtain(view, false);
    }

    public static InteractionHolder obtain(View view, boolean codeAdd) {
        // A holder stored under R.id.interact is reused, so repeat calls return the same instance.
        // With codeAdd set, an existing holder is registered with its root's manager again, and
        // addItem ignores duplicates.
        InteractionHolder holder = (InteractionHolder) view.getTag(R.id.interact);
        if (holder == null) {
            holder = new InteractionHolder(view);
            view.setTag(R.id.interact, holder);
        } else {
            if (codeAdd) {
                if (holder.rootView != null && holder.rootView.getInteraction() != null) {
                    holder.rootView.getInteraction().addItem(holder);
                }
            }
        }

        return holder;
    }

    public final InteractionHolder addAction(int action) {
        this.actionMask |= action;

        return this;
    }

    public final InteractionHolder addText(int pos, String pText) {
        insertText(pos, pText, true);
        return this;
    }

    public final InteractionHolder insertText(int pos, String pText, boolean check) {
        if (check) {
            // With check set, the "#S#" suffix is added to the text. pos must be between 0 and the
            // list size, or add throws.
            this.texts.add(pos, pText + "#S#");
        } else {
            this.texts.add(pos, pText);
        }
        return this;
    }

    public InteractAction highlightAction = new InteractAction() {
        @Override
        public void onPerform(InteractionHolder item) {
            // The current background is saved only when it is not already the highlight. A repeat
            // highlight therefore cannot overwrite the saved background with the highlight
            // drawable itself.
            if (getView(item).getBackground() != getHighlightDrawable(InteractionHolder.this)) {
                setSavedBackground(item, getView(item).getBackground());
                LogUtils.d("InteractionHolder", " InteractAction  defaultHighlight set old " + textsOf(InteractionHolder.this));
            }
            getView(item).setBackground(getHighlightDrawable(InteractionHolder.this));
            LogUtils.d("InteractionHolder", "InteractAction defaultHighlight  ok  =" + textsOf(InteractionHolder.this) + "index =" + InteractionHolder.this.getPosition());
        }
    };

    public InteractAction unhighlightAction = new InteractAction() {
        @Override
        public void onPerform(InteractionHolder item) {
            // The saved background is restored only when the highlight is currently showing. It is
            // cleared in either case.
            if (getView(item).getBackground() == getHighlightDrawable(InteractionHolder.this)) {
                getView(item).setBackground(getSavedBackground(item));
                setSavedBackground(item, null);
                LogUtils.d("InteractionHolder", "InteractAction defaultUnHighlight ok =" + textsOf(InteractionHolder.this));
            } else {
                LogUtils.d("InteractionHolder", "InteractAction defaultUnHighlight not ok  =" + textsOf(InteractionHolder.this));
            }
            setSavedBackground(item, null);
        }
    };

    public InteractAction showBadgeAction = new InteractAction() {
        @Override
        public void onPerform(InteractionHolder item) {
            ((BadgeDecorator) item.getDecorator()).setVisible(true);
        }
    };

    public InteractAction hideBadgeAction = new InteractAction() {
        @Override
        public void onPerform(InteractionHolder item) {
            ((BadgeDecorator) item.getDecorator()).setVisible(false);
        }
    };

    public InteractAction clickAction = new InteractAction() {
        @Override
        public void onPerform(InteractionHolder item) {
            getView(item).performClick();
        }
    };

    public final InteractionHolder clearTexts() {
        this.texts.clear();
        return this;
    }

    public void executeAction(int actionId) {
        if (actionId == ACTION_SHOW_BADGE || actionId == ACTION_HIDE_BADGE) {
            // Example: with badgeShown true, ACTION_SHOW_BADGE returns here, while
            // ACTION_HIDE_BADGE sets badgeShown to false and goes on. The state changes before the
            // lookup below, so it flips even when no action is bound.
            if (badgeShown == (actionId == ACTION_SHOW_BADGE)) {
                return;
            }
            badgeShown = actionId == ACTION_SHOW_BADGE;
        }
        if (actionId == ACTION_UNHIGHLIGHT || actionId == ACTION_HIGHLIGHT) {
            if (highlighted == (actionId == ACTION_HIGHLIGHT)) {
                return;
            }
            highlighted = actionId == ACTION_HIGHLIGHT;
        }

        InteractAction action = actions.get(actionId);
        if (action != null) {
            action.perform(this);
        } else {
            LogUtils.d("InteractionHolder", "exeAction failed action not found " + actionId);
        }
    }

    public Decorator getDecorator() {
        return this.decorator;
    }

    public final int getPosition() {
        return this.position;
    }

    public final List<String> getTexts() {
        return this.texts;
    }

    public final boolean hasFlag(int flag) {
        return (this.flags & flag) != 0;
    }

    public boolean isMoved() {
        return moved;
    }

    @NonNull
    @Override
    public String toString() {
        return "[txt:" + texts + ";action:" + Integer.toHexString(actionMask) + ";visible:" + visible + "]";
    }

    public final boolean isVisible() {
        return visible;
    }

    public boolean isDrawable() {
        return visible && decorator != null;
    }

    public final void updateVisibility(Rect container) {
        this.visible = false;
        boolean hasGlobal = view.getGlobalVisibleRect(globalRect);
        if (hasGlobal) {
            // A 1-pixel shortfall is allowed: with a view 100 pixels tall, a visible height of 99
            // passes and 98 fails. FLAG_FULLY_VISIBLE skips both the height check and the
            // container check, but getGlobalVisibleRect must still succeed.
            this.visible = hasFlag(FLAG_FULLY_VISIBLE) || (globalRect.height() + 1 >= view.getHeight() && container.contains(globalRect));
        }

        this.moved = false;
        // moved is set only for visible items whose rect changed since the last visible update,
        // and visibleRect follows the new rect.
        if (!globalRect.equals(visibleRect) && visible) {
            this.moved = true;
            visibleRect.set(globalRect);
        }

        if (!visible) {
            // Hidden items sort first by top. On their next visible update, the rect differs, so
            // they count as moved.
            visibleRect.top = Integer.MIN_VALUE;
        }
    }

    public static View getView(InteractionHolder item) {
        return item.view;
    }

    public InteractionHolder bindAction(int actionFlag, InteractAction action) {
        //找到index
        for (int i = 0; i < 32; i++) {
            int act = ACTION_HIGHLIGHT << i;
            if (hasBits(act, actionFlag)) {
                actions.put(act, action);

                break;
            }
        }

        return this;
    }

    public final boolean hasBits(int src, int flag) {
        return (src & flag) != 0;
    }

    public final void setDecorator(Decorator decorator) {
        this.decorator = decorator;
    }

    public static HighlightDrawable getHighlightDrawable(InteractionHolder item) {
        return item.highlightDrawable;
    }

    public static Drawable getSavedBackground(InteractionHolder item) {
        return item.savedBackground;
    }

    public static Drawable setSavedBackground(InteractionHolder item, Drawable v) {
        item.savedBackground = v;
        return v;
    }

    public static List<String> textsOf(InteractionHolder item) {
        return item.getTexts();
    }

    public class AttachListener implements View.OnAttachStateChangeListener {

        public AttachListener() {
            View view = getView(InteractionHolder.this);
            if (view.isAttachedToWindow()) {
                onViewAttachedToWindow(getView(InteractionHolder.this));
            }
        }

        /**
         * Walks up through ViewGroup parents and returns the first InteractRootView above v, or
         * null. v itself is not checked.
         */
        public InteractRootView findRootView(View v) {
            View current = v;
            InteractRootView root = null;
            do {
                ViewParent parent = current.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    current = (View) parent;
                    if (current instanceof InteractRootView) {
                        root = (InteractRootView) current;
                        break;
                    }
                } else {
                    break;
                }
            } while (true);

            return root;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // A cached root is kept. A search happens only after a detach has cleared the root, or
            // on the first attach.
            if (getRootView(InteractionHolder.this) == null) {
                setRootView(InteractionHolder.this, findRootView(v));
            }
            if (getRootView(InteractionHolder.this) != null) {
                getRootView(InteractionHolder.this).getInteraction().addItem(InteractionHolder.this);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            //find Interaction Controller then remove itself
            if (getRootView(InteractionHolder.this) != null) {
                // removeItem also hides the badge and removes the highlight. Clearing the root
                // makes the next attach search again.
                getRootView(InteractionHolder.this).getInteraction().removeItem(InteractionHolder.this);
                setRootView(InteractionHolder.this, null);
            }
        }
    }

    public static InteractRootView getRootView(InteractionHolder item) {
        return item.rootView;
    }

    public static InteractRootView setRootView(InteractionHolder item, InteractRootView rootView) {
        item.rootView = rootView;
        return rootView;
    }
}
