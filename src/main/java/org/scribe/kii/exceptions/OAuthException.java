/*
 * Unchecked base for OAuth errors, carrying a message and a cause.
 */
package org.scribe.kii.exceptions;

/**
 * Generic OAuth exception
 *
 */
public class OAuthException extends RuntimeException {

	public OAuthException(String message, Exception e) {
		super(message, e);
	}
}
