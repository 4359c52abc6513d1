// Stand-in for Fabric's io.fabric.sdk.android.services.network.HttpRequest, of which the app uses
// only the nested Base64 encoder (standard alphabet, padded, no line breaks).
package io.fabric.sdk.android.services.network;

/**
 * Holder of Base64.
 */
public class HttpRequest {

    private HttpRequest() {
    }

    public static class Base64 {

        public static String encodeBytes(byte[] source) {
            return java.util.Base64.getEncoder().encodeToString(source);
        }
    }
}
