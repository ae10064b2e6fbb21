/*
 * Hosts a ZXing barcode scanner view in a preference row and swaps it with a default image when
 * scanning stops. The host calls resumeScan, pauseScan, resumeIfVisible and releaseScan around its
 * own lifecycle. releaseScan detaches the scanner view; a later resumeScan builds a fresh one in
 * the same container and arms it for a single decode with the stored callback. Binding finds the
 * layout's scanner view and its container, and arms a single decode when a callback is set.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import com.journeyapps.barcodescanner.BarcodeCallback;

public class QrCodeScanZxingPreference extends Preference {

    public DecoratedBarcodeView barcodeView;
    public ViewGroup container;
    public ImageView defaultIcon;
    /**
     * Handed to decodeSingle on bind and whenever a scanner view is rebuilt, so it should be set
     * before either happens.
     */
    public BarcodeCallback callback;

    public QrCodeScanZxingPreference(Context context) {
        this(context, null);
    }

    public QrCodeScanZxingPreference(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }


    public QrCodeScanZxingPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public QrCodeScanZxingPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    public void setCallback(BarcodeCallback callback) {
        this.callback = callback;
    }

    public final void initLayout(Context context) {
        setLayoutResource(R.layout.layout_zxing_preference);
    }

    /**
     * Skips a hidden scanner, so a released scanner, which is set to gone, is not resumed here.
     */
    public void resumeIfVisible() {
        if (barcodeView != null && barcodeView.getVisibility() == View.VISIBLE) {
            barcodeView.resume();
        }
    }

    /**
     * Like resumeIfVisible, this ignores a scanner that releaseScan has hidden.
     */
    public void pauseScan() {
        if (barcodeView != null && barcodeView.getVisibility() == View.VISIBLE) {
            barcodeView.pause();
        }
    }

    /**
     * Does nothing until a bind has found a scanner view. A view with no parent was removed by
     * releaseScan, so a new one is created, armed and added to the container saved at bind.
     */
    public void resumeScan() {
        LogUtils.d("ZxingPreference", "resumeScan");
        if (barcodeView != null) {
            if (barcodeView.getParent() == null) {
                barcodeView = createBarcodeView();
                barcodeView.decodeSingle(callback);
                container.addView(barcodeView);
            }
            barcodeView.setVisibility(View.VISIBLE);
            barcodeView.resume();
            defaultIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Gives the new view the scanner's layout id so a later bind finds it with findViewById; it
     * fills its parent frame.
     */
    public final DecoratedBarcodeView createBarcodeView() {
        DecoratedBarcodeView tempView = new DecoratedBarcodeView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        tempView.setLayoutParams(params);
        tempView.setId(R.id.barcode_view);
        return tempView;
    }

    /**
     * Hides and pauses the scanner before removing it from its parent. The field keeps the
     * detached view, and resumeScan detects that state by its null parent.
     */
    public void releaseScan() {
        if (barcodeView != null && defaultIcon != null) {
            barcodeView.setVisibility(View.GONE);
            barcodeView.pause();
            if (barcodeView.getParent() instanceof ViewGroup) {
                ((ViewGroup) barcodeView.getParent()).removeView(barcodeView);
            }
            defaultIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        DecoratedBarcodeView found = (DecoratedBarcodeView) holder.itemView.findViewById(R.id.barcode_view);
        defaultIcon = (ImageView) holder.findViewById(R.id.iv_default);
        // The container is taken from the scanner view found in the hierarchy; if that view was
        // released, the current scanner and the container from the earlier bind are kept.
        if (found != null && found.getParent() instanceof ViewGroup) {
            barcodeView = found;
            container = (ViewGroup) found.getParent();
        }
        if(callback!=null){
            barcodeView.decodeSingle(callback);
        }
        defaultIcon.setImageResource(R.drawable.ic_qr_code_default_icon);
    }
}
