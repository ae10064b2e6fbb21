/*
 * Full-screen card for an education search-page instruction. The constructor copies the dialog id,
 * tags, jump items and total size out of the payload and registers a speech filter that accepts
 * only the page-update intent. onSpeechEvent replaces the held instruction on that intent and
 * calls the onUpdateEduPage hook. onAttached and onDetached log how long the card was shown,
 * timing the subject page or the first page depending on isSubjectPage, and onDetached also closes
 * any showing dialog. The nested TextView subclasses keep their own selected flag and show
 * selection only through text colour.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import card.BaseCard;
import app.pritano.CardUpdateMsg;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Education;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.card.ForceCardMode;
import com.xiaomi.voiceassistant.instruction.utils.EducationHelper;

import java.util.ArrayList;
import java.util.List;

import miuix.appcompat.app.AlertDialog;

public class TemplateEducationCard extends BaseCard {

    public Instruction<Education.EduShowSearchPage> instruction;
    /**
     * Start time of the first-page exposure, set in onAttached when isSubjectPage is false.
     */
    public long mOnstartTime;
    public String mDialogId;
    public long mFirstPageEndTime;
    /**
     * Chooses which start/end pair onAttached and onDetached use, so it should not change between
     * an attach and its detach.
     */
    public boolean isSubjectPage = false;
    public AlertDialog dialog;
    public long mSubjectStartTime;
    public long mSubjectEndTime;

    public List<Template.JumpItem> jumpItems;
    public List<Education.EduSearchTag> tags;
    public int jumpItemCount;
    public int totalSize;

    /**
     * TextUtils.equals compares against a non-null literal, so a null intent gives false.
     */
    public static boolean isUpdateOperation(String intent) {
        return TextUtils.equals("UpdateEduPageInfoOperation", intent);
    }

    public TemplateEducationCard(int id, Instruction<Education.EduShowSearchPage> instruction) {
        super(id, "TemplateEducationCard");
        this.instruction = instruction;
        // The dialog id, tags and total size are read with get() and no presence check, so the
        // payload is expected to carry them.
        mDialogId = instruction.getDialogId().get();
        setForceMode(ForceCardMode.FULLSCREEN);
        tags = instruction.getPayload().getTags().get();
        setSpeechListener(TemplateEducationCard::isUpdateOperation);
        // Jump items are optional: when absent, jumpItems stays null and jumpItemCount stays 0.
        if (instruction.getPayload().getJumpItems().isPresent()) {
            jumpItems = instruction.getPayload().getJumpItems().get();
            jumpItemCount = jumpItems.size();
        }
        totalSize = instruction.getPayload().getTotalSize().get();
        cachedItems = new ArrayList<>();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        LogUtils.d("TemplateEducationCard", "onCardAttached");
        // Only one of the two start times is set per attach, matching the end time onDetached will
        // set.
        if (isSubjectPage) {
            mSubjectStartTime = System.currentTimeMillis();
        } else {
            mOnstartTime = System.currentTimeMillis();
            LogUtils.d("TemplateEducationCard", "mOnstartTime:" + mOnstartTime + ",mDialogId:" + mDialogId);
        }
    }

    @Override
    public void onDetached() {
        LogUtils.d("TemplateEducationCard", "onCardDetached");
        if (isSubjectPage) {
            mSubjectEndTime = System.currentTimeMillis();
            // The logged time is end minus start, e.g. attached at 1000 ms and detached at 4500 ms
            // logs 3500; with no prior attach the start is still 0 and the value is the whole
            // clock reading.
            LogUtils.g("TemplateEducationCard", "subject expose time:" + (mSubjectEndTime - mSubjectStartTime));
        } else {
            mFirstPageEndTime = System.currentTimeMillis();
            LogUtils.g("TemplateEducationCard", "first page expose time:" + (mFirstPageEndTime - mOnstartTime));
        }
        // A dialog still showing is dismissed so it does not stay on screen after the card leaves.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void onUpdateEduPage(Instruction<Education.EduShowSearchPage> instruction) {
    }

    @Override
    public void onSpeechEvent(CardUpdateMsg cardUpdateMsg) {
        super.onSpeechEvent(cardUpdateMsg);
        // Same intent string as isUpdateOperation. The cast is unchecked, so the message must be
        // an Instruction carrying EduShowSearchPage.
        if ("UpdateEduPageInfoOperation".equals(cardUpdateMsg.getIntent())) {
            Instruction<Education.EduShowSearchPage> instruction =
                    (Instruction<Education.EduShowSearchPage>) cardUpdateMsg.getMsg();
            // The field is replaced before the hook runs, so the hook and later reads see the new
            // instruction; tags, jumpItems and totalSize keep their constructor values.
            this.instruction = instruction;
            onUpdateEduPage(instruction);
            LogUtils.g("TemplateEducationCard", "get msg...UPDATE_EDU_PAGE_INS");
        }
    }

    public EducationHelper.VideoPlayResultReceiver videoPlayResultReceiver = new EducationHelper.VideoPlayResultReceiver();

    @Override
    public void bindViewHolder(final Context context, RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(context, viewHolder, position);
    }

    /**
     * Created empty in the constructor, so it is non-null from the start.
     */
    public List<Object> cachedItems;

    public class SingleChoiceGridLayout extends GridLayout {

        protected SingleChoiceGridLayout() {
            super(null);
        }
    }

    /**
     * Title text at a fixed 13.09sp with a grey from resources, and equal top and bottom margins
     * from one dimension resource; its params are LinearLayout params, so it is meant to sit in a
     * LinearLayout.
     */
    public static class SelectDialogTitleTextView extends TextView {

        public SelectDialogTitleTextView(@NonNull Context context,
                @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public SelectDialogTitleTextView(@NonNull Context context, @Nullable AttributeSet attrs,
                int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.09f);
            setTextColor(context.getResources().getColor(R.color.complete_tv_gray));
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = getResources().getDimensionPixelSize(
                    R.dimen.side_kick_dimens_13_33dp);
            params.topMargin = getResources().getDimensionPixelSize(
                    R.dimen.side_kick_dimens_13_33dp);
            setLayoutParams(params);
        }

        /**
         * isSelected and setSelected are backed only by this field and never call the View
         * versions, so the view's built-in selected state and drawable state are left unchanged.
         */
        public boolean selected = false;

        @Override
        public boolean isSelected() {
            return selected;
        }

        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
            // The colour set here replaces the grey applied in the constructor once setSelected is
            // first called.
            setTextColor(Color.parseColor(selected ? "#FF0097FF" : "#99FFFFFF"));
        }
    }

    /**
     * Centred subject label whose starting colour equals its unselected colour, so a new view
     * looks unselected, matching selected=false.
     */
    public static class SubjectTextView extends TextView {

        public SubjectTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public SubjectTextView(@NonNull Context context, @Nullable AttributeSet attrs,
                int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.82f);
            setTextColor(Color.parseColor("#99FFFFFF"));
        }

        public boolean selected = false;

        @Override
        public boolean isSelected() {
            return selected;
        }

        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
            setTextColor(Color.parseColor(selected ? "#FFFFFFFF" : "#99FFFFFF"));
        }
    }

    /**
     * Centred 16sp label that follows the same selection pattern as SubjectTextView, with its own
     * highlight colour.
     */
    public static class SelectedTextView extends TextView {

        public SelectedTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public SelectedTextView(@NonNull Context context, @Nullable AttributeSet attrs,
                int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            setTextColor(Color.parseColor("#99FFFFFF"));
        }

        public boolean selected = false;

        @Override
        public boolean isSelected() {
            return selected;
        }

        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
            setTextColor(Color.parseColor(selected ? "#FF0D84FF" : "#99FFFFFF"));
        }
    }
}
