/*
 * Describes one entry of the parameters list in SdkParameter: a type and a name, integer request
 * settings, and start and end points as AutoNaviPoi objects. Fields stay null or 0 until set, and
 * there is no toString.
 */
package com.xiaomi.voiceassistant.navigation.model;

public class ParametersItem{

	private String type;
	/**
	 * Start and end points share the AutoNaviPoi type, so each carries lon, lat, name, and type.
	 */
	private AutoNaviPoi endPoi;
	private String name;
	private int params;
	private int requestMode;
	private AutoNaviPoi startPoi;
	private int t;

	public AutoNaviPoi getEndPoi(){
		return endPoi;
	}

	public String getName(){
		return name;
	}

	public int getParams(){
		return params;
	}

	public int getRequestMode(){
		return requestMode;
	}

	public AutoNaviPoi getStartPoi(){
		return startPoi;
	}

	public int getT(){
		return t;
	}

	public String getType(){
		return type;
	}

	public void setEndPoi(AutoNaviPoi endPoi){
		this.endPoi = endPoi;
	}

	public void setName(String name){
		this.name = name;
	}

	public void setParams(int params){
		this.params = params;
	}

	public void setRequestMode(int requestMode){
		this.requestMode = requestMode;
	}

	public void setStartPoi(AutoNaviPoi startPoi){
		this.startPoi = startPoi;
	}

	public void setT(int t){
		this.t = t;
	}

	public void setType(String type){
		this.type = type;
	}
}
