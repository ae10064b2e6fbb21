package com.jalririx.launcher.media.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CollectionUtils;
import com.jalririx.launcher.R;

import media.MediaItem;

import java.util.List;

import animation.ClickThrottleUtil;

/**
 * Placeholder for an empty media list: either a no-data message or a general error with a retry
 * button, never both visible.
 */
public class MediaDataEmptyView extends FrameLayout {
    public final View noDataLayout;
    public final View generalEmptyLayout;
    public final View retryButton;
    public final TextView retryHintText;
    public final TextView noDataText;
    public RetryListener refreshDataListener;
    public int errorCode;

    public MediaDataEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public MediaDataEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaDataEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_media_data_empty, this);
        noDataLayout = findViewById(R.id.layout_no_data);
        generalEmptyLayout = findViewById(R.id.layout_empty_general);
        retryButton = findViewById(R.id.txt_retry);
        retryHintText = findViewById(R.id.txt_retry_hint);
        noDataText = findViewById(R.id.tv_no_data);

        // Repeated taps are filtered by ClickThrottleUtil; with no listener set the tap does
        // nothing. The code passed is the one from the latest updateState.
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottleUtil.isDuplicateClick(v)) {
                    return;
                }

                if (refreshDataListener != null){
                    refreshDataListener.onRetry(errorCode);
                }
            }
        });
    }

    /**
     * A null or empty tip falls back to the generic load-error string.
     */
    private void setCustomErrorInfo(String customErrorTip){
        if (TextUtils.isEmpty(customErrorTip)){
            retryHintText.setText(R.string.media_item_empty_load_error);
            return;
        }
        retryHintText.setText(customErrorTip);
    }

    public void showCustomError(String customErrorTip){
        setCustomErrorInfo(customErrorTip);
        generalEmptyLayout.setVisibility(VISIBLE);
        noDataLayout.setVisibility(GONE);
    }

    /**
     * errorCode is stored before branching, so a later retry reports it even when items are
     * present and the placeholders are hidden.
     */
    public void updateState(@NonNull List<MediaItem> mediaItems, int actualErrorCode, String customErrorTip) {
        this.errorCode = actualErrorCode;
        if (CollectionUtils.isEmpty(mediaItems)){
            switch (actualErrorCode){
                // Only 100 shows the caller's tip; other codes ignore customErrorTip and use fixed
                // strings.
                case 100:
                    showCustomError(customErrorTip);
                    break;
                case -1002:
                case -1001:
                    showCustomError(getResources().getString(R.string.media_no_permission_content));
                    break;
                // -1003 and 0 use the no-data layout; all other codes, including unknown ones,
                // show the general error layout.
                case -1003:
                    showNoDataInfo(getResources().getString(R.string.media_queue_item_too_large));
                    break;
                case 1:
                case 2:
                    showCustomError(getResources().getString(R.string.media_item_empty_no_network));
                    break;
                case -1004:
                    showCustomError(getResources().getString(R.string.media_qq_waiting_for_authorization));
                    break;
                case 0:
                    showNoDataInfo(getResources().getString(R.string.media_no_resources));
                    break;
                // Passing "" selects the generic load-error text.
                default:
                    showCustomError("");
                    break;
            }
        } else {
            hideEmptyViews();
        }
    }

    public void hideEmptyViews(){
        noDataLayout.setVisibility(GONE);
        generalEmptyLayout.setVisibility(GONE);
    }

    public void showNoDataInfo(String noDataInfo){
        // Null or empty text falls back to media_no_resources.
        if (TextUtils.isEmpty(noDataInfo)){
            noDataText.setText(R.string.media_no_resources);
        } else {
            noDataText.setText(noDataInfo);
        }
        noDataLayout.setVisibility(VISIBLE);
        generalEmptyLayout.setVisibility(GONE);
    }

    public View getRetryButton() {
        return retryButton;
    }

    public void setRefreshDataListener(RetryListener refreshDataListener) {
        this.refreshDataListener = refreshDataListener;
    }

    public interface RetryListener{
        void onRetry(int actualError);
    }
}
