// Stands in for the maker's miuix card view: a FrameLayout.
package miuix.cardview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HyperCardView extends FrameLayout {
    public HyperCardView(Context context) {
        super(context);
    }

    public HyperCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HyperCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The card's background: a fill colour and a stroke, drawn by one GradientDrawable. */
    private GradientDrawable cardBackground;

    private GradientDrawable cardBackground() {
        if (cardBackground == null) {
            cardBackground = new GradientDrawable();
            setBackground(cardBackground);
        }
        return cardBackground;
    }

    public void setCardBackgroundColor(int color) {
        cardBackground().setColor(color);
    }

    public void setStrokeColor(int color) {
        cardBackground().setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), color);
    }
}
