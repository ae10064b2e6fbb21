package com.xiaomi.voiceassistant.navigation.model;

/**
 * The intent (uri and how to send it) that opens one place in the map app.
 */
public class Intent {
	private String uri;
	private String type;

	public String getUri() {
		return uri;
	}

	public String getType() {
		return type;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setType(String type) {
		this.type = type;
	}
}
