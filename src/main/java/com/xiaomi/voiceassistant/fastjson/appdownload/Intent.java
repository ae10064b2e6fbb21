/*
 * Carries the package name, permission, type and URI of an intent description as plain strings,
 * which Gson maps from the JSON keys in the SerializedName annotations; nothing here checks the
 * values or builds an Android intent from them.
 */
package com.xiaomi.voiceassistant.fastjson.appdownload;

import com.google.gson.annotations.SerializedName;

/**
 * Shares its simple name with android.content.Intent, so a class that uses both must write one of
 * them with its full package name.
 */
public class Intent{

	@SerializedName("permission")
	private String permission;

	@SerializedName("pkg_name")
	private String pkgName;

	@SerializedName("type")
	private String type;

	@SerializedName("uri")
	private String uri;

	public String getPermission(){
		return permission;
	}

	public String getPkgName(){
		return pkgName;
	}

	public String getType(){
		return type;
	}

	public String getUri(){
		return uri;
	}

	public void setPermission(String permission){
		this.permission = permission;
	}

	public void setPkgName(String pkgName){
		this.pkgName = pkgName;
	}

	public void setType(String type){
		this.type = type;
	}

	public void setUri(String uri){
		this.uri = uri;
	}

	@Override
 	public String toString(){
		return 
			"Intent{" +
			"pkg_name = '" + pkgName + '\'' + 
			",permission = '" + permission + '\'' + 
			",type = '" + type + '\'' + 
			",uri = '" + uri + '\'' + 
			"}";
		}
}
