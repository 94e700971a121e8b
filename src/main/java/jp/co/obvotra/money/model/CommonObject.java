package jp.co.obvotra.money.model;

/**
 * One display text of the language file (assets/LANG_strings.json), read by Gson into a field of
 * ParserLanguageObject: the text, its size in dp as an integer string, and its colour as r, g, b.
 */
public class CommonObject {
	private String text;
	private String size;
	private int r;
	private int g;
	private int b;

	public CommonObject() {
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public int getR() {
		return r;
	}

	public int getG() {
		return g;
	}

	public int getB() {
		return b;
	}
}
