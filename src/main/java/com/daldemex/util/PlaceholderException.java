/*
 * Unchecked exception that carries no message or cause.
 */
package com.daldemex.util;

final class PlaceholderException extends RuntimeException {

	private static final long serialVersionUID = 8701361475619644362L;
	
	public PlaceholderException() {

	}

}
