/*
 * Mutable holder for the inputs of one Matter pairing run: the device to pair, the callback for
 * results, the space id sent with the node id request, and the connect timeout.
 */
package com.calverex.sdk.matterlib;

import com.calverex.smart.sdk.api.IMatterDevicePairCallback;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

public class MatterPairConfig {
    private ThingMatterDeviceBean deviceBean;
    private IMatterDevicePairCallback pairCallback;
    private long spaceId;
    /**
     * Defaults to 10000 ms, that is 10 seconds; MatterPairer passes it to the BLE connect call.
     */
    private long timeoutMillis = 10000;

    public void setDeviceBean(ThingMatterDeviceBean matterDeviceBean) {
        this.deviceBean = matterDeviceBean;
    }


    public long getSpaceId() {
        return spaceId;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public IMatterDevicePairCallback getPairCallback() {
        return pairCallback;
    }

    public ThingMatterDeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setPairCallback(IMatterDevicePairCallback pairCallback) {
        this.pairCallback = pairCallback;
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }
}
