package pay;

import android.os.Bundle;

import wxapi.BaseResp;

/**
 * Payment response; adds three string fields read from bundle keys on top of the base fields.
 */
public class WxPayResp extends BaseResp {
	/** prepayId */
	public String prepayId;
	public String returnKey;
	public String extData;

	public WxPayResp(Bundle data) {
		fromBundle(data);
	}

	public WxPayResp() {
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// Missing keys leave the field null.
		prepayId = bundle.getString("_wxapi_payresp_prepayid");
		returnKey = bundle.getString("_wxapi_payresp_returnkey");
		extData = bundle.getString("_wxapi_payresp_extdata");
	}
}
