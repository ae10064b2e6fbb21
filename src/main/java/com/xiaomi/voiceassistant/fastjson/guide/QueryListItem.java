/*
 * Holds one guide query: the query text, a list of match strings and two TTS strings keyed
 * query_tts and query_tts_wrong, all bound to JSON through Gson's SerializedName names.
 */
package com.xiaomi.voiceassistant.fastjson.guide;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryListItem{
	/**
	 * Stays null when the key is absent; the setter keeps the caller's own list, so later changes
	 * the caller makes to that list show up here.
	 */
	@SerializedName("match_list")
	private List<String> matchList;

	@SerializedName("query")
	private String query;

	@SerializedName("query_tts_wrong")
	private String queryTtsWrong;

	@SerializedName("query_tts")
	private String queryTts;

	public void setMatchList(List<String> matchList){
		this.matchList = matchList;
	}

	public List<String> getMatchList(){
		return matchList;
	}

	public void setQuery(String query){
		this.query = query;
	}

	public String getQuery(){
		return query;
	}

	public void setQueryTtsWrong(String queryTtsWrong){
		this.queryTtsWrong = queryTtsWrong;
	}

	public String getQueryTtsWrong(){
		return queryTtsWrong;
	}

	public void setQueryTts(String queryTts){
		this.queryTts = queryTts;
	}

	public String getQueryTts(){
		return queryTts;
	}

	@Override
 	public String toString(){
		return 
			"QueryListItem{" + 
			"match_list = '" + matchList + '\'' + 
			",query = '" + query + '\'' + 
			",query_tts_wrong = '" + queryTtsWrong + '\'' + 
			",query_tts = '" + queryTts + '\'' + 
			"}";
		}
}
