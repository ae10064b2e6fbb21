/*
 * A compound view that shows a loading state first and then turns into a list of detected
 * addresses. initView inflates the layout, wires the views and puts up the loading title and icon.
 * Later, setData swaps that icon for a day or night close icon, sets a count title and hands the
 * list to TextListAdapter. The same icon acts as the close button, but its clicks are forwarded
 * only while the list is on screen. Icon animation follows window attachment: it starts on attach
 * and stops on detach.
 */
package com.jalririx.common.aicr.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.jalririx.common.R;

import java.util.List;

/**
 * 带有加载动画的指示器，加载完成后可显示地址列表。
 */
public class AddressLoadingToListView extends ConstraintLayout {
    private ImageView progressView;
    private TextView titleView;
    private View subTitleView;
    private ValueAnimator animator;
    private RecyclerView recyclerView;
    private TextListAdapter adapter;
    private OnClickListener closeClickListener;
    private View container;

    public AddressLoadingToListView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AddressLoadingToListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddressLoadingToListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initRecyclerView(Context context) {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new TextListAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the layout's views become children of this ConstraintLayout and
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_loading_to_data, this, true);
        container = findViewById(R.id.container);
        titleView = findViewById(R.id.title_view);
        subTitleView = findViewById(R.id.sub_title_view);
        progressView = findViewById(R.id.progress_view);

        progressView.setOnClickListener(this::onProgressClicked);

        initRecyclerView(context);
        showLoading();
    }

    private void onProgressClicked(View view) {
        if (closeClickListener == null) {
            return;
        }
        // isShown requires the list and all its ancestors to be visible, so taps are forwarded
        // only while the list is actually on screen.
        if (recyclerView != null && recyclerView.isShown()) {
            closeClickListener.onClick(view);
        }
    }

    public boolean isNightMode() {
        // Masks the night bits out of uiMode and compares them with NIGHT_YES; NIGHT_NO and
        // NIGHT_UNDEFINED both count as day.
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public void showLoading() {
        subTitleView.setVisibility(GONE);
        titleView.setText(getContext().getString(R.string.detecting_address_info));
        progressView.setImageResource(R.drawable.ic_loading);
    }

    private void startIconAnimation() {
        // Only an AnimatedVectorDrawable is started; other drawable types are left alone.
        if (progressView != null && progressView.getDrawable() instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) progressView.getDrawable()).start();
        }
    }

    private void stopIconAnimation() {
        if (progressView != null && progressView.getDrawable() instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) progressView.getDrawable()).stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startIconAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopIconAnimation();
        // Cancels and drops the animator if one is set, so nothing keeps running after the view
        // leaves the window.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void setCloseClickListener(OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    public void setData(List<String> addressData) {

        // A null list changes nothing and leaves the loading state up; an empty list still
        // switches to the list state with a count of 0.
        if (addressData == null) {
            return;
        }

        //判断是夜间还是日间模式，显示对应的icon
        if (isNightMode()) {
            progressView.setImageResource(R.drawable.miuix_action_icon_immersion_close_dark);
        } else {
            progressView.setImageResource(R.drawable.miuix_action_icon_immersion_close_light);
        }
        ViewGroup.LayoutParams params = progressView.getLayoutParams();
        // dp2px converts 30 dp to pixels for the current density, e.g. 90 px at a density of 3.
        params.width = SizeUtils.dp2px(30);
        params.height = SizeUtils.dp2px(30);
        progressView.setLayoutParams(params);
        // The count is passed twice: once to pick the plural form and once to fill the format.
        // Example: three addresses pick the form for 3 and put 3 in the text.
        String str = getResources().getQuantityString(R.plurals.detected_address_count, CollectionUtils.size(addressData), CollectionUtils.size(addressData));
        titleView.setText(str);
        subTitleView.setVisibility(VISIBLE);
        adapter.setData(addressData);
    }

    public void setOnItemClickListener(TextListAdapter.OnItemClickListener itemClickListener) {
        if (adapter == null) {
            return;
        }

        adapter.setOnItemClickListener(itemClickListener);
    }

    public List<String> getData() {
        if (adapter == null) {
            return null;
        }

        // Returns the list reference last given to setData, or null before any data.
        return adapter.getData();
    }


}
