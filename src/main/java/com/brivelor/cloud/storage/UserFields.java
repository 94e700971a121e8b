package com.brivelor.cloud.storage;

import java.util.HashSet;
import java.util.Set;

import app.validate.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User fields.
 * It is a named fields which has values for operation between client sdk and server.
 */
public class UserFields extends JsonFieldsBase {

    /**
     * Keys removed from the output of toFilteredJson and toString.
     */
    private final HashSet<String> hiddenFields = new HashSet<String>();

    /**
     * Live set. Keys added through it are hidden from the output.
     */
    Set<String> getHiddenFields() {
        return this.hiddenFields;
    }

    /**
     * Sets the display name of your user.
     *
     * @param displayName The string representing the display name of your user.
     */
    public void setDisplayName(String displayName){
        if(KiiUser.isValidDisplayName(displayName)){
            super.setField("displayName", displayName);
        }
        else{
            throw new IllegalArgumentException("display name is invalid.");
        }
    }

    /**
     * Sets the locale of your user to the Locale.
     *
     * @param locale The Locale to set
     */
    public void setLocale(LocaleInfo locale){
        // Null throws. The locale is stored in its toString() form.
        if(locale != null){
            super.setField("locale", locale.toString());
        }
        else{
            throw new IllegalArgumentException("locale is null.");
        }
    }

    /**
     * Works on a copy parsed from json, so hidden keys are removed only from the output and never
     * from the stored fields.
     */
    String toFilteredJson() throws JSONException {
        JSONObject clone = new JSONObject(json.toString());

        for(String hiddenKey : this.hiddenFields) {
            clone.remove(hiddenKey);
        }

        return clone.toString();
    }

    @Override
    boolean isFieldAllowed(String key) {
        // KiiUser.isCustomField decides which keys are allowed.
        return KiiUser.isCustomField(key);
    }

    @Override
    public String toString() {
        // Logs the error and returns null instead of throwing if the JSON cannot be copied.
        try {
            return toFilteredJson();
        } catch (JSONException e) {
            Logger.error("UserFields", "fail to toString()", e);
            return null;
        }
    }

}
