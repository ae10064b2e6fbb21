/*
 * Gson model for one version entry: a versionCode string plus four pattern lists for class names,
 * content, ids and text. The JSON keys match the field names exactly.
 */
package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppVersionsItem{

	/**
	 * Each pattern list is null, not empty, when its key is missing, so callers need to check for
	 * null before iterating.
	 */
	@SerializedName("classPatterns")
	private List<ClassPatternsItem> classPatterns;

	@SerializedName("contentPatterns")
	private List<ContentPatternsItem> contentPatterns;

	@SerializedName("idPatterns")
	private List<IdPatternsItem> idPatterns;

	@SerializedName("textPatterns")
	private List<TextPatternsItem> textPatterns;

	/**
	 * versionCode is held as a String, so comparing it with numeric version codes requires parsing
	 * it first.
	 */
	@SerializedName("versionCode")
	private String versionCode;

	public List<ClassPatternsItem> getClassPatterns(){
		return classPatterns;
	}

	public List<ContentPatternsItem> getContentPatterns(){
		return contentPatterns;
	}

	public List<IdPatternsItem> getIdPatterns(){
		return idPatterns;
	}

	public List<TextPatternsItem> getTextPatterns(){
		return textPatterns;
	}

	public String getVersionCode(){
		return versionCode;
	}

	public void setClassPatterns(List<ClassPatternsItem> classPatterns){
		this.classPatterns = classPatterns;
	}

	public void setContentPatterns(List<ContentPatternsItem> contentPatterns){
		this.contentPatterns = contentPatterns;
	}

	public void setIdPatterns(List<IdPatternsItem> idPatterns){
		this.idPatterns = idPatterns;
	}

	public void setTextPatterns(List<TextPatternsItem> textPatterns){
		this.textPatterns = textPatterns;
	}

	public void setVersionCode(String versionCode){
		this.versionCode = versionCode;
	}

	/**
	 * Prints the fields in a different order from their declarations, with each list rendered
	 * through its elements' toString.
	 */
	@Override
 	public String toString(){
		return 
			"AppVersionsItem{" + 
			"classPatterns = '" + classPatterns + '\'' + 
			",contentPatterns = '" + contentPatterns + '\'' + 
			",textPatterns = '" + textPatterns + '\'' + 
			",idPatterns = '" + idPatterns + '\'' + 
			",versionCode = '" + versionCode + '\'' + 
			"}";
		}
}
