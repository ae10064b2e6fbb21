/*
 * Groups several instruction ids under one dependence, with an optional predicate and condition,
 * all stored exactly as passed in.
 */
package com.xiaomi.ai.api.common;

import optional.Optional;

import java.util.List;

public class InstructionMultiDependence {
	private List<String> ids;

	private Optional<String> predicate;

	private Optional<String> condition;

	public InstructionMultiDependence(List<String> ids, Optional<String> predicate, Optional<String> condition) {
		this.ids = ids;
		this.predicate = predicate;
		this.condition = condition;
	}

	/**
	 * Getters and setters pass the Optional fields straight through, so after the no-arg
	 * constructor each getter returns null and callers must check for null before calling
	 * isPresent.
	 */
	public Optional<String> getCondition() {
		return condition;
	}

	public List<String> getIds() {
		return ids;
	}

	public Optional<String> getPredicate() {
		return predicate;
	}

    public void setCondition(Optional<String> condition) {
        this.condition = condition;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public void setPredicate(Optional<String> predicate) {
        this.predicate = predicate;
    }

	public InstructionMultiDependence() {

	}
}
