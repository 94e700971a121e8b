/*
 * Push message built from a topic bundle. The sender and objectScopeType go to PushMessage, and
 * getPushTarget always reports PUSH_TO_USER.
 */
package com.brivelor.cloud.storage;

import android.os.Bundle;

public class TopicPushMessage extends PushMessage {

    /**
     * The bundle must be non-null, because its values are read before the super constructor runs.
     */
    TopicPushMessage(Bundle bundle) {
        super(bundle, bundle.getString("sender"), bundle.getString("objectScopeType"));

        bundle.getString("objectScopeGroupID");
        bundle.getString("objectScopeUserID");
        bundle.getString("objectScopeThingID");
        bundle.getString("topic");
    }

    @Override
    public PushMessageHelper.PushTarget getPushTarget() {
        return PushMessageHelper.PushTarget.PUSH_TO_USER;
    }
}
