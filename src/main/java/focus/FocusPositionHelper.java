package focus;

import android.view.View;

import com.jalririx.launcher.R;

/** Marks where a focused home card stands in the row (3: first card, 4: the card before the last in a reversed row, 0: elsewhere). */
public class FocusPositionHelper {
    public static void setFocusPosition(View view, int position) {
        if (view != null) {
            view.setTag(R.id.card_focus_position, position);
        }
    }
}
