/*
 * Builds a signed payment request body. The constructor fixes the terminal id, an optional handle
 * id with OS type, a constant correspondent id, the transaction id and the send number. It hashes
 * them in that order, with the API id appended, using SHA-256. toJson sends the same fields plus
 * the hash.
 */
package app.model2;

import jp.co.obvotra.money.model.SBSpiralOneTime;
import jp.co.obvotra.money.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.AzureManager;

public class PaymentRequest {
    private String termId;
    private String handleId;
    private String osType;
    private String corresId;
    private String tranId;
    private String sendNo;
    private String hashCd;
    private static String corresPrefix = new String(new char[]{'P', 'H', '0', '1'});

    public PaymentRequest(String termId, String handleId, String tranId, String sendNo) {


        if (termId != null && termId.length() > 0)
        {
            this.termId = termId;
        }
        else
        {
            // A null or empty terminal id becomes "anonymous" in both the body and the hash input.
            this.termId = "anonymous";
        }
        String source = this.termId;
        if (handleId != null && handleId.length() > 0)
        {
            this.handleId = handleId;
            osType = AzureManager.osType;

            source = source + this.handleId + osType;
        }
        // The correspondent id is always this constant prefix; callers cannot set it.
        corresId = corresPrefix;

        this.tranId = tranId;
        this.sendNo = sendNo;
        // Example: with no handle id, the hash input is terminal id + prefix + tranId + sendNo +
        // API id.
        source = source + corresId + this.tranId + this.sendNo;
        // the hash covers every sent value followed by the API id
        source= source+AzureManager.apiId;

        hashCd = SBSpiralOneTime.hashSHA256(source);

    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("termID", termId);
            if (this.handleId != null && this.handleId.length() > 0)
            {
                jsonObject.put("handleID", this.handleId);
                jsonObject.put("osType", osType);
            }
            jsonObject.put("corresID", corresId);
            jsonObject.put("tranID", tranId);
            jsonObject.put("sendNo", sendNo);
            jsonObject.put("hashCd", hashCd);
        }
        catch (JSONException jex)
        {
            // A put failure is logged, and whatever was added so far is returned.
            AppLog.logInfo("", jex.getMessage());
        }
        return jsonObject;
    }
}
