package com.calverex.smart.android.network;

/**
 * The seam through which every request reaches the cloud: it takes the API's name, its version
 * and the request's parameters as JSON text, and answers the response as JSON text
 * ({success, result, errorCode, errorMsg}). The app's configuration names the server to use.
 */
public interface ApiServer {
    String request(String apiName, String version, String postData);
}
