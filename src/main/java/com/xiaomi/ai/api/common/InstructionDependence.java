/*
 * Records that an instruction depends on another one by id, with an optional predicate and an
 * optional name of a field to fill.
 */
package com.xiaomi.ai.api.common;

import optional.Optional;

public class InstructionDependence {
	private String id;

	private Optional<String> predicate;

	private Optional<String> to_fill_field_name;

	/**
	 * Leaves to_fill_field_name null, which getToFillFieldName handles through its null check.
	 */
	public InstructionDependence(String id, Optional<String> predicate) {
		this.id = id;
		this.predicate = predicate;
	}

	public String getId() {
		return id;
	}

	public Optional<String> getPredicate() {
		// Builds a new Optional from the field, so a field that was never set (null, as after the
		// no-arg constructor) is read without dereferencing null.
		return Optional.ofNullable(predicate != null && predicate.isPresent() ? predicate.get() : null);
	}

	public Optional<String> getToFillFieldName() {
		return Optional.ofNullable(to_fill_field_name != null && to_fill_field_name.isPresent() ? to_fill_field_name.get() : null);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPredicate(String predicate) {
		this.predicate = Optional.ofNullable(predicate);
	}

	public void setToFillFieldName(String toFillFieldName) {
		this.to_fill_field_name = Optional.ofNullable(toFillFieldName);
	}

	public InstructionDependence(String id, Optional<String> predicate, Optional<String> to_fill_field_name) {
		this.id = id;
		this.predicate = predicate;
		this.to_fill_field_name = to_fill_field_name;
	}

	public InstructionDependence() {

	}
}
