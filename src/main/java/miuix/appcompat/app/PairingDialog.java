/*
 * Shows an alert dialog whose body is inflated from a pairing layout and filled from fields the
 * caller sets before it is shown: title, message, custom view, label image, check box and extra
 * view. onCreate runs the steps in a fixed order. It first sizes the panel, then binds and fills
 * the content views and hands the root to setView. After super.onCreate it looks up the dialog
 * panels, rearranges them and applies corner radius and paddings. updatePanelSize writes
 * dialogMargin, which computeCornerRadius reads, and it runs again from the configuration
 * callback. Spring-back scrolling is turned on only when the content is taller than the scroll
 * area, checked after layout through a posted task.
 */
package miuix.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.RoundedCorner;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import display.DisplayStatus;
import display.PadDeviceUtils;
import device.BuildFlags;
import device.WindowHelper;
import effect.ViewEffects;

import miuix.appcompat.R;
import miuix.appcompat.internal.widget.DialogButtonPanel;
import miuix.appcompat.internal.widget.DialogParentPanel2;
import miuix.appcompat.internal.widget.PairingParentPanel;
import miuix.core.widget.NestedScrollView;
import miuix.springback.view.SpringBackLayout;

/**
 * Alert dialog with a pairing layout: title, message, label image, custom view and an optional check box.
 */
public class PairingDialog extends AlertDialog {

    public ViewGroup contentPanel;
    public DialogParentPanel2 parentPanel;
    public ViewGroup buttonPanel;
    public TextView titleView;
    public AppCompatTextView messageView;
    public View customView;
    public int customViewResId;
    public View inflatedCustomView;
    public AppCompatImageView labelImageView;
    public PairingParentPanel pairingPanel;
    public SpringBackLayout springBackLayout;
    public NestedScrollView scrollView;
    public LinearLayout contentView;
    public Context context;
    public WindowManager windowManager;
    public CharSequence title;
    public CharSequence message;
    public CharSequence checkBoxText;
    public AppCompatCheckBox checkBox;
    public LinearLayout checkBoxContainer;
    public LinearLayout extraView;
    public boolean checkBoxChecked;
    public boolean customViewVerticalCenter;
    public int labelImageResId;
    public Drawable labelDrawable;
    public int labelWidth;
    public int labelHeight;
    public int dialogMargin;
    public int smallWidth;
    public int defaultWidth;
    public int landscapeWidth;

    public float defaultCornerRadius;
    public float minCornerRadius;
    public boolean fullScreenEnabled;
    public boolean navigationHiddenEnabled;

    public ViewGroup customContainer;
    public DialogInterface.OnClickListener negativeButtonListener;
    public int bottomPadding;
    public int horizontalPadding;

    /**
     * Returns quietly until bindViews has found all four views, so it is a no-op before onCreate
     * or when the layout lacks one. Posting defers the check until the panel has had a layout pass
     * and real heights exist.
     */
    public final void scheduleSpringBackUpdate() {
        if (pairingPanel == null || springBackLayout == null || scrollView == null || contentView == null) {
            return;
        }
        pairingPanel.post(this::updateSpringBack);
    }

    private void updateSpringBack() {
        // The expected height is applied first. The scroll view's own height only changes after
        // the next layout, so the comparison below uses the expected height when one is set.
        applyScrollExpectedHeight();
        // Example: expected height 480, content height 500 and top margin 20 give 520 > 480, so
        // spring-back is enabled. With no expected height (0), the scroll view's measured height
        // is used instead.
        int expectedHeight = pairingPanel.getScrollExpectedHeight();
        int scrollHeight = expectedHeight != 0 ? expectedHeight : scrollView.getHeight();

        int margin = 0;
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margin = margins.topMargin;
        }
        boolean enabled = contentView.getHeight() + margin > scrollHeight;
        springBackLayout.setSpringBackEnable(enabled);
    }

    /**
     * Uses the dialog's findViewById, so it only finds these panels once super.onCreate has set up
     * the dialog layout. This is why onCreate calls it after that step.
     */
    public final void bindPanels() {
        contentPanel = (ViewGroup) findViewById(R.id.contentPanel);
        parentPanel = (DialogParentPanel2) findViewById(R.id.parentPanel);
        buttonPanel = (ViewGroup) findViewById(R.id.buttonPanel);
        moveButtonPanel(parentPanel, contentPanel, buttonPanel);
        updateCheckBox();
        updateExtraView();
    }

    /**
     * The pairing panel reference is kept only when the inflated root is itself a
     * PairingParentPanel. Otherwise pairingPanel stays null, and scheduleSpringBackUpdate and
     * applyScrollExpectedHeight do nothing.
     */
    public final void bindViews(View root) {
        if (root instanceof PairingParentPanel) {
            PairingParentPanel panel = (PairingParentPanel) root;
            panel.setCustomViewVerticalCenterEnabled(customViewVerticalCenter);
            pairingPanel = panel;
        }
        springBackLayout = root.findViewById(R.id.pairingSpringBack);
        scrollView = root.findViewById(R.id.pairingScrollView);
        contentView = root.findViewById(R.id.pairingContentView);
        titleView = root.findViewById(R.id.pairingTitle);
        customContainer = root.findViewById(R.id.pairingCustom);
        messageView = root.findViewById(R.id.pairingMessage);
        labelImageView = root.findViewById(R.id.pairingLabelImage);
    }

    /**
     * Moves target into parent only when parent has no view with the button panel id and source
     * still holds one. This makes a repeated call harmless once the move has happened, and
     * onCreate does call it twice.
     */
    public final void moveButtonPanel(ViewGroup parent, ViewGroup source, ViewGroup target) {
        if (parent == null || source == null || target == null) {
            return;
        }
        ViewGroup parentButtonPanel = parent.findViewById(R.id.buttonPanel);
        ViewGroup sourceButtonPanel = source.findViewById(R.id.buttonPanel);
        if (parentButtonPanel == null && sourceButtonPanel != null) {
            mAlert.safeMoveView(target, parent);
        }
    }

    @Override
    public AppCompatTextView getMessageView() {
        return messageView;
    }

    /**
     * Without a context the default radius is returned. Below API 31 the default is also returned,
     * because rounded corners cannot be queried there.
     */
    public final float computeCornerRadius(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (context == null) {
            return defaultCornerRadius;
        } else {
            Display display = null;
            if (sdkInt >= 30) {
                display = context.getDisplay();
            }
            if (display == null) {
                display = this.windowManager.getDefaultDisplay();
            }
            float radius = defaultCornerRadius;
            if (sdkInt >= 31) {
                // 3 is RoundedCorner.POSITION_BOTTOM_LEFT. Example: screen corner radius 100 px
                // and dialogMargin 30 give 70. If 70 is below minCornerRadius, the default radius
                // is used instead of a tiny corner.
                RoundedCorner rc = display.getRoundedCorner(3);
                if (rc != null) {
                    radius = Math.max(0.0f, (float) rc.getRadius() - this.dialogMargin);
                }
                if (radius < minCornerRadius) {
                    return defaultCornerRadius;
                }
            }
            return radius;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Navigation is hidden only when both flags are set. updatePanelSize must run first
        // because it sets dialogMargin, which computeCornerRadius reads further down.
        mAlert.setNavigationHiddenEnabled(navigationHiddenEnabled && fullScreenEnabled);
        updatePanelSize(context.getResources().getConfiguration());
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.miuix_appcompat_pairing_dialog_content, null);
        bindViews(rootView);
        updateTitle();
        updateMessage();
        updateCustomView();
        updateLabelImage();
        // The root is handed over before super.onCreate so the base dialog can place it as its
        // content.
        setView(rootView);
        super.onCreate(savedInstanceState);
        bindPanels();
        setupConfigurationCallback(parentPanel);
        moveButtonPanel(parentPanel, contentPanel, buttonPanel);
        if (parentPanel != null) {
            parentPanel.setCornerRadius(computeCornerRadius(context));
            // Top padding is forced to 0 and the bottom padding comes from bottomPadding, while
            // the start and end paddings are kept.
            parentPanel.setPadding(parentPanel.getPaddingStart(), 0, parentPanel.getPaddingEnd(), bottomPadding);
        }
        if (buttonPanel != null) {
            if (buttonPanel instanceof DialogButtonPanel) {
                ((DialogButtonPanel) buttonPanel).setCustomPaddingEnabled(true);
                ((DialogButtonPanel) buttonPanel).setCustomPaddingHorizontal(horizontalPadding);
            }
            // Button panel padding is set on the view even when it is not a DialogButtonPanel. The
            // custom-padding calls above only apply to that subtype.
            buttonPanel.setPadding(horizontalPadding, buttonPanel.getPaddingTop(), horizontalPadding, buttonPanel.getPaddingBottom());
            ViewGroup.LayoutParams params = buttonPanel.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = 0;
            }
        }
        // Only present when the layout has a close icon. Tapping it reports the negative button
        // (-2, DialogInterface.BUTTON_NEGATIVE) to negativeButtonListener, if one is set, and then
        // dismisses.
        ImageView closeView = findViewById(R.id.pairingClosable);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (negativeButtonListener != null) {
                        negativeButtonListener.onClick(mAlert.mDialog, -2);
                    }
                    dismiss();
                }
            });
            ViewEffects.addPressAnim(closeView);
        }
        scheduleSpringBackUpdate();
    }

    /**
     * checkBox must be non-null whenever checkBoxText is non-empty. A container that already has a
     * parent is only detached here and is not re-added. A container without a parent is inserted
     * at the button panel's index, so it sits just above the buttons. If buttonPanel is not a
     * child, indexOfChild gives -1 and addView appends at the end.
     */
    public final void updateCheckBox() {
        if (parentPanel == null || checkBoxContainer == null) {
            return;
        }
        ViewParent parent = checkBoxContainer.getParent();
        ViewGroup parentView = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (parentView != null) {
            parentView.removeView(checkBoxContainer);
        } else {
            int index = parentPanel.indexOfChild(buttonPanel);
            parentPanel.addView(checkBoxContainer, index);
        }
        if (!TextUtils.isEmpty(checkBoxText)) {
            checkBox.setText(checkBoxText);
            checkBox.setChecked(checkBoxChecked);
            checkBoxContainer.setVisibility(View.VISIBLE);
        } else {
            checkBoxContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A detached extra view is added hidden at the index just after the button panel. If
     * buttonPanel is not a child, index + 1 becomes 0 and the view is placed first. A view that
     * already has a parent is only detached.
     */
    public final void updateExtraView() {
        if (parentPanel == null || extraView == null) {
            return;
        }
        ViewParent parent = extraView.getParent();
        ViewGroup parentView = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (parentView != null) {
            parentView.removeView(extraView);
        } else {
            extraView.setVisibility(View.GONE);
            int index = parentPanel.indexOfChild(buttonPanel);
            parentPanel.addView(extraView, index + 1);
        }
    }

    /**
     * On each configuration change the fixed height is recomputed with the new configuration and
     * pushed to the panel. The spring-back check is then posted again, since the scroll area may
     * have changed size.
     */
    public final void setupConfigurationCallback(DialogParentPanel2 dialogParentPanel2) {
        if (dialogParentPanel2 == null) {
            return;
        }
        dialogParentPanel2.setConfigurationChangedCallback(new DialogParentPanel2.ConfigurationChangedCallback() {
            @Override
            public void onConfigurationChanged(Configuration config) {
                int fixedHeight = updatePanelSize(config);
                if (parentPanel != null) {
                    parentPanel.setPanelFixedHeight(fixedHeight);
                    parentPanel.requestLayout();
                }
                scheduleSpringBackUpdate();
            }
        });
    }

    @Override
    public boolean isChecked() {
        // Reports false when there is no container or when it is GONE because no check box text
        // was set, whatever the box's own state.
        return checkBoxContainer != null && checkBoxContainer.getVisibility() != View.GONE && checkBox.isChecked();
    }

    /**
     * The resource id is cleared so a later updateCustomView uses this view. updateCustomView
     * prefers customView over a resource id in any case.
     */
    public void setCustomView(View view) {
        customView = view;
        customViewResId = 0;
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
    }

    @Override
    public void setTitle(CharSequence text) {
        title = text;
    }

    /**
     * Does nothing when the panel reports 0, so the scroll view keeps its own layout height.
     */
    public final void applyScrollExpectedHeight() {
        if (scrollView == null || pairingPanel == null) {
            return;
        }
        int h = pairingPanel.getScrollExpectedHeight();
        if (h == 0) {
            return;
        }
        ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
        if (lp != null) {
            lp.height = pairingPanel.getScrollExpectedHeight();
            scrollView.setLayoutParams(lp);
        }
    }

    /**
     * A view inflated on an earlier call is detached and forgotten first, so repeated calls do not
     * stack copies. Inflating with attachToRoot false gives the view the container's layout params
     * without adding it. The move then places it. With neither a view nor a resource id, the
     * container itself is removed.
     */
    public final void updateCustomView() {
        if (customContainer == null) {
            customContainer = findViewById(R.id.pairingCustom);
        }

        if (inflatedCustomView != null && inflatedCustomView.getParent() != null) {
            mAlert.safeRemoveFromParent(inflatedCustomView);
            inflatedCustomView = null;
        }
        View targetView = null;
        if (customView != null) {
            targetView = customView;
        } else if (customViewResId != 0) {
            targetView = LayoutInflater.from(context).inflate(customViewResId, customContainer, false);
            inflatedCustomView = targetView;
        }

        if (targetView != null) {
            mAlert.safeMoveView(targetView, customContainer);
        } else {
            mAlert.safeRemoveFromParent(customContainer);
        }
    }

    /**
     * The layout params must be MarginLayoutParams for this cast. The width and height are applied
     * before the image is chosen, and a drawable takes precedence over a resource id.
     */
    public final void updateLabelImage() {
        if (labelImageView == null) {
            return;
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) labelImageView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = labelWidth;
            layoutParams.height = labelHeight;
            labelImageView.setLayoutParams(layoutParams);
        }

        if (labelDrawable != null) {
            labelImageView.setImageDrawable(labelDrawable);
            labelImageView.setVisibility(View.VISIBLE);
        } else if (labelImageResId != 0) {
            labelImageView.setImageResource(labelImageResId);
            labelImageView.setVisibility(View.VISIBLE);
        } else {
            labelImageView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or null message hides the view rather than showing blank space. updateTitle below
     * follows the same rule.
     */
    public final void updateMessage() {
        if (messageView == null) {
            return;
        }

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    public final void updateTitle() {
        if (titleView == null) {
            return;
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Computes the fixed panel height for the current window, applies it and returns it.
     */
    public final int updatePanelSize(@NonNull Configuration configuration) {
        Point point = DisplayStatus.getDisplaySize(this.context);
        int navigationBarHeight = PadDeviceUtils.getNavigationBarHeight(this.context);
        int statusBarHeight = PadDeviceUtils.getStatusBarHeight(this.context);
        boolean isInMultiWindow = PadDeviceUtils.isInMultiWindow(this.context);
        // 2 is Configuration.ORIENTATION_LANDSCAPE. In landscape outside multi-window the status
        // bar height is not subtracted.
        boolean ori = configuration.orientation == 2;
        boolean isSmallWindow = BuildFlags.isPad && WindowHelper.isSmallWindow(this.context);
        int dialogWidth;
        int dialogMaxHeight;
        if (isSmallWindow) {
            this.dialogMargin = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_width_small_margin);
        } else {
            this.dialogMargin = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_ime_margin);
        }
        if (isInMultiWindow) {
            dialogMaxHeight = point.y - navigationBarHeight;
            // In multi-window the status bar is subtracted only when hidden navigation is not
            // enabled.
            if (!this.navigationHiddenEnabled) {
                dialogMaxHeight -= statusBarHeight;
            }
        } else if (ori) {
            dialogMaxHeight = point.y - navigationBarHeight;
        } else {
            dialogMaxHeight = point.y - navigationBarHeight - statusBarHeight;
        }

        if (isSmallWindow) {
            dialogWidth = smallWidth;
        } else {
            if (PadDeviceUtils.getScreenOrientation(this.context) == 2) {
                dialogWidth = landscapeWidth;
            } else {
                dialogWidth = defaultWidth;
            }
        }
        // The chosen width is used as the fixed panel height and is capped so that height plus
        // margin fits. Example: max height 1000, width 900, margin 40 gives 940, which fits, so
        // 900 is kept. With a max of 800, it becomes 800 - 40 = 760.
        if (dialogMaxHeight < dialogWidth + this.dialogMargin) {
            dialogWidth = dialogMaxHeight - this.dialogMargin;
        }
        mAlert.setPanelFixedSizeEnabled(true);
        mAlert.setPanelFixedHeight(dialogWidth);
        return dialogWidth;
    }

    /**
     * Needs the context field to be set, because the string is resolved immediately rather than
     * when the dialog is shown.
     */
    @Override
    public void setTitle(@StringRes int i) {
        title = context.getResources().getString(i);
    }

    protected PairingDialog() {
        super(null);
    }
}
