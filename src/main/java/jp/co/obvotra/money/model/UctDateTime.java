/*
 * Holds a date-time value read from JSON by Gson: the "__type" and "iso" keys map to type and iso.
 * date has no annotation, so it binds by its field name under Gson's default naming.
 */
package jp.co.obvotra.money.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.co.obvotra.money.utils.ObvoTraUtils;

public class UctDateTime implements Serializable {
    @SerializedName("__type")
    private String type;
    @SerializedName("iso")
    private String iso;
    private String date;

    public String getDate() {
        return date;
    }

    public String getIso() {
        return iso;
    }

    /**
     * Formatted form of iso through ObvoTraUtils.parseIsoDateTime; iso stays null when the JSON
     * lacks it.
     */
    public String getIsoOnline() {
        return ObvoTraUtils.parseIsoDateTime(iso);
    }

    public String getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public void setType(String type) {
        this.type = type;
    }
}
