/*
 * Holds text, title and subtitle for a full-width card that cannot be selected, plus flags for
 * visibility, expansion and hiding. It always reports fixed type id 1, and its background is
 * rebuilt on each call rather than read from the stored config.
 */
package card;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.voiceassistant.widget.BackgroundParams;

public class TextCard extends BaseCard {

    public String text;
    public String title;
    public String subtitle;
    /**
     * Starts as GONE until setVisibility is called.
     */
    public int visibility = View.GONE;
    public boolean expandedFlag;
    public boolean hidden = false;

    /**
     * A single span of 1.
     */
    public static int[] defaultSpans = new int[]{1};

    public TextCard(int viewType) {
        super(viewType);
    }

    /**
     * Cards built this way are named TextCard; the one-argument constructor leaves the name null.
     */
    public TextCard(int viewType, String text) {
        super(viewType, "TextCard");
        this.text = text;
    }

    public boolean isExpandedFlag() {
        return expandedFlag;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setExpandedFlag(boolean expandedFlag) {
        this.expandedFlag = expandedFlag;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setTitleAndSubtitle(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(
                context, viewHolder, position);
    }

    @Override
    public void onCardClicked(View v) {
        super.onCardClicked(v);
    }

    @Override
    public BackgroundParams getWidgetConfig() {
        return new BackgroundParams(new int[]{0, 0}, 3, false);
    }

    @Override
    public Integer getFixedTypeId() {
        return 1;
    }

    @Override
    public void setWidgetConfig(BackgroundParams widgetConfig) {
        super.setWidgetConfig(widgetConfig);
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }
}
