/*
 * Exposes the pager under this package by subclassing OriginalViewPager2 and forwarding each of
 * the three standard view constructors unchanged to its superclass, adding no behavior of its own.
 */
package miuix.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.OriginalViewPager2;

public class ViewPager2 extends OriginalViewPager2 {

    public ViewPager2(@NonNull Context context) {
        super(context);
    }

    public ViewPager2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPager2(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
}
