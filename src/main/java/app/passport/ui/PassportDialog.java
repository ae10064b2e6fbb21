/*
 * Builds a dialog with an optional title, a message with clickable links or custom content, up to
 * three buttons and a progress indicator. Chainable setters store values in fields. onCreate,
 * which Dialog runs the first time the dialog is shown, reads them once to fill the views, so
 * setters must be called before the first show. Each button and list item runs its own action and
 * then dismisses the dialog.
 */
package app.passport.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.account.passportsdk.account_sso.R;
import com.xiaomi.accountsdk.account.serverpassthrougherror.data.PassThroughErrorInfo;
import com.xiaomi.passport.ui.internal.PassportJsbWebViewActivity;
import com.xiaomi.passport.ui.internal.util.LinkSpanHelper;

import util.DarkModeUtils;

/**
 * A general-purpose dialog to display information in the passport style.
 *
 */
public class PassportDialog extends Dialog {
    public TextView titleView;
    public String titleText;
    public TextView messageView;
    public CharSequence messageText;
    public FrameLayout contentFrame;
    public View customView;
    public View spaceLeft;
    public View spaceRight;
    public LinearLayout buttonGroup;
    public Button positiveButton;
    public Pair<String, View.OnClickListener> positiveAction;
    public Button negativeButton;
    public Pair<String, View.OnClickListener> negativeAction;
    public Button neutralButton;
    public Pair<String, View.OnClickListener> neutralAction;
    /**
     * Stores the item labels, the selected index and the click listener as passed to setListItems.
     */
    public Pair<Pair<String[], Integer>, DialogInterface.OnClickListener> listItems;
    /**
     * Read in onCreate to show or hide the progress view.
     */
    public boolean loading;

    public PassportDialog(@NonNull Context context) {
        super(context, R.style.PassportTheme_Dialog);
    }

    public static PassportDialog createFromError(Context context,
                                                 PassThroughErrorInfo err) {
        // When e() is empty no dialog is built and null comes back, so callers must check the
        // result. Otherwise e() becomes the message and f() the title, with a system OK button
        // whose null action means a tap only dismisses.
        if (TextUtils.isEmpty(err.e())) {
            return null;
        }

        return new PassportDialog(context)
                .setMessage(err.e())
                .setTitleText(err.f())
                .setPositiveButton(
                        context.getString(android.R.string.ok),
                        null);
    }

    @Override
    public void dismiss() {
        // super is called only while the dialog shows, so the dismiss() that each button and list
        // item makes after its action does nothing if that action already closed the dialog.
        if (!isShowing()) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void setTitle(int titleResId) {
        // Both setTitle overrides write only titleText, so the title reaches the screen only
        // through onCreate.
        setTitleText(getContext().getString(titleResId));
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        setTitleText(title.toString());
    }

    public PassportDialog setListItems(String[] items, int selected, final DialogInterface.OnClickListener listener) {
        listItems = new Pair<>(new Pair<>(items, selected), listener);
        // The items are built as views at once and passed to setCustomView, so in onCreate they
        // take the place of the message.
        LinearLayout listView = new LinearLayout(getContext());
        listView.setOrientation(LinearLayout.VERTICAL);
        listView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < items.length; i++) {
            int layoutId;
            // Only the item at the selected index uses the selected layout; an index outside the
            // array, such as -1, marks none.
            if (i == selected) {
                layoutId = R.layout.passport_layout_dialog_list_item_selected;
            } else {
                layoutId = R.layout.passport_layout_dialog_list_item_unselected;
            }
            // Inflating with listView as root attaches the new item, so child i is the item just
            // added; this depends on each item layout adding exactly one view.
            View.inflate(getContext(), layoutId, listView);
            final int position = i;
            View listItem = listView.getChildAt(i);
            // The listener receives this dialog and the item index, then the dialog closes.
            listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(PassportDialog.this, position);
                    dismiss();
                }
            });
            ((TextView) listItem.findViewById(R.id.text)).setText(items[i]);
        }
        setCustomView(listView);
        return this;
    }

    public PassportDialog setLoading(boolean loading) {
        this.loading = loading;
        return this;
    }

    public PassportDialog setMessage(String message) {
        // An empty message keeps any earlier message. Otherwise the text goes through
        // LinkSpanHelper.a with a LinkOpener built on the application context, and the movement
        // method set in onCreate makes its links clickable.
        if (!TextUtils.isEmpty(message)) {
            this.messageText = LinkSpanHelper.a(getContext(), message, null, false,
                    new LinkOpener(getContext().getApplicationContext()));
        }
        return this;
    }

    public PassportDialog setNegativeButton(String name, View.OnClickListener action) {
        this.negativeAction = new Pair<>(name, action);
        return this;
    }

    public PassportDialog setPositiveButton(String name, View.OnClickListener action) {
        this.positiveAction = new Pair<>(name, action);
        return this;
    }

    public PassportDialog setTitleText(String title) {
        this.titleText = title;
        return this;
    }

    public PassportDialog setCustomView(View view) {
        this.customView = view;
        return this;
    }

    public void showMessage(int hintResId) {
        // Takes the plain resource string without the link handling of setMessage, then shows the
        // dialog.
        this.messageText = getContext().getString(hintResId);
        show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_layout_dialog);
        titleView = findViewById(R.id.title);
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        }
        messageView = findViewById(R.id.message);
        if (TextUtils.isEmpty(messageText)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            messageView.setText(messageText);
        }
        negativeButton = findViewById(R.id.negative);
        // A button appears only when its action exists and has a non-empty label; a null click
        // action still closes the dialog on tap.
        if (negativeAction == null || TextUtils.isEmpty(negativeAction.first)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeAction.first);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeAction.second != null) {
                        negativeAction.second.onClick(v);
                    }
                    dismiss();
                }
            });
        }
        neutralButton = findViewById(R.id.neutral);
        if (neutralAction == null || TextUtils.isEmpty(neutralAction.first)) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setText(neutralAction.first);
            neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (neutralAction.second != null) {
                        neutralAction.second.onClick(v);
                    }
                    dismiss();
                }
            });
        }
        positiveButton = findViewById(R.id.positive);
        if (positiveAction == null || TextUtils.isEmpty(positiveAction.first)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveAction.first);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveAction.second != null) {
                        positiveAction.second.onClick(v);
                    }
                    dismiss();
                }
            });
        }
        buttonGroup = findViewById(R.id.button_group);
        spaceLeft = findViewById(R.id.space_left);
        spaceRight = findViewById(R.id.space_right);
        // With all three buttons visible this block is skipped, and the button group keeps the
        // orientation, padding and spacers the layout gives it.
        boolean allInSingleLine = negativeButton.getVisibility() == View.VISIBLE
                && neutralButton.getVisibility() == View.VISIBLE
                && positiveButton.getVisibility() == View.VISIBLE;
        if (!allInSingleLine) {
            buttonGroup.setOrientation(LinearLayout.HORIZONTAL);
            if (negativeButton.getVisibility() == View.VISIBLE
                    || neutralButton.getVisibility() == View.VISIBLE
                    || positiveButton.getVisibility() == View.VISIBLE) {
                // The top padding comes from DarkModeUtils.dpToPx(32) whenever at least one button
                // is visible; with none, the padding stays as laid out.
                buttonGroup.setPadding(buttonGroup.getPaddingLeft(),
                        (int) DarkModeUtils.dpToPx(32.0F, getContext()),
                        buttonGroup.getPaddingRight(),
                        buttonGroup.getPaddingBottom());
            }
            boolean spaceLeftVisibility, spaceRightVisibility;
            // Spacers sit between visible buttons. Negative and positive alone show both spacers.
            // Otherwise the left one needs negative and neutral and the right one needs neutral
            // and positive, so neutral and positive alone give left gone, right visible, and a
            // single button shows neither.
            if (negativeButton.getVisibility() == View.VISIBLE
                    && neutralButton.getVisibility() == View.GONE
                    && positiveButton.getVisibility() == View.VISIBLE) {
                spaceLeftVisibility = spaceRightVisibility = true;
            } else {
                spaceLeftVisibility = negativeButton.getVisibility() != View.GONE
                        && neutralButton.getVisibility() != View.GONE;
                spaceRightVisibility = neutralButton.getVisibility() != View.GONE
                        && positiveButton.getVisibility() != View.GONE;
            }
            spaceLeft.setVisibility(!spaceLeftVisibility ? View.GONE : View.VISIBLE);
            spaceRight.setVisibility(!spaceRightVisibility ? View.GONE : View.VISIBLE);
        }
        contentFrame = findViewById(R.id.content);
        // A custom view takes the place of the message text. Because this branch runs last, a
        // custom view hides the message even when the text is not empty.
        if (customView != null) {
            contentFrame.addView(customView);
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(TextUtils.isEmpty(messageText) ? View.GONE : View.VISIBLE);
        }
        // The progress view follows loading whatever the other content is.
        findViewById(R.id.progress).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        // On the first call super.show runs onCreate, so the views already exist when the window
        // is resized below.
        super.show();
        // Window size is set after the dialog is shown
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Opens tapped message links. setMessage passes the application context, which is why
     * FLAG_ACTIVITY_NEW_TASK is added: Android needs that flag to start an activity from a context
     * that is not an activity.
     */
    public static class LinkOpener implements LinkSpanHelper.a_2 {
        public final Context context;

        public LinkOpener(Context context) {
            this.context = context;
        }

        @Override
        public void a(View v, String url) {
            // The intent comes from PassportJsbWebViewActivity.j0 with the tapped URL.
            Intent intent = PassportJsbWebViewActivity.j0(context, url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
