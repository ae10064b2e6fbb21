/*
 * Base for messages that carry a typed header and payload. Namespace, name and full name are read
 * through the header, and JSON output goes through APIUtils.toJsonString.
 */
package com.xiaomi.ai.api.common;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * 消息，包含消息头和消息体
 *
 */
public abstract class Message<H extends MessageHeader<?>, P> {

	private H header;

	private P payload;

	public Message(H header, P payload) {
		this.header = header;
		this.payload = payload;
	}

	/**
	 * Delegates to the header, so these accessors throw NullPointerException while no header is
	 * set, as after the no-arg constructor.
	 */
	public String getFullName() {
		return getHeader().getFullName();
	}

	public H getHeader() {
		return header;
	}

	public String getName() {
		return getHeader().getName();
	}

	public String getNamespace() {
		return getHeader().getNamespace();
	}

	public P getPayload() {
		return payload;
	}

	public void setHeader(H header) {
		this.header = header;
	}

	public void setPayload(P payload) {
		this.payload = payload;
	}

	public String toJsonString() throws JsonProcessingException {
		return APIUtils.toJsonString(this);
	}

	@Override
	public String toString() {
		try {
			// lets the checked exception be caught although toJsonString does not declare it
			if (false) {
				throw (JsonProcessingException) null;
			}
			return APIUtils.toJsonString(this);
		} catch (JsonProcessingException e) {
			// Returns the exception message instead of throwing, because toString cannot declare
			// checked exceptions.
			return e.getMessage();
		}
	}

    public Message() {
	}
}
