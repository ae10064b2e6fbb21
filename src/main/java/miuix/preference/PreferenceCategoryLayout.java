/*
 * Frame layout for a preference category that, once inflated, reads the card-style flag and a
 * background drawable from the theme and applies that drawable only when the flag does not select
 * the traditional style.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import device.MiuiUtils;

public class PreferenceCategoryLayout extends FrameLayout {
  public PreferenceCategoryLayout(@NonNull Context context) {
    super(context);
  }

  public PreferenceCategoryLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public PreferenceCategoryLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    //set background for traditional style
    TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{R.attr.preferenceCardStyleEnable,R.attr.preferenceTraditionalCategoryBackground});
    // A missing flag defaults to 1. The background is then skipped when getMiuiVersion() is above
    // 1 and applied otherwise. A value of 2 always skips it.
    int cardStyleEnable = typedArray.getInt(0, 1);
		if((!(cardStyleEnable == 2 || (MiuiUtils.getMiuiVersion() > 1 && cardStyleEnable == 1) ))) {
			setBackground(typedArray.getDrawable(1));
		}
		typedArray.recycle();

  }
}
