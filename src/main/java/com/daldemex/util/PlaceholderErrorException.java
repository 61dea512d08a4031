/*
 * Unchecked exception that carries no message or cause.
 */
package com.daldemex.util;

final class PlaceholderErrorException extends RuntimeException {
	
	private static final long serialVersionUID = -5338535910938649126L;

	public PlaceholderErrorException() {

	}

}
