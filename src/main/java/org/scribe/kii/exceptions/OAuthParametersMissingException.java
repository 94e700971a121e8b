package org.scribe.kii.exceptions;

/**
 * Exception when a required parameter is missing
 *
 */
public class OAuthParametersMissingException extends OAuthException {
	/**
	 * Carries no message or cause; only subclasses or this package can construct it.
	 */
	protected OAuthParametersMissingException() {
		super(null, null);
	}

}
