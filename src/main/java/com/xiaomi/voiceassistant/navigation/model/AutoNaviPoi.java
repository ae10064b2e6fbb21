/*
 * Holds one point of interest: its coordinates as doubles, a name, and an integer type code, and
 * ParametersItem uses it for start and end points.
 */
package com.xiaomi.voiceassistant.navigation.model;

public class AutoNaviPoi{

	private double lon;
	private double lat;
	private String poiName;
	private int poiType;

	public double getLat(){
		return lat;
	}

	public double getLon(){
		return lon;
	}

	public String getPoiName(){
		return poiName;
	}

	public int getPoiType(){
		return poiType;
	}

	public void setLat(double lat){
		this.lat = lat;
	}

	public void setLon(double lon){
		this.lon = lon;
	}

	public void setPoiName(String poiName){
		this.poiName = poiName;
	}

	public void setPoiType(int poiType){
		this.poiType = poiType;
	}

	/**
	 * Numbers are wrapped in quotes like the strings, and unset coordinates print as 0.0.
	 */
	@Override
 	public String toString(){
		return 
			"AutoNaviPoi{" + 
			"poiName = '" + poiName + '\'' + 
			",poiType = '" + poiType + '\'' + 
			",lon = '" + lon + '\'' + 
			",lat = '" + lat + '\'' + 
			"}";
		}
}
