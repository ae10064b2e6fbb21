package actionbar;

import miuix.appcompat.app.ActionBar;

/**
 * Builds an action bar configuration for a bar and its holder.
 */
public interface ConfigFactory {

    ActionBarConfig config(ActionBar ab, ContextHolder delegate);

}
