/*
 * Header for instructions: a required id plus an optional dialog id, transaction id, offline flag
 * and a single or multi dependence, on top of MessageHeader's namespace and name. Most setters
 * return this for chaining, but the two dependence setters return void, so they cannot sit in the
 * middle of a chain.
 */
package com.xiaomi.ai.api.common;

import optional.Optional;

public class InstructionHeader extends MessageHeader<InstructionHeader> {
	private Optional<InstructionDependence> dependence;

    private Optional<String> dialog_id;
    
    private String id;
    
    private Optional<Boolean> is_offline;
    
    private Optional<InstructionMultiDependence> multi_dependence;
    
    private Optional<String> transaction_id;
    
    public InstructionHeader() {
    }

	/**
	 * Like the dialog, multi-dependence and transaction getters, this handles a field that is
	 * still null by building a new Optional instead of returning the field.
	 */
	public Optional<InstructionDependence> getDependence() {
		return Optional.ofNullable(dependence != null && dependence.isPresent() ? dependence.get() : null);
	}

	public Optional<String> getDialogId() {
        return Optional.ofNullable(dialog_id != null && dialog_id.isPresent() ? dialog_id.get() : null);
    }
    
    public String getId() {
        return id;
    }
    
    /**
     * Unlike its neighbours, this returns the raw field, so before setIsOffline runs the caller
     * gets null, not an Optional.
     */
    public Optional<Boolean> getIsOffline() {
        return is_offline;
    }

    public Optional<InstructionMultiDependence> getMultiDependence() {
    	return Optional.ofNullable(multi_dependence != null && multi_dependence.isPresent() ? multi_dependence.get() : null);
	}

	public Optional<String> getTransactionId() {
        return Optional.ofNullable(transaction_id != null && transaction_id.isPresent() ? transaction_id.get() : null);
    }

	public void setDependence(InstructionDependence dependence) {
		this.dependence = Optional.ofNullable(dependence);
	}

	public InstructionHeader setDialogId(String dialogId) {
		this.dialog_id = Optional.ofNullable(dialogId);
		return this;
	}

    public InstructionHeader setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Like the other setters, a null argument here is stored as an empty Optional.
     */
    public InstructionHeader setIsOffline(Boolean isOffline) {
        this.is_offline = Optional.ofNullable(isOffline);
        return this;
    }

	/**
	 * Sets multi_dependence independently of dependence; nothing here clears the other one.
	 */
	public void setMultiDependence(InstructionMultiDependence dependence) {
		this.multi_dependence = Optional.ofNullable(dependence);
	}

	public InstructionHeader setTransactionId(String transactionId) {
        this.transaction_id = Optional.ofNullable(transactionId);
        return this;
    }

    public InstructionHeader(String namespace, String name) {
        super(namespace, name);
    } 
}
