/*
 * A checked exception carrying the message of a failed validation.
 */
package com.eldero.common.validation;

/**
 * 校验不通过
 */
public class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidationException(String message) {
		super(message);
	}
}
