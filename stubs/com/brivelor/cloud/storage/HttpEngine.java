// Stand-in for the cloud SDK's HTTP engine: sends one request to the cloud server.
package com.brivelor.cloud.storage;

import com.brivelor.cloud.storage.exception.app.AppException;

import java.io.IOException;

import org.apache.http.client.methods.HttpUriRequest;

public interface HttpEngine {

    /**
     * Returns the reply of a 2xx status; any other status ends in the AppException that stands
     * for it.
     */
    CloudResponse execute(HttpUriRequest request) throws IOException, AppException;
}
