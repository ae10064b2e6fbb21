package skin;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.WeakHashMap;

/**
 * Layout factory that creates the views of an inflated layout, notes which of their colours and
 * drawables come from resources, gives text views the skin typeface, and sets those resources
 * again from the applied skin whenever the skin changes.
 */
public class SkinLayoutInflater implements LayoutInflater.Factory2, Observer {
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    private final Typeface typeface;
    private final WeakHashMap<View, List<int[]>> skinViews = new WeakHashMap<>();

    private static final int ATTR_BACKGROUND = 0;
    private static final int ATTR_TEXT_COLOR = 1;
    private static final int ATTR_SRC = 2;

    public SkinLayoutInflater(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = createView(name, context, attrs);
        if (view == null) {
            return null;
        }
        List<int[]> skinAttrs = new ArrayList<>();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            int resId = attrs.getAttributeResourceValue(i, 0);
            if (resId == 0) {
                continue;
            }
            if ("background".equals(attrName)) {
                skinAttrs.add(new int[]{ATTR_BACKGROUND, resId});
            } else if ("textColor".equals(attrName)) {
                skinAttrs.add(new int[]{ATTR_TEXT_COLOR, resId});
            } else if ("src".equals(attrName)) {
                skinAttrs.add(new int[]{ATTR_SRC, resId});
            }
        }
        if (typeface != null && view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
        if (!skinAttrs.isEmpty()) {
            skinViews.put(view, skinAttrs);
            apply(view, skinAttrs);
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    private View createView(String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            if (name.contains(".")) {
                return inflater.createView(name, null, attrs);
            }
            for (String prefix : PREFIXES) {
                try {
                    return inflater.createView(name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // Tries the next package.
                }
            }
        } catch (ClassNotFoundException | InflateException e) {
            return null;
        }
        return null;
    }

    private void apply(View view, List<int[]> skinAttrs) {
        SkinManager manager = SkinManager.getInstance();
        if (manager == null) {
            return;
        }
        for (int[] attr : skinAttrs) {
            switch (attr[0]) {
                case ATTR_BACKGROUND:
                    view.setBackground(manager.getDrawable(attr[1]));
                    break;
                case ATTR_TEXT_COLOR:
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(manager.getColor(attr[1]));
                    }
                    break;
                case ATTR_SRC:
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageDrawable(manager.getDrawable(attr[1]));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        for (java.util.Map.Entry<View, List<int[]>> entry : skinViews.entrySet()) {
            apply(entry.getKey(), entry.getValue());
        }
    }
}
