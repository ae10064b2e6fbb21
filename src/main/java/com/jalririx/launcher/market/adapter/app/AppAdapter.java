/*
 * Binds market app entries to cards in a RecyclerView: each AppBean's icon, name, version and
 * author, plus an action button whose background drawable level tracks download progress. A full
 * bind also themes the card by night mode and by whether the stored style is "full_transparent".
 * refreshProgress sends a payload so that only the button is redrawn. setData replaces the list
 * contents, but insertItem and removeItem only notify, so callers must first change the list
 * returned by getItems. Focus-border and D-pad-centre handlers are reinstalled on each full bind.
 */
package com.jalririx.launcher.market.adapter.app;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.drawable.GradientRoundRectDrawable;

import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.utils.AppIconUtils;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.market.bean.AppBean;
import com.jalririx.launcher.market.bean.AppSimpleData;
import com.jalririx.launcher.market.bean.MarketParam;
import com.jalririx.launcher.market.helper.MarketUiHelper;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter extends BaseMarketAdapter<AppHolder> {
  /**
   * Payload token sent by refreshProgress and matched in the three-argument bind, so a progress
   * update does a partial bind that touches only the button.
   */
  private static final String REFRESH_PROGRESS = "REFRESH_PROGRESS";

  /**
   * Backing list, exposed directly and through getItems; insertItem and removeItem never modify it
   * themselves.
   */
  public final List<AppBean> items;

  public final Context context;
  /**
   * Shared by every card: passed to each holder in onCreateViewHolder and to
   * MarketUiHelper.buildStyle on each full bind.
   */
  public final int[] borderColors;
  public final String permissionText;
  public final String privacyText;
  public final String functionText;
  public final MarketParam.AppParam param;
  public final int spanCount;

  public final int transparent80Color;
  public final int transparent20Color;
  /**
   * Set only while the adapter is attached and reset to null on detach, so readers must check for
   * null.
   */
  public RecyclerView recyclerView;

  public AppAdapter(Context context, MarketParam.AppParam param) {
    this.context = context;
    this.items = new ArrayList<>();
    this.param = param;
    // screen code 6 always uses two columns
    this.spanCount =
        ScreenUtil.getScreenCode(context) == 6
            ? 2
            : param.getSpanCount();
    this.transparent20Color = context.getColor(R.color.transparent_20);
    int transparent40Color = context.getColor(R.color.transparent_40);
    this.transparent80Color = context.getColor(R.color.transparent_80);
    this.borderColors =
        new int[] {
          transparent40Color, transparent80Color, transparent40Color, transparent80Color
        };
    this.permissionText = context.getString(R.string.market_app_permission);
    this.privacyText = context.getString(R.string.market_app_privacy);
    this.functionText = context.getString(R.string.market_app_function);
  }

  // 设置焦点框
  public static void setFocusBorder(View view, boolean hasFocus) {
    if (view == null) {
      return;
    }
    // While the dock holds focus, a gained-focus event draws no border, so two borders never show
    // at once; losing focus still clears the foreground.
    if (hasFocus && DockFocusManager.getInstance().hasFocus()) {
      return;
    }
    if (hasFocus) {
      view.setForeground(AppCompatResources.getDrawable(view.getContext(), R.drawable.image_border));
    } else {
      view.setForeground(null);
    }
  }

  /**
   * Consumes both the down and up events of DPAD_CENTER but clicks the button only on up, so one
   * press gives exactly one click. Other keys return false, so D-pad navigation still reaches the
   * RecyclerView.
   */
  public static boolean handleKeyClick(
      AppHolder holder, View view, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        holder.getButtonView().performClick();
      }
      return true;
    }
    return false;
  }

  /**
   * Copies into the existing list instance, so a list obtained earlier from getItems stays
   * current; a null argument throws from addAll.
   */
  public void setData(List<AppBean> data) {
    items.clear();
    items.addAll(data);
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Only notifies, so the caller must already have inserted the item into items at this position
   * or the item count and the notification disagree.
   */
  public void insertItem(int position) {
    notifyItemInserted(position);
  }

  public List<AppBean> getItems() {
    return items;
  }

  /**
   * Same contract as insertItem: remove the entry from items before calling.
   */
  public void removeItem(int position) {
    notifyItemRemoved(position);
  }

  /**
   * Missing name, version or author fields bind as blank text instead of leaving a recycled
   * holder's old text in place.
   */
  public final String emptyIfNull(String value) {
    return value == null ? "" : value;
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
  }

  @Override
  public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    this.recyclerView = null;
  }

  /**
   * Installed again on each full bind, replacing the previous listeners, so the key lambda always
   * refers to the holder being bound.
   */
  public final void bindFocusListeners(AppHolder holder) {
    holder.itemView.setOnFocusChangeListener(
        (view, hasFocus) -> {
          setFocusBorder(view, hasFocus);
        });
    holder.itemView.setOnKeyListener(
        (view, keyCode, event) -> {
          return handleKeyClick(holder, view, keyCode, event);
        });
  }

  @Override
  public void onBindViewHolder(@NonNull AppHolder holder, int position) {
    holder.setPosition(-1);

    AppBean appBean = items.get(position);
    AppSimpleData simpleData = appBean.getSimpleData();
    holder.getIconView().setImageResource(AppIconUtils.getLocalAppIconResId(simpleData.getId()));
    holder.getNameView().setText(emptyIfNull(simpleData.getName()));
    holder.getVersionView().setText(emptyIfNull(simpleData.getVersion()));
    holder.getSummaryView().setText(emptyIfNull(simpleData.getAuthor()));
    TextView button = holder.getButtonView();
    // The drawable is set before its level because setLevel acts on the current background;
    // setting the level first would leave the new drawable at its default level.
    button.setBackground(appBean.isLoadingPauseDrawable(context));
    button.setTextColor(appBean.isLoadingPauseColor(context));

    button.getBackground().setLevel(appBean.getProgress());
    button.setText(appBean.getButtonText(context));

    // user mode 3 is night mode
    boolean isMarketNightMode = DayNightHelper.getInstance().getUserMode() == 3;
    String style = SharedPreferenceUtils.getCurrentStyle(context);
    boolean isPhantomStyle = style.equals("full_transparent");

    holder.updateIntroduceTheme(isMarketNightMode);
    // Chooses the two fill colours for buildStyle. Night plus phantom gives color_80ffffff and
    // color_33000000. Night alone gives 80% and 20% transparency. Day plus phantom gives
    // color_80ffffff twice. Day alone gives apps_list_white twice. Border width and corner radius
    // come from param.
    GradientRoundRectDrawable drawable =
        MarketUiHelper.buildStyle(
            borderColors,
            isMarketNightMode
                ? (isPhantomStyle
                    ? ContextCompat.getColor(context, R.color.color_80ffffff)
                    : transparent80Color)
                : (isPhantomStyle
                    ? ContextCompat.getColor(context, R.color.color_80ffffff)
                    : ContextCompat.getColor(context, R.color.apps_list_white)),
            isMarketNightMode
                ? (isPhantomStyle
                    ? ContextCompat.getColor(context, R.color.color_33000000)
                    : transparent20Color)
                : (isPhantomStyle
                    ? ContextCompat.getColor(context, R.color.color_80ffffff)
                    : ContextCompat.getColor(context, R.color.apps_list_white)),
            param.getBorderWith(),
            param.getConnerRadius());
    // Both branches set the same content background, so only the text colours depend on the mode.
    // A recycled holder always gets every colour rewritten and never keeps the previous item's
    // theme.
    if (isMarketNightMode) {
      holder.getNameView().setTextColor(transparent80Color);
      holder.getVersionView().setTextColor(ContextCompat.getColor(context, R.color.transparent_40));
      holder.getSummaryView().setTextColor(ContextCompat.getColor(context, R.color.transparent_40));
      holder.getPermissionView().setTextColor(transparent80Color);
      holder.getPrivacyView().setTextColor(transparent80Color);
      holder.getBusinessView().setTextColor(transparent80Color);
      holder.getContentView().setBackground(drawable);
    } else {
      holder.getNameView().setTextColor(ContextCompat.getColor(context, R.color.setting_text_color));
      holder
          .getVersionView()
          .setTextColor(ContextCompat.getColor(context, R.color.color_66000000));
      holder
          .getSummaryView()
          .setTextColor(ContextCompat.getColor(context, R.color.color_66000000));
      holder
          .getPermissionView()
          .setTextColor(ContextCompat.getColor(context, R.color.setting_text_color));
      holder
          .getPrivacyView()
          .setTextColor(ContextCompat.getColor(context, R.color.setting_text_color));
      holder
          .getBusinessView()
          .setTextColor(ContextCompat.getColor(context, R.color.setting_text_color));
      holder.getContentView().setBackground(drawable);
    }

    // Forces the name view to be measured again now that its text may have changed length.
    holder.getNameView().requestLayout();
    bindFocusListeners(holder);
  }

  @Override
  public void onBindViewHolder(
      @NonNull AppHolder holder, int position, @NonNull List<Object> payloads) {
    // With no payloads this is an ordinary full rebind, so the call is deferred to the superclass
    // bind.
    if (payloads.isEmpty()) {
      super.onBindViewHolder(holder, position, payloads);
    } else {
      // RecyclerView may merge several payloads for one item. Each REFRESH_PROGRESS repeats the
      // same button update from the current AppBean, and unknown payloads are ignored.
      for (Object payload : payloads) {
        if (REFRESH_PROGRESS.equals(payload)) {
          AppBean appBean = items.get(position);
          TextView button = holder.getButtonView();
          button.setBackground(appBean.isLoadingPauseDrawable(context));
          button.setTextColor(appBean.isLoadingPauseColor(context));
          button.getBackground().setLevel(appBean.getProgress());
          button.setText(appBean.getButtonText(context));
        }
      }
    }
  }

  @NonNull
  @Override
  public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
    // passed only so the layout parameters resolve.
    AppHolder holder =
        new AppHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.layout_app_common, parent, false),
            context,
            spanCount);
    // Fixed labels and param-based styling are applied once per holder here rather than on every
    // bind.
    holder.getPermissionView().setText(permissionText);
    holder.getPrivacyView().setText(privacyText);
    holder.getBusinessView().setText(functionText);
    holder.applyParam(param, borderColors, transparent80Color, transparent20Color);
    return holder;
  }

  public void refreshProgress(int position) {
    // Partial change only; if RecyclerView cannot reuse the holder for a partial bind, it sends an
    // empty payload list and the full bind runs instead.
    notifyItemChanged(position, REFRESH_PROGRESS);
  }
}
