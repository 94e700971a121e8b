/*
 * Holds one update record: a version string, a url, two int fields (force_update and valid) and
 * one Comments object for each of nine language codes. All fields are filled through plain
 * setters. getComments is the only method with logic: it picks the Comments that matches a
 * language code.
 */
package jp.co.obvotra.money.model;

public class UpdateInfo {
	private String version;
	private String url;
	private int force_update;
	private int valid;
	/**
	 * Each field holds the Comments for the language code it is named after. It stays null until
	 * its setter is called, and getComments returns it as stored, even if null.
	 */
	private Comments ja,en,es,pt,tl,id,vi,th,zh;
	
	/**
	 * Compares lang case-insensitively against each code in turn, so "EN" returns en. Any
	 * unmatched code, such as "fr" or "", falls back to ja through getJa. A null lang throws
	 * NullPointerException, because lang is the receiver of equalsIgnoreCase.
	 */
	public Comments getComments(String lang){
		if(lang.equalsIgnoreCase("ja"))
			return ja;
		else if(lang.equalsIgnoreCase("en"))
			return en;
		else if(lang.equalsIgnoreCase("es"))
			return es;
		else if(lang.equalsIgnoreCase("pt"))
			return pt;
		else if(lang.equalsIgnoreCase("tl"))
			return tl;
		else if(lang.equalsIgnoreCase("id"))
			return id;
		else if(lang.equalsIgnoreCase("vi"))
			return vi;
		else if(lang.equalsIgnoreCase("th"))
			return th;
		else if(lang.equalsIgnoreCase("zh"))
			return zh;
		else
			return getJa();
	}
	
	public Comments getEn() {
		return en;
	}
	public Comments getEs() {
		return es;
	}
	public int getForce_update() {
		return force_update;
	}
	public Comments getId() {
		return id;
	}
	public Comments getJa() {
		return ja;
	}
	public Comments getPt() {
		return pt;
	}
	public Comments getTh() {
		return th;
	}
	public Comments getTl() {
		return tl;
	}
	public String getUrl() {
		return url;
	}
	public int getValid() {
		return valid;
	}
	public String getVersion() {
		return version;
	}
	public Comments getVi() {
		return vi;
	}
	public Comments getZh() {
		return zh;
	}
	public void setEn(Comments en) {
		this.en = en;
	}
	public void setEs(Comments es) {
		this.es = es;
	}
	public void setForce_update(int force_update) {
		this.force_update = force_update;
	}
	public void setId(Comments id) {
		this.id = id;
	}
	public void setJa(Comments ja) {
		this.ja = ja;
	}
	public void setPt(Comments pt) {
		this.pt = pt;
	}
	public void setTh(Comments th) {
		this.th = th;
	}
	public void setTl(Comments tl) {
		this.tl = tl;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setValid(int valid) {
		this.valid = valid;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setVi(Comments vi) {
		this.vi = vi;
	}
	public void setZh(Comments zh) {
		this.zh = zh;
	}
	
	
}
