/*
 * Builds a bucket push message from a bundle. The sender and objectScopeType go to PushMessage,
 * bucketType is checked against the known access types, and getPushTarget reports PUSH_TO_APP.
 */
package com.brivelor.cloud.storage;

import android.os.Bundle;

public class BucketPushMessage extends PushMessage {

    BucketPushMessage(Bundle bundle) {
        super(bundle, bundle.getString("sender"), bundle.getString("objectScopeType"));

        parseBucketType(bundle.getString("bucketType"));
        bundle.getString("objectScopeGroupID");
        bundle.getString("objectScopeUserID");
        bundle.getString("objectScopeThingID");
        bundle.getString("bucketID");
        bundle.getString("objectID");
    }

    /**
     * Maps "rw", "sync" and "crypto" to their enum values and maps null to null. Any other string,
     * such as "ro", throws a RuntimeException, so the constructor fails when bucketType is
     * unknown.
     */
    private BucketAccessType parseBucketType(String typeString) {
        if(typeString == null) {
            return null;
        }
        else if("rw".equals(typeString)) {
            return BucketAccessType.READ_WRITE;
        }
        else if("sync".equals(typeString)) {
            return BucketAccessType.SYNC;
        }
        else if("crypto".equals(typeString)) {
            return BucketAccessType.CRYPTO;
        }

        throw new RuntimeException("Unexpected Error!");
    }

    @Override
    public PushMessageHelper.PushTarget getPushTarget() {
        return PushMessageHelper.PushTarget.PUSH_TO_APP;
    }

    enum BucketAccessType {
        /**
         * Bucket type "rw".
         */
        READ_WRITE,
        /**
         * Bucket type "sync".
         */
        SYNC,
        /**
         * Bucket type "crypto".
         */
        CRYPTO
    }
}
