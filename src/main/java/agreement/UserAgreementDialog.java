/*
 * Builds a non-cancelable agreement dialog with three links in its HTML message, and shows it as
 * soon as the object is constructed. The constructor stores the context and one click listener,
 * then calls showAgreement. That method fills the string resource with the link targets, swaps
 * each parsed URLSpan for an inner span that sends taps to openLink, and shows the dialog.
 * openLink fires an ACTION_VIEW intent through the stored context. showDialog shows again the
 * dialog that showAgreement built.
 */
package agreement;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalririx.launcher.R;

import miuix.appcompat.app.AlertDialog;

/**
 * Shows the Galdera user agreement on construction and opens its links through ACTION_VIEW.
 */
public class UserAgreementDialog {
    public Context context;
    public DialogInterface.OnClickListener clickListener;
    public AlertDialog dialog;
    /**
     * Being an inner class lets onClick reach the enclosing object's openLink and context; the URL
     * is fixed when the span is created.
     */
    public class UrlClickSpan extends ClickableSpan implements View.OnClickListener {
        public final String url;
        public UrlClickSpan(String url) {
            this.url = url;
        }
        @Override
        public void onClick(@NonNull View widget) {
            openLink(url);
        }
    }

    public UserAgreementDialog(@NonNull Context context, DialogInterface.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        showAgreement();
    }



    public final void showAgreement() {
        // The three link targets are the format arguments of the string resource, first to third,
        // so their order here decides which placeholder gets which link.
        String htmlText = context.getString(R.string.galdera_user_information_link_message,
                "https://galdera.baidu.com/static/carlifemis/duty/service_new.html",
                "https://galdera.baidu.com/static/carlifemis/duty/secretright_new.html",
                "https://galdera.baidu.com/static/carlifemis/duty/disclaimer_new.html");
        SpannableStringBuilder spannable = new SpannableStringBuilder(Html.fromHtml(htmlText));
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan urlSpan : spans) {
            int start = spannable.getSpanStart(urlSpan);
            int end = spannable.getSpanEnd(urlSpan);
            int flags = spannable.getSpanFlags(urlSpan);
            // The original URLSpan is removed; the new span is added over the same range with
            // the same flags so only it covers the text.
            spannable.removeSpan(urlSpan);
            spannable.setSpan(new UrlClickSpan(urlSpan.getURL()), start, end, flags);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Both buttons share clickListener, so it must tell agree from disagree by its which
        // argument. With setCancelable(false), a back press or a tap outside does not cancel the
        // dialog.
        builder.setTitle(R.string.galdera_user_information)
                .setMessage(spannable)
                .setCancelable(false)
                .setPositiveButton(R.string.galdera_user_information_dialog_agree, clickListener)
                .setNegativeButton(R.string.galdera_user_information_dialog_disagree, clickListener);
        builder.i(true);
        dialog = builder.create();
        dialog.show();

        TextView messageView = dialog.getMessageView();
        messageView.setAutoLinkMask(Linkify.ALL);
        // Without LinkMovementMethod the ClickableSpans get no taps, so UrlClickSpan.onClick and
        // openLink would never run.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void openLink(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * Shows again the dialog created during construction; does nothing if no dialog was built.
     */
    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
