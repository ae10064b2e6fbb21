package suggestion;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.voiceassistant.ConversationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestions of one answer, shown once under its card; a tap asks the suggested query.
 */
public class OneShotSuggestAdapter extends RecyclerView.Adapter<OneShotSuggestAdapter.SuggestViewHolder> {
    public final List<SuggestionBean> suggestions = new ArrayList<>();
    public String dialogId = "";

    public OneShotSuggestAdapter() {
    }

    public OneShotSuggestAdapter(List<SuggestionBean> suggestions) {
        if (suggestions != null) {
            this.suggestions.addAll(suggestions);
        }
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getDialogId() {
        return dialogId;
    }

    public List<SuggestionBean> getSuggestions() {
        return suggestions;
    }

    @Override
    public SuggestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuggestViewHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(SuggestViewHolder holder, int position) {
        SuggestionBean bean = suggestions.get(position);
        holder.textView.setText(bean.query);
        holder.textView.setOnClickListener(v -> ConversationManager.getInstance()
                .startTextAssist(bean.sendQuery != null ? bean.sendQuery : bean.query));
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    public static class SuggestViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public SuggestViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
