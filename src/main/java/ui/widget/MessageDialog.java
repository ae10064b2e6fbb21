package ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A dialog that shows one message text; DialogThemeHelper keeps at most one of them on screen and
 * compares the shown text before it opens another.
 */
public class MessageDialog extends Dialog {
    public TextView messageView;

    public MessageDialog(@NonNull Context context) {
        super(context);
        messageView = new TextView(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        setContentView(messageView);
        setCanceledOnTouchOutside(true);
    }

    public String getMessage() {
        return String.valueOf(messageView.getText());
    }

    public void showMessage(String message) {
        messageView.setText(message);
        show();
    }
}
