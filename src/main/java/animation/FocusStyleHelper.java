/*
 * Gives RecyclerView items remote-control focus behaviour: a focus listener restyles the item when
 * focus comes or goes, and a key listener turns a centre-key release into a click. The static
 * focusedItemId links the two. onFocusedKey records which item was clicked, and a later
 * bindFocusStyle call for a holder with that same id asks for focus again, so focus goes back to
 * the last clicked item after rebinding. bindFocusStyle must run on every bind because both
 * listeners capture that bind's itemId.
 */
package animation;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.market.adapter.card.QuickAppUnSelectAdapter;

import car.ui.FocusDrawableUtil;
import focus2.UcarFocusChangeListener;

/**
 * 焦点与高亮状态处理辅助类
 *当焦点状态发生变化时，对不同类型的布局（如涉及按键事件和视图焦点变换的组件）统一实现焦点高亮效果的工具类。
 */
public final class FocusStyleHelper {
    // 记录最近一次通过按键选中的项的唯一标识（itemId），可用于跟踪焦点位置。
    public static String focusedItemId;

    /**
     * 处理在获得焦点的项上触发的按键事件的逻辑。 参数说明：
     *
     * @param itemId 按键事件所关联项的唯一标识。
     * @param view   触发按键事件的视图。
     * @param keyCode 按下的键码。
     * @param event  按键事件对象。
     * @return 如果按键事件被处理，则返回true，否则返回false。 在此处，仅当keyCode为23（通常对应“OK”键）时，认为事件被处理。
     */
    public static boolean onFocusedKey(String itemId, View view, int keyCode, KeyEvent event) {
        // 如果按下的是23对应的按键
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Both the down and the up event of the centre key are consumed, but only the up event
            // records the item and clicks, so one press gives exactly one click.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // 记录下当前被选中的项
                setFocusedItemId(itemId);
                // 触发视图的点击事件，模拟正常的点击效果
                view.performClick();
            }
            // Any other key code falls through to false, so directional keys still reach the
            // normal focus search.
            return true;
        }
        return false;
    }

    /**
     * 设置当前获得焦点的项的唯一标识。 参数说明：
     *
     * @param itemId 项的唯一标识。
     */
    public static void setFocusedItemId(String itemId) {
        focusedItemId = itemId;
    }

    /**
     * 绑定焦点状态及相关样式到ViewHolder的视图上。 方法执行流程：
     *
     * @param holder  持有视图的ViewHolder。
     * @param itemId  该项的唯一标识。 1.检查当前项是否与已记录的焦点项一致，若一致则延迟请求焦点。
     *                2.创建焦点改变监听器，根据是否获得焦点在视图上设置不同的背景样式。
     *                3.若ViewHolder为特定的自定义类型，则使用自定义的焦点样式（例如来自QuickAppUnselectAdapter.MyViewHolder）。
     *                4.将构造好的焦点监听器设置到视图上。
     *                5.设置按键监听器，调用onFocusedKey方法处理独特的按键事件。
     */
    public static void bindFocusStyle(RecyclerView.ViewHolder holder, String itemId) {
        // 检查当前项是否设置了焦点，如果设置了焦点，则延迟请求视图获得焦点。
        if (StringUtils.equals(itemId, focusedItemId)) {
           // The focus request is posted instead of called directly, even with a zero delay, so it
           // runs after the current bind has returned.
           ThreadUtils.getMainHandler().postDelayed(holder.itemView::requestFocus,  0L  );
        }

        // 创建一个默认的焦点变化监听器，根据焦点状态设置背景。
        UcarFocusChangeListener focusChangeListener = new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View view, boolean hasFocus) {
                if (hasFocus) {
                    // 获得焦点时，将背景设置为获得焦点时的样式
                    view.setBackgroundResource(FocusDrawableUtil.getDockFocusBorderId());
                } else {
                    // 失去焦点时，将背景设置为 null
                    view.setBackground(null);
                }
            }
        };

        // 如果ViewHolder是特定的自定义类型，则创建自定义的焦点变化监听器，实现更丰富的焦点样式。
        if (holder instanceof QuickAppUnSelectAdapter.MyViewHolder) {
            // For this holder type the default listener is discarded: the item view's own
            // background is never touched, and only the package name label is restyled.
            final QuickAppUnSelectAdapter.MyViewHolder myViewHolder = (QuickAppUnSelectAdapter.MyViewHolder) holder;
            focusChangeListener = new UcarFocusChangeListener() {
                @Override
                public void onFocusChanged(View view, boolean hasFocus) {
                    // This branch runs on every change in either direction and passes the flag on
                    // to animateFocusScale, so the card's scale follows the focus state with the
                    // 1.12 factor.
                    if (hasFocus) {
                        // 获得焦点时，设置包名描述视图的背景为聚焦后的背景颜色
                        myViewHolder.packageNameView.setBackgroundResource(FocusDrawableUtil.getFocusedBgSolidId());
                        // 设置包名描述视图的文字颜色为白色
                        myViewHolder.packageNameView.setTextColor(Color.WHITE);
                    } else {
                        // 失去焦点时，将背景清空（恢复为初始状态）
                        myViewHolder.packageNameView.setBackground(null);
                        // 为包名描述视图设置左侧图标
                        ThemeStyler.applyLeftIcon(view.getContext(), myViewHolder.packageNameView);
                    }
                    // 根据焦点状态对卡片视图实现缩放动画效果，聚焦时缩放至1.12倍
                    FocusAnimatorHelper.animateFocusScale(myViewHolder.itemView, hasFocus, 1.12f);
                }
            };
        }

        // 将选定的焦点变化监听器绑定到ViewHolder的视图上，便于在焦点状态变化时触发相应处理。
        holder.itemView.setOnFocusChangeListener(focusChangeListener);
        // 设置视图的按键监听器，用于处理特定的按键事件（如OK键），调用onFocusedKey方法进一步处理业务逻辑。
        holder.itemView.setOnKeyListener((v, keyCode, event) ->
                FocusStyleHelper.onFocusedKey(itemId, v, keyCode, event));
    }

}
