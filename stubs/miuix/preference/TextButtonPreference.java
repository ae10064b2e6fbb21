// Stands in for the maker's miuix TextButtonPreference: a Preference with a text button; here the
// button's click listener answers clicks on the preference row.
package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

public class TextButtonPreference extends Preference {
    private View.OnClickListener buttonClickListener;

    public TextButtonPreference(Context context) {
        super(context);
    }

    public TextButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        buttonClickListener = listener;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        if (buttonClickListener != null) {
            holder.itemView.setOnClickListener(buttonClickListener);
        }
    }
}
