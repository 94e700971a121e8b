/*
 * Sets the owner ID on the current KiiUser, and silently does nothing when no user is current.
 */
package com.brivelor.cloud.storage;

public class AppUserHelper {
    /**
     * Does nothing when KiiUser.getCurrentUser() is null.
     */
    public static void updateCurrentUser(String ownerId) {
        if(KiiUser.getCurrentUser() == null) {
            return;
        }

        KiiUser.getCurrentUser().setOwnerId(ownerId);
    }
}
