// Stand-in for the cloud SDK's failure of a group save: the cause plus the members still pending.
package com.brivelor.cloud.storage.exception;

import com.brivelor.cloud.storage.KiiUser;

import java.util.List;

public class GroupOperationException extends CloudExecutionException {

    public GroupOperationException(String message, Throwable cause, List<KiiUser> membersToAdd,
            List<KiiUser> membersToRemove) {
        super(message, cause);
    }
}
