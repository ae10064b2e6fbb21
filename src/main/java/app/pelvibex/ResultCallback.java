/*
 * Reports a parsed BaseJsonBean subtype on success or a bare failure.
 */
package app.pelvibex;

import com.jalririx.common.bean.BaseJsonBean;

public interface ResultCallback<T extends BaseJsonBean> {
    void onSuccess(T data);

    void onFailure();
}
