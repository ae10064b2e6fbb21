/*
 * Shows a three-icon connection progress row for Bluetooth, WLAN and car, with a status message
 * whose WLAN word can open a WLAN connection screen. Callers set stage, apMode, galdeRa and the
 * message in any order; the values are kept in fields and applied in onBindViewHolder, which looks
 * the views up again and calls one of the three apply methods. setMessage and setGaldeRa also
 * change the views at once when the row is already bound. galdeRa picks both the car images and
 * which activity the link opens.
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

public class ConnectProgressPerference extends Preference {
    public Context context;
    public ImageView bluetoothIcon;
    public ImageView wlanIcon;
    public ImageView carIcon;
    public TextView contentView;

    /**
     * 1 is idle, 2 linking, 3 done; set through the three stage setters and read only at bind, so
     * a change shows after the next bind.
     */
    public int stage = 1;
    /**
     * Nothing here clears it once set; in every stage it replaces the WLAN image with the AP
     * image.
     */
    public boolean apMode;
    public boolean galdeRa;
    public String message;
    public boolean linkEnabled;

    public ConnectProgressPerference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.layout_galdera_progress);
        this.context = context;
    }

    public ConnectProgressPerference(Context context) {
        super(context);
        setLayoutResource(R.layout.layout_galdera_progress);
        this.context = context;
    }

    public void setStageIdle() {
        this.stage = 1;
    }

    public void setStageLinking() {
        this.stage = 2;
    }

    public void setStageDone() {
        this.stage = 3;
    }

    public void markApMode() {
        apMode = true;
    }

    public void setGaldeRa(boolean galdeRa) {
        this.galdeRa = galdeRa;
        // If bound, the car image switches at once to the disabled variant whatever the stage; the
        // stage's own image returns on the next bind.
        if (carIcon != null) {
            carIcon.setImageResource(
                    galdeRa ? R.drawable.ic_galdera_car_disable
                            : R.drawable.ic_yi_lian_car_disable);
        }
    }

    public ConnectProgressPerference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.layout_galdera_progress);
        this.context = context;
    }

    public ConnectProgressPerference(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.layout_galdera_progress);
        this.context = context;
    }

    public void setMessage(String message, boolean isLink) {
        this.message = message;
        this.linkEnabled = isLink;
        // Before the first bind only the fields are stored, and onBindViewHolder replays them.
        if (contentView != null) {
            // Link mode needs the message to contain WLAN: the span runs from its last occurrence
            // to one before the end. E.g. "Open WLAN." (10 chars) gives 5 to 9, covering WLAN and
            // leaving the final period plain.
            if (isLink) {
                SpannableString spannableString = new SpannableString(message);
                WlanLinkSpan spannable = new WlanLinkSpan("WLAN");
                spannableString.setSpan(spannable, message.lastIndexOf("WLAN"), message.length() - 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                contentView.setText(spannableString);
                // The view is enabled with LinkMovementMethod so the span gets taps; plain
                // messages disable the view.
                contentView.setEnabled(true);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                contentView.setText(message);
                contentView.setEnabled(false);
            }
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        bluetoothIcon = view.findViewById(R.id.iv_bluetooth);
        wlanIcon = view.findViewById(R.id.iv_wlan);
        carIcon = view.findViewById(R.id.iv_car);
        contentView = view.findViewById(R.id.tv_content);

        // The views are new on each bind, so the stored message is applied again.
        if (!TextUtils.isEmpty(message)) {
            setMessage(message, linkEnabled);
        }
        // Any stage other than 1 or 2 is drawn as done.
        if (stage == 1) {
            applyIdleIcons();
        } else if (stage == 2) {
            applyLinkingIcons();
        } else {
            applyDoneIcons();
        }
    }

    /**
     * Each apply method needs the bound views: idle shows WLAN and car disabled, linking enables
     * WLAN, done enables both. The AP image is set after the normal WLAN image so it takes its
     * place.
     */
    public final void applyIdleIcons() {
        bluetoothIcon.setImageResource(R.drawable.ic_galdera_bluetooth);
        wlanIcon.setImageResource(R.drawable.ic_galdera_wlan_disable);
        carIcon.setImageResource(
                galdeRa ? R.drawable.ic_galdera_car_disable : R.drawable.ic_yi_lian_car_disable);
        if (apMode) {
            wlanIcon.setImageResource(R.drawable.ic_galdera_car_ap_disable);
        }
    }

    public final void applyLinkingIcons() {
        bluetoothIcon.setImageResource(R.drawable.ic_galdera_bluetooth);
        wlanIcon.setImageResource(R.drawable.ic_galdera_wlan);
        carIcon.setImageResource(
                galdeRa ? R.drawable.ic_galdera_car_disable : R.drawable.ic_yi_lian_car_disable);
        if (apMode) {
            wlanIcon.setImageResource(R.drawable.ic_galdera_car_ap);
        }
    }

    public final void applyDoneIcons() {
        bluetoothIcon.setImageResource(R.drawable.ic_galdera_bluetooth);
        wlanIcon.setImageResource(R.drawable.ic_galdera_wlan);
        carIcon.setImageResource(
                galdeRa ? R.drawable.ic_galdera_car : R.drawable.ic_yi_lian_car_enable);
        if (apMode) {
            wlanIcon.setImageResource(R.drawable.ic_galdera_car_ap);
        }
    }

    /**
     * Inner class, so it can read the outer preference's context and galdeRa flag through the
     * static accessors.
     */
    public class WlanLinkSpan extends ClickableSpan {
        public String text;

        public WlanLinkSpan(String value) {
            text = value;
        }

        @Override
        public void onClick(@NonNull View view) {
            // An empty text makes the span do nothing on tap.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // The target activity depends on the galdeRa flag at tap time.
            if (getHostContext(ConnectProgressPerference.this) != null) {
                Intent intent = new Intent(getContext(),
                        isGaldeRa(ConnectProgressPerference.this)
                                ? GaldeRaWlanConnectActivity.class
                                : YiLianWlanConnectActivity.class);
                getHostContext(ConnectProgressPerference.this).startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Requires the host context, which every constructor sets.
            ds.setColor(
                    getHostContext(ConnectProgressPerference.this).getColor(
                            R.color.galdera_text_color_blue));
            ds.setUnderlineText(false);
        }
    }

    public static Context getHostContext(ConnectProgressPerference host) {
        return host.context;
    }

    public static boolean isGaldeRa(ConnectProgressPerference host) {
        return host.galdeRa;
    }
}
