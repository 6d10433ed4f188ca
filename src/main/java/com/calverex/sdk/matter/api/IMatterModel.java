/*
 * A callback-style contract in which each method takes its request inputs plus a callback. The
 * answer or the failure arrives through that callback rather than as a return value. Two callback
 * types are mixed here: IThingDataCallback and IThingResultCallback.
 */
package com.calverex.sdk.matter.api;

import androidx.annotation.Nullable;

import com.calverex.sdk.matter.bean.FabricAllocBean;
import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.sdk.matter.bean.MatterNocSignBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;
import com.calverex.smart.sdk.bean.MatterProductInfoBean;
import com.calverex.smart.sdk.bean.ProductCloudFileBean;
import com.calverex.smart.sdk.bean.ThirdMatterActiveBean;

import java.util.ArrayList;

/**
 * The Matter cloud calls.
 */
public interface IMatterModel {
    /**
     * DeviceNodeRepository passes a space id as gid and the Base64 text of the intermediate public
     * key.
     */
    void getIcacFabricInfo(long gid, String pubKey, IThingDataCallback<FabricInfo> callback);

    void getMatterDevNodeId(long spaceId, String uuid, String counter, String encryptedStr, String elementId, String options, IThingDataCallback<Long> callback);

    void getMatterFabric(long spaceId, String elementId, IThingDataCallback<FabricAllocBean> callback);

    void getMatterProductInfo(String vid, String productId, int type, String options, IThingResultCallback<MatterProductInfoBean> callback);

    /**
     * version may be null; EngineFileCacheManager passes null along with the controller's dp
     * engine version.
     */
    void getPKFileUrlInfo(String productId, String engineVersion, @Nullable String version, IThingDataCallback<ArrayList<ProductCloudFileBean>> callback);

    void getPasscode(String devId, boolean forceRefresh, IThingDataCallback<IThingMatterMultipleFabricDevice.MultipleFabricPasscode> callback);

    void thirdDeviceActive(long gid, String thingProductId, String vendorId, String productId, int discriminator, long nodeId, String options, IThingDataCallback<ThirdMatterActiveBean> callback);

    /**
     * The callback is a raw IThingResultCallback, so its result type is not fixed here.
     */
    void updateNoc(String deviceId, String cloudKey, IThingResultCallback callback);

    void uploadNocSign(String deviceId, IThingResultCallback<MatterNocSignBean> callback);
}
