package jp.co.obvotra.money.model;

import java.io.Serializable;

/**
 * One saved event push shown in the push list (DataAccess keeps them in the push table): its
 * display date, the text and the page URL.
 */
public class PushObject implements Serializable {
	private String date;
	private String description;
	private String url;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
