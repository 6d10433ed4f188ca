/*
 * Each public method builds a fresh ApiParams for one fixed API name, chains its arguments in with
 * putPostData, and passes the params to the shared Business. Along with them goes the type the
 * answer should be parsed into. List answers use an anonymous fastjson TypeReference so that the
 * element type survives erasure, while single objects pass their class. Nothing is returned: the
 * parsed result or the failure reaches the ResultListener.
 */
package com.calverex.sdk.matterlib;

import com.alibaba.fastjson.TypeReference;
import com.calverex.sdk.matter.bean.FabricAllocBean;
import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.sdk.matter.bean.MatterNocSignBean;
import com.calverex.smart.android.network.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;
import com.calverex.smart.sdk.bean.DeviceNodeBean;
import com.calverex.smart.sdk.bean.MatterProductInfoBean;
import com.calverex.smart.sdk.bean.NocChainInfo;
import com.calverex.smart.sdk.bean.ProductCloudFileBean;
import com.calverex.smart.sdk.bean.ThirdMatterActiveBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The Matter cloud requests: each names its API and version, puts its parameters in the request
 * and asks Business for the typed result.
 */
public class MatterApiRequest {
    /**
     * Every API here is requested at this one version, so changing it moves all of them at once.
     */
    private static final String VERSION = "1.0";

    /**
     * One Business per MatterApiRequest, shared by all of its calls.
     */
    private final Business business = new Business();

    public void getDeviceNodes(Set<String> devIds, Business.ResultListener<ArrayList<DeviceNodeBean>> listener) {
        ApiParams params = new ApiParams("matter.device.nodes", VERSION);
        // The id set goes into the body as a single devIds field.
        params.putPostData("devIds", devIds);
        // The anonymous subclass keeps ArrayList<DeviceNodeBean> as the target type; passing
        // ArrayList.class would lose the element type.
        business.asyncRequest(params, new TypeReference<ArrayList<DeviceNodeBean>>() {
        }.getType(), listener);
    }

    public void getIcacFabricInfo(long gid, String pubKey, Business.ResultListener<FabricInfo> listener) {
        ApiParams params = new ApiParams("matter.fabric.icac", VERSION);
        // putPostData returns the params, which lets the fields chain.
        params.putPostData("gid", gid).putPostData("pubKey", pubKey);
        business.asyncRequest(params, FabricInfo.class, listener);
    }

    public void getMatterFabric(long spaceId, int isMainland, String elementId, Business.ResultListener<FabricAllocBean> listener) {
        ApiParams params = new ApiParams("matter.fabric.alloc", VERSION);
        // isMainland travels as an int field beside the space id and element id.
        params.putPostData("spaceId", spaceId).putPostData("isMainland", isMainland).putPostData("elementId", elementId);
        business.asyncRequest(params, FabricAllocBean.class, listener);
    }

    public void getMatterProductInfo(String vid, String productId, int type, String options, Business.ResultListener<MatterProductInfoBean> listener) {
        ApiParams params = new ApiParams("matter.product.info", VERSION);
        // The product id is sent under the key pid, and the vendor id under vid.
        params.putPostData("vid", vid).putPostData("pid", productId).putPostData("type", type).putPostData("options", options);
        business.asyncRequest(params, MatterProductInfoBean.class, listener);
    }

    public void getPKFileUrlInfo(String productId, String engineVersion, String version, Business.ResultListener<ArrayList<ProductCloudFileBean>> listener) {
        ApiParams params = new ApiParams("matter.product.files", VERSION);
        // version is marked @Nullable on the IMatterModel side and is put in as given.
        params.putPostData("productId", productId).putPostData("engineVersion", engineVersion).putPostData("version", version);
        business.asyncRequest(params, new TypeReference<ArrayList<ProductCloudFileBean>>() {
        }.getType(), listener);
    }

    public void getPasscode(String devId, boolean forceRefresh, Business.ResultListener<IThingMatterMultipleFabricDevice.MultipleFabricPasscode> listener) {
        ApiParams params = new ApiParams("matter.device.passcode", VERSION);
        params.putPostData("devId", devId).putPostData("forceRefresh", forceRefresh);
        business.asyncRequest(params, IThingMatterMultipleFabricDevice.MultipleFabricPasscode.class, listener);
    }

    public void thirdDeviceActive(long gid, String thingProductId, String vendorId, String productId, int discriminator, long nodeId, String options, Business.ResultListener<ThirdMatterActiveBean> listener) {
        ApiParams params = new ApiParams("matter.device.third.active", VERSION);
        // thingProductId keeps its own key, while vendorId and productId go out as vid and pid,
        // the same keys getMatterProductInfo uses.
        params.putPostData("gid", gid).putPostData("thingProductId", thingProductId).putPostData("vid", vendorId)
                .putPostData("pid", productId).putPostData("discriminator", discriminator).putPostData("nodeId", nodeId)
                .putPostData("options", options);
        business.asyncRequest(params, ThirdMatterActiveBean.class, listener);
    }

    public void updateNoc(String deviceId, String cloudKey, Business.ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("matter.device.noc.update", VERSION);
        params.putPostData("devId", deviceId).putPostData("cloudKey", cloudKey);
        // The answer is parsed as a Boolean.
        business.asyncRequest(params, Boolean.class, listener);
    }

    public void uploadNocSign(String deviceId, Business.ResultListener<MatterNocSignBean> listener) {
        ApiParams params = new ApiParams("matter.device.noc.sign", VERSION);
        params.putPostData("devId", deviceId);
        business.asyncRequest(params, MatterNocSignBean.class, listener);
    }

    public void getDeviceNodeIds(String devId, Business.ResultListener<ArrayList<Long>> listener) {
        ApiParams params = new ApiParams("matter.device.subjects", VERSION);
        params.putPostData("devId", devId);
        // The subjects come back as a list of Long node ids.
        business.asyncRequest(params, new TypeReference<ArrayList<Long>>() {
        }.getType(), listener);
    }

    public void updateSubjects(String devId, List<Long> subjects, boolean success, Business.ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("matter.device.subjects.update", VERSION);
        // success tells the cloud whether the subjects were written to the device.
        params.putPostData("devId", devId).putPostData("subjects", subjects).putPostData("success", success);
        business.asyncRequest(params, Boolean.class, listener);
    }

    public void getNocChainInfo(String devId, String pubKey, Business.ResultListener<NocChainInfo> listener) {
        ApiParams params = new ApiParams("matter.device.noc.chain", VERSION);
        params.putPostData("devId", devId).putPostData("pubKey", pubKey);
        // The device id and public key go out together, and the answer parses into NocChainInfo.
        business.asyncRequest(params, NocChainInfo.class, listener);
    }

    /** The result is the answer's JSON text, holding "nodeId". */
    public void fetchDevNodeId(long spaceId, String uuid, String counter, String encryptedStr, int isMainland, String elementId, String options, Business.ResultListener<String> listener) {
        ApiParams params = new ApiParams("matter.device.node.alloc", VERSION);
        params.putPostData("spaceId", spaceId).putPostData("uuid", uuid).putPostData("counter", counter)
                .putPostData("encryptedStr", encryptedStr).putPostData("isMainland", isMainland)
                .putPostData("elementId", elementId).putPostData("options", options);
        // String.class asks Business for the answer's raw text rather than a bean, so reading
        // nodeId out of it is left to the caller.
        business.asyncRequest(params, String.class, listener);
    }
}
