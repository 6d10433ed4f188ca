/*
 * Runs each request on the caller-runs pool of ThingExecutor and calls the ApiServer from
 * ThingSmartNetWork with the parameters as JSON. It copies success, result, errorCode and errorMsg
 * into a BusinessResponse, converts the result, and posts the listener call to the main thread.
 */
package com.calverex.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.MainThreadPoster;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.lang.reflect.Type;

/**
 * The request layer: sends a request to the server that ThingSmartNetWork names, off the main
 * thread, turns the answer's result into the requested type and calls the listener on the main
 * thread.
 */
public class Business {
    private static final String TAG = "Business";

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    public <T> void asyncRequest(ApiParams params, Type resultType, ResultListener<T> listener) {
        // When that pool is saturated, the request runs on the calling thread, but the listener is
        // still posted to the main thread.
        ThingExecutor.getInstance().excutorCallerRunsPolicy(() -> {
            BusinessResponse response = new BusinessResponse();
            T result = null;
            try {
                String answer = ThingSmartNetWork.getApiServer().request(params.getApiName(), params.getVersion(),
                        JSON.toJSONString(params.getPostData()));
                // A null server or a null answer ends in an exception, which the catch turns into
                // a failure.
                JSONObject json = JSON.parseObject(answer);
                response.setSuccess(json.getBooleanValue("success"));
                response.setResult(json.get("result"));
                response.setErrorCode(json.getString("errorCode"));
                response.setErrorMsg(json.getString("errorMsg"));
                if (response.isSuccess() && response.getResult() != null) {
                    Object raw = response.getResult();
                    // For String.class, a non-string result is kept as JSON text, so {"a":1}
                    // arrives as "{\"a\":1}". Any other type is rebuilt by serialising the result
                    // and parsing it into resultType.
                    result = resultType == String.class && !(raw instanceof String)
                            ? (T) JSON.toJSONString(raw) : JSON.parseObject(JSON.toJSONString(raw), resultType);
                }
            } catch (Exception e) {
                L.e(TAG, params.getApiName() + " failed", e);
                response.setSuccess(false);
                // Local failures carry errorCode "-1" and the exception's message, which is "null"
                // when it has none.
                response.setErrorCode("-1");
                response.setErrorMsg(String.valueOf(e.getMessage()));
            }
            // onSuccess can get a null result when the answer's result is null, and onFailure
            // always gets null.
            T finalResult = result;
            MainThreadPoster.INSTANCE.post(() -> {
                if (response.isSuccess()) {
                    listener.onSuccess(response, finalResult, params.getApiName());
                } else {
                    listener.onFailure(response, finalResult, params.getApiName());
                }
            });
        });
    }
}
