package jp.co.obvotra.money.model;

/**
 * Gson model of one language's text in UpdateInfo: the title and the comment of the update dialog.
 */
public class Comments {
	private String title;
	private String comment;

	public String getTitle() {
		return title;
	}

	public String getComment() {
		return comment;
	}
}
