/*
 * A vertical LinearLayout that wraps an EditText child and delegates all error display state to an
 * ErrorHelper bound to this layout. The constructor reads the error text, appearance, content
 * description, live-region mode and color from styled attributes, converts fixed dp paddings to
 * pixels, and forwards the extracted values to the helper. setError is the main entry: it turns
 * the helper on for the first non-empty text, records the text in mErrorText, and either shows or
 * hides it through the helper. getEditText scans the children for the first EditText and caches it
 * in mEditText, which setError later reads to build the layout's content description.
 */
package miuix.androidbasewidget.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

import miuix.androidbasewidget.R;

import sl.ErrorHelper;

public class TextInputLayout extends LinearLayout {

    /**
     * 顶部与底部的padding值，实际应用为上边8dp，下边16dp，所以单独定义topPadding和bottomPadding，分别为这俩值
     */
    public final int topPadding = 8;
    /**
     * These are dp values that setPaddingDp converts in the constructor, not pixels.
     */
    public final int bottomPadding = 16;

    public final int startPadding = 12;
    public final int endPadding = 12;

    public final int noneValue = 0;
    public final int singleValue = 1;
    public final int doubleValue = 2;

    /**
     * Field initializers run before the constructor body, so the helper already exists when the
     * constructor delegates getters and setters to it.
     */
    public final ErrorHelper mErrorHelper = new ErrorHelper(this);
    /**
     * Null when no error is shown, because setError stores only non-empty text here and clears it
     * otherwise.
     */
    public CharSequence mErrorText;
    public android.widget.EditText mEditText;

    public TextInputLayout(Context context) {
        this(context, null, R.attr.miuixTextInputStyle);
    }

    public TextInputLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.miuixTextInputStyle);
    }

    public TextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.setOrientation(LinearLayout.VERTICAL);

        // Values come from the attrs first, then from the theme's defStyle attribute, and from the
        // DayNight widget style only when that attribute resolves to nothing.
        TypedArray tArray = context.obtainStyledAttributes(attrs,
                R.styleable.TextInputLayout, defStyle,
                R.style.Widget_TextInputLayout_DayNight);

        // 解析出xml设置的错误文本
        if(tArray.hasValue(R.styleable.TextInputLayout_miuixError)) {
            mErrorText = tArray.getText(R.styleable.TextInputLayout_miuixError);
        } else {
            mErrorText = null;
        }

        // 解析出xml设置的错误字体,获得输入的style的错误文本字体
        int errorTextAppearance = tArray.getResourceId(R.styleable.TextInputLayout_miuixErrorTextAppearance,
                getErrorTextAppearance());

        // 解析出xml设置的错误文本内容描述
        CharSequence errorContentDesc = tArray.hasValue(R.styleable.TextInputLayout_miuixErrorContentDescription)
                ? tArray.getText(R.styleable.TextInputLayout_miuixErrorContentDescription)
                : mErrorText;

        // 解析出xml设置的错误文本无障碍改变策略，默认为none策略
        int errorAccessibilityLiveRegion = tArray.getInt(R.styleable.TextInputLayout_miuixErrorAccessibilityLiveRegion,
                ViewCompat.ACCESSIBILITY_LIVE_REGION_NONE);

        if (tArray.hasValue(R.styleable.TextInputLayout_miuixErrorTextColor)) {
            // 解析出xml设置的错误文本颜色
            setErrorTextColor(tArray.getColorStateList(R.styleable.TextInputLayout_miuixErrorTextColor));
        }

        // Recycling must come after every read, because the TypedArray may not be used afterwards.
        // The values applied below end with the error disabled, so an XML miuixError stays only in
        // mErrorText until setError is called.
        tArray.recycle();  // Typedarray回收

        // 将我们的值的单位进行dp处理，然后设置padding
        setPaddingDp(startPadding, endPadding,
                topPadding, bottomPadding);

        // 设置错误文本的字体
        setErrorTextAppearance(errorTextAppearance);
        // 设置错误文本的内容描述
        setErrorContentDescription(errorContentDesc);
        // 设置错误文本的无障碍的更新策略（即当文本出现变化时，是否播报内容，或者根据什么条件来播报，这个播报是针对听障人士阅读屏幕等情况的一个特殊设置）
        setErrorAccessibilityLiveRegion(errorAccessibilityLiveRegion);
        // 设置错误文本是否启用
        setErrorEnabled(false);
    }

    /**
     * 获取错误文本的字体样式
     */
    private int getErrorTextAppearance() {
        // Used as the default when no error appearance is given, so it returns whatever appearance
        // the helper holds at construction.
        return this.mErrorHelper.getErrorTextAppearance();
    }

    /**
     * 对错误文本进行样式的设置
     *
     * @param subView 显示错误文本的控件
     * @param errorStyle 错误文本的样式
     */
    public void applyErrorStyle(@NonNull TextView subView, @StyleRes int errorStyle) {
        boolean useFallback = false;

        try {
            // 1. 尝试应用错误样式。
            TextViewCompat.setTextAppearance(subView, errorStyle);

            // 2. 检查应用后的文本颜色是否是错误的标志颜色（-65281）。
            int currentTextColor = subView.getTextColors().getDefaultColor();
            // A default text color equal to 0xFFFF00FF after applying the style triggers the
            // fallback, as does any exception thrown while applying it.
            useFallback = (currentTextColor == 0xFFFF00FF); // Hex值为 -65281 的 Color

        } catch (Exception e) {
             // 2. 异常情况：直接赋值为 true，触发回滚流程。
            useFallback = true;
        }

        if (useFallback) {
            // 3. 回滚：如果标志位为 true，应用备用样式。
            TextViewCompat.setTextAppearance(subView, R.style.TextAppearance_AppCompat_Caption);
            // The caption appearance is applied first so that the design_error color set here
            // overrides the appearance's own color.
            subView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.design_error));
        }
    }

    /**
     * The arguments come in the order start, end, top, bottom, unlike setPadding. Start always
     * becomes left and end always becomes right, whatever the layout direction. At density 2.0 the
     * constructor's 12, 12, 8, 16 become 24, 24, 16, 32 px.
     */
    public final void setPaddingDp(int inPadStart, int inPadEnd, int inPadTop, int inPadBottom) {
        // 获取屏幕的显示度量（PPI/DPI等）
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // 将 dp 转换为 pixel (PX)
        // TypedValue.COMPLEX_UNIT_DIP 明确指示 value 是一个以 dp 为单位的值
        // TypedValue.applyDimension(...) 执行 dp -> pixel 的转换公式
        // (int) 强制类型转换为整数，因为 setPadding 需要整数像素值
        int padStart = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, inPadStart, dm);
        // The cast truncates, so at density 1.33 an input of 12 dp gives 15.96 and becomes 15 px.
        int padEnd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, inPadEnd, dm);
        int padTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, inPadTop, dm);
        int padBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, inPadBottom, dm);

        this.setPadding(padStart, padTop, padEnd, padBottom);
    }

    /**
     * 获取当前的EditText
     */
    @Nullable
    public android.widget.EditText getEditText() {
        // The cache is reset before the scan, so once the EditText is removed this returns null
        // and setError sees null as well.
        this.mEditText = null;
        for (int i = 0; i < this.getChildCount(); i++) {
            View subView = this.getChildAt(i);
            if (subView instanceof android.widget.EditText) {
                // 针对子控件为EditText类型，获取
                this.mEditText = (android.widget.EditText) subView;
                // Only the first EditText child counts, and any later ones are ignored.
                break;
            }
        }
        return this.mEditText;
    }

    /**
     * 获取当前设置的错误文本
     */
    public CharSequence getError() {
        return this.mErrorText;
    }

    public int getErrorAccessibilityLiveRegion() {
        return this.mErrorHelper.getErrorAccessibilityLiveRegion();
    }

    public CharSequence getErrorContentDescription() {
        return this.mErrorHelper.getErrorContentDescription();
    }

    /**
     * 获取当前要显示的错误文本的字体颜色
     */
    @ColorInt
    public int getErrorCurrentTextColors() {
        return mErrorHelper.getErrorCurrentTextColors();
    }

    /**
     * 获得展示错误文本的控件
     */
    public TextView getErrorView() {
        return mErrorHelper.getErrorView();
    }

    /**
     * 设置错误文本的内容
     * @param errorText 错误文本
     */
    public void setError(@Nullable CharSequence errorText) {
        // While the helper is disabled, null or empty text does nothing and leaves mErrorText
        // unchanged. Non-empty text enables the helper first so that it can be shown.
        if (!mErrorHelper.isErrorEnabled()) {
            if (TextUtils.isEmpty(errorText)) {
                return;   // 错误未启用且文本为空时直接返回
            }
            this.setErrorEnabled(true);
        }
        if (!TextUtils.isEmpty(errorText)) {  // 实际错误提示有内容才进行接下来的设置初值
            this.mErrorText = errorText;
            this.mErrorHelper.showError(errorText);
            // Uses mEditText as last set by getEditText. When that is null, the content
            // description is left unchanged.
            if (this.mEditText != null) {
                Editable editable = this.mEditText.getText();
                // The error and the field text are joined with no separator, so "Required" and
                // "abc" give "Requiredabc".
                this.setContentDescription(editable != null
                        ? errorText + editable.toString()
                        : errorText
                );
            }
        } else {
            // Clearing hides the error but leaves the helper enabled, so later empty calls also
            // reach this branch.
            if (this.mErrorText != null && this.mEditText != null) {
                this.setContentDescription(null);
            }
            this.mErrorText = null;
            this.mErrorHelper.hideError();
        }
    }

    public void setErrorAccessibilityLiveRegion(int mode) {
        this.mErrorHelper.setErrorAccessibilityLiveRegion(mode);
    }

    public void setErrorContentDescription(@Nullable CharSequence description) {
        this.mErrorHelper.setErrorContentDescription(description);
    }

    public void setErrorEnabled(boolean enabled) {
        this.mErrorHelper.setErrorEnabled(enabled);
    }

    /**
     * 设置错误文本的字体
     * @param errorTextAppearance 错误文本的样式
     */
    public void setErrorTextAppearance(@StyleRes int errorTextAppearance) {
        this.mErrorHelper.setErrorTextAppearance(errorTextAppearance);
    }

    /**
     * The constructor calls this before it sets the text appearance.
     */
    public void setErrorTextColor(@Nullable ColorStateList textColor) {
        this.mErrorHelper.setErrorTextColor(textColor);
    }
}
