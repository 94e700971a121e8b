package jp.co.obvotra.money.api_new.response.data.key;

import org.json.JSONObject;

/**
 * One RSA key of the OIDC key set (JWK): key id, modulus n and exponent e, as Base64url strings.
 */
public class KeyAuthOidcV1Jwk {
    private String kid;
    private String n;
    private String e;

    /**
     * A null obj leaves all fields null; a non-null obj gives empty strings for absent keys.
     */
    public KeyAuthOidcV1Jwk(JSONObject obj) {
        if (obj != null) {
            this.kid = obj.optString("kid");
            this.n = obj.optString("n");
            this.e = obj.optString("e");
        }
    }

    public String getKid() {
        return kid;
    }

    public String getN() {
        return n;
    }

    public String getE() {
        return e;
    }
}
