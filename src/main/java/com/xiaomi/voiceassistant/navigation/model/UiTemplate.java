/*
 * Holds a numeric type and a list of ItemsItem entries for a UI template.
 */
package com.xiaomi.voiceassistant.navigation.model;

import java.util.List;

public class UiTemplate{

	private int type;
	private List<ItemsItem> items;

	public List<ItemsItem> getItems(){
		return items;
	}

	public int getType(){
		return type;
	}

	public void setItems(List<ItemsItem> items){
		this.items = items;
	}

	public void setType(int type){
		this.type = type;
	}

	/**
	 * The items list prints through its own toString, so the text for each element depends on
	 * ItemsItem.
	 */
	@Override
 	public String toString(){
		return 
			"UiTemplate{" + 
			"type = '" + type + '\'' + 
			",items = '" + items + '\'' + 
			"}";
		}
}
