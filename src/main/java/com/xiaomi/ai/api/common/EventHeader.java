/*
 * Header for events: an id plus two optional flags, on top of MessageHeader's namespace and name,
 * with setters that return this for chaining.
 */
package com.xiaomi.ai.api.common;

import optional.Optional;

public class EventHeader extends MessageHeader<EventHeader> {
	private String id;
	/**
	 * Both flags stay null until their setter runs, and the getters return the field as it is, so
	 * an unset flag comes back as null rather than an Optional.
	 */
	private Optional<Boolean> is_fetch_device_info;
	private Optional<Boolean> is_passive;

	public EventHeader() {
	}

	public String getId() {
		return id;
	}

	public Optional<Boolean> getIsFetchDeviceInfo() {
		return is_fetch_device_info;
	}

	public Optional<Boolean> getIsPassive() {
		return is_passive;
	}

	public EventHeader setId(String id) {
		this.id = id;
		return this;
	}

	public EventHeader setIsFetchDeviceInfo(Boolean isFetchDeviceInfo) {
		this.is_fetch_device_info = Optional.ofNullable(isFetchDeviceInfo);
		return this;
	}

	public EventHeader setIsPassive(Boolean isPassive) {
		this.is_passive = Optional.ofNullable(isPassive);
		return this;
	}

	public EventHeader(String namespace, String name) {
		super(namespace, name);
	}

}
