/*
 * Holds the parameters of one instruction: timing, text, and index; intent-style fields such as
 * package, class name, action, and extra; X and Y coordinates as strings; and a list of integers
 * named issetBitVector. It defines only getters, setters, and a toString, so all meaning comes
 * from the code that fills and reads it.
 */
package com.xiaomi.voiceassistant.navigation.model;

import java.util.List;

public class Sdk{

	private int waitTime;
	private String words;
	private int index;
	private String type;
	private String path;
	private String extra;
	private String packageName;
	private String action;
	private String id;
	/**
	 * The field names are capitalised while the accessors are getX, getY, setX, and setY, so
	 * field-based and accessor-based names differ in case.
	 */
	private String X;
	private String Y;
	private String text;
	private String className;
	/**
	 * The setter stores the caller's list reference without copying it, so later changes to that
	 * list show here.
	 */
	private List<Integer> issetBitVector;

	public String getAction(){
		return action;
	}

	public String getClassName(){
		return className;
	}

	public String getExtra(){
		return extra;
	}

	public String getId(){
		return id;
	}

	public int getIndex(){
		return index;
	}

	public List<Integer> getIssetBitVector(){
		return issetBitVector;
	}

	public String getPackageName(){
		return packageName;
	}

	public String getPath(){
		return path;
	}

	public String getText(){
		return text;
	}

	public String getType(){
		return type;
	}

	public int getWaitTime(){
		return waitTime;
	}

	public String getWords(){
		return words;
	}

	public String getX() {
		return X;
	}

	public String getY() {
		return Y;
	}

	public void setAction(String action){
		this.action = action;
	}

	public void setClassName(String className){
		this.className = className;
	}

	public void setExtra(String extra){
		this.extra = extra;
	}

	public void setId(String id){
		this.id = id;
	}

	public void setIndex(int index){
		this.index = index;
	}

	public void setIssetBitVector(List<Integer> issetBitVector){
		this.issetBitVector = issetBitVector;
	}

	public void setPackageName(String packageName){
		this.packageName = packageName;
	}

	public void setPath(String path){
		this.path = path;
	}

	public void setText(String text){
		this.text = text;
	}

	public void setType(String type){
		this.type = type;
	}

	public void setWaitTime(int waitTime){
		this.waitTime = waitTime;
	}

	public void setWords(String words){
		this.words = words;
	}

	public void setX(String x) {
		this.X = x;
	}

	public void setY(String y) {
		this.Y = y;
	}

	/**
	 * Labels use snake_case, such as wait_time, package_name, and __isset_bit_vector, and place x
	 * after package_name, so log text matches neither the field names nor the declaration order.
	 */
	@Override
 	public String toString(){
		return 
			"Sdk{" +
			"wait_time = '" + waitTime + '\'' + 
			",words = '" + words + '\'' + 
			",index = '" + index + '\'' + 
			",type = '" + type + '\'' + 
			",path = '" + path + '\'' + 
			",extra = '" + extra + '\'' + 
			",package_name = '" + packageName + '\'' +
			",x = '" + X + '\'' +
			",action = '" + action + '\'' + 
			",y = '" + Y + '\'' +
			",id = '" + id + '\'' + 
			",text = '" + text + '\'' + 
			",class_name = '" + className + '\'' + 
			",__isset_bit_vector = '" + issetBitVector + '\'' + 
			"}";
		}
}
