/*
 * Serializable holder for an identity check: resident card and identity document bitmaps with
 * their file paths, a signature bitmap, and the AnalyzeResult carrying the OCR text. The Base64
 * image getters encode the current bitmaps to JPEG through ObvoTraUtils.bitmapToBase64Jpeg at call
 * time. Setting a bitmap therefore changes what they return.
 */
package jp.co.obvotra.money.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import app.analyze.AnalyzeResult;

public class SBACamera implements Serializable {
	private String identify_img_front    = "";
	private String identify_img_back     = "";
	
	private String   residentCardPath      = null;
	private String   identityDocumentPath  = null;
	
	private Bitmap bmpResidentCard     = null;
	private Bitmap bmpIdentityDocument = null;
	/**
	 * Shared by both accessor pairs, getAnalyzeInfo/setAnalyzeInfo and
	 * getmAnalyzeInfo/setmAnalyzeInfo, so each pair sees the other's writes.
	 */
	private AnalyzeResult mAnalyzeInfo = null; //解析結果(OCR結果を含む)

	private Bitmap bmpSignature        = null;

	/**
	 * 本人確認書類の画像をBase64文字列で返す
	 * 
	 * @return
	 */
	public String getIdentify_img_back() {
		// Encodes the identity document bitmap on each call; with no bitmap, or when encoding
		// throws UnsupportedEncodingException, the result is the empty string.
		Bitmap img = getBmpIdentityDocument();
		if (img != null) {
			try {
				return ObvoTraUtils.bitmapToBase64Jpeg(img);
			} catch (UnsupportedEncodingException e) {
				AppLog.logError("SBACamera", e.getMessage());
			}
		}
		return "";
	}

	public void setIdentify_img_back(String identify_img_back) {
		this.identify_img_back = identify_img_back;
	}

	public String getIdentify_img_front() {
		//在留カード
		try {
			// Encodes the resident card bitmap on each call; an UnsupportedEncodingException is
			// logged and gives the empty string.
			return ObvoTraUtils.bitmapToBase64Jpeg(getBmpResidentCard());
				
		} catch (UnsupportedEncodingException e) {
			AppLog.logError("SBACamera", e.getMessage());

		}
		return "";
	}

	public void setIdentify_img_front(String identify_img_front) {
		this.identify_img_front = identify_img_front;
	}

	//上記が写真
	/////////////////////////////////////////////////////////////////////

	public String getResidentCardPath() {
		return residentCardPath;
	}

	public void setResidentCardPath(String residentCardPath) {
		this.residentCardPath = residentCardPath;
	}

	public String getIdentityDocumentPath() {
		return identityDocumentPath;
	}

	public void setIdentityDocumentPath(String identityDocumentPath) {
		this.identityDocumentPath = identityDocumentPath;
	}

	public Bitmap getBmpResidentCard() {
		return bmpResidentCard;
	}

	public void setBmpResidentCard(Bitmap bmpResidentCard) {
		this.bmpResidentCard = bmpResidentCard;
	}

	public Bitmap getBmpIdentityDocument() {
		return bmpIdentityDocument;
	}

	public void setBmpIdentityDocument(Bitmap bmpIdentityDocument) {
		this.bmpIdentityDocument = bmpIdentityDocument;
	}

	public Bitmap getBmpSignature() {
		return bmpSignature;
	}

	public void setBmpSignature(Bitmap bmpSignature) {
		this.bmpSignature = bmpSignature;
	}

	public Bitmap getResidentCardImage() {
		return null;
	}

	public Bitmap getIdentityDocumentImage() {
		return null;
	}
	////////////////////////////////////////////////////////////////////////
	
	public AnalyzeResult getAnalyzeInfo() {
		return mAnalyzeInfo;
	}

	public void setAnalyzeInfo(AnalyzeResult mAnalyzeInfo) {
		this.mAnalyzeInfo = mAnalyzeInfo;
	}
	
	public AnalyzeResult getmAnalyzeInfo() {
		return mAnalyzeInfo;
	}

	public void setmAnalyzeInfo(AnalyzeResult mAnalyzeInfo) {
		this.mAnalyzeInfo = mAnalyzeInfo;
	}

	/**
	 * Reads the OCR text from the stored AnalyzeResult, so setAnalyzeInfo or setmAnalyzeInfo must
	 * have been called with a result first.
	 */
	public String getOcrResult() {
		return getAnalyzeInfo().getOcrText();
	}
}
