/*
 * Declares lookups over the device cache: all devices, one DeviceBean or DeviceRespBean by id, and
 * the conversion of a GwDevResp into a DeviceBean.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.device.bean.GwDevResp;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The cache of the home's devices.
 */
public interface IThingDevListCacheManager {
    DeviceBean gwToDeviceBean(GwDevResp gwDevResp);

    List<DeviceBean> getDevList();

    DeviceBean getDev(String devId);

    DeviceRespBean getDevRespBean(String devId);
}
