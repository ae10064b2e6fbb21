/*
 * Lets the user drag across a preview container to set the docker width as a fraction of that
 * container, clamped between 0.01 and 0.5. Dragging resizes the preview and calls
 * DockerScaleManager.updateScale as the finger moves, and lifting the finger posts a refresh event
 * on LiveEventBus. Reset and save both finish the activity. onDestroy then either resets the
 * stored scale or stores the current ratio.
 */
package com.jalririx.common.setting;

import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalririx.common.R;
import com.jalririx.common.activity.BaseCarFocusActivity;
import com.jalririx.common.utils.DockerScaleManager;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Docker 宽度调整界面。
 *
 * 横向拖动预览框调整 Docker 宽度 ratio，由 DockerScaleManager 持久化 ratio
 */
public class DockerSettingActivity extends BaseCarFocusActivity{

    /**
     * -1 marks a reset; onDestroy uses it to choose between reset and setScale.
     */
    public float ratio = -1f;

    public View previewView;
    public View previewContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docker_setting);
        previewView = findViewById(R.id.view_docker_preview);
        previewContainer = findViewById(R.id.preview_container);

        initRatio();
        bindTouchListener();
        findViewById(R.id.btn_reset).setOnClickListener(this::onResetClicked);
        findViewById(R.id.btn_save).setOnClickListener(this::onSaveClicked);
    }

    public final void initRatio() {
        float saved = DockerScaleManager.getScale(this);
        // A stored value of zero or below counts as unset and falls back to 0.16.
        if (saved <= 0f) {
            saved = 0.16f;
        }
        ratio = saved;
        // Posted because the container has no width until layout; applying now would size the
        // preview to 0.
        previewContainer.post(this::reapplyRatio);
    }

    private void reapplyRatio() {
        applyPreviewWidth(ratio);
    }

    public final void applyPreviewWidth(float r) {
        ViewGroup.LayoutParams lp = previewView.getLayoutParams();
        // For a 1000 px container and ratio 0.16, the preview becomes 160 px wide.
        lp.width = (int) (previewContainer.getWidth() * r);
        previewView.setLayoutParams(lp);
    }

    public final void bindTouchListener() {
        previewContainer.setOnTouchListener((v, event) -> {
            float containerWidth = previewContainer.getWidth();
            // Before layout there is no width to divide by, so the event is left unconsumed.
            if (containerWidth <= 0) return false;

            // Touch x over container width: x = 300 in a 1000 px container gives 0.3, while x =
            // 800 gives 0.8 and is clamped to 0.5 below.
            float newRatio = event.getX() / containerWidth;

            if (newRatio < 0.01f) {
                newRatio = 0.01f;
            }
            if (newRatio > 0.5f) {
                newRatio = 0.5f;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    ratio = newRatio;
                    applyPreviewWidth(newRatio);
                    DockerScaleManager.updateScale(newRatio);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
                    LiveEventBus.get("event_bus_action_refresh_window", String.class).post("refresh");
                    break;
            }
            // Returning true for every event, ACTION_DOWN included, is what keeps the later MOVE
            // and UP events coming to this listener.
            return true;
        });
    }

    private void onResetClicked(View view) {
        // Passing 0 matches the unset rule in initRatio, and setting ratio to -1 makes onDestroy
        // call reset.
        DockerScaleManager.updateScale(0f);
        ratio = -1f;
        Toast.makeText(DockerSettingActivity.this, "已重置为默认值", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void onSaveClicked(View view) {
        Toast.makeText(DockerSettingActivity.this, "保存成功，下次连接后生效", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exit that is not a reset, including leaving without pressing save, stores the
        // current ratio here.
        if (ratio == -1f) {
            DockerScaleManager.reset(this);
        }else {
            DockerScaleManager.setScale(this, ratio);
        }
    }
}
