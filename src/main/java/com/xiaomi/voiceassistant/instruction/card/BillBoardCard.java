/*
 * Builds a floating billboard card from a general template instruction. It takes the payload text
 * and at most one image URL, the first source of the first image. It forces the floating-view mode
 * in the constructor, so the mode applies before any binding.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.card.ForceCardMode;
import com.xiaomi.voiceassistant.widget.SkillBarParams;
import card.BaseCard;
import suggestion.ResultHolder;

import java.util.List;

public class BillBoardCard extends BaseCard {
    private static final String TAG = "BillBoardCard";
    public String text;
    //图片地址
    public String imageUrl;
    public String sourceTag = "ai_frontpage";
    public ResultHolder stateHolder = new ResultHolder(false);
    public boolean showTitle = true;

    public BillBoardCard(int viewType, Instruction<Template.General> instruction) {
        super(viewType, TAG);
        this.text = instruction.getPayload().getText();
        List<Template.Image> images = instruction.getPayload().getImages();
        // A null or empty image list, a null or empty source list, or a null first source all
        // leave imageUrl null. For example, images [A, B] where A has sources [s1, s2] yield s1's
        // URL.
        if (images != null && images.size() > 0) {
            List<Template.ImageSource> sources = images.get(0).getSources();
            if (sources != null && sources.size() > 0) {
                this.imageUrl = sources.get(0) == null ? null : sources.get(0).getUrl();
            }
        }
        setForceMode(ForceCardMode.FLOAT_VIEW);
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(context, holder, position);
    }

    @Override
    public void onDetached() {
    }

    @Override
    public SkillBarParams getStyle() {
        // The card supplies no skill-bar style.
        return null;
    }

}
