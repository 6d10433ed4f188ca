package com.calverex.sdk.matter.control;

import android.text.TextUtils;

import com.calverex.sdk.matter.api.ConnectedDeviceCallback;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

/**
 * Handles the connection result for initializeConnection. It carries the ids needed to add device
 * info and subscribe once a device pointer is available.
 */
public class ThingMatterController$ConnectCallbackAdapter implements ConnectedDeviceCallback {
   public final long nodeId;

   public final ThingMatterDeviceBean matterDeviceBean;

   public final ThingMatterController.DeviceConnectCallback callback;

   public final String productId;

   public final long fabricId;

   public final ThingMatterController controller;

   public ThingMatterController$ConnectCallbackAdapter(
                                                final ThingMatterController controller,
                                                final long nodeId,
                                                final ThingMatterDeviceBean matterDeviceBean,
                                                final ThingMatterController.DeviceConnectCallback callback,
                                                final String productId,
                                                final long fabricId) {
      this.controller = controller;
      this.nodeId = nodeId;
      this.matterDeviceBean = matterDeviceBean;
      this.callback = callback;
      this.productId = productId;
      this.fabricId = fabricId;
   }

   @Override
   public void onDeviceConnected(long devicePointer) {
      L.i("thing_matter dp_engine",  "connect device success nodeId is\uff1a " + this.nodeId);
      String devId = matterDeviceBean.getDevId();
      if (TextUtils.isEmpty(devId)) {
         if (callback != null) {
            callback.onFailure("3027", "dev id is empty");
         }

         return;
      }

      // Device info is added only while the device is not yet subscribed. addDeviceInfo itself
      // also skips devices that are already bound.
      if (!controller.mSubscribedDeviceSet.contains(devId)) {
         L.i("thing_matter dp_engine",  "add matter device info");
         controller.addDeviceInfo(devId, nodeId);
      }

      // Subscription is handed to ThingExecutor instead of running inside this connection
      // callback.
      ThingExecutor.getInstance().excutorCallerRunsPolicy(new ThingMatterController$ConnectCallbackAdapter$SubscribeTask(this, devId));
   }

   @Override
   public void onConnectionFailure(long errorCode, String message) {
      L.e("thing_matter dp_engine",  "get connected device pointer error:device is disconnected");
      if (callback != null) {
         callback.onFailure(String.valueOf(errorCode), message);
      }

   }
}
