/*
 * Inflates a rounded alpha-blending button foreground and sets its corner radius from XML
 * attributes. inflate lets the superclass parse the drawable first, then applyRadiusAttributes
 * reads two candidate radii and passes one to setRadius. Which radius is used depends on a global
 * switch that DisplayUtils reports at the moment of the call.
 */
package miuix.appcompat.app;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.io.IOException;

import featureswitch.DisplayUtils;

import miuix.appcompat.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ButtonForegroundDrawable extends AlphaBlendingDrawable {
    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs,
                        Resources.Theme theme) throws IOException, XmlPullParserException {
        super.inflate(r, parser, attrs, theme);
        applyRadiusAttributes(r, attrs, theme);
    }

    public final void applyRadiusAttributes(Resources r, AttributeSet attrs,
                                            Resources.Theme theme) {
        TypedArray a;
        if (theme != null) {
            // A non-null theme lets attribute values that reference theme attributes resolve;
            // without one, only plain values in the XML can be read.
            a = theme.obtainStyledAttributes(attrs, R.styleable.AdaptRoundButtonDrawable, 0, 0);
        } else {
            a = r.obtainAttributes(attrs, R.styleable.AdaptRoundButtonDrawable);
        }
        float density = r.getDisplayMetrics().density;

        // The defaults are density-scaled and truncated by the int cast: at density 2.75, 16
        // becomes 44 px and 36 becomes 99 px.
        int buttonRadius = a.getDimensionPixelSize(R.styleable.AdaptRoundButtonDrawable_buttonRadius,
                (int) (16 * density));
        int capsitleRadius = a.getDimensionPixelSize(R.styleable.AdaptRoundButtonDrawable_buttonCapsuleRadius,
                (int) (36 * density));

        a.recycle();
        // When the switch is on, the plain button radius is used; otherwise the larger capsule
        // radius is used.
        if (DisplayUtils.isFeatureEnabled()) {
            setRadius(buttonRadius);
        } else {
            setRadius(capsitleRadius);
        }
    }

}
