/*
 * Gson data holder that maps a JSON object keyed by language code to one Message per language. The
 * nine keys en, tl, ja, zh, id, es, pt, th and vi fill the nine fields, and any key absent from
 * the JSON leaves its field null.
 */
package jp.co.obvotra.money.model;

import com.google.gson.annotations.SerializedName;

public class Messages {

	@SerializedName("en")
	private Message message_en;

	@SerializedName("tl")
	private Message message_tl;

	@SerializedName("ja")
	private Message message_ja;

	@SerializedName("zh")
	private Message message_zh;

	@SerializedName("id")
	private Message message_id;

	@SerializedName("es")
	private Message message_es;

	@SerializedName("pt")
	private Message message_pt;

	@SerializedName("th")
	private Message  message_th;

	@SerializedName("vi")
	private Message message_vi;

	/**
	 * Each getter returns null for a language missing from the parsed JSON, so callers need a
	 * fallback.
	 */
	public Message getMessage_en() {
		return message_en;
	}

	public Message getMessage_es() {
		return message_es;
	}

	public Message getMessage_id() {
		return message_id;
	}

	public Message getMessage_ja() {
		return message_ja;
	}

	public Message getMessage_pt() {
		return message_pt;
	}

	public Message getMessage_th() {
		return message_th;
	}

	public Message getMessage_tl() {
		return message_tl;
	}

	public Message getMessage_vi() {
		return message_vi;
	}

	public Message getMessage_zh() {
		return message_zh;
	}

	public void setMessage_en(Message message_en) {
		this.message_en = message_en;
	}

	public void setMessage_es(Message message_es) {
		this.message_es = message_es;
	}

	public void setMessage_id(Message message_id) {
		this.message_id = message_id;
	}

	public void setMessage_ja(Message message_ja) {
		this.message_ja = message_ja;
	}

	public void setMessage_pt(Message message_pt) {
		this.message_pt = message_pt;
	}

	public void setMessage_th(Message message_th) {
		this.message_th = message_th;
	}

	public void setMessage_tl(Message message_tl) {
		this.message_tl = message_tl;
	}

	public void setMessage_vi(Message message_vi) {
		this.message_vi = message_vi;
	}

	public void setMessage_zh(Message message_zh) {
		this.message_zh = message_zh;
	}
}
