// Stand-in for the cloud SDK's push message sent straight to the device (neither a bucket event
// nor a topic message).
package com.brivelor.cloud.storage;

import android.os.Bundle;

public class DefaultPushMessage extends PushMessage {

    DefaultPushMessage(Bundle bundle) {
        super(bundle, bundle.getString("sender"));
    }

    @Override
    public PushMessageHelper.PushTarget getPushTarget() {
        return PushMessageHelper.PushTarget.DIRECT_PUSH;
    }
}
