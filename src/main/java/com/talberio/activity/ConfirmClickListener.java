/*
 * Accepts only a ContractActivity and finishes it.
 */
package com.talberio.activity;

/**
 * The agreement's OK button: back to where it was opened from.
 */
public class ConfirmClickListener extends BackClickListener {

	public ConfirmClickListener(ContractActivity contract) {
		super(contract);
	}
}
