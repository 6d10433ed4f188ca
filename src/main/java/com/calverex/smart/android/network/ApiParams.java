/*
 * Collects a request's API name, version and parameters for Business to send.
 */
package com.calverex.smart.android.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One cloud request: the API's name and version, and its parameters.
 */
public class ApiParams {
    private final String apiName;
    private final String version;
    /**
     * Insertion-ordered, so the JSON keeps put order, and putting a key again replaces its value
     * in its first position. getPostData returns this live map.
     */
    private final Map<String, Object> postData = new LinkedHashMap<>();

    public ApiParams(String apiName, String version) {
        this.apiName = apiName;
        this.version = version;
    }

    public ApiParams putPostData(String key, Object value) {
        postData.put(key, value);
        return this;
    }

    public String getApiName() {
        return apiName;
    }

    public String getVersion() {
        return version;
    }

    public Map<String, Object> getPostData() {
        return postData;
    }
}
