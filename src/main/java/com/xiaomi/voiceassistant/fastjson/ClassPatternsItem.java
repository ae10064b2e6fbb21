/*
 * Gson model for one class-name pattern, with its text and an enabled flag, all mapped from fixed
 * JSON keys.
 */
package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.annotations.SerializedName;

public class ClassPatternsItem{

	@SerializedName("text")
	private String text;

	/**
	 * The JSON key class_name maps to the camelCase field className.
	 */
	@SerializedName("class_name")
	private String className;

	/**
	 * enabled is kept as a string rather than a boolean, so a value such as true arrives as text.
	 */
	@SerializedName("enabled")
	private String enabled;

	public String getClassName(){
		return className;
	}

	public String getEnabled(){
		return enabled;
	}

	public String getText(){
		return text;
	}

	public void setClassName(String className){
		this.className = className;
	}

	public void setEnabled(String enabled){
		this.enabled = enabled;
	}

	public void setText(String text){
		this.text = text;
	}

	@Override
 	public String toString(){
		return 
			"ClassPatternsItem{" + 
			"text = '" + text + '\'' + 
			",class_name = '" + className + '\'' + 
			",enabled = '" + enabled + '\'' + 
			"}";
		}
}
