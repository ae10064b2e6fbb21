/*
 * Card that lists the matches from a MatchUp instruction. The constructor keeps the match list,
 * instruction id and optional dialog id, asks for full-screen mode when there are more than three
 * matches, and turns on a divider. bindViewHolder takes one of two paths chosen by the base card's
 * isSupportedHolder: either a full-height list with a standard LinearLayoutManager, or a
 * non-scrolling list that is only set when matches exist. Both paths share the match list with a
 * new MatchListAdapter that uses MatchClickListener, and both finish by setting the large-card
 * flag.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import card.BaseCard;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.card.BaseCardViewHolder;
import com.xiaomi.voiceassistant.card.ForceCardMode;
import com.xiaomi.voiceassistant.widget.CardCompatLayout;
import com.xiaomi.voiceassistant.widget.recyclerview.ScrollEnabledLayoutManager;

import java.util.List;

public class TemplateMatchListCard extends BaseCard {

    public List<Template.Match> matches;
    public String instructionId;
    public String dialogId;

    public TemplateMatchListCard(int id, Instruction<Template.MatchUp> instruction) {
        super(id);
        // The match list must be non-null, since its size is read just below and by the adapter.
        matches = instruction.getPayload().getData();
        instructionId = instruction.getId();
        // A missing dialog id is stored as null, and that null is handed on to the adapter.
        dialogId = instruction.getDialogId().isPresent() ? instruction.getDialogId().get() : null;

        // E.g. four matches force full-screen mode; three or fewer leave the default mode.
        if (matches.size() > 3) {
            setForceMode(ForceCardMode.FULLSCREEN);
        }
        setHasDivider(true);
    }

    public static class MatchCardViewHolder extends BaseCardViewHolder {
        public RecyclerView recyclerView;
        public CardCompatLayout cardLayout;

        protected MatchCardViewHolder() {
            super(null);
        }
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(context, viewHolder, position);
        MatchCardViewHolder holder = (MatchCardViewHolder) viewHolder;
        // In this branch the adapter is set even when the list is empty, and the adapter then
        // reports zero rows.
        if (isSupportedHolder(holder)) {
            MatchListAdapter adapter =
                    new MatchListAdapter(context, matches, instructionId, dialogId, this);
            adapter.setOnItemClickListener(new MatchClickListener());
            // The RecyclerView must already have layout params; only the height is changed, to
            // MATCH_PARENT.
            ViewGroup.LayoutParams params = holder.recyclerView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.recyclerView.setLayoutParams(params);
            // A new LinearLayoutManager is made on every bind, replacing any earlier one.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            holder.recyclerView.setAdapter(adapter);
        } else {
            // Otherwise the list is set only when there are matches. It does not scroll, so it
            // grows to fit its items, and for an empty list the holder's adapter is cleared.
            if (matches.size() > 0) {
                MatchListAdapter adapter =
                        new MatchListAdapter(context, matches, instructionId, dialogId,
                                TemplateMatchListCard.this);
                adapter.setOnItemClickListener(new MatchClickListener());
                ScrollEnabledLayoutManager scrollEnabledLayoutManager =
                        new ScrollEnabledLayoutManager(context);
                scrollEnabledLayoutManager.setScrollEnabled(false);
                holder.recyclerView.setLayoutManager(scrollEnabledLayoutManager);
                holder.recyclerView.setAdapter(adapter);
            } else {
                holder.recyclerView.setAdapter(null);
            }
        }
        // Runs on both paths, so the card's large-card flag always follows isSingleSpan for this
        // holder.
        holder.cardLayout.setIsLargeCard(isSingleSpan(holder));
    }

    public static class MatchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            LogUtils.d("TemplateMatchListCard", "match card is clicked");
            // The clicked view's tag must be a Template.Launcher or null, since any other type
            // makes this cast throw.
            Template.Launcher launcher = (Template.Launcher) view.getTag();
        }
    }

    public static class MatchListAdapter extends RecyclerView.Adapter<MatchListAdapter.MatchListViewHolder> {
        public Context context;
        public List<Template.Match> matches;
        public String instructionId;
        public String dialogId;
        public View.OnClickListener clickListener;
        public BaseCard card;
        /**
         * Pixel offsets read from dimension resources once, when the adapter is built.
         */
        public int offsetX;
        public int offsetY;

        public MatchListAdapter(Context context, List<Template.Match> matches, String instructionId,
                String dialogId, BaseCard card) {
            this.context = context;
            // The list reference is kept as given, so the row count follows that same list.
            this.matches = matches;
            this.instructionId = instructionId;
            this.dialogId = dialogId;
            this.card = card;
            this.offsetX =
                    context.getResources().getDimensionPixelSize(R.dimen.match_prediction_more_sn_offsetX);
            this.offsetY =
                    context.getResources().getDimensionPixelSize(R.dimen.match_prediction_more_sn_offsetY);
        }

        @Override
        public MatchListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(final MatchListAdapter.MatchListViewHolder holder,
                int position) {
        }

        @Override
        public int getItemCount() {
            return matches.size();
        }

        /**
         * Stores a single listener; each new call replaces the previous one.
         */
        public void setOnItemClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
        }

        public static class MatchListViewHolder extends RecyclerView.ViewHolder {

            public final LinearLayout container;

            public MatchListViewHolder(View itemView) {
                super(itemView);
                container = (LinearLayout) itemView;
            }
        }
    }
}
