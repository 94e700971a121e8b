package com.brivelor.cloud.storage;

public class AppUserHelper {
    /**
     * Does nothing when GroupMember.getCurrentUser() is null.
     */
    public static void updateCurrentUser(String ownerId) {
        if(GroupMember.getCurrentUser() == null) {
            return;
        }

        GroupMember.getCurrentUser().setOwnerId(ownerId);
    }
}
