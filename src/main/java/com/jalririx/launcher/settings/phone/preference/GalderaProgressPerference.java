/*
 * Shows a settings row with three status icons (Bluetooth, WLAN, car) and a line of text, using
 * the layout_galdera_progress layout. Callers set the state, access-point mode and text through
 * public setters that mostly just store values; setContent also applies the text when the view is
 * already bound. onBindViewHolder looks up the views, reapplies the stored text and picks the icon
 * set from the state. None of the setters triggers a refresh, so icon changes appear only on the
 * next bind.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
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

public class GalderaProgressPerference extends Preference {
    /**
     * Color resource id, resolved through the stored context each time a WlanLinkSpan is drawn.
     */
    private static final int GALDERA_TEXT_COLOR = R.color.galdera_text_color_blue;
    public Context context;

    private static final int DISABLED = 1;
    private static final int ONLY_WLAN = 2;
    private static final int CONNECTED = 3;

    /**
     * Starts as DISABLED; onBindViewHolder treats any value other than DISABLED or ONLY_WLAN as
     * connected.
     */
    public int state = DISABLED;

    /**
     * Cached so that onBindViewHolder can replay setContent once contentView exists.
     */
    public String content;
    public boolean apMode;
    public boolean linkEnabled;

    /**
     * Set on every onBindViewHolder and null before the first bind, so the show*Icons methods need
     * a bound view.
     */
    public ImageView bluetoothIcon;
    public ImageView wlanIcon;
    public ImageView carIcon;
    public TextView contentView;

    /**
     * Every constructor sets the same layout, which must contain iv_bluetooth, iv_wlan, iv_car and
     * tv_content for the lookups in onBindViewHolder.
     */
    public GalderaProgressPerference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.layout_galdera_progress);
        this.context = context;
    }

    public GalderaProgressPerference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.layout_galdera_progress);
        this.context = context;
    }

    public GalderaProgressPerference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.layout_galdera_progress);
        this.context = context;
    }

    public GalderaProgressPerference(Context context) {
        super(context);
        setLayoutResource(R.layout.layout_galdera_progress);
        this.context = context;
    }

    /**
     * Only sets the flag; on the next bind the show*Icons methods swap the WLAN icon for its
     * access-point variant.
     */
    public void enableApMode() {
        apMode = true;
    }

    /**
     * The state setters only record the value, and onBindViewHolder reads it to choose the icons.
     */
    public void setStateDisabled() {
        this.state = DISABLED;
    }

    public void setStateConnected() {
        this.state = CONNECTED;
    }

    public void setStateWlanOnly() {
        this.state = ONLY_WLAN;
    }

    /**
     * An inner, non-static class, so it can reach the outer preference's context for launching and
     * coloring.
     */
    public class WlanLinkSpan extends ClickableSpan {
        public String label;

        public WlanLinkSpan(String label) {
            this.label = label;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Returns without launching when the label is null or empty.
            if (TextUtils.isEmpty(label)) {
                return;
            }

            if (context != null) {
                Intent intent = new Intent(getContext(), GaldeRaWlanConnectActivity.class);
                context.startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Replaces the default link color and drops the underline, so the link keeps the row's
            // blue text style.
            ds.setColor(context.getColor(GALDERA_TEXT_COLOR));
            ds.setUnderlineText(false);
        }
    }

    public final void showDisabledIcons() {
        bluetoothIcon.setImageResource(R.drawable.ic_galdera_bluetooth);
        wlanIcon.setImageResource(R.drawable.ic_galdera_wlan_disable);
        carIcon.setImageResource(R.drawable.ic_galdera_car_disable);
        // Checked after the default WLAN icon is set, so access-point mode overrides it; the other
        // two methods use the same order.
        if (apMode) {
            wlanIcon.setImageResource(R.drawable.ic_galdera_car_ap_disable);
        }
    }

    public final void showConnectedIcons() {
        bluetoothIcon.setImageResource(R.drawable.ic_galdera_bluetooth);
        wlanIcon.setImageResource(R.drawable.ic_galdera_wlan);
        carIcon.setImageResource(R.drawable.ic_galdera_car);
        if (apMode) {
            wlanIcon.setImageResource(R.drawable.ic_galdera_car_ap);
        }
    }

    public final void showWlanOnlyIcons() {
        bluetoothIcon.setImageResource(R.drawable.ic_galdera_bluetooth);
        wlanIcon.setImageResource(R.drawable.ic_galdera_wlan);
        carIcon.setImageResource(R.drawable.ic_galdera_car_disable);
        if (apMode) {
            wlanIcon.setImageResource(R.drawable.ic_galdera_car_ap);
        }
    }

    /**
     * Before binding, only the fields are stored. With links, the span starts at the last "WLAN":
     * for "Connect to WLAN" it starts at index 11. If there is no match, the text is shown without
     * a link.
     */
    public void setContent(String content, boolean linkEnabled) {
        this.content = content;
        this.linkEnabled = linkEnabled;
        if (contentView != null) {
            if (linkEnabled) {
                // Make the last "WLAN" in the text a clickable link
                SpannableString spannableString = new SpannableString(content);
                int wlanStart = content.lastIndexOf("WLAN");
                if (wlanStart >= 0) {
                    spannableString.setSpan(new WlanLinkSpan("WLAN"),
                            wlanStart,
                            content.length() - 1,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                contentView.setText(spannableString);
                contentView.setEnabled(true);
                // LinkMovementMethod passes touches to the span, which is what makes onClick fire;
                // the plain-text branch disables the view instead.
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                contentView.setText(content);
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

        // Null or empty content is not applied, so tv_content keeps its current text.
        if (!TextUtils.isEmpty(content)) {
            setContent(content, linkEnabled);
        }

        // Checks DISABLED and ONLY_WLAN explicitly and falls through to the connected icons for
        // everything else.
        if (state == DISABLED) {
            showDisabledIcons();
        } else if (state == ONLY_WLAN) {
            showWlanOnlyIcons();
        } else {
            showConnectedIcons();
        }
    }
}
