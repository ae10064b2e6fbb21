/*
 * Holds three strings, the text to speak plus a type and a subtype, with a toString for logging.
 */
package com.xiaomi.voiceassistant.navigation.model;

public class Client{

	private String toSpeak;
	private String subType;
	private String type;

	public String getSubType(){
		return subType;
	}

	public String getToSpeak(){
		return toSpeak;
	}

	public String getType(){
		return type;
	}

	public void setSubType(String subType){
		this.subType = subType;
	}

	public void setToSpeak(String toSpeak){
		this.toSpeak = toSpeak;
	}

	public void setType(String type){
		this.type = type;
	}

	/**
	 * A null field prints as null inside the quotes, for example toSpeak = 'null'.
	 */
	@Override
 	public String toString(){
		return 
			"Client{" + 
			"toSpeak = '" + toSpeak + '\'' + 
			",subType = '" + subType + '\'' + 
			",type = '" + type + '\'' + 
			"}";
		}
}
