package window;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Hands window insets to a listener together with the padding the view had when the listener was
 * set, so the listener can add insets to that padding on every pass.
 */
public class WindowInsetsHelper {
    public interface InsetsListener {
        WindowInsetsCompat onApplyInsets(View v, WindowInsetsCompat insets, InsetsState initialState);
    }

    public static class InsetsState {
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;

        public InsetsState(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    public static void setInsetsListener(View view, InsetsListener listener) {
        InsetsState initialState = new InsetsState(view.getPaddingLeft(), view.getPaddingTop(),
                view.getPaddingRight(), view.getPaddingBottom());
        ViewCompat.setOnApplyWindowInsetsListener(view,
                (v, insets) -> listener.onApplyInsets(v, insets, initialState));
    }
}
