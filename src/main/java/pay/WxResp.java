package pay;

import android.os.Bundle;

import wxapi.BaseResp;

/**
 * Response that only reads the base fields from the bundle.
 */
public class WxResp extends BaseResp {
    public WxResp(Bundle data) {
        fromBundle(data);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
    }
}
