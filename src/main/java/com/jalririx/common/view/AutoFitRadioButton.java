/*
 * Shrinks a radio button's text to fit the size measured by the superclass, and sizes the left
 * compound drawable to a square of that height. onMeasure resets the text to 200 sp, fits it first
 * to height and then to width with a 0.8 margin, and keeps a working Paint copy in step with each
 * size it applies.
 */
package com.jalririx.common.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

public class AutoFitRadioButton extends AppCompatRadioButton {

  public AutoFitRadioButton(Context context) {
    super(context);
  }

  public AutoFitRadioButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AutoFitRadioButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Each pass starts again from 200 sp, so earlier fits do not accumulate.
    setTextSize(200);

    String text = getText().toString();
    // Five- or six-character labels are cut to four characters while the width is fitted, then
    // restored by setText(text) below. Each setText also requests another layout through the
    // override.
    if (text.length() == 5 || text.length() == 6) {
      setText(text.substring(0, 4));
    }

    int widthMeasureSize = getMeasuredWidth();
    int heightMeasureSize = getMeasuredHeight();
    float originTextSize = getTextSize();
    Paint mPaint = new Paint();
    mPaint.set(getPaint());
    Paint.FontMetrics fm = mPaint.getFontMetrics();
    float height = Math.abs(fm.bottom - fm.top);
    if (height > heightMeasureSize) {
      // Example: a 400 px probe with a 500 px font height in a 100 px tall button becomes 400 *
      // 0.2 * 0.8 = 64 px.
      originTextSize = originTextSize * (heightMeasureSize / height) * 0.8f;
      setTextSize(TypedValue.COMPLEX_UNIT_PX, originTextSize);
      mPaint.setTextSize(originTextSize);
    }
    float width = mPaint.measureText(getText().toString());
    if (width > widthMeasureSize) {
      // Starts from the height-adjusted size, so when both checks fire the two reductions
      // multiply.
      float adaptedFontSize = originTextSize * (widthMeasureSize / width) * 0.8f;
      setTextSize(TypedValue.COMPLEX_UNIT_PX, adaptedFontSize);
      mPaint.setTextSize(adaptedFontSize);
    }
    setText(text);
    Rect targetRect = new Rect();
    mPaint.getTextBounds(getText().toString(), 0, getText().length(), targetRect);
    /*imageview宽高计算*/
    Drawable mImage = getCompoundDrawables()[0];
    if (mImage != null) {
      // Bounds run from 1 to height - 1, keeping the drawable square and one pixel inside the
      // button's height.
      int l = heightMeasureSize - 1;
      mImage.setBounds(1, 1, l, l);
      setCompoundDrawables(mImage, null, null, null);
    }
  }

  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    super.setText(text, type);
    requestLayout();
  }
}
