package com.xiaomi.voiceassistant.navigation.model;

import com.xiaomi.ai.api.Maps;

/**
 * One numbered place of a map tips card.
 */
public class ItemsItem {
	private int num;
	private String name;
	private String address;
	private String distance;
	private double lat;
	private double lng;
	private String pkgName;
	private String dialogId;
	private Intent intent;
	private Maps.PlanRoute planRoute;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getDialogId() {
		return dialogId;
	}

	public void setDialogId(String dialogId) {
		this.dialogId = dialogId;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public Maps.PlanRoute getPlanRoute() {
		return planRoute;
	}

	public void setPlanRoute(Maps.PlanRoute planRoute) {
		this.planRoute = planRoute;
	}
}
