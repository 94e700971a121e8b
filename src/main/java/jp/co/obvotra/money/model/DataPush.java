package jp.co.obvotra.money.model;

/**
 * Gson model of an "event" push payload: the alert text, the date (ISO 8601) and the page URL of
 * the event.
 */
public class DataPush {
	private String type;
	private String alert;
	private String date;
	private String url;

	public String getAlert() {
		return alert;
	}

	public String getDate() {
		return date;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
