/*
 * Callback contract for ChangeDispatcher: a plain change signal, or changed values with a target
 * package.
 */
package app.dispatch;

import java.util.Set;

public interface ChangeListener {

    void onChanged();

    void onValuesChanged(Set<String> values,String targetPkg,boolean isShowRemindDialog);
}
