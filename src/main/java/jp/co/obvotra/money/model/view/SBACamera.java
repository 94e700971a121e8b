/*
 * Holds the images and analysis output from a document-capture step: two bitmaps, two file paths
 * and an AnalyzeResult, each stored and read through plain accessors. The two image-string getters
 * do not read the identify_img fields; they encode the current bitmaps into Base64 JPEG text
 * through ObvoTraUtils each time they are called. getOcrResult depends on setAnalyzeInfo having
 * been called first.
 */
package jp.co.obvotra.money.model.view;

import android.graphics.Bitmap;

import java.io.UnsupportedEncodingException;

import app.analyze.AnalyzeResult;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class SBACamera {

    private Bitmap bmpResidentCard                  = null;
    private Bitmap bmpIdentityDocument              = null;


    private String identify_img_front = "";
    private String identify_img_back = "";

    private String residentCardPath = null;
    private String identityDocumentPath = null;

    /**
     * Null until setAnalyzeInfo is called; getOcrResult reads through it.
     */
    private AnalyzeResult mAnalyzeInfo = null;

    public AnalyzeResult getAnalyzeInfo() {
        return mAnalyzeInfo;
    }

    public Bitmap getBmpIdentityDocument() {
        return bmpIdentityDocument;
    }

    public Bitmap getBmpResidentCard() {
        return bmpResidentCard;
    }

    /**
     * Encodes the identity-document bitmap with ObvoTraUtils.bitmapToBase64Jpeg. It returns ""
     * when no bitmap is set, and also when encoding throws UnsupportedEncodingException, which is
     * logged under the "SBACamera" tag.
     */
    public String getIdentify_img_back() {
        if (getBmpIdentityDocument()!=null) {
            try {
                return ObvoTraUtils.bitmapToBase64Jpeg(getBmpIdentityDocument());
            } catch (UnsupportedEncodingException e) {
                AppLog.logError("SBACamera", e.getMessage());
                return "";
            }
        }else{
            return "";
        }
    }

    /**
     * Encodes the resident-card bitmap the same way. This getter has no null check, so a null
     * bitmap is passed straight to bitmapToBase64Jpeg. An encoding failure is logged and gives "".
     */
    public String getIdentify_img_front() {
        try {
            return ObvoTraUtils.bitmapToBase64Jpeg(getBmpResidentCard());
        } catch (UnsupportedEncodingException e) {
            AppLog.logError("SBACamera", e.getMessage());
            return "";
        }
    }

    public String getIdentityDocumentPath() {
        return identityDocumentPath;
    }

    /**
     * Throws NullPointerException if no AnalyzeResult has been set.
     */
    public String getOcrResult() {
        return getAnalyzeInfo().getOcrText();
    }

    public String getResidentCardPath() {
        return residentCardPath;
    }

    public void setAnalyzeInfo(AnalyzeResult mAnalyzeInfo) {
        this.mAnalyzeInfo = mAnalyzeInfo;
    }

    public void setBmpIdentityDocument(Bitmap bmpIdentityDocument) {
        this.bmpIdentityDocument = bmpIdentityDocument;
    }

    public void setBmpResidentCard(Bitmap bmpResidentCard) {
        this.bmpResidentCard = bmpResidentCard;
    }

    public void setIdentify_img_back(String identify_img_back) {
        this.identify_img_back = identify_img_back;
    }

    public void setIdentify_img_front(String identify_img_front) {
        this.identify_img_front = identify_img_front;
    }

    public void setIdentityDocumentPath(String identityDocumentPath) {
        this.identityDocumentPath = identityDocumentPath;
    }

    public void setResidentCardPath(String residentCardPath) {
        this.residentCardPath = residentCardPath;
    }

    public Bitmap getIdentityDocumentImage(){
        return null;
    }

    public Bitmap getResidentCardImage(){
        return null;
    }
}
