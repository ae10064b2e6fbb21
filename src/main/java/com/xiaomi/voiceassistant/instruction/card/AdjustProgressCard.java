/*
 * Shows a card for an adjustable progress value and keeps a two-way link with a ProgressOperation.
 * Seek-bar drags made by the user go out through progressCallback.adjust. Progress the operation
 * reports comes back in through a listener into applyProgress. The constructor must run
 * attachProgressCallback first, because that is what makes progressCallback non-null before any
 * drag arrives. Clicking the card launches the model's intent and hides the card.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassistant.instruction.utils.IntentUtilsWrapper;
import card.BaseCard;
import state.controller.ProgressOperation;
import app.intent.IntentUtils2;
import app.template.AdjustProgressModel;
import app.template.AlertData;

public class AdjustProgressCard extends BaseCard {
    private static final String TAG = "AdjustProgressCard";
    /**
     * One seek-bar listener is created for each card. Its callbacks read progressCallback, so they
     * depend on the constructor having run attachProgressCallback.
     */
    public SeekBar.OnSeekBarChangeListener progressListener = new AdjustProgressCard.ProgressChangeListener();
    public AdjustProgressModel cardInfo;
    public ProgressOperation progressCallback;

    public AdjustProgressCard(int viewType, AdjustProgressModel adjustProgressModel, ProgressOperation
            progressOperation) {
        super(viewType, TAG);
        this.cardInfo = adjustProgressModel;
        // After this call progressCallback is never null: a null operation is replaced by a
        // DummyProgressOperation.
        attachProgressCallback(progressOperation);
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(context, holder, position);
    }

    @Override
    public void onDetached() {
        super.onDetached();
    }

    public class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
        public int startProgress;

        public ProgressChangeListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            LogUtils.d(TAG, "[onProgressChanged] progress" + progress + ",fromUser" + fromUser);
            // Changes made in code through setProgress arrive with fromUser false. Filtering them
            // out keeps progress pushed back from the operation from being sent again as a new
            // adjustment.
            if (fromUser) {
                progressCallback.adjust(progress);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Records the position the bar had when the drag began.
            startProgress = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * A non-null operation gets an anonymous listener that routes each reported progress into
     * applyProgress. A null one is swapped for a DummyProgressOperation, which gets no listener.
     * In both cases the result is stored in progressCallback.
     */
    public final void attachProgressCallback(ProgressOperation callback) {
        if (callback != null) {
            ProgressOperation.ProgressListener progressListener = new ProgressOperation.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    applyProgress(progress);
                }
            };
            callback.setListener(progressListener);
        } else {
            callback = new ProgressOperation.DummyProgressOperation();
        }
        progressCallback = callback;
    }

    public final void applyProgress(int progress) {
    }

    @Override
    public void onCardClicked(View view) {
        AlertData alertModel = cardInfo.getIntent();
        // A missing intent or an empty URI only logs and returns, so no intent is sent.
        if (alertModel == null || TextUtils.isEmpty(alertModel.getUri())) {
            LogUtils.d(TAG, "onCardClick intentModel is null");
            return;
        }
        // No URL is passed; the spec is built from the alert's type, package, URI, minimum version
        // and permission.
        IntentUtilsWrapper.sendIntentHideCard(null,
                new IntentUtils2.IntentSpec(alertModel.getType(), alertModel.getPkgName(), alertModel.getUri(), alertModel.getMinVersion(), alertModel.getPermission()));
    }
}
