/*
 * Sends one HTTP request with a newly built client and packs the result into a PendingUpload,
 * whose retryCount holds the status code, filePath the response body and checksum the Content-Type
 * header. EventStore reads those fields to decide whether an upload finished. Request headers are
 * logged with the app key masked.
 */
package com.brivelor.cloud.analytics.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import app.analytics.DebugLog;
import app.analytics.PendingUpload;

import httpclient.ClientFactory;
import httpclient.ClientParams;

/**
 * Use this class to make HTTP request for the application.
 */
public class HttpExecutor {

    /**
     * Shared by all calls; each execute builds a new client from it.
     */
    private static ClientFactory clientFactory = new ClientFactory();

    public static PendingUpload execute(final HttpUriRequest request) throws IOException {
        PendingUpload pendingUpload = new PendingUpload();
        HttpClient client;
        BufferedReader instream = null;
        try {
            ClientParams clientParam = new ClientParams(true);
            client = clientFactory.createClient(clientParam);
            DebugLog.logDebug("KiiAnalyticsEngine", request.getMethod() + " " + request.getURI());

            for (int i =0; i < request.getAllHeaders().length; i++) {
                Header requestHeader = request.getAllHeaders()[i];
                // Keep the app key out of the log
                if ("X-Kii-AppKey".equalsIgnoreCase(requestHeader.getName())) {
                    DebugLog.logDebug("KiiAnalyticsEngine", "request:" + requestHeader.getName() + ": ****");
                } else {
                    DebugLog.logDebug("KiiAnalyticsEngine", "request:" + requestHeader);
                }
            }

            // Network failures surface as IOException, which EventStore.upload wraps as an upload
            // error.
            final HttpResponse httpResponse = client.execute(request);

            DebugLog.logVerbose("KiiAnalyticsEngine",
                    "Http status code:" + httpResponse.getStatusLine().getStatusCode());
            StringBuilder response = new StringBuilder();
            // A 204 response has no body, so reading is skipped and the stored body stays empty.
            if (httpResponse.getStatusLine().getStatusCode() != 204) {
                // Lines are joined without separators, so a multi-line body loses its line breaks.
                instream = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = instream.readLine();
                while (line != null) {
                    response.append(line);
                    line = instream.readLine();
                }
                DebugLog.logDebug("KiiAnalyticsEngine",
                        "Client.apiRequest(): Response: " + response.toString());
            }

            // Any status is returned, errors included; for example, EventStore treats 300 and
            // above as failure unless it is 400 with a validation Content-Type.
            pendingUpload.retryCount = httpResponse.getStatusLine().getStatusCode();
            pendingUpload.filePath = response.toString();

            Header[] headers = httpResponse.getHeaders("ETag");
            if (headers != null && headers.length > 0) {
                Header header = headers[0];
                header.getValue();
            }
            Header contenTypeHeader = httpResponse.getFirstHeader("Content-Type");
            if (contenTypeHeader != null) {
                pendingUpload.checksum = contenTypeHeader.getValue();
            }
            return pendingUpload;
        } finally {
            if (instream != null) {
                instream.close();
            }
        }
    }

}
