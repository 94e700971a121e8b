package com.brivelor.cloud.storage;

import android.net.Uri;
import android.os.Bundle;

import app.validate.Validator;

/**
 * PushMessage represents the message which is sent by Kii Cloud.
 */
public abstract class PushMessage {

    /**
     * Scope type of the object which the message concerns.
     */
    public enum ObjectScopeType {
        /**
         * Application scope.
         */
        APP,
        /**
         * Group scope in the application.
         */
        APP_AND_GROUP,
        /**
         * User scope in the application.
         */
        APP_AND_USER,
        /**
         * Thing scope in the application.
         */
        APP_AND_THING
    }

    /**
     * bundle of message which is sent by Kii Cloud.
     */
    private Bundle bundle;
    /**
     * The user ID or thing ID which sends message by Kii Cloud.
     */
    private String sender;

    PushMessage(Bundle bundle, String sender) {
        this.bundle = bundle;
        this.sender = sender;
    }

    PushMessage(Bundle bundle, String sender, String objectScopeTypeData) {
        this(bundle, sender);
        parseScopeType(objectScopeTypeData);
    }

    /**
     * valueOf throws for null or for a name that does not match a constant exactly, e.g.
     * "APP_AND_USER". Both cases are swallowed, so construction never fails on the scope type.
     */
    private void parseScopeType(String data) {
        try {
            ObjectScopeType.valueOf(data);
        } catch(Exception e) {
        }
    }

    /**
     * Gets the PushTarget of message which is sent by Kii Cloud.
     * @return the PushTarget of the message.
     */
    public abstract PushMessageHelper.PushTarget getPushTarget();

    /**
     * Gets the bundle which includes data of the message.
     * @return bundle for message.
     */
    public Bundle getBundle() {
        // The stored bundle itself is returned, so changes made to it are seen by this message.
        return bundle;
    }

    /**
     * Gets the KiiUser which sends message by Kii Cloud.
     * @return the KiiUser which sends message by Kii Cloud.
     */
    public KiiUser getSenderUser(){
        if(sender == null) {
            return null;
        }
        else if(Validator.isThingId(sender)) {
            return null;
        }

        Uri userUrl = Uri.parse(Validator.joinPath("kiicloud://", "users", sender));
        return KiiUser.createByUri(userUrl);
    }
}
