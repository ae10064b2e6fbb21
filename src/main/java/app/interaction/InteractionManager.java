/*
 * Tracks the holders under one root view and an optional subset of candidates. layoutItems works
 * out each holder's visibility against the root's global rect, widened or narrowed by offset, then
 * sorts by top and gives 1-based positions to the visible holders that qualify. dispatchActions
 * then highlights the candidates and shows their badges, and it clears all other holders. When
 * there are no candidates, only priority holders get badges.
 */
package app.interaction;

import android.graphics.Rect;

import com.xiaomi.ai.api.UIController;
import com.xiaomi.voiceassistant.interactions.InteractRootView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理RootView下的一个InteractionHolder列表
 * 计算列表序号
 */
public class InteractionManager {
    /**
     * True when any item's rect moved during the last layoutItems call, despite the name.
     */
    public boolean anyVisible;
    public String tag = "Interaction";
    public List<InteractionHolder> items = new ArrayList<>(50);
    /**
     * When non-empty, candidates replace items in getItems and dispatchActions, and every visible
     * candidate gets a number.
     */
    public List<InteractionHolder> candidates = new ArrayList<>(50);
    public List<UIController.InteractionControl> controls = new ArrayList<>(50);
    public List<InteractionHolder> changed = new ArrayList<>(50);
    public StringBuffer log = new StringBuffer();
    /**
     * Set to one more than the number of items numbered in the last layout, so a value above 1
     * means at least one badge number.
     */
    public int visibleCount = 0;

    /**
     * Added edge by edge to the root's global rect. For example, a left of -10 and a right of 10
     * widen it by 10 pixels on each side.
     */
    public Rect offset = new Rect();
    public Rect visibleRect = new Rect();

    public InteractRootView rootView;
    public InteractionManager(InteractRootView root) {
        this.rootView = root;
    }

    public final synchronized void addItem(final InteractionHolder item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    public final synchronized void removeItem(InteractionHolder item) {
        items.remove(item);
        // The holder has already left the list, so its badge and highlight are reset here, and no
        // later dispatch will do it.
        applyAction(item, InteractionHolder.ACTION_HIDE_BADGE);
        applyAction(item, InteractionHolder.ACTION_UNHIGHLIGHT);
    }

    public static Map<Long, Long> idMap = new HashMap<>();

    public static long resolveId(long id) {
        // Returns the mapped id, or 0 when the map is null, has no key, or holds a null value.
        if (idMap != null && idMap.containsKey(id)) {
            Long idObject = idMap.get(id);
            if (idObject != null) {
                return idObject;
            }
        }
        return 0;
    }

    public void dispatchActions() {
        if (candidates.size() > 0) {
            // changed is rebuilt from the current items on each call. Repeat hide and
            // unhighlight calls do nothing, because executeAction skips calls that match the
            // current state.
            changed.clear();
            changed.addAll(items);
            changed.removeAll(candidates);
            for (int i = 0; i < changed.size(); i++) {
                InteractionHolder item = changed.get(i);
                applyAction(item, InteractionHolder.ACTION_HIDE_BADGE);
                applyAction(item, InteractionHolder.ACTION_UNHIGHLIGHT);
            }
            for (int i = 0; i < candidates.size(); i++) {
                InteractionHolder item = candidates.get(i);
                applyAction(item, InteractionHolder.ACTION_HIGHLIGHT);
                applyAction(item, InteractionHolder.ACTION_SHOW_BADGE);
            }
        } else {
            // With no candidates, every item loses its highlight, and priority items show badges
            // only when the last layout numbered at least one item.
            for (int i = 0; i < items.size(); i++) {
                InteractionHolder item = items.get(i);
                applyAction(item, InteractionHolder.ACTION_UNHIGHLIGHT);
                if (item.hasFlag(InteractionHolder.FLAG_PRIORITY) && visibleCount > 1) {
                    applyAction(item, InteractionHolder.ACTION_SHOW_BADGE);
                } else {
                    applyAction(item, InteractionHolder.ACTION_HIDE_BADGE);
                }
            }
        }
    }

    public void clearCandidates() {
        candidates.clear();
    }

    public final void applyAction(InteractionHolder item, int action) {
        item.executeAction(action);
    }

    /**
     * With realtime set, the list that is returned is laid out again first.
     */
    public final List<InteractionHolder> getItems(boolean realtime) {
        if (candidates.size() == 0) {
            if (realtime) {
                layoutItems(items);
            }
            return items;
        } else {
            if (realtime) {
                layoutItems(candidates);
            }
            return candidates;
        }
    }

    public final boolean isAnyVisible() {
        return this.anyVisible;
    }

    public final void layoutItems(List<InteractionHolder> list) {
        anyVisible = false;
        int count = list.size();
        rootView.getGlobalVisibleRect(this.visibleRect);
        visibleRect.right += this.offset.right;
        visibleRect.bottom += this.offset.bottom;
        visibleRect.left += this.offset.left;
        visibleRect.top += this.offset.top;

        for (int i = 0; i < count; i++) {
            InteractionHolder item = list.get(i);
            item.updateVisibility(this.visibleRect);
            anyVisible = anyVisible || item.isMoved();
        }

        // Hidden items get top set to Integer.MIN_VALUE, so they sort first. The loop below
        // skips hidden items and numbers only the visible ones.
        Collections.sort(list, byTop);
        int v = 1;
        for (int i = 0; i < count; i++) {
            InteractionHolder item = list.get(i);
            if (!item.isVisible()) {
                continue;
            }
            // When laying out items, only priority holders are numbered and the rest get -1. For
            // example, three visible priority items get 1, 2 and 3, and visibleCount becomes 4.
            if (item.hasFlag(InteractionHolder.FLAG_PRIORITY) || list == candidates) {
                item.position = v++;
            } else {
                item.position = -1;
            }
        }
        visibleCount = v;
    }

    /**
     * Orders by top; MIN_VALUE tops sort before all other tops.
     */
    public static int compareTop(InteractionHolder a, InteractionHolder b) {
        return Integer.compare(a.visibleRect.top, b.visibleRect.top);
    }

    /**
     * Collections.sort is stable, so items with the same top keep their list order.
     */
    public Comparator<InteractionHolder> byTop = (InteractionHolder a, InteractionHolder b) -> compareTop(a, b);

    public void setOffset(Rect offset) {
        // The caller's Rect itself is stored, not a copy, so later changes to it affect layout.
        this.offset = offset;
    }
}
