/*
 * Services a card needs from its container: top-of-list flag, activity and resources.
 */
package card2;

import android.app.Activity;
import android.content.res.Resources;

public interface CardHost {

	void setAtTop(boolean enable);

	Activity getActivity();

	Resources getResources();
}
