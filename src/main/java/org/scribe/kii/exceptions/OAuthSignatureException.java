package org.scribe.kii.exceptions;

/**
 * Exception when the signature cannot be generated
 *
 */
public class OAuthSignatureException extends OAuthException {
	/**
	 * Like its siblings, it has no message or cause and is built only within the package or by
	 * subclasses.
	 */
	protected OAuthSignatureException() {
		super(null, null);
	}

}
