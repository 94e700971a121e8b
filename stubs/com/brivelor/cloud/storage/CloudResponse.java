// Stand-in for the cloud SDK's HTTP reply: status and body.
package com.brivelor.cloud.storage;

import java.nio.charset.StandardCharsets;

public class CloudResponse {

    public final int status;
    public final byte[] bytes;
    public final String body;

    CloudResponse(int status, byte[] bytes) {
        this.status = status;
        this.bytes = bytes;
        this.body = new String(bytes, StandardCharsets.UTF_8);
    }
}
