// Stands in for the maker's miuix TextView: the androidx AppCompatTextView.
package miuix.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TextView extends androidx.appcompat.widget.AppCompatTextView {
    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
