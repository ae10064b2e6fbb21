package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.utils.IntentUtilsWrapper;

import card.BaseCard;

public class TodoCard extends BaseCard {
    private static final String TAG = "TemplateTodoCard";
    public final Template.ToDo todo;

    /**
     * Set through setUri; while it is null or empty, a click does nothing past BaseCard's
     * handling.
     */
    public String uri;

    public TodoCard(int typeId, Instruction<Template.ToDo> rsp) {
        super(typeId, TAG);
        // rsp must be non-null; only its payload is kept.
        todo = rsp.getPayload();
    }



    @Override
    public void onCardClicked(View view) {
        super.onCardClicked(view);
        if (!TextUtils.isEmpty(uri)) {
            Intent intent = null;
            try {
                intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                // setFlags replaces every flag parsed from the URI with FLAG_ACTIVITY_NEW_TASK
                // alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } catch (Exception e) {
                LogUtils.error(TAG, "URISyntaxException", e);
            }
            if (intent != null) {
                IntentUtilsWrapper.startActivityHideCard(intent, false);
            }
        }
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public void bindViewHolder(@NonNull Context context, @NonNull RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(context, holder, position);
    }
}
