/*
 * Turns a raw JSON string into a list of KeyAuthOidcV1Jwk, one per element of its "keys" array,
 * and also lets the list be replaced through setKeys.
 */
package jp.co.obvotra.money.api_new.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jp.co.obvotra.money.api_new.response.data.key.KeyAuthOidcV1Jwk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthOidcV1JwkResponse {
    @SerializedName("keys")
    private List<KeyAuthOidcV1Jwk> keys;

    public AuthOidcV1JwkResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.optJSONArray("keys");
            // When "keys" is absent or not an array, keys stays null rather than becoming an empty
            // list, and the same holds when the JSON itself is invalid.
            if (jsonArray != null) {
                keys = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    KeyAuthOidcV1Jwk jwk = new KeyAuthOidcV1Jwk(jsonArray.optJSONObject(i));
                    keys.add(jwk);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<KeyAuthOidcV1Jwk> getKeys() {
        return keys;
    }

    public void setKeys(List<KeyAuthOidcV1Jwk> keys) {
        this.keys = keys;
    }
}
