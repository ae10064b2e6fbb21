/*
 * Drawable that reads two corner radii from its XML attributes, a rounded-rect radius and a
 * capsule radius, during inflation. After the superclass inflates, DisplayUtils.isRoundRectStyle()
 * picks one of them, which is passed to j.
 */
package miuix.appcompat.app;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import featureswitch.DisplayUtils;

import miuix.appcompat.R;
import miuix.smooth.SmoothContainerDrawable2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AdaptRoundButtonDrawable extends SmoothContainerDrawable2 {

    public float buttonRadius;
    public float buttonCapsuleRadius;

    @Override
    public void inflate(@NonNull Resources r, @NonNull XmlPullParser parser, @NonNull AttributeSet attrs, @Nullable Resources.Theme theme) throws IOException, XmlPullParserException {
        // Runs before super.inflate so that both radius fields already hold their resolved values
        // when the style check below reads them.
        readAttributes(r, attrs, theme);
        super.inflate(r, parser, attrs, theme);
        if (DisplayUtils.isRoundRectStyle()) {
            j(this.buttonRadius);
        } else {
            j(this.buttonCapsuleRadius);
        }
    }

    /**
     * Resolves both radii through g with the drawable's own styleable, falling back to
     * density-scaled defaults when an attribute is absent.
     */
    public final void readAttributes(Resources res, AttributeSet attrs, Resources.Theme theme) {
        TypedArray a = g(res, theme, attrs, R.styleable.AdaptRoundButtonDrawable);
        float density = res.getDisplayMetrics().density;
        // The fallback is 16 dp in pixels; on a density-3.0 screen that is 48 px, and the capsule
        // fallback below is 108 px.
        this.buttonRadius = a.getDimension(R.styleable.AdaptRoundButtonDrawable_buttonRadius, density * 16f);
        this.buttonCapsuleRadius = a.getDimension(R.styleable.AdaptRoundButtonDrawable_buttonCapsuleRadius, density * 36f);
        a.recycle();
    }
}
