// Stand-in for the cloud SDK's push subscription (a bucket or topic the user listens to); the app
// only names the type in its callback.
package com.brivelor.cloud.storage.push;

public interface Subscription {
}
