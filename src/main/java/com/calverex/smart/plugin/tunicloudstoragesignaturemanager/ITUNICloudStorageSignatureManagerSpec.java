/*
 * Declares the contract for producing a signed cloud storage URL from request parameters, with the
 * outcome delivered asynchronously through callbacks rather than a return value, so callers must
 * handle both the success path and the failure path.
 */
package com.calverex.smart.plugin.tunicloudstoragesignaturemanager;

import androidx.annotation.NonNull;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicloudstoragesignaturemanager.bean.CloudStorageSignatureParams;
import com.calverex.smart.plugin.tunicloudstoragesignaturemanager.bean.CloudStorageSignatureResponse;

/**
 * Only params is marked non-null; success carries a typed response wrapper, while failure uses the
 * raw result type.
 */
public interface ITUNICloudStorageSignatureManagerSpec {

    /**
     * 云存储签名生成
     *
     * @param params      签名请求参数
     * @param onSuccess   签名生成成功回调
     * @param onFailure   签名生成失败回调
     */
    void generateSignedUrl(
            @NonNull CloudStorageSignatureParams params,
            ITUNIChannelCallback<ThingPluginResult<CloudStorageSignatureResponse>> onSuccess,
            ITUNIChannelCallback<ThingPluginResult> onFailure
    );
}
