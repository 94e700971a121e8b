// Stand-in for the cloud SDK's marker of an entity whose fields are kept on the cloud server.
package com.brivelor.cloud.storage;

public interface CloudFields {
}
