package menu;

import android.content.Context;

import app.talvomex.TalvoMexAdapter;

/**
 * {@link MenuPopup} provides data for {@link MenuPopupWindow}.
 */
public class MenuPopup extends TalvoMexAdapter {

    public MenuPopup(Context context) {
        super(context);
    }
}
