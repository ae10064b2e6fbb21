/*
 * Models one item of a RecyclerView card list: it holds display settings, passes clicks and scroll
 * requests to its bound BaseCardViewHolder, and tracks whether its view is on screen.
 * bindViewHolder must run before scrollBy or requestScrollTouchView do anything, because it stores
 * the holder and installs the click and attach listeners. On a counted attach, AttachListener
 * registers speechDelegate and eventListener with CardDispatcher and reports an expose. On detach
 * it unregisters and reports how long the card stayed. Subclasses override the empty hooks and may
 * pin a fixed type id through getFixedTypeId.
 */
package card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.voice.assistant.AppRegistry;
import card2.BaseCardFragment;
import app.pritano.CardDispatcher;
import app.pritano.CardFilter;
import app.pritano.CardUpdateMsg;
import app.card.CardModeControl;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassistant.card.BaseCardViewHolder;
import com.xiaomi.voiceassistant.card.ForceCardMode;
import com.xiaomi.voiceassistant.instruction.model.AttachmentModel;
import com.xiaomi.voiceassistant.widget.BackgroundParams;
import com.xiaomi.voiceassistant.widget.SkillBarParams;
import base.AppContext;
import intent.ContextChecker;
import suggestion.DefaultOneShotSuggestAdapter;
import suggestion.OneShotSuggestAdapter;

/**
 * card单元的抽象
 */

public abstract class BaseCard {

    // ---------------  card ui ----------------------
    public String name;
    public int viewType;
    public BackgroundParams widgetConfig;
    public SkillBarParams style;
    public BaseCardFragment cardData;
    public ForceCardMode forceMode = null;
    public int span = 0;
    public boolean visible; // can setting visiblity here
    public boolean hasDivider = false;

    // ----------------  card callback ---------------------
    public CardListener listener;
    /**
     * Registered with CardDispatcher on each counted attach and unregistered on detach;
     * setSpeechListener changes only its inner filter.
     */
    public SpeechDelegate speechDelegate = new SpeechDelegate();
    /**
     * Handed to CardDispatcher together with speechDelegate; it forwards updates to onSpeechEvent
     * while attached.
     */
    public app.pritano.CardListener eventListener = new EventListener();
    public CardModeControl.CardLaunchInfo actionHandler;
    public int lastPosition = RecyclerView.NO_POSITION;
    public boolean hasPendingUpdate = false;
    public AttachListener attachListener = new AttachListener();
    /**
     * Set by bindViewHolder and null until then, which makes scrollBy and requestScrollTouchView
     * do nothing.
     */
    public BaseCardViewHolder viewHolder;
    public OneShotSuggestAdapter touchHandler = new DefaultOneShotSuggestAdapter();

    // --------------- flags -----------------
    public boolean attached;
    /**
     * Wall-clock time of the last counted attach; the detach handler subtracts it to get the stay
     * time.
     */
    public long attachTimeMillis;
    public boolean interactive;
    public int typeId;
    public AttachmentModel attachment;
    /**
     * Boxed, so it stays null until setExpanded is called.
     */
    public Boolean expanded;

    /**
     * Every instance of the same concrete class gets the same generated id, looked up by class
     * name; getTypeId returns a fixed id instead when the subclass declares one.
     */
    public BaseCard(int viewType) {
        this.viewType = viewType;
        this.typeId = CardTypeGenerator.generateTypeId(this);
    }

    public BaseCard(int viewType, String name) {
        this(viewType);
        this.name = name;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isFullWidth() {
        return false;
    }

    public boolean isSelectable() {
        return true;
    }

    /**
     * Casts to BaseCardViewHolder through getSpanCount, so any other holder type throws
     * ClassCastException.
     */
    public static boolean isSingleSpan(RecyclerView.ViewHolder holder) {
        return (getSpanCount(holder) == 1);
    }

    // Newer versions support every holder; older ones reject multi-span holders when the context check passes
    public static boolean isSupportedHolder(RecyclerView.ViewHolder holder) {
        // Example: a version code of 505100000 or higher returns true before the span or context
        // check runs.
        if (AppContext.getVersionCode() >= 505100000) {
            return true;
        }
        return isSingleSpan(holder) || !ContextChecker.check(AppRegistry.getAppContext());
    }

    public static int getSpanCount(RecyclerView.ViewHolder holder) {
        return ((BaseCardViewHolder) holder).getSpanCount();
    }

    public void setAttachment(AttachmentModel attachment) {
        this.attachment = attachment;
    }

    public void setWidgetConfig(BackgroundParams config) {
        this.widgetConfig = config;
    }

    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setListener(CardListener cardListener) {
        this.listener = cardListener;
    }

    public void setHasDivider(boolean hasDivider) {
        this.hasDivider = hasDivider;
    }

    public void setForceMode(ForceCardMode forceMode) {
        this.forceMode = forceMode;
    }

    public void setStyle(SkillBarParams skillBarParams) {
        this.style = skillBarParams;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setHasPendingUpdate(boolean pendingUpdate) {
        this.hasPendingUpdate = pendingUpdate;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setActionHandler(CardModeControl.CardLaunchInfo actionHandler) {
        this.actionHandler = actionHandler;
    }

    public void setSuggestAdapter(OneShotSuggestAdapter touchHandler) {
        this.touchHandler = touchHandler;
    }

    public void requestScrollTouchView(View view) {
        // Only reaches the holder after bindViewHolder, and only when its root listens for scrolls.
        if (viewHolder != null && viewHolder.scrollListener != null) {
            viewHolder.scrollListener.setScrollNeedTouchView(view);
        }
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    /**
     * Falls back to BackgroundParams.getDefault() when no background was set.
     */
    public BackgroundParams getWidgetConfig() {
        return widgetConfig != null ? widgetConfig : BackgroundParams.getDefault();
    }

    public final String getName() {
        return name;
    }

    public Integer getFixedTypeId() {
        return null;
    }

    public ForceCardMode getForceMode() {
        return forceMode;
    }

    public int getViewType() {
        return viewType;
    }

    public CardModeControl.CardLaunchInfo getActionHandler() {
        return actionHandler;
    }

    public BaseCardFragment getCardData() {
        return cardData;
    }

    /**
     * Falls back to SkillBarParams.getDefault() when no style was set.
     */
    public SkillBarParams getStyle() {
        return style != null ? style : SkillBarParams.getDefault();
    }

    /**
     * A fixed id wins over the generated one and is checked first: a subclass returning 100001
     * makes this throw IllegalArgumentException, since generated ids start at 100001.
     */
    public final int getTypeId() {
        if (getFixedTypeId() != null) {
            CardTypeGenerator.checkTypeIdLimit(getFixedTypeId());
            return getFixedTypeId();
        }
        return typeId;
    }

    public void onRecycled() {
    }

    public Context getContext() {
        return AppRegistry.getVoiceUi().getUiContext();
    }

    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int position) {
        // Removing before adding keeps only one copy of this card's attach listener when the same
        // holder is bound again.
        viewHolder.itemView.removeOnAttachStateChangeListener(attachListener);
        viewHolder.itemView.addOnAttachStateChangeListener(attachListener);

        // The holder must be a BaseCardViewHolder; it is kept so later scroll calls can reach its
        // scrollListener.
        BaseCardViewHolder cardViewHolder = (BaseCardViewHolder) viewHolder;
        this.viewHolder = cardViewHolder;
        // Clicks on the container go through dispatchCardClick, so the external listener runs
        // before the subclass hook.
        cardViewHolder.container.setOnClickListener(v -> dispatchCardClick(v));
        // Views marked GONE are not bound to the scroll listener.
        if (viewHolder.itemView.getVisibility() != View.GONE) {
            cardViewHolder.scrollListener.bindCard(this, position);
        }
    }

    /**
     * The external listener runs only when set; onCardClicked runs in every case, after it.
     */
    private void dispatchCardClick(View v) {
        if (this.listener != null) {
            listener.onCardClick(v);
        }
        onCardClicked(v);
    }

    public void onCardClicked(View v) {
        // shall override by Subclass
    }

    public final RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int typeId, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        return null;
    }

    /**
     * Swaps the filter inside speechDelegate rather than the delegate itself, so the object
     * already registered with CardDispatcher sees the change without registering again.
     */
    public void setSpeechListener(CardFilter filter) {
        this.speechDelegate.setDelegate(filter);
    }

    /**
     * Icon bar clicks reach onCardClicked only when an action handler is set, and they skip the
     * external CardListener.
     */
    public void onIconBarClick(View v) {
        if (getActionHandler() == null)
            return;
        onCardClicked(v);
    }

    public void onAttached() {
        // Do nothing
    }

    public void onDetached() {
        // Do nothing
    }

    public void onSpeechEvent(CardUpdateMsg msg) {
        // Do nothing
    }

    /**
     * Does nothing until bindViewHolder has stored a holder whose scrollListener is set.
     */
    public void scrollBy(int guideLineTop, int guideLineBottom, int middlePosition, int touchCardMode) {
        if (viewHolder != null && viewHolder.scrollListener != null) {
            viewHolder.scrollListener.scrollBy(guideLineTop, guideLineBottom, middlePosition, touchCardMode);
        }
    }

    /**
     * With no filter set, accept returns false for every card name.
     */
    public static class SpeechDelegate implements CardFilter {
        public CardFilter delegate;

        @Override
        public boolean accept(String cardName) {
            return delegate != null && delegate.accept(cardName);
        }

        public void setDelegate(CardFilter delegate) {
            this.delegate = delegate;
        }
    }

    /**
     * Both callbacks run once per real attach and detach; this listener stays on the view.
     */
    public class AttachListener implements View.OnAttachStateChangeListener {
        // Repeated attach calls while already attached are ignored
        public View attachedView;
        public View lastDetachedView;

        @Override
        public void onViewAttachedToWindow(View v) {
            if (attachedView != null) {
                // The newest view is still recorded even though the attach is not counted.
                attachedView = v;
                LogUtils.log("BaseCard", "ignore onViewAttachedToWindow name = " + BaseCard.this.getName());
                return;
            }

            attachedView = v;
            attachTimeMillis = System.currentTimeMillis();
            // The flag is set before registering, so EventListener passes updates once
            // registration is done.
            attached = true;
            CardDispatcher.getInstance().register(speechDelegate, eventListener);
            BaseCard.this.onAttached();
            // report the expose
            if (listener != null) {
                listener.reportExpose(BaseCard.this.name);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // A detach of the view held in lastDetachedView is skipped once and the marker
            // cleared, so the next detach of that view counts.
            if (v == lastDetachedView) {
                lastDetachedView = null;
                LogUtils.log("BaseCard", "ignore onViewDetachedFromWindow name = " + BaseCard.this.getName());

                return;
            }

            // Clearing attachedView lets the next attach count as a real one.
            attachedView = null;
            attached = false;
            BaseCard.this.onDetached();
            CardDispatcher.getInstance().unregister(speechDelegate);
            // The listener stays on the view, so a reattach from the cache without a rebind is seen.
            // report the stay time
            if (listener != null) {
                // Example: an attach at 1000 ms and a detach at 4500 ms report a stay of 3500 ms.
                listener.reportStay(BaseCard.this.name,
                        System.currentTimeMillis() - attachTimeMillis);
            }
        }
    }

    /**
     * Registered with CardDispatcher by AttachListener and removed again on detach.
     */
    public class EventListener implements app.pritano.CardListener {
        @Override
        public void onCardUpdate(CardUpdateMsg msg) {
            // Ignore events once the card is detached.
            if (!attached) {
                return;
            }
            onSpeechEvent(msg);
        }
    }
}
