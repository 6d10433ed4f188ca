/*
 * Declares an abstract MicroService whose implementations load a device's third-party control list
 * and hand it back through a callback.
 */
package com.calverex.smart.thingsmart_device_detail.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.thingsmart_device_detail.api.bean.ThirdControlTTTBean

abstract class IPluginDeviceThirdPartService : MicroService() {
    abstract fun loadThirdControlList(devId: String, callback: IResultCallback<MutableList<ThirdControlTTTBean>>)
}
