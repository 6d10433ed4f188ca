package gateway;

import chip.devicecontroller.StandInDevice;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.smart.app.plugin.LanDeviceListManager;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for a Thread gateway of a home (a device is not rebuilt here: this is a plain record
 * of one). A run registers it, which puts it on the app's local network: it announces
 * itself there by its devId and home, as a gateway does when it comes online. Asked
 * "thread_network_params_req", it answers with its Thread network's operational dataset (hex,
 * under "data"."dataSet"); when the request tells of a sub-device (its "uuid" and "nodeId" in hex
 * under "data") that has joined that network, the gateway activates it with the cloud under
 * itself.
 */
public class StandInGateway implements LanDeviceListManager.LanDevice {
    private static final String THREAD_PARAMS = "thread_network_params_req";

    public final String devId;
    public final long spaceId;
    public final byte[] dataset;
    private LanDeviceListManager lan;

    public StandInGateway(String devId, long spaceId, byte[] dataset) {
        this.devId = devId;
        this.spaceId = spaceId;
        this.dataset = dataset;
    }

    public static StandInGateway register(StandInGateway gateway) {
        gateway.lan = (LanDeviceListManager) ModuleBusiness.INSTANCE.getThingDeviceInstance();
        gateway.lan.join(gateway.spaceId, gateway.devId, gateway);
        return gateway;
    }

    @Override
    public void receive(int frameType, JSONObject data) {
        if (!THREAD_PARAMS.equals(data.getString("reqType"))) {
            return;
        }
        JSONObject told = data.getJSONObject("data");
        if (told != null) {
            activate(told);
        }
        JSONObject answer = new JSONObject().fluentPut("reqType", THREAD_PARAMS)
                .fluentPut("data", new JSONObject().fluentPut("dataSet", HexUtil.bytesToHexString(dataset)));
        lan.reply(devId, frameType, true, answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private void activate(JSONObject told) {
        StandInDevice device = StandInDevice.byUuid(told.getString("uuid"));
        if (device == null || device.network == null || device.network.threadCredentials == null
                || !Arrays.equals(device.network.threadCredentials.operationalDataset, dataset)) {
            return;
        }
        JSONObject request = new JSONObject().fluentPut("gwId", devId).fluentPut("uuid", device.uuid)
                .fluentPut("nodeId", Long.parseUnsignedLong(told.getString("nodeId"), 16))
                .fluentPut("vid", device.vendorId).fluentPut("pid", device.productId);
        ThingSmartNetWork.getApiServer().request("device.gateway.sub.active", "1.0", request.toJSONString());
    }
}
