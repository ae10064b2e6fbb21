/*
 * Holds one text pattern entry as three strings that Gson fills from the snake_case JSON keys
 * named in the annotations; the accessors only read and write those fields.
 */
package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.annotations.SerializedName;

public class TextPatternsItem {

	@SerializedName("class_name")
	private String className;

	@SerializedName("enabled")
	private String enabled;

	@SerializedName("text")
	private String text;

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
		// Prints text first, then class_name and enabled, each under its JSON key name; a null
		// field prints as null.
		return
			"TextPatternsItem{" + 
			"text = '" + text + '\'' + 
			",class_name = '" + className + '\'' + 
			",enabled = '" + enabled + '\'' + 
			"}";
		}
}
