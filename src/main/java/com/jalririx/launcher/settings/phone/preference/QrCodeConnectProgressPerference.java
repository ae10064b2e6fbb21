/*
 * Shows a four-step connection progress row with Bluetooth, WLAN, car and scan icons, plus a
 * status line whose WLAN text can be a link. Callers set one of four states and the status text at
 * any time. Both are kept in fields and applied to the views on the next bind, because the view
 * references stay null until onBindViewHolder runs. Tapping the link opens one of two WLAN
 * connection activities, chosen by the GaldeRa mode flag, through the context kept at
 * construction.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.galdera.GaldeRaWlanConnectActivity;
import com.jalririx.launcher.settings.phone.yilian.YiLianWlanConnectActivity;

public class QrCodeConnectProgressPerference extends Preference {

    /**
     * State codes read by updateIcons; any value other than 1, 2 or 3 falls through to the fully
     * connected icons.
     */
    private static final int STATUS_TO_CONNECT = 1;

    private static final int STATUS_CURRENT_WLAN_ENABLED = 2;

    private static final int STATUS_FULLY_CONNECTED = 4;

    private static final int STATUS_CAR_LIFE_ENABLED = 3;

    public ImageView bluetoothIcon;

    public ImageView wlanIcon;

    public ImageView carIcon;

    public ImageView scanIcon;

    public TextView statusText;

    /**
     * Link flag and text from the last setStatusText call, kept so every later bind can reapply
     * them.
     */
    public boolean linkEnabled;

    public String text;

    /**
     * Starts idle. The state setters only change this field and do not redraw, so new icons appear
     * at the next bind or setGaldeRaMode call.
     */
    public int state = STATUS_TO_CONNECT;

    public Context appContext;

    public boolean galdeRaMode;

    public QrCodeConnectProgressPerference(Context context) {
        super(context);
        setLayoutResource(R.layout.layout_yi_lian_qr_code_connect_progress);
        // Every constructor keeps the context, which the link span needs.
        appContext = context;
    }


    public QrCodeConnectProgressPerference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.layout_yi_lian_qr_code_connect_progress);
        this.appContext = context;
    }

    public QrCodeConnectProgressPerference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.layout_yi_lian_qr_code_connect_progress);
        this.appContext = context;
    }

    public QrCodeConnectProgressPerference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.layout_yi_lian_qr_code_connect_progress);
        this.appContext = context;
    }

    /**
     * Static accessors let the inner span read the enclosing preference's fields.
     */
    public static Context getHostContext(QrCodeConnectProgressPerference perference) {
        return perference.appContext;
    }

    public static boolean isGaldeRaMode(QrCodeConnectProgressPerference perference) {
        return perference.galdeRaMode;
    }

    public void resetState() {
        this.state = STATUS_TO_CONNECT;
    }

    public void setStateFullyConnected() {
        this.state = STATUS_FULLY_CONNECTED;

    }

    public void setStateWlanEnabled() {
        this.state = STATUS_CURRENT_WLAN_ENABLED;
    }

    public void setStateCarEnabled() {
        this.state = STATUS_CAR_LIFE_ENABLED;
    }


    /**
     * Redraws only once views are bound, using carIcon as the marker of a bind. The flag also
     * decides which activity the link opens.
     */
    public void setGaldeRaMode(boolean galdeRaMode) {
        this.galdeRaMode = galdeRaMode;
        if (carIcon != null) {
            updateIcons();
        }
    }

    /**
     * Progress lights up from the left. Idle shows only Bluetooth enabled, the WLAN state adds
     * WLAN, the car state adds the car, and fully connected adds the scan icon. Every icon method
     * dereferences all four views, so this must run only after a bind.
     */
    public final void updateIcons() {
        if (state == STATUS_TO_CONNECT) {
            showIdleIcons();
        } else if (state == STATUS_CURRENT_WLAN_ENABLED) {
            showWlanEnabledIcons();
        } else if (state == STATUS_CAR_LIFE_ENABLED) {
            showCarEnabledIcons();
        } else {
            showAllEnabledIcons();
        }
    }

    /**
     * 显示所有功能开启时的图标状态。
     */
    public final void showAllEnabledIcons() {
        bluetoothIcon.setImageResource(R.drawable.ic_galdera_bluetooth);
        wlanIcon.setImageResource(R.drawable.ic_galdera_wlan);
        carIcon.setImageResource(R.drawable.ic_yi_lian_car_enable);
        scanIcon.setImageResource(R.drawable.ic_connect_qr_code_enable);
    }

    /**
     * 当 WLAN 开启时，显示对应的图标状态。
     */
    public final void showWlanEnabledIcons() {
        bluetoothIcon.setImageResource(R.drawable.ic_galdera_bluetooth);
        wlanIcon.setImageResource(R.drawable.ic_galdera_wlan);
        carIcon.setImageResource(R.drawable.ic_yi_lian_car_disable);
        scanIcon.setImageResource(R.drawable.ic_connect_qr_code_disable);
    }

    /**
     * 当车辆图标启用时，显示对应的图标状态。
     */
    public final void showCarEnabledIcons() {
        bluetoothIcon.setImageResource(R.drawable.ic_galdera_bluetooth);
        wlanIcon.setImageResource(R.drawable.ic_galdera_wlan);
        carIcon.setImageResource(R.drawable.ic_yi_lian_car_enable);
        scanIcon.setImageResource(R.drawable.ic_connect_qr_code_disable);
    }

    /**
     * 初始状态（未连接时）显示的图标状态。
     */
    public final void showIdleIcons() {
        bluetoothIcon.setImageResource(R.drawable.ic_galdera_bluetooth);
        wlanIcon.setImageResource(R.drawable.ic_galdera_wlan_disable);
        carIcon.setImageResource(R.drawable.ic_yi_lian_car_disable);
        scanIcon.setImageResource(R.drawable.ic_connect_qr_code_disable);
    }


    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        bluetoothIcon = holder.itemView.findViewById(R.id.iv_bluetooth);
        wlanIcon = holder.itemView.findViewById(R.id.iv_wlan);
        carIcon = holder.itemView.findViewById(R.id.iv_car);
        statusText = holder.itemView.findViewById(R.id.tv_content);
        scanIcon = holder.itemView.findViewById(R.id.iv_scan);
        // Text is reapplied only when it is non-empty; otherwise the status view keeps what the
        // layout gives it.
        if (!TextUtils.isEmpty(text)) {
            setStatusText(text, linkEnabled);
        }
        updateIcons();
    }


    /**
     * Can be called before binding. The values are stored, and while statusText is null nothing
     * else happens.
     */
    public void setStatusText(String text, boolean linkEnabled) {
        this.text = text;
        this.linkEnabled = linkEnabled;
        if (statusText != null) {
            if (linkEnabled) {
                SpannableString spannableString = new SpannableString(text);
                String action = "WLAN";
                // Links from the last "WLAN" up to but not including the final character. If the
                // text has no "WLAN", no link is added.
                int startIndex = text.lastIndexOf(action);
                // For "Please connect to WLAN.", length 23, startIndex is 18 and endIndex is 22,
                // so the span covers exactly "WLAN" and leaves out the period.
                int endIndex = text.length() - 1;
                int flag = Spannable.SPAN_INCLUSIVE_INCLUSIVE;
                if (startIndex >= 0) {
                    spannableString.setSpan(new WlanLinkSpan(action), startIndex, endIndex, flag);
                }
                statusText.setText(spannableString);
                statusText.setEnabled(true);
                // The movement method lets taps on the span reach WlanLinkSpan.onClick; in the
                // plain branch the view is disabled instead.
                statusText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                statusText.setText(text);
                statusText.setEnabled(false);
            }
        }
    }

    /**
     * Span for the WLAN part of the status text; it is drawn blue without an underline. An empty
     * text makes its clicks do nothing.
     */
    public class WlanLinkSpan extends ClickableSpan {
        public String text;

        public WlanLinkSpan(String text) {
            this.text = text;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Context context = getHostContext(QrCodeConnectProgressPerference.this);
            if (context != null) {
                // The mode is checked at click time, so a later setGaldeRaMode changes which
                // activity an existing span opens.
                Intent intent = new Intent(getContext(), isGaldeRaMode(QrCodeConnectProgressPerference.this) ? GaldeRaWlanConnectActivity.class : YiLianWlanConnectActivity.class);
                context.startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Reads the color from the stored context each time the span is drawn.
            ds.setColor(getHostContext(QrCodeConnectProgressPerference.this).getColor(R.color.galdera_text_color_blue));
            ds.setUnderlineText(false);
        }
    }

}
