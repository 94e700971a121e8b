package org.scribe.kii.exceptions;

/**
 * Exception when a host is unreachable
 *
 */
public class OAuthConnectionException extends OAuthException {
	/**
	 * Protected and carries no message or cause, so only subclasses or this package can create it.
	 */
	protected OAuthConnectionException() {
		super(null, null);
	}

}
