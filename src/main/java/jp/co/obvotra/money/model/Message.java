package jp.co.obvotra.money.model;

/**
 * Gson model of one language's message in Messages (the message shown for a menu button).
 */
public class Message {
	private String message;

	public String getMessage() {
		return message;
	}
}
