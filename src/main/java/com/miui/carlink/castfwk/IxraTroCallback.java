/*
 * Carries the wireless galdera start extras from CarlinkService's type 4 branch into the auth
 * callback. When auth completes, it runs the galdera install check and passes itself and the auth
 * result to GalderaVersionCallback, which reads these fields to start the connection.
 */
package com.miui.carlink.castfwk;

import com.miui.carlink.castfwk.utils.ScanResultImp;

import app.market.install.MarketManager;
import pelvibex.AuthResultCallback;

public class IxraTroCallback implements AuthResultCallback {
	public final CarlinkService service;
	public final String wirelessType;
	public final boolean isBox;
	public final String bleName;
	public final String bleMac;
	/**
	 * May be null when the extra was absent; it is passed unchanged to the BLE connection.
	 */
	public final byte[] bleScanRecord;
	public final String wirelessTypeName;
	public final ScanResultImp scanResult;

	public IxraTroCallback(CarlinkService service, String type, boolean isBox, String bleName, String bleMac, byte[] bleScanRecord, String typeName, ScanResultImp result) {
		this.service = service;
		this.wirelessType = type;
		this.isBox = isBox;
		this.bleName = bleName;
		this.bleMac = bleMac;
		this.bleScanRecord = bleScanRecord;
		this.wirelessTypeName = typeName;
		this.scanResult = result;
	}

	@Override
	public void onAuthResult(boolean ret) {
		MarketManager.getInstance().checkGaldeRaInstalled(service, new GalderaVersionCallback(this, ret));
	}

}
