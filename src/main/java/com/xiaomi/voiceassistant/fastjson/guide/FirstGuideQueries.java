/*
 * Describes a guide made of a title, a group id, an auto_mic flag, an ordered list of
 * QueryListItem entries and two closing TTS strings, one of them keyed with an _error suffix. Gson
 * fills each field from the snake_case key in its annotation and builds a QueryListItem for each
 * element of query_list.
 */
package com.xiaomi.voiceassistant.fastjson.guide;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FirstGuideQueries{
	/**
	 * When the key is missing from the JSON, this stays false.
	 */
	@SerializedName("auto_mic") private boolean autoMic;
	/**
	 * When the key is absent, this stays null rather than empty, so callers must check it before
	 * iterating; the getter returns the stored list itself, not a copy.
	 */
	@SerializedName("query_list") private List<QueryListItem> queryList;
	@SerializedName("guide_title") private String guideTitle;
	@SerializedName("group_id") private String groupId;
	@SerializedName("total_tts_introduce_end_error") private String totalTtsIntroduceEndError;
	@SerializedName("total_tts_introduce_end") private String totalTtsIntroduceEnd;

	public void setAutoMic(boolean autoMic){
		this.autoMic = autoMic;
	}

	public boolean isAutoMic() {
		return autoMic;
	}

	public void setQueryList(List<QueryListItem> queryList){
		this.queryList = queryList;
	}

	public List<QueryListItem> getQueryList(){
		return queryList;
	}

	public void setGuideTitle(String guideTitle){
		this.guideTitle = guideTitle;
	}

	public String getGuideTitle(){
		return guideTitle;
	}

	public void setGroupId(String groupId){
		this.groupId = groupId;
	}

	public String getGroupId(){
		return groupId;
	}

	public void setTotalTtsIntroduceEndError(String totalTtsIntroduceEndError){
		this.totalTtsIntroduceEndError = totalTtsIntroduceEndError;
	}

	public String getTotalTtsIntroduceEndError(){
		return totalTtsIntroduceEndError;
	}

	public void setTotalTtsIntroduceEnd(String totalTtsIntroduceEnd){
		this.totalTtsIntroduceEnd = totalTtsIntroduceEnd;
	}

	public String getTotalTtsIntroduceEnd(){
		return totalTtsIntroduceEnd;
	}

	@Override
 	public String toString(){
		return 
			"FirstGuideQueries{" + 
			"auto_mic = '" + autoMic + '\'' + 
			",query_list = '" + queryList + '\'' + 
			",guide_title = '" + guideTitle + '\'' + 
			",group_id = '" + groupId + '\'' + 
			",total_tts_introduce_end_error = '" + totalTtsIntroduceEndError + '\'' + 
			",total_tts_introduce_end = '" + totalTtsIntroduceEnd + '\'' + 
			"}";
		}
}
