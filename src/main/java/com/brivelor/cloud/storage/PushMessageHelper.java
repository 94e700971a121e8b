package com.brivelor.cloud.storage;

import android.os.Bundle;

import java.util.Iterator;

import app.validate.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHelper {

    public enum PushTarget {
        /**
         * The target of push.
         */
        PUSH_TO_APP,
        /**
         * The target of push.
         */
        PUSH_TO_USER,
        /**
         * The target of push.
         */
        DIRECT_PUSH
    }

    /**
     * Copies only String, Integer, Long, Double and Boolean values. Nested objects, arrays and
     * JSON null are dropped without error.
     */
    private static Bundle toBundle(JSONObject json) throws JSONException {

        Iterator<String> jsonIter = json.keys();
        Bundle bundle = new Bundle();

        while (jsonIter.hasNext()) {
            String key = jsonIter.next();
            Object value = json.get(key);
            if (value instanceof String) {
                Logger.info("PushMessageBundleHelper", "[Type : String] " + key + " / " + value);
                final String sValue = (String) value;
                bundle.putString(key, sValue);
            } else if (value instanceof Integer) {
                Logger.info("PushMessageBundleHelper", "[Type : Integer] " + key + " / " + value);
                final Integer iValue = (Integer) value;
                bundle.putInt(key, iValue);
            } else if (value instanceof Long) {
                Logger.info("PushMessageBundleHelper", "[Type : Long] " + key + " / " + value);
                final Long lValue = (Long) value;
                bundle.putLong(key, lValue);
            } else if (value instanceof Double) {
                Logger.info("PushMessageBundleHelper", "[Type : Double] " + key + " / " + value);
                final Double dValue = (Double) value;
                bundle.putDouble(key, dValue);
            } else if (value instanceof Boolean) {
                Logger.info("PushMessageBundleHelper", "[Type : Boolean] " + key + " / " + value);
                final Boolean bValue = (Boolean) value;
                bundle.putBoolean(key, bValue);
            }
        }

        return bundle;
    }

    private static boolean hasPushMessageKey(Bundle bundle) {
        return bundle.containsKey("cn.jpush.android.MESSAGE");
    }

    /**
     * A bucket event is marked by origin "EVENT", or by either bucket key on its own.
     */
    private static boolean isBucketEvent(final Bundle bundle){
        return "EVENT".equals(bundle.getString("origin"))
                || bundle.containsKey("bucketID") || bundle.containsKey("bucketType");
    }

    private static boolean hasTopic(final Bundle bundle){
        return bundle.containsKey("topic");
    }

    /**
     * Parse push message bundle and return instance of PushMessage.
     * {@code JPushInterface.EXTRA_MESSAGE} is recognized as valid JSON data and parsed for data of push message.
     * Data in {@code JPushInterface.EXTRA_MESSAGE} is returned in the bundle.
     * @param bundle the Bundle Object which is included data delivered by HostApp notification from JPush server.
     * @return PushMessage instance.
     */
    public static PushMessage parse(final Bundle bundle) {

        if(bundle == null || bundle.isEmpty()) {
            throw new IllegalArgumentException("Bundle is null or empty.");
        }

        Logger.info("PushMessageBundleHelper", bundle.toString());

        Bundle b = null;
        // When the JPush message key exists, only its JSON payload is used and the bundle's other
        // extras are discarded. Malformed JSON throws IllegalArgumentException. Otherwise a copy
        // is taken, so the returned message's bundle stays separate from the caller's.
        if(hasPushMessageKey(bundle)) {
            final String message = bundle.getString("cn.jpush.android.MESSAGE");
            try {
                JSONObject json  = new JSONObject(message);
                b = toBundle(json);
            } catch (JSONException e) {
                throw new IllegalArgumentException("Bundle contains invalid JSON.", e);
            }
        } else {
            // Do not use bundle object especially when it have from other source.
            b = new Bundle(bundle);
        }

        // Bucket checks come first, so a bundle with both "bucketID" and "topic" becomes a
        // BucketPushMessage.
        if(isBucketEvent(b)) {
            return new BucketPushMessage(b);
        }
        else if(hasTopic(b)) {
            return new TopicPushMessage(b);
        }

        // A bundle that is neither a bucket event nor a topic message becomes a
        // DefaultPushMessage.
        return new DefaultPushMessage(b);
    }
}
