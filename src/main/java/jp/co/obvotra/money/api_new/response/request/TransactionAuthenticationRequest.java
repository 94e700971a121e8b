/*
 * Holds five strings sent together as a JSON body: a ticket, a login hint, a binding message, an
 * additional-authentication value and a details value. The class has no accessors, so the values
 * are fixed at construction.
 */
package jp.co.obvotra.money.api_new.response.request;

import com.google.gson.annotations.SerializedName;

public class TransactionAuthenticationRequest {
    @SerializedName("ticket")
    private String ticket;
    @SerializedName("login_hint")
    private String login_hint;
    @SerializedName("binding_message")
    private String binding_message;
    @SerializedName("additional_authentication")
    private String additional_authentication;
    /**
     * The field and its JSON key share this exact spelling, so aurhorization_details is the key
     * that is sent.
     */
    @SerializedName("aurhorization_details")
    private String aurhorization_details;

    /**
     * All five values are stored as given, and any of them may be null.
     */
    public TransactionAuthenticationRequest(String ticket, String login_hint,
                                            String binding_message,
                                            String additional_authentication,
                                            String aurhorization_details){
        this.ticket = ticket;
        this.login_hint = login_hint;
        this.binding_message = binding_message;
        this.additional_authentication = additional_authentication;
        this.aurhorization_details = aurhorization_details;
    }
}
