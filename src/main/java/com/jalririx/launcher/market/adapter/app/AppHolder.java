/*
 * Holds one market app row in a RecyclerView list and handles its clicks. The constructor finds
 * the row's views. applyParam then sizes them from a MarketParam.AppParam and attaches the four
 * click handlers, so the row ignores clicks until it runs. Each handler reads the row's AppBean
 * from the bound AppAdapter by layout position. The main button launches an installed app or
 * starts or toggles a download through a deeplink; the permission and privacy links show a confirm
 * dialog and open a URL. The business link fills an introduction dialog whose dialog, view, bean
 * and content layout live in static fields shared by every holder until resetIntroduce clears
 * them.
 */
package com.jalririx.launcher.market.adapter.app;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.media.BitmapTintUtils;

import animation.ViewUtils;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.market.bean.AppBean;
import com.jalririx.launcher.market.bean.IntroduceBean;
import com.jalririx.launcher.market.bean.MarketParam;
import com.jalririx.launcher.market.helper.MarketUiHelper;
import com.jalririx.launcher.market.helper.PendingDeeplinkHolder;
import com.jalririx.launcher.market.helper.SingleDeeplinkQueryHelper;
import com.market.sdk.c_2;
import com.market.sdk.e_2;

import app.display2.TextSizeUtils;

import helper.StartAppHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.jeremyliao.liveeventbus.LiveEventBus;

import ui.widget.ToastDialog;

public class AppHolder extends RecyclerView.ViewHolder {
    /**
     * Captures the digits after the colon in a nonce query parameter, read as a time in minutes;
     * for "nonce=-7:29000000" group 1 is "29000000", and the number before the colon may be
     * negative.
     */
    public static final Pattern NONCE_PATTERN = Pattern.compile("nonce=-?\\d+:(\\d+)");
    /**
     * Four side spacers, on both sides of the row, that all take the full common padding in
     * applyParam.
     */
    public final ArrayList<View> leftPaddingViews;
    /**
     * Together with privacyViews, spacers that applyParam sets to one third of the common padding.
     */
    public final ArrayList<View> summaryViews;
    public final ArrayList<View> privacyViews;
    public final ImageView iconView;
    public final TextView nameView;
    public final TextView versionView;
    public final TextView summaryView;
    public final TextView permissionView;
    public final TextView privacyView;
    public final TextView businessView;
    public final TextView buttonView;
    public final View contentView;
    /**
     * The four action views in a fixed order: permission, privacy, business, then the main button.
     */
    public final View[] actionViews;
    public final Context context;
    public final int viewType;
    public int position;
    public TextView titleView;
    /**
     * The introduction dialog state is static, so it is shared across all AppHolder instances.
     * showIntroduceDialog replaces dialog and dialogView; resetIntroduce nulls dialogView,
     * introduceBean and contentLayout but leaves dialog set.
     */
    public static AlertDialog dialog;
    public static View dialogView;
    /**
     * Flat label/value pairs for the introduction rows: even indices hold labels and odd ones
     * values; null means the list must be rebuilt.
     */
    public ArrayList<String> infoItems;
    /**
     * Together with textSize and topPadding, pixel sizes computed by showIntroduceDialog and read
     * by updateIntroduceTheme when it builds rows, so they stay zero until the dialog has been
     * shown once.
     */
    public int smallPadding;
    public int textSize;
    public static IntroduceBean introduceBean;
    public static LinearLayout contentLayout;
    public int topPadding;

    public AppHolder(@NonNull View itemView, Context context, int viewType) {
        super(itemView);
        this.context = context;
        this.viewType = viewType;
        contentView = itemView.findViewById(R.id.content);
        leftPaddingViews = new ArrayList<>(4);
        leftPaddingViews.add(itemView.findViewById(R.id.padding_left));
        leftPaddingViews.add(itemView.findViewById(R.id.left_padding));
        leftPaddingViews.add(itemView.findViewById(R.id.right_padding));
        leftPaddingViews.add(itemView.findViewById(R.id.padding_right));

        privacyViews = new ArrayList<>(3);
        privacyViews.add(itemView.findViewById(R.id.padding_version));
        privacyViews.add(itemView.findViewById(R.id.privacy_left));
        privacyViews.add(itemView.findViewById(R.id.privacy_right));

        summaryViews = new ArrayList<>(2);
        summaryViews.add(itemView.findViewById(R.id.summary_top));
        summaryViews.add(itemView.findViewById(R.id.summary_bottom));

        iconView = itemView.findViewById(R.id.icon);
        nameView = itemView.findViewById(R.id.app_name);
        versionView = itemView.findViewById(R.id.app_version);
        summaryView = itemView.findViewById(R.id.summary);
        permissionView = itemView.findViewById(R.id.app_permission);
        privacyView = itemView.findViewById(R.id.app_privacy);
        businessView = itemView.findViewById(R.id.app_business);
        buttonView = itemView.findViewById(R.id.button);
        actionViews = new View[4];
        actionViews[0] = permissionView;
        actionViews[1] = privacyView;
        actionViews[2] = businessView;
        actionViews[3] = buttonView;
    }

    public static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    public static AlertDialog getDialog() {
        return dialog;
    }

    public static void dismissIntroduce(AppHolder appHolder) {
        appHolder.resetIntroduce();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Colours the introduction dialog for dark or light and fills it on first use. It does nothing
     * unless both a dialog and an introduceBean are set. It reads dialogView, so it must run after
     * showIntroduceDialog inflates that view. It also assigns titleView, which showIntroduceDialog
     * sizes right after this call.
     */
    public void updateIntroduceTheme(boolean isCarLauncherDark) {
        if (dialog != null && introduceBean != null) {
            int titleColor, infoColor;
            if (isCarLauncherDark) {
                titleColor = ContextCompat.getColor(context, R.color.apps_list_white);
            } else {
                titleColor = ContextCompat.getColor(context, R.color.color_3a4259);

            }
            if (isCarLauncherDark) {
                infoColor = ContextCompat.getColor(context, R.color.color_ccffffff);
            } else {
                infoColor = ContextCompat.getColor(context, R.color.color_cc3a4259);
            }

            titleView = dialogView.findViewById(R.id.title);
            TextView line = dialogView.findViewById(R.id.tv_line);
            if (isCarLauncherDark) {
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_20));
            } else {
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.phone_car_docker_line_color));
            }
            titleView.setTextColor(isCarLauncherDark ? ContextCompat.getColor(context, R.color.apps_list_white) : ContextCompat.getColor(context, R.color.apps_list_title));
            String briefShow = introduceBean.getBriefShow();
            if (briefShow == null) {
                briefShow = "";
            }
            titleView.setText(briefShow);

            // Items are built once per reset, as label/value pairs. A field that is null or empty
            // adds neither its label nor its value, so the pairs never split.
            if (infoItems == null) {
                infoItems = new ArrayList<String>();
                String author = introduceBean.getPublisherName();
                if (!TextUtils.isEmpty(author)) {
                    infoItems.add(context.getString(R.string.market_app_publisher));
                    infoItems.add(author);
                }
                String version = introduceBean.getVersionName();
                if (!TextUtils.isEmpty(version)) {
                    infoItems.add(context.getString(R.string.market_version_name));
                    infoItems.add(version);
                }
                long updateTime = introduceBean.getUpdateTime();
                // Only times above this fixed millisecond threshold are shown, so a zero or unset
                // update time adds no row.
                if (updateTime > 1262278861000L) {
                    infoItems.add(context.getString(R.string.market_update_time));
                    // The pattern puts the month before the day, so a time in 5 March of some year
                    // prints as year-03-05.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String date = sdf.format(new Date(updateTime));
                    infoItems.add(date);
                }
                String changeLog = introduceBean.getChangeLog();
                if (!TextUtils.isEmpty(changeLog)) {
                    infoItems.add(context.getString(R.string.market_update_log));
                    infoItems.add(changeLog);
                }
                String businessIntroduce = introduceBean.getIntroduction();
                if (!TextUtils.isEmpty(businessIntroduce)) {
                    infoItems.add(context.getString(R.string.market_app_introduce));
                    infoItems.add(businessIntroduce);
                }
            }

            // A null contentLayout means no rows exist yet, so one bold label TextView and one
            // value TextView are added per pair; for example, 6 items give 3 pairs and 6 children.
            // Otherwise the existing children are only recoloured.
            if (contentLayout == null) {
                contentLayout = dialogView.findViewById(R.id.content);
                int size = infoItems.size() / 2;
                for (int i = 0; i < size; i++) {
                    TextView textView1 = new TextView(context);
                    textView1.setTypeface(null, Typeface.BOLD);
                    textView1.setTextColor(titleColor);
                    textView1.setPadding(0, topPadding, 0, 0);
                    textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    textView1.setText(infoItems.get(i * 2));
                    // The non-empty tag marks label rows; the recolour pass below tells labels
                    // from values by this tag alone.
                    textView1.setTag("标题");
                    contentLayout.addView(textView1);

                    TextView textView2 = new TextView(context);
                    textView2.setTextColor(infoColor);
                    textView2.setPadding(0, smallPadding, 0, 0);
                    textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    textView2.setText(infoItems.get((i * 2) + 1));
                    contentLayout.addView(textView2);
                }
            } else {
                for (int i = 0; i < contentLayout.getChildCount(); i++) {
                    TextView textView = (TextView) contentLayout.getChildAt(i);
                    String tag = (String) textView.getTag();
                    if (tag != null && !tag.equals("")) {
                        textView.setTextColor(titleColor);
                    } else {
                        textView.setTextColor(infoColor);
                    }
                }
            }


            GradientDrawable gradientDrawable = new GradientDrawable();
            // The corner radius is 3% of the window height, so a height of 1080 px gives 32.4 px.
            // The background colour follows the user mode read here, where mode 3 picks the dark
            // colour.
            gradientDrawable.setCornerRadius(ScreenUtil.getWindowHeight(context) * 3 / 100f);//设置圆角弧度
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            if (DayNightHelper.getInstance().getUserMode() == 3) {
                gradientDrawable.setColor(ContextCompat.getColor(context, R.color.dark_CC_dialog_background));
            } else {
                gradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_eefof5));
            }
            dialogView.setBackground(gradientDrawable);

        }

    }


    /**
     * Main button handler. An installed app is launched, media apps through BitmapTintUtils with a
     * source tag and others through StartAppHelper. For an app that is not installed, the package
     * name stored in PendingDeeplinkHolder acts as a single download slot. A click on that same
     * package toggles its pending flag, a click on another package shows a wait hint, and only an
     * empty slot starts a new download.
     */
    private void onActionClick(View view) {
        AppBean appBean = getAppBean();
        if (appBean == null) {
            return;
        }
        String packageName = appBean.getPackageName();
        if (appBean.isInstalled()) {
            boolean isMediaApp = CarThirdAppsManager.getInstance().containsPackageOfType("media_app", packageName);
            if (isMediaApp) {
                BitmapTintUtils.startApp(context, packageName, "source_from_apps", INavigationRouting.NavigationFrom.FROM_APP_PAGE_LIST);
            } else {
                StartAppHelper.startApp(context, packageName, itemView);
            }
        } else {
            String pendingDeeplink = PendingDeeplinkHolder.getDeeplink();
            String deeplink = appBean.getSimpleData().getDeepLink();
            if (!TextUtils.isEmpty(pendingDeeplink)) {
                if (pendingDeeplink.equals(packageName)) {
                    c_2 control = e_2.e().d();
                    // The pending flag picks which of the two control calls receives the deeplink
                    // with the overlay position appended. The flag is then flipped, so the next
                    // click takes the other call.
                    if (PendingDeeplinkHolder.isPending()) {
                        control.e(deeplink + "&overlayPosition=5");
                        PendingDeeplinkHolder.clearPending();
                    } else {
                        control.d(deeplink + "&overlayPosition=5");
                        PendingDeeplinkHolder.markPending();
                    }
                    return;
                }
                ToastDialog dialog = new ToastDialog(context, R.style.TextDialog);
                dialog.setMessageRes(R.string.download_wait_hint);
                dialog.show();
                return;
            }
            // Progress 0 is set and the row is redrawn before the request, so the row shows the
            // new progress at once.
            appBean.setLoadingProgress(0);
            RecyclerView.Adapter<?> adapter = getBindingAdapter();
            if (adapter != null) {
                adapter.notifyItemChanged(getBindingAdapterPosition());
            }
            // Claims the download slot for this package; clicks on other rows now see it and get
            // the wait hint.
            PendingDeeplinkHolder.setDeeplink(packageName);
            boolean goTo;
            // A cached deeplink is reused only while its nonce time is fresh. For example, nonce
            // time 29000000 and current minute 29001000 differ by 1000, under the limit, so the
            // link opens directly. An empty link, or one with no nonce, is fetched again.
            if (TextUtils.isEmpty(deeplink)) {
                goTo = false;
            } else {
                Matcher matcher = NONCE_PATTERN.matcher(deeplink);
                if (matcher.find()) {
                    long queryTime = Long.parseLong(matcher.group(1) == null ? "0" : matcher.group(1));
                    // the nonce carries a time in minutes; the link is used for up to 1430 minutes
                    goTo = (System.currentTimeMillis() / 60000L - queryTime) < 1430L;
                } else {
                    goTo = false;
                }
            }
            LogUtils.log("AppBaseVH", "current deeplink available " + (goTo));
            if (goTo) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(deeplink));
                context.startActivity(intent);
            } else {
                // The callback receives the package and the bean, so a freshly fetched link can be
                // cached on that bean.
                SingleDeeplinkQueryHelper.queryDeeplink(packageName, (code, data) -> {
                    onDeeplinkResult(packageName, appBean, code, data);
                });
            }
        }
    }

    /**
     * Runs on every dismissal, including cancels, so each way of closing the dialog clears the
     * shared introduction state.
     */
    private void onIntroduceDismiss(DialogInterface dialogInterface) {
        resetIntroduce();
    }

    /**
     * Shows the confirm dialog, then opens the permission URL on the default display. Nothing
     * happens when the bean, its simple data or the URL is missing.
     */
    private void onPermissionClick(View view) {
        AppBean appBean = getAppBean();
        if (appBean == null || appBean.getSimpleData() == null) {
            return;
        }
        String permissionUrl = appBean.getSimpleData().getPermissionUrl();
        LogUtils.log("AppBaseVH", "permissionUrl is " + permissionUrl);
        if (!TextUtils.isEmpty(permissionUrl)) {
            showConfirmDialog();
            ActivityOptions activityOptions = ActivityOptions.makeBasic();
            activityOptions.setLaunchDisplayId(Display.DEFAULT_DISPLAY);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(permissionUrl));
            // The activity is started from the application context, which is not an Activity, so
            // FLAG_ACTIVITY_NEW_TASK is required.
            Context context = BaseApplication.getAppContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent, activityOptions.toBundle());
        }
    }

    /**
     * Same flow as onPermissionClick, but for the privacy URL.
     */
    private void onPrivacyClick(View view) {
        AppBean appBean = getAppBean();
        if (appBean == null || appBean.getSimpleData() == null) {
            return;
        }
        String privacyUrl = appBean.getSimpleData().getPrivacyUrl();
        LogUtils.log("AppBaseVH", "privacyUrl is " + privacyUrl);
        if (!TextUtils.isEmpty(privacyUrl)) {
            showConfirmDialog();
            ActivityOptions activityOptions = ActivityOptions.makeBasic();
            activityOptions.setLaunchDisplayId(Display.DEFAULT_DISPLAY);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl));
            Context context = BaseApplication.getAppContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent, activityOptions.toBundle());
        }
    }

    private void onBusinessClick(View view) {
        AppBean appBean = getAppBean();
        if (appBean == null || appBean.getSimpleData() == null) {
            return;
        }
        // Stores the introduction in the shared static field that updateIntroduceTheme reads; a
        // null introduction shows no dialog.
        introduceBean = appBean.getSimpleData().getIntroduce();
        if (introduceBean != null) {
            showIntroduceDialog();
        }
    }

    /**
     * Handles the deeplink query result. Empty data posts the package name on the
     * market_error_deeplink_refresh event. Otherwise the link is cached on the bean's simple data,
     * where onActionClick can reuse it while its nonce is fresh, and is then opened.
     */
    private void onDeeplinkResult(String packageName, AppBean appBean, String code, String data) {
        LogUtils.log("AppBaseVH", "got deeplink , isEmpty ? " + TextUtils.isEmpty(data));
        if (TextUtils.isEmpty(data)) {
            LiveEventBus.get("market_error_deeplink_refresh").post(packageName);
        } else {
            appBean.getSimpleData().setDeepLink(data);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(data));
            context.startActivity(intent);
        }
    }

    /**
     * Builds and shows the introduction dialog from the shared introduceBean. Every size is scaled
     * by the smaller of two ratios: window width to 1920 and window height to 1080.
     */
    public final void showIntroduceDialog() {
        dialog = new AlertDialog.Builder(context).create();

        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_app_introduce, null);

        // For example, a 960x1080 window gives min(0.5, 1.0) = 0.5, so smallPadding is 8, textSize
        // 12, topPadding 24 and width 640.
        double ratio = Math.min(ScreenUtil.getWindowWidth(context) * 1.0 / 1920d, ScreenUtil.getWindowHeight(context) * 1.0 / 1080d);

        smallPadding = (int) (16 * ratio);
        textSize = (int) (24 * ratio);
        int titleSize = (int) (40 * ratio);
        topPadding = (int) (48 * ratio);
        int titleWidth = (int) (117 * ratio);
        int width = (int) (1280 * ratio);


        ViewUtils.setWidth(dialogView, width);
        ViewUtils.setPaddingAll(dialogView, (int) (32 * ratio));

        View closeView = dialogView.findViewById(R.id.close);
        ViewUtils.setWidth(closeView, topPadding);
        ViewUtils.setHeight(closeView, topPadding);

        ViewUtils.setHeight(dialogView.findViewById(R.id.scroller), (int) (554 * ratio));

        // The close button dismisses the shared dialog and resets the shared state. Dismissal also
        // fires onIntroduceDismiss; resetting twice does nothing more because each step in
        // resetIntroduce checks for null first.
        closeView.setOnClickListener(v -> {
            AppHolder.getDialog().dismiss();
            dismissIntroduce(this);
        });

        ViewUtils.setHeight(dialogView.findViewById(R.id.invisible_padding), smallPadding);

        // Must come after inflation and after the size fields above, because it uses them to build
        // rows. Must come before the title sizing below, because it assigns titleView.
        updateIntroduceTheme(DayNightHelper.getInstance().getUserMode() == 3);

        ViewUtils.setHeight(titleView, titleWidth);
        ViewUtils.setLeftMargin(titleView, topPadding);
        ViewUtils.setRightMargin(titleView, topPadding);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        //去除弹框的背景
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The window size and the custom content are applied after show(), so the custom view
        // replaces the AlertDialog's own layout.
        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        //设置Dialog的contentView为自定义的Layout
        dialog.getWindow().setContentView(dialogView);


        // Dismissing the dialog clears the shared introduction state through resetIntroduce.
        dialog.setOnDismissListener(this::onIntroduceDismiss);

    }


    /**
     * Builds and shows a one-button notice dialog, scaled the same way as the introduction dialog.
     * Unlike that dialog, this dialog and its view stay local, so nothing is shared or needs
     * resetting.
     */
    public final void showConfirmDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context).create();

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_view_phone, null);

        double ratio = Math.min(ScreenUtil.getWindowWidth(context) * 1.0 / 1920d, ScreenUtil.getWindowHeight(context) * 1.0 / 1080d);

        int strokeWidth = (int) (4 * ratio);
        int smallPadding = (int) (24 * ratio);
        int mediumPadding = (int) (32 * ratio);
        int buttonHeight = (int) (64 * ratio);
        float roundCorner = (float) (99 * ratio);
        int contentWith = (int) (560 * ratio);

        ViewUtils.setWidth(dialogView.findViewById(R.id.padding_left), smallPadding);
        ViewUtils.setWidth(dialogView.findViewById(R.id.padding_right), smallPadding);

        View topPadding = dialogView.findViewById(R.id.padding_top);
        View centerPadding1 = dialogView.findViewById(R.id.padding_center_1);
        View centerPadding2 = dialogView.findViewById(R.id.padding_center_2);
        View bottomPadding = dialogView.findViewById(R.id.padding_bottom);

        ViewUtils.setHeight(topPadding, smallPadding);
        ViewUtils.setHeight(centerPadding1, mediumPadding);
        ViewUtils.setHeight(centerPadding2, mediumPadding);
        ViewUtils.setHeight(bottomPadding, smallPadding);

        TextView title = dialogView.findViewById(R.id.title);
        TextView content = dialogView.findViewById(R.id.content);
        TextView sure = dialogView.findViewById(R.id.sure);

        ViewUtils.setWidth(title, contentWith);
        ViewUtils.setWidth((content), contentWith);
        ViewUtils.setWidth(sure, contentWith);

        ViewUtils.setHeight((sure), buttonHeight);

        title.setTextColor(DayNightHelper.getInstance().getUserMode() == 3 ? ContextCompat.getColor(context, R.color.apps_list_white) : ContextCompat.getColor(context, R.color.apps_list_title));
        content.setTextColor(DayNightHelper.getInstance().getUserMode() == 3 ? ContextCompat.getColor(context, R.color.color_66ffffff) : ContextCompat.getColor(context, R.color.apps_title_color));

        // The padding values double as text sizes: the title is 32*ratio px, and the body and
        // button are 24*ratio px.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumPadding);
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallPadding);
        sure.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallPadding);

        GradientDrawable gradientDrawableNormal = new GradientDrawable();
        // 绘制圆角
        gradientDrawableNormal.setCornerRadius(roundCorner);
        gradientDrawableNormal.setShape(GradientDrawable.RECTANGLE);
        // 圆角内部绘制颜色
        gradientDrawableNormal.setColor(context.getColor(R.color.color_409ff));
        // 绘制边框
        gradientDrawableNormal.setStroke(strokeWidth, Color.TRANSPARENT);

        GradientDrawable gradientDrawablePress = new GradientDrawable();
        // 绘制圆角
        gradientDrawablePress.setCornerRadius(roundCorner);
        gradientDrawablePress.setShape(GradientDrawable.RECTANGLE);
        // 绘制颜色
        gradientDrawablePress.setColor(context.getColor(R.color.color_409ff));
        // 绘制边框
        gradientDrawablePress.setStroke(strokeWidth, Color.WHITE);

        sure.setBackground(gradientDrawableNormal);

        // Tapping the button only dismisses this dialog; the caller starts its activity
        // separately, right after show.
        sure.setOnClickListener(view -> dismissDialog(dialog, view));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(ScreenUtil.getWindowHeight(context) * 3 / 100f);//设置圆角弧度
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            gradientDrawable.setColor(ContextCompat.getColor(context, R.color.dark_CC_dialog_background));
        } else {
            gradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_eefof5));
        }
        dialogView.setBackground(gradientDrawable);

        //去除弹框的背景
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        //设置Dialog的contentView为自定义的Layout
        dialog.getWindow().setContentView(dialogView);
    }

    /**
     * Clears the static introduction state, so the next showIntroduceDialog rebuilds its
     * label/value items and rows. The old layout's children are removed before the reference is
     * dropped.
     */
    public final void resetIntroduce() {
        if (dialogView != null) {
            dialogView = null;
        }
        if (introduceBean != null) {
            introduceBean = null;
        }
        ViewGroup layout = contentLayout;
        if (layout != null) {
            layout.removeAllViews();
            contentLayout = null;
        }
        if (infoItems != null) {
            infoItems.clear();
            infoItems = null;
        }
    }

    /**
     * Looks up the bean by layout position in the AppAdapter's item list. Returns null when the
     * adapter is of another type, or when the list is null or not longer than the position.
     */
    public final AppBean getAppBean() {
        int position = getLayoutPosition();
        RecyclerView.Adapter<?> adapter = getBindingAdapter();
        if (adapter instanceof AppAdapter) {
            List<AppBean> list = ((AppAdapter) adapter).getItems();
            if (list != null && list.size() > position) {
                return list.get(position);
            }
        }
        return null;
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getVersionView() {
        return versionView;
    }

    public TextView getBusinessView() {
        return businessView;
    }

    public TextView getButtonView() {
        return buttonView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getPermissionView() {
        return permissionView;
    }

    public TextView getPrivacyView() {
        return privacyView;
    }

    public TextView getSummaryView() {
        return summaryView;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Sizes and styles the row from param and wires the click handlers. Side spacers take the
     * common padding, and summary and privacy spacers take a third of it by integer division, so
     * 32 gives 10.
     */
    public void applyParam(MarketParam.AppParam param, int[] colors, int commonTextColor, int transparentColor) {
        for (View view : leftPaddingViews) {
            MarketUiHelper.setWidth(view, param.getCommonPadding());
        }
        int padding = param.getCommonPadding() / 3;
        for (View view : privacyViews) {
            MarketUiHelper.setWidth(view, padding);
        }
        for (View view : summaryViews) {
            MarketUiHelper.setWidth(view, padding);
        }

        MarketUiHelper.setHeight(itemView, param.getItemHeight());
        MarketUiHelper.setHeight(iconView, param.getIconSize());
        MarketUiHelper.setWidth(iconView, param.getIconSize());

        // Screen code 6 uses fixed scaled sizes from TextSizeUtils; every other screen uses the
        // pixel sizes in param.
        if (ScreenUtil.getScreenCode(context) == 6) {
            TextSizeUtils.setScaledTextSize(20, nameView);
            TextSizeUtils.setScaledTextSize(16, versionView);
            TextSizeUtils.setScaledTextSize(14, summaryView);
            TextSizeUtils.setScaledTextSize(12, permissionView);
            TextSizeUtils.setScaledTextSize(12, privacyView);
            TextSizeUtils.setScaledTextSize(12, businessView);
            TextSizeUtils.setScaledTextSize(20, buttonView);
        } else {
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, param.getLevelFirstTextSize());
            versionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, param.getLevelFirstTextSize());
            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, param.getLevelSecondTextSize());
            permissionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, param.getLevelThirdTextSize());
            privacyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, param.getLevelThirdTextSize());
            businessView.setTextSize(TypedValue.COMPLEX_UNIT_PX, param.getLevelThirdTextSize());
            buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, param.getRightTextSize());
        }

        // Underlines the three link-style labels.
        permissionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        businessView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        MarketUiHelper.setHeight(buttonView, param.getRightTextHeight());
        MarketUiHelper.setWidth(buttonView, param.getRightTextWidth());

        MarketUiHelper.setMargins(contentView, param.getBorderWith(), param.getBorderWith(), param.getBorderWith(), param.getBorderWith());
        // Listeners are attached here rather than in the constructor, so a holder responds to
        // clicks only after applyParam.
        permissionView.setOnClickListener(this::onPermissionClick);
        privacyView.setOnClickListener(this::onPrivacyClick);
        businessView.setOnClickListener(this::onBusinessClick);
        buttonView.setOnClickListener(this::onActionClick);

    }
}
