/*
 * Single-method callback that receives a new integer value together with a seekbar flag.
 */
package state.controller;

public interface ValueChangeListener {

    /***
     * 数值改变回调接口
     */
    void onValueChanged(int value, boolean seekbar);
}
