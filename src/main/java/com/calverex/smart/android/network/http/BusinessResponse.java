/*
 * Mutable holder that Business fills on a worker thread and hands to the listener on the main
 * thread.
 */
package com.calverex.smart.android.network.http;

/**
 * The server's answer to one request: {success, result, errorCode, errorMsg}.
 */
public class BusinessResponse {
    private boolean success;
    /**
     * The raw value parsed from the answer's result field before conversion to the listener's
     * type, and null when that field is absent.
     */
    private Object result;
    private String errorCode;
    private String errorMsg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
