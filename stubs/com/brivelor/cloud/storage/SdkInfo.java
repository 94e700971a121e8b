// Stand-in for the cloud SDK's client description sent in the SDK header.
package com.brivelor.cloud.storage;

class SdkInfo {

    static String getSdkHeader() {
        return "sn=an;sv=standin";
    }
}
