/*
 * Pairs a method name with its list of ParametersItem entries, using plain getters and setters and
 * no toString.
 */
package com.xiaomi.voiceassistant.navigation.model;

import java.util.List;

public class SdkParameter{

	private String methodName;
	private List<ParametersItem> parameters;

	public String getMethodName(){
		return methodName;
	}

	public List<ParametersItem> getParameters(){
		return parameters;
	}

	public void setMethodName(String methodName){
		this.methodName = methodName;
	}

	public void setParameters(List<ParametersItem> parameters){
		this.parameters = parameters;
	}
}
