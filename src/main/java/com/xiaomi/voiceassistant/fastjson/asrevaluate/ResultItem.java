/*
 * Stores one speech recognition result: the recognized text, the source file, a request id and
 * three timing values. Gson reads and writes each field under the snake_case key in its
 * annotation, and the accessors only copy values in and out.
 */
package com.xiaomi.voiceassistant.fastjson.asrevaluate;

import com.google.gson.annotations.SerializedName;

public class ResultItem {

	@SerializedName("asr")
	private String asr;

	/**
	 * Held as a long, unlike asr_final_time and vad_end_time, which are kept as strings; when the
	 * key is absent from the JSON, it stays 0.
	 */
	@SerializedName("start_request_time")
	private long startRequestTime;

	@SerializedName("file")
	private String file;

	@SerializedName("asr_final_time")
	private String asrFinalTime;

	@SerializedName("request_id")
	private String requestId;

	@SerializedName("vad_end_time")
	private String vadEndTime;

	public String getAsr(){
		return asr;
	}

	public String getAsrFinalTime() {
		return asrFinalTime;
	}

	public String getFile() {
		return file;
	}

	public String getRequestId() {
		return requestId;
	}

	public long getStartRequestTime() {
		return startRequestTime;
	}

	public String getVadEndTime() {
		return vadEndTime;
	}

	public void setAsr(String asr) {
		this.asr = asr;
	}

	public void setAsrFinalTime(String asr_final_time) {
		this.asrFinalTime = asr_final_time;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setRequestId(String request_id) {
		this.requestId = request_id;
	}

	public void setStartRequestTime(long start_request_time) {
		this.startRequestTime = start_request_time;
	}

	public void setVadEndTime(String vad_end_time) {
		this.vadEndTime = vad_end_time;
	}

	@Override
 	public String toString(){
		// Puts start_request_time inside quotes just like the string fields, so the printed text
		// doesn't show which values are numeric.
		return 
			"ResultItem{" + 
			"asr = '" + asr + '\'' + 
			",start_request_time = '" + startRequestTime + '\'' + 
			",file = '" + file + '\'' +
			",asr_final_time = '" + asrFinalTime + '\'' +
			",request_id = '" + requestId + '\'' +
			",vad_end_time = '" + vadEndTime + '\'' +
			"}";
		}

}
