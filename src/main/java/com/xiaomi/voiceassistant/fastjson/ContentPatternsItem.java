/*
 * Gson model for one content pattern: a regex string and an enabled flag held as a string.
 */
package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.annotations.SerializedName;

public class ContentPatternsItem{

	/**
	 * The regex is stored as raw text and is never compiled here.
	 */
	@SerializedName("regex")
	private String regex;

	@SerializedName("enabled")
	private String enabled;

	public String getEnabled(){
		return enabled;
	}

	public String getRegex(){
		return regex;
	}

	public void setEnabled(String enabled){
		this.enabled = enabled;
	}

	public void setRegex(String regex){
		this.regex = regex;
	}

	@Override
 	public String toString(){
		return 
			"ContentPatternsItem{" + 
			"regex = '" + regex + '\'' + 
			",enabled = '" + enabled + '\'' + 
			"}";
		}
}
