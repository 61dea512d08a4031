/*
 * Unchecked exception that carries no message or cause.
 */
package com.daldemex.util;

final class PlaceholderStateException extends RuntimeException {
	
	private static final long serialVersionUID = -3245515740473669168L;

	public PlaceholderStateException() {
		
	}

}
