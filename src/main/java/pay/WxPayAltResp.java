package pay;

import android.os.Bundle;

/**
 * Payment response that parses exactly like WxPayResp.
 */
public class WxPayAltResp extends WxPayResp {
	public WxPayAltResp(Bundle data) {
		fromBundle(data);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
	}
}
