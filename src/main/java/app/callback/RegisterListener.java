/*
 * Single-method callback that receives the user and an exception after registration.
 */
package app.callback;

import com.brivelor.cloud.storage.KiiUser;

public interface RegisterListener {
    void onRegisterCompleted( final KiiUser user,final Exception e);
}
